/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The user's variants (saved layouts) of a form's grids. A variant's name starts with its kind:
 * "GridSetting_formKey_gridKey". The host keeps variants for its client, which is not part of this stand-in:
 * none is stored, so none is found.
 */
public class VariantUtil {
	private static final String SEPARATOR = "_";

	public static String genGridVariantPrefix(EVariantType type, String formKey, String gridKey) {
		return type.name() + SEPARATOR + formKey + SEPARATOR + gridKey;
	}

	public static EVariantType getVariantTypeByPrefix(String name) {
		for (EVariantType type : EVariantType.values()) {
			if (name != null && name.startsWith(type.name() + SEPARATOR)) {
				return type;
			}
		}
		return null;
	}

	public static String getUserVariant(RichDocumentContext context, String formKey, String listID, String gridName,
			String status, boolean onlyPrivate) throws Throwable {
		return null;
	}

	public static DataTable genGridSettingTable(RichDocumentContext context, String variant, String hiddenColumns)
			throws Throwable {
		return null;
	}

	public static void saveVariantContent(RichDocumentContext context, String formKey, EVariantType type,
			String gridName, String listID, String userID, String content, boolean isDefault) throws Throwable {
	}

	public static String getVariantNames(RichDocumentContext context, String formKey) throws Throwable {
		return "";
	}

	public static String getCurrentVariantName(RichDocumentContext context, String formKey) throws Throwable {
		return "";
	}

	public static boolean existVariantName(RichDocumentContext context, String formKey, String variantName)
			throws Throwable {
		return false;
	}

	public static void removeOneVariant(RichDocumentContext context, String formKey, String variantName)
			throws Throwable {
	}

	public static void removeAllVariant(RichDocumentContext context, String formKey) throws Throwable {
	}
}
