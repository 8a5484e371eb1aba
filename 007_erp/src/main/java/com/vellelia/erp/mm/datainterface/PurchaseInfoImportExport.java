/*
 * Builds the purchase info record document for one import row. It joins the vendor with the
 * material, or with the material group when the material is empty, to form a record code. It then
 * loads the existing record with that code, or creates a new document of the requested form when
 * there is none.
 */
package com.vellelia.erp.mm.datainterface;

import com.alibaba.excel.util.StringUtils;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.io.handler.gendocinterface.IGenDocInterface;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Map;

public class PurchaseInfoImportExport extends IGenDocInterface {

	@Override
	public RichDocument genDocByUniFieldInfo(RichDocumentContext _context, String formKey, Map<String, String> fieldInfo) throws Throwable {
		String vendorId = TypeConvertor.toString(fieldInfo.get("VendorID"));
		String materialCode = TypeConvertor.toString(fieldInfo.get("MaterialID"));
		String materialGroupCode = TypeConvertor.toString(fieldInfo.get("Ass_MaterialGroupID"));
		String infoRecodeCode = null;
		// Material takes precedence over material group. For example, VendorID "V1" with an empty
		// MaterialID and group "G2" gives the code "V1_G2".
		if (!StringUtils.isEmpty(materialCode)) {
			infoRecodeCode = materialCode;
		} else {
			infoRecodeCode = materialGroupCode;
		}
		infoRecodeCode = vendorId + "_" + infoRecodeCode;
		RichDocument rd = this.loadOrCreateDocument(_context, formKey, infoRecodeCode);
		return rd;
	}

	private RichDocument loadOrCreateDocument(RichDocumentContext _context, String formKey, String infoRecodeCode) throws Throwable {
		RichDocument rd = null;
		// A hit loads the full record by its OID, so the import edits that record instead of
		// creating a second one with the same code.
		EMM_PurchaseInfoRecordHead infoRecodeHead = EMM_PurchaseInfoRecordHead.loader(_context).Code(infoRecodeCode).load();
		if (infoRecodeHead != null) {
			MM_PurchaseInfoRecord infoRecord = MM_PurchaseInfoRecord.load(_context, infoRecodeHead.getOID());
			rd = infoRecord.document;
		} else {
			rd = MidContextTool.newDocument(_context, formKey);
		}

		return rd;
	}

	@Override
	public RichDocument genNoDBFieldByDoc(RichDocument _document) throws Throwable {
		return null;
	}

}
