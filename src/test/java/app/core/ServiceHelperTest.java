/*
 * Tests ServiceHelper, one class whose role is picked by its constructor, mostly through a
 * trailing int. The roles include a file lock, reading the Play services version, screen bounds,
 * transport backend lookup, a persisted installation entry, platform detection, analytics routing,
 * crash hand-off, unsent-report handling, user id, ad sessions and several smaller roles. Each
 * test builds a helper with the arguments its role needs against the Robolectric application,
 * changes shadowed packages, resources or files where needed, and checks the result.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import adsdk.AdConfig;
import adsdk.AdInitializer;
import analytics.AnalyticsReceiver;
import appinfo.AppHandle;
import backends.ContextFactory;
import backends.MetadataRegistry;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import crash.CrashController;
import crash.CrashHandlerTask;
import dispatch.EventTarget;
import encoding.FieldInfo;
import holders.ValueHolder;
import installation.InstallationEntry;
import installation.RegistrationStatus;
import media.PlayerError;
import protoinfo.ProtoTag;
import protoinfo.ProtoTagValue;
import reports.DataBundle;
import reports.ReportStore;
import request.AdRequest;
import result.Result;
import scheduling.TaskQueue;
import sdk.AdSession;
import sdk.SdkCore;
import settings.CrashSettings;
import workers.WorkerExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void lockIsExclusiveUntilReleased() {
        // acquireLock creates generatefid.lock in the files directory and returns null while the
        // lock is held, so callers must check for null. After releaseLock the next caller gets the
        // lock.
        ServiceHelper lock = ServiceHelper.acquireLock(context);
        assertTrue(new File(context.getFilesDir(), "generatefid.lock").exists());
        assertNull(ServiceHelper.acquireLock(context));
        lock.releaseLock();
        ServiceHelper again = ServiceHelper.acquireLock(context);
        assertNotNull(again);
        again.releaseLock();
    }

    @Test
    public void playServicesVersionKeepsTheLow32Bits() {
        ServiceHelper helper = new ServiceHelper(context, 3);
        // When the Play services package is not installed, the result reports failure with
        // INITIALIZATION_ERROR_FAIL_TO_FETCH_PLAY_SERVICE_VERSION instead of throwing.
        Result missing = helper.fetchPlayServicesVersion();
        assertFalse(missing.success);
        assertEquals(PlayerError.INITIALIZATION_ERROR_FAIL_TO_FETCH_PLAY_SERVICE_VERSION, missing.error.code);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        // Only the low 32 bits of the long version code 0x100000005 are kept, giving 5.
        info.setLongVersionCode(0x100000005L);
        shadowOf(context.getPackageManager()).installPackage(info);
        assertEquals(5, helper.fetchPlayServicesVersion().value);
    }

    @Test
    public void screenBoundsComeFromTheWindowManager() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The bounds start at 0,0 and use the display metrics' width and height.
        assertEquals(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), new ServiceHelper(context, 4).getScreenBounds());
    }

    @Test
    public void backendsAreNamedByTheDiscoveryServiceMetadataReadOnce() {
        // With no discovery metadata, cct still resolves to CctBackendFactory.
        assertTrue(new ServiceHelper(context, 5).getBackendFactory("cct") instanceof CctBackendFactory);

        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = TransportBackendDiscovery.class.getName();
        service.metaData = new Bundle();
        // Each key is backend: followed by a factory class name, and its value lists names
        // separated by commas. Spaces around names are trimmed and empty names dropped, while a
        // class that does not exist gives no factory for its names.
        service.metaData.putString("backend:" + CctBackendFactory.class.getName(), " cct , other,,");
        service.metaData.putString("backend:no.such.Factory", "gone");
        shadowOf(context.getPackageManager()).addOrUpdateService(service);
        ServiceHelper registry = new ServiceHelper(context, 5);
        assertTrue(registry.getBackendFactory("other") instanceof CctBackendFactory);
        // An empty name, a name mapped to a missing class and a name that is not listed all give
        // null.
        assertNull(registry.getBackendFactory(""));
        assertNull(registry.getBackendFactory("gone"));
        assertNull(registry.getBackendFactory("cct2"));

        // Each helper reads the metadata once, so this update made after the helper was built is
        // not seen: cct2 stays unknown and cct still resolves.
        service.metaData.putString("backend:" + CctBackendFactory.class.getName(), "cct2");
        shadowOf(context.getPackageManager()).addOrUpdateService(service);
        assertNull(registry.getBackendFactory("cct2"));
        assertNotNull(registry.getBackendFactory("cct"));
    }

    @Test
    public void installationEntryIsPersistedAndReadBack() throws Exception {
        // The entry is written as PersistedInstallation.app1.json in the files directory, so a
        // second helper for app1 reads the same file back.
        ServiceHelper store = new ServiceHelper(new AppHandle(context, "app1"), 6, 0);
        DataBundle builder = new DataBundle();
        builder.name = "fid-1";
        builder.setStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.primary = "auth";
        builder.secondary = "refresh";
        builder.tertiary = 3600L;
        builder.quaternary = 1700000000L;
        builder.quinary = "none";
        store.writeEntry(builder.build());
        File file = new File(context.getFilesDir(), "PersistedInstallation.app1.json");
        assertTrue(file.exists());

        InstallationEntry entry = new ServiceHelper(new AppHandle(context, "app1"), 6, 0).readEntry();
        assertEquals("fid-1", entry.fid);
        assertEquals("auth", entry.authToken);
        assertEquals("refresh", entry.refreshToken);
        assertEquals(3600L, entry.expiresInSecs);
        assertEquals(1700000000L, entry.tokenCreationEpochInSecs);
        assertEquals("none", entry.fisError);

        // With invalid JSON in the file, readEntry returns an entry with no fid, an expiry of 0
        // and status ATTEMPT_MIGRATION instead of throwing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{broken".getBytes("UTF-8"));
        }
        InstallationEntry broken = store.readEntry();
        assertNull(broken.fid);
        assertEquals(RegistrationStatus.ATTEMPT_MIGRATION, broken.status);
        assertEquals(0L, broken.expiresInSecs);
    }

    @Test
    public void platformIsUnityWhenItsVersionResourceIsThere() {
        Resources base = context.getResources();
        // These resources report a unity_version string resource, which makes the helper report
        // the Unity platform with that string as its version.
        Resources unity = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                return name.endsWith("unity_version") && type.equals("string") ? 0x7f0a0001 : 0;
            }

            @Override
            public String getString(int id) {
                return "2022.3.1";
            }
        };
        ServiceHelper helper = new ServiceHelper(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return unity;
            }
        }, 7);
        assertEquals("Unity", helper.getPlatformInfo().name);
        assertEquals("2022.3.1", helper.getPlatformInfo().version);
        // getPlatformInfo returns the same object on each call; without the resource, the name is
        // null.
        assertSame(helper.getPlatformInfo(), helper.getPlatformInfo());

        assertNull(new ServiceHelper(context, 7).getPlatformInfo().name);
    }

    @Test
    public void analyticsEventsAreRoutedByTheirOrigin() {
        AnalyticsReceiver crashes = new AnalyticsReceiver();
        AnalyticsReceiver others = new AnalyticsReceiver();
        // Events whose params carry origin clx go to the first receiver and others to the second,
        // while an event with no name reaches neither.
        ServiceHelper router = new ServiceHelper(crashes, others, 8);
        router.onAnalyticsEvent(1, event("_ae", "clx"));
        router.onAnalyticsEvent(2, event("_s", "app"));
        Bundle unnamed = event("_x", "clx");
        unnamed.remove("name");
        router.onAnalyticsEvent(3, unnamed);
        assertEquals(List.of("_ae Bundle[{_o=clx}]"), crashes.events);
        assertEquals(List.of("_s Bundle[{_o=app}]"), others.events);
    }

    /**
     * Builds the bundle shape the router reads: a name string plus a params bundle holding _o.
     */
    private static Bundle event(String name, String origin) {
        Bundle params = new Bundle();
        params.putString("_o", origin);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBundle("params", params);
        return bundle;
    }

    private CrashController crashes(String... reports) throws Exception {
        // A random directory for each call keeps controllers from seeing each other's files.
        // Reports are empty files placed in the directory held by the report store's fileStore.
        File root = new File(context.getFilesDir(), "crash-" + UUID.randomUUID());
        CrashController controller = new CrashController(root, new TaskQueue(new WorkerExecutor(Runnable::run)));
        for (String report : reports) {
            new File((File) ((ReportStore) controller.reporter.backing).fileStore.tertiary, report).createNewFile();
        }
        return controller;
    }

    private static int count(Object dir) {
        return ((File) dir).list().length;
    }

    @Test
    public void crashHandOffLogsTheExceptionAndSendsTheSessionsReports() throws Exception {
        CrashController controller = crashes("s1_report", "s2_report");
        // The hand-off for session s1 with settings writes one crash file and sends s1's report,
        // leaving only s2's. With null settings the task succeeds with a null result and sends
        // nothing more.
        ServiceHelper handOff = new ServiceHelper("s1", new CrashHandlerTask(controller, new IllegalStateException("boom"), true), 17);
        Task task = handOff.then(new CrashSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        File[] crashFiles = ((File) controller.fileHolder.primary).listFiles(CrashController.CRASH_FILTER);
        assertEquals(1, crashFiles.length);
        assertEquals(1, count(((ReportStore) controller.reporter.backing).fileStore.tertiary));

        Task none = handOff.then(null);
        assertTrue(none.isSuccessful());
        assertNull(none.getResult());
        assertEquals(1, count(((ReportStore) controller.reporter.backing).fileStore.tertiary));
    }

    @Test
    public void unsentReportsAreDeletedOrSentOnceCollectionIsAllowed() throws Exception {
        CrashController declined = crashes("s1_report");
        new File((File) declined.fileHolder.primary, "1.crash").createNewFile();
        new File((File) declined.fileHolder.primary, "keep.txt").createNewFile();
        // When collection is declined, the .crash file and every report are deleted, other files
        // stay, and unsentReportsHandled completes.
        new ServiceHelper(Tasks.forResult(null), declined, 16).then(false);
        assertEquals(List.of("keep.txt"), List.of(((File) declined.fileHolder.primary).list()));
        assertEquals(0, count(((ReportStore) declined.reporter.backing).fileStore.tertiary));
        assertTrue(declined.unsentReportsHandled.getTask().isComplete());

        CrashController allowed = crashes("s1_report", "s2_report");
        // When collection is allowed, the permission task completes and the result is the number
        // of reports sent, 2, while unsentReportsHandled stays incomplete.
        Task sent = new ServiceHelper(Tasks.forResult(new CrashSettings()), allowed, 16).then(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allowed.dataCollection.permissionGranted.getTask().isComplete());
        assertEquals(2, sent.getResult());
        assertFalse(allowed.unsentReportsHandled.getTask().isComplete());
    }

    @Test
    public void userIdIsGeneratedOnceAndStored() {
        // The id is a random UUID stored in the SDK's shared preferences, and a second helper
        // reads it back instead of making a new one.
        String id = (String) new ServiceHelper(context).second;
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, context.getSharedPreferences("com.five_corp.ad", 0).getString("com.five_corp.ad.user.id", null));
        assertEquals(id, new ServiceHelper(context).second);
    }

    @Test
    public void adSessionTakesTheStartedSdksComponents() {
        // As Tenki starts it: the SDK keeps its first configuration for the whole run.
        AdInitializer.initialize(context, new AdConfig("YOUR_APP_ID"));
        ValueHolder holder = new ValueHolder(null);
        // Two helpers for the same slot get different request ids. The session holds the started
        // SDK's components, the request and the given holder.
        ServiceHelper first = new ServiceHelper(context, "slot-1", 2, holder);
        ServiceHelper second = new ServiceHelper(context, "slot-1", 2, holder);
        AdRequest request = (AdRequest) first.first;
        assertEquals("slot-1", request.slotId);
        assertNotEquals(request.requestId, ((AdRequest) second.first).requestId);
        AdSession session = (AdSession) first.second;
        assertSame(SdkCore.getInstance().components, session.components);
        assertSame(request, session.request);
        assertSame(holder, session.holder);
    }

    @Test
    public void smallerRoles() throws Exception {
        TaskQueue queue = new TaskQueue(new WorkerExecutor(Runnable::run));
        ServiceHelper job = new ServiceHelper(null, queue, 9);
        // enqueue puts a job owned by this helper on the queue.
        job.enqueue();
        assertSame(job, queue.jobs.peek().owner);

        ServiceHelper field = new ServiceHelper(12);
        field.first = "name";
        ProtoTagValue tag = new ProtoTagValue(4);
        field.putProtoTag(tag);
        FieldInfo info = field.buildFieldInfo();
        ((Map) field.second).clear();
        assertSame(tag, info.properties.get(ProtoTag.class));
        assertThrows(UnsupportedOperationException.class, () -> info.properties.put("x", "y"));

        DataBundle dir = new DataBundle();
        dir.primary = context.getFilesDir();
        // createMarker makes an empty file with the given name in the directory held by the
        // bundle's primary.
        new ServiceHelper("crash_marker", dir, 10).createMarker();
        assertTrue(new File(context.getFilesDir(), "crash_marker").exists());

        ContextFactory factory = new ContextFactory();
        // get builds the registry from the two factories, taking the context from the first and
        // the backend factory from the second.
        MetadataRegistry registry = (MetadataRegistry) new ServiceHelper((di.InstanceFactory) () -> context, (di.InstanceFactory) () -> factory, 11).get();
        assertSame(context, registry.context);
        assertSame(factory, registry.factory);

        ServiceHelper reward = new ServiceHelper(new PAGRewardItem(10, "coins"), 14);
        // The reward role passes through the item's amount and type unchanged.
        assertEquals(10, reward.getAmount());
        assertEquals("coins", reward.getType());

        String[] token = new String[1];
        // The bidding token is handed straight to the given signal callbacks.
        new ServiceHelper((com.google.android.gms.ads.mediation.rtb.SignalCallbacks) s -> token[0] = s, 15).onBiddingTokenCollected("tok");
        assertEquals("tok", token[0]);

        // The event target role creates a Handler on the main looper.
        assertEquals(Looper.getMainLooper(), ((Handler) new ServiceHelper(new EventTarget() {}).second).getLooper());
    }
}
