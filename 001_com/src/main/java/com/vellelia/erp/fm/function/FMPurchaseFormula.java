/*
 * Turns purchasing documents into funds-management postings. Saving a requisition or an order
 * creates commitment vouchers after a budget check. Posting an invoice creates consumption and
 * adjustment commitment rows. FI vouchers from invoices and goods receipts are copied into fund
 * vouchers. Each generator proceeds only when the company code's AADerivation is positive,
 * collects its rows in one new bill entity, and saves that bill only when at least one row was
 * added. Commitment rows are built by createPRCommitVoucher or the detailed genPOCommitVoucher.
 * Both derive an object code through FMVoucherCheckUtil, write it and the new voucher OID back
 * onto the source lines, and sign the amounts by direction. For order lines that come from a
 * requisition, fillRequisitionPreDocument also writes 0200 and possibly 0500 rows against that
 * requisition. It splits amounts using the instance field allocatedTotal, so the split depends on
 * the order in which assignment lines reach one instance.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFM_BSDistribution;
import com.vellelia.erp.billentity.EFM_CommitVoucher;
import com.vellelia.erp.billentity.EFM_EditParaFileDtl;
import com.vellelia.erp.billentity.EFM_FundVoucher;
import com.vellelia.erp.billentity.EFM_FundVoucherDtl;
import com.vellelia.erp.billentity.EFM_PurBussObjCode;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FM_CommitVoucher;
import com.vellelia.erp.billentity.FM_EditParaFileTole;
import com.vellelia.erp.billentity.FM_FundCenter;
import com.vellelia.erp.billentity.FM_FundVoucher;
import com.vellelia.erp.billentity.FM_PostingAddress;
import com.vellelia.erp.billentity.FM_PurBussObjCode;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fm.enums.AmountTypeEnum;
import com.vellelia.erp.fm.enums.BudgetProcessEnum;
import com.vellelia.erp.fm.enums.FMLedgerEnum;
import com.vellelia.erp.fm.enums.FYCStatusEnum;
import com.vellelia.erp.fm.enums.ReferCertiCateEnum;
import com.vellelia.erp.fm.enums.ValueTypeEnum;
import com.vellelia.erp.fm.utils.FMVoucherCheckUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works on the document context passed to the constructor; every load, new bill entity and save
 * below goes through getMidContext() or this._context from that context.
 */
public class FMPurchaseFormula extends EntityContextAction {

	public FMPurchaseFormula(RichDocumentContext context) {
		super(context);
	}
	
    //日期期间工具类
	private PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
	//已分摊金额合计，最后一个分摊行的金额为总金额减去该合计
	private BigDecimal allocatedTotal = BigDecimal.ZERO;
	/**
	 * Supplies the area, fund-center and commit-item names used in messages, the object code
	 * written on every voucher row, and the open-period check and integration link used by the
	 * fund-voucher generators.
	 */
	private FMVoucherCheckUtil checkUtil = new FMVoucherCheckUtil(this.getMidContext());
	
	/**
	 * 验证功能范围的资金中心所属公司代码是否和前序单据上的公司代码是否一致
	 * 
	 * @param fundCenterID
	 * @param companyCodeID
	 * @return
	 */
	public boolean checkFundCenterCompanyCode(Long fundCenterID, Long companyCodeID) throws Throwable{
		// Returns true only when the fund center belongs to a different company code, so true
		// signals a mismatch. A non-positive center ID, or a center with no positive company code,
		// gives false. Example: a center on company 5 checked against 7 gives true; checked
		// against 5 it gives false.
		if(fundCenterID <= 0){
			return false;
		}
		
		FM_FundCenter fm_FundCenter = FM_FundCenter.load(this.getMidContext(), fundCenterID);
		Long fundCenterCompanyCodeID = fm_FundCenter.getCompanyCodeID();
		if(fundCenterCompanyCodeID > 0L && !fundCenterCompanyCodeID.equals(companyCodeID)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 校验该公司代码下是否需要进行承兑项目分配
	 * @param companyCodeID
	 * @return
	 * @throws Throwable
	 */
	public boolean checkIFNeedFM(Long companyCodeID) throws Throwable {
		// Same gate the generators below apply: a positive AADerivation on the company code means
		// funds-management postings are needed; a non-positive ID returns false without loading
		// anything.
		if (companyCodeID <= 0) {
			return false;
		}
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		if (companyCode.getAADerivation() > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 校验单据明细中的分配信息是否超预算
	 * @throws Throwable
	 */
	public void checkBudgetBalance(int poItem, int poAccountItem, Long fmAreaID, int fiscalYear, Long fundID, Long fundCenterID,Long commitItemID, Long functionArea, BigDecimal usedBudget) throws Throwable {
		// The three names are used only to build the error and log messages below.
		String fmAreaName = checkUtil.getFMAreaName(fmAreaID);
		String fundCenterName = checkUtil.getFundCenterName(fundCenterID);
		String commitItemName = checkUtil.getCommitItemName(commitItemID);
		EFM_BSDistribution bsDistribution = EFM_BSDistribution.loader(this.getMidContext()).FMAreaID(fmAreaID).FiscalYear(fiscalYear).load();
		// The posting-address check runs only when a distribution record exists for this area and
		// year and its CheckBillingAddress flag is 1. In that case a 9A-ledger address for this
		// fund center and commit item must exist, or the method fails before any balance is read.
		if( bsDistribution != null ){
			if( bsDistribution.getCheckBillingAddress() == 1){
				//存在，记账地址检查
				FM_PostingAddress postingAddress = FM_PostingAddress.loader(this.getMidContext()).FMAreaID(fmAreaID).FiscalYear(fiscalYear).PostingLedger(FMLedgerEnum.Ledger_9A.getKey()).FundCenterID(fundCenterID).CommitItemID(commitItemID).load();
				if( postingAddress == null ){
					throw new Exception("明细行" + poItem + "的科目分配明细行"+poAccountItem+"财务管理范围：" + fmAreaName + 
							"在会计年度"  + fiscalYear + "下开启了记账地址检查，但不存在记账地址" + fundCenterName + "-" + commitItemName);
				}
			}
		}
		
		String budgetBalanceSQL = "select sum(TSLAmount) as BudgetBalance,BudgetProcess from efm_budgetbalance where "
				+ "BudgetCategories=? and FiscalYear=? and FundID=? and FundCenterID=? and CommitItemID=? and FunctionArea=? GROUP BY BudgetProcess";
		// Budget rows come from the 9F ledger grouped by process. ENTR and SUPL sums add, RETN
		// sums subtract, and any other process is ignored.
		DataTable budgetBalanceRS = this.getPrepareResultSet(budgetBalanceSQL, FMLedgerEnum.Ledger_9F.getKey(), fiscalYear, fundID, fundCenterID, commitItemID, functionArea);
		// No budget rows at all is an error here; rows that exist but net to zero or less fail
		// further down instead.
		if( budgetBalanceRS.size() == 0 ){
			throw new Exception("会计年度：" + fiscalYear + "，基金中心：" + fundCenterName + "，承诺项目：" + commitItemName + "下没有预算余额。");
		}
		BigDecimal budgetBalance = BigDecimal.ZERO;
		for( int i = 0; i < budgetBalanceRS.size(); i++ ){
			BigDecimal budgetValue = budgetBalanceRS.getNumeric(i, "BudgetBalance");
			String budgetProcess = budgetBalanceRS.getString(i, "BudgetProcess");
			if( budgetProcess.equals(BudgetProcessEnum.ENTR.getKey()) || budgetProcess.equals(BudgetProcessEnum.SUPL.getKey()) ){
				//原始录入和附加项取正
				budgetBalance = budgetBalance.add(budgetValue);
			}else if( budgetProcess.equals(BudgetProcessEnum.RETN.getKey()) ){
				//退回项取负
				budgetBalance = budgetBalance.subtract(budgetValue);
			}
		}
		
		String fundTotalSQL = "SELECT sum(TSLAmount) as FundTotal,AmountType from efm_fundtotal where ValType!='54' and Ledger=? and FiscalYear=? and FundID=? and FundCenterID=? and CommitItemID=? and FunctionScope=? GROUP BY AmountType";
		BigDecimal fundTotal = BigDecimal.ZERO;
		// Consumption is summed over every amount type on the 9A ledger, excluding ValType '54'.
		// The sum is then negated, so a negative stored total counts as positive use. The new
		// amount usedBudget is added on top before the comparison.
		DataTable fundTotalRS = this.getPrepareResultSet(fundTotalSQL, FMLedgerEnum.Ledger_9A.getKey(), fiscalYear, fundID, fundCenterID, commitItemID, functionArea);
		for( int i = 0; i < fundTotalRS.size(); i++ ){
			fundTotal = fundTotal.add(fundTotalRS.getNumeric(i, "FundTotal"));
		}
		
		fundTotal = fundTotal.negate();
		fundTotal = fundTotal.add(usedBudget);
		
		// Example: ENTR 1000, SUPL 200 and RETN 100 give a balance of 1100. A stored total of -300
		// becomes 300, plus a new 200 gives 500, which passes the overflow check below.
		if( budgetBalance.compareTo(BigDecimal.ZERO) <= 0 ){
			throw new Exception("预算余额小于等于0，请添加预算");
		}
		
		// Overflow is reported to two decimals; 1200 against a balance of 1100 shows 100.00.
		if( fundTotal.compareTo(budgetBalance) > 0 ){
			BigDecimal overFlow = fundTotal.subtract(budgetBalance).setScale(2,BigDecimal.ROUND_HALF_UP);
			throw new Exception("明细行" +poItem + "的科目分配明细行"+poAccountItem+"的总预算占用超出了" + overFlow);
		}
		
		// The ratio is rounded to two decimals before multiplying, so the percentage moves in
		// whole steps: 500 / 1100 = 0.45, giving 45.00.
		BigDecimal percent = fundTotal.divide(budgetBalance, 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
		
		//检查容差参数
		FM_EditParaFileTole paraTole = FM_EditParaFileTole.loader(this.getMidContext()).AppComponent("FM").load();
		if( paraTole != null ){
			List<EFM_EditParaFileDtl> paraDtlList = paraTole.efm_editParaFileDtls();
			if( paraDtlList.size() > 0 ){
				for( EFM_EditParaFileDtl paraDtl:paraDtlList ){
					if( paraDtl.getIsActive() == 1 ){
						int usage = paraDtl.getUsage();
						String messageType = paraDtl.getMessageType();
						if( percent.compareTo(new BigDecimal(usage)) > 0 ){
							if(messageType.equals("W") || messageType.equals("I")){
								LogSvr.getInstance().info("明细行"+poItem+"的科目分配明细行"+poAccountItem+"的总预算占用超出了"+percent+"%");
								continue;
							}else if(messageType.equals("E")){
								throw new Exception("容差参数设置，明细行"+poItem+"的科目分配明细行"+poAccountItem+"的总预算占用超出了"+percent+"%");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 1.采购申请保存时自动生成承诺凭证，生成前校验预算余额
	 * 金额为行项目分配明细的业务数量*采购申请明细的评估价格
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genPRCommitVoucher() throws Throwable {
		// Every requisition assignment line is checked and turned into one row of a single
		// FM_CommitVoucher bill. An exception on any line leaves the method before the bill is
		// saved, so nothing from this call is stored.
		MM_PurchaseRequisition bill = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PR_AccountAssignDtl> billDtlList = bill.emm_pR_AccountAssignDtls();
		
		FM_CommitVoucher commitVoucherBill = this.newBillEntity(FM_CommitVoucher.class);
		
		for( EMM_PR_AccountAssignDtl billDtl:billDtlList ){
			EMM_PurchaseRequisitionDtl billPurchaseRequisitionDtl = bill.emm_purchaseRequisitionDtl(billDtl.getPOID());
			//行项目分配
			Long companyCodeID = billPurchaseRequisitionDtl.getCompanyCodeID();
			// Lines whose company code cannot be loaded, or has no positive AADerivation, are
			// skipped without a budget check.
			BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).load();
			if( companyCode == null || companyCode.getAADerivation() <= 0 ){
				continue;
			}
			//年度
			int fiscalYear = periodFormula.getYearByDate(companyCode.getPeriodTypeID(), bill.getDocumentDate());
			//金额
			BigDecimal valuationPrice = billPurchaseRequisitionDtl.getValuationPrice();
			// Amount example: business quantity 5 at valuation price 12.50 gives 62.50. That value
			// is checked against the budget and then stored as -62.50, because the row is written
			// with direction -1.
			BigDecimal actValue = billDtl.getBusinessQuantity().multiply(valuationPrice);
			this.checkBudgetBalance(billPurchaseRequisitionDtl.getSequence(), billDtl.getSequence(), companyCode.getFMAreaID(), fiscalYear, billDtl.getFundID(), billDtl.getFundCenterID(), billDtl.getCommitItemID(), billDtl.getFunctionScopeID(), actValue);
			
			//日结日期
			Long postingDate = bill.getDocumentDate();
			// Amount type 0100 with reAssign 1, so a saved requisition whose assignment already
			// carries a commitment voucher is refused.
			this.createPRCommitVoucher(billDtl, commitVoucherBill, bill, billPurchaseRequisitionDtl, AmountTypeEnum.AmountType_0100.getKey(), -1, postingDate, actValue, 1);
		}
		// An empty bill, for example when every line was skipped, is not saved.
		if( commitVoucherBill.efm_commitVouchers().size() > 0 ){
			MidContextTool.saveObject(commitVoucherBill.document);
		}
	}

	/**
	 * 采购申请创建承诺凭证
	 * @param billDtl 采购申请行项目分配明细
	 * @param commitVoucherBill 承诺凭证单据实体
	 * @param bill 采购申请单据实体
	 * @param billPurchaseRequisitionDtl 采购申请明细
	 * @param amountType 分析类型
	 * @param direction 方向
	 * @param postingDate 过账日期
	 * @param actValue 实际预占用占用金额
	 * @param reAssign 是否需要重新赋值CommitVoucher
	 */
	private void createPRCommitVoucher(EMM_PR_AccountAssignDtl billDtl
			, FM_CommitVoucher commitVoucherBill
			, MM_PurchaseRequisition bill
			, EMM_PurchaseRequisitionDtl billPurchaseRequisitionDtl
			, String amountType
			, int direction
			, Long postingDate
			, BigDecimal actValue
			, int reAssign) throws Throwable {
		/**
		 * 1为true，校验分配明细行ID>0即校验是否存储了Oid即是否已存在分配了，但如果是采购申请单据不是新单据
		 * 0为false，不校验分配明细行ID
		 */
		if(reAssign == 1 && billDtl.getCommitVoucherID() > 0 && !bill.document.isNew()){
			// The guard applies only when reAssign is 1. A requisition that is not new, and whose
			// assignment already holds a CommitVoucherID, cannot get another 0100 row. The 0200
			// and 0500 rows written from the order side pass 0 and skip this guard.
			throw new Exception("此采购申请已经存在过账了的承诺凭证，不能修改");  
		}
		String ValueType = ValueTypeEnum.ValueType_50.getKey();
		Long fundID = billDtl.getFundID();
		Long fundCenterID = billDtl.getFundCenterID();
		Long commitItemID = billDtl.getCommitItemID();
		Long functionScope = billDtl.getFunctionScopeID();
		Long accountID = billDtl.getGLAccountID();
		// The object code comes from the company, value type 50, the amount type, the account
		// assignment and the RMBA transaction. It is written to both the assignment and the
		// requisition line. FromDocObjCode below therefore reads this code, and a requisition line
		// with several assignments keeps the code of the last one processed.
		String valueString = checkUtil.getObjCode(billPurchaseRequisitionDtl.getCompanyCodeID(), ValueType, amountType, fundID, fundCenterID, commitItemID, functionScope, accountID, "RMBA");
		//采购申请明细之外，采购申请行项目分配明细中也有对象标识
		billDtl.setFundObjectCode(valueString);
		//设置采购申请明细的对象标识
		billPurchaseRequisitionDtl.setFundObjectCode(valueString);
		// Period and year are recomputed here from the requisition date and the line's company
		// code, not taken from the caller.
		BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).OID(billPurchaseRequisitionDtl.getCompanyCodeID()).load();
		int period = periodFormula.getPeriodByDate(companyCode.getPeriodTypeID(), bill.getDocumentDate());
		int fiscalYear = periodFormula.getYearByDate(companyCode.getPeriodTypeID(), bill.getDocumentDate());
		// A new row is added to the caller's bill, and its OID is copied onto the assignment; this
		// link is what the reAssign guard above checks on a later save.
		EFM_CommitVoucher commitVoucher = commitVoucherBill.newEFM_CommitVoucher();
		//设置FI_PR_AcctAssDtl.CommitVoucherID = EFM_CommitVoucher.OID
		billDtl.setCommitVoucherID(commitVoucher.getOID());
		//根据业务范围取得采购业务对象标识
		Long businessAreaID = billDtl.getBusinessAreaID();
		// A business area of 0 or less gives the code "0". Otherwise an existing purchasing object
		// code is reused, or a new one is created and saved.
		commitVoucher.setBussObjCode(this.getOrCreateBussObjCode(businessAreaID));
		//使用统一的单据编号方案
		String documentNumber = DocumentNumberUtil.getDocNumber(this._context, commitVoucherBill.document, "DocumentNumber");
		commitVoucher.setDocumentNumber(documentNumber);
		//日结日期
		commitVoucher.setDocumentDate(postingDate);
		commitVoucher.setFromDocNumber(bill.getDocumentNumber());
		// AmountType, FromDocNumber, ReferItem (the requisition line sequence) and
		// SubSettingNumber (the assignment sequence) together are the keys adjustPRCommitAmounts
		// uses to find earlier rows for the same requisition line.
		commitVoucher.setFromDocType(ReferCertiCateEnum.PurchaseApplication.getKey());
		commitVoucher.setFromDocObjCode(billPurchaseRequisitionDtl.getFundObjectCode());
		// 參考項目 使用采购申请明细中的序号
		commitVoucher.setReferItem(billPurchaseRequisitionDtl.getSequence());
		commitVoucher.setReferTrade("PREQ");
		commitVoucher.setSubSettingNumber(billDtl.getSequence());
		commitVoucher.setAmountType(amountType);
		commitVoucher.setDirection(direction);
		commitVoucher.setLedger(FMLedgerEnum.Ledger_9A.getKey());
		// The dates differ. DocumentDate took the caller's postingDate above, FMPostingDate is the
		// current date, and PostingDate further down is the requisition date.
		commitVoucher.setFiscalYear(fiscalYear);
		//日结日期
		commitVoucher.setFMPostingDate(ERPDateUtil.getNowDateLong());
		commitVoucher.setTotalPeriod(16);
		commitVoucher.setAmountPeriod(period);
		//業務貨幣
		commitVoucher.setBussCurrAmount(actValue);
		//功能領域貨幣
		commitVoucher.setFMACAmount(actValue);
		
		// Direction -1 negates both amounts, so a 0100 reservation is stored negative while the
		// 0200 rows written with direction 1 stay positive.
		if(direction == -1) {
			commitVoucher.setBussCurrAmount(commitVoucher.getBussCurrAmount().negate());
			commitVoucher.setFMACAmount(commitVoucher.getFMACAmount().negate());
		}
		
		commitVoucher.setFundCenterID(fundCenterID);
		commitVoucher.setFundID(fundID);
		commitVoucher.setCommitItemID(commitItemID);
		commitVoucher.setFunctionScope(functionScope);
		commitVoucher.setValueType(ValueType);
		commitVoucher.setBussMaterCode("RMBA");
		//公司代碼
		commitVoucher.setCompanyCode(billPurchaseRequisitionDtl.getCompanyCodeID());
		//貨幣
		commitVoucher.setCurrency(billPurchaseRequisitionDtl.getCurrencyID());
		//短文本
		commitVoucher.setText(billPurchaseRequisitionDtl.getShortText());
		// The FM area is taken from the company code loaded above for this line.
		commitVoucher.setFMAreaID(companyCode.getFMAreaID());
		//過帳日期
		commitVoucher.setPostingDate(bill.getDocumentDate());
		//关联采购申请明细
		commitVoucher.setSrcBillID(billPurchaseRequisitionDtl.getOID());
	}

	/**
	 * Joins the toString of every constant in declaration order, then drops the last character of
	 * the joined text. The four methods below do the same for their own enums.
	 */
	public String getFMLedgerEnum(){
		FMLedgerEnum[] fmles = FMLedgerEnum.values();
		String s = new String();
		for(FMLedgerEnum fmle:fmles){
			s += fmle.toString();
		}
		return s.substring(0, s.length()-1);
	} 
	
	public String getFYCStatusEnum(){
		FYCStatusEnum[] fycses = FYCStatusEnum.values();
		String s = new String();
		for(FYCStatusEnum fycse:fycses){
			s += fycse.toString();
		}
		return s.substring(0, s.length()-1);
	}
	
	public String getAmountTypeEnum(){
		AmountTypeEnum[] ates = AmountTypeEnum.values();
		String s = new String();
		for(AmountTypeEnum ate:ates){
			s += ate.toString();
		}
		return s.substring(0, s.length()-1);
	}
	
	@FunctionSetValue
	public  String getCertiEnum(){
		ReferCertiCateEnum[] rcces = ReferCertiCateEnum.values();
		String s = new String();
		for(ReferCertiCateEnum rcce:rcces){
			s += rcce.toString();
		}
		return s.substring(0, s.length()-1);
	}
	
	@FunctionSetValue
	public   String getValTypeEnum(){
		ValueTypeEnum[] vtes = ValueTypeEnum.values();
		String s = new String();
		for(ValueTypeEnum vte:vtes){
			s += vte.toString();
		}
		return s.substring(0, s.length()-1);
	}
	
	/**
	 * 3.采购订单保存时自动生成承诺凭证，来源于采购申请时同时生成采购申请的预占用凭证
	 * 使用的数值等于行项目分配明细行数量*采购订单明细价格
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genPOCommitVoucher() throws Throwable {
		// Follows the same pattern as the requisition save, but the company code comes from each
		// order line. Lines with company code ID 0, or with no positive AADerivation, are skipped.
		MM_PurchaseOrder bill = MM_PurchaseOrder.parseEntity(this.getMidContext());
		//采购订单-行项目分配明细
		List<EMM_PO_AccountAssignDtl> billDtlList = bill.emm_pO_AccountAssignDtls();
		BK_CompanyCode companyCode = null;
		FM_CommitVoucher commitVoucherBill = this.newBillEntity(FM_CommitVoucher.class);
		for( EMM_PO_AccountAssignDtl dtl:billDtlList ){
			// The order line is found through the assignment's POID, so each assignment is valued
			// with its own line's price.
			EMM_PurchaseOrderDtl poDtl = bill.emm_purchaseOrderDtl(dtl.getPOID());
			Long companyCodeID = poDtl.getCompanyCodeID();
			if( companyCodeID == 0L ){
				continue;
			}
			BK_CompanyCode tempCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			if( tempCompanyCode.getAADerivation() <= 0 ){
				continue;
			}
			BigDecimal price = poDtl.getPrice();
			// Quantity is rounded half-up to three decimals before the multiply: 2.3456 at price
			// 10 gives 2.346 × 10 = 23.460.
			BigDecimal actValue = dtl.getQuantity().setScale(3, BigDecimal.ROUND_HALF_UP).multiply(price);
			//年度
			int fiscalYear = periodFormula.getYearByDate(tempCompanyCode.getPeriodTypeID(), bill.getDocumentDate());
			// The budget check runs before the row is built, so one failing line aborts the whole
			// save. Rows are then written as 0100 with direction -1 and reAssign 1.
			this.checkBudgetBalance(poDtl.getSequence(), dtl.getSequence(), tempCompanyCode.getFMAreaID(), fiscalYear, dtl.getFundID(), dtl.getFundCenterID(), dtl.getCommitItemID(), dtl.getFunctionScopeID(), actValue);
			// 生成承诺凭证
			this.genPOCommitVoucher(dtl,AmountTypeEnum.AmountType_0100.getKey(), tempCompanyCode, commitVoucherBill, bill, poDtl, -1, actValue, 1);
		}
		if( commitVoucherBill.efm_commitVouchers().size() > 0 ){
			MidContextTool.saveObject(commitVoucherBill.document);
		}
	}
	
	/*
		生成承诺凭证
	 */
	public void genPOCommitVoucher(EMM_PO_AccountAssignDtl billDtl
			, String amountType
			, BK_CompanyCode companyCode
			, FM_CommitVoucher commitVoucherBill
			, MM_PurchaseOrder bill
			, EMM_PurchaseOrderDtl poDtl
			, int direction
			, BigDecimal actValue
			, int reAssign) throws Throwable {
		/**
		 * 1为true，校验分配明细行ID>0即校验是否存储了Oid即是否已存在分配了，但如果是采购订单单据不是新单据
		 * 0为false，不校验分配明细行ID
		 */
		if(reAssign == 1 && billDtl.getCommitVoucherID() > 0 && !bill.document.isNew()){
			// Same guard as the requisition path. The invoice path passes reAssign 0 and bypasses
			// it.
			throw new Exception("该采购订单已经过账了承诺凭证，不能修改");
		}
		String valueType = ValueTypeEnum.ValueType_51.getKey();
		Long fundID = billDtl.getFundID();
		Long fundCenterID = billDtl.getFundCenterID();
		Long commitItemID = billDtl.getCommitItemID();
		Long functionScope = billDtl.getFunctionScopeID();
		Long accountID = billDtl.getGLAccountID();
		// Uses value type 51 and transaction RMBE. The company code for the object code and the
		// row comes from the order header, while period, year and FM area come from the
		// companyCode argument.
		String valueString = checkUtil.getObjCode(bill.getCompanyCodeID(), valueType, amountType, fundID, fundCenterID, commitItemID, functionScope, accountID, "RMBE");
		//采购订单明细和行项目分配明细都有对象标识
		poDtl.setFundObjectCode(valueString);
		billDtl.setFundObjectCode(valueString);

		int period = periodFormula.getPeriodByDate(companyCode.getPeriodTypeID(), bill.getDocumentDate());
		int fiscalYear = periodFormula.getYearByDate(companyCode.getPeriodTypeID(), bill.getDocumentDate());
		//日结日期
		Long postingDate = bill.getDocumentDate();

		// Each call adds a row and overwrites the assignment's CommitVoucherID. An invoice
		// assignment that gets both a 0200 and a 0500 row therefore ends up pointing at the later
		// one.
		EFM_CommitVoucher commitVoucher = commitVoucherBill.newEFM_CommitVoucher();
		//设置EMM_PO_AccountAssignDtl.setCommitVoucherID = EFM_CommitVoucher.OID
		billDtl.setCommitVoucherID(commitVoucher.getOID());
		//根据业务范围取得采购业务对象标识
		Long businessAreaID = billDtl.getBusinessAreaID();
		commitVoucher.setBussObjCode(this.getOrCreateBussObjCode(businessAreaID));
		// 设置单据号码
		String documentNumber = DocumentNumberUtil.getDocNumber(this._context, commitVoucherBill.document, "DocumentNumber");
		commitVoucher.setDocumentNumber(documentNumber);
		//凭证日期
		commitVoucher.setDocumentDate(bill.getDocumentDate());
		commitVoucher.setFromDocNumber(bill.getDocumentNumber());
		commitVoucher.setFromDocType(ReferCertiCateEnum.PurchaseOrder.getKey());
		// FromDocObjCode here and PreObjCode below both read the order line's object code set
		// above.
		commitVoucher.setFromDocObjCode(poDtl.getFundObjectCode());
		// 參考項目 使用采购訂單明細中的序号
		commitVoucher.setReferItem(poDtl.getSequence());
		commitVoucher.setSubSettingNumber(billDtl.getSequence());
		commitVoucher.setReferTrade("PORD");
		commitVoucher.setAmountType(amountType);
		commitVoucher.setDirection(direction);
		commitVoucher.setLedger(FMLedgerEnum.Ledger_9A.getKey());
		commitVoucher.setFiscalYear(fiscalYear);
		//日结日期
		commitVoucher.setFMPostingDate(ERPDateUtil.getNowDateLong());
		commitVoucher.setTotalPeriod(16);
		commitVoucher.setAmountPeriod(period);
		//業務貨幣
		commitVoucher.setBussCurrAmount(actValue);
		//功能領域貨幣
		commitVoucher.setFMACAmount(actValue);
		
		// Direction -1 turns both amounts negative; direction 1 leaves them as passed.
		if(direction == -1) {
			commitVoucher.setBussCurrAmount(commitVoucher.getBussCurrAmount().negate());
			commitVoucher.setFMACAmount(commitVoucher.getFMACAmount().negate());
		}
		commitVoucher.setFundCenterID(fundCenterID);
		commitVoucher.setFundID(fundID);
		commitVoucher.setCommitItemID(commitItemID);
		commitVoucher.setFunctionScope(functionScope);
		commitVoucher.setValueType(valueType);
		commitVoucher.setBussMaterCode("RMBE");
		//公司代碼
		commitVoucher.setCompanyCode(bill.getCompanyCodeID());
		//貨幣
		commitVoucher.setCurrency(poDtl.getPriceCurrency());
		//短文本
		commitVoucher.setText(poDtl.getShortText());
		commitVoucher.setFMAreaID(companyCode.getFMAreaID());
		// The vendor comes from the order header; requisition rows never set one.
		commitVoucher.setVendor(bill.getVendorID());
		//過帳日期
		commitVoucher.setPostingDate(postingDate);
		//预参照对象标识使用采购订单明细的对象标识
		commitVoucher.setPreObjCode(poDtl.getFundObjectCode());
		//关联采购订单明细
		commitVoucher.setSrcBillID(poDtl.getOID());
		
		// Called for every row, but it acts only on 0100 rows of lines with a source requisition,
		// so invoice rows never create requisition postings.
		fillRequisitionPreDocument(amountType, commitVoucherBill, poDtl, postingDate, commitVoucher,billDtl.getSequence());
	}
	
	/**
	 * 采购订单来源于采购申请时，填写承诺凭证的参照采购申请信息，
	 * 并为采购申请的行项目分配生成预占用凭证及调整凭证
	 * @param amountType
	 * @param fiCommitVoucherBill
	 * @param billQoDtl
	 * @param postingDate
	 * @param item
	 * @param sequence 采购订单行项目分配明细的序号
	 * @throws Throwable 
	 */
	private void fillRequisitionPreDocument(String amountType
			, FM_CommitVoucher fiCommitVoucherBill
			, EMM_PurchaseOrderDtl billQoDtl
			, Long postingDate
			, EFM_CommitVoucher item
			, int sequence) throws Throwable {
		// Links back only for a 0100 row on an order line with a positive SrcRequisitionBillID;
		// otherwise the row is left as built.
		if(billQoDtl.getSrcRequisitionBillID() > 0 && amountType.equals(AmountTypeEnum.AmountType_0100.getKey())){
			//关联采购申请
			item.setPreDocType(ReferCertiCateEnum.PurchaseApplication.getKey());
			//只关联采购申请的第一行明细
			int prItem = 1;
			MM_PurchaseRequisition srcRequisitionBill = MM_PurchaseRequisition.load(this.getMidContext(), billQoDtl.getSrcRequisitionBillID());
			//采购申请行
			EMM_PurchaseRequisitionDtl billQdDtl = EMM_PurchaseRequisitionDtl.loader(this.getMidContext()).SOID(billQoDtl.getSrcRequisitionBillID()).Sequence(prItem).load();
			//生成承诺凭证的参照凭证数据存储在采购请求中。
			item.setPreDocNumber(srcRequisitionBill.getDocumentNumber());
			item.setPreItem(prItem);
			item.setPreReferTrade("PREQ");
			//采购订单数量
			BigDecimal poNumber = billQoDtl.getQuantity();
			//采购申请明细价格
			BigDecimal prPrice = billQdDtl.getValuationPrice();
			//采购申请明细的业务数量
			BigDecimal prBusinessQuantity = billQdDtl.getBusinessQuantity();
			//与采购订单行项目分配序号相同的采购申请行项目分配
			EMM_PR_AccountAssignDtl billQdDtls = EMM_PR_AccountAssignDtl.loader(this.getMidContext()).POID(billQdDtl.getOID()).Sequence(sequence).load();
			if(billQdDtls != null){
				//0200 预占用凭证
				BigDecimal poRequisitionTotal = prPrice.multiply(poNumber);
				//采购申请行项目分配行的数量
				BigDecimal poBusinessQuantity = billQdDtls.getBusinessQuantity();
				BigDecimal billQdDtlsSum = BigDecimal.ZERO;
				//如果是最后一个分摊行所占有的分摊金额等于总金额-在他之前的分摊行序号的分摊金额之和
				
				if(sequence == srcRequisitionBill.emm_pR_AccountAssignDtls().size()){
					// The remainder absorbs rounding. It relies on allocatedTotal, which only the
					// branch below adds to and which lives as long as this instance, so it holds
					// every earlier non-last share taken on it.
					billQdDtlsSum = poRequisitionTotal.subtract(this.allocatedTotal);
				}else{
					//否则直接(行项目金额/行项目数量)*分配行数量
					billQdDtlsSum = poRequisitionTotal.divide(prBusinessQuantity,2,BigDecimal.ROUND_HALF_UP).multiply(poBusinessQuantity);
					//将这个分摊的金额保留到2位
					billQdDtlsSum = billQdDtlsSum.setScale(2,BigDecimal.ROUND_HALF_UP);
					//累加已分摊金额
					this.allocatedTotal = this.allocatedTotal.add(billQdDtlsSum);
				}
				// The 0200 row uses direction 1 and reAssign 0, so it is positive and skips the
				// already-posted guard.
				this.createPRCommitVoucher(billQdDtls, fiCommitVoucherBill, srcRequisitionBill, billQdDtl, AmountTypeEnum.AmountType_0200.getKey(), 1, postingDate, billQdDtlsSum, 0);
				//若是有需要的话，生成后 调整超出金额
				this.adjustPRCommitAmounts(fiCommitVoucherBill, postingDate, srcRequisitionBill, billQdDtl, poNumber, prBusinessQuantity, billQdDtls, billQdDtlsSum);
			}
		}
		
	}
	
	/**
	 * 根据采购申请明细的已下推数量与采购订单数量、采购申请业务数量的关系，生成0500类型的调整凭证
	 * @param fiCommitVoucherBill
	 * @param prValue 本次分摊金额
	 * @param poNumber 采购订单数量
	 * @throws Throwable 
	 */
	private void adjustPRCommitAmounts(FM_CommitVoucher fiCommitVoucherBill
			, Long postingDate
			, MM_PurchaseRequisition srcRequisitionBill
			, EMM_PurchaseRequisitionDtl billQdDtl
			, BigDecimal poNumber
			, BigDecimal prBusinessQuantity
			, EMM_PR_AccountAssignDtl billQdDtls
			, BigDecimal prValue) throws Throwable {
		//采购申请明细已下推数量
		BigDecimal pushedBaseQuantity = billQdDtl.getPushedBaseQuantity();
		//已下推数量大于采购申请业务数量
		if(pushedBaseQuantity.compareTo(prBusinessQuantity) > 0){
			//情况一：合计==采购订单
			if (pushedBaseQuantity.compareTo(poNumber)==0) {
				// Adjustments happen only when the requisition line's pushed quantity exceeds its
				// business quantity; a pushed quantity below the order quantity produces none.
				// Case one is when the pushed quantity equals the order quantity. The 0100 row is
				// reloaded by requisition number, line and assignment sequence, and the share
				// minus that row's absolute amount goes out as 0500 with direction -1. Example: a
				// share of 50 against a 0100 row of -40 gives 10, stored as -10.
				if(pushedBaseQuantity.compareTo(prBusinessQuantity)>0){
					EFM_CommitVoucher billQTdDTlsSUM = EFM_CommitVoucher.loader(this.getMidContext()).FromDocNumber(srcRequisitionBill.getDocumentNumber()).AmountType(AmountTypeEnum.AmountType_0100.getKey()).ReferItem(billQdDtl.getSequence()).SubSettingNumber(billQdDtls.getSequence()).load();
					BigDecimal sizeNumber;
					sizeNumber = prValue .subtract (billQTdDTlsSUM.getBussCurrAmount().abs());
					this.createPRCommitVoucher(billQdDtls, fiCommitVoucherBill, srcRequisitionBill, billQdDtl, AmountTypeEnum.AmountType_0500.getKey(), -1, postingDate, sizeNumber, 0);
				}
			} else if(pushedBaseQuantity.compareTo(poNumber) > 0){
				//情况二：合计>采购订单
				BigDecimal  sizeNumber;
				// Case two is when the pushed quantity exceeds the order quantity. If the excess
				// is at least the requisition's business quantity, the whole share becomes the
				// 0500 amount.
				if ((pushedBaseQuantity.subtract(poNumber)).compareTo(prBusinessQuantity)>=0) {
					sizeNumber = prValue;
					this.createPRCommitVoucher(billQdDtls, fiCommitVoucherBill, srcRequisitionBill, billQdDtl, AmountTypeEnum.AmountType_0500.getKey(), -1, postingDate, sizeNumber, 0);
				}else{
					//查询 0200 和 0100
					List<EFM_CommitVoucher> billQTdDTlsDis = EFM_CommitVoucher.loader(this.getMidContext()).FromDocNumber(srcRequisitionBill.getDocumentNumber()).AmountType(AmountTypeEnum.AmountType_0200.getKey()).ReferItem(billQdDtl.getSequence()).SubSettingNumber(billQdDtls.getSequence()).loadList();
					EFM_CommitVoucher billQdDtlsSumE = EFM_CommitVoucher.loader(this.getMidContext()).FromDocNumber(srcRequisitionBill.getDocumentNumber()).AmountType(AmountTypeEnum.AmountType_0100.getKey()).ReferItem(billQdDtl.getSequence()).SubSettingNumber(billQdDtls.getSequence()).load();
					if (billQTdDTlsDis!=null) {
						for (EFM_CommitVoucher billQTdDtlsDisE:billQTdDTlsDis) {
							BigDecimal sizeNumberAdd=BigDecimal.ZERO;
							sizeNumberAdd=billQTdDtlsDisE.getBussCurrAmount();
							prValue = prValue.add(sizeNumberAdd);
						}
					}
					sizeNumber = prValue.abs().subtract(billQdDtlsSumE.getBussCurrAmount().abs()) ;
					this.createPRCommitVoucher(billQdDtls, fiCommitVoucherBill, srcRequisitionBill, billQdDtl, AmountTypeEnum.AmountType_0500.getKey(), -1, postingDate, sizeNumber, 0);
				}
			}
		}
	}
	
	private  String getOrCreateBussObjCode(Long bussScope) throws Throwable{
		// A business area of 0 or less returns "0" without any lookup.
		String bussObjCode = "0";
		if(bussScope > 0){
			// An existing record for the area is reused through its DocumentNumber. Otherwise a
			// new code bill is numbered and saved at once, apart from the commitment bill the
			// caller is building.
			EFM_PurBussObjCode purBussObjCode = EFM_PurBussObjCode.loader(this.getMidContext()).BussScope(bussScope).load();
			if(purBussObjCode != null){
				bussObjCode = purBussObjCode.getDocumentNumber();
			}else{
				//新增采购对象标识
				FM_PurBussObjCode newPurBussObjCode = this.newBillEntity(FM_PurBussObjCode.class);
				EFM_PurBussObjCode efmPurBussObjCode = newPurBussObjCode.newEFM_PurBussObjCode();
				efmPurBussObjCode.setBussScope(bussScope);
				bussObjCode = DocumentNumberUtil.getDocNumber(this._context, newPurBussObjCode.document, "DocumentNumber");
				efmPurBussObjCode.setDocumentNumber(bussObjCode);
				save(newPurBussObjCode);
			}
		}
		
		return bussObjCode;
	}
	
	/**
	 * 发票登账时，自动生成承诺凭证
	 * 判断当前发票行项目分配的金额是否大于采购订单行项目分配的金额，确定0500的方向
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genPurInvoiceVoucher() throws Throwable {
		MM_IncomingInvoice bill = MM_IncomingInvoice.parseEntity(this.getMidContext());
		// Only the invoice header's company code gates the whole invoice; with no positive
		// AADerivation nothing is written.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), bill.getCompanyCodeID());
		if( companyCode.getAADerivation() <= 0 ){
			return;
		}
		List<EMM_IncomingInvoiceDtl> billDtlList = bill.emm_incomingInvoiceDtls();
		FM_CommitVoucher commitVoucherBill = this.newBillEntity(FM_CommitVoucher.class);
		MM_PurchaseOrder poBill = null;
		for( EMM_IncomingInvoiceDtl billDtl:billDtlList ){
			EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), billDtl.getSrcPOBillDtlID());
			BigDecimal price = poDtl.getPrice();
			// The order header is loaded once, from the first invoice line, and reused. Every row
			// therefore takes the order number, company and vendor of that first order.
			if( poBill == null ){
				poBill = MM_PurchaseOrder.load(this.getMidContext(), billDtl.getSrcPOBillID());
			}
			// Assignments are loaded from storage by the invoice line OID, not read from the open
			// document.
			List<EMM_InvoiceAccountAssignDtl> invoiceAssignDtlList = EMM_InvoiceAccountAssignDtl.loader(this.getMidContext()).POID(billDtl.getOID()).loadList();
			for( EMM_InvoiceAccountAssignDtl invoiceAssignDtl:invoiceAssignDtlList ){
				Long srcServiceBillDtlID = invoiceAssignDtl.getSrcServiceBillDtlID();
				// SrcServiceBillDtlID is used as the OID of the order assignment.
				EMM_PO_AccountAssignDtl poAssignDtl = EMM_PO_AccountAssignDtl.load(this.getMidContext(), srcServiceBillDtlID);
				BigDecimal amount = invoiceAssignDtl.getAmount();
				// Each assignment first gets a 0200 row with direction 1 for the invoiced amount,
				// using reAssign 0 so the posted-voucher guard is skipped.
				this.genPOCommitVoucher(poAssignDtl, AmountTypeEnum.AmountType_0200.getKey(), companyCode, commitVoucherBill, poBill, poDtl, 1, amount, 0);
				// poValue is the order assignment quantity times the order line price. A larger
				// invoice amount adds a 0500 row with direction -1, a smaller one adds a 0500 row
				// with direction 1, and an equal one adds no 0500 row. Example: quantity 4 at 10
				// gives 40; invoicing 45 takes the direction -1 branch and 35 takes the direction
				// 1 branch.
				BigDecimal poValue = poAssignDtl.getQuantity().multiply(price);
				if( amount.compareTo(poValue) > 0 ){
					this.genPOCommitVoucher(poAssignDtl, AmountTypeEnum.AmountType_0500.getKey(), companyCode, commitVoucherBill, poBill, poDtl, -1, amount, 0);
					continue;
				}
				if( amount.compareTo(poValue) < 0 ){
					this.genPOCommitVoucher(poAssignDtl, AmountTypeEnum.AmountType_0500.getKey(), companyCode, commitVoucherBill, poBill, poDtl, 1, amount, 0);
				}
			}
		}
		if( commitVoucherBill.efm_commitVouchers().size() > 0 ){
			MidContextTool.saveObject(commitVoucherBill.document);
		}
	}
	
	/**
	 * 由发票生成的财务凭证生成资金凭证
	 * 过账码为 81 83 86 89 93 的分录行生成资金凭证行
	 * @throws Throwable 
	 * 
	 */
	public void genFundVoucher(ValueBeans valueBeans) throws Throwable {
		Long oid = valueBeans.getBillID();
		
		// The invoice is loaded only to supply FromDocNumber for each fund voucher header.
		MM_IncomingInvoice bill = MM_IncomingInvoice.load(this.getMidContext(), oid);
		Map<String, FIVoucher> map = valueBeans.getVoucherMap();
		Iterator<String> it = map.keySet().iterator();
		BK_CompanyCode companyCode = null;
		FM_FundVoucher fundVoucherBill = null;
		Long fmAreaID = 0L;
		// Only entries whose posting key code is in this list produce fund lines.
		String[] postingCodeArray = { "81", "83", "86", "89", "93" };
		while (it.hasNext()) {
			String key = it.next();
			FIVoucher fiVoucher = map.get(key);
			FI_Voucher fiVoucherBill = fiVoucher.getFIVoucher();
			Long companyCodeID = fiVoucherBill.getCompanyCodeID();
			companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			fmAreaID = companyCode.getFMAreaID();
			if( companyCode.getAADerivation() <= 0 ){
				continue;
			}
			// Each FI voucher in the map gets its own fund voucher bill and document number. The
			// header is filled before any line because createFundVoucherDtl reads the header's
			// company code and the bill's number.
			fundVoucherBill = this.newBillEntity(FM_FundVoucher.class);
			String documentNumber = DocumentNumberUtil.getDocNumber(this._context, fundVoucherBill.document, "DocumentNumber");
			fundVoucherBill.setDocumentNumber(documentNumber);
			this.fillInvoiceFundVoucherHeader(fundVoucherBill,bill,companyCode,fiVoucherBill);
			List<EFI_VoucherDtl_Entry> dtls = fiVoucherBill.efi_voucherDtl_Entrys();
			for(EFI_VoucherDtl_Entry dtl:dtls){
				Long postingKeyID = dtl.getPostingKeyID();
				FI_PostingKey postingKey = FI_PostingKey.load(this.getMidContext(), postingKeyID);
				if(Arrays.asList(postingCodeArray).contains(postingKey.getCode())){
					// The open-period check runs for each qualifying entry before its line is
					// created; if it throws, this voucher is not saved.
					this.checkUtil.checkTimeOpen(fmAreaID, fiVoucherBill, dtl, ValueTypeEnum.ValueType_66.getKey());
					// Invoice lines use amount type 0100, value type 66, transaction RMRP and
					// hasPO 0, so fund center and commit item stay as they are on the entry.
					this.createFundVoucherDtl(AmountTypeEnum.AmountType_0100.getKey(), fundVoucherBill, dtl, fmAreaID, fiVoucherBill, ValueTypeEnum.ValueType_66.getKey(), "RMRP", 0);
				}
			}
			// A bill with no qualifying entries is neither saved nor linked. After saving, the
			// integration relation ties the bill to valueBeans.
			if(fundVoucherBill.efm_fundVoucherDtls().size() > 0){
				MidContextTool.saveObject(fundVoucherBill.document);
				this.checkUtil.saveIntegrationRelation(valueBeans, fundVoucherBill);
			}
		}
			
	
	}
	
	public void genGRFundVoucher(ValueBeans valueBeans) throws Throwable {
		BK_CompanyCode companyCode = null;
		FM_FundVoucher fundVoucherBill;
		Map<String, FIVoucher> map = valueBeans.getVoucherMap();
		Iterator<String> it = map.keySet().iterator();
		Long fmAreaID = 0L;
		while (it.hasNext()) {
			String key = it.next();
			FIVoucher fiVoucher = map.get(key);
			FI_Voucher fiVoucherBill = fiVoucher.getFIVoucher();
			Long companyCodeID = fiVoucherBill.getCompanyCodeID();
			companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			// Unlike the invoice path, the FM area is read only after the company code has passed
			// the AADerivation check.
			if( companyCode.getAADerivation() <= 0 ){
				continue;
			}
			fmAreaID = companyCode.getFMAreaID();
			// Goods receipts take only codes 83 and 93. Their lines use value type 54, transaction
			// RMWE and hasPO 1, so each line is tied to its order line.
			String[] postingCodeArray = { "83", "93" };

			fundVoucherBill = this.newBillEntity(FM_FundVoucher.class);
			String documentNumber = DocumentNumberUtil.getDocNumber(this._context, fundVoucherBill.document, "DocumentNumber");
			fundVoucherBill.setDocumentNumber(documentNumber);
			// The header is filled from valueBeans, since no invoice is loaded on this path.
			this.fillGRFundVoucherHeader(fundVoucherBill, valueBeans, companyCode, fiVoucherBill);
			List<EFI_VoucherDtl_Entry> dtls = fiVoucherBill.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry dtl : dtls) {
				Long postingKeyID = dtl.getPostingKeyID();
				FI_PostingKey postingKey = FI_PostingKey.load(this.getMidContext(), postingKeyID);
				if (Arrays.asList(postingCodeArray).contains(postingKey.getCode())) {
					this.checkUtil.checkTimeOpen(fmAreaID, fiVoucherBill, dtl, ValueTypeEnum.ValueType_54.getKey());
					this.createFundVoucherDtl(AmountTypeEnum.AmountType_0100.getKey(), fundVoucherBill, dtl, fmAreaID, fiVoucherBill, ValueTypeEnum.ValueType_54.getKey(), "RMWE", 1);
				}
			}
			if (fundVoucherBill.efm_fundVoucherDtls().size() > 0) {
				MidContextTool.saveObject(fundVoucherBill.document);
				this.checkUtil.saveIntegrationRelation(valueBeans, fundVoucherBill);
			}
		}
	}

	/**
	 * 资金凭证头始化
	 * @param fundVoucherBill
	 * @param valueBeans
	 * @param companyCode
	 * @param fiVoucherBill
	 * @throws Throwable
	 */
	private void fillGRFundVoucherHeader(FM_FundVoucher fundVoucherBill, ValueBeans valueBeans, BK_CompanyCode companyCode, FI_Voucher fiVoucherBill) throws Throwable {
		// Marks the receipt as document type WE with transaction RMWE and reference transaction
		// RMRP, and copies posting date, document date, year and company from the FI voucher.
		EFM_FundVoucher header = fundVoucherBill.efm_fundVoucher();
		header.setFMAreaID(companyCode.getFMAreaID());
		header.setPostingDate(fiVoucherBill.getPostingDate());
		header.setDocumentDate(fiVoucherBill.getDocumentDate());
		header.setCompanyCodeID(fiVoucherBill.getCompanyCodeID());
		header.setDocumentType("WE");
		header.setBusiTransaction("RMWE");
		header.setFiscalYear(fiVoucherBill.getFiscalYear());
		header.setReferTransaction("RMRP");
		header.setFromDocNumber(valueBeans.getDocumentNumber());
		header.setFromFIDocNumber(fiVoucherBill.getDocumentNumber());
		header.setReferCompanyCode(fiVoucherBill.getCompanyCodeID());
		header.setReferFiscalYear(fiVoucherBill.getFiscalYear());
	}

	/**
	 * 由财务凭证分录行创建资金凭证行
	 * @param amountType
	 * @param fundVoucherBill
	 * @param entry
	 * @param fmAreaID
	 * @param fiVoucherBill
	 * @param valueType
	 * @param busiTransaction
	 * @param hasPO 大于0时关联采购订单
	 * @throws Throwable
	 */
	private void createFundVoucherDtl(String amountType
			, FM_FundVoucher fundVoucherBill
			, EFI_VoucherDtl_Entry entry
			, Long fmAreaID
			, FI_Voucher fiVoucherBill
			, String valueType
			, String busiTransaction
			, int hasPO) throws Throwable {
		// The object code uses the header's company code, so the header must be filled before
		// lines are added, as both callers do.
		String objCode = checkUtil.getObjCode(fundVoucherBill.getHeadCompanyCodeID(), valueType, amountType, entry.getFundID(), entry.getFundCenterID(), entry.getCommitItemID(), entry.getFunctionScopeID(), entry.getAccountID(), busiTransaction);

		//新增资金凭证行
		EFM_FundVoucherDtl dtl = fundVoucherBill.newEFM_FundVoucherDtl();
		// The line copies the bill's DocumentNumber, which both callers set before calling this
		// method.
		dtl.setDocumentNumber(fundVoucherBill.getDocumentNumber());
		dtl.setFMAreaID(fmAreaID);
		dtl.setAmountType(amountType);
		//方向与财务凭证分录行相反
		dtl.setDirection(-1 * entry.getDirection());
		dtl.setLedger(FMLedgerEnum.Ledger_9A.getKey());
		dtl.setFiscalYear(fiVoucherBill.getFiscalYear());
		dtl.setPostingDate(fiVoucherBill.getPostingDate());
		dtl.setPeriod(fiVoucherBill.getFiscalPeriod());
		//业务货币、功能领域货币金额按方向取正负
		dtl.setBusAmount(entry.getMoney().multiply(new BigDecimal(dtl.getDirection())));
		// Direction is the opposite of the entry's, and both amounts carry it as a sign: an entry
		// with direction 1 and money 100 gives direction -1 and amounts of -100.
		dtl.setFMAmount(entry.getMoney().multiply(new BigDecimal(dtl.getDirection())));
		dtl.setFundID(entry.getFundID());
		dtl.setFundCenterID(entry.getFundCenterID());
		dtl.setCommitItemID(entry.getCommitItemID());
		dtl.setFunctionScopeID(entry.getFunctionScopeID());
		dtl.setObjCode(objCode);
		dtl.setValueType(valueType);
		dtl.setCurrencyID(entry.getItemCurrencyID());
		dtl.setBusiTranscation(busiTransaction);
		dtl.setCompanyCodeID(fiVoucherBill.getCompanyCodeID());
		dtl.setGeneraLedgerID(entry.getAccountID());
		
		
		// The cash fields and FromFIDoc point back to the FI voucher and the entry's sequence.
		dtl.setCashCompanyCodeID(entry.getNewCompanyCodeID());
		dtl.setCashDocNumber(fiVoucherBill.getDocumentNumber());
		dtl.setCashFiscalYear(fiVoucherBill.getFiscalYear());
		dtl.setFromFIDoc(fiVoucherBill.getDocumentNumber());
		dtl.setFIDocItem(entry.getSequence());

		dtl.setNumber(entry.getQuantity());
		dtl.setVendorID(entry.getVendorID());
		// With hasPO set, the line references the order line named on the entry. Fund center and
		// commit item are replaced by those of that order line's first assignment when one exists;
		// otherwise the entry's values stay.
		if(hasPO > 0){
			dtl.setPreDocType(ReferCertiCateEnum.PurchaseOrder.getKey());
			EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), entry.getPurchaseOrderDtlOID());
			dtl.setPreDocNumber(poDtl.getDocumentNumber());
			dtl.setPreItem(poDtl.getSequence());
			dtl.setPreReferTrade("PORD");
			//取采购订单明细的第一条行项目分配的资金中心和承诺项目
			List<EMM_PO_AccountAssignDtl> poDtlAssidnList = EMM_PO_AccountAssignDtl.loader(this.getMidContext()).POID(poDtl.getOID()).loadList();
			if(poDtlAssidnList != null && poDtlAssidnList.size() > 0){
				EMM_PO_AccountAssignDtl poDtlAssidn = poDtlAssidnList.get(0);
				dtl.setFundCenterID(poDtlAssidn.getFundCenterID());
				dtl.setCommitItemID(poDtlAssidn.getCommitItemID());
			}
			
		}
	}
	
	private void fillInvoiceFundVoucherHeader(FM_FundVoucher fundVoucherBill, MM_IncomingInvoice bill, BK_CompanyCode companyCode, FI_Voucher fiVoucherBill) throws Throwable {
		// The invoice header uses document type SY with RMRP for both transactions, and takes
		// FromDocNumber from the invoice.
		EFM_FundVoucher header = fundVoucherBill.efm_fundVoucher();
		header.setFMAreaID(companyCode.getFMAreaID());
		header.setPostingDate(fiVoucherBill.getPostingDate());
		header.setDocumentDate(fiVoucherBill.getDocumentDate());
		header.setCompanyCodeID(fiVoucherBill.getCompanyCodeID());
		header.setDocumentType("SY");
		header.setBusiTransaction("RMRP");
		header.setFiscalYear(fiVoucherBill.getFiscalYear());
		header.setReferTransaction("RMRP");
		header.setFromDocNumber(bill.getDocumentNumber());
		header.setFromFIDocNumber(fiVoucherBill.getDocumentNumber());
		header.setReferCompanyCode(fiVoucherBill.getCompanyCodeID());
		header.setReferFiscalYear(fiVoucherBill.getFiscalYear());
	}
}
