/*
 * Runs invoice recognition and invoice verification for the FI_InvoiceIdentification document
 * through an OCRAPI implementation chosen by interface type code. invoiceIdentification resolves
 * the uploaded attachment inside the attachment directory and rejects content already recorded. It
 * then sends the Base64 content for recognition and appends one grid row per returned OID, with
 * the form and main table of each OID looked up from metadata. checkRealVoucher and
 * singleBillCheckRealVoucher both go through checkRealVoucherWithApi. validFileRepeat and
 * validFileRepeat4Expense share the same content-digest lookup: the first throws on a match, the
 * second returns the matches' SourceOIDs.
 */
package com.vellelia.erp.fi.ocr;

import com.vellelia.erp.billentity.EFI_InterfaceType;
import com.vellelia.erp.billentity.EFI_InvoiceIdentification;
import com.vellelia.erp.billentity.EFI_InvoiceType;
import com.vellelia.erp.billentity.EFI_OCRResultRecord;
import com.vellelia.erp.billentity.FI_InvoiceIdentification;
import com.vellelia.erp.billentity.FI_OCRResultRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.ocr.api.constant.OCRConstant;
import com.vellelia.erp.fi.ocr.api.ocrType.OCRAPI;
import com.vellelia.erp.fi.ocr.api.ocrType.OCRApiFactory;
import com.vellelia.erp.fi.ocr.http.Base64Util;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ByteUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class InvoiceIdentification extends EntityContextAction {

	public InvoiceIdentification(RichDocumentContext context) {
		super(context);
	}

	public void invoiceIdentification() throws Throwable {

		RichDocument doc = this.getDocument();
		FI_InvoiceIdentification billEntity = FI_InvoiceIdentification.parseDocument(doc);

		String FilePath = billEntity.getFilePath();
		Long InterfaceTypeID = billEntity.getInterfaceTypeID();

		EFI_InterfaceType oEFI_InterfaceType = EFI_InterfaceType.load(this.getMidContext(), InterfaceTypeID);
		String InterfaceTypeCode = oEFI_InterfaceType.getCode();
		// The attachment path comes from the context parameter "FilePath", while the bill's own
		// FilePath field is passed unchanged to identifyVoucher as a separate argument.
		String filePath = TypeConvertor.toString(this.getMidContext().getPara("FilePath"));
		String absoluteFilePath = resolveAttachmentPath(
				AttachmentUtil.getAttachDataPath(FI_InvoiceIdentification.class.getSimpleName(),
						getMidContext().getMetaFactory()),
				filePath);

		String fileContentBase64 = Base64Util.fileToBase64(absoluteFilePath);

		// The duplicate check throws before the OCR call, so content that was already recorded
		// never reaches the recognition interface.
		validFileRepeat(absoluteFilePath);

		OCRAPI api = OCRApiFactory.getOCRApi(InterfaceTypeCode, getMidContext());
		List<Long> identifyVoucher = api.identifyVoucher(fileContentBase64, FilePath, absoluteFilePath);// 发票识别

		// 没有识别结果则直接返回
		if (identifyVoucher == null || identifyVoucher.isEmpty()) {
			return;
		}

		// Rows are appended to the grid already in the document, so earlier rows stay in place.
		DataTable invoiceIdentificationDT = doc.get("EFI_InvoiceIdentification");
		IMetaFactory mFactory = this.getMidContext().getMetaFactory();
		for (Long oOID : identifyVoucher) {

			// Each recognised OID is matched to its attachment record by PBillID, and the form key
			// read from that row names the form whose main table holds the invoice.
			String FormKey = this.getResultSet(
					new SqlString().append("select OID,PFormKey from EGS_AttachMent where PBillID = ").appendPara(oOID))
					.getString("PFormKey");
			String TableKey = mFactory.getMetaForm(FormKey).getDataSource().getDataObject().getMainTableKey();

			SqlString sql = new SqlString();
			// The table name is taken from form metadata and concatenated into the SQL, while the
			// OID is bound as a parameter.
			sql.append("select DocumentNumber,InvoiceTypeID, oid from ", TableKey, " where oid = ").appendPara(oOID);
			DataTable resultSet = this.getResultSet(sql);

			invoiceIdentificationDT.append();
			invoiceIdentificationDT.setObject("OID", resultSet.getLong("OID"));
			invoiceIdentificationDT.setObject("DocumentNumber", resultSet.getString("DocumentNumber"));
			invoiceIdentificationDT.setObject("FormKey", FormKey);
			invoiceIdentificationDT.setObject("InvoiceTypeID", resultSet.getLong("InvoiceTypeID"));
		}
		// Storing the table back and flagging it dirty makes the framework treat the appended rows
		// as changed data.
		doc.setDataTable("EFI_InvoiceIdentification", invoiceIdentificationDT);
		doc.addDirtyTableFlag("EFI_InvoiceIdentification");

		MessageFacade.push("INVOICEIDENTIFICATION002");

		return;
	}

	/**
	 * Joins baseDir and filePath, canonicalises both, and rejects any target outside the base.
	 * Path.startsWith compares whole name elements: with base /data/att, "../etc/x" resolves to
	 * /data/etc/x and throws, and a sibling /data/att2/x also throws.
	 */
	private static String resolveAttachmentPath(String baseDir, String filePath) throws IOException {
		String path = baseDir + File.separator + filePath;
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IllegalArgumentException("Invalid file path: " + filePath);
		}
		// Returns the joined, non-canonical path; canonical forms are used only for the check.
		return path;
	}

	/**
	 * 即时校验发票是否真票
	 * 
	 * @throws Throwable
	 */
	public void checkRealVoucher() throws Throwable {

		RichDocument doc = this.getDocument();
		FI_InvoiceIdentification billEntity = FI_InvoiceIdentification.parseDocument(doc);

		Long InterfaceTypeID = billEntity.getInterfaceTypeID();
		EFI_InterfaceType oEFI_InterfaceType = EFI_InterfaceType.load(this.getMidContext(), InterfaceTypeID);
		String InterfaceTypeCode = oEFI_InterfaceType.getCode();

		// One OCRAPI instance, chosen from the bill's interface type, is shared by every selected
		// row.
		OCRAPI api = OCRApiFactory.getOCRApi(InterfaceTypeCode, getMidContext());

		for (EFI_InvoiceIdentification oEFI_InvoiceIdentification : billEntity.efi_invoiceIdentifications()) {
			// Rows with SelectField 0 are skipped; every other row is verified using its OID and
			// its invoice type's code.
			if (oEFI_InvoiceIdentification.getSelectField() == 0) {// 选中则验票,没选中则不验票
				continue;
			}

			Long OID = oEFI_InvoiceIdentification.getOID();
			EFI_InvoiceType oEFI_InvoiceType = oEFI_InvoiceIdentification.getInvoiceType();
			String InvoiceTypeCode = oEFI_InvoiceType.getCode();

			checkRealVoucherWithApi(OID, api, InvoiceTypeCode);

		}

		MessageFacade.push("INVOICEIDENTIFICATION003");
		return;

	}

	/**
	 * Passes a null api, so verification always uses the fallback interface type rather than any
	 * interface chosen on a bill.
	 */
	public void singleBillCheckRealVoucher(Long oid, Long invoiceTypeID) throws Throwable {
		// 单张单据查验
		EFI_InvoiceType oInu = EFI_InvoiceType.load(this.getMidContext(), invoiceTypeID);
		checkRealVoucherWithApi(oid, null, oInu.getCode());
		MessageFacade.push("INVOICEIDENTIFICATION003");
	}

	private void checkRealVoucherWithApi(Long OID, OCRAPI api, String InvoiceTypeCode) throws Throwable {
		if (api == null) {
			// The fallback is the static OCR_Type of OCRConstant.RuiZhenAPI.
			api = OCRApiFactory.getOCRApi(OCRConstant.RuiZhenAPI.OCR_Type, getMidContext());
		}

		api.checkRealVoucher(OID, InvoiceTypeCode);// 查验真票
	}

	/**
	 * 校验文件是否重复
	 * 
	 * @param absoluteFilePath
	 * @throws Throwable
	 */
	public void validFileRepeat(String absoluteFilePath) throws Throwable {
		File file = new File(absoluteFilePath);
		// The file is read as UTF-8 text, and the string that ByteUtil.security2HexString derives
		// from it is matched against FileContentMD5 of stored result records.
		String content = FileUtils.readFileToString(file, "utf-8");
		String FileContentMD5 = ByteUtil.security2HexString(content);

		List<EFI_OCRResultRecord> oEFI_OCRResultRecords = EFI_OCRResultRecord.loader(getMidContext())
				.FileContentMD5(FileContentMD5).loadList();

		if (oEFI_OCRResultRecords != null && oEFI_OCRResultRecords.size() > 0) {
			EFI_OCRResultRecord oEFI_OCRResultRecord = oEFI_OCRResultRecords.get(0);
			// Only the first matching record's DocumentNumber goes into the
			// INVOICEIDENTIFICATION001 message.
			String InvoiceNO = oEFI_OCRResultRecord.getDocumentNumber();
			MessageFacade.throwException("INVOICEIDENTIFICATION001", new Object[] { InvoiceNO });
		}

	}

	/**
	 * Uses the same digest lookup as validFileRepeat but never throws on a match. It returns the
	 * SourceOID of every matching record, or an empty list when there is none.
	 */
	public List<Long> validFileRepeat4Expense(String absoluteFilePath) throws Throwable {
		List<Long> list = new ArrayList<Long>();
		File file = new File(absoluteFilePath);
		String content = FileUtils.readFileToString(file, "utf-8");
		String FileContentMD5 = ByteUtil.security2HexString(content);

		List<EFI_OCRResultRecord> oEFI_OCRResultRecords = EFI_OCRResultRecord.loader(getMidContext())
				.FileContentMD5(FileContentMD5).loadList();
		if (oEFI_OCRResultRecords != null && oEFI_OCRResultRecords.size() > 0) {
			for (EFI_OCRResultRecord record : oEFI_OCRResultRecords) {

				list.add(record.getSourceOID());
			}

			return list;
		}

		return list;
	}

	/**
	 * 删除识别结果记录
	 * 
	 * @param SourceOID
	 * @throws Throwable
	 */
	public void deleteOCRResultRecord(Long SourceOID) throws Throwable {

		// Loads the result record by SourceOID and deletes it.
		FI_OCRResultRecord load = FI_OCRResultRecord.loader(getMidContext()).SourceOID(SourceOID).load();
		delete(load);

	}

}
