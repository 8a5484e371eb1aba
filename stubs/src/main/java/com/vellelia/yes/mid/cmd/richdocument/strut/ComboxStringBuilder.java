/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

/** Builds the item list of a combo box: "value,caption" items joined by ';'. */
public class ComboxStringBuilder {
	private StringBuilder items = new StringBuilder();

	public static ComboxStringBuilder newInstance() {
		return new ComboxStringBuilder();
	}

	/** A builder whose first item is the given one (e.g. ("", "") for an empty choice). */
	public static ComboxStringBuilder newInstance(String value, String caption) {
		ComboxStringBuilder builder = new ComboxStringBuilder();
		builder.addItem(value, caption);
		return builder;
	}

	public void addItem(String value, String caption) {
		if (items.length() > 0) {
			items.append(';');
		}
		items.append(value).append(',').append(caption);
	}

	/** With showValue the caption is written after the value ("value,value caption"). */
	public void addItem(String value, String caption, boolean showValue) {
		addItem(value, showValue ? value + " " + caption : caption);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
