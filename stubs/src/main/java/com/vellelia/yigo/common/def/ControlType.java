/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Control types of form components and grid cells: codes, and their names as the metadata writes them.
 */
public class ControlType {
	public static final int LABEL = 209;
	public static final int TEXTEDITOR = 215;
	public static final int TEXTAREA = 246;
	public static final int NUMBEREDITOR = 210;
	public static final int DATEPICKER = 205;
	public static final int UTCDATEPICKER = 254;
	public static final int MONTHPICKER = 284;
	public static final int TIMEPICKER = 285;
	public static final int DICT = 206;
	public static final int DYNAMICDICT = 241;
	public static final int COMPDICT = 207;
	public static final int COMBOBOX = 204;
	public static final int CHECKLISTBOX = 202;
	public static final int CHECKBOX = 201;
	public static final int RADIOBUTTON = 213;
	public static final int BUTTON = 200;
	public static final int TEXTBUTTON = 214;
	public static final int HYPERLINK = 211;
	public static final int DROPDOWNBUTTON = 290;
	public static final int HOVERBUTTON = 291;
	public static final int PASSWORDEDITOR = 225;
	public static final int IMAGE = 239;
	public static final int ICON = 238;
	public static final int RICHEDITOR = 237;
	public static final int SEPARATOR = 226;
	public static final int WEBBROWSER = 245;
	public static final int GRID = 217;
	public static final int LISTVIEW = 216;
	public static final int TABLEVIEW = 264;
	public static final int POPVIEW = 266;
	public static final int CAROUSEL = 292;
	public static final int BPMGRAPH = 293;
	public static final int CUSTOM = 294;
	public static final int DYNAMIC = 295;

	/** the names of the codes above, in the same order */
	static final String[] NAMES = { "Label", "TextEditor", "TextArea", "NumberEditor", "DatePicker", "UTCDatePicker", "MonthPicker", "TimePicker", "Dict", "DynamicDict", "CompDict", "ComboBox", "CheckListBox", "CheckBox", "RadioButton", "Button", "TextButton", "HyperLink", "DropdownButton", "HoverButton", "PasswordEditor", "Image", "Icon", "RichEditor", "Separator", "WebBrowser", "Grid", "ListView", "TableView", "PopView", "Carousel", "BPMGraph", "Custom", "Dynamic" };
	static final int[] CODES = { LABEL, TEXTEDITOR, TEXTAREA, NUMBEREDITOR, DATEPICKER, UTCDATEPICKER, MONTHPICKER, TIMEPICKER, DICT, DYNAMICDICT, COMPDICT, COMBOBOX, CHECKLISTBOX, CHECKBOX, RADIOBUTTON, BUTTON, TEXTBUTTON, HYPERLINK, DROPDOWNBUTTON, HOVERBUTTON, PASSWORDEDITOR, IMAGE, ICON, RICHEDITOR, SEPARATOR, WEBBROWSER, GRID, LISTVIEW, TABLEVIEW, POPVIEW, CAROUSEL, BPMGRAPH, CUSTOM, DYNAMIC };

	/** The code of a name (any letter case); -1 for an unknown name. */
	public static int parse(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return CODES[i];
			}
		}
		return -1;
	}

	public static String toString(int type) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == type) {
				return NAMES[i];
			}
		}
		return String.valueOf(type);
	}
}
