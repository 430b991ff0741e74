/*
 * add and remove only post work to the handler, so items are taken up on its thread in posting
 * order. drainQueue empties pendingTasks front to back, recording each task's item as currentItem
 * and passing its request to ItemLoader.submit, with the task in activeTasks during that call and
 * in finishedTasks after it. stop drops every post still waiting on the handler.
 */
package queue;

import android.os.Handler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import app.media.TaskRunnable;
import events.Event;
import loader.ItemLoader;
import media.MediaItem;
import request.Request;

/**
 * Hands media items to an item loader, a task each, in the order they came, on the handler's
 * thread. Once its current item is removed it stops for good.
 */
public final class TaskScheduler {
    /** The tasks waiting to run, oldest first. */
    public static final class TaskList {
        /**
         * Tasks are taken from the front, so the oldest runs first.
         */
        public final ArrayDeque<Task> queue = new ArrayDeque<>();

        public final void clear() {
            queue.clear();
        }
    }

    public final ItemLoader loader;
    public final Handler handler;
    public final TaskList pendingTasks = new TaskList();
    public final List<Task> activeTasks = new ArrayList<>();
    public final List<Task> finishedTasks = new ArrayList<>();
    /** The item of the task that ran last. */
    public MediaItem currentItem;
    /**
     * Read by createTask; while true, no new tasks are made.
     */
    public boolean stopped;

    public TaskScheduler(ItemLoader loader, Handler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    public final void add(List<MediaItem> items) {
        handler.post(new TaskRunnable(17, this, items));
    }

    public final void remove(MediaItem item) {
        handler.post(new TaskRunnable(18, this, item));
    }

    /** A stopped scheduler makes no more tasks. */
    public static Task createTask(TaskScheduler scheduler, Request request) {
        // Returns null once stopped, so callers check before queueing the result.
        return scheduler.stopped ? null : new Task(request);
    }

    /** Runs the waiting tasks in order. */
    public static void drainQueue(TaskScheduler scheduler) {
        Task task;
        while ((task = scheduler.pendingTasks.queue.pollFirst()) != null) {
            scheduler.activeTasks.add(task);
            // Set before submit, so while the loader works currentItem already names this task's
            // item.
            scheduler.currentItem = task.request.item;
            ItemLoader.submit(scheduler.loader, task.request);
            // A task stays in activeTasks only for the length of submit; every drained task ends
            // in finishedTasks, which keeps growing across drains.
            scheduler.activeTasks.remove(task);
            scheduler.finishedTasks.add(task);
        }
    }

    /** Drops the work still posted; error is null for a plain stop. */
    public final void stop(Event error) {
        // A null token removes every callback and message on this handler, including add and
        // remove posts not yet run and anything else posted to the same handler.
        handler.removeCallbacksAndMessages(null);
    }
}
