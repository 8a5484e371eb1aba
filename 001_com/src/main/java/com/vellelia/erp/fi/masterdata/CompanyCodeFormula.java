/*
 * Keeps ledger detail rows in step with a company code's currency, removes a company's ledger
 * rows, and checks a company's existing vouchers before its segment and profit-center indicators
 * change. Each public method is a separate action run against the current rich document context.
 * saveToLeadingLedger works on the leading ledger first and then on every other ledger's rows for
 * the same company. checkCompanyToVoucherData stops at the first check that finds a problem,
 * throwing FIVoucherErrorInfo.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_ProfitCenter_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_GlobalPara;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_ProfitCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.FIVoucherErrorInfo;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class CompanyCodeFormula extends EntityContextAction {
	public CompanyCodeFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Leading ledger is looked up with loadNotNull, so at least one ledger must be flagged
	 * IsLeadingLedger=1. Its OID is kept so the second pass can exclude it.
	 */
	public void saveToLeadingLedger() throws Throwable {
		V_CompanyCode companyDoc = V_CompanyCode.parseEntity(this.getMidContext());
		FI_Ledger fiLegByFundsBudgetDoc = FI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).loadNotNull();
		Long _SOID = fiLegByFundsBudgetDoc.getOID();
		boolean isExsit = false;
		List<EFI_LedgerDtl> leddtlList = fiLegByFundsBudgetDoc.efi_ledgerDtls("CompanyCodeID", companyDoc.getOID());
		if (leddtlList != null && leddtlList.size() > 0) {
			for (EFI_LedgerDtl leddtl : leddtlList) {
				// Only currency slots of type 10 follow the company currency; other slot types
				// keep their own currency. isExsit records whether anything changed, so the ledger
				// is saved only when a value was rewritten.
				if(10 == leddtl.getFirstCurrencyType() && (!leddtl.getFirstCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;
					leddtl.setFirstCurrencyID(companyDoc.getCurrencyID());
				}
				if(10 == leddtl.getSecondCurrencyType() && (!leddtl.getSecondCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;
					leddtl.setSecondCurrencyID(companyDoc.getCurrencyID());
				}
				if(10 == leddtl.getThirdCurrencyType() && (!leddtl.getThirdCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;	
					leddtl.setThirdCurrencyID(companyDoc.getCurrencyID());
				}
			}
		} else {
			// The company has no row in the leading ledger yet, so one is appended with the
			// company currency in slot one. The exchange-rate type with code M must exist because
			// loadNotNull is used.
			isExsit = true;
			EFI_LedgerDtl dtl = fiLegByFundsBudgetDoc.newEFI_LedgerDtl();
			dtl.setSequence(fiLegByFundsBudgetDoc.efi_ledgerDtls().size());
			dtl.setCompanyCodeID(companyDoc.getOID());
			dtl.setFirstCurrencyType(10);
			dtl.setFirstCurrencyID(companyDoc.getCurrencyID());
			dtl.setFirstValuation(1);
			dtl.setFirstExchangeRateTypeID(BK_ExchangeRateType.loader(this.getMidContext()).Code("M").loadNotNull().getOID());
			dtl.setFirstSourceCurrencyType(1);
			dtl.setFirstTranslationDateType(3);
		}
		if (isExsit) {
			save(fiLegByFundsBudgetDoc);
		}
		// 其他总账
		List<EFI_LedgerDtl> cphbDtlList = EFI_LedgerDtl.loader(this.getMidContext()).CompanyCodeID(companyDoc.getOID()).SOID("<>", _SOID).loadList();
		// Covers rows for this company in all non-leading ledgers (SOID differs from the leading
		// ledger's OID). isExsit is reset so that a change saved in the first pass does not force
		// this save. The rows are saved together under FI_Ledger.
		if (cphbDtlList != null && cphbDtlList.size() > 0) {
			isExsit = false;
			for (EFI_LedgerDtl dtl : cphbDtlList) {
				if(10 == dtl.getFirstCurrencyType() && (!dtl.getFirstCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;
					dtl.setFirstCurrencyID(companyDoc.getCurrencyID());
				}
				if(10 == dtl.getSecondCurrencyType() && (!dtl.getSecondCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;
					dtl.setSecondCurrencyID(companyDoc.getCurrencyID());
				}
				if(10 == dtl.getThirdCurrencyType() && (!dtl.getThirdCurrencyID().equals(companyDoc.getCurrencyID()))){
					isExsit = true;	
					dtl.setThirdCurrencyID(companyDoc.getCurrencyID());
				}
			}
			if (isExsit) {
				save(cphbDtlList, "FI_Ledger");
			}
		}
	}

	/**
	 * Deletes every ledger detail row that references the current company code, in the leading
	 * ledger and all others alike.
	 */
	public void deleteFromLedgers() throws Throwable {
		Long companyCodeFormID = this.getMidContext().getRichDocument()
				.getCurrentOID(BK_CompanyCode.class.getSimpleName());
		EFI_LedgerDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeFormID)
				.delete();

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isRequiredSegmentID() throws Throwable {
		// Returns true as soon as any company code assigned to the profit center has
		// IsSegmentIndicator 1. An empty or missing assignment list gives false.
		V_ProfitCenter profitCenter = V_ProfitCenter.parseDocument(getDocument());
		List<BK_ProfitCenter_CpyCodeDtl> dtlList = profitCenter.bk_profitCenter_CpyCodeDtls();
		if (dtlList == null || dtlList.size() <= 0) {
			return false;
		}
		for (BK_ProfitCenter_CpyCodeDtl dtlItem : dtlList) {
			BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext())
					.OID(dtlItem.getCompanyCodeID()).load();
			int isSegmentIndicator = companyCode.getIsSegmentIndicator();
			if (isSegmentIndicator == 1) {
				return true;
			}
		}

		return false;

	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkCompanyToVoucherData() throws Throwable{
		// The global-parameter document's OID is used as the company code OID for every lookup and
		// query below.
		FI_GlobalPara fi_GlobalPara = FI_GlobalPara.parseDocument(this.getMidContext().getRichDocument());
		Long soid = fi_GlobalPara.getOID();
		int isSegmentIndicator = fi_GlobalPara.getIsSegmentIndicator();
		int isProfitCenterIndicator = fi_GlobalPara.getIsProfitCenterIndicator();
		if(isSegmentIndicator == 0 && isProfitCenterIndicator == 0){
			return;
		}
		// Compared with the stored company code, so if neither indicator differs from the stored
		// values, no voucher check runs.
		BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).OID(soid).load();
		if(isProfitCenterIndicator == companyCode.getIsProfitCenterIndicator() && isSegmentIndicator == companyCode.getIsSegmentIndicator()){
			return;
		}
		//查询财务凭证
		List<EFI_VoucherHead> voucherList = EFI_VoucherHead.loader(this.getMidContext()).CompanyCodeID(soid).loadList();
		if(voucherList == null || voucherList.size() == 0){
			return;
		}
		// Covers only vouchers with IsGenByBusiness=0. A ProfitCenterID or SegmentID of zero or
		// less counts as empty. Profit center is always tested, and segment only when the segment
		// indicator is on.
		SqlString sql = new SqlString();
		sql.append("SELECT SegmentID,ProfitCenterID From EFI_VoucherHead h "
				+ "LEFT JOIN EFI_VoucherDtl_Entry d on h.SOID = d.SOID where h.CompanyCodeID=",
				soid).append(
				" and h.IsGenByBusiness=0").append(" and (d.ProfitCenterID<=0");
		if(isSegmentIndicator == 1){
			sql.append(" or d.SegmentID<=0");
		}
		sql.append(")");
		DataTable result = this.getMidContext().getResultSet(sql);
	    if(result != null && result.size() > 0){
			throw new FIVoucherErrorInfo("存在凭证明细的利润中心和段为空，不允许保存");
		}
		SqlString profitSql = new SqlString();
		// Entries are summed per voucher and profit center, with each amount multiplied by
		// Direction. For example, debit 100 with Direction 1 and credit 100 with Direction -1
		// gives 0 and passes. A single debit of 100 gives 100 and is reported. Only sums above
		// zero are reported.
		profitSql.append("SELECT b.CompanyCodeID,b.SOID,b.DocumentNumber,b.ProfitCenterID from").append("(SELECT h.CompanyCodeID,h.SOID,h.DocumentNumber,d.ProfitCenterID,sum( Money * Direction) money,sum( FirstLocalCurrencyMoney * Direction ) firstMoney,sum( SecondLocalCurrencyMoney * Direction ) secondMoney,sum( ThirdLocalCurrencyMoney * Direction ) thirdMoney ");	
		String tableAlias = "h";
		String strVoucher = "EFI_Voucher";
		// Expands to "FROM EFI_VoucherDtl_Entry d INNER JOIN EFI_VoucherHead h on h.SOID=d.SOID
		// where h.CompanyCodeID=<soid> and h.IsGenByBusiness=0".
		profitSql.append(String.format("FROM %sDtl_Entry d INNER JOIN %sHead h on %s.SOID=d.SOID where %s.%s=%s and %s.%s=0 ",strVoucher ,strVoucher,tableAlias ,tableAlias,"CompanyCodeID",soid ,tableAlias ,"IsGenByBusiness"));
		profitSql.append("GROUP BY h.CompanyCodeID, h.SOID, h.DocumentNumber, d.ProfitCenterID) b where b.money>0 or b.firstMoney>0 or b.secondMoney>0 or b.thirdMoney>0");	
		DataTable profitResult = this.getMidContext().getResultSet(profitSql);
		if(profitResult != null && profitResult.size() > 0){
			throw new FIVoucherErrorInfo("财务凭证中存在利润中心借贷方不平的凭证");
		}
		// Segment balance matters only when segments are switched on, so the check ends here
		// otherwise.
		if(isSegmentIndicator == 0){
			return;
		}
		SqlString segmentSql = new SqlString();
		// Same balance test as the profit-center query, but grouped per voucher and SegmentID.
		segmentSql.append("SELECT b.CompanyCodeID,b.SOID,b.DocumentNumber,b.SegmentID from").append("(SELECT h.CompanyCodeID,h.SOID,h.DocumentNumber,d.SegmentID,sum( Money * Direction) money,sum( FirstLocalCurrencyMoney * Direction ) firstMoney,sum( SecondLocalCurrencyMoney * Direction ) secondMoney,sum( ThirdLocalCurrencyMoney * Direction ) thirdMoney ");	
		segmentSql.append(String.format("FROM %sDtl_Entry d INNER JOIN %sHead h on %s.SOID=d.SOID where %s.%s=%s and %s.%s=0 ",strVoucher ,strVoucher,tableAlias ,tableAlias,"CompanyCodeID",soid ,tableAlias ,"IsGenByBusiness"));
		segmentSql.append("GROUP BY h.CompanyCodeID, h.SOID, h.DocumentNumber, d.SegmentID) b where b.money>0 or b.firstMoney>0 or b.secondMoney>0 or b.thirdMoney>0");	
		DataTable segmentResult = this.getMidContext().getResultSet(segmentSql);
		if(segmentResult != null && segmentResult.size() > 0){
			throw new FIVoucherErrorInfo("财务凭证中存在段借贷方不平的凭证");
		}
	}
}
