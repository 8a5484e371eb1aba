/*
 * Runs OCR recognition and authenticity checks for invoice attachments on the invoice
 * identification form. invoiceIdentification resolves the uploaded file inside the form's
 * attachment directory and rejects a file whose content digest already has an OCR result record.
 * It then sends the file to the API chosen by the header's interface type and appends one detail
 * row per returned source document. The check methods delegate per-invoice verification to an
 * OCRAPI, and the remaining helpers look up or delete OCR result records by content digest or
 * source OID.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class InvoiceIdentification extends EntityContextAction {

	public InvoiceIdentification(RichDocumentContext context) {
		super(context);
	}

	public void invoiceIdentification() throws Throwable {
		RichDocument richDocument = getDocument();
		FI_InvoiceIdentification invoiceIdentification = FI_InvoiceIdentification.parseDocument(richDocument);
		String originalFileName = invoiceIdentification.getFilePath();// 原始文件名
		Long interfaceTypeID = invoiceIdentification.getInterfaceTypeID();
		EFI_InterfaceType interfaceType = EFI_InterfaceType.load(getMidContext(), interfaceTypeID);
		String interfaceTypeCode = interfaceType.getCode();// OCR接口类型
		
		// FilePath is a request parameter holding the attachment's path relative to the form's
		// attachment data directory.
		String filePathKey = TypeConvertor.toString(getMidContext().getPara("FilePath"));//附件名称路径	
		String attachDataPath = AttachmentUtil.getAttachDataPath("FI_InvoiceIdentification",getMidContext().getMetaFactory());
		String attachNameAndPath = attachDataPath + File.separator + filePathKey;
		// Both paths are canonicalised before the prefix test, so a key such as ../other resolves
		// outside the base directory and raises IllegalArgumentException before the file is read.
		File attachBaseDir = new File(attachDataPath + File.separator).getCanonicalFile();
		File attachFile = new File(attachNameAndPath).getCanonicalFile();
		if (!attachFile.toPath().startsWith(attachBaseDir.toPath())) {
			throw new IllegalArgumentException("Invalid file path: " + filePathKey);
		}
		// Despite its name, filePath holds the Base64 text of the file content; the actual path
		// stays in attachNameAndPath.
		String filePath = Base64Util.fileToBase64(attachNameAndPath);

		// 校验文件是否重复上传
		validFileRepeat(attachNameAndPath);
		// 发送识别发票
		OCRAPI ocrapi = OCRApiFactory.getOCRApi(interfaceTypeCode, getMidContext());		
		List<Long> SourceOIDList = ocrapi.identifyVoucher(filePath, originalFileName, attachNameAndPath);
		
		// No recognised documents means no new rows and no confirmation message.
		if (SourceOIDList == null || SourceOIDList.isEmpty()) {
			return;
		}
		
		DataTable dataTable = richDocument.get("EFI_InvoiceIdentification");
		
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		for(Long SourceOID : SourceOIDList) {
			SqlString sqlString = new SqlString();
			// The attachment row whose ParentSOID is the source OID gives the form key, and that
			// form's main table holds the recognised document's number and invoice type.
			sqlString.append("select OID,PFormKey from EGS_AttachMent where ParentSOID = ").appendPara(SourceOID);
			DataTable EGS_AttachMent_Table = getResultSet(sqlString);
			String formKey = EGS_AttachMent_Table.getString("PFormKey");
			String tableKey = metaFactory.getMetaForm(formKey).getDataSource().getDataObject().getMainTableKey();
			
			SqlString findInvoiceType = new SqlString();
			findInvoiceType.append("select DocumentNumber,InvoiceTypeID, oid from ", tableKey, " where oid = ").appendPara(SourceOID);
			DataTable sourceTable = getResultSet(findInvoiceType);
			
			// One detail row is added per source OID, filled from the current row of the source
			// query.
			dataTable.append();
			
			dataTable.setObject("OID", sourceTable.getLong("OID"));
			dataTable.setObject("DocumentNumber", sourceTable.getString("DocumentNumber"));
			dataTable.setObject("FormKey", formKey);
			dataTable.setObject("InvoiceTypeID", sourceTable.getLong("InvoiceTypeID"));
		}
		// The dirty flag records that the detail table was changed by this call.
		richDocument.setDataTable("EFI_InvoiceIdentification", dataTable);
		richDocument.addDirtyTableFlag("EFI_InvoiceIdentification");
		
		// 添加识别发票后确定提示
		MessageFacade.push("INVOICEIDENTIFICATION002");
	}

	/*
	 * 单据体真实性核验，只核验选中的行
	 */
	public void checkRealVoucher() throws Throwable {
		RichDocument richDocument = getDocument();
		FI_InvoiceIdentification invoiceIdentification = FI_InvoiceIdentification.parseDocument(richDocument);
		Long interfaceTypeID = invoiceIdentification.getInterfaceTypeID();
		EFI_InterfaceType interfaceType = EFI_InterfaceType.load(getMidContext(), interfaceTypeID);
		String interfaceTypeCode = interfaceType.getCode();// OCR接口类型

		OCRAPI ocrApi = OCRApiFactory.getOCRApi(interfaceTypeCode, getMidContext());
		List<EFI_InvoiceIdentification> vsn = invoiceIdentification.efi_invoiceIdentifications();
		// Rows with SelectField 0 are skipped; every selected row is checked with the same API
		// built from the header's interface type.
		for (EFI_InvoiceIdentification vs : vsn) {
			if (vs.getSelectField() == 0) {
				continue;
			}
			
			checkRealVoucherByOCR(vs.getOID(),ocrApi,vs.getInvoiceType().getCode());			
		}
		
		MessageFacade.push("INVOICEIDENTIFICATION003");
	}

	//单据头核验发票真伪
	public void singleBillCheckRealVoucher(Long voucherOID,Long invoiceTypeID) throws Throwable {
		EFI_InvoiceType invoiceType = EFI_InvoiceType.load(getMidContext(), invoiceTypeID);
		String invoiceTypeCode = invoiceType.getCode();

		// Passing no API makes checkRealVoucherByOCR fall back to the RuiZhenAPI OCR type instead
		// of an interface type from the form.
		checkRealVoucherByOCR(voucherOID,null,invoiceTypeCode);
		
		MessageFacade.push("INVOICEIDENTIFICATION003");
	}
	
	private void checkRealVoucherByOCR(Long voucherOID,OCRAPI ocrApi,String invoiceTypeCode) throws Throwable {
		// A null API means the caller supplied no interface type, so the RuiZhenAPI OCR_Type
		// constant selects the API.
		if(ocrApi==null) {
			ocrApi = OCRApiFactory.getOCRApi(OCRConstant.RuiZhenAPI.OCR_Type, getMidContext());
		}
		ocrApi.checkRealVoucher(voucherOID,invoiceTypeCode);
	}
	
	public void validFileRepeat(String filePath) throws Throwable {
		/** 校验文件是否重复上传:通过文件内容摘要判定文件是否重复 */
		String msg = FileUtils.readFileToString(new File(filePath), "utf-8");
		// The file is read as UTF-8 text and turned into a hex digest, which is matched against
		// the FileContentMD5 field of stored OCR result records.
		String MD5Str = ByteUtil.security2HexString(msg);

		List<EFI_OCRResultRecord> ocrRecordList = EFI_OCRResultRecord.loader(this.getMidContext()).FileContentMD5(MD5Str)
				.loadList();
		if (ocrRecordList != null && ocrRecordList.size() > 0) {
			// Only the first matching record's document number is reported.
			String docNumber = ocrRecordList.get(0).getDocumentNumber();
			MessageFacade.throwException("INVOICEIDENTIFICATION001", new Object[] { docNumber });
		}
	}
	
	/**
	 * 检查发票（附件）是否重复，返回已识别记录的来源单据OID
	 * @param filePath
	 * @throws Throwable
	 */
	public List<Long> validFileRepeat4Expense(String filePath) throws Throwable {
		/** 校验文件是否重复上传:通过文件内容摘要判定文件是否重复 */
		List<Long> invoiceList = new ArrayList<Long>();
		// Same digest lookup as validFileRepeat, but it collects the source OID of every matching
		// record instead of throwing; both branches return the list, which is empty when nothing
		// matches.
		String msg = FileUtils.readFileToString(new File(filePath), "utf-8");
		String MD5Str = ByteUtil.security2HexString(msg);

		List<EFI_OCRResultRecord> ocrRecordList = EFI_OCRResultRecord.loader(this.getMidContext()).FileContentMD5(MD5Str)
				.loadList();
		if (ocrRecordList != null && ocrRecordList.size()>0) {
			for(EFI_OCRResultRecord ocrRd:ocrRecordList) {
				invoiceList.add(ocrRd.getSourceOID());
			}
			return invoiceList;
		}else {
			return invoiceList;
		}
	}
	
	/**
	 * 删除来源单据对应的识别记录
	 * @param oid
	 * @throws Throwable
	 */
	public void deleteOCRResultRecord(Long oid) throws Throwable {
		// Loads the record whose SourceOID matches and deletes it.
		FI_OCRResultRecord OCRResultRecord = FI_OCRResultRecord.loader(this.getMidContext()).SourceOID(oid).load();
		delete(OCRResultRecord);
	}
}
