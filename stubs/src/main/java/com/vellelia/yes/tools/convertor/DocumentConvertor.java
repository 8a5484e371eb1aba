/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.convertor;

import com.vellelia.yigo.common.util.TypeConvertor;

public class DocumentConvertor {

	/** the value as the Java type of the data type (a DataType number) */
	public static Object convert(Object value, int dataType) {
		return TypeConvertor.toDataType(dataType, value);
	}
}
