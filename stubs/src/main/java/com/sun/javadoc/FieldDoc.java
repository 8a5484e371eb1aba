/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.javadoc;

public interface FieldDoc {
	String name();

	/** the comment as written, tags included ("" for none) */
	String getRawCommentText();

	/** the modifiers, such as "public static final" */
	String modifiers();
}
