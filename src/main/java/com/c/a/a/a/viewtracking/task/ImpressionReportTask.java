/*
 * Reports impressions only when the data has changed. On the background thread it compares the
 * data with the holder's last json, returning null if they match. Otherwise it stores the data in
 * the holder and returns the encoded payload. On the main thread, a non-empty payload goes to each
 * tracked view whose id is in the task's set, and the listener is notified in every case.
 */
package com.c.a.a.a.viewtracking.task;

import android.text.TextUtils;

import com.admeasure.sdk.library.core.ads.view.TrackedView;
import com.admeasure.sdk.library.core.session.AdSession;
import com.admeasure.sdk.library.core.util.JsonBuilder;
import com.admeasure.sdk.library.core.util.StringEncoder;

import java.util.HashSet;

import org.json.JSONObject;

public class ImpressionReportTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return buildPayload(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onResult((String) o);
    }

    public ImpressionReportTask(ExecutableTask.JsonHolder holder, AdSession session, HashSet<String> viewIds, JSONObject json, double time) {
        super(holder, session, viewIds, json, time);
    }

    /**
     * Create the encoded body of the request
     */
    protected String buildPayload(Object... args)
    {
        // Because TaskQueue runs one task at a time, each impression task compares against the
        // data of the one before it.
        if (JsonBuilder.isEqual(data, holder.getJson()))
        {
            // No change since the last sent json
            return null;
        }
        // Stored before building, so the next task sees this data as already sent, even before the
        // views receive it.
        holder.setJson(data);
        JSONObject json = JsonBuilder.build(data, time);

        return StringEncoder.encode(json.toString());
    }

    @Override
    protected void onResult(String payload)
    {
        // A null payload from an unchanged comparison skips reporting. Falling through to super
        // still lets the queue advance.
        if (!TextUtils.isEmpty(payload))
        {
            reportToViews(payload);
        }
        super.onResult(payload);
    }

    /**
     * Pass the payload to the tracked views of this task
     */
    private void reportToViews(String payload)
    {
        for (TrackedView view : session.getTrackedViews())
        {
            if (viewIds.contains(view.getId()))
            {
                view.reportImpression(payload, time);
            }
        }
    }
}
