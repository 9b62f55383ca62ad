/*
 * Base for the report tasks, built on AsyncTask. Subclasses produce a String in doInBackground.
 * onPostExecute, on the main thread, casts that result to String and passes it to onResult.
 * onResult tells the listener, which TaskQueue sets to itself. Overrides of onResult call this
 * version last, so delivery finishes before the queue moves on. Each AsyncTask instance can be
 * executed only once, so a fresh task is needed for every report.
 */
package com.c.a.a.a.viewtracking.task;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.VisibleForTesting;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class ExecutableTask extends AsyncTask {
    private TaskListener listener;

    protected final JsonHolder holder;

    @Override
    protected void onPostExecute(Object o)
    {
        onResult((String) o);
    }

    public interface TaskListener {
        void onTaskDone(ExecutableTask task);
    }

    public interface JsonHolder
    {
        void setJson(JSONObject json);

        JSONObject getJson();
    }

    public ExecutableTask(JsonHolder holder)
    {
        this.holder = holder;
    }
    /**
     * Something or Someone needs to know when the task is completed
     */
    public void setListener(TaskListener listener)
    {
        this.listener = listener;
    }

    public TaskListener getListener(){
        return listener;
    }

    public JsonHolder getHolder() {
        return holder;
    }

    /**
     * Run on the given executor where the platform supports it
     */
    public void runOn(ThreadPoolExecutor executor)
    {
        // SDK_INT above HONEYCOMB (11) means API 12 or later, which uses the given executor. API
        // 11 and below fall back to execute().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
        {
            executeOnExecutor(executor);
        }
        else
        {
            execute();
        }
    }

    /**
     * Notifies the listener that the task is done
     */
    protected void onResult(String payload)
    {
        // Without a listener, a finished task notifies no one. That happens for tasks run outside
        // TaskQueue.
        if (listener != null)
        {
            listener.onTaskDone(this);
        }
    }

    @VisibleForTesting
    String getBackgroundResult()
    {
        // Runs the background step on the calling thread with no parameters. For
        // ImpressionReportTask, this also updates the holder's json.
        return (String)doInBackground();
    }

    @VisibleForTesting
    void deliverResult(String payload)
    {
        onResult(payload);
    }
}
