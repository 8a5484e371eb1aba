/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.message;

import com.vellelia.erp.exception.ERPException;

/** the error that MessageFacade.throwException raises: a message code and its arguments */
public class MessageException extends ERPException {
	private static final long serialVersionUID = 1L;

	private final String code;
	private final Object[] args;

	public MessageException(String code, Object... args) {
		super(MessageFacade.getMsgContent(code, args));
		this.code = code;
		this.args = args == null ? new Object[0] : args;
	}

	public String getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}
}
