/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.document;

/**
 * What a save of a document concerns (handed to DocumentIO.save).
 */
public class SaveFilterMap {
}
