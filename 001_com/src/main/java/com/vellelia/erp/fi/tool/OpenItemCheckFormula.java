/*
 * Checks, for one company code and fiscal period of the leading ledger, whether the open balance
 * rebuilt from voucher lines and their clearing history matches the closing balance read from
 * EFI_VoucherBalance, and lists open items with consistency warnings. Each public entry point
 * parses the bound form, reads company code, year and period, turns them into a year-period key
 * and the period's last date, and builds parameterized SQL through appendClearHistoryClause and
 * appendAccountBalanceClause. It then runs that SQL and copies the result columns into grid rows
 * by field key through fillEntityValue. Summary and detail checks then mark rows whose two
 * balances are equal and can drop them. The open-item report instead attaches warning texts
 * gathered per voucher from ReverseCheckTool and OpenltemCheckTool.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_OpenBalanceCheck_Query;
import com.vellelia.erp.billentity.EFI_OpenItemAnalysis_Rpt;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_OpenBalanceCheckDtl_Query;
import com.vellelia.erp.billentity.FI_OpenBalanceCheck_Query;
import com.vellelia.erp.billentity.FI_OpenItemAnalysisQuery;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own. Every query reads the document, middle-tier context and client ID
 * exposed by EntityContextAction.
 */
public class OpenItemCheckFormula extends EntityContextAction {
	
	public OpenItemCheckFormula(RichDocumentContext context) {
		super(context);
	}
	
    /**
     * Adds one grid row per account type found in the clearing-history query, ordered by account
     * type. Account types that appear only in the balance table get no row.
     */
    public void getOpenBalanceCheckDataTable() throws Throwable {
    	FI_OpenBalanceCheck_Query dhEntity = FI_OpenBalanceCheck_Query.parseDocument(this.getDocument());	
    	Long companyCodeID = dhEntity.getCompanyCodeID();
    	BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).SOID(companyCodeID).load();
    	Long accountChartID = companyCode.getAccountChartID();
    	int period = dhEntity.getFiscalPeriod();
    	int year = dhEntity.getFiscalYear();
		int FIYPeriod = PeriodDateUtil.getFIYearPeriod(year, period);
		int isShowALLStatus = dhEntity.getIsShowALLStatus();
		Long lastDateByFiscalPeriod = new PeriodFormula(this.getMidContext()).getLastDateByFiscalPeriod(companyCode.getPeriodTypeID(), year, period);
	    Long leadingLedger = new LedgerFormula(this.getMidContext()).getLeadingLedger();
    	SqlString sql = new SqlString(255);

    	//原清账平衡
    	sql.append(" SELECT d.","AccountType"," AS ","AccountType" );
    	// Empty AccountType selects D, K and open-item "_" accounts, and 0L means no
    	// single-account filter. The trailing true wraps the amount in SUM, which is why a GROUP
    	// BY on d.AccountType must follow.
    	appendClearHistoryClause(companyCodeID, "", 0L, leadingLedger, FIYPeriod, sql, true, lastDateByFiscalPeriod);    	
    	sql.append(" GROUP BY d.","AccountType"," Order BY d.","AccountType");
    
    	// The null and size check below means an empty history result adds no rows. The status
    	// pass and the filtering that follow still run on whatever rows the grid already holds.
    	DataTable resultSet1 = this.getMidContext().getResultSet(sql);
    	if(resultSet1 != null && resultSet1.size() > 0) {
	        // The keys of this map are the grid column keys, and each one is tried as a result
	        // column name in fillEntityValue.
	        Map<String, List<String>> colKeys = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getColumKeysAndFieldListKeys("EFI_OpenBalanceCheck_Query");    	        
        	// Loaded only once and only when there are history rows. It is then searched once per
        	// row with fastFilter.
        	DataTable accountBalanceTable = loadAccountTypeBalance(companyCodeID, accountChartID, FIYPeriod, leadingLedger);
	    	for(int i = 0; i < resultSet1.size(); i++) {
	    		EFI_OpenBalanceCheck_Query fOrder = dhEntity.newEFI_OpenBalanceCheck_Query();
	    		String accountType = resultSet1.getString(i, "AccountType");
	    		// The history rows carry "S" while the balance table groups on c.ReconAccountType,
	    		// which stores "_" for these accounts. The value is translated so that "S" finds
	    		// the "_" row.
	    		if("S".equalsIgnoreCase(accountType))
	    			accountType = "_";
	    		
	    		// Zero matches is allowed and leaves the general-ledger columns unset. More than
	    		// one match means the grouping produced duplicate account types, so it stops with
	    		// message FI_CLEAR019.
	    		int[] rowIndex = accountBalanceTable.fastFilter("AccountType", accountType);
		    	if(rowIndex.length > 1) 
		    	{   		
		    		MessageFacade.throwException("FI_CLEAR019");
		    	}
	
        		// Values from the history result take precedence. A field falls back to the
        		// balance row only when the history result has no such column or holds null there.
        		// This way AccountType and FirstClearHistoryBanlance come from history, and
        		// FirstAccountOpenBalance comes from the balance table.
        		for(String fieldKey : colKeys.keySet()) {
        			//FI期初历史余额
        			boolean isChanged = fillEntityValue(resultSet1, fOrder, i, fieldKey);
        			
        			if(!isChanged && rowIndex.length == 1) {
        				//总账先账期初余额
        				fillEntityValue(accountBalanceTable, fOrder, rowIndex[0], fieldKey);        				    				
        			}
        		}
	    	}
    	}
		// The status is computed after every row is filled, because it compares the two balances
		// that come from different queries.
		List<EFI_OpenBalanceCheck_Query> fiBalanceItemLst = dhEntity.efi_openBalanceCheck_Querys();
		updateBalanceStatus(fiBalanceItemLst);
    	
    	// With IsShowALLStatus 0 only unequal rows stay visible, so rows with BalanceStatus 1 are
    	// deleted.
    	if(isShowALLStatus == 0) {	
    		for(EFI_OpenBalanceCheck_Query fOrder : fiBalanceItemLst) {
    			if(fOrder.getBalanceStatus() == 1) {
    				dhEntity.deleteEFI_OpenBalanceCheck_Query(fOrder);    				
    			}
    		}
    	}
    }

	/**
	 * Returns one row per reconciliation account type, with the summed period-end local-currency
	 * balance as FirstAccountOpenBalance.
	 */
	private DataTable loadAccountTypeBalance(Long companyCodeID, Long accountChartID, int FIYPeriod, Long leadingLedger) throws Throwable {
		SqlString accountBaSql = new SqlString(255);
    	accountBaSql.append("SELECT t.","ReconAccountType"," AS ","AccountType");
 		appendAccountBalanceClause(companyCodeID,accountChartID, "", "", FIYPeriod, leadingLedger, accountBaSql);
 		// Closes the inner SELECT that appendAccountBalanceClause left open. It also excludes
 		// balance rows with no account (AccountID 0) before the outer GROUP BY.
 		accountBaSql.append(" AND b.","AccountID",">").appendPara(0).append(") t");
 		accountBaSql.append(" GROUP BY t.","ReconAccountType"," ORDER BY t.", "ReconAccountType");
 		
        DataTable accountBalanceData = this.getMidContext().getResultSet(accountBaSql); 
		return accountBalanceData;
	}

	/**
	 * Sets BalanceStatus to 1 when history balance and general-ledger balance agree, otherwise to
	 * 0. An empty list changes nothing.
	 */
	private void updateBalanceStatus(List<EFI_OpenBalanceCheck_Query> fiBalanceItemLst) throws Throwable {
		if (fiBalanceItemLst.size() > 0) {
			for (EFI_OpenBalanceCheck_Query fOrder : fiBalanceItemLst) {
				// compareTo ignores scale, so 100.0 and 100.00 count as equal and give status 1. A
				// row that got no balance value from fillEntityValue keeps whatever default the
				// entity returns.
				if (fOrder.getFirstClearHistoryBanlance().compareTo(fOrder.getFirstAccountOpenBalance()) == 0) {
					fOrder.setBalanceStatus(1);
				} else {
					fOrder.setBalanceStatus(0);					
				}
			}
		}
	}

    /*
     * 根据表字段将值填充到实体中
     */
    private boolean fillEntityValue(DataTable resultSet, AbstractTableEntity entity, int i, String fieldKey) throws Throwable {
       	// Returns false, leaving the entity untouched, when i is past the end of the result or the
       	// result has no column named fieldKey. This is what lets callers fall back to a second
       	// table.
       	if(i < resultSet.size() && resultSet.getMetaData().findColumnIndexByKey(fieldKey) != -1) {
       		// Calls DataTable.getObject(int, String) reflectively to read the raw cell, so the
       		// value keeps its column's own type.
       		Object value = resultSet.getClass().getMethod("getObject", int.class, String.class).invoke(resultSet, i, fieldKey);
       		if (value != null) {
       			// Any cell equal to "_" is written as "S", which reverses the lookup translation
       			// done by the callers. So a "_" read from the balance table shows as "S" in the
       			// grid.
       			if("_".equals(value)){
       				value = "S"; 
       			}
        	    entity.valueByColumnName(fieldKey, value);
        	    return true;
       		}
       	}
        return false;
    }
    
    /**
     * Appends a condition on alias c, which must be EFI_Account_CpyCodeDtl in the enclosing SQL.
     * "S" stands for "_" accounts under open-item management, and any other non-empty value is
     * matched exactly.
     */
    private void appendReconAccountFilter(String AccountType,  SqlString reconFilter) {
   		// With D, for example, this gives "AND c.ReconAccountType = ?" with parameter D.
   		if(!AccountType.isEmpty()) {//总账和辅助核算一致性检查
			if("S".equals(AccountType)){//其他非辅助核算科目
				reconFilter.append(" AND (c.","ReconAccountType"," = ").appendPara("_")
				      .append(" AND c.","IsOpenItemManagement"," = ").appendPara("1").append(")");
			}else {
	   			reconFilter.append("  AND c.","ReconAccountType"," = ").appendPara(AccountType);				
			}
		}else{
   			// Empty type means all three kinds together: D, K, and "_" accounts that have
   			// IsOpenItemManagement 1.
   			reconFilter.append("  AND (c.","ReconAccountType"," = ").appendPara("D")
   			.append(" or c.","ReconAccountType"," = ").appendPara("K")
   			.append(" or (c.","ReconAccountType"," = ").appendPara("_")
   			.append(" AND C.","IsOpenItemManagement"," = ").appendPara("1").append("))");			
		}
    }
    
    /**
     * Appends the amount column, FROM, joins and WHERE to a SELECT the caller has started, and
     * leaves the statement open so that the caller can add more AND conditions. arrayIndex is
     * compared with the voucher head's LedgerID, and equalDate limits which clearing histories
     * count.
     */
    private void appendClearHistoryClause(Long companyCodeID, String AccountType,Long AccountID,Long arrayIndex, int FIYPeriod, SqlString resultSql, boolean isTotal, Long equalDate) throws Throwable{
		// The open balance of a line is (|FirstLocalCurrencyMoney| - cleared) * Direction, and COALESCE
		// makes a line with no history keep its full signed amount. For example, 1000 with
		// Direction -1 and 400 cleared gives (1000 - 400) * -1 = -600. With isTotal the amount is
		// wrapped in SUM, so the caller must append a GROUP BY over every other selected column;
		// without it there is one row per voucher line.
		if(isTotal)
			resultSql.append(",SUM((ABS(COALESCE(d.","FirstLocalCurrencyMoney",",0))-COALESCE(his.","SrcClearingFirstLocalCryMoney"
			,",0))*d.", "Direction","  )"," AS ","FirstClearHistoryBanlance"  );
		else
			resultSql.append(", (ABS(COALESCE(d.","FirstLocalCurrencyMoney",
		           ",0))-COALESCE(his.","SrcClearingFirstLocalCryMoney",",0))*d."
		           ,  "Direction"," AS ","FirstClearHistoryBanlance"  );
	   
		// The his derived table is a UNION ALL of two parts, both limited to histories with
		// ClearHistoryStatus 0 and ClearDate up to equalDate. The first part works per source
		// line: it sums the signed cleared amounts of ClearingType other than 2, and separately
		// the source amount of type-2 entries. The second part gives each clearing line other than
		// type 3 its own absolute amount. The outer CASE takes the type-2 remainder when it is
		// positive and the cleared amount otherwise.
		resultSql.append(" FROM ","EFI_VoucherDtl"," d LEFT JOIN ",
		                 "EFI_VoucherHead"," h ON h.","OID"," = d.","SOID"
		    			 ," LEFT JOIN (SELECT CASE WHEN tmp.","SrcRemainClearingFirstLocalMoney"," >")
		                 .appendPara(0).append(" THEN tmp."
		        		 ,"SrcRemainClearingFirstLocalMoney"," ELSE tmp."
		        		 ,"SrcClearingFirstLocalCryMoney"," END AS "
		        		 ,"SrcClearingFirstLocalCryMoney" ,",tmp."
		        		 ,"SrcOID"," FROM ("
		        		 ).append("SELECT hd."
		        		 ,"SrcOID",",ABS(SUM(CASE WHEN hd."
		        		 ,"ClearingType","<>")
		        		 .appendPara(2).append(" THEN hd.","SrcClearingFirstLocalCryMoney",
		        		 "* hd.","Direction"," ELSE 0 END )) AS ","SrcClearingFirstLocalCryMoney"
		        		,",ABS(SUM(CASE WHEN hd.","ClearingType","=").appendPara(2).
		        		 append(" THEN vd.","FirstLocalCurrencyMoney"," * vd.","Direction"," ELSE 0 END )) AS ",
		        		 "SrcRemainClearingFirstLocalMoney"
		        		 ).append(" FROM ","EFI_VoucherClearHistoryDtl"," hd LEFT JOIN "
		        		 ,"EFI_VoucherClearHistory"," hh ON hd.","SOID",
		        		 "=hh.","SOID"
		        		 ," LEFT JOIN ","EFI_VoucherDtl"," vd ON vd.","OID","=hd."
		        		 ,"SrcOID"," WHERE hh."
		        		 ,"ClearHistoryStatus","=").appendPara(0).append(" AND hh."
		        		 ,"ClearDate"," <= ").appendPara(equalDate).append(" GROUP BY hd."
		        		 ,"SrcOID"," UNION ALL SELECT DISTINCT hd."
		        		 ,"ClearingDtlOID"," AS ","SrcOID"
		        		 ,",ABS(vd." ,"FirstLocalCurrencyMoney","* vd.","Direction",") AS "
		        		 ,"SrcClearingFirstLocalCryMoney",",0 AS "
		        		 ,"SrcRemainClearingFirstLocalMoney"
		        		 ," FROM ","EFI_VoucherClearHistoryDtl"," hd LEFT JOIN "
		        		 ,"EFI_VoucherClearHistory"," hh ON hd.","SOID"
		        		 ,"=hh.","SOID"," LEFT JOIN ","EFI_VoucherDtl"," vd ON vd."
		        		 ,"OID","= hd.","ClearingDtlOID"," WHERE hh."
		        		 ,"ClearHistoryStatus","=").appendPara(0)
		        		 .append(" AND hd.","ClearingType"
		        		 ,"<>").appendPara(3).append(" AND hh."
		        		 ,"ClearDate","<=").appendPara(equalDate
		        		 ).append(")tmp)his ON d.","OID"," = his."
		        		 ,"SrcOID"," where d. "
		        		 ,"CompanyCodeID"," =").appendPara(companyCodeID
		        		 ).append(" and h.","LedgerID","= ").appendPara(arrayIndex
		        		 ).append(" AND h.","ClientID","=").appendPara(getClientID())
		                 .append(" and h.","FiscalYearPeriod","<= ").appendPara(FIYPeriod);//这里按帐期之前的即历史余额来处理
		// Summed queries always restrict accounts through the company-code account subquery and
		// the account-type filter. Line-level queries do so only when no AccountID is given.
		if(isTotal || AccountID == 0) {
			resultSql.append(" and d.","AccountID"," IN (SELECT ","SOID"," FROM "
								,"EFI_Account_CpyCodeDtl"," c  WHERE c.","CompanyCodeID"
								," = ").appendPara(companyCodeID);
			appendReconAccountFilter(AccountType,  resultSql);
	    	resultSql.append(")");
		}
	    // The clause appended last keeps lines that reference no other line
	    // (ReferenceVoucherDtlOID 0 or less). Referencing lines are kept only when they joined a
	    // clearing-history row.
	    if(AccountID > 0)
	    	resultSql.append(" AND d.","AccountID","=").appendPara(AccountID);
	    
		//未引用其他凭证行，或引用了且存在清账历史
		resultSql.append(" AND (d.","ReferenceVoucherDtlOID","<=").appendPara(0).
		                        append(" OR (d.","ReferenceVoucherDtlOID",">").appendPara(0).
		                        append(" and his.","SrcOID"," IS NOT NULL))");
    }
    

    /**
     * Appends ", sum(t.FirstLocalCryMoney)" and a FROM over an inner SELECT on EFI_VoucherBalance
     * for exactly FIYPeriod. The inner WHERE is left open, so the caller must add its own
     * conditions, close it with ") t" and group by every other selected t column. The LEFT JOIN to
     * c acts as an inner join, because the WHERE tests c columns.
     */
    private void appendAccountBalanceClause(Long companyCodeID, Long accountChartID, String AccountType, String keyFieldName, int FIYPeriod,Long arrayIndex,  SqlString resultSql) throws Throwable {
   		
   		resultSql.append(" ,sum( t.","FirstLocalCryMoney",") as ","FirstAccountOpenBalance");
   		resultSql.append (" FROM (SELECT" );
   		// For "S" the key field is AccountID, and it is selected below as a.AccountID. Skipping
   		// b.AccountID here avoids two columns with the same name in t.
   		if(!"S".equals(AccountType)) {
   			resultSql.append(" b.","AccountID",",");
   		}
   		resultSql.append(" b.","AnalysisString",",b.","FiscalYearPeriod"
   			,",b.","LedgerID",",b.","CompanyCodeID"   
   			);
   		// Exposes the customer, vendor or account key from the analysis repository, so the outer
   		// query can group by it.
   		if(!keyFieldName.isEmpty()) {
   			resultSql.append(",a.",keyFieldName);   			
   		}
   		// The WHERE below already restricts b to FIYPeriod, so each row's FirstLocalCryMoney is
   		// its FirstLocalCryMoney_end for that period.
   		resultSql.append(" , CASE WHEN b.","FiscalYearPeriod","=").appendPara(FIYPeriod)
   		.append(" then b.","FirstLocalCryMoney_end"," ELSE 0 END AS ","FirstLocalCryMoney",",c."
   				,"ReconAccountType"," FROM ","EFI_VoucherBalance"," b LEFT JOIN "
   				,"EFI_AnalysisRepository"," a"
   				+" ON b.","AnalysisString","=a.","AnalysisString"," LEFT JOIN "
   				,"EFI_Account_CpyCodeDtl"," c ON a.","AccountID","="
   				+" c.","SOID"," AND b.","CompanyCodeID","=c.","CompanyCodeID"
   			    ," WHERE b.","FiscalYearPeriod","=").appendPara(FIYPeriod)
   					.append(" and b.","LedgerID"," =").appendPara(arrayIndex).append(" AND b.","ClientID","=").appendPara(getClientID())
   					.append(" AND b.","CompanyCodeID"," = ").appendPara(companyCodeID);
   		

   		// Restricts to the requested account type, to company-code accounts with
   		// Status_CompanyCode 1, and to the company's chart of accounts.
   		appendReconAccountFilter(AccountType,  resultSql);
   		resultSql.append(" AND c.","Status_CompanyCode","=").appendPara(1)
   				 .append(" AND b.","AccountChartID","=").appendPara(accountChartID);
   		
   }
    
    /**
     * infoType selects the key: D groups by CustomerID, K by VendorID, and any other non-empty
     * value by AccountID. Company code, year and period come from the parent document's header,
     * not from this form.
     */
    public void getOpenBalanceCheckDetailTable(String infoType) throws Throwable {
    	//原清账平衡
    	FI_OpenBalanceCheckDtl_Query dhEntity = FI_OpenBalanceCheckDtl_Query.parseDocument(this.getDocument());
    	// The detail form is opened from the summary form, so it reuses the selection made there.
    	Long companyCodeID = TypeConvertor.toLong(this.getMidContext().getParentDocument().getHeadFieldValue("CompanyCodeID"));
    	
    	BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).SOID(companyCodeID).load();
    	Long accountChartID = companyCode.getAccountChartID();
    	
    	int isShowALLStatus = dhEntity.getIsShowALLStatus();
    	int period = TypeConvertor.toInteger(this.getMidContext().getParentDocument().getHeadFieldValue("FiscalPeriod"));
    	int year = TypeConvertor.toInteger(this.getMidContext().getParentDocument().getHeadFieldValue("FiscalYear"));
		int FIYPeriod = PeriodDateUtil.getFIYearPeriod(year, period);
		Long lastDateByFiscalPeriod = new PeriodFormula(this.getMidContext()).getLastDateByFiscalPeriod(companyCode.getPeriodTypeID(), year, period);
	    Long leadingLedger = new LedgerFormula(this.getMidContext()).getLeadingLedger();
	    // An empty infoType runs no query. The tree indexing and status pass below still process
	    // the rows already in the grid.
	    if(!infoType.isEmpty()) {
	    	if("D".equals(infoType))
	    		checkOpenBalanceDetail(dhEntity, companyCodeID, leadingLedger, accountChartID, FIYPeriod, infoType, "CustomerID", lastDateByFiscalPeriod);
	    	else if("K".equals(infoType))
	    		checkOpenBalanceDetail(dhEntity, companyCodeID, leadingLedger, accountChartID, FIYPeriod, infoType, "VendorID", lastDateByFiscalPeriod);
	    	else
	    		checkOpenBalanceDetail(dhEntity, companyCodeID, leadingLedger, accountChartID, FIYPeriod, infoType, "AccountID", lastDateByFiscalPeriod);
	   }
	    // Runs before filtering, so TreeRowIndex numbers reflect every row, including those
	    // deleted afterwards.
	    setTreeRowIndexes(dhEntity);
	    List<EFI_OpenBalanceCheck_Query> fiBalanceItemLst = dhEntity.efi_openBalanceCheck_Querys();
		updateBalanceStatus(fiBalanceItemLst);
	    if(isShowALLStatus == 0) {	
	    	for(EFI_OpenBalanceCheck_Query fOrder : fiBalanceItemLst) {
	    		if(fOrder.getBalanceStatus() == 1) {
	    			dhEntity.deleteEFI_OpenBalanceCheck_Query(fOrder);    				
	    		}
	    	}
	    }
    }

	/**
	 * Builds two kinds of rows in one query: a "Total" row per key and account type with
	 * ReconAccountID 0, and a "Partial" row per key, account type and posting account. The ORDER
	 * BY places each Total row before its Partial rows, as long as account IDs are positive.
	 */
	private void checkOpenBalanceDetail(FI_OpenBalanceCheckDtl_Query dhEntity, Long companyCodeID, Long arrayIndex, Long accountChartID, int FIYPeriod, String infoType, String keyFieldName, Long equalDate) throws Throwable {
		SqlString sql = new SqlString();
		 
		sql.append("SELECT * FROM (");
		sql.append(" SELECT d.",keyFieldName," as ",keyFieldName,",d.","AccountType"," AS ","AccountType");
		// The same literal tags are produced by loadDetailBalanceTable, so both results can be
		// matched on TreeRowType.
		sql.append(",'").append("Total").append("' as ","TreeRowType");
		sql.append(",0 AS ","ReconAccountID");
		appendClearHistoryClause(companyCodeID, infoType, 0L, arrayIndex, FIYPeriod, sql, true, equalDate);    	
		// The open clause from appendClearHistoryClause ends in a parenthesis, so this GROUP BY
		// follows it without a leading space.
		sql.append("GROUP BY d.",keyFieldName,",d.","AccountType");

		// Both branches select the key, AccountType, TreeRowType and ReconAccountID in the same
		// order, as UNION ALL requires.
		sql.append(" UNION ALL SELECT  d.",keyFieldName,",d.","AccountType"," AS ","AccountType");
		sql.append(",'").append("Partial").append("' as ","TreeRowType");
		sql.append(",d.","AccountID"," AS ","ReconAccountID");
		appendClearHistoryClause(companyCodeID, infoType, 0L, arrayIndex, FIYPeriod, sql, true, equalDate);    	
		sql.append(" GROUP BY d.",keyFieldName,",d.","AccountType",",d.").append("AccountID").append(")t");

		 // The sort places each key's Total row next to its Partial rows, and the grid rows are
		 // created in this order.
		 sql.append(" Order BY t.",keyFieldName,",t.","AccountType",",t.","ReconAccountID",",t.","TreeRowType");
    	
    	DataTable resultSet1 = this.getMidContext().getResultSet(sql);
    	if(resultSet1.size() > 0) {
	        Map<String, List<String>> colKeys = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getColumKeysAndFieldListKeys("EFI_OpenBalanceCheck_Query");    	        
    	    	DataTable accountBalanceTable = loadDetailBalanceTable(companyCodeID, arrayIndex, accountChartID, FIYPeriod, infoType, keyFieldName);
		    	for(int i = 0; i < resultSet1.size(); i++) {
		    		// The balance row is found on all four columns, so a Total row only matches a
		    		// Total balance row with ReconAccountID 0. A Partial row only matches the
		    		// balance of its own posting account.
		    		String[] rowIndexKeys = new String[] { keyFieldName, "AccountType", "TreeRowType"
		    				, "ReconAccountID"};
		    		Long keyfieldIndex = resultSet1.getLong(i, keyFieldName);
		    		String treeRowType = resultSet1.getString(i, "TreeRowType");
		    		String reconAccountID = resultSet1.getString(i, "ReconAccountID");
		    		// The lookup uses the requested infoType, mapped "S" to "_", rather than the
		    		// row's own AccountType, because the balance table reports c.ReconAccountType.
		    		String accountType = infoType;
		    		if("S".equalsIgnoreCase(infoType)) {
		    			accountType = "_";
		    		}
		    		Object[] rowIndexkeyValues = new Object[] { keyfieldIndex, accountType, treeRowType, reconAccountID };
		    		// More than one balance row for the same four-part key stops the query with
		    		// FI_CLEAR019. No match leaves the general-ledger columns unset.
		    		int[] rowIndex = accountBalanceTable.fastFilter(rowIndexKeys, rowIndexkeyValues);
		    		
			    	if(rowIndex.length > 1){    		
			    		MessageFacade.throwException("FI_CLEAR019");
			    	}
			    	
	        		EFI_OpenBalanceCheck_Query fOrder = dhEntity.newEFI_OpenBalanceCheck_Query();
	        		for(String fieldKey : colKeys.keySet()) {
	        			//FI期初历史余额
	        			boolean isChanged = fillEntityValue(resultSet1, fOrder, i, fieldKey);
	        			
	        			// As in the summary check, history values win, and the balance row fills
	        			// only fields the history result lacks or holds null.
	        			if(!isChanged && rowIndex.length == 1) {
	        				//总账先账期初余额
	        				fillEntityValue(accountBalanceTable, fOrder, rowIndex[0], fieldKey);
	        			}
	        		}
		    	}
    	}
	}

	/**
	 * Mirrors checkOpenBalanceDetail on EFI_VoucherBalance: Total rows per key and reconciliation
	 * type with ReconAccountID 0, and Partial rows per key, type and t.AccountID. The results are
	 * sorted the same way.
	 */
	private DataTable loadDetailBalanceTable(Long companyCodeID, Long arrayIndex, Long accountChartID, int FIYPeriod, String infoType, String keyFieldName) throws Throwable {
		SqlString accountBaSql = new SqlString();
		accountBaSql.append("SELECT * FROM (SELECT t.",keyFieldName," AS ",keyFieldName," ,t.","ReconAccountType"," AS ","AccountType");
		accountBaSql.append(",'").append("Total").append("' as ","TreeRowType");
		accountBaSql.append(",0 AS ","ReconAccountID");

 		appendAccountBalanceClause(companyCodeID, accountChartID, infoType, keyFieldName, FIYPeriod, arrayIndex, accountBaSql);
 		// For "S" only repository rows with an account and without any customer or vendor count. D
 		// and K need only a positive key.
 		if("S".equals(infoType))
 			accountBaSql.append(" AND a.",keyFieldName,">").appendPara(0).append(" AND a.","CustomerID","=").appendPara(0)
 		    .append(" AND a.","VendorID","=").appendPara(0).append(") t");
 		else
 			accountBaSql.append(" AND a.",keyFieldName,">").appendPara(0).append(") t");
 		
 		// Closes the first branch. Its inner SELECT was closed by the ") t" above.
 		accountBaSql.append(" GROUP BY t.",keyFieldName,",t.","ReconAccountType");
 		
 		// Partial rows take ReconAccountID from t.AccountID. For "S" that column comes from
 		// a.AccountID, added through keyFieldName.
 		accountBaSql.append(" UNION ALL SELECT  t.",keyFieldName,",t.","ReconAccountType"," AS ","AccountType");
 		accountBaSql.append(",'").append("Partial").append("' as ","TreeRowType");
 		accountBaSql.append(",t.","AccountID"," AS ","ReconAccountID");
 		
 		appendAccountBalanceClause(companyCodeID, accountChartID, infoType, keyFieldName, FIYPeriod, arrayIndex, accountBaSql);
 		if("S".equals(infoType))
 			accountBaSql.append(" AND a.",keyFieldName,">").appendPara(0).append(" AND a.","CustomerID","=").appendPara(0)
 		    .append(" AND a.","VendorID","=").appendPara(0).append(") t");
 		else
 			accountBaSql.append(" AND a.",keyFieldName,">").appendPara(0).append(") t");
 		
 		// The closing ")tmp" wraps the whole UNION ALL, so the ORDER BY below applies to both
 		// branches.
 		accountBaSql.append(" GROUP BY t.",keyFieldName,",t.","ReconAccountType",",t.","AccountID").append(")tmp");
 		accountBaSql.append(" ORDER BY tmp.",keyFieldName,",tmp.","AccountType",",tmp.","ReconAccountID"
 				,",tmp.","TreeRowType");
 		
        DataTable accountBalanceData = this.getMidContext().getResultSet(accountBaSql); 
		return accountBalanceData;
	}
    
    /**
     * keyFieldValue is the customer, vendor or account ID whose voucher lines are listed. keyValue
     * is passed as the AccountID filter of appendClearHistoryClause, where 0 means no single
     * account.
     */
    public void getOpenItemAnalysisTable(Long keyFieldValue, String infoType, Long keyValue) throws Throwable {
    	FI_OpenItemAnalysisQuery dhEntity = FI_OpenItemAnalysisQuery.parseDocument(this.getDocument());	
    	
    	Long companyCodeID = TypeConvertor.toLong(this.getMidContext().getParentDocument().getHeadFieldValue("CompanyCodeID"));
    	BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).SOID(companyCodeID).load();
    	
    	int period = TypeConvertor.toInteger(this.getMidContext().getParentDocument().getHeadFieldValue("FiscalPeriod"));
    	int year = TypeConvertor.toInteger(this.getMidContext().getParentDocument().getHeadFieldValue("FiscalYear"));
		int FIYPeriod = PeriodDateUtil.getFIYearPeriod(year, period);
		int isShowALLStatus = dhEntity.getIsShowALLStatus();
		Long lastDateByFiscalPeriod = new PeriodFormula(this.getMidContext()).getLastDateByFiscalPeriod(companyCode.getPeriodTypeID(), year, period);
		
	    Long leadingLedger = new LedgerFormula(this.getMidContext()).getLeadingLedger();
	    SqlString sql = new SqlString();
	    // An empty infoType leaves the report as it is, with no query and no filtering.
	    if(!infoType.isEmpty()) {
	    	if("D".equals(infoType))
	    		fillOpenItemAnalysisRpt(dhEntity, companyCodeID, leadingLedger, FIYPeriod, sql, infoType, "CustomerID", keyFieldValue, keyValue,lastDateByFiscalPeriod);
	    	else if("K".equals(infoType))
	    		fillOpenItemAnalysisRpt(dhEntity, companyCodeID, leadingLedger, FIYPeriod, sql, infoType, "VendorID", keyFieldValue, keyValue,lastDateByFiscalPeriod);
	    	else
	    		fillOpenItemAnalysisRpt(dhEntity, companyCodeID, leadingLedger, FIYPeriod, sql, infoType, "AccountID", keyFieldValue, keyValue,lastDateByFiscalPeriod);
	    	
	        // With IsShowALLStatus 0 only lines that received some check text stay in the report.
	        if(isShowALLStatus == 0) {	
	    		for(EFI_OpenItemAnalysis_Rpt fOrder : dhEntity.efi_openItemAnalysis_Rpts()) {
	    			if(fOrder.getCheckText().isEmpty()) {
	    				dhEntity.deleteEFI_OpenItemAnalysis_Rpt(fOrder);    				
	    			}
	    		}
	    	}
	   }
    }

	/**
	 * Fills one report row per voucher line of the selected key up to FIYPeriod. It then gathers
	 * warning texts per voucher head ID from several checks into one map and writes them into each
	 * row's CheckText. The checks run after the rows exist, because fillCheckMessages reads the
	 * report rows.
	 */
	private void fillOpenItemAnalysisRpt(FI_OpenItemAnalysisQuery dhEntity, Long companyCodeID,Long arrayIndex,  int FIYPeriod, SqlString resultSql, String infoType, String keyFieldName, Long keyFieldValue, Long keyValue,Long equalDate) throws Throwable {
		resultSql.append(" SELECT d.",keyFieldName," AS ",keyFieldName);
		resultSql.append(",d.","OID"," AS ","VoucherDtlOID");
		resultSql.append(",d.","AccountType"," AS ","AccountType");
		
		resultSql.append(",d.","ClearingDate"," AS ","ClearingDate");
		resultSql.append(",h.","PostingDate"," AS ","PostingDate");
		resultSql.append(",d.","DueDate"," AS ","DueDate");
		resultSql.append(",h.","DocumentDate"," AS ","DocumentDate");
		
		resultSql.append(",d.","ClearingStatus"," AS ","ClearingStatus");
		resultSql.append(",d.","ClearingVoucherSOID"," AS ","ClearingVoucherSOID");
		resultSql.append(",d.","AssignmentNumber"," AS ","AssignmentNumber");
		resultSql.append(",h.","IsReversed"," AS ","IsReversed");
		resultSql.append(",h.","IsReversalDocument"," AS ","IsReversalDocument");
		
		resultSql.append(",h.","ReversalDocumentSOID"," AS ","ReversalDocumentSOID");
		resultSql.append(",h.","SOID"," AS ","FIVoucherSOID");
		
		resultSql.append(",h.","DocumentNumber"," AS ","DocumentNumber");
		resultSql.append(",h.","TypeNumber"," AS ","TypeNumber");
		resultSql.append(",h.","TotalNumber"," AS ","TotalNumber");
		resultSql.append(",h.","VoucherTypeID"," AS ","VoucherTypeID");
		
		resultSql.append(",d.","Notes"," AS ","Notes");
		resultSql.append(",d.","Direction"," AS ","Direction");
		resultSql.append(",d.","CurrencyID"," AS ","CurrencyID");
		// Money and FirstLocalCryMoney are signed by Direction. For example, 500 with Direction -1
		// is shown as -500.
		resultSql.append(",d.","Money","* d.","Direction"," AS ","Money");
		resultSql.append(",d.","FirstLocalCurrencyMoney","* d.","Direction"," AS ","FirstLocalCryMoney");
		
		// false keeps one row per voucher line without SUM, so no GROUP BY is needed after the
		// appended filter.
		appendClearHistoryClause(companyCodeID, infoType, keyValue, arrayIndex, FIYPeriod, resultSql, false, equalDate);
		// Limits the lines to the chosen customer, vendor or account. The same SqlString is then
		// executed as built.
		resultSql.append(" AND d.",keyFieldName,"=").appendPara(keyFieldValue);
		
		DataTable resultSet2 = this.getMidContext().getResultSet(resultSql);
		
        Map<String, List<String>> colKeys = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getColumKeysAndFieldListKeys("EFI_OpenItemAnalysis_Rpt");    	        
    	for(int i = 0; i < resultSet2.size(); i++) {
    		EFI_OpenItemAnalysis_Rpt detail = dhEntity.newEFI_OpenItemAnalysis_Rpt();
    		
    		for(String fieldKey : colKeys.keySet()) {
	    	    //根据表字段将值填充到实体中
	    	    fillEntityValue(resultSet2, detail, i, fieldKey);
    		}
    	}

    	// The map is keyed by voucher head SOID, and its value is the concatenation of every check
    	// title found for that voucher.
    	Map<Long,String> map = new HashMap<Long,String>();
		ReverseCheckTool tool = new ReverseCheckTool(getMidContext());
		
		// appendCompanyPeriodFilter modifies each check SQL in place to the company code and
		// periods up to FIYPeriod. Titles are joined in the order these calls run.
		collectCheckTexts(getResultSet(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.checkReversalTag())),map);
		collectCheckTexts(getResultSet(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.checkReversalDocumentID())),map);
		collectCheckTexts(getResultSet(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.notFundReverseVoucher())),map);
		collectCheckTexts(getResultSet(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.checkTargetReversalTagSql())),map);
		collectCheckTexts(tool.checkTotalMoney(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.checkTotalMoneySql())),map);
		collectCheckTexts(tool.checkVoucherDtlMoney(appendCompanyPeriodFilter(companyCodeID,FIYPeriod,tool.getSrcAndTrgSql())),map);
		
		
		// orignalSql is filtered once and then passed to two checks.
		OpenltemCheckTool toolOpen = new OpenltemCheckTool(getMidContext());
		SqlString orignalSql = appendCompanyPeriodFilter(companyCodeID,FIYPeriod,toolOpen.getSrcSqlString());
		collectCheckTexts(toolOpen.reversalVoucherSql(orignalSql) ,map);
		collectCheckTexts(toolOpen.checkClearingHisStatus(orignalSql) ,map);
		SqlString checkNotFundClearingVoucherSql=appendCompanyPeriodFilter(companyCodeID,FIYPeriod,toolOpen.checkNotFundClearingVoucher(false) );
		// The company and period filter is placed before " )AS subquery", which is appended after
		// it.
		DataTable clearingTable = getResultSet(checkNotFundClearingVoucherSql.append(" )AS subquery"));
		collectCheckTexts(clearingTable,map);
		
		//以状态值校验为准
		fillCheckMessages(dhEntity, map);
		// Each row looks up its voucher head and gets that voucher's combined text.
		setCheckTextToRpts(dhEntity, map);
	}

	/**
	 * Expects FIVoucherSOID and Title columns. A voucher that appears several times gets its
	 * titles appended in row order, for example "A" then "B" gives "AB".
	 */
	private void collectCheckTexts(DataTable table, Map<Long,String> map){
		for (int i = 0; i < table.size(); i++) {
			Long oid = table.getLong(i, "FIVoucherSOID");
			String text= table.getString(i,"Title");
			// Appends to any text already stored for this voucher, including texts from earlier
			// checks.
			if(map.containsKey(oid)){text = map.get(oid)+text;}	
			map.put(oid, text);
		}
	}
	
	/**
	 * Adds FI_CLEAR020 or FI_CLEAR021 to the map for rows with ClearingStatus 3 and a nonzero
	 * history balance, depending on the clearing date. Every report row's voucher ends up in the
	 * map, with an empty text if nothing applies.
	 */
	private void  fillCheckMessages(FI_OpenItemAnalysisQuery form ,Map<Long,String> map) throws Throwable{
		List<EFI_OpenItemAnalysis_Rpt> list = form.efi_openItemAnalysis_Rpts();
		if(null!=list&&list.size()>0){
			int period = PeriodDateUtil.getFIYearPeriod(form.getFiscalYear(),form.getFiscalPeriod());
			for(EFI_OpenItemAnalysis_Rpt row : list){
				Long fiSOID = row.getFIVoucherSOID();
				String text="";
				// The period of the clearing date is compared with the form's own year and period.
				int fiYearPeriod = PeriodDateUtil.getYearPeriodByDate(getMidContext(), form.getCompanyCodeID(), row.getClearingDate());
				//清账日期为0
				if(row.getClearingStatus()==3&&row.getClearingDate()==0&&row.getFirstClearHistoryBanlance().compareTo(BigDecimal.ZERO)!=0){
					text = MessageFacade.getMsgContent("FI_CLEAR020");
				}//会计期间为当前期间或以后
				else if(row.getClearingStatus()==3&&fiYearPeriod>=period&&row.getFirstClearHistoryBanlance().compareTo(BigDecimal.ZERO)!=0){
					text = MessageFacade.getMsgContent("FI_CLEAR021");
				}
				
				// A voucher with several report rows would otherwise repeat the same message. The
				// text is dropped when the collected string already contains it.
				if(map.containsKey(fiSOID)){
					String before =	map.get(fiSOID); 
					if(!ERPStringUtil.isBlankOrStrNull(text)&&before.contains(text)){text="";}
					text=before+text;
				}	
				// Written even when empty, so setCheckTextToRpts later finds an entry for every
				// row's voucher.
				map.put(fiSOID, text);
			}
		}
	}
	
	/**
	 * Loads the voucher head of each row and copies the map text into CheckText. A row whose head
	 * is not found keeps its current text.
	 */
	private void  setCheckTextToRpts(FI_OpenItemAnalysisQuery form, Map<Long,String> map) throws Throwable{
		List<EFI_OpenItemAnalysis_Rpt> list = form.efi_openItemAnalysis_Rpts();
		if(null!=list&&list.size()>0){
			for(EFI_OpenItemAnalysis_Rpt report : list){
				EFI_VoucherHead head = EFI_VoucherHead.loader(this.getMidContext()).SOID(report.getFIVoucherSOID()).loadFirst();
				if(null!=head && map.containsKey(head.getSOID())){
					report.setCheckText(map.get(head.getSOID()));
				}
			}
		}	
	}
	
	/**
	 * 设置行的层级关系
	 */
	private void setTreeRowIndexes(FI_OpenBalanceCheckDtl_Query dhEntity) throws Throwable {
		// Numbers the rows 1 upwards in list order. Each "Partial" row then points to the "Total"
		// row with the same customer, vendor or account ID, chosen by AccountType.
		List<EFI_OpenBalanceCheck_Query> FI_OpenBalanceCheck_Querys = dhEntity.efi_openBalanceCheck_Querys();
		if(null !=FI_OpenBalanceCheck_Querys && FI_OpenBalanceCheck_Querys.size() > 0){
			// Maps each key ID to the TreeRowIndex of its Total row. When two Total rows share an
			// ID, the later one overwrites the earlier.
			Map<Long, Integer> totalRowIndex = new HashMap<Long, Integer>();
			for (int i =0 ;i < FI_OpenBalanceCheck_Querys.size(); i++) {
				FI_OpenBalanceCheck_Querys.get(i).setTreeRowIndex(i + 1);
				if("Total".equals(FI_OpenBalanceCheck_Querys.get(i).getTreeRowType())) {
					String accountType = FI_OpenBalanceCheck_Querys.get(i).getAccountType();
					Long customerID = FI_OpenBalanceCheck_Querys.get(i).getCustomerID();
					Long vendorID = FI_OpenBalanceCheck_Querys.get(i).getVendorID();
					Long accountID = FI_OpenBalanceCheck_Querys.get(i).getAccountID();
					if("D".equals(accountType)) {
						totalRowIndex.put(customerID, i+1);
					} else if("K".equals(accountType)) {
						totalRowIndex.put(vendorID, i+1);
					} else {
						totalRowIndex.put(accountID, i+1);
					}
				}
			}
			
			// A second pass is used so that a Partial row finds its parent even if it comes before
			// its Total row. A Partial row with no matching Total keeps its ParentTreeRowIndex
			// unchanged.
			for (EFI_OpenBalanceCheck_Query detail : FI_OpenBalanceCheck_Querys) {
				if("Partial".equals(detail.getTreeRowType())) {
					String accountType = detail.getAccountType();
					if("D".equals(accountType)) {
						if(totalRowIndex.containsKey(detail.getCustomerID()))
							detail.setParentTreeRowIndex(totalRowIndex.get(detail.getCustomerID()));
					} else if("K".equals(accountType)) {
						if(totalRowIndex.containsKey(detail.getVendorID()))
							detail.setParentTreeRowIndex(totalRowIndex.get(detail.getVendorID()));
					} else {
						if(totalRowIndex.containsKey(detail.getAccountID()))
							detail.setParentTreeRowIndex(totalRowIndex.get(detail.getAccountID()));
					}
				}
			}
		}
	}
	//未清项分析查询
	private SqlString appendCompanyPeriodFilter(Long CompanyCode,int FIYPeriod,SqlString srcSql){
		// Appends the company and period conditions on alias h to the SQL passed in and returns
		// that same object. srcSql must therefore already end inside a WHERE clause with h in
		// scope.
		srcSql.append(" AND h. ","CompanyCodeID"," =").appendPara(CompanyCode).append(" and h.","FiscalYearPeriod","<= ").appendPara(FIYPeriod);
		return srcSql;	
	}

    
}
