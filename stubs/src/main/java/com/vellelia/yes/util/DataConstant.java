/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

public class DataConstant {
	/** separates the items of a list of values held in one text */
	public static final String SEPERATOR = ",";

	/** whether the forms come from the new designer */
	public static boolean isNewDesigner = false;
}
