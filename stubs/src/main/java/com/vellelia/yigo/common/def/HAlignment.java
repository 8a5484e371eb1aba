/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Alignments: 0 left (or top), 1 center, 2 right (or bottom).
 */
public class HAlignment {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	public static int parse(String name) {
		String s = name == null ? "" : name.trim().toLowerCase();
		switch (s) {
		case "center":
		case "middle":
			return CENTER;
		case "right":
		case "bottom":
			return RIGHT;
		default:
			return LEFT;
		}
	}
}
