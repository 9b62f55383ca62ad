/*
 * Holds the inputs shared by report tasks: the session whose tracked views get the result, the ids
 * of the views to report to, the data and the timestamp. The subclasses build and deliver the
 * payload.
 */
package com.c.a.a.a.viewtracking.task;

import com.admeasure.sdk.library.core.session.AdSession;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseTask extends ExecutableTask {
    protected final AdSession session;
    protected final HashSet<String> viewIds;
    protected final JSONObject data;
    protected final double time;

    public AdSession getSession() {
        return session;
    }

    public HashSet<String> getViewIds() {
        return viewIds;
    }

    public JSONObject getData() {
        return data;
    }

    public double getTime() {
        return time;
    }

    public BaseTask(JsonHolder holder, AdSession session, HashSet<String> viewIds, JSONObject data, double time) {
        super(holder);
        this.session = session;
        // A null set throws here. The copy is taken when the task is built, not when it runs.
        this.viewIds = new HashSet<>(viewIds);
        this.data = data;
        this.time = time;
    }
}
