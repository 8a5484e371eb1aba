/*
 * Base class for units of work; MultithreadWorker calls execute and hands its return value back
 * through the future.
 */
package com.vellelia.erp.thread;

public abstract class MultiThreadTask {

    public MultiThreadTask(){
    }

    /**
     * 业务执行抽象方法，子类需要实现 execute
     */
    public abstract Object execute();
}
