/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document.io;

/**
 * Makes the DocumentIO of a data object.
 */
public interface DocumentIOFactory {
	DocumentIO newDocumentIO();
}
