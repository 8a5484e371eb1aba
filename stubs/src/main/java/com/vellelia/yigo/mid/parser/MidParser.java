/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.parser;

/**
 * The formula engine of a context. Formulas and macros of forms need the host's engine, which the stand-in has not:
 * eval gives null and parser checks nothing.
 */
public class MidParser {
	public Object eval(int scope, String formula) throws Throwable {
		return null;
	}

	public void parser(String formula) throws Throwable {
	}
}
