package com.kwai.opensdk.allin.internal.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tasks waiting to run on the main thread after their delay.
 */
public class TaskDespatchManager {

    private static final List<Task> tasks = new CopyOnWriteArrayList<>();

    public static List<Task> getTasks() {
        return tasks;
    }

    public static void addTask(Task task) {
        tasks.add(task);
        task.handler.postDelayed(task, task.getDelay());
    }

    /**
     * Only leaves the queue; a post still pending is not cancelled here.
     */
    public static void removeTask(Task task) {
        tasks.remove(task);
    }

    public abstract static class Task implements Runnable {
        /** The handler the task is posted on; removeCallbacks must go through it. */
        protected final Handler handler = new Handler(Looper.getMainLooper());
        private final long delay;

        public Task(long delay) {
            this.delay = delay;
        }

        /** In ms. */
        public long getDelay() {
            return delay;
        }
    }
}
