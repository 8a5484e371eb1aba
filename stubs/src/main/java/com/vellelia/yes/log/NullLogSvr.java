/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.log;

import com.vellelia.yes.common.log.ILogSvr;

/** a log without a file: info, warn and error go to the console (the tool programs report through it), debug is dropped */
public class NullLogSvr implements ILogSvr {
	@Override
	public void info(String message) {
		System.out.println(message);
	}

	@Override
	public void debug(String message) {
	}

	@Override
	public void debug(String message, Throwable err) {
	}

	@Override
	public void error(String message, Throwable err) {
		System.err.println(message);
		if (err != null) {
			err.printStackTrace();
		}
	}

	@Override
	public void warn(String message) {
		System.out.println(message);
	}

	@Override
	public String getFile() {
		return null;
	}
}
