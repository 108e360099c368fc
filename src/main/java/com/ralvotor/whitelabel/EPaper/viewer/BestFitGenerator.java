/*
 * Keeps one process-wide queue of page indexes and feeds it to a background GeneratorTask, which
 * is passed the queue list when it starts. Pages enter through addToQueue, which appends, or
 * addPriorityPage, which inserts just after the head, but only once BestFitTask.canProcessPage
 * accepts the index. Either call first registers the broadcast receiver and creates the queue,
 * then calls processQueue. processQueue starts a new task only when none is RUNNING and the
 * generator is not paused. Cancel, pause and resume broadcasts drive shutdown, pause and resume,
 * and shutdown drops the singleton so the next static call builds a fresh generator.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BestFitGenerator {
    private static String logTag = "com.ralvotor.app.v3.viewer.bestfitgenerator";
    /**
     * Null until the first getInstance call and again after shutdown, so objects obtained earlier
     * keep their own queue and task once replaced.
     */
    private static BestFitGenerator instance = null;
    /**
     * Taken from the latest registerReceivers call and handed to each new GeneratorTask, so it is
     * null until a page has been added.
     */
    private Context context;
    /**
     * Created lazily in registerReceivers, so getPageQueue returns null before the first page is
     * added.
     */
    private List<Integer> pageQueue;
    private GeneratorTask _asyncGenerator;
    /**
     * Makes registration happen once per generator; shutdown resets it together with the
     * singleton.
     */
    private boolean registered = false;
    /**
     * Set only by pause and cleared only by resume; while set, processQueue returns at once and
     * added pages just pile up in the queue.
     */
    private boolean paused = false;
    private BroadcastReceiver actionReceiver;

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ViewerEvents.actionCancelContent)) {
                BestFitGenerator.this.shutdown();
            } else if (intent.getAction().equals(ViewerEvents.actionBestFitPause)) {
                BestFitGenerator.this.pause();
            } else if(intent.getAction().equals(ViewerEvents.actionBestFitResume)){
                BestFitGenerator.this.resume();
            }
        }
    }

    /**
     * Not synchronized, so it relies on being called from one thread at a time to avoid building
     * two generators.
     */
    public static BestFitGenerator getInstance() {
        if (instance == null) {
            instance = new BestFitGenerator();
        }
        return instance;
    }

    /**
     * Returns false when canProcessPage rejects the index or when anything below throws; the
     * exception is printed, not rethrown.
     */
    public static boolean addToQueue(Context context, int index) {
        boolean flag = false;

        try {
            if(!BestFitTask.canProcessPage(index)) return flag;

            getInstance().registerReceivers(context);
            getInstance().pageQueue.add(index);
            getInstance().processQueue();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<Integer> getPageQueue() {
        return pageQueue;
    }

    private void registerReceivers(Context context) {
        this.context = context;
        if (pageQueue == null) {
            pageQueue = new ArrayList<Integer>();
        }
        if (!registered) {
            registered = true;
            // getInstance() here is this object, because registerReceivers is only reached through
            // getInstance().
            actionReceiver = getInstance().new ActionReceiver();
            // One receiver object is registered three times with a single-action filter each, and
            // the one unregisterReceiver call in shutdown removes all three.
            this.context.getApplicationContext().registerReceiver(actionReceiver, new IntentFilter(ViewerEvents.actionCancelContent));
            this.context.getApplicationContext().registerReceiver(actionReceiver, new IntentFilter(ViewerEvents.actionBestFitPause));
            this.context.getApplicationContext().registerReceiver(actionReceiver, new IntentFilter(ViewerEvents.actionBestFitResume));
        }
    }

    /**
     * Unlike addToQueue it has no try/catch, so exceptions reach the caller; for a queue [4, 7,
     * 9], adding 12 gives [4, 12, 7, 9], and an empty queue becomes [12].
     */
    public static boolean addPriorityPage(Context context, int index) {
        if(!BestFitTask.canProcessPage(index)) return false;

        getInstance().registerReceivers(context);
        // place the page right behind the head of the queue
        if (getInstance().pageQueue.size() > 0) {
            getInstance().pageQueue.add(1, index);
        } else {
            getInstance().pageQueue.add(0, index);
        }

        getInstance().processQueue();

        return true;
    }

    public void shutdown() {
        Logger.log(logTag + " AsyncGenerator Killprocess :: starts>>>>>>>>>>>>>>>>>>");

        // Only a RUNNING task is cancelled; cancel(false) flags it without interrupting its
        // thread, and a PENDING or FINISHED task is left as it is.
        if (_asyncGenerator != null) {
            if (_asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.log(logTag + " AsyncGenerator Killprocess :: _asyncGenerator cancelling");
                _asyncGenerator.cancel(false);
                _asyncGenerator = null;
            }
        }

        registered = false;
        // After this, addToQueue or addPriorityPage builds a new generator, registers the receiver
        // again and starts from an empty queue.
        instance = null;
        try {
            // Registered on the application context, which every screen shares.
            context.getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException illegalArgumentException) {
        } catch (Exception e) {
        }

    }

    private void pause() {
        // With no task in hand, nothing happens and paused stays false, so later pages still start
        // a task.
        if (_asyncGenerator != null) {
            if (!paused) {
                Logger.log(logTag + " pauseProcess :: _asyncGenerator cancelling");
                // cancel(true) may interrupt the running thread, unlike the cancel(false) used by
                // shutdown.
                _asyncGenerator.cancel(true);
                paused = true;
                _asyncGenerator = null;
            }
        }
    }

    private void resume() {
        if(paused) {
            paused = false;
            getInstance().processQueue();
        }
    }

    @SuppressLint("NewApi")
    protected void processQueue() {
        if (paused) return;

        if (_asyncGenerator != null) {
            Logger.log(logTag + " processQueue :: _asyncGenerator.getStatus() " + _asyncGenerator.getStatus());
        }

        // A PENDING or FINISHED task gets replaced because an AsyncTask object can be executed
        // only once.
        if (_asyncGenerator != null && _asyncGenerator.getStatus() == AsyncTask.Status.RUNNING) {
            Logger.log(logTag + " processQueue :: starts returns ");
        } else {
            _asyncGenerator = new GeneratorTask( context);
            // On API 11 and later, the shared thread pool keeps the task from waiting behind other
            // AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                _asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageQueue);
            } else {
                _asyncGenerator.execute(pageQueue);
            }
        }
    }

    @SuppressLint("NewApi")
    protected void retryProcessQueue() {
        Logger.info(logTag, "  bestfitgenerator retryProcessQueue starts ");

        if (getInstance().getPageQueue() != null && getInstance().getPageQueue().size() > 0) {
            if (_asyncGenerator != null && _asyncGenerator.getStatus() != AsyncTask.Status.RUNNING) {
                Logger.info(logTag, " bestfitgenerator retryProcessQueue pdfList " + getInstance().getPageQueue());

                _asyncGenerator = new GeneratorTask( context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    _asyncGenerator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageQueue);
                } else {
                    _asyncGenerator.execute(pageQueue);
                }
            }
        }
    }
}
