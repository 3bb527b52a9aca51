/*
 * Holds runnables until the SDK reports that init is complete, then runs them on the main thread;
 * after that, each submitted runnable is posted there directly. Both methods are synchronized on
 * the singleton, so a submit cannot land between setting the flag and handing off the queue.
 */
package com.u17173.og173;

import com.u17173.easy.common.EasyMainThread;

import java.util.ArrayList;
import java.util.List;

public class InitDelayTaskController {

    private static volatile InitDelayTaskController sInstance;
    private boolean mIsSDKInit;
    private List<Runnable> mRuns;

    private InitDelayTaskController() {

    }

    public static InitDelayTaskController getInstance() {
        if (sInstance == null) {
            synchronized (InitDelayTaskController.class) {
                if (sInstance == null) {
                    sInstance = new InitDelayTaskController();
                }
            }
        }
        return sInstance;
    }

    /**
     * The flag is never cleared. The queue is detached before posting, so later submits go
     * straight to the main thread rather than into the list being drained. Queued runnables run in
     * submission order inside one posted task.
     */
    public synchronized void notifySDKInitComplete() {
        mIsSDKInit = true;
        if (mRuns == null || mRuns.isEmpty()) {
            return;
        }
        final List<Runnable> runs = mRuns;
        mRuns = null;

        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : runs) {
                    r.run();
                }
                runs.clear();
            }
        });
    }

    public synchronized void submit(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (mIsSDKInit) {
            EasyMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        } else {
            if (mRuns == null) {
                mRuns = new ArrayList<>(0);
            }
            mRuns.add(runnable);
        }
    }

}
