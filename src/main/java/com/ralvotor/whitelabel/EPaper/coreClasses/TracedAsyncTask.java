/*
 * AsyncTask base that starts through the AsyncTaskInstrumentation helper and holds the trace
 * assigned to it through TraceFieldInterface.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.AsyncTask;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.tracing.Trace;

import java.util.concurrent.RejectedExecutionException;

public abstract class TracedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements TraceFieldInterface{

    /**
     * Executes the task; if the executor rejects it, runs it synchronously on the calling thread.
     * @param params
     */
    public void runTask(Params... params) {
        try {
            if (!(this instanceof AsyncTask)) {
                execute(params);
            } else {
                AsyncTaskInstrumentation.execute(
                        this, params);
            }
        } catch (RejectedExecutionException e) {
            // When the executor refuses the task, the lifecycle is replayed on the calling thread.
            // onPreExecute runs first, then onCancelled if the task is already cancelled,
            // otherwise doInBackground with its result fed straight into onPostExecute. The
            // calling thread must therefore be able to do the background work itself.
            this.onPreExecute();
            if (isCancelled()) {
                this.onCancelled();
            } else {
                onPostExecute(this.doInBackground(params));
            }
        }
    }

    /**
     * Set through _nr_setTrace by the instrumentation.
     */
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        try {

            _nr_trace = trace;
        } catch (Exception e) {
        }
    }
}
