/*
 * Loads and saves the account-to-cash-item rows for the account selected in a dictionary tree.
 * load limits the table EFI_AccountAndCashItem to rows of the header company code whose account is
 * on that company's chart of accounts and is the selected account or one of its ancestors in the
 * tree, then loads the document. save checks the rows of the selected account before persisting.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountAndCashItemDictionaryTreeImpl extends DictionaryTreeImpl {

    public AccountAndCashItemDictionaryTreeImpl(RichDocumentContext _context) {
        super(_context);
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void load() throws Throwable {
        RichDocument erpSoDoc = this.getDocument();
        Long cashItemID = this.getSelectedID();
        // A non-positive selected ID loads nothing and leaves the table filter unchanged.
        if (cashItemID <= 0L) {
            return;
        }
        Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("HeadCompanyCodeID_NODB4Other"));
        // With no company code the chart stays 0, so the subquery only matches accounts whose
        // AccountChartID is 0.
        Long accountChartID = Long.valueOf(0L);
        if (companyCodeID > 0) {
            BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
            accountChartID = companyCode.getAccountChartID();
        }

        BK_Account curAccount = BK_Account.load(this.getMidContext(), cashItemID);
        // These are nested-set bounds. The filter keeps accounts with TLeft <= curTLeft and TRight
        // >= curTRight, so for a selected account spanning 5..8, a parent spanning 2..15 and the
        // account itself qualify, but a sibling spanning 9..12 does not.
        int curTLeft = curAccount.getTLeft();
        int curTRight = curAccount.getTRight();

        SqlString sqlFilter = new SqlString();
        sqlFilter.append("CompanyCodeID=",
                SqlString.sqlPara(companyCodeID))
                .append(" and AccountID in (select BK_Account.OID ",
                        " from BK_Account where BK_Account.OID > 0 and BK_Account.AccountChartID = ",
                        SqlString.sqlPara(accountChartID),
                        " and BK_Account.TLeft <= ",
                        SqlString.sqlPara(curTLeft),
                        " and BK_Account.TRight >= ",
                        SqlString.sqlPara(curTRight),
                        " )");
        // The rows are restricted by the table filter set on the document, not by this map.
        FilterMap filterMap = new FilterMap();
        erpSoDoc.setTableFilter("EFI_AccountAndCashItem", sqlFilter);

        DocumentFunctionUtil.loadObject(this.getMidContext(), filterMap);
    }

    @FunctionSetValue
    public BaseItemFilter getDicFilter() throws Throwable {
        return getRichDocument().getDictFilter("V_Account", "DictView", "Account");
    }

    @Override
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void save() throws Throwable {
        Long cashItemID = this.getSelectedID();
        RichDocument erpDoc = this.getDocument();

        DataTable dtAccountAndCashItem = erpDoc.getDataTable("EFI_AccountAndCashItem");
        ArrayList<Integer> debitCashItemList = new ArrayList<Integer>();
        ArrayList<Integer> creditCashItemList = new ArrayList<Integer>();

        HashMap<String, Integer> cashItemMap = new HashMap<String, Integer>();

        int rowCount = dtAccountAndCashItem.size();

        // Only rows whose AccountID equals the selected ID are validated; other rows pass through
        // unchecked.
        for (int iPos = 0; iPos < rowCount; iPos++) {
            int defaultType = dtAccountAndCashItem.getInt(iPos, "DefaultType");
            Long accountID = dtAccountAndCashItem.getLong(iPos, "AccountID");
            Long cashItemID2 = dtAccountAndCashItem.getLong(iPos, "CashItemID");

            if (accountID.equals(cashItemID)) {
                // DefaultType 1 marks a debit default and -1 a credit default; any other value is
                // counted as neither.
                if (defaultType == 1) {
                    debitCashItemList.add(Integer.valueOf(defaultType));
                } else if (defaultType == -1) {
                    creditCashItemList.add(Integer.valueOf(defaultType));
                }

                // The key pairs cash item and type, e.g. "42|1", so the same cash item may appear
                // once as debit and once as credit.
                String combineStr = cashItemID2 + "" + "|" + defaultType;

                if (cashItemMap.containsKey(combineStr)) {
                    int row = cashItemMap.get(combineStr);
                    // Messages use 1-based row numbers: a clash at iPos 2 with a stored row 0
                    // reports rows 3 and 1.
                    throw new Exception("行号" + (iPos + 1) + "与行号" + (row + 1) + "重复,请检查");
                } else {
                    cashItemMap.put(combineStr, Integer.valueOf(iPos));
                }
            }
        }

        // More than one debit default for the selected account is rejected; the next check does
        // the same for credit.
        if (debitCashItemList.size() > 1) {
            throw new Exception("一个科目只能对应一个借方缺省项目！");
        }

        if (creditCashItemList.size() > 1) {
            throw new Exception("一个科目只能对应一个贷方缺省项目！");
        }
        // Persisting happens only after every check has passed, so a rejected document is not
        // saved.
        MidContextTool.saveObject(this.getDocument());

    }
}
