/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.struct.document;

import com.vellelia.yigo.struct.document.Document;

/**
 * The total row count of a paged table of a document, kept in the document's expand data.
 */
public class TotalRowCountUtil {
	public static void setRowCount(Document document, String tableKey, int rowCount) {
		document.putExpandData(tableKey + "_TotalRowCount", rowCount);
	}
}
