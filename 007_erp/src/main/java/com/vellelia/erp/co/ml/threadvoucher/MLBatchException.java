package com.vellelia.erp.co.ml.threadvoucher;

public class MLBatchException implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // Rethrows, adding the failing thread's name to the original message.
        throw new RuntimeException("线程" + t.getName() + "异常：" + e.getMessage());
    }
}
