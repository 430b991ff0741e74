package androidx.activity.result;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.image.ImageSpec;
import app.loader.Loader;
import app.resources.ResourceLoaders;
import views.ImageHolder;

/**
 * The SDK's pairs, chosen by kind. Kind 0 is a split image: d the image underneath, c the image
 * widened over it. Kind 1 is the image loader: c holds the ResourceLoaders that it reads files from.
 */
public final class e_2 {
    public final Object c;
    public final Object d;
    public final int kind;

    public e_2(Object c, Object d, int kind) {
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    /** Builds a view that shows the image's file, decoded from where its loader stored it. */
    public final ImageHolder load(Context context, ImageSpec spec) {
        Loader loader = ((ResourceLoaders) c).loaders.get(spec);
        ImageHolder view = new ImageHolder(context);
        view.setImageBitmap(BitmapFactory.decodeFile(
                loader.request.provider.resolve(loader.request.path).getPath()));
        return view;
    }
}
