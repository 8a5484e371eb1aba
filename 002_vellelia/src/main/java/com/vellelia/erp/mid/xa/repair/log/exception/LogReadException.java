/*
 * LogException subtype for read failures, created empty, around a cause or with a message.
 */
package com.vellelia.erp.mid.xa.repair.log.exception;

public class LogReadException extends LogException {

	private static final long serialVersionUID = 1L;

	public LogReadException() {
    }

    public LogReadException(Throwable e) {
        super(e);
    }

    public LogReadException(String msg) {
        super(msg);
    }
}
