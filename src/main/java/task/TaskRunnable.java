/*
 * A single Runnable whose type field picks one unrelated job. Each job reads its inputs from the
 * untyped target, argument and extra fields by casting them to what that case expects, so a
 * mismatched type value shows up as a ClassCastException when the task runs. The jobs cover font
 * callbacks, delivering a result through a Handler, fragment operation bookkeeping, starting and
 * finishing background work, constraint tracking, an HTTP ad check, download failure handling,
 * movie prefetching, releasing playback resources, crash report sending with a backoff delay, and
 * a WebViewHelper evaluate call. Case 2 builds a case 1 task to carry its result to the Handler's
 * thread.
 */
package task;

import ad.CreativeType;
import ad.presenter.Logger;

import adcheck.AdCheckClient;
import adcheck.ImageCellState;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.webkit.WebView;

import androidx.fragment.app.ViewOperation;
import androidx.fragment.app.OperationTransition;
import androidx.fragment.app.OperationRunner;
import androidx.work.impl.WorkDatabase;
import androidx.work.SdkLogger;

import check.AdCheckCallback;

import com.google.android.gms.tasks.TaskCompletionSource;

import concurrent.WorkFuture;

import constraints.ConstraintScheduler;

import app.image.ImageSpec;

import download.Download;
import download.Job;
import download.JobQueue;
import download.Scheduler;

import errors.AdCheckException;

import events.Event;

import app.media.PlayerWrapper;

import holders.ValueHolder;

import http.HttpResponse;

import app.core.MovieFileMediator;

import loading.LoadRequest;

import media.PlayerError;

import model.AdData;
import model.LoadedAd;
import model.WorkSpec;

import prefetch.PrefetchCallback;
import prefetch.Queue;

import report.CrashReport;

import reporting.ReportSender;

import result.Result;

import kotlin.text.Charsets;

import util.ResultConsumer;

import video.VideoPlayer;

import views.PlayerViews;

import web.WebViewHelper;

import worker.ExecutionListener;
import worker.WorkContext;
import worker.WorkRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(), and any value outside 0 to 14 falls to the default case.
     */
    public int type;
    /**
     * What target, argument and extra hold depends on type, as each case's casts show.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    public TaskRunnable(int type, Object target, Object argument, Object extra) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Takes the same fields as the first constructor but with the int last, so callers must match
     * this parameter order to the casts of the case they pick.
     */
    public TaskRunnable(Object argument, Object extra, Object target, int type) {
        this.type = type;
        this.argument = argument;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                // The callback is read from the holder only when the task runs, so a null value at
                // that moment skips delivering the typeface.
                ValueHolder holder = (ValueHolder) this.argument;
                androidx.activity.result.FontCallback fontCallback = (androidx.activity.result.FontCallback) holder.value;
                if (fontCallback != null) {
                    fontCallback.setTypeface((Typeface) this.extra);
                }
                return;
            case 1:
                ((ResultConsumer) this.argument).accept(this.extra);
                return;
            case 2:
                // callResult stays null if call() throws, because the exception is swallowed. The
                // result then reaches the Handler's thread inside a type 1 task, whose argument is
                // the consumer taken from extra.
                Object callResult = null;
                try {
                    callResult = ((Callable) this.argument).call();
                } catch (Exception ignored) {
                }

                ((Handler) this.target).post(new TaskRunnable(1, this, (ResultConsumer) this.extra, callResult));
                return;
            case 3:
                List<ViewOperation> operations = (List<ViewOperation>) this.argument;
                ViewOperation operation = (ViewOperation) this.extra;
                // The removal and the OperationRunner.apply call happen only while the fragment is
                // still listed, so a repeated run for the same fragment does nothing.
                if (operations.contains(operation)) {
                    operations.remove(operation);
                    ((OperationRunner) this.target).getClass();
                    OperationRunner.apply(operation);
                }
                break;
            case 4:
                ((OperationTransition) this.argument).complete();
                // The message string is built only when verbose logging is enabled for the
                // FragmentManager tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + (ViewOperation) this.extra + "has completed");
                }
                return;
            case 5:
                // If get() is interrupted or fails, outcome stays true, so the listener is told
                // true for the work id held in extra.
                boolean outcome = true;
                try {
                    outcome = (Boolean) ((WorkFuture) this.target).get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                ((ExecutionListener) this.argument).onExecuted((String) this.extra, outcome);
                return;
            case 6:
                // The first future must finish before the worker starts. Any throwable, including
                // one thrown by startWork, is set on the extra future instead of escaping.
                try {
                    ((WorkFuture) this.argument).get();
                    SdkLogger.get().debug(WorkRunner.TAG, "Starting work for " + ((WorkRunner) this.target).workSpec.workerClassName);
                    WorkRunner runner = (WorkRunner) this.target;
                    // The started future is stored on the runner and then handed to the extra
                    // future.
                    runner.workFuture = runner.worker.startWork();
                    ((WorkFuture) this.extra).setFuture(((WorkRunner) this.target).workFuture);
                    return;
                } catch (Throwable t) {
                    ((WorkFuture) this.extra).setException(t);
                    return;
                }
            case 7:
                // The finally block calls onWorkFinished on every path, including the early return
                // for a null result.
                try {
                    androidx.work.WorkResult value = (androidx.work.WorkResult) ((WorkFuture) this.argument).get();
                    // A null result is only logged here, and runner.result is left as it was.
                    if (value == null) {
                        SdkLogger.get().error(WorkRunner.TAG, ((WorkRunner) this.target).workSpec.workerClassName +
                                " returned a null result. Treating it as a failure.");
                        return;
                    }

                    SdkLogger.get().debug(WorkRunner.TAG, String.format("%s returned a %s result.", ((WorkRunner) this.target).workSpec.workerClassName, value));
                    ((WorkRunner) this.target).result = value;
                    return;
                } catch (CancellationException cancellationException) {
                    // Cancellation is logged at info level with extra as the work's name, while
                    // interruption or an execution failure is logged at error level.
                    SdkLogger.get().info(WorkRunner.TAG, ((String) this.extra) + " was cancelled", cancellationException);
                    return;
                } catch (InterruptedException | ExecutionException exception) {
                    SdkLogger.get().error(WorkRunner.TAG, ((String) this.extra) + " failed because it threw an exception/error", exception);
                    return;
                } finally {
                    ((WorkRunner) this.target).onWorkFinished();
                }
            case 8:
                // Only work that has constraints is tracked, so an unknown id, which returns null,
                // or unconstrained work is ignored.
                WorkSpec workDefinition = ((WorkDatabase) this.argument).workSpecDao().getWorkSpec((String) this.extra);
                if (workDefinition != null && workDefinition.hasConstraints()) {
                    // Both collections and the tracker change together under the scheduler's lock,
                    // and replace receives the whole constrained list each time.
                    synchronized (((ConstraintScheduler) this.target).lock) {
                        ((ConstraintScheduler) this.target).workById.put((String) this.extra, workDefinition);
                        ((ConstraintScheduler) this.target).constrainedWork.add(workDefinition);
                        ConstraintScheduler constraintScheduler = (ConstraintScheduler) this.target;
                        constraintScheduler.tracker.replace(((ConstraintScheduler) this.target).constrainedWork);
                    }
                }
                return;
            case 9:
                WorkContext workContext = (WorkContext) this.argument;

                workContext.processor.startWork((String) this.extra, (PlayerWrapper) this.target);
                return;
            case 10:
                try {
                    SdkLogger logger = ((AdCheckClient) this.target).logger;
                    logger.getClass();
                    LoadRequest request = (LoadRequest) this.argument;
                    // The request is marked sent before any network call, so it stays marked even
                    // when the send fails.
                    request.state.sent = true;
                    String url = ((AdCheckClient) this.target).requestBuilder.buildUrl(request);
                    String body = ((AdCheckClient) this.target).requestBuilder.buildBody((LoadRequest) this.argument).toString();
                    // A failed send passes response.error straight to the callback. Otherwise the
                    // status code decides the outcome.
                    Result response = ((AdCheckClient) this.target).httpClient.send(url, "POST", body, "application/json;charset=utf-8");
                    if (!response.success) {
                        ((AdCheckCallback) this.extra).onFailure((Event) response.error);
                        return;
                    }
                    else {
                        int code = ((HttpResponse) response.value).statusCode;
                        // 403 is tested before the 4xx range, so it maps to the bad-app-id error.
                        // For example, 404 gives code / 100 == 4, a client error, and 503 gives a
                        // server error. Codes below 400 and from 600 upward go on to body parsing.
                        if (code == 403) {
                            ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_BAD_APP_ID,
                                    null, null, null));
                            return;
                        } else if (code / 100 == 5) {
                            ((AdCheckClient) this.target).logger.getClass();
                            ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_SERVER_ERROR, null, null, null));
                            return;
                        } else if (code / 100 == 4) {
                            ((AdCheckClient) this.target).logger.getClass();
                            ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_CLIENT_ERROR, null, null, null));
                            return;
                        } else {

                            // The raw bytes are only decoded when no body string is present.
                            String string = ((HttpResponse) response.value).body;
                            if (string == null) {
                                byte[] bytes = ((HttpResponse) response.value).bodyBytes;
                                if (bytes != null)
                                    string = new String(bytes, Charsets.UTF_8);
                            }

                            // A body missing in both forms counts as a response error, while an
                            // empty string counts as no fill.
                            if (string == null) {
                                ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_RESPONSE_ERROR, null, null, null));
                                return;
                            } else {
                                if (!string.isEmpty()) {
                                    try {
                                        AdCheckCallback callback = (AdCheckCallback) this.extra;
                                        ((AdCheckClient) this.target).responseParser.getClass();
                                        // Parse failures are split: a JSONException becomes a JSON
                                        // error event, while an AdCheckException carries its own
                                        // error code into the event.
                                        callback.onSuccess(ImageCellState.parse(string));
                                        return;
                                    } catch (JSONException jsonException) {
                                        SdkLogger jsonLogger = ((AdCheckClient) this.target).logger;
                                        jsonLogger.getClass();
                                        ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_JSON_ERROR, null, jsonException, null));
                                        return;
                                    } catch (AdCheckException checkException) {
                                        SdkLogger checkLogger = ((AdCheckClient) this.target).logger;
                                        checkLogger.getClass();
                                        ((AdCheckCallback) this.extra).onFailure(new Event(checkException.error, null, checkException, null));
                                        return;
                                    }
                                }

                                ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_NO_FILL, null, null, null));
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    ((AdCheckClient) this.target).logger.getClass();
                    // Any other exception raised anywhere in the flow, including one thrown from
                    // onSuccess, is reported and turned into an unknown-error failure.
                    Logger.report(e);
                    ((AdCheckCallback) this.extra).onFailure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_UNKNOWN_ERROR, null, e, null));
                    return;
                }
            case 11:
                Download download = (Download) this.argument;

                // For every job waiting on this download, the spec moves from pending to failed,
                // the error is recorded, and the job is requeued by its priority. The scheduler is
                // told the download finished only after all jobs are handled.
                Iterator iterator = download.jobs.iterator();
                while (iterator.hasNext()) {
                    Job job = (Job) iterator.next();
                    ImageSpec spec = download.spec;

                    Event error = (Event) this.extra;
                    job.pendingSpecs.remove(spec);
                    job.failedSpecs.add(spec);
                    // Errors collect per spec until one spec reaches 10. The list is then logged
                    // once as a single warning and the map is cleared, and errorsReported stops
                    // any further collection for that job.
                    if (!job.errorsReported) {
                        if (job.errors == null) {
                            job.errors = new HashMap();
                        }

                        if (!job.errors.containsKey(spec)) {
                            job.errors.put(spec, new ArrayList());
                        }

                        List<String> errors = job.errors.get(spec);
                        errors.add("[Download " + spec.url + " failed with DetailedError: " + error.toString() + "]");
                        if (errors.size() >= 10) {
                            // Each entry is followed by a comma, so two entries a and b join as
                            // "[a,b,]".
                            StringBuilder builder = new StringBuilder("[");
                            for (String entry : errors) {
                                builder.append(entry);
                                builder.append(",");
                            }

                            String message = String.format("auxiliary resource cache download error is occurred %d times for ad %s. errors: %s",
                                    job.errorCount, job.adId, builder.append("]").toString());
                            job.logger.getClass();
                            SdkLogger.warn(message);
                            job.errorsReported = true;
                            job.errors = null;
                        }
                    }

                    Scheduler scheduler = (Scheduler) this.target;
                    // Priorities are 1-based: 1 = DEFAULT, 2 = LOADED, 3 = PLAYING.
                    int priority = job.request.priority;
                    // A priority of 0 matches nothing, and throw null raises a
                    // NullPointerException.
                    if (priority == 0) {
                        throw null;
                    }
                    JobQueue jobQueue;
                    if (priority - 1 == 0) {
                        jobQueue = scheduler.defaultQueue;
                    } else if (priority - 1 == 1) {
                        jobQueue = scheduler.loadedQueue;
                    } else if (priority - 1 == 2) {
                        jobQueue = scheduler.playingQueue;
                    } else {
                        // For any priority outside 1 to 3, the name lookup itself reaches throw
                        // null, a NullPointerException.
                        String priorityName;
                        if (priority == 1) {
                            priorityName = "DEFAULT";
                        } else if (priority == 2) {
                            priorityName = "LOADED";
                        } else if (priority == 3) {
                            priorityName = "PLAYING";
                        } else {
                            throw null;
                        }
                        throw new RuntimeException("Unknown DownloadRequesterPriority: ".concat(priorityName));
                    }

                    // Jobs are appended to their queue in the order the download's job list
                    // iterates.
                    jobQueue.jobs.add(job);
                }

                ((Scheduler) this.target).finish(download);
                break;
            case 12:
                Queue queue = (Queue) this.target;
                LoadedAd loadedAd = (LoadedAd) this.argument;
                AdData adCreative = loadedAd.adData;
                // Only movie creatives are prefetched, and all other creative types do nothing
                // here.
                if (adCreative.creativeType == CreativeType.MOVIE)
                {
                    PlayerViews views = queue.views;
                    ImageSpec creativeSpec = adCreative.spec;
                    Result enqueueResult = queue.enqueue(creativeSpec, views.find(creativeSpec), new PrefetchCallback(loadedAd,
                            ((MovieFileMediator) this.extra)));
                    // The queue is processed only when the enqueue succeeded and its value is
                    // true.
                    if (enqueueResult.success && (Boolean) enqueueResult.value)
                        Queue.process(queue);
                }
                break;
            // Releases the player first, then the Surface, then the SurfaceTexture.
            case 13:
                ((VideoPlayer) this.argument).release();
                ((Surface) this.extra).release();
                ((SurfaceTexture) this.target).release();
                break;
            case 14:
                ReportSender sender = (ReportSender) this.target;
                CrashReport report = (CrashReport) this.argument;
                // The report is handed off and the pending counter reset before the delay is
                // computed and this thread sleeps.
                sender.send(report, (TaskCompletionSource) this.extra);
                sender.counters.pending.set(0);
                // interval is the gap in ms implied by ratePerMinute. For example, a rate of 10, a
                // base of 2 and an exponent of 3 give 6000 × 8 = 48000 ms, and the result is
                // capped at 3600000 ms.
                double interval = 60000.0 / sender.ratePerMinute;
                double exponent = sender.backoffExponent();
                double delay = Math.min(3600000.0, Math.pow(sender.backoffBase, exponent) * interval);
                String delayMessage = "Delay for: " + String.format(Locale.US, "%.2f", delay / 1000.0) + " s for " +
                        "report: " + report.reportId;

                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", delayMessage, null);
                try {
                    // The thread running this task is blocked for the whole delay, and an
                    // interrupt ends the sleep early without being rethrown.
                    Thread.sleep((long) delay);
                } catch (InterruptedException ignored) {
                }
                break;
            default:
                // Every type not matched above lands here, and target is cast to WebViewHelper.
                WebViewHelper helper = (WebViewHelper) this.target;
                helper.getClass();
                WebViewHelper.evaluate((WebView) this.argument, (String) this.extra);
                return;
        }
    }

    /**
     * Resolves to the (type, target, argument, extra) constructor, so sender becomes target,
     * report becomes argument and source becomes extra, matching the casts in case 14.
     */
    public TaskRunnable(ReportSender sender, CrashReport report, TaskCompletionSource source) {
        this(14, sender, report, source);
    }

}
