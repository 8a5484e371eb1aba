/*
 * LogException subtype for write failures, created empty or around a cause, with no message form.
 */
package com.vellelia.erp.mid.xa.repair.log.exception;

public class LogWriteException extends LogException {

	private static final long serialVersionUID = 1L;

	public LogWriteException() {
    }

    public LogWriteException(Throwable e) {
        super(e);
    }
}
