/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.javadoc;

/** the classes javadoc read */
public interface RootDoc {
	ClassDoc[] classes();
}
