/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.rule;

/**
 * A rule on a text, such as a new password: check, and the error to show when the check fails.
 */
public interface IStringRule {
	boolean check(String text, Object param);

	String getErrorDesc(String text);
}
