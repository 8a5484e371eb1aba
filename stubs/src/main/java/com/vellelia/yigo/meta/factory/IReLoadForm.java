/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

/**
 * 表单重新载入时要通知的对象。
 */
public interface IReLoadForm {

	public void reloadReport(String formKey) throws Throwable;
}
