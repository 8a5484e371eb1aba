/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

public class FieldLocationUtil {
	/** The location of the field in the document's form at the row of the given bookmark. */
	public static FieldLocation getFieldLocation(RichDocument document, String fieldKey, int bookmark) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		return new FieldLocation(lookup.getTableKeyByFieldKey(fieldKey), lookup.getColumnKeyByFieldKey(fieldKey), bookmark);
	}
}
