/*
 * Creates plain threads that report uncaught exceptions through MLBatchException, which logs them.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import java.util.concurrent.ThreadFactory;

public class MLBatchThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setUncaughtExceptionHandler(new MLBatchException());

        return t;
    }
}
