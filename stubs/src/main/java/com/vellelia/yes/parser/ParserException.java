/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.parser;

/** a formula that does not follow the grammar */
public class ParserException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
