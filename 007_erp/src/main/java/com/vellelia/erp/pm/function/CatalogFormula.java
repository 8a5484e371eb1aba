/*
 * Handles a change to a catalog code group field on the current document row, and optionally to a
 * catalog code field under that group. The typed codes are checked against the catalog group and
 * code tables and set to upper case. Their short-text fields are filled and the group's SOID is
 * stored. The shorter overloads call the six-argument version with setNULLOnError false. The
 * three-argument one passes blank second-code keys, so only the group is checked.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EQM_CatalogTypeCode;
import com.vellelia.erp.billentity.EQM_CatalogTypeCodeGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class CatalogFormula extends EntityContextAction {

	public CatalogFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void onCatalogChanged(String groupSOIDKey, String fld1, String fld1ShortTextKey, String fld2, String fld2ShortTextKey) throws Throwable {
		onCatalogChanged(groupSOIDKey, fld1, fld1ShortTextKey, fld2, fld2ShortTextKey, false);
	}
	
	public void onCatalogChanged(String groupSOIDKey, String catalogKey, String shortTextKey) throws Throwable {
		onCatalogChanged(groupSOIDKey, catalogKey, shortTextKey, "", "", false);
	}
	
	public void onCatalogChanged(String groupSOIDKey, String fld1, String fld1ShortTextKey, 
		String fld2, String fld2ShortTextKey, boolean setNULLOnError) throws Throwable {
		RichDocument doc = this.getDocument();
		IDLookup idlookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey1 = idlookup.getTableKeyByFieldKey(fld1);
		// Every read and write below uses this bookmark, the current row of the table that owns
		// fld1, so fld2 and groupSOIDKey must sit on that same row.
		int bookMark = doc.getCurrentBookMark(tableKey1);
		String FD1 = TypeConvertor.toString(doc.getValue(fld1, bookMark)).toUpperCase();
		Long groupSOID = TypeConvertor.toLong(doc.getValue(groupSOIDKey, bookMark));
		boolean isBuildingCode = false;
		if(!StringUtil.isBlankOrNull(fld2)) {
			isBuildingCode = true;
		}
		// A blank group code clears its short text and the dependent code and text, so no stale
		// description remains. The group SOID is reset to 0 only when setNULLOnError is true.
		if(StringUtil.isBlankOrNull(FD1)) {
			if(!StringUtil.isBlankOrNull(fld1ShortTextKey)) {
				doc.setValueNoChanged(fld1ShortTextKey, bookMark, "");
			}
			if(setNULLOnError) {
				doc.setValueNoChanged(groupSOIDKey, bookMark, 0L);
			}
			if(isBuildingCode) {
				doc.setValueNoChanged(fld2, bookMark, "");
				doc.setValueNoChanged(fld2ShortTextKey, bookMark, "");
			}
		} else {
			// Looks up the group by the current groupSOID and the upper-cased code. For example, a
			// typed "ab" is searched and written back as "AB". A miss raises message
			// CATALOGFORMULA001 with the code.
			EQM_CatalogTypeCodeGroup Grp = EQM_CatalogTypeCodeGroup.loader(_context).SOID(groupSOID).CatalogCodeGroup(FD1).load();
			if(Grp==null) {
				MessageFacade.throwException("CATALOGFORMULA001", new Object[] {FD1});
			} else {
				doc.setValueNoChanged(fld1, bookMark, FD1);
				if(!StringUtil.isBlankOrNull(fld1ShortTextKey)) {
					doc.setValueNoChanged(fld1ShortTextKey, bookMark, Grp.getShortText());
				}
			}
			if(isBuildingCode) {
				String FieldValue = TypeConvertor.toString(doc.getValue(fld2, bookMark)).toUpperCase();
				if(StringUtil.isBlankOrNull(FieldValue)) {
					doc.setValueNoChanged(fld2ShortTextKey, bookMark, "");
				} else {
					// The code is searched only under the found group's OID, so a code that exists
					// only in another group ends in message CATALOGFORMULA002.
					EQM_CatalogTypeCode Code = EQM_CatalogTypeCode.loader(_context).
						POID(Grp.getOID()).CatalogCode(FieldValue).load();
					if(Code==null) {
						MessageFacade.throwException("CATALOGFORMULA002", new Object[] {FieldValue});
					} 
					doc.setValueNoChanged(fld2, bookMark, Code.getCatalogCode());
					doc.setValueNoChanged(fld2ShortTextKey, bookMark, Code.getShortText());
				}
			}
			// This is written last, so the stored group SOID matches the group just validated
			// above.
			doc.setValueNoChanged(groupSOIDKey, bookMark, Grp.getSOID());
		}
		
	}

}
