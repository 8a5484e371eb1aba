/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Control types of form components and grid cells: codes, and their names as the metadata writes them.
 */
public class ControlType {
	public static final int LABEL = 200;
	public static final int TEXTEDITOR = 201;
	public static final int TEXTAREA = 202;
	public static final int NUMBEREDITOR = 203;
	public static final int DATEPICKER = 204;
	public static final int UTCDATEPICKER = 205;
	public static final int MONTHPICKER = 206;
	public static final int TIMEPICKER = 207;
	public static final int DICT = 208;
	public static final int DYNAMICDICT = 209;
	public static final int COMPDICT = 210;
	public static final int COMBOBOX = 211;
	public static final int CHECKLISTBOX = 212;
	public static final int CHECKBOX = 213;
	public static final int RADIOBUTTON = 214;
	public static final int BUTTON = 215;
	public static final int TEXTBUTTON = 216;
	public static final int HYPERLINK = 217;
	public static final int DROPDOWNBUTTON = 218;
	public static final int HOVERBUTTON = 219;
	public static final int PASSWORDEDITOR = 220;
	public static final int IMAGE = 221;
	public static final int ICON = 222;
	public static final int RICHEDITOR = 223;
	public static final int SEPARATOR = 224;
	public static final int WEBBROWSER = 225;
	public static final int GRID = 226;
	public static final int LISTVIEW = 227;
	public static final int TABLEVIEW = 228;
	public static final int POPVIEW = 229;
	public static final int CAROUSEL = 230;
	public static final int BPMGRAPH = 231;
	public static final int CUSTOM = 232;
	public static final int DYNAMIC = 233;

	static final String[] NAMES = { "Label", "TextEditor", "TextArea", "NumberEditor", "DatePicker", "UTCDatePicker", "MonthPicker", "TimePicker", "Dict", "DynamicDict", "CompDict", "ComboBox", "CheckListBox", "CheckBox", "RadioButton", "Button", "TextButton", "HyperLink", "DropdownButton", "HoverButton", "PasswordEditor", "Image", "Icon", "RichEditor", "Separator", "WebBrowser", "Grid", "ListView", "TableView", "PopView", "Carousel", "BPMGraph", "Custom", "Dynamic" };

	/** The code of a name (any letter case); -1 for an unknown name. */
	public static int parse(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return LABEL + i;
			}
		}
		return -1;
	}

	public static String toString(int type) {
		int i = type - LABEL;
		return i >= 0 && i < NAMES.length ? NAMES[i] : String.valueOf(type);
	}
}
