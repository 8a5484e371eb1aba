/*
 * Stand-in for the outside library javadoc (the JDK 8 doclet API) (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.sun.javadoc;

public interface MethodDoc {
	String name();

	String commentText();

	boolean isPublic();

	AnnotationDesc[] annotations();

	Parameter[] parameters();

	ParamTag[] paramTags();

	Type returnType();

	/** the tags of the kind, such as "@return" */
	Tag[] tags(String kind);
}
