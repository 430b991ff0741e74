/*
 * Bundles many unrelated helper roles into one class: an integer kind plus two untyped slots,
 * first and second, whose contents the constructors set and whose methods cast them to the type
 * their role needs. The roles include a cross-process file lock, persisting an installation record
 * as JSON at a lazily computed path, and discovering transport backend factories from service
 * metadata. Others detect a development platform, route analytics events, adapt reward and bidding
 * callbacks, and decide whether cached crash reports are sent or deleted. Several methods fill a
 * null slot on their first call and reuse it afterwards. Calling a method that does not match the
 * slots' contents fails with a ClassCastException.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsReceiver;
import appinfo.AppHandle;
import backends.ContextFactory;
import backends.MetadataRegistry;
import callbacks.PlayerCallback;
import compat.PackageInfoFlagsCompat;
import continuations.ChainedContinuation;
import crash.CrashController;
import crash.CrashFileFilter;
import crash.CrashHandlerTask;
import crash.DataCollectionGate;
import crash.ResourceLookup;
import di.InstanceFactory;
import dispatch.EventTarget;
import encoding.FieldInfo;
import events.Event;
import holders.ValueHolder;
import installation.InstallationEntry;
import installation.RegistrationStatus;
import jobs.QueuedJob;
import media.PlayerError;
import observers.StateObserver;
import platform.PlatformInfo;
import prefs.PrefsUtil;
import protoinfo.ProtoTag;
import protoinfo.ProtoTagValue;
import reports.DataBundle;
import reports.ReportStore;
import request.AdRequest;
import result.Result;
import scheduling.TaskQueue;
import sdk.AdSession;
import sdk.AppConfig;
import sdk.Components;
import sdk.SdkCore;
import settings.CrashSettings;
import state.SharedState;
import workers.WorkerExecutor;

/**
 * Each interface method assumes its own slot contents. get needs two InstanceFactory providers,
 * getAmount and getType need a reward item, and onBiddingTokenCollected needs signal callbacks.
 * handle needs a scheduler and an error, and then takes a settings or Boolean argument depending
 * on kind.
 */
public final class ServiceHelper implements InstanceFactory, BiddingTokenCallback, RewardItem, PlayerCallback, SuccessContinuation {
    /** Selects which of the combined behaviours this instance serves. */
    public final int kind;
    /**
     * getInstallationFile caches its path into first, while getBackendFactory, getPlatformInfo and
     * putProtoTag fill second lazily whenever it is null.
     */
    public Object first;
    public Object second;

    /**
     * Kinds 12, 20 and 25 get prebuilt slot values: an empty map in second, two zeroed counters,
     * or a shared state plus an observer watching that same instance. Any other kind leaves both
     * slots null.
     */
    public ServiceHelper(int kind) {
        this.kind = kind;
        if (kind == 12) {
            second = new HashMap<>();
        } else if (kind == 20) {
            first = new AtomicInteger();
            second = new AtomicInteger();
        } else if (kind == 25) {
            SharedState state = new SharedState();
            first = state;
            second = new StateObserver(state);
        }
    }

    /** Acquires the cross-process lock file, or returns null when that fails. */
    public static ServiceHelper acquireLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // The lock file sits in the app's files directory, so every process of the app
            // contends for the same path. lock() blocks until no other process holds it.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            // The channel goes to first and the lock to second, and releaseLock casts them in
            // exactly that order.
            return new ServiceHelper(channel, lock, 23);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Failure cleanup undoes whatever was obtained, lock before channel, and callers must
            // handle the null result. OverlappingFileLockException arises when this process
            // already holds an overlapping lock on the file.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Requires first to be a Context. It looks up the platform services package with metadata:
     * Android 13 and later need the flags-object overload, while older releases take the int flag.
     */
    public final Result fetchPlayServicesVersion() {
        try {
            PackageManager packageManager = ((Context) first).getPackageManager();
            int sdkInt = Build.VERSION.SDK_INT;
            PackageInfo packageInfo;
            if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
            } else {
                packageInfo = packageManager.getPackageInfo("com.google.android.gms", PackageInfoFlagsCompat.getMetaDataFlags());
            }
            // Before Android 9 only the int versionCode exists. Afterwards the long code is cut to
            // its low 32 bits, so 0x100000005 becomes 5. Any exception, including a missing
            // package, becomes a failure result instead of propagating.
            if (sdkInt < Build.VERSION_CODES.P) {
                return Result.success(packageInfo.versionCode);
            }
            return Result.success((int) (packageInfo.getLongVersionCode() & 0xffffffffL));
        } catch (Exception e) {
            return Result.failure(new Event(PlayerError.INITIALIZATION_ERROR_FAIL_TO_FETCH_PLAY_SERVICE_VERSION,
                    "Unknown error occurred when fetching Google Play Services version.", e, null));
        }
    }

    public final Rect getScreenBounds() {
        // Up to Android 11 the display's real size includes system bars and is anchored at the
        // origin, so 1080 by 2400 gives Rect(0, 0, 1080, 2400). Later releases take the bounds
        // from the current window metrics.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            Display defaultDisplay = ((WindowManager) ((Context) first).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            return new Rect(0, 0, point.x, point.y);
        }
        return ((WindowManager) ((Context) first).getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics().getBounds();
    }

    /**
     * second must be a TaskQueue, and the queued job carries this instance with its slots.
     */
    public final void enqueue() {
        ((TaskQueue) second).enqueue(new QueuedJob(this));
    }

    /**
     * first holds the name and second an optional property map. The map is copied into an
     * unmodifiable snapshot, so later putProtoTag calls do not alter an already built FieldInfo,
     * and a null map yields an empty one.
     */
    public final FieldInfo buildFieldInfo() {
        return new FieldInfo((String) first,
                (Map) second == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>((Map) second)));
    }

    /**
     * Creates an empty file named by first inside the directory held in second's primary field. An
     * existing marker is left as is because createNewFile then just returns false, and I/O errors
     * are only logged.
     */
    public final void createMarker() {
        try {
            DataBundle store = (DataBundle) second;
            String markerName = (String) first;
            new File((File) store.primary, markerName).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (String) first, e);
        }
    }

    public final CctBackendFactory getBackendFactory(String name) {
        // The backend map is built once and cached in second, even when empty, so metadata lookup
        // failures are not retried on later calls.
        if ((Map) second == null) {
            Context context = (Context) first;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map map;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.emptyMap();
            } else {
                HashMap backends = new HashMap<>();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Only string entries whose key starts with backend: count. The eight
                    // characters of that prefix are stripped to get the factory class name, and
                    // each comma-separated value names a backend. For example, key backend:a.B
                    // with value " cct , x," maps cct and x to a.B, and the empty trailing piece
                    // kept by split with -1 is skipped. A name repeated under two keys keeps
                    // whichever key the bundle iterates last.
                    if (value instanceof String && key.startsWith("backend:")) {
                        String[] names = ((String) value).split(",", -1);
                        for (String entry : names) {
                            String trimmed = entry.trim();
                            if (!trimmed.isEmpty()) {
                                backends.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                map = backends;
            }
            second = map;
        }
        String className = (String) ((Map) second).get(name);
        // Unknown names return null. Otherwise the class is loaded and a new instance is built
        // through its no-argument constructor on every call, and any reflective failure is logged
        // and also yields null.
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor()
                    .newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        }
        return null;
    }

    @Override
    public final Object get() {
        Context context = (Context) ((InstanceFactory) first).get();
        Object factory = ((InstanceFactory) second).get();
        return new MetadataRegistry(context, (ContextFactory) factory);
    }

    /**
     * getAmount and getType read straight from the wrapped reward item in first, with no caching
     * or conversion.
     */
    @Override
    public final int getAmount() {
        return ((PAGRewardItem) first).getRewardAmount();
    }

    @Override
    public final String getType() {
        return ((PAGRewardItem) first).getRewardName();
    }

    public final File getInstallationFile() {
        // Double-checked initialization: the unlocked check skips synchronization once the path
        // exists, and the second check under this lock stops two threads from building it twice.
        // second must be the app handle, and a persistence key of abc gives
        // PersistedInstallation.abc.json in the files directory.
        if ((File) first == null) {
            synchronized (this) {
                if ((File) first == null) {
                    AppHandle app = (AppHandle) second;
                    app.checkNotDeleted();
                    File filesDir = app.context.getFilesDir();
                    String fileName = "PersistedInstallation." + ((AppHandle) second).getPersistenceKey() + ".json";
                    first = new File(filesDir, fileName);
                }
            }
        }
        return (File) first;
    }

    public final PlatformInfo getPlatformInfo() {
        // Detection runs once. The result, including the case where neither platform is found, is
        // cached in second, so resources and assets are probed only on the first call.
        if ((PlatformInfo) second == null) {
            PlatformInfo info = new PlatformInfo();
            info.owner = this;
            int resourceId = ResourceLookup.getResourceId((Context) first, "com.google.firebase.crashlytics.unity_version", "string");
            // A nonzero resource id means the version string resource exists, which marks Unity
            // and supplies its version.
            if (resourceId != 0) {
                info.name = "Unity";
                info.version = ((Context) first).getResources().getString(resourceId);
                String message = "Unity Editor version is: " + (String) info.version;
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", message, null);
                }
            } else {
                boolean flutter = false;
                if (((Context) first).getAssets() != null) {
                    try {
                        // Successfully opening this asset is the only Flutter signal. An
                        // IOException means the asset is absent, and no version is recorded either
                        // way.
                        InputStream stream = ((Context) first).getAssets().open("flutter_assets/NOTICES.Z");
                        if (stream != null) {
                            stream.close();
                        }
                        flutter = true;
                    } catch (IOException e) {
                    }
                }
                if (flutter) {
                    info.name = "Flutter";
                    info.version = null;
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
                    }
                } else {
                    info.name = null;
                    info.version = null;
                }
            }
            second = info;
        }
        return (PlatformInfo) second;
    }

    /**
     * second must be the app handle. Status is stored as its ordinal, matching how readEntry
     * indexes RegistrationStatus.values(), so reordering that enum changes the meaning of saved
     * files.
     */
    public final void writeEntry(InstallationEntry entry) {
        try {
            JSONObject object = new JSONObject();
            object.put("Fid", entry.fid);
            object.put("Status", entry.status.ordinal());
            object.put("AuthToken", entry.authToken);
            object.put("RefreshToken", entry.refreshToken);
            object.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            object.put("ExpiresInSecs", entry.expiresInSecs);
            object.put("FisError", entry.fisError);
            AppHandle app = (AppHandle) second;
            app.checkNotDeleted();
            // The JSON is written to a temp file in the same directory and then renamed over the
            // installation file, so a reader finds the previous file or the complete new one
            // rather than a half-written one.
            File file = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());
            FileOutputStream stream = new FileOutputStream(file);
            // A failed write still closes the stream, and drops the temp file.
            try {
                stream.write(object.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                file.delete();
                throw e;
            } finally {
                stream.close();
            }
            // A failed rename raises an IOException that the outer catch swallows like JSON
            // errors, so saving is best effort and callers get no signal.
            if (!file.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Bundles without a name are ignored. An origin parameter _o equal to clx routes the event to
     * the receiver in first, and anything else, including a missing params bundle, goes to the one
     * in second. A null receiver drops the event.
     */
    public final void onAnalyticsEvent(int id, Bundle bundle) {
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = bundle.getString("name");
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            AnalyticsReceiver receiver;
            if ("clx".equals(params.getString("_o"))) {
                receiver = (AnalyticsReceiver) first;
            } else {
                receiver = (AnalyticsReceiver) second;
            }
            if (receiver != null) {
                receiver.onEvent(params, name);
            }
        }
    }

    public final InstallationEntry readEntry() {
        // Reads the whole file in 16 KB chunks before parsing. A missing file, a read failure or
        // bad JSON all fall back to an empty object, which leaves null tokens and ids, status
        // ordinal 0 and zero times.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject object;
        try (FileInputStream input = new FileInputStream(getInstallationFile())) {
            while (true) {
                int read = input.read(buffer, 0, 16384);
                if (read < 0) {
                    object = new JSONObject(stream.toString());
                    break;
                }
                stream.write(buffer, 0, read);
            }
        } catch (IOException | JSONException e) {
            object = new JSONObject();
        }
        String fid = object.optString("Fid", null);
        int status = object.optInt("Status", 0);
        String authToken = object.optString("AuthToken", null);
        String refreshToken = object.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = object.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = object.optLong("ExpiresInSecs", 0L);
        String fisError = object.optString("FisError", null);
        int baseValue = InstallationEntry.baseValue;
        DataBundle builder = new DataBundle();
        // The builder is seeded with migration status and zero times, then every field is
        // overwritten from the parsed values. The stored status must be a valid ordinal, or the
        // array lookup throws.
        builder.quaternary = 0L;
        builder.setStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.tertiary = 0L;
        builder.name = fid;
        builder.setStatus(RegistrationStatus.values()[status]);
        builder.primary = authToken;
        builder.secondary = refreshToken;
        builder.quaternary = tokenCreationEpochInSecs;
        builder.tertiary = expiresInSecs;
        builder.quinary = fisError;
        return builder.build();
    }

    /**
     * Undoes acquireLock by releasing the lock in second and then closing the channel in first;
     * I/O errors are logged and otherwise ignored.
     */
    public final void releaseLock() {
        try {
            ((FileLock) second).release();
            ((FileChannel) first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Properties are keyed by the ProtoTag class, so each instance keeps at most one tag and a
     * later call replaces the earlier one.
     */
    public final void putProtoTag(ProtoTagValue tag) {
        if ((Map) second == null) {
            second = new HashMap<>();
        }
        ((Map) second).put(ProtoTag.class, tag);
    }

    /**
     * Forwards the collected token as a success to the signal callbacks held in first.
     */
    @Override
    public final void onBiddingTokenCollected(String token) {
        ((SignalCallbacks) first).onSuccess(token);
    }

    @Override
    public final Task then(Object o) {
        // Kind 17 handles crash-time settings. Null settings log a warning and finish with a null
        // result, sending nothing. Otherwise it logs the app exception and sends reports together,
        // passing first only when the handler task is on demand, and it completes when both tasks
        // do.
        switch (kind) {
            case 17: {
                Task task;
                if ((CrashSettings) o == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.",
                            null);
                    task = Tasks.forResult(null);
                } else {
                    Task[] tasks = new Task[2];
                    tasks[0] = CrashController.logAppException(((CrashHandlerTask) second).controller);
                    CrashHandlerTask handlerTask = (CrashHandlerTask) second;
                    CrashController controller = handlerTask.controller;
                    DataBundle reporter = controller.reporter;
                    WorkerExecutor executor = controller.workers.executor;
                    tasks[1] = reporter.sendReports(handlerTask.onDemand ? (String) first : null, executor);
                    task = Tasks.whenAll(tasks);
                }
                return task;
            }
            default: {
                // Every other kind receives the send decision as a non-null Boolean, and unboxing
                // null throws. False deletes matching crash files, clears the report store's three
                // directories and resolves the unsent-reports task. True opens the data collection
                // gate and chains a kind 25 continuation onto the task in first on the worker
                // executor.
                Boolean send = (Boolean) o;
                Task task;
                if (!send) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    CrashController controller = (CrashController) second;
                    CrashFileFilter filter = CrashController.CRASH_FILTER;
                    for (File file : (List<File>) DataBundle.toList(((File) controller.fileHolder.primary).listFiles(filter))) {
                        file.delete();
                    }
                    DataBundle fileStore = ((ReportStore) ((CrashController) second).reporter.backing).fileStore;
                    ReportStore.deleteAll(DataBundle.toList(((File) fileStore.tertiary).listFiles()));
                    ReportStore.deleteAll(DataBundle.toList(((File) fileStore.quaternary).listFiles()));
                    ReportStore.deleteAll(DataBundle.toList(((File) fileStore.quinary).listFiles()));
                    ((CrashController) second).unsentReportsHandled.trySetResult(null);
                    task = Tasks.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean granted = send;
                    DataCollectionGate gate = ((CrashController) second).dataCollection;
                    if (!granted) {
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                    gate.permissionGranted.trySetResult(null);
                    task = ((Task) first).onSuccessTask(((CrashController) second).workers.executor, new ChainedContinuation(this, 25));
                }
                return task;
            }
        }
    }

    /**
     * Arguments arrive as kind, second, first, the reverse slot order of the (first, second, kind)
     * overload, so swapping them breaks the casts in handle.
     */
    public ServiceHelper(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void handle(Object o) {
        RequestState state = (RequestState) o;
        ((RequestScheduler) second).fail(state, (Event) first);
    }

    public ServiceHelper(Context context) {
        // Kind 1 keeps a persistent user id in second. A stored string is reused, while a missing
        // value or one stored under a non-string type gets a fresh random UUID, saved
        // asynchronously through apply so later instances find it.
        kind = 1;
        first = context;
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        String userId = null;
        try {
            userId = preferences.getString("com.five_corp.ad.user.id", null);
        } catch (ClassCastException e) {
        }
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("com.five_corp.ad.user.id", userId);
            editor.apply();
        }
        second = userId;
    }

    public ServiceHelper(Context context, String slotId, int format, ValueHolder holder) {
        // Kind 2 creates a new random request id per instance, so two calls with the same slot and
        // format still yield distinct requests. first holds the request and second the session
        // built around it with the SDK's shared components.
        kind = 2;
        Components components = SdkCore.getInstance().components;
        ValueHolder config = components.config;
        String requestId = UUID.randomUUID().toString();
        String appId = ((AppConfig) config.value).id;
        AdRequest request = new AdRequest(requestId, slotId, format);
        first = request;
        second = new AdSession(context, components, request, null, holder);
    }

    /**
     * Single-payload roles: first is set and second stays null.
     */
    public ServiceHelper(Object first, int kind) {
        this.kind = kind;
        this.second = null;
        this.first = first;
    }

    /**
     * The third int only distinguishes this overload from the (first, kind) one; the payload goes
     * to second and first stays null.
     */
    public ServiceHelper(Object second, int kind, int ignored) {
        this.kind = kind;
        this.second = second;
    }

    /**
     * General form, used by acquireLock with the channel in first and the lock in second.
     */
    public ServiceHelper(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 13 pairs a dispatch target in first with a Handler bound to the main looper in second,
     * for posting work onto the main thread.
     */
    public ServiceHelper(EventTarget target) {
        kind = 13;
        second = new Handler(Looper.getMainLooper());
        first = target;
    }
}
