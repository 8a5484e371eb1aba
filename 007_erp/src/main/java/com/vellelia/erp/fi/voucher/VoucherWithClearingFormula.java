/*
 * Saves a manually entered voucher and, when open items were selected, clears them in the same
 * step. The header is built by GeneralVoucherGenerator and then overwritten with the bill's own
 * period, numbers and texts. Each detail row is copied column by column, and any linked commercial
 * draft moves to its next status. Without open item selections the voucher is saved directly.
 * Otherwise VoucherClearFunction takes over, with a clearing method chosen from the open item
 * account type.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.billentity.EBM_CommercialDraftHead;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherWithClearing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class VoucherWithClearingFormula extends EntityContextAction{

	public VoucherWithClearingFormula(RichDocumentContext context) {
		super(context);
	}

	public void save() throws Throwable {
		FI_VoucherWithClearing bill = FI_VoucherWithClearing.parseEntity(this._context);

		// 生成凭证主表数据
		GeneralVoucherGenerator voucherGen = new GeneralVoucherGenerator(this._context);
		Long companyCodeID = bill.getCompanyCodeID();
		Long voucherTypeID = bill.getVoucherTypeID();
		Long documentDate = bill.getDocumentDate();
		Long postingDate = bill.getPostingDate();
		Long exchangeRateDate = bill.getExchangeRateDate();
		Long currencyID = bill.getCurrencyID();
		voucherGen.makeVchHead("FI_VoucherWithClearing", companyCodeID, voucherTypeID, documentDate, postingDate, exchangeRateDate, currencyID,
				bill.getFirstExchangeRate());
		FI_Voucher fi_Voucher = voucherGen.getFIVoucher();
		// The user-entered fiscal period, document number, type number and total number replace
		// the generator's values on the header.
		fi_Voucher.setFiscalPeriod(bill.getFiscalPeriod());
		
		fi_Voucher.setDocumentNumber(bill.getDocumentNumber());
		fi_Voucher.setTypeNumber(bill.getTypeNumber());
		fi_Voucher.setTotalNumber(bill.getTotalNumber());
		fi_Voucher.setReferDocNo(bill.getReferDocNo());
		fi_Voucher.setPageNumber(bill.getPageNumber());
		fi_Voucher.setHeaderText(bill.getHeaderText());
		// CopyControl maps row 0 of the bill's head table onto the voucher head under the
		// FI_VoucherWithClearing mapping.
		CopyControl.copyValue(this._context, bill.efi_voucherHead().getDataTable(), 0, "FI_VoucherWithClearing", fi_Voucher.efi_voucherHead(),
				"EFI_VoucherHead");

		// 给凭证行表赋值

		List<EFI_VoucherDtl_Entry> fi_voucherDtl_Entrys = bill.efi_voucherDtl_Entrys();
		if (fi_voucherDtl_Entrys != null && fi_voucherDtl_Entrys.size() > 0) {
		    // Each entry's getDataTable is read at row i, the entry's position in the list, so i
		    // must advance exactly once per entry.
		    int i = 0;
			for (EFI_VoucherDtl_Entry entry : fi_voucherDtl_Entrys) {
				DataTable dataTable = entry.getDataTable();
				this.fillVoucherEntry(voucherGen, dataTable, i, bill);
						
				i++;
				// 处理汇票状态
				if (entry.getCommercialDraftSOID() > 0L) {
					EBM_CommercialDraftHead head = EBM_CommercialDraftHead.load(_context, entry.getCommercialDraftSOID());
					String draftStatus = head.getDraftStatus();
					// Draft status 101 or 121 becomes 102, and 103 becomes 104. Any other status
					// is left alone, and each changed draft is saved on its own.
					if ("101".equalsIgnoreCase(draftStatus)
							|| "121".equalsIgnoreCase(draftStatus)) {
						head.setDraftStatus("102");
						save(head, "BM_CommercialDraft");
					}
					if ("103".equalsIgnoreCase(draftStatus))
					{
						head.setDraftStatus("104");
						save(head, "BM_CommercialDraft");
					}
				}
			}

		}
		List<EFI_OpenItemSelectDtl> openItemSelectDtlList = bill.efi_openItemSelectDtls();
		// Without open item selections the document is marked as manual through IS_MANUALLY_DOC
		// and saved as a plain voucher.
		if (openItemSelectDtlList == null || openItemSelectDtlList.size() == 0) {
			this._context.setPara("IS_MANUALLY_DOC", 1);
			// 非清账保存
			voucherGen.saveVoucher(0);
			this._context.setPara("LastDocumentNumber",fi_Voucher.getDocumentNumber());
		}else{ 
			int isStandard = TypeConvertor.toInteger(bill.getIsStandard());
			// 清账值和保存
			String text = ERPStringUtil.formatMessage(this.getEnv(), "带结算清账");
			String clearingMethod = "AccountClear";
			// Account type D maps to CustomerClear and K maps to VendorClear. Any other value,
			// including empty, uses AccountClear.
			if("D".equalsIgnoreCase(bill.getOpenItemAccountType())){
				clearingMethod = "CustomerClear";
			}else if("K".equalsIgnoreCase(bill.getOpenItemAccountType())){
				clearingMethod = "VendorClear";
			}
			// Only an IsStandard value of 2 leaves the voucher unflagged as a clearing document.
			fi_Voucher.setIsClearingDocument((isStandard==2)?0:1);
			// 清账业务模块 UMBUCHNG
			ClearingFactor factor = new ClearingFactor("",clearingMethod,"UMBUCHNG",companyCodeID,fi_Voucher.getLedgerID(),currencyID,postingDate, bill.getFiscalYear(), bill.getFiscalPeriod(), null, null, bill.getHeaderText());
			new VoucherClearFunction(this._context).clearVoucherDtl(factor, voucherGen, openItemSelectDtlList, text, isStandard, false);
			// The document number is read after the clearing call, so it is whatever that call
			// left on the header.
			this._context.setPara("LastDocumentNumber",fi_Voucher.getDocumentNumber());
		}
		
	}
	/**
	 * Copies one detail row into a new voucher line. Key columns (OID, SOID, POID), "Assist_"
	 * columns and "_NODB" columns are not copied. After that, two CopyControl passes apply the
	 * header mapping and then the row mapping, so a value set by a later pass replaces one set
	 * earlier for the same field.
	 */
	private void fillVoucherEntry(GeneralVoucherGenerator voucherGen, DataTable dataTable, int row, FI_VoucherWithClearing bill) throws Throwable{
		EFI_VoucherDtl_Entry entry = voucherGen.getFIVoucher().newEFI_VoucherDtl_Entry();
		int columnCount = dataTable.getMetaData().getColumnCount();
		for (int j = 0; j < columnCount; j++) {
			String columnKey = dataTable.getMetaData().getColumnInfo(j).getColumnKey();
			if ("OID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			if ("SOID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			if ("POID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			if (columnKey.startsWith("Assist_")) {
				continue;
			}
			if (columnKey.endsWith("_NODB")) {
				continue;
			}
			entry.valueByColumnName(columnKey, dataTable.getObject(row, columnKey));

		}
		CopyControl.copyValue(this._context, bill.efi_voucherHead().getDataTable(), 0, "FI_VoucherWithClearing", entry,
				"EFI_VoucherDtl_Entry");
		CopyControl.copyValue(this._context, dataTable, row, "FI_VoucherWithClearing", entry, "EFI_VoucherDtl_Entry");
	}
}
