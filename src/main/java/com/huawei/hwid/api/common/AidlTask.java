/*
 * Base for background tasks that work through the AIDL service and report through onResult. run
 * starts the subclass work and then blocks its thread until finishTask counts the latch down or
 * twelve seconds pass. On a timeout or an interrupt, forceFinish reports a null status and
 * releases the service. The finished flag keeps forceFinish from reporting after the task has
 * already finished.
 */
package com.huawei.hwid.api.common;

import android.content.Context;

import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AidlTask implements Runnable
{
    /**
     * A count of one is opened by finishTask, and run waits on it.
     */
    protected final CountDownLatch finishLatch = new CountDownLatch(1);
    protected final AtomicBoolean finished = new AtomicBoolean(false);
    protected Context context;

    abstract void onResult(ErrorStatus status);

    abstract void startTask();

    protected AidlTask(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        startTask();
        try
        {
            // Wait up to 12 seconds for the task to finish, otherwise end it without a result
            boolean flag = this.finishLatch.await(12000L, TimeUnit.MILLISECONDS);
            // A false result means the twelve seconds ran out before the latch reached zero.
            if (!flag){
                forceFinish();
            }
        }
        catch (InterruptedException e){
            LogManager.debug("AIDLTask", "execute await InterruptedException");
            forceFinish();
        }
    }

    private void forceFinish()
    {
        if (!this.finished.get())
        {
            this.finished.set(true);
            // A null status tells the subclass that the task timed out or was interrupted.
            onResult(null);
            finishTask();
        }
    }

    protected void finishTask()
    {
        LogManager.debug("AIDLTask", "finishTask");
        AidlServiceManager serviceManager = AidlServiceManager.getInstance(this.context);
        if (serviceManager != null)
        {
            serviceManager.release();
            this.finishLatch.countDown();
            this.finished.set(true);
        }
    }
}
