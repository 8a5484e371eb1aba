package com.vellelia.erp.archive;

/**
 * Implemented per archived business object. Each stage declares Throwable, so callers must handle
 * any error.
 */
public interface IArchive {

    /**
     * 业务检查实现接口
     * @throws Throwable
     */
    public void preProcess() throws Throwable;

    /**
     * 业务归档实现接口（插入归档表）
     * @throws Throwable
     */
    public void process() throws Throwable;

    /**
     * 业务删除源数据实现接口
     * @throws Throwable
     */
    public void processDelete() throws Throwable;

    /**
     * 归档后处理
     * @throws Throwable
     */
    public void postProcess() throws Throwable;


}
