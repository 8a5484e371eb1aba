/*
 * Edits the links between one selected account and cash flow items for a company code, held in
 * EFI_AccountAndCashItem. load narrows that table to the selected account and the accounts
 * enclosing it in its chart, then loads the document; save checks the selected account's rows
 * before saving the whole document.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountAndCashItemDictionaryTreeImpl extends DictionaryTreeImpl {

	public AccountAndCashItemDictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	@Override
	public void load() throws Throwable {
		RichDocument document = this.getDocument();
		// The selected tree node is an account ID, whatever the variable name says, since it is
		// passed to BK_Account.load below; an ID of zero or less leaves the document unloaded.
		Long cashFlowItemID = this.getSelectedID();
		if (cashFlowItemID <= 0) {
			return;
		}
		Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("CompanyCodeID_NODB4Other"));
		Long accountChartID = 0L;
		if(companyCodeID > 0) {
			accountChartID = BK_CompanyCode.load(getMidContext(), companyCodeID).getAccountChartID();
		}
		BK_Account account = BK_Account.load(this.getMidContext(), cashFlowItemID);
		int tLeft = account.getTLeft();
		int tRight = account.getTRight();
		// This keeps accounts whose TLeft..TRight range encloses the selected account's range, the
		// selected one included: with a selected range of 4..5, an account with 1..10 passes and
		// one with 6..7 does not.
		SqlString filter = new SqlString()
		.append("CompanyCodeID=", SqlString.sqlPara(companyCodeID)," and AccountID in (select BK_Account.OID ")
		.append(" from BK_Account where BK_Account.OID > ",SqlString.sqlPara(0)," and BK_Account.AccountChartID = ", SqlString.sqlPara(accountChartID),
				" and BK_Account.TLeft <= ", SqlString.sqlPara(tLeft),
				" and BK_Account.TRight >= ", SqlString.sqlPara(tRight), " )");
		FilterMap map = new FilterMap();
		document.setTableFilter("EFI_AccountAndCashItem", filter);
		MidContextTool.loadObject(this.getMidContext(), map);
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return this.getRichDocument().getDictFilter("V_Account", "DictView", "Account");
	}

	@Override
	public void save() throws Throwable {
		Long cashFlowItemID = this.getSelectedID();
		RichDocument richDocument = this.getDocument();
		DataTable dataTable = richDocument.getDataTable("EFI_AccountAndCashItem");
		List<Integer> p = new ArrayList<Integer>();
		List<Integer> n = new ArrayList<Integer>();
		HashMap<String, Integer> groupMap = new HashMap<String, Integer>();
		int length = dataTable.size();
		for (int i = 0; i < length; i++) {
			int defaultType = dataTable.getInt(i, "DefaultType");
			Long accountID = dataTable.getLong(i, "AccountID");
			Long cashFlowItemID1 = dataTable.getLong(i, "CashItemID");
			// Only rows of the selected account are checked; rows of the enclosing accounts shown
			// by load are not validated.
			if (accountID.equals(cashFlowItemID)) {
				if (defaultType == 1) {
					p.add(defaultType);
				} else if (defaultType == -1) {
					n.add(defaultType);
				}
				// The key pairs cash item and default type. If rows 2 and 5 both link item 7 with
				// type 1, the key "7|1" repeats at i=4 and CASHFLOWFORMULA009 gets 5 and 2 as
				// one-based row numbers.
				String key = cashFlowItemID1 + "|" + defaultType;
				if (groupMap.containsKey(key)) {
					int oldkey = groupMap.get(key);
					MessageFacade.throwException("CASHFLOWFORMULA009", (i + 1), (oldkey + 1));
				}
				groupMap.put(key, i);
			}
		}
		// The selected account may have at most one row with DefaultType 1 and at most one with
		// -1; other values are not limited.
		if (p.size() > 1) {
			MessageFacade.throwException("CASHFLOWFORMULA010");
		}
		if (n.size() > 1) {
			MessageFacade.throwException("CASHFLOWFORMULA011");
		}
		MidContextTool.saveObject(this.getDocument());
	}

}
