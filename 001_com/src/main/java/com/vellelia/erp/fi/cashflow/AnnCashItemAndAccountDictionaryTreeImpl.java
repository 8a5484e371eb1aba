/*
 * Opens and saves the document that links one cash item to accounts within a company code. load
 * looks up the head row in EFI_AnnCashItem by company and selected cash item. If there is none but
 * detail rows exist in EFI_AnnCashItemAndAccount, it first inserts a head row that reuses their
 * SOID, then loads the document by that SOID, or by 0 when nothing was found. save rejects the
 * IsAddPLAccountBalance flag when another cash item of the same company already has it, then
 * persists.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.billentity.FI_AnnCashItemAndAccount;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class AnnCashItemAndAccountDictionaryTreeImpl extends DictionaryTreeImpl {

    public AnnCashItemAndAccountDictionaryTreeImpl(RichDocumentContext _context) {
        super(_context);
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void load() throws Throwable {
        Long cashItemID = this.getSelectedID();
        Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("HeadCompanyCodeID_NODB4Other"));
        FilterMap filterMap = new FilterMap();
        DataTable dt = this.getMidContext().getPrepareResultSet("select SOID from EFI_AnnCashItem where CompanyCodeID=? and CashItemID=?", companyCodeID, cashItemID);
        if (dt == null || dt.size() == 0) {// 判断dt在EFI_AnnCashItem中有没有数据，没有的话往里塞一笔
            // dt is reassigned here, so the SOID read later comes from the detail rows when no
            // head row exists.
            dt = this.getMidContext().getPrepareResultSet("select SOID from EFI_AnnCashItemAndAccount where CompanyCodeID=? and CashItemID=?", companyCodeID, cashItemID);
            if (dt.size() > 0) {
                Long oid = dt.getLong(0, "SOID");
				// The new head row is built from the form's own table metadata so its columns
				// match EFI_AnnCashItem.
				MetaTable metaTable = FI_AnnCashItemAndAccount.metaForm(getMidContext()).getMetaTable("EFI_AnnCashItem");
                DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);
                int row = DocumentUtil.newRow(metaTable, dataTable);
                // OID and SOID both take the detail rows' SOID, so the head row and its details
                // belong to one document.
                dataTable.setLong(row, "OID", oid);
                dataTable.setLong(row, "SOID", oid);
                dataTable.setLong(row, "CompanyCodeID", companyCodeID);
                dataTable.setLong(row, "CashItemID", cashItemID);
                // A freshly inserted head row starts at version 0.
                dataTable.setInt(row, "VERID", 0);
                dataTable.setInt(row, "DVERID", 0);
                MidContextTool.saveDataTableData(this.getMidContext(), dataTable, "EFI_AnnCashItem", "SOID", "FI_AnnCashItemAndAccount");
            }
        }
        // With no rows from either query the document is loaded with OID 0.
        Long oid0 = 0L;
        if (dt!=null && dt.size() > 0) {
            oid0 = dt.getLong(0, "SOID");
        }
        filterMap.setOID(oid0);
        DocumentFunctionUtil.loadObject(this.getMidContext(), filterMap);
    }

    @Override
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void save() throws Throwable {
        RichDocument erpDoc = this.getDocument();
        // Save reads HeadCompanyCodeID, while load reads HeadCompanyCodeID_NODB4Other.
        Long companyCodeID = TypeConvertor.toLong(erpDoc.getHeadFieldValue("HeadCompanyCodeID"));
        Long cashItemID = TypeConvertor.toLong(erpDoc.getHeadFieldValue("HeadCashItemID"));
        int fgMainCash = TypeConvertor.toInteger(erpDoc.getHeadFieldValue("IsAddPLAccountBalance"));
        if (fgMainCash != 0) {// 判断是否设置了“是否损益科目余额相关现金流项目”
            Long documentID = erpDoc.getID();
            // The query excludes this document and this cash item, so only other cash items of the
            // same company that carry the flag are found.
            DataTable dt = this.getMidContext().getPrepareResultSet("select CashItemID Count from EFI_AnnCashItem where IsAddPLAccountBalance=1 and SOID<>? and CashItemID<>? and CompanyCodeID=?", documentID, cashItemID, companyCodeID);
            // The alias Count labels CashItemID. The test therefore fails when the first returned
            // row has a positive cash item ID.
            if (dt != null && dt.size() > 0 && dt.getInt(0, "Count") > 0) {
                throw new Exception("已在现金流量项目上设置损益科目余额相关，请检查！");
            }
        }
        // Persisting runs only when the flag is unset or no conflicting cash item was found.
        MidContextTool.saveObject(this.getDocument());

    }
}
