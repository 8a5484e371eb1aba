/*
 * Contract each migration class implements; the factory builds one reflectively, then calls
 * migration().
 */
package com.vellelia.erp.archive.rdbms.handle.migration;

/**
 * @Description: 迁移表数据归档接口
 */
public interface IArchiveMigration {
	public void migration() throws Throwable;
}
