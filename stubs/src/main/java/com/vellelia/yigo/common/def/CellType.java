/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Types of grid cells: the control type codes (see ControlType).
 */
public class CellType {
	public static int parse(String name) {
		return ControlType.parse(name);
	}

	public static String toString(int type) {
		return ControlType.toString(type);
	}
}
