/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.javadoc;

/** a type; toString gives its name as written */
public interface Type {
	String typeName();
}
