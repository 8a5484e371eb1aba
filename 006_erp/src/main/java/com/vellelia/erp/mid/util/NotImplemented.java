/*
 * An unchecked exception whose message is always "Not implemented", so callers need not declare
 * it.
 */
package com.vellelia.erp.mid.util;

/**
 * 不支持的操作：调用了没有实现的方法时抛出。
 */
public class NotImplemented extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotImplemented() {
		super("Not implemented");
	}
}
