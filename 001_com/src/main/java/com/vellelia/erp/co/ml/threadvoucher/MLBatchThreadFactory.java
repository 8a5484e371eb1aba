/*
 * Creates plain threads, prints each one to standard output, and attaches an MLBatchException
 * handler so uncaught failures get logged.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import java.util.concurrent.ThreadFactory;

public class MLBatchThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        System.out.println("created " + t);
        t.setUncaughtExceptionHandler(new MLBatchException());//设置异常捕获
        System.out.println("eh=" + t.getUncaughtExceptionHandler());
        return t;
    }
}
