package com.vellelia.erp.mid.xa.repair.log.exception;

/**
 * Base of the repair log's read and write failures; carries a cause or message.
 */
public class LogException extends Exception {

	private static final long serialVersionUID = 1L;

	public LogException() {
    }

    public LogException(Throwable e) {
        super(e);
    }

    public LogException(String msg) {
        super(msg);
    }
}
