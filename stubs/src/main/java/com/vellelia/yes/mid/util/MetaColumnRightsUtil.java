/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Which columns of a form fall under dictionary rights. The host's rights subsystem is not part of this
 * stand-in, so no column needs rights and none is a rights-controlled dynamic dictionary.
 */
public class MetaColumnRightsUtil {
	public static List<String> getItemKey(MetaColumn metaColumn, String formKey, String tableKey, DataTable dataTable)
			throws Throwable {
		return new ArrayList<String>();
	}

	public static boolean isNeedRight(MetaColumn metaColumn, String formKey, String tableKey, DataTable dataTable)
			throws Throwable {
		return false;
	}

	public static boolean isDynamicComponent(String formKey, String tableKey, String columnKey) throws Throwable {
		return false;
	}

	public static String getDynamicComponentRefKey(String formKey, String tableKey, String columnKey) throws Throwable {
		return null;
	}

	public static String getColumnKeyOfDynamicComponent(String formKey, String refKey) throws Throwable {
		return null;
	}
}
