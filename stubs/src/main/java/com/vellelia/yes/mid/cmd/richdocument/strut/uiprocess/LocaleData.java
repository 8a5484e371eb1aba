/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.yigo.struct.env.Env;

/** A text for the client in the user's language; "{1}", "{2}"... stand for the arguments. */
public class LocaleData {
	private Env env;
	private String text;
	private Object[] args;

	public LocaleData(Env env, String text, Object... args) {
		this.env = env;
		this.text = text;
		this.args = args;
	}

	@Override
	public String toString() {
		String result = text == null ? "" : text;
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				result = result.replace("{" + (i + 1) + "}", String.valueOf(args[i]));
			}
		}
		return result;
	}
}
