/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.certificate.utils;

import com.vellelia.yigo.mid.base.DefaultContext;

/** Checks new passwords against the server's password rules (the host configures them; none here). */
public class MidPasswordRuleChecker {
	private static final MidPasswordRuleChecker instance = new MidPasswordRuleChecker();

	public static MidPasswordRuleChecker getInstance() {
		return instance;
	}

	/** The text that describes the rules in the given language: no rules, no text. */
	public String getRuleDes(String language) {
		return "";
	}

	/** Throws when the password breaks a rule; with no rules configured every password passes. */
	public void checkLoginRule(String password, String locale, DefaultContext context) throws Throwable {
	}
}
