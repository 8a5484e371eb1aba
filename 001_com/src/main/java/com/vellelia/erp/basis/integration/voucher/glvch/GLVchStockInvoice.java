/*
 * Builds the general-ledger voucher lines for an incoming invoice, in the form identified by Key.
 * initValueBeans loads or parses the invoice, then adds lines in a fixed order: one vendor line
 * (LID K), one line per invoice detail plus one per extra account assignment, material lines (M),
 * GL account lines (S) and non-zero tax lines (T). It then runs tax rounding, local-currency
 * calculation, unplanned-cost and KDMMoney distribution, and post-payable totals. The vendor line
 * must come first because it loads the postPayables list that later detail lines read.
 * genVoucherByBeans turns the lines into entries through value strings, and postSaveVoucher
 * updates material data after the voucher is saved.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.basis.integration.pojo.MoneyValue;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EMM_PostPayable;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.mm.purchase.ProfitCenterFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLVchStockInvoice extends GLVchAbstract {
	
	/**
	 * Form key returned by getKey. It also decides whether the invoice is parsed from the open
	 * document, and it locates the form used to check post-payable field keys.
	 */
	private static final String Key = "MM_IncomingInvoice";
	BigDecimal amount = BigDecimal.ZERO;
	/**
	 * Post-payable configuration for the invoice's company code. It is reloaded only when a vendor
	 * line (LID K) is set up, and later detail lines reuse whatever that call left here, so its
	 * contents depend on the vendor line being processed first.
	 */
	List<EMM_PostPayable> postPayables = null;
	boolean postPayableDone = false;
	/**
	 * Fix direction given to detail and tax lines; the vendor line is set to -1 instead.
	 */
	int fixDirection = 1;
	@Override
	public String getKey() {
		return Key;
	}
	
	
	public GLVchStockInvoice(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Outside debug mode, returns false when the source document already has an FI voucher, which
	 * stops a second voucher for the same invoice. In debug mode it always returns true.
	 */
	@Override
	protected boolean preCheck(String sourceKey, Long srcID)throws Throwable
	{
		if(!isDebug)
		{
			if(CommonIntegration.hasMakeFIVch(this.getMidContext(), sourceKey, srcID))
				return false;
		}
		return true;
	}
	
	/**
	 * After saving, material FI view data is updated first and the material ledger is generated
	 * second, both from the same value beans.
	 */
	@Override
	protected void postSaveVoucher(ValueBeans valueBeans,String sourceKey)throws Throwable
	{
		MaterialFIUpdate fiUpdate = new MaterialFIUpdate(this.getMidContext());
		fiUpdate.MaterialFIViewUpdate(valueBeans);
		NewMaterialLedgerIntegration materialLedger = new NewMaterialLedgerIntegration(this.getMidContext());
		materialLedger.genMaterialLedger(valueBeans);
	}

	/**
	 * Lines with a positive value-string ID are posted through that ID. A line without one
	 * produces entries here only when its LID is T, through YTAX; any other such line adds
	 * nothing. The first value data is then posted once more through YUPF and YDIF.
	 */
	@Override
	protected void genVoucherByBeans(ValueBeans valueBeans) throws Throwable {
		LogSvr.getInstance().debug("生成总账凭证");
		for(ValueData data : valueBeans.getValueDatas())
		{
			if(data.getValueStringID()>0)
				AddVchByValueString(data, data.getValueStringID());
			else
			{
				if(data.getLID().equalsIgnoreCase("T"))
					AddVchByValueString(data, "YTAX");
			}
		}
		ValueData firstData = valueBeans.getFirstValueData();
		AddVchByValueString(firstData, "YUPF");
		AddVchByValueString(firstData, "YDIF");
	}
	
	/*
	 * 存货发票凭证
	 */
	@Override
	protected void initValueBeans(ValueBeans valueBeans, String sourceKey,Long srcID) throws Throwable 
	{
		RichDocument document = context.getRichDocument();
		MM_IncomingInvoice invoice = null;
		// When the current rich document's form is this invoice form, the invoice is parsed from
		// the document in memory, so the values on screen are used. Otherwise it is loaded by
		// srcID.
		if(IDLookup.getSourceKey(document.getMetaForm()).equalsIgnoreCase(Key))
		{
			invoice = MM_IncomingInvoice.parseDocument(document);
		}else
			invoice = MM_IncomingInvoice.load(getMidContext(), srcID);		
		
		Long companyCodeID = invoice.getCompanyCodeID();
		// Valuation-area and price-analysis records are pre-loaded for each detail line before any
		// voucher line is built, keyed by the same material, plant and valuation type that later
		// lookups use.
		for(EMM_IncomingInvoiceDtl dtl : invoice.emm_incomingInvoiceDtls())
		{
			//预加载物料估价数据
			EGS_MaterialValuationArea.loader(getMidContext()).SOID(dtl.getMaterialID()).ValuationAreaID(dtl.getValutionPlantID())
			.GlobalValuationTypeID(dtl.getGlobalValuationTypeID()).preLoading();
			//预加载物料分类帐价格分析表
			ECO_MLPriceAnalyseHead.loader(getMidContext())
			.PlantID(dtl.getPlantID()).MaterialID(dtl.getMaterialID()).FiscalYearPeriod(dtl.getFiscalYearPeriod())
			.SaleOrderSOID(0L).SaleOrderItemNumber(0).GlobalValuationTypeID(dtl.getGlobalValuationTypeID()).WBSElementID(0L)
			.CompanyCodeID(companyCodeID).preLoading();
		}
		// A negative net amount is rejected. Zero is allowed.
		if(invoice.getNetMoney().compareTo(BigDecimal.ZERO)<0)
			MessageFacade.throwException("GLVCHSTOCKINVOICE000");
		// The original net amount is kept so that adjustTaxRounding can compare it with net minus
		// balance.
		BigDecimal totalMoney = invoice.getNetMoney();
		valueBeans.setBeansMoney("TigIIBalance", invoice.getBalance());
		// Net minus balance seeds the beans' running bill total, which adjustTaxRounding later
		// reads. For example, a net of 1130.00 with a balance of 0.05 adds 1129.95.
		valueBeans.addTotalBillMoney(invoice.getNetMoney().subtract(invoice.getBalance()));
		// The vendor line is added before the detail lines because setPostPayableData loads
		// postPayables only for LID K, and detail lines read that list.
		this.addHeadVoucher(valueBeans,sourceKey,invoice);
		this.addDtlVouchers(valueBeans,sourceKey,invoice);
		this.addMaterialVouchers(valueBeans,sourceKey, invoice);
		this.addGeneralAccountVouchers(valueBeans,sourceKey, invoice);
		// This runs after the vendor, detail, material and GL lines exist, but before any tax line
		// is added.
		CommonIntegration.checkFIVoucherIsClear(this.getMidContext(), valueBeans.getFirstValueData());
		// addTaxVouchers returns the tax line with the largest tax base, or null, and
		// adjustTaxRounding uses it to absorb the difference.
		ValueDataStockInvoice taxValueData = addTaxVouchers(valueBeans, sourceKey, invoice);
		adjustTaxRounding(valueBeans, invoice, taxValueData, totalMoney);
		// Local amounts must be computed before the distribution steps: distributeUnplanCosts
		// reads the per-line UnplDeliveryCosts_L set here, and allocateBeansDifference reads the
		// beans' UnplDeliveryCosts_L and DifMoney_L.
		this.calcLocalMoney(valueBeans, invoice);
		//计划外费用与特征KDMMoney分摊
		this.distributeUnplanCosts(valueBeans);
		this.distributeKDMMoney(valueBeans);
		this.calcPostPayableAmounts(valueBeans);
		valueBeans.calMoney();
	}
	
	
	private void addDtlVouchers(ValueBeans valueBeans,String sourceKey ,MM_IncomingInvoice invoice) throws Throwable
	{
		// Each detail gets one line with no explicit account assignment. Extra assignments found
		// in addAccountAssignVouchers add further lines for the same detail.
		for(EMM_IncomingInvoiceDtl dtl : invoice.emm_incomingInvoiceDtls())
		{
			//存货凭证
			addItemVoucher(valueBeans, sourceKey, invoice.emm_incomingInvoiceHead(), dtl, null);
		}
	}
	
	private void addHeadVoucher(ValueBeans valueBeans,String sourceKey,MM_IncomingInvoice invoice)throws Throwable
	{		
		//发票凭证
		addInvoiceVoucher(valueBeans,sourceKey,invoice,invoice.getNetMoney());
	}
	
	/**
	 * Builds the vendor line. Its line direction is the opposite of the invoice direction, while
	 * detail lines use the invoice direction itself, so the two sides offset. For a reversal, both
	 * source IDs are the original invoice SOID because this line is not tied to one detail. A null
	 * entity is passed to setPostPayableData because the K branch never reads it.
	 */
	private void addInvoiceVoucher(ValueBeans valueBeans,String sourceKey,MM_IncomingInvoice invoice,BigDecimal billMoney)throws Throwable 
	{
		//发票凭证
		ValueDataStockInvoice headData = new ValueDataStockInvoice(context,valueBeans,sourceKey,invoice.emm_incomingInvoiceHead());
		headData.setTCode("MIRO");
		headData.setBusinessTransactionCode("RMRP");
		headData.setLID("K");
		headData.setBillMoney(billMoney);
		headData.setVendorID(invoice.getInvoicingPartyVendorID());
		headData.setFixDirection(-1);
		headData.setLineDirection(headData.getInvoiceDirection()*-1);
		headData.setSpecialGLID(invoice.getSpecialGLID());
		//冲销
		if(invoice.getSrcIncomingInvoiceSOID()>0)
		{ 
			headData.setReversal(sourceKey, invoice.getSrcIncomingInvoiceSOID(),invoice.getSrcIncomingInvoiceSOID());
			headData.setReversalReasonID(invoice.getReversalReasonID());//凭证冲销原因
		}
		setPostPayableData(headData,null);
	}
	
	//存货凭证
	private void addItemVoucher(ValueBeans valueBeans,String sourceKey,EMM_IncomingInvoiceHead head,EMM_IncomingInvoiceDtl dtl,EMM_InvoiceAccountAssignDtl assignDtl) throws Throwable
	{
		// The lock key is registered before any check can throw.
		addLockOrgDic(valueBeans, dtl.getMaterialID(), dtl.getPlantID(), dtl.getGlobalValuationTypeID());
		//物料和物料组均为空时报错
		if(dtl.getMaterialGroupID()==0 && dtl.getMaterialID()==0)
			MessageFacade.throwException("GLVCHSTOCKINVOICE001");
		//特殊库存标识分析
		String specialIdentity = "_";
		// The special identity comes from the first reference present, in this order: source
		// material document, then purchase order detail, then account assignment category. A blank
		// result falls back to "_", which checkDtlConsistency accepts with no further requirement.
		Long srcMaterialDocumentOID = dtl.getSrcMaterialDocumentOID();
		Long accountAssignmentCategoryID = dtl.getAccountAssignmentCategoryID();
		Long srcPurchaseOrderDtlOID = dtl.getSrcPurchaseOrderDtlOID();
		if(srcMaterialDocumentOID>0)
			specialIdentity = EMM_MaterialDocument.load(this.getMidContext(), srcMaterialDocumentOID).getSpecialIdentity();
		else if(srcPurchaseOrderDtlOID>0)
			specialIdentity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPurchaseOrderDtlOID).getSpecialIdentity();
		else if(accountAssignmentCategoryID>0)
			specialIdentity = EGS_AccountAssignCategory.load(this.getMidContext(), accountAssignmentCategoryID).getSpecialIdentity();
		if(StringUtil.isBlankOrNull(specialIdentity))
			specialIdentity = "_";
		
		checkDtlConsistency(dtl, specialIdentity);
		ValueDataStockInvoice voucherdata = new ValueDataStockInvoice(context,valueBeans,sourceKey,head,dtl);
		// The detail line takes the invoice direction, the opposite of the vendor line.
		voucherdata.setLineDirection(voucherdata.getInvoiceDirection());
		voucherdata.setFixDirection(fixDirection);
		//冲销
		if(head.getSrcIncomingInvoiceSOID()>0)
		{ 
			// A reversal links this line to the matching detail of the original invoice through
			// the detail's source invoice OID.
			voucherdata.setReversal(sourceKey, head.getSrcIncomingInvoiceSOID(),dtl.getSrcIncomingInvoiceOID());
			voucherdata.setReversalReasonID(head.getReversalReasonID());//凭证冲销原因
		}
		voucherdata.setTCode("MIRO");
		voucherdata.setBusinessTransactionCode("RMRP");
		
		voucherdata.setPlantID(dtl.getPlantID());
		voucherdata.setReturnItem(dtl.getIsReturnItem()==1);
		//金额
		voucherdata.setMoney(dtl.getMoney());
		//本地货币金额分析
		voucherdata.setPreviousLocalMoney(dtl.getPreviousLocalMoney());
		voucherdata.setLocalMoney(dtl.getLocalMoney());
		voucherdata.setRevaluationMoney(dtl.getRevaluationMoney());
		Long MaterialID = dtl.getMaterialID();
		Long UnitID = dtl.getUnitID();
		//附加分录行的扩展信息
		voucherdata.setConditionTypeID(dtl.getInvoiceConditionTypeID());
		voucherdata.setConditionBillDtlID(dtl.getSrcConditionRecordOID());
		
		//采购订单
		EMM_PurchaseOrderDtl poDtl = fillPurchaseOrderInfo(voucherdata,dtl.getSrcPurchaseOrderDtlOID());
		//销售订单
		fillSaleOrderInfo(voucherdata,dtl.getSrcSaleOrderDtlOID(),false);
		//帐户分配类别
		voucherdata.setAcctAssignmentCatID(dtl.getAccountAssignmentCategoryID());
		voucherdata.setBillMoney(dtl.getNetMoney());
		//税码
		voucherdata.setTaxCodeID(dtl.getTaxCodeID());
		//供应商
		if(voucherdata.getVendorID()<=0)
			voucherdata.setVendorID(dtl.getVendorID());
		//和利润分析结合所需要的字段
		voucherdata.setWBSElementID(dtl.getWBSElementID());
		voucherdata.setNetworkID(dtl.getNetworkID());
		voucherdata.setActivityID(dtl.getActivityID());
		voucherdata.setProfitSegmentSOID(dtl.getProfitSegmentSOID());
		// A missing business area is derived from the plant and material through
		// ProfitCenterFormula.
		if(dtl.getBusinessAreaID()<=0)
			voucherdata.setBusinessAreaID(new ProfitCenterFormula(getMidContext()).getBusinessAreaID(dtl.getPlantID(),dtl.getMaterialID()));
		else
			voucherdata.setBusinessAreaID(dtl.getBusinessAreaID());
		voucherdata.setProfitCenterID(dtl.getProfitCenterID());
		//物料
		Long materialGroupID = dtl.getMaterialGroupID();
		// A detail without a material group takes the group from its purchase order line.
		if(materialGroupID<=0) 
			materialGroupID = poDtl.getMaterialGroupID();
		voucherdata.setMaterialInfo(dtl.getGlobalValuationTypeID(),MaterialID, materialGroupID, specialIdentity, voucherdata.getSDBillDtlID(),dtl.getWBSElementID(),0L,0L);
		// The quantity is converted with the purchase order line's base-unit numerator and
		// denominator.
		voucherdata.setMaterialBeanQuanity(dtl.getBaseUnitID(), BigDecimal.ZERO, poDtl.getBaseUnitNumerator(), poDtl.getBaseUnitDenominator(), UnitID, dtl.getQuantity());
		// The LID must be decided here, because both addAccountAssignVouchers and
		// setPostPayableData branch on it.
		this.determineLID(voucherdata, dtl);
		// This can recursively call addItemVoucher, once for each additional account assignment of
		// this detail.
		addAccountAssignVouchers(voucherdata, sourceKey, head, dtl, assignDtl);
		this.setPostPayableData(voucherdata, dtl.mM_IncomingInvoice);
		//特征 UnplDeliveryCosts 设置当前行的计划外费用
		voucherdata.setBeanMoney("UnplDeliveryCosts", dtl.getUnplannedDeliveryCostMoney());
		// When the purchase order line is FM-active, the current assignment key is the first
		// purchase order account assignment found for that line.
		if(poDtl.getIsFMActive()==1)
			voucherdata.setCurAssignKey(EMM_PO_AccountAssignDtl.loader(getMidContext()).POID(poDtl.getOID()).loadFirst().getOID());
	}
	
	/*
	 * 行项目数据校验、更新字段合法性校验
	 */
	private void checkDtlConsistency(EMM_IncomingInvoiceDtl dtl,String specialIdentity)throws Throwable
	{
		// Rules checked: a material needs a plant; a line without a material needs a material
		// group; special identity E needs a sales order line; special identity Q needs a WBS
		// element.
		Long templongValue = dtl.getMaterialID();
		Long temPlantID = dtl.getPlantID();
		if(templongValue>0 && temPlantID<=0)
			MessageFacade.throwException("GLVCHSTOCKINVOICE002");
		else if(templongValue<=0)
		{
			templongValue = dtl.getMaterialGroupID();
			if(templongValue<=0)				
				MessageFacade.throwException("GLVCHSTOCKINVOICE003");			
		}
		Long temSaleOrder = dtl.getSrcSaleOrderDtlOID();
		Long temWBSElement = dtl.getWBSElementID();
		if(specialIdentity.equalsIgnoreCase("E") && temSaleOrder<=0)				
			MessageFacade.throwException("GLVCHSTOCKINVOICE004");			
		else if(specialIdentity.equalsIgnoreCase("Q") && temWBSElement<=0)
			MessageFacade.throwException("GLVCHSTOCKINVOICE005");
	}
	//行项目类别
	private void determineLID(ValueDataStockInvoice data,EMM_IncomingInvoiceDtl dtl) throws Throwable
	{
		// Condition lines take the indicator from the account assignment category alone. Other
		// lines start from the source material document's consumption indicator, and a category,
		// when present, overrides it. For example, a line with no material document and no
		// category, whose item category code is L, keeps "_" and gets B.
		String lid = "";
		String consumeIndicator = "_";
		// 附加条件行
		if (dtl.getInvoiceConditionTypeID() > 0) {
			// 帐户分配类别
			Long accountAssignID = data.getAccountAssignmentCategoryID();
			if (accountAssignID > 0)
				consumeIndicator = EGS_AccountAssignCategory.load(getMidContext(), accountAssignID).getConsumeIndicator();
			// Condition-line mapping: V or P gives G, A gives Y, and anything else, including "_",
			// gives F.
			if (consumeIndicator.equalsIgnoreCase("V") || consumeIndicator.equalsIgnoreCase("P"))
				lid = "G";
			else if (consumeIndicator.equalsIgnoreCase("A"))
				lid = "Y";
			else
				lid = "F";
		} else {
			Long srcMaterialDocumentOID = dtl.getSrcMaterialDocumentOID();
			if (srcMaterialDocumentOID > 0)
				consumeIndicator = EMM_MaterialDocument.load(getMidContext(), srcMaterialDocumentOID)
						.getConsumptionIndicator();
			// 帐户分配类别
			Long accountAssignID = data.getAccountAssignmentCategoryID();
			if (accountAssignID > 0)
				consumeIndicator = EGS_AccountAssignCategory.load(getMidContext(), accountAssignID)
						.getConsumeIndicator();
			// Regular-line mapping: V or P gives C, A gives X, "_" with item category code L gives
			// B, and anything else gives L.
			if (consumeIndicator.equalsIgnoreCase("V") || consumeIndicator.equalsIgnoreCase("P"))
				lid = "C";
			else if (consumeIndicator.equalsIgnoreCase("A"))
				lid = "X";
			else if (consumeIndicator.equalsIgnoreCase("_") && data.getItemCategoryCode().equalsIgnoreCase("L"))
				lid = "B";
			else
				lid = "L";
		}
		data.setLID(lid);
	}
	
	/*
	 * 物料凭证
	 */
	private void addMaterialVouchers(ValueBeans valueBeans,String sourceKey, MM_IncomingInvoice invoice) throws Throwable
	{
		EMM_IncomingInvoiceHead head = invoice.emm_incomingInvoiceHead();
		// Adds one line with LID M for each material invoice record.
		for(EMM_MaterialInvoice mInvoice:invoice.emm_materialInvoices())
		{
			ValueDataStockInvoice itemdata = new ValueDataStockInvoice(getMidContext(),valueBeans,sourceKey,head,mInvoice);
			itemdata.setLID("M");
			itemdata.setTCode("MIRO");
			itemdata.setBusinessTransactionCode("RMRP");
			if(head.getSrcIncomingInvoiceSOID()>0)
			{ 
				itemdata.setReversal(sourceKey, head.getSrcIncomingInvoiceSOID(),mInvoice.getMaterialInvoiceOID());
				itemdata.setReversalReasonID(head.getReversalReasonID());//凭证冲销原因
			}
			// The direction comes from the record's own debit or credit value, not from the
			// invoice direction.
			itemdata.setLineDirection(mInvoice.getDebitCredit());
			//工厂
			itemdata.setPlantID(mInvoice.getPlantID());
			//物料
			itemdata.setMaterialInfo(mInvoice.getGlobalValuationTypeID(), mInvoice.getMaterialID(), 0L, "_", 0L, 0L,0L,0L);
			//数量
			Long unitID = mInvoice.getBaseUnitID();
			BigDecimal tempDecimal = mInvoice.getQuantity();
			// The quantity is already in the base unit, so the conversion factor is 1/1 and the
			// same unit and quantity are passed on both sides.
			itemdata.setMaterialBeanQuanity(unitID, tempDecimal, 1, 1, unitID, tempDecimal);
			itemdata.setBillMoney(mInvoice.getMoney());
			itemdata.setTaxCodeID(mInvoice.getTaxCodeID());
			//利润分析记录
			itemdata.setBusinessAreaID(mInvoice.getBusinessAreaID());//业务范围
			itemdata.setProfitCenterID(mInvoice.getProfitCenterID());//利润中心
			//金额
			itemdata.setMoney(mInvoice.getPostMoney());
			//本地货币金额分析
			itemdata.setPreviousLocalMoney(mInvoice.getPreviousLocalMoney());
			itemdata.setLocalMoney(mInvoice.getLocalMoney());
			itemdata.setRevaluationMoney(mInvoice.getRevaluationMoney());
			itemdata.setBeanMoney("UnplDeliveryCosts", mInvoice.getUnplannedDeliveryCostMoney());
		}
	}
	
	/*
	 * 总账凭证
	 */
	private void addGeneralAccountVouchers(ValueBeans valueBeans,String sourceKey, MM_IncomingInvoice invoice) throws Throwable
	{
		EMM_IncomingInvoiceHead head = invoice.emm_incomingInvoiceHead();
		// Adds one line with LID S for each GL account record; the account is taken directly from
		// the record.
		for(EMM_GeneralAccountInvoice gaInvoice:invoice.emm_generalAccountInvoices())
		{
			ValueDataStockInvoice itemdata = new ValueDataStockInvoice(getMidContext(),valueBeans,sourceKey,head,gaInvoice);
			itemdata.setLID("S");
			if(head.getSrcIncomingInvoiceSOID()>0)
			{ 
				itemdata.setReversal(sourceKey, head.getSrcIncomingInvoiceSOID(),gaInvoice.getSrcIncomingInvoiceDtlOID());
				itemdata.setReversalReasonID(head.getReversalReasonID());//凭证冲销原因
			}
			// The direction comes from the record's debit or credit value.
			itemdata.setLineDirection(gaInvoice.getAccountDebitCredit());
			itemdata.setAccountID(gaInvoice.getGLAccountID());//科目
			itemdata.setBillMoney(gaInvoice.getTotalMoney());//金额
			itemdata.setTaxCodeID(gaInvoice.getTaxCodeID());//税码
			//利润
			itemdata.setPlantID(gaInvoice.getPlantID());//工厂
			itemdata.setBusinessAreaID(gaInvoice.getBusinessAreaID());//业务范围
			itemdata.setProfitCenterID(gaInvoice.getProfitCenterID());//利润中心
			itemdata.setCostCenterID(gaInvoice.getCostCenterID());//成本中心
			itemdata.setWBSElementID(gaInvoice.getWBSElementID());//工作分解结构要素 (WBS 要素)
			itemdata.setNetworkID(gaInvoice.getNetworkID());//网络
			itemdata.setActivityID(gaInvoice.getActivityID());//作业
			itemdata.setAMAssetID(gaInvoice.getAssetCardSOID());
			itemdata.setBeanMoney("UnplDeliveryCosts", gaInvoice.getUnplannedDeliveryCostMoney());
			
			itemdata.setMaterialBeanQuanity(gaInvoice.getUnitID(), gaInvoice.getQuantity(), 1, 1, gaInvoice.getUnitID(), gaInvoice.getQuantity());
			// Called after the GL line's own assignment fields are set, so the sales order's
			// profit center, business area, cost order, profit segment and WBS element fill only
			// the fields that are still empty.
			fillSaleOrderInfo(itemdata, gaInvoice.getSrcSaleOrderDtlOID(),true);
			itemdata.setTCode("MIRO");
			itemdata.setBusinessTransactionCode("RMRP");
		}
	}
	
	private ValueDataStockInvoice addTaxVouchers(ValueBeans valueBeans,String sourceKey, MM_IncomingInvoice invoice)throws Throwable
	{
		// Tracks the tax line with the largest tax base. The comparison is strictly greater, so
		// among equal bases the first one wins, and if no base is positive the method returns
		// null.
		ValueDataStockInvoice maxData = null;
		BigDecimal standad = BigDecimal.ZERO;
		for(EMM_IncomingInvoiceTax data : invoice.emm_incomingInvoiceTaxs())
		{
			// Tax records with a zero amount produce no line.
			if(data.getTaxMoney().compareTo(BigDecimal.ZERO)==0)
				continue;
			ValueDataStockInvoice vdata = new ValueDataStockInvoice(getMidContext(),valueBeans,sourceKey,invoice.emm_incomingInvoiceHead(),data);
			if(invoice.getSrcIncomingInvoiceSOID()>0)
			{//冲销
				vdata.setReversal(sourceKey, invoice.getSrcIncomingInvoiceSOID(),invoice.getSrcIncomingInvoiceSOID());
				vdata.setReversalReasonID(invoice.getReversalReasonID());//凭证冲销原因
			}
			vdata.setTCode("MIRO");
			vdata.setBusinessTransactionCode("RMRP");
			vdata.setLID("T");
			vdata.setLineDirection(data.getDebitCredit());
			vdata.setFixDirection(fixDirection);
			//税额保留两位小数
			vdata.setBillMoney(data.getTaxMoney().setScale(2, RoundingMode));
			Long taxCodeID = data.getTaxCodeID();
			// A tax record without its own tax code uses the header tax code.
			if(taxCodeID ==0 )
				taxCodeID = invoice.getTaxCodeID_Head();
			vdata.setTaxCodeID(taxCodeID);
			//标准税率用于调整计算税额
			vdata.setTaxEx(data.getTaxRate());
			vdata.setTaxBaseMoney(data.getBaseMoney());
			// The local tax base is the document-currency base times the company code exchange
			// rate.
			vdata.setTaxBaseLocalMoney(data.getBaseMoney().multiply(vdata.getCompanyCodeExchangeRate()));
			if(vdata.getTaxBaseMoney().compareTo(standad)>0)
			{
				maxData = vdata;
				standad = vdata.getTaxBaseMoney();
			}
		}
		return maxData;
	}
	/*
	 * 税尾差调整
	 * @param taxVDData 税基最大的税行，用以税尾差调整
	 */
	private void adjustTaxRounding(ValueBeans valueBeans, MM_IncomingInvoice invoice,
			ValueDataStockInvoice taxVDData, BigDecimal totalMoney) throws Throwable {
		// When the balance is zero, net minus balance equals totalMoney and nothing is adjusted.
		// With no tax line, the difference (net minus balance minus net) goes straight to
		// IIDifMoney and DifMoney. Otherwise the tax line is recalculated from a gross figure
		// billTax: the running bill total without this tax line's base and tax, taken from
		// totalMoney. If that partial total already exceeds totalMoney, an exception is thrown.
		BigDecimal createIITig = invoice.getNetMoney().subtract(invoice.getBalance());
		if (createIITig.compareTo(totalMoney) == 0)
			return;
		if (taxVDData == null) {
			BigDecimal vchTig = createIITig.subtract(totalMoney);
			valueBeans.setIIDifMoney(vchTig);
			valueBeans.setBeansMoney("DifMoney", vchTig);
		} else {// 借贷方总和差值分摊到增值税科目上
			if (valueBeans.getTotalBillMoney().subtract(taxVDData.getTaxBaseMoney()).subtract(taxVDData.getBillMoney())
					.compareTo(totalMoney) > 0)
				MessageFacade.throwException("GLVCHSTOCKINVOICE006");
			else {
				BigDecimal billTax = totalMoney.subtract(valueBeans.getTotalBillMoney())
						.add(taxVDData.getTaxBaseMoney()).add(taxVDData.getBillMoney());
				BigDecimal curTaxEx = taxVDData.getTaxEx();
				// The tax is recomputed from the gross amount. For billTax 113.00 at rate 13:
				// 113.00*100/113 = 100.00, then 100.00*13/100 = 13.00. The remaining difference is
				// base + 13.00 - 113.00, which is stored as IIDifMoney and DifMoney.
				taxVDData.setBillMoney(billTax.multiply(new BigDecimal(100)).divide(curTaxEx.add(new BigDecimal(100)), 2,
						RoundingMode).multiply(curTaxEx).divide(new BigDecimal(100), 2, RoundingMode));
				BigDecimal vchTig = taxVDData.getTaxBaseMoney().add(taxVDData.getBillMoney()).subtract(billTax);
				valueBeans.setIIDifMoney(vchTig);
				valueBeans.setBeansMoney("DifMoney", vchTig);
			}
		}
	}

	/*
	 * 发票凭证本地货币金额计算、尾差分摊计算
	 */
	private void calcLocalMoney(ValueBeans valueBeans,MM_IncomingInvoice invoice) throws Throwable
	{
		MoneyDIF vchDifM = new MoneyDIF();
		MoneyDIF provM = new MoneyDIF();
		BigDecimal tem = invoice.getUnPlanDeliveryCostMoney();
		// The header's unplanned delivery cost and DifMoney are converted at the invoice exchange
		// rate, and the results are stored in the beans as UnplDeliveryCosts_L and DifMoney_L.
		vchDifM.setMoney_L(invoice.getUnPlanDeliveryCostMoney().multiply(invoice.getExchangeRate()));
		tem = vchDifM.moveBillMoney().getMoneyL();
		valueBeans.setBeansMoney("UnplDeliveryCosts",  invoice.getUnPlanDeliveryCostMoney() );
		valueBeans.setBeansMoney("UnplDeliveryCosts_L",  tem);
		provM.setMoney_L(valueBeans.getBeansMoney("DifMoney").multiply(invoice.getExchangeRate()));
		tem  = provM.moveBillMoney().getMoneyL();
		valueBeans.setBeansMoney("DifMoney_L",   tem);

		BigDecimal tempValue;
		MoneyDIF unplDifM = new MoneyDIF();
		//逐行计算本地货币金额
		for(ValueData data :valueBeans.getValueDatas())
		{
			ValueDataStockInvoice item = (ValueDataStockInvoice)data;
			//计划外费用本地货币金额
			BigDecimal exchangeRate = item.getBillExchangeRate();
			// unplDifM is shared across all lines, so whatever one line's conversion leaves behind
			// carries into the next line's conversion.
			BigDecimal UnplDeliveryCosts_L = unplDifM.setMoney_L(item.getUnplDeliveryCosts().multiply(exchangeRate)).moveBillMoney().getMoneyL();
			item.setBeanDecimal("UnplDeliveryCosts_L",UnplDeliveryCosts_L );
			// Line local amount = BillMoney_C times the line's exchange rate, minus that line's
			// local unplanned cost.
			tempValue = item.getBillMoney_C().multiply(exchangeRate).subtract(UnplDeliveryCosts_L );
			//发票相关科目按逐行本地货币金额合计发票总金额补差
			if(data.getLID().equalsIgnoreCase("K"))
			{				
				// The vendor line's value is only handed to provM here. Its final local amount is
				// set after the loop.
				provM.setMoney_L(tempValue);		
			}
			//税行本地货币金额取整，取整差额计入差异
			else if(data.getLID().equalsIgnoreCase("T"))
			{
				// A tax line is rounded to two decimals, and the part cut off is added to
				// vchDifM's difference instead of being dropped.
				vchDifM.setMoneyDIF_L(vchDifM.getMoneyDIF_L().add(tempValue.subtract(tempValue.setScale(2, RoundingMode))));
				tempValue = tempValue.setScale(2, RoundingMode);
			}
			else
			{
				// All other lines go through the shared vchDifM, so differences from earlier lines
				// affect later lines.
				vchDifM.setMoney_L(tempValue);				
				tempValue = vchDifM.moveBillMoney().getMoneyL();
			}
			item.setBillMoney_L(tempValue);		
		}
		//剩余差额计入发票抬头行
		ValueData vchData = valueBeans.getValueDataByBillDtlID(valueBeans.getFirstValueData().getBillID());
		if(vchDifM.isZERO())
			provM.setMoneyDIF_L(vchDifM.getMoneyDIF_L().negate().add(provM.getMoneyDIF_L()));
		vchData.setBillMoney_L(provM.moveBillMoney().getMoneyL());
	}
	
	/*
	 * 分析特征="KDMMoney"金额，头项目的KDMMoney需要与行项目凭证一起分摊
	 */
	protected void distributeKDMMoney(ValueBeans beans)throws Throwable
	{
		// For each line, the gap between the KDMMoney decimal and money values is added to the
		// beans' KDMMoney_C, with its sign flipped for lines whose direction is not positive.
		// Whatever KDMMoney_C then holds is moved into this line's money value and taken back out
		// of the beans, so an open remainder is absorbed by the line where it appears. The line's
		// result is stored as its KDMMoney_C decimal.
		BigDecimal data1 = BigDecimal.ZERO;
		for(ValueData valueData:beans.getValueDatas())
		{
			data1 = valueData.getBeanDecimal("KDMMoney");
			BigDecimal data2 = valueData.getBeanMoney("KDMMoney");
			data1 = data1.subtract(data2);
			if(valueData.getLineDirection()>0)
				beans.addBeansDecimal("KDMMoney_C", data1);
			else
				beans.addBeansDecimal("KDMMoney_C", data1.negate());
			BigDecimal beansMoney = beans.getBeansMoney("KDMMoney_C");
			if(beansMoney.compareTo(BigDecimal.ZERO)!=0)
			{ 
				if(valueData.getLineDirection()>0)
				{
					data2 = data2.add(beansMoney);
					beans.addBeansDecimal("KDMMoney_C", beansMoney.negate());
				}
				else
				{
					data2 = data2.subtract(beansMoney);
					beans.addBeansDecimal("KDMMoney_C", beansMoney.negate());
				}
			}
			valueData.setBeanDecimal("KDMMoney_C", data2);
		}
		//计划外费用和差异金额的本地货币取整差额分摊
	    allocateBeansDifference(beans,"UnplDeliveryCosts_L");
	    allocateBeansDifference(beans,"DifMoney_L");
	}
	
	
	/**
	 * @Description:将beans上总差额在扣减后分摊到借贷行项目
	 * @param valueBeans
	 * @param att 特征名
	 */
	private void allocateBeansDifference(ValueBeans valueBeans,String att)
	{
		// The part of att not yet allocated is rounded to two decimals, and the cut-off part is
		// parked in KDMMoney_C. If KDMMoney_C then reports a non-zero money value, for example
		// 0.01, that 0.01 is added to the allocated amount and removed from KDMMoney_C. The final
		// allocated amount is added to att.
		BigDecimal unallocatedmoney = valueBeans.getBeansDecimal(att).subtract(valueBeans.getBeansMoney(att));
		BigDecimal allocatedmoney = unallocatedmoney.setScale(2,RoundingMode);
		valueBeans.addBeansDecimal("KDMMoney_C",unallocatedmoney.subtract(allocatedmoney));//取整差额
		BigDecimal msg = valueBeans.getBeansMoney("KDMMoney_C");//剩余校验用
		if(msg.compareTo(BigDecimal.ZERO)!=0)
		{
			allocatedmoney = allocatedmoney.add(msg);
			valueBeans.addBeansDecimal("KDMMoney_C", msg.negate());
		}
		valueBeans.addBeansDecimal(att,allocatedmoney);
	}
	
	
	/*
	 * 取销售订单信息
	 */
	private void fillSaleOrderInfo(ValueData data,Long srcOrderDtlID,boolean isGaInvoice)throws Throwable
	{
		if(srcOrderDtlID>0)
		{
			// loadNotNull is used, so a sales order reference must resolve to a record.
			ESD_SaleOrderDtl saleDtl = ESD_SaleOrderDtl.loader(data.getMidContext()).OID(srcOrderDtlID).loadNotNull();
			data.setSDBillID(saleDtl.getSOID());
			data.setSDBillDtlID(saleDtl.getOID());
			data.setAssessment(saleDtl.getAssessment());
			// GL account lines also inherit the sales order's assignment fields, but only into
			// fields that are still zero or unset, so values already on the line win.
			if(isGaInvoice)
			{//总账科目行填写销售订单的归属字段
				if(data.getPartnerProfitCenterID()<=0 && saleDtl.getProfitCenterID()>0)
					data.setPartnerProfitCenterID(saleDtl.getProfitCenterID());
				if(data.getPartnerBusinessAreaID()<=0 && saleDtl.getBusinessAreaID() >0)
					data.setPartnerBusinessAreaID(saleDtl.getBusinessAreaID());
				if(data.getOrderBillID()<=0 && saleDtl.getCostOrderID()>0)
					data.setOrderBillID(saleDtl.getCostOrderID(),"01");
				if(data.getProfitSegmentSOID()<=0 && saleDtl.getProfitSegmentSOID()>0)
					data.setProfitSegmentSOID(saleDtl.getProfitSegmentSOID());
				if(data.getWBSElementID()<=0 && saleDtl.getWBSElementID()>0)
				{
					data.setWBSElementID(saleDtl.getWBSElementID());
				}
			}
		}
	}
	/*
	 * 取主采购订单信息
	 */
	private EMM_PurchaseOrderDtl fillPurchaseOrderInfo(ValueDataStockInvoice data,Long purchaseOrderID)throws Throwable
	{
		// Every line built through this method must reference a purchase order line; without one,
		// an exception is thrown.
		if(purchaseOrderID<=0)
			MessageFacade.throwException("GLVCHSTOCKINVOICE007");
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(data.getMidContext(), purchaseOrderID);
		data.setPOBillID(poDtl.getSOID());
		data.setPOBillDtlID(purchaseOrderID);
		//采购凭证分析字段
		data.setPurchaseOrderSequence(poDtl.getSequence());
		data.setPOEstimatedPrice(poDtl.getIsGoodsReceipt(),poDtl .getIsEstimatedPrice());
		data.setItemCategoryID(poDtl.getItemCategoryID());
		EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(data.getMidContext(), data.getPOBillID());
		data.setPurchaseOrderDocumentNumber(poHead.getDocumentNumber());
		// The fixed-rate flag is only ever switched on here, never off.
		if(poHead.getIsExchangeRateFixed() == 1)
			data.setFixedRate(true);
		//回写采购订单货币
		data.setPoCurrencyID(poHead.getCurrencyID());
		
		//非附加行取采购订单的供应商
		if(data.getConditionTypeID()<=0 )
			data.setVendorID(poDtl.getVendorID());
		
		return poDtl;
	}
	
	/*
	 * 帐户分配信息
	 */
	private void addAccountAssignVouchers(ValueDataStockInvoice itemdata,String sourceKey,EMM_IncomingInvoiceHead head,EMM_IncomingInvoiceDtl dtl,EMM_InvoiceAccountAssignDtl assignDtl) throws Throwable
	{ 
		// Only lines with LID C, X, L, G or Y are processed; lines such as B and F get no account
		// assignment here.
		if(itemdata.getLID().equalsIgnoreCase("C")|| 
				itemdata.getLID().equalsIgnoreCase("X") ||
				itemdata.getLID().equalsIgnoreCase("L") || 
				itemdata.getLID().equalsIgnoreCase("G") || 
				itemdata.getLID().equalsIgnoreCase("Y"))
		{
			MoneyDIF vchDifM = itemdata.getValueBeans().getMoneyDIF();
			AccountAssign aa = null;//帐户分配
			// A given assignment comes from the recursion below and produces only this one
			// AccountAssign, so the recursion goes at most one level deep.
			if(assignDtl != null)
			{
				aa = new AccountAssign(itemdata,vchDifM,assignDtl);
			}
			else
			{//逐行分摊用帐户分配
				List<EMM_InvoiceAccountAssignDtl> accountAssignList = EMM_InvoiceAccountAssignDtl.loader(itemdata.getMidContext()).SOID(itemdata.getBillID()).POID(itemdata.getBillDtlID()).loadList();
				// A null list means no assignment. An empty list simply skips the loop.
				if(accountAssignList==null)
					return;//无帐户分配就跳过
				Long assignID = 0L;
				for(EMM_InvoiceAccountAssignDtl eassignDtl : accountAssignList)
				{
					// The first assignment belongs to the current line. Once it yields a positive
					// source assignment ID, every later assignment builds its own line through
					// addItemVoucher. L lines also copy the budget fields from that first
					// assignment.
					if(assignID<=0)
					{
						aa = new AccountAssign(itemdata,vchDifM,eassignDtl);
						assignID = aa.getSrcAssinID();
						//发票凭证添加预算采集字段
						if(itemdata.getLID().equalsIgnoreCase("L"))
						{
							itemdata.setCommitItemID(eassignDtl.getCommitmentItemID());//现管预算项目
							itemdata.setFundCenterID(eassignDtl.getFundCenterID());//现管资金中心
							itemdata.setFundID(eassignDtl.getFundID());//现管基金
							itemdata.setCurAssignKey(eassignDtl.getOID());//现管帐户分配
						}
					}
					else
						addItemVoucher(itemdata.getValueBeans(), sourceKey, head, dtl, eassignDtl);
				}
			}
		}
	}
	
	
	private void setPostPayableData(ValueData data,MM_IncomingInvoice en)throws Throwable
	{
		// Only the vendor line reloads the configuration. Detail lines reuse the list from the
		// last vendor line, so calling this for a detail before any K line leaves nothing to copy.
		if(data.getLID().equalsIgnoreCase("K"))
		{
			postPayables = EMM_PostPayable.loader(data.getMidContext()).CompanyCodeID(data.getCompanyCodeID()).loadList();
		}
		if(postPayables == null || postPayables.size() == 0)
		{
			return;
		}
		for(EMM_PostPayable pp : postPayables)
		{
			// Configuration entries whose invoice field is not on this form are skipped.
			IDLookup lookup= IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(Key));
			String FieldKey = pp.getInvoiceClassField();
			if(!lookup.containFieldKey(FieldKey))
				continue;
			
			if(data.getLID().equalsIgnoreCase("K"))
			{
				// The vendor line records, for each field, which voucher field it posts to.
				// calcPostPayableAmounts later reads this as the field list.
				data.setIGData("PostPayable", pp.getInvoiceClassField(), pp.getVCHPostField());
			}
			else if(data.getLID().equalsIgnoreCase("_") || data.getLID().contentEquals("F") || data.getLID().equalsIgnoreCase("X") || 
					data.getLID().equalsIgnoreCase("L")|| data.getLID().equalsIgnoreCase("C")
					|| data.getLID().equalsIgnoreCase("G") || data.getLID().equalsIgnoreCase("Y"))
			{
				// Detail lines store their own value of that invoice field, read from the invoice
				// entity for this detail ID.
				Object tmpObject = en.getValue(FieldKey,data.getBillDtlID());
				String temvalue = TypeConvertor.toString(tmpObject);
				data.setIGData("PostPayable", pp.getInvoiceClassField(), temvalue);
			}
		}
	}
	
	//总金额需要是合计的税前汇总金额作为限额按比例分摊
	private void calcPostPayableAmounts(ValueBeans valueBeans) throws Throwable
	{
		// Stops when the vendor line recorded no post-payable fields. The first pass sums
		// BillMoney_C per tax code over lines that are neither K nor T, and takes the tax amount
		// per tax code from T lines; a later T line with the same code replaces an earlier one.
		// The second pass gives each qualifying line a share of its tax code's tax and adds net
		// plus tax to the head line under a key built from its field values.
		if(postPayableDone) return;
		ValueData topData = valueBeans.getFirstValueData();
		if(!topData.existIGData("PostPayable"))
			return;
		//需要物料凭证、费用凭证才进行计算	
		Map<Long, BigDecimal> MatTol = new HashMap<Long , BigDecimal>();
		Map<Long, BigDecimal> MatTolL = new HashMap<Long , BigDecimal>();//本地货币上进行限额
		Map<Long, BigDecimal> TaxTol = new HashMap<Long , BigDecimal>();
		Map<Long, BigDecimal> TaxTolL = new HashMap<Long , BigDecimal>();//本地货币
		
		Map<Long, BigDecimal> MatTol2 = new HashMap<Long , BigDecimal>();
		Map<Long, BigDecimal> MatTolL2 = new HashMap<Long , BigDecimal>();//本地货币
		Map<Long, BigDecimal> TaxTol2 = new HashMap<Long , BigDecimal>();
		Map<Long, BigDecimal> TaxTolL2 = new HashMap<Long , BigDecimal>();//本地货币
		
		BigDecimal TempTol = BigDecimal.ZERO;
		for(ValueData valuedata:valueBeans.getValueDatas())
		{
			ValueDataStockInvoice data = (ValueDataStockInvoice)valuedata;
			if(!data.getLID().equalsIgnoreCase("K") && !data.getLID().equalsIgnoreCase("T"))
			{//物料、费用、GR/IR、运费计划、直接成本
				TempTol = data.getBillMoney_C();
				BigDecimal TempTolL = data.getBillMoney_CL();
				if(MatTol.containsKey(data.getTaxCodeID()))
				{
					TempTol = TempTol.add(MatTol.get(data.getTaxCodeID()));
					TempTolL = TempTolL.add(MatTolL.get(data.getTaxCodeID()));
				}
				MatTol.put(data.getTaxCodeID(), TempTol);
				MatTolL.put(data.getTaxCodeID(), TempTolL);
			}
			if(data.getLID().equalsIgnoreCase("T"))
			{
				TempTol = data.getBillMoney();
				BigDecimal TempTolL = data.getBillMoney_L();
				TaxTol.put(data.getTaxCodeID(),TempTol);
				TaxTolL.put(data.getTaxCodeID(),TempTolL);
			}
		}
		for(ValueData valuedata:valueBeans.getValueDatas())
		{
			ValueDataStockInvoice data = (ValueDataStockInvoice)valuedata;
			// The second pass covers lines C, F, X, L, G and Y only. F is compared with
			// contentEquals, so only an upper-case F matches.
			if(data.getLID().equalsIgnoreCase("C") || data.getLID().contentEquals("F") || 
					data.getLID().equalsIgnoreCase("X")|| data.getLID().equalsIgnoreCase("L") || 
					data.getLID().equalsIgnoreCase("G") || data.getLID().equalsIgnoreCase("Y"))
			{
				// The key joins the line's values for the configured fields, each preceded by "_".
				// For example, values A1 and X give "_A1_X", so lines with equal values add to the
				// same total.
				String flieldKeys = "";
				String tem = null;
				//一个凭证下有不同的字段获取String值做处理
				HashMap<?, ?> map = topData.getIGData("PostPayable");
				for(Map.Entry<?, ?> e:map.entrySet())
				{
					tem = TypeConvertor.toString(data.getIGData("PostPayable").get(e.getKey()));
					flieldKeys +="_"+tem;
				}
				//PostPayableData 赋值相同字段行号
				if(!topData.existIGData(flieldKeys))	
				{
					for(Map.Entry<?, ?> e:map.entrySet())
					{
						tem = TypeConvertor.toString(data.getIGData("PostPayable").get(e.getKey()));
						topData.setIGData(flieldKeys, (String) e.getKey(), tem);
					}
				}
				BigDecimal MatTol_ = data.getBillMoney_C();
				BigDecimal MatTolL_ = data.getBillMoney_CL();
				Long taxID = data.getTaxCodeID();
				BigDecimal MatTol_1 = BigDecimal.ZERO;
				BigDecimal MatTolL_1 = BigDecimal.ZERO;
				if( TaxTol.containsKey(taxID) )
				{
					BigDecimal Tol_2 = BigDecimal.ZERO;
					BigDecimal TolL_2 = BigDecimal.ZERO;
					if(MatTol2.containsKey(taxID))
					{
						Tol_2 = MatTol2.get(taxID);
						TolL_2 = MatTolL2.get(taxID);
					}
					// A line is treated as last when the running net plus its own amount reaches
					// the tax code total, and it then gets whatever tax is left. For example, with
					// lines of 100 and 200 and tax of 39: the first line gets 39*100/300 = 13.00,
					// and the second reaches 300 and gets 39 - 13.00 = 26.00.
					if(MatTol.get(taxID).compareTo(MatTol_.add(Tol_2)) ==0)
					{//最后一行，差额一致即为最后一行的尾差
						MatTol_1 = TaxTol.get(taxID);
						MatTolL_1 = TaxTolL.get(taxID);
						if(TaxTol2.containsKey(taxID))
						{
							MatTol_1 = MatTol_1.subtract(TaxTol2.get(taxID));
							MatTolL_1 = MatTolL_1.subtract(TaxTolL2.get(taxID));
						}
					}
					else
					{
						// Lines before the last get a proportional share rounded to two decimals,
						// and the shares are accumulated in TaxTol2 so the last line can take the
						// rest.
						MatTol_1 = TaxTol.get(taxID).multiply(MatTol_).divide(MatTol.get(taxID), 2, RoundingMode);
						MatTolL_1 = TaxTolL.get(taxID).multiply(MatTolL_).divide(MatTolL.get(taxID), 2, RoundingMode);
						if(TaxTol2.containsKey(taxID))
						{
							TaxTol2.put(taxID,MatTol_1.add(TaxTol2.get(taxID)));
							TaxTolL2.put(taxID, MatTolL_1.add(TaxTolL2.get(taxID)));
						}
						else
						{
							TaxTol2.put(taxID, MatTol_1);
							TaxTolL2.put(taxID, MatTolL_1);
						}
					}
					MatTol2.put(taxID, MatTol_.add(Tol_2));//累加后的总税前金额
					MatTolL2.put(taxID, MatTolL_.add(TolL_2));
				}
				// A line whose tax code has no tax line adds its net amount alone.
				MatTol_ = MatTol_.add(MatTol_1);
				MatTolL_ = MatTolL_.add(MatTolL_1);
				topData.igAddData("TigPostPayable_Value", flieldKeys, MatTol_);
				topData.igAddData("TigPostPayable_Value_L", flieldKeys, MatTolL_);
			}
		}
	}
	//将源单据生成的凭证分录设置为付款冻结（代码01）
	public void updateVchBlockReasonID(Long srcID)throws Throwable
	{
		// Finds every FI voucher generated from srcID through the integration relations.
		List<EFI_IntegrationRelation> relations = EFI_IntegrationRelation.loader(getMidContext()).SrcSOID(srcID).TargetFormKey("FI_Voucher").loadList();
		if(relations == null)
			return;
		// The payment block with code 01 must exist; otherwise an exception is thrown.
		EMM_PaymentBlocked remove = EMM_PaymentBlocked.loader(getMidContext()).Code("01").load();
		if(remove == null)
			MessageFacade.throwException("GLVCHSTOCKINVOICE008");
		for(EFI_IntegrationRelation rel:relations)
		{
			Long targetID= rel.getTargetSOID();
			FI_Voucher vch = FI_Voucher.loader(getMidContext()).SOID(targetID).load();
			if(vch == null)
				continue;
			for(EFI_VoucherDtl_Entry vchDtl : vch.efi_voucherDtl_Entrys())
			{
				// Every entry of each related voucher gets that block, and then the voucher is
				// saved. Relations whose voucher no longer loads are skipped.
				vchDtl.setPaymentBlockedID(remove.getOID());
			}
			EntityContext.save(context, vch);
		}
	}
	
	/**
	 * @Description:将发票主数据上的计划外费用按照一定比例分摊到所有相关行项目上。
	 * @param beans 
	 */
	private void distributeUnplanCosts(ValueBeans beans) throws Throwable
	{
		// Cost distribution runs once per bill detail ID. Further lines with the same detail ID,
		// such as lines added for extra account assignments, are skipped because their assignments
		// were already handled with the first. Lines C, X, B, L, G and Y qualify.
		Map<Long,Boolean> sign = new HashMap<Long,Boolean>();
		for(ValueData vdata:beans.getValueDatas())
		{
			ValueDataStockInvoice data = (ValueDataStockInvoice)vdata;
			String LID = data.getLID();
			Long id = vdata.getBillDtlID();
			boolean isValid = LID.equalsIgnoreCase("C") || LID.equalsIgnoreCase("X") || LID.equalsIgnoreCase("B")
					|| LID.equalsIgnoreCase("L") || LID.equalsIgnoreCase("G") || LID.equalsIgnoreCase("Y");
			if(isValid && sign.get(id) == null)
			{
				allocateUnplanCosts(data);
				sign.put(id, true);
			}
		}
	}
	
	//分摊发票行上的计划外费用金额到其分录行上（每一行发票行中可以有多个分录行，它们是按产生顺序排列，所以分摊时依次计算）
	private void allocateUnplanCosts(ValueDataStockInvoice data) throws Throwable
	{
		// With no account assignment, nothing is distributed. A single assignment takes the full
		// amounts. With several, each assignment except the last gets a share proportional to its
		// money, rounded to two decimals, and the last gets the remainder. For example, 10.00 over
		// money values 1, 1 and 2 gives 2.50, 2.50 and 5.00.
		BigDecimal UnplDeliveryCosts = data.getBeanDecimal("UnplDeliveryCosts");
		BigDecimal UnplDeliveryCosts_L = data.getBeanDecimal("UnplDeliveryCosts_L");
		ValueBeans fiBeans = data.getValueBeans();
		Long billDtlID = data.getBillDtlID();
		List<AccountAssign> incomingAccountAssignlist = fiBeans.getIncomingAccountAssigns(billDtlID);
		MoneyDIF midData = new MoneyDIF();
		BigDecimal temDecimalL = BigDecimal.ZERO;
		if(incomingAccountAssignlist == null || incomingAccountAssignlist.size() == 0)
		{//无帐户分配数据时不分摊
			return;
		}
		else if(incomingAccountAssignlist.size() == 1)
		{
			AccountAssign incomingaccountAssignData = incomingAccountAssignlist.get(0);
			incomingaccountAssignData.setUnplDeliveryCosts(UnplDeliveryCosts);
			incomingaccountAssignData.setUnplDeliveryCosts_L(UnplDeliveryCosts_L);
		}
		else
		{
			AccountAssign incomingaccountAssignData;
			BigDecimal sumBillMoney = BigDecimal.ZERO;
			for (int i = 0 ; i < incomingAccountAssignlist.size(); i++)
			{
				incomingaccountAssignData = incomingAccountAssignlist.get(i);
				sumBillMoney = sumBillMoney.add(incomingaccountAssignData.getMoney());
			}
			BigDecimal sumOfUnPlanDeliveryCostMoney = BigDecimal.ZERO;
			for (int i = 0 ; i < incomingAccountAssignlist.size(); i++)
			{
				BigDecimal temp = BigDecimal.ZERO;
				incomingaccountAssignData = incomingAccountAssignlist.get(i);
				if(i < incomingAccountAssignlist.size() -1 )
				{
					// A zero sum of assignment money makes BigDecimal.divide throw
					// ArithmeticException.
					temp = UnplDeliveryCosts.multiply(incomingaccountAssignData.getMoney()).divide(sumBillMoney,2,RoundingMode);
					sumOfUnPlanDeliveryCostMoney = sumOfUnPlanDeliveryCostMoney.add(temp);
				}else{
					temp = UnplDeliveryCosts.subtract(sumOfUnPlanDeliveryCostMoney);
				}

				// The local share is the line's exchange rate times the share, at scale 10. It
				// passes through the shared midData, so differences left by one assignment carry
				// into the next.
				MoneyValue moneyValue = midData.setMoney_All(temp, temp.multiply(data.getBillExchangeRate()).setScale(10, RoundingMode)).moveBillMoney();
				temDecimalL = moneyValue.getMoneyL();
				incomingaccountAssignData.setUnplDeliveryCosts(moneyValue.getMoney());
				incomingaccountAssignData.setUnplDeliveryCosts_L(temDecimalL);
			}
		}
	}
}
