/*
 * Turns view-tracking results into tasks on a shared TaskQueue, which runs them one at a time in
 * the order they were enqueued. The sender is also the JsonHolder handed to each task, so the last
 * impression data kept here is what later impression tasks compare against to skip unchanged
 * reports.
 */
package com.c.a.a.a.viewtracking;

import android.support.annotation.VisibleForTesting;

import com.admeasure.sdk.library.core.session.AdSession;
import com.c.a.a.a.viewtracking.task.ClickReportTask;
import com.c.a.a.a.viewtracking.task.ExecutableTask;
import com.c.a.a.a.viewtracking.task.ImpressionReportTask;
import com.c.a.a.a.viewtracking.task.RequestTask;
import com.c.a.a.a.viewtracking.task.TaskQueue;

import java.util.HashSet;

import org.json.JSONObject;

public class ViewTaskSender implements ExecutableTask.JsonHolder{
    /**
     * Starts as null. ImpressionReportTask writes it when the data differs from the stored value.
     */
    private JSONObject json;

    private final AdSession session;
    private final TaskQueue taskQueue;

    public ViewTaskSender(AdSession session, TaskQueue taskQueue)
    {
        this.session = session;
        this.taskQueue = taskQueue;
    }

    /**
     * Push impressions to the taskqueue
     */
    public void sendImpressions(JSONObject viewMap, HashSet<String> visibleIds, double dateStamp)
    {
        // BaseTask copies visibleIds, so later changes to the caller's set do not reach this
        // task.
        taskQueue.enqueue(new ImpressionReportTask(this, session, visibleIds, viewMap, dateStamp));
    }

    /**
     * Push clicks to the taskqueue
     */
    public void sendClicks(JSONObject clickMap, HashSet<String> clickedIds, double dateStamp)
    {
        // Click tasks do no change check against the holder, so each call here reports to the
        // clicked views.
        taskQueue.enqueue(new ClickReportTask(this, session, clickedIds, clickMap, dateStamp));
    }

    public void sendAll()
    {
        // This task is built only from the holder and queues behind any impression or click tasks
        // still waiting.
        taskQueue.enqueue(new RequestTask(this));
    }

    /**
     * The last sent json.
     */
    @Override
    @VisibleForTesting
    public JSONObject getJson() {
        return json;
    }

    @Override
    @VisibleForTesting
    public void setJson(JSONObject json) {
        this.json = json;
    }
}
