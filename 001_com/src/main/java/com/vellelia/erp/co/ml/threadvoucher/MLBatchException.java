package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.yes.common.log.LogSvr;

/*
 * 多线程异常处理
 */
public class MLBatchException implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the failure with its stack trace, adding the failing thread's name to the message.
        LogSvr.getInstance().error("线程" + t.getName() + "异常：" + e.getMessage(), e);
    }
}
