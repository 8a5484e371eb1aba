/*
 * Maintains, per company code and cash flow item, a header row in EFI_AnnCashItem that shares its
 * SOID with EFI_AnnCashItemAndAccount detail rows. load finds that SOID, first writing a missing
 * header when only detail rows exist, and then loads the document by it. save restricts the
 * IsAddPLAccountBalance flag across the company's other cash items before saving.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.billentity.FI_AnnCashItemAndAccount;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class AnnCashItemAndAccountDictionaryTreeImpl extends DictionaryTreeImpl {
	public AnnCashItemAndAccountDictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 1.判断是否EFI_AnnCashItem表有值，如果没有值，从EFI_AnnCashItemAndAccount取第一条数据，
	 * 保存到EFI_AnnCashItem生成一个新的单据数据，然后重新加载
	 **/
	@Override
	public void load() throws Throwable {
		Long cashFlowItemID = this.getSelectedID();
		Long companyCodeID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("CompanyCodeID_NODB4Other"));
		FilterMap filterMap = new FilterMap();
		DataTable dataTable = this.getMidContext().getPrepareResultSet(
				"select SOID from EFI_AnnCashItem where CompanyCodeID=? and CashItemID=?",
				new Object[] { companyCodeID, cashFlowItemID });
		// When no header exists but detail rows do, a header row is written with OID and SOID set
		// to the first detail row's SOID, so the loadObject call at the end finds a header for the
		// existing details.
		if (dataTable == null || dataTable.size() == 0) {
			dataTable = this.getMidContext().getPrepareResultSet(
					"select SOID from EFI_AnnCashItemAndAccount where CompanyCodeID=? and CashItemID=?",
					new Object[] { companyCodeID, cashFlowItemID });
			if (dataTable.size() > 0) {
				Long soid = dataTable.getLong(0, "SOID");
				MetaTable metaTable = FI_AnnCashItemAndAccount.metaForm(this.getMidContext())
						.getMetaTable("EFI_AnnCashItem");
				DataTable newDataTable = DataTableUtil.newEmptyDataTable(metaTable);
				int newRow = DocumentUtil.newRow(metaTable, newDataTable);
				newDataTable.setLong(newRow, "OID", soid);
				newDataTable.setLong(newRow, "SOID", soid);
				newDataTable.setLong(newRow, "CompanyCodeID", companyCodeID);
				newDataTable.setLong(newRow, "CashItemID", cashFlowItemID);
				newDataTable.setInt(newRow, "VERID", Integer.valueOf(0));
				newDataTable.setInt(newRow, "DVERID", Integer.valueOf(0));
				// The row is written to the database under the FI_AnnCashItemAndAccount form
				// before the document is loaded, and version columns start at 0.
				MidContextTool.saveDataTableData(getMidContext(), newDataTable, "EFI_AnnCashItem",
						"SOID", "FI_AnnCashItemAndAccount");
			}
		}
		Long oid = 0L;
		// dataTable holds either the header query result or, after the fallback, the detail query
		// result; in both cases row 0's SOID is the document ID, and if neither query finds a row
		// the OID stays 0.
		if (dataTable != null && dataTable.size() > 0) {
			oid = dataTable.getLong(0, "SOID");
		}
		filterMap.setOID(oid);
		MidContextTool.loadObject(this.getMidContext(), filterMap);
	}

	@Override
	public void save() throws Throwable {
		RichDocument richDocument = this.getDocument();
		Long companyCodeID = TypeConvertor.toLong(richDocument.getHeadFieldValue("CompanyCodeID"));
		Long cashFlowItemID = TypeConvertor.toLong(richDocument.getHeadFieldValue("CashItemID"));
		int addPLAccountBalance = TypeConvertor.toInteger(richDocument.getHeadFieldValue("IsAddPLAccountBalance"));
		// The check runs only when this item sets the flag, so clearing the flag is never blocked.
		if (addPLAccountBalance != 0) {
			Long oid = richDocument.getOID();
			// Rows of this document, and rows whose CashItemID equals cashFlowItemID, are left
			// out.
			DataTable dataTable = this.getMidContext().getPrepareResultSet("select CashItemID Count from EFI_AnnCashItem where IsAddPLAccountBalance=?"
					+ " and SOID<>? and CashItemID<>? and CompanyCodeID=?",
					new Object[] { Integer.valueOf(1), oid, cashFlowItemID, companyCodeID });
			if (dataTable != null && dataTable.size() > 0) {
				// The query returns CashItemID under the alias Count, so the first matching row's
				// cash item ID is read here, and any positive value raises CASHFLOWFORMULA012.
				int count = dataTable.getInt(0, "Count");
				if (count > 0) {
					MessageFacade.throwException("CASHFLOWFORMULA012");
				}
			}
		}
		MidContextTool.saveObject(this.getDocument());
	}
}
