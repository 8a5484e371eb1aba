/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** Where the user stands in a grid of the client: the column (-1: none). */
public class LocationInfo {
	private int column = -1;

	public int getColumn() {
		return column;
	}
}
