/*
 * Serialises report tasks. enqueue adds a task to the deque and starts it only if none is running.
 * Each task's completion calls onTaskDone, which starts the next, so tasks run one after another
 * in enqueue order. currentTask is non-null exactly while a task is running.
 */
package com.c.a.a.a.viewtracking.task;

import android.support.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements ExecutableTask.TaskListener {
    /**
     * Caps the executor at one thread. One-at-a-time running comes from currentTask, not from this
     * limit.
     */
    private static final int MAX_TASKS = 1;

    private final ArrayDeque<ExecutableTask> pendingTasks = new ArrayDeque<>();
    private ExecutableTask currentTask = null;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * One core thread, one maximum, a 1 s keep-alive and an unbounded work queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, MAX_TASKS, 1, TimeUnit.SECONDS, workQueue);

    /**
     * Add a task to the queue; starts it if no task is running
     */
    public void enqueue(ExecutableTask task)
    {
        // The listener is set before queuing, so completion is reported back here and drives
        // startNext.
        task.setListener(this);
        pendingTasks.add(task);
        if (currentTask == null)
        {
            startNext();
        }
    }

    private void startNext(){
        // poll returns null on an empty deque. That leaves currentTask null, so the next enqueue
        // starts at once.
        currentTask = pendingTasks.poll();
        if (currentTask != null)
        {
            currentTask.runOn(executor);
        }
    }

    @Override
    public void onTaskDone(ExecutableTask task)
    {
        // Cleared before startNext, so an empty deque leaves the queue idle.
        currentTask = null;
        startNext();
    }


    @VisibleForTesting
    ExecutableTask getCurrentTask() {
        return currentTask;
    }

    @VisibleForTesting
    ArrayDeque<ExecutableTask> getPendingTasks() {
        return pendingTasks;
    }
}
