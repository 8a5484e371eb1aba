/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.javadoc;

public interface ClassDoc {
	String name();

	String qualifiedTypeName();

	/** the comment without its tags */
	String commentText();

	MethodDoc[] methods();

	FieldDoc[] fields();

	/** the class that holds this nested class, null for a top-level class */
	ClassDoc containingClass();
}
