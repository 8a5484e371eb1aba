package com.vellelia.erp.co.ml.threadvoucher;

/*
 * 多线程异常处理
 */
public class MLBatchException implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only the thread name and message are kept; the original stack trace is dropped.
        throw new RuntimeException("线程" + t.getName() + "异常：" + e.getMessage());
    }
}
