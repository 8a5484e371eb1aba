/*
 * Builds SQL text for a stock list report that compares material stock value, summed per inventory
 * debit account, with the finance voucher balance of the same account. Every filter comes from
 * head fields of the current rich document. getStockListSql nests the pieces: valuation-area stock
 * rows limited by getStockListFilter, then sums per valuation class and group, then a join to the
 * BSX account-determination rows, then sums per debit account, and finally a left join to voucher
 * balances for the chosen period. The CurPeriod, PrePeriod and PreYear flags pick the column
 * prefix and the fiscal period. getFilter separately builds a drill-down condition for the account
 * on the current row.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_EvaluationGroupCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state of its own, and every method re-reads the head fields it needs. Entities are
 * loaded to resolve codes and periods, but the SQL built here is only returned, not run.
 */
public class StockList extends EntityContextAction {

	public StockList(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns a parenthesised derived table aliased ZZ with debitaccountid, stockvalue and fibal.
	 * Because of the left join, fibal is null for any account that has stock rows but no voucher
	 * balance row.
	 */
	public String getStockListSql() throws Throwable{
		return "(select debitaccountid,stockvalue,fibal from " + 
				"(  select debitaccountid,sum(stockvalue) as stockvalue from (  " + getBaseStockSql()+ "aa group by debitaccountid) StockAccountG left join (" + getFiBalanceSql() + ") FIBAL on StockAccountG.debitaccountid=FIBAL.accountID) ZZ";
	}
	
	
	/**
	 * Produces per-account sums of money_end for one fiscal year period, restricted by the same
	 * company filter used on the stock side.
	 */
	private String getFiBalanceSql() throws Throwable{
		RichDocument document = getMidContext().getRichDocument();
		boolean curerentPeriodCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("CurPeriod"));
		boolean prePeriodCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("PrePeriod"));
		boolean preYearCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("PreYear"));		
		Long companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("FmCompanyCode"));
		// A value of zero or less means the from company is not set, so the period is taken from
		// the to company. For a company range, only one company's posting period is used.
		if (companyCodeID <= 0) {
			companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("ToCompanyCode"));
		}
		// Throws if that company has no material posting period.
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(_context).CompanyCodeID(companyCodeID).load();
		String fiscalYearPeriod = "";
		if (materialPeriod == null) {
			throw new Exception("公司代码没有过账期间");
		}
		int fiscalPeriod = materialPeriod.getFiscalPeriod();
		int fiscalYear = materialPeriod.getFiscalYear();
		// The flags are tested in the order current, previous period, previous year. If none is
		// set an exception is thrown, so the stock side and the balance side never disagree on the
		// period.
		if (curerentPeriodCheck) {
		} else {
			if (prePeriodCheck) {
				// Stepping back from period 1 wraps to period 12 of the prior year. Any other
				// period simply drops by one, for example 7 becomes 6.
				if (fiscalPeriod == 1) {
					fiscalPeriod = 12;
					fiscalYear -= 1;
				} else {
					fiscalPeriod -= 1;
				}
			} else if (preYearCheck) {
				fiscalYear -= 1;
			} else {
				throw new Exception("选择期间");
			}
		}
		// Pads the period to three digits after the year, so period 6 is appended as "006" and
		// period 12 as "012".
		if (fiscalPeriod < 10) {
			fiscalYearPeriod = fiscalYear + "00" + fiscalPeriod;
		} else {
			fiscalYearPeriod = fiscalYear + "0" + fiscalPeriod;
		}
		return "select accountID,sum(money_end) fibal from efi_voucherbalance where FiscalYearPeriod=" + fiscalYearPeriod + " And " + getCompanyCodeFilter() + " group by accountID";
	}
	
	//库存过次账户分组
	private String getBaseStockSql() throws Throwable{		
		// Base rows are the detail lines of transaction key BSX, each giving a debit account for a
		// valuation class and valuation group pair. The left join keeps every mapping, and
		// stockvalue is null where no stock matches.
		return 
				"select debitaccountid,stockvalue from " + 
				"(select A.debitaccountid,ValuationClassID,valuationGroupCode from EGS_TransactionKeyAccountDtl a, EGS_TransactionKeyAccountHead B,egs_transactionkey C  " + 
				"	where A.SOID=B.SOID and B.transactionkeyID=C.OID and C.Code='BSX') base left join (" + getValuationGroupStockSql() + ")  MaStock " + 
				"on Base.ValuationClassID=MaStock.ValuationClassID and Base.valuationGroupCode=MaStock.valuationGroupCode)";
	}
	
	/**
	 * Maps each valuation area to its valuation group through EGS_EvaluationGroupCode, then sums
	 * stock per class and group. Areas without a group row get a null group code and so match no
	 * base row.
	 */
	private String getValuationGroupStockSql() throws Throwable{
		return "select ValuationGroupCode,ValuationClassID,sum(StockValue) as StockValue From (" + 
				getValuationAreaStockSql() + ") StockA   " + 
				"Left Join " + "EGS_EvaluationGroupCode" + " StockB on StockA.valuationAreaID=StockB.valuationAreaID " + 
				" group by ValuationClassID,valuationGroupCode";
	}
	
	/**
	 * Reads the period flags in the same order as getFiBalanceSql. The chosen prefix selects the
	 * current, previous-period or previous-year columns, and the aliases keep the outer queries on
	 * fixed column names.
	 */
	private String getValuationAreaStockSql() throws Throwable{
		RichDocument document = getMidContext().getRichDocument();
		boolean curerentPeriodCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("CurPeriod"));
		boolean prePeriodCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("PrePeriod"));
		boolean preYearCheck = TypeConvertor.toBoolean(document.getHeadFieldValue("PreYear"));
		String prefix = "";
		if (curerentPeriodCheck) {
			prefix = "";
		} else if(prePeriodCheck){
			prefix = "Pre_";
		} else if(preYearCheck){
			prefix = "PreYear_";
		}
		return "select ValuationAreaID,"+prefix+"ValuationClassID"+" as "+"ValuationClassID"+","+prefix+"StockValue"+" as "+"StockValue"+" From " + "EGS_MaterialValuationArea" + " Where " + getStockListFilter();
	}
	
	/**
	 * AND-joins up to five conditions in a fixed order: company, valuation area, material,
	 * negative quantity, and non-zero quantity. An empty string means none applied.
	 */
	public String getStockListFilter() throws Throwable {
		String condition = "";
		String companyCodeConditon = getCompanyCodeFilter();
		if(StringUtil.isBlankOrNull(companyCodeConditon)==false){
			if(!StringUtil.isBlankOrNull(condition)){
				condition = condition + " And " + companyCodeConditon;
			}else {
				condition = companyCodeConditon;
			}
		}		
		String valuationAreaFilter = getValuationAreaFilter();
		if(StringUtil.isBlankOrNull(valuationAreaFilter)==false){
			if(!StringUtil.isBlankOrNull(condition)){
				condition = condition + " And " + valuationAreaFilter;
			}else {
				condition = valuationAreaFilter;
			}
		}
		
		RichDocument _richDocument = getMidContext().getRichDocument();
		String material = "";
		
		Long fmMaterialID = TypeConvertor.toLong(_richDocument.getHeadFieldValue("FmMaterialID"));
		Long toMaterialID = TypeConvertor.toLong(_richDocument.getHeadFieldValue("ToMaterialID"));
		// With no material set there is no filter. Two different materials give an inclusive range
		// on material code. Otherwise a single SOID is used: whichever side is positive, or the
		// shared value when both are equal.
		if (fmMaterialID <= 0 && toMaterialID <= 0) {
		} else if (fmMaterialID > 0 && toMaterialID > 0 && !fmMaterialID.equals(toMaterialID)) {
			BK_Material fmMaterial = BK_Material.load(_context, fmMaterialID);
			BK_Material toMaterial = BK_Material.load(_context, toMaterialID);
			material = "SOID In (Select SOID from BK_Material Where Code>='" + fmMaterial.getCode() + "' And Code <= '" + toMaterial.getCode() + "')";
		} else {
			Long selectID = fmMaterialID.longValue() > 0 ? fmMaterialID : toMaterialID;
			material = "SOID="+ selectID ;
		}
		
		if(StringUtil.isBlankOrNull(material)==false){
			if(!StringUtil.isBlankOrNull(condition)){
				condition = condition + " And " + material;
			}else {
				condition = material;
			}
		}
		
		// The same prefix as in getValuationAreaStockSql, so the quantity test reads the same
		// period's column as the stock value.
		boolean curerentPeriodCheck = TypeConvertor.toBoolean(_richDocument.getHeadFieldValue("CurPeriod"));
		boolean prePeriodCheck = TypeConvertor.toBoolean(_richDocument.getHeadFieldValue("PrePeriod"));
		boolean preYearCheck = TypeConvertor.toBoolean(_richDocument.getHeadFieldValue("PreYear"));		
		
		String prefix = "";		
		if(curerentPeriodCheck){
			prefix="";
		}else if(prePeriodCheck){
			prefix = "Pre_";
		}else if(preYearCheck){
			prefix = "PreYear_";
		}
		
		
		boolean isLessZero = TypeConvertor.toBoolean(_richDocument.getHeadFieldValue("IsLessZero"));
		
		// IsLessZero keeps only rows whose quantity for the chosen period is negative.
		if(isLessZero){
			String condStr = prefix + "StockQuantity <0";
			if (StringUtil.isBlankOrNull(condition)) {
				condition = condStr;
			} else {
				condition = condition + " And " + condStr;
			}
		}
		
		boolean isZero = TypeConvertor.toBoolean(_richDocument.getHeadFieldValue("IsZero"));
		
		// Unless IsZero is ticked, zero-quantity rows are dropped. With IsLessZero set and IsZero
		// clear, both conditions apply, which still leaves only the negative rows.
		if(!isZero){
			String condStr = prefix + "StockQuantity <> 0";
			if (StringUtil.isBlankOrNull(condition)) {
				condition = condStr;
			} else {
				condition = condition + " And " + condStr;
			}
		}

		return condition;
	}	
	
	/**
	 * Follows the same from/to pattern as the material filter. The result is used on both
	 * efi_voucherbalance and EGS_MaterialValuationArea, so both must carry CompanyCodeID.
	 */
	private String getCompanyCodeFilter() throws Throwable {
		String condition = "";
		Long fromCompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("FmCompanyCode"));
		Long toCompanyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ToCompanyCode"));
		if (fromCompanyCodeID <= 0 && toCompanyCodeID <= 0) {
		} else if (fromCompanyCodeID > 0 && toCompanyCodeID > 0 && !fromCompanyCodeID.equals(toCompanyCodeID)) {
			BK_CompanyCode fmCompanyCode = BK_CompanyCode.load(_context, fromCompanyCodeID);
			BK_CompanyCode toCompanyCode = BK_CompanyCode.load(_context, toCompanyCodeID);
			condition = "CompanyCodeID In (Select SOID from BK_CompanyCode Where Code>='" + fmCompanyCode.getCode() + "' And Code <= '" + toCompanyCode.getCode() + "')";
		} else {
			Long selectID = fromCompanyCodeID.longValue() > 0 ? fromCompanyCodeID : toCompanyCodeID;
			condition = "CompanyCodeID="+ selectID ;
		}	
		return condition;
	}

	/**
	 * The range bounds are BK_Plant codes, and the subquery matches ValuationAreaID against
	 * BK_Plant SOIDs.
	 */
	private String getValuationAreaFilter() throws Throwable {
		String condition = "";
		Long fromPlantID = TypeConvertor.toLong(getDocument().getHeadFieldValue("FmValuationAreaID"));
		Long toPlantID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ToValuationAreaID"));
		if (fromPlantID <= 0 && toPlantID <= 0) {
		} else if (fromPlantID > 0 && toPlantID > 0 && !fromPlantID.equals(toPlantID)) {
			BK_Plant fmPlantID = BK_Plant.load(_context, fromPlantID);
			BK_Plant toPlantStor = BK_Plant.load(_context, toPlantID);
			condition = "ValuationAreaID In (Select SOID from BK_Plant Where Code>='" + fmPlantID.getCode() + "' And Code <= '" + toPlantStor.getCode() + "')";
		} else {
			Long selectID = fromPlantID.longValue() > 0 ? fromPlantID : toPlantID;
			condition = "ValuationAreaID="+ selectID ;
		}
		return condition;
	}
	/**
	 * Maps period type 1, 2 and 3 to the current, previous-period and previous-year prefixes. Any
	 * other value gives the current-period prefix.
	 */
	private String getPeriodPrefix(Long periodType) {
		if (periodType.longValue() == 1) {
			return "";
		}
		if (periodType.longValue() == 2) {
			return "Pre_";
		}
		if (periodType.longValue() == 3) {
			return "PreYear_";
		}
		return "";
	}
	
	/**
	 * Builds the drill-down condition for the account on the current row of the table that holds
	 * AccountID. It limits rows to the valuation areas and classes that BSX determination posts to
	 * that account.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getFilter() throws Throwable{
		String tableKey = IDLookup.getIDLookup(getDocument().getMetaForm()).getTableKeyByFieldKey("AccountID");
		int currentBookMark = getDocument().getCurrentBookMark(tableKey);
		Long accountId = TypeConvertor.toLong(getDocument().getValue("AccountID", currentBookMark));
		// An extra condition passed as the _YWFilter parameter is appended at the end when it is
		// not blank.
		String analysisCondition = (String) getDocument().evaluate("GetPara('_YWFilter')", "取过滤条件");
		// Uses the same BSX key as getBaseStockSql, so the drill-down follows the mapping that
		// produced the summed row.
		EGS_TransactionKey transactionKey = EGS_TransactionKey.loader(_context).Code("BSX").loadNotNull();
		List<EGS_TransactionKeyAccountHead> headList = EGS_TransactionKeyAccountHead.loader(_context).TransactionKeyID(transactionKey.getOID()).loadList();
		if(headList==null){
			throw new Exception("未定义存货过账规则");
		}
		HashSet<Long> valuationClassSets=new HashSet<Long>();
		HashSet<String> valuationGroupSets=new HashSet<String>();
		HashSet<Long> valuationAreaSets=new HashSet<Long>();
		for(EGS_TransactionKeyAccountHead h:headList){
			
			// For each BSX head, takes only the details debiting this account and collects their
			// valuation classes and group codes. The sets remove duplicates.
			List<EGS_TransactionKeyAccountDtl> d = EGS_TransactionKeyAccountDtl.loader(_context).SOID(h.getOID()).DebitAccountID(accountId).loadList();
			if(d!=null){
				for(EGS_TransactionKeyAccountDtl dtl : d){
					if(!valuationClassSets.contains(dtl.getValuationClassID() )){
						valuationClassSets.add(dtl.getValuationClassID());
					}
					if(!valuationGroupSets.contains(dtl.getValuationGroupCode())){
						valuationGroupSets.add(dtl.getValuationGroupCode());
					}
				}
			}
		}
		// Joins the class IDs with commas, for example a set {5, 9} gives "5,9". The order follows
		// HashSet iteration.
		String valuationClass="";
		Iterator<Long> classIter = valuationClassSets.iterator();
		while(classIter.hasNext()){
			if(StringUtil.isBlankOrNull(valuationClass)){
				valuationClass = classIter.next()+"";
			}else{
				valuationClass +=","+ classIter.next();
			}			
		}		
		Iterator<String> groupIter = valuationGroupSets.iterator();
		while(groupIter.hasNext()){
			// Expands each collected group code into every valuation area that belongs to it.
			// Codes with no rows are skipped.
			List<EGS_EvaluationGroupCode> evaGroups = EGS_EvaluationGroupCode.loader(_context).ValuationGroupCode(groupIter.next()).loadList();
			if (evaGroups == null) {
				continue;
			}
			for(EGS_EvaluationGroupCode evaGroup : evaGroups){
				if(!valuationAreaSets.contains(evaGroup.getValuationAreaID())){
					valuationAreaSets.add(evaGroup.getValuationAreaID());
				}
			}
		}
		String ValuationArea="";
		Iterator<Long> areaIter = valuationAreaSets.iterator();
		while(areaIter.hasNext()){
			if(StringUtil.isBlankOrNull(ValuationArea)){
				ValuationArea = areaIter.next()+"";
			}else{
				ValuationArea +=","+ areaIter.next();
			}			
		}		
		// Yields "valuationAreaID in (a,b) And valuationClassID In (c,d)", using the lists built
		// above.
		String condition = "valuationAreaID in ("+ValuationArea+") And valuationClassID In ("+valuationClass+")";
		if (!StringUtil.isBlankOrNull(analysisCondition)) {
			condition = condition + " And " + analysisCondition;
		}		
		return condition;
	}
}
