/*
 * Performs one queued step that resets a JsonHolder's json; the holder field comes from
 * ExecutableTask through the constructor.
 */
package com.c.a.a.a.viewtracking.task;

/**
 * Clears the holder's last json, so the next impression is reported even when its data is
 * unchanged. Its null result reports it done, so the queue moves on.
 */
public class RequestTask extends ExecutableTask {

    public RequestTask(JsonHolder holder) {
        super(holder);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        holder.setJson(null);
        return null;
    }
}
