/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.erp.exception;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.env.Env;

/**
 * ERP业务异常，消息按 {1}、{2}... 以参数格式化（ERPStringUtil.formatMessage）。
 */
public class ERPException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ERPException(Env env, String messageFormat, Object... args) {
		super(ERPStringUtil.formatMessage(env, messageFormat, args));
	}

	public ERPException(Env env, Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public ERPException(Env env, Throwable cause, String messageFormat, Object... args) {
		super(ERPStringUtil.formatMessage(env, messageFormat, args), cause);
	}

	/** 已成文的消息（MessageFacade 抛出的 MessageException） */
	protected ERPException(String message) {
		super(message);
	}
}
