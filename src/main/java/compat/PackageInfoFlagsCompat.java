/*
 * Wraps GET_META_DATA in a PackageInfoFlags object; calling getMetaDataFlags needs API 33 or
 * later.
 */
package compat;

import android.content.pm.PackageManager;

/** Package-info flags in the form that API 33 and later take. */
public final class PackageInfoFlagsCompat {

    private PackageInfoFlagsCompat() {
    }

    /** PackageManager.GET_META_DATA (128) as a flags object. */
    public static PackageManager.PackageInfoFlags getMetaDataFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA);
    }
}
