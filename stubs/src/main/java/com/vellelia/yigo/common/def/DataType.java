/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.def;

/**
 * Codes of the column data types, as the project's code compares them (1001 integer ... 1010 long).
 */
public class DataType {
	public static final int INT = 1001;
	public static final int STRING = 1002;
	public static final int DATE = 1003;
	public static final int DATETIME = 1004;
	public static final int NUMERIC = 1005;
	public static final int DOUBLE = 1006;
	public static final int FLOAT = 1007;
	public static final int BINARY = 1008;
	public static final int BOOLEAN = 1009;
	public static final int LONG = 1010;
	public static final int TEXT = 1011;
	public static final int CLOB = 1012;

	public static String toString(int type) {
		switch (type) {
		case INT:
			return "Integer";
		case STRING:
			return "Varchar";
		case DATE:
			return "Date";
		case DATETIME:
			return "DateTime";
		case NUMERIC:
			return "Numeric";
		case DOUBLE:
			return "Double";
		case FLOAT:
			return "Float";
		case BINARY:
			return "Binary";
		case BOOLEAN:
			return "Boolean";
		case LONG:
			return "Long";
		case TEXT:
			return "Text";
		case CLOB:
			return "Clob";
		default:
			return String.valueOf(type);
		}
	}

	public static String toString(Object type) {
		return type == null ? "" : toString(Integer.parseInt(type.toString()));
	}

	public static int parse(String s) {
		for (int type = INT; type <= CLOB; type++) {
			if (toString(type).equalsIgnoreCase(s)) {
				return type;
			}
		}
		return -1;
	}
}
