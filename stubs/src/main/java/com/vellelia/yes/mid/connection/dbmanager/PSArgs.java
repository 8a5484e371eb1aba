/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The arguments of one execution of a prepared statement, in order. */
public class PSArgs {
	private List<Object> args = new ArrayList<Object>();

	public void addLongArg(Long value) {
		args.add(value);
	}

	public void addStringArg(String value) {
		args.add(value);
	}

	public void addIntArg(Integer value) {
		args.add(value);
	}

	/** dataType is the platform's data type code of the value (1005: numeric). */
	public void addArg(int dataType, BigDecimal value) {
		args.add(value);
	}

	public List<Object> getArgs() {
		return args;
	}
}
