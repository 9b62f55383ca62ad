/*
 * Reports clicks. On the background thread it builds and encodes a payload from the data and time.
 * On the main thread it passes that payload to each tracked view of the session whose id is in the
 * task's set. It then notifies the listener so TaskQueue can start the next task.
 */
package com.c.a.a.a.viewtracking.task;

import com.admeasure.sdk.library.core.ads.view.TrackedView;
import com.admeasure.sdk.library.core.session.AdSession;
import com.admeasure.sdk.library.core.util.JsonBuilder;
import com.admeasure.sdk.library.core.util.StringEncoder;

import java.util.HashSet;

import org.json.JSONObject;

public class ClickReportTask extends BaseTask{

    @Override
    protected Object doInBackground(Object[] params) {
        return buildPayload(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onResult((String)o);
    }

    public ClickReportTask(ExecutableTask.JsonHolder holder, AdSession session, HashSet<String> viewIds, JSONObject data, double time) {
        super(holder, session, viewIds, data, time);
    }

    /**
     * Create the encoded body of the request
     */
    protected String buildPayload(Object... args)
    {
        // Unlike impressions, there is no check against the holder, so every click task produces a
        // payload.
        JSONObject json = JsonBuilder.build(data, time);
        return StringEncoder.encode(json.toString());
    }

    /**
     * Pass the payload to the tracked views of this task
     */
    @Override
    protected void onResult(String payload)
    {
        // Views are matched by id against the session's current list, so a view that has left the
        // session gets nothing.
        for (TrackedView view : session.getTrackedViews())
        {
            if (viewIds.contains(view.getId()))
            {
                view.reportClick(payload, time);
            }
        }

        // Called after the views have been told, so the next queued task starts only once this
        // report is delivered.
        super.onResult(payload);
    }
}
