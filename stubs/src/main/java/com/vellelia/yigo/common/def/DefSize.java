/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * A width or height: a size in pixels (type 0, "80px") or in percent (type 1, "100%"), or automatic (type 2, "auto").
 */
public class DefSize {
	public static final int PIXEL = 0;
	public static final int PERCENT = 1;
	public static final int AUTO = 2;

	private int sizeType;
	private int size;

	public DefSize(int sizeType, int size) {
		this.sizeType = sizeType;
		this.size = size;
	}

	public int getSizeType() {
		return sizeType;
	}

	public int getSize() {
		return size;
	}

	public static DefSize parse(String text) {
		String s = text == null ? "" : text.trim();
		if (s.isEmpty() || s.equalsIgnoreCase("auto")) {
			return new DefSize(AUTO, 0);
		}
		if (s.endsWith("%")) {
			return new DefSize(PERCENT, Integer.parseInt(s.substring(0, s.length() - 1).trim()));
		}
		if (s.toLowerCase().endsWith("px")) {
			s = s.substring(0, s.length() - 2).trim();
		}
		return new DefSize(PIXEL, (int) Math.round(Double.parseDouble(s)));
	}

	@Override
	public String toString() {
		switch (sizeType) {
		case PERCENT:
			return size + "%";
		case AUTO:
			return "auto";
		default:
			return size + "px";
		}
	}
}
