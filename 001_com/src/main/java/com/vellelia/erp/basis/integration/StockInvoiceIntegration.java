/*
 * Turns a purchase invoice into general-ledger voucher lines and then drives the material,
 * material-ledger and fund postings from the same data. genVoucher calls initValueBeans, which
 * splits the invoice into vendor, item, material, general-account and tax lines held in a
 * ValueBeans collection. It then settles payment and tax differences, spreads unplanned delivery
 * costs, converts amounts to local currency and gathers payment totals onto the first line.
 * buildVoucherLines then posts each line by its value string and saves the voucher. The fields
 * paidAmount, postPayableList and hasPaymentConfig are written while lines are built and read by
 * later steps, so those steps depend on the order initValueBeans uses.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.MoneyDIF;
import com.vellelia.erp.basis.integration.valueString.SplitBeanCollection;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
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
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PostPayable;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.fm.function.FMPurchaseFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 库存发票账务
 */
public class StockInvoiceIntegration extends GLVchAbstract
{
	/**
	 * Form key of the invoice. getKey returns it, initValueBeans compares it with the document's
	 * source key, and fillPostPayableData uses it to fetch the form whose field keys the
	 * post-payable rules are checked against.
	 */
	private static final String Key = "MM_IncomingInvoice";
	/**
	 * Running total of every payment-configuration sub-detail amount, across all invoice lines.
	 * addPaymentSubDtlVouchers subtracts it from the head net amount to size the remaining vendor
	 * line. It starts at zero with each new instance and is only ever added to.
	 */
	BigDecimal paidAmount = BigDecimal.ZERO;
	/**
	 * Post-payable rules for a company code. addPaymentSubDtlVouchers loads them, and
	 * fillPostPayableData loads them again whenever it handles a line with LID K. Other lines
	 * reuse whatever list was loaded last, so vendor lines must be built before item lines.
	 */
	List<EMM_PostPayable> postPayableList = null;
	/**
	 * Set when the invoice has payment-configuration sub-details. Payment info is then already
	 * copied per group onto the vendor lines, so fillPostPayableTotals returns early.
	 */
	boolean hasPaymentConfig = false;
	/**
	 * Passed unchanged to ValueBeans.setHeadFixDirection in initValueBeans; nothing in this class
	 * changes it from 1.
	 */
	int headFixDirection = 1;
	
	public StockInvoiceIntegration(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String tableKey, Long billID) throws Throwable {
		LogSvr.getInstance().debug("采购发票->生成总账凭证");
		// Outside debug mode, the call returns an empty string without building anything when
		// CommonBasis.hasMakeFIVch is true for this table and bill.
		if (isDebug == false)
		{
			if (CommonBasis.hasMakeFIVch(this, tableKey, billID)) {
				return "";
			}
		}
		
		// Created before the try block so that the finally clause can always release the
		// org-dictionary locks that addItemVoucher takes for each item line.
		ValueBeans VB = new ValueBeans(this.getMidContext(), Key, tableKey);
		String resultStr = "";
		try {
			//initDocument
			initValueBeans(VB,billID);
			
			// Runs before the material view, material ledger and fund voucher steps, which all
			// receive the same VB that initValueBeans filled.
			resultStr = buildVoucherLines(VB);
			
			MaterialFIUpdate MFIU = new MaterialFIUpdate(this.getMidContext());
			MFIU.MaterialFIViewUpdate(VB);
			
			//物料分类账
			NewMaterialLedgerIntegration nmli = new NewMaterialLedgerIntegration(this.getMidContext());
			nmli.genMaterialLedger(VB);
			
			//财务集成:采购发票
			FMPurchaseFormula FMPF = new FMPurchaseFormula(this.getMidContext());
			FMPF.genFundVoucher(VB);
			
			// In debug mode every step runs and then an exception ends the call, so the caller
			// never gets the result string; the finally block still releases the locks.
			if (isDebug)
			{
				throw new Exception("调试");
			}
		} finally {
			// Runs on success and on failure, so each lock taken through addLockOrgDic during
			// initValueBeans is released either way.
			this.unLockOrgDic(VB);
		}
		return resultStr;
	}

	//根据意义空间生成总账凭证行
	private String buildVoucherLines(ValueBeans Vb) throws Throwable {
		LogSvr.getInstance().debug("生成总账凭证");
		String resultStr = "";
		
		// A line with a positive value-string ID posts by that ID. A tax line (LID T) with no ID
		// falls back to ZTAX. Any other line with no ID is not posted here.
		for ( ValueData mValueData : Vb.getValueDatas() )
		{
			if (mValueData.getValueStringID() > 0) 
			{
				AddVchByValueString(mValueData,mValueData.getValueStringID());
			} 
			else if (mValueData.getLID().equalsIgnoreCase("T")) 
			{
				AddVchByValueString(mValueData, "ZTAX");
			}
		}
		
		// The first line is used as the carrier for the two invoice-level difference postings,
		// ZUPF and ZDIF. These are added after the per-line postings and before the save.
		ValueData mValueData = Vb.getFirstValueData();
		
		//发票逐项差异
		AddVchByValueString(mValueData, "ZUPF");
		AddVchByValueString(mValueData, "ZDIF");
		
		// saveVoucher builds the string that genVoucher returns to its caller.
		resultStr = saveVoucher(Vb);
		
		return resultStr;
	}
	
	@Override
	protected void initValueBeans(ValueBeans vb,Long billID) throws Throwable {
		RichDocument doc = this.getDocument();
		MetaForm form = doc.getMetaForm();
		MM_IncomingInvoice mm_IncomingInvoice  = null;
		
		// When the current document's form has this Key as its source, the invoice is parsed from
		// the document already in the context. Otherwise it is loaded from storage by billID.
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(Key)
				== true) {
			mm_IncomingInvoice = MM_IncomingInvoice.parseDocument(doc);
		} else {
			mm_IncomingInvoice = MM_IncomingInvoice.load(this.getMidContext(), billID);
		}
		
		// 发票行预加载评估类
		List<EMM_IncomingInvoiceDtl> inv_dtl_list = mm_IncomingInvoice.emm_incomingInvoiceDtls();
		// For each invoice line, this warms the loaders for the valuation area, the
		// material-ledger details and the price-analysis head. They are keyed by the line's
		// material, plant, valuation type and fiscal period, with the WBS and sales-order keys
		// fixed at zero.
		for (EMM_IncomingInvoiceDtl inv_dtl : inv_dtl_list) {
			// 预加载评估类
			EGS_MaterialValuationArea.loader(this.getMidContext())
					.SOID(inv_dtl.getMaterialID()).ValuationAreaID(inv_dtl.getValutionAreaID())
					.ValuationTypeID(inv_dtl.getValuationTypeID()).preLoading();
			// 预加载物料分类账
			ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.PlantID(inv_dtl.getPlantID()).MaterialID(inv_dtl.getMaterialID()).ValuationTypeID(inv_dtl.getValuationTypeID()).WBSElementID(Long.valueOf(0))
			.SalesOrderDtlID(0L).FiscalYearPeriod(inv_dtl.getFiscalYearPeriod()).preLoading();
			// 预加载物料价格分析
			ECO_MLPriceAnalyseHead.loader(this.getMidContext())
			.PlantID(inv_dtl.getPlantID()).MaterialID(inv_dtl.getMaterialID()).FiscalYearPeriod(inv_dtl.getFiscalYearPeriod())
			.SaleOrderBillID(0L).SalesOrderItemNum(0).ValuationTypeID(inv_dtl.getValuationTypeID()).WBSID(0L).preLoading();
		}
		
		vb.setHeadFixDirection(headFixDirection);
		
		vb.setBillID(mm_IncomingInvoice.getOID());
		vb.setDocumentNumber(mm_IncomingInvoice.getDocumentNumber());
		
		// A negative head net amount stops the posting with an exception. Zero and positive
		// amounts pass.
		if (mm_IncomingInvoice.getHeadNetAmount().compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("金额请仅指定正值");
		}
		
		// Captured before any line is built and passed to adjustTaxDifference as the planned
		// payable amount.
		BigDecimal headAmount = mm_IncomingInvoice.getHeadNetAmount();
		
		vb.setBeansMoney("TigIIBalance", mm_IncomingInvoice.getBalance());
		// Seeds the bill-money total with the head net amount minus the balance. For example, a
		// net of 1000 and a balance of 30 give 970.
		vb.addTotalBillMoney(mm_IncomingInvoice.getHeadNetAmount().subtract(mm_IncomingInvoice.getBalance()));
		
		// For a reversal, VB is marked as reversing the source invoice.
		// FIVoucher.checkFIVoucherIsClear is then called before any line is built.
		if (mm_IncomingInvoice.getReversalReasonID() > 0) {
			vb.setReversalReasonID(mm_IncomingInvoice.getReversalReasonID());
			vb.setReversal(true, vb.getKey(), mm_IncomingInvoice.getSrcInvoiceBillID());
			FIVoucher.checkFIVoucherIsClear(vb);
		}
		
		//分解付款单数据
		addPaymentVouchers(vb, mm_IncomingInvoice);
		
		//分解发票明细
		addDtlVouchers(vb, mm_IncomingInvoice);
		
		//分解物料相关发票
		addMaterialInvoiceVouchers(vb, mm_IncomingInvoice);
		
		//分解账目相关发票
		addGeneralAccountVouchers(vb, mm_IncomingInvoice);
		
		//生成税行，并取税基最大的税行
		ValueDataStockInvoice retiv = this.findLargestTaxInvoice(vb, mm_IncomingInvoice);
		
		//调整付款差异
		this.adjustTaxDifference(vb, mm_IncomingInvoice,retiv, headAmount);

		// 非转移价格收货未计划交货费用分摊
		distributeUnplDeliveryCosts(vb, mm_IncomingInvoice);
		// Stored after distributeUnplDeliveryCosts has run; convertToLocalCurrency then reads it
		// to derive UnplDeliveryCosts_L. The steps around this line depend on their order. Tax
		// lines need the item totals. The tax difference needs the largest tax line. Conversion
		// needs the final bill money. addValueStringVouchers reads the KDMMoney written during
		// conversion. fillPostPayableTotals reads the converted amounts.
		vb.setBeansMoney("UnplDeliveryCosts", mm_IncomingInvoice.getUnplDeliveryCosts());
		
		//将本位金额按汇率转换为本币
		this.convertToLocalCurrency(vb, mm_IncomingInvoice);
		
		//根据凭证行信息初始化意义空间
		this.initValueStringID_T169W(vb);
		
		//增加意义空间凭证行
		this.addValueStringVouchers(vb);
		
		//发票付款信息过到供应商行
		fillPostPayableTotals(vb);

		// 计算凭证行合计金额
		vb.calMoney(); // 计算凭证行合计金额
	}
	
	private void addDtlVouchers(ValueBeans vb, MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {

		// Each invoice line goes through addItemVoucher with no assignment detail. Extra account
		// assignments add further lines from inside fillAccountAssign. An empty list yields no
		// item lines.
		List<EMM_IncomingInvoiceDtl> dtlList = mm_IncomingInvoice.emm_incomingInvoiceDtls();
		EMM_IncomingInvoiceHead ih = mm_IncomingInvoice.emm_incomingInvoiceHead();
		
		for (EMM_IncomingInvoiceDtl dtl : dtlList) {
			this.addItemVoucher(vb, ih, dtl, null);
		}

	}
	
	private void addPaymentVouchers(ValueBeans vb, MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		//首先判断是否按照付款详情处理
		List paymentConfigSubDtlList = mm_IncomingInvoice.emm_paymentConfigSubDtls();

		// A null or empty sub-detail list gives a single vendor line for the whole head net
		// amount. Otherwise the vendor lines are grouped by payment terms.
		if (paymentConfigSubDtlList == null || paymentConfigSubDtlList.size() == 0) {
			this.addVendorVoucher(vb, mm_IncomingInvoice, mm_IncomingInvoice.getHeadNetAmount());
		}else {
			hasPaymentConfig = true;
			addPaymentSubDtlVouchers(vb,mm_IncomingInvoice);
		}

	}
	
	private void addVendorVoucher(ValueBeans vb, MM_IncomingInvoice mm_IncomingInvoice, BigDecimal supplier_paid_amount)
			throws Throwable {
		ValueDataStockInvoice vdi = new ValueDataStockInvoice(vb, mm_IncomingInvoice.emm_incomingInvoiceHead());

		// The vendor line has LID K and a fix direction of -1, and its line direction is the
		// opposite of the invoice direction. An invoice direction of 1 gives -1, while item lines
		// take the invoice direction itself.
		vdi.setLID("K");
		vdi.setBillMoney(supplier_paid_amount);
		vdi.setVendorID(mm_IncomingInvoice.getInvoicingPartyID());
		vdi.setFixDirection(-1);
		vdi.setLineDirection(-1 * vdi.getInvoiceDirection());
		vdi.setSpecialGLID(mm_IncomingInvoice.getSpecialGLID());

		// No invoice is passed because, for K lines, fillPostPayableData only records the field
		// mapping and never reads invoice values.
		this.fillPostPayableData(vdi, null);
		
	}
	
	private void addPaymentSubDtlVouchers(ValueBeans vb,MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		// Reloads the post-payable rules for the invoice's company code. The item lines built
		// later reuse this list.
		postPayableList = EMM_PostPayable.loader(vb.getMidContext()).CompanyCodeID(mm_IncomingInvoice.getCompanyCodeID()).loadList();
		
		List<EMM_IncomingInvoiceDtl> mm_invoice_dtl_list = mm_IncomingInvoice.emm_incomingInvoiceDtls();
		IDLookup mIDlookup = IDLookup.getIDLookup(mm_IncomingInvoice.document.getMetaForm());
		
		Map <String,ValueDataStockInvoice> vdMap = new HashMap<String,ValueDataStockInvoice>();
		
		// For each invoice line, keyStr joins the line's values for every rule field present on
		// the form. Two such fields with values A and B give "_A_B".
		for (EMM_IncomingInvoiceDtl inv_dtl : mm_invoice_dtl_list) {
			String keyStr = "";
			if(postPayableList != null && postPayableList.size() > 0) {
				for (EMM_PostPayable PostPayable:postPayableList) {
					if(mIDlookup.containFieldKey(PostPayable.getFilterField())==false) continue;
					String Key = TypeConvertor.toString(inv_dtl.valueByFieldKey(PostPayable.getFilterField()));
					keyStr += "_" + Key;
				}
			}
			// Sub-details are found by using the invoice line's OID as their POID.
			List<EMM_PaymentConfigSubDtl> paymentconsubDtls =  EMM_PaymentConfigSubDtl.loader(this.getMidContext()).POID(inv_dtl.getOID()).loadList();
			if (paymentconsubDtls != null && paymentconsubDtls.size() != 0) {
				for (EMM_PaymentConfigSubDtl subDtl : paymentconsubDtls) {
				   // Sub-details with the same field values, payment method, payment term and
				   // payment dictionary merge into one K line. For example, 100 and 50 under one
				   // key give a single line of 150.
				   String key = keyStr + "_" + subDtl.getPaymentMethodID()+ "_" + subDtl.getTermOfPaymentID()+ "_" + subDtl.getPaymentDictionaryID();
				   if(vdMap.containsKey(key)) {
						BigDecimal val = vdMap.get(key).getBillMoney();
						vdMap.get(key).setBillMoney(val.add(subDtl.getPaymentAmount()));
					}else {
					   ValueDataStockInvoice vdi = new ValueDataStockInvoice(vb,mm_IncomingInvoice.emm_incomingInvoiceHead(),subDtl);
					   vdi.setLID("K");
					   vdi.setVendorID(mm_IncomingInvoice.getInvoicingPartyID());
					   vdi.setBillMoney(subDtl.getPaymentAmount());
					   vdi.setFixDirection(-1);
					   vdi.setLineDirection(-1 * vdi.getInvoiceDirection());
					   vdi.setSpecialGLID(mm_IncomingInvoice.getSpecialGLID());
					   vdMap.put(key,vdi);
					}
				   	// Every sub-detail's amount is added to paidAmount, whether it opened a new
				   	// group or merged into an existing one.
				   	paidAmount = paidAmount.add(subDtl.getPaymentAmount());
		    		// Payment info is copied only once per group, from the invoice line and
		    		// sub-detail that created it. Later merged sub-details do not overwrite the
		    		// days, amounts or due date.
		    		if(vdMap.get(key).existIGData("TigPaymentInfoCopyField")==false) {
		    			if(postPayableList != null && postPayableList.size() > 0) {
		    				for (EMM_PostPayable PostPayable:postPayableList) {
		    					if(mIDlookup.containFieldKey(PostPayable.getFilterField())==false) continue;
		    					vdMap.get(key).setIGData("PostPayable",PostPayable.getFilterField(),PostPayable.getVCHPostField());
		    					vdMap.get(key).setIGData("TigPaymentInfoCopyField",PostPayable.getFilterField(), inv_dtl.valueByFieldKey(PostPayable.getFilterField()));
		    				}
		    			}
		    			//拷贝支付详情字段
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentMethodID", subDtl.getPaymentMethodID());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubTermOfPaymentID", subDtl.getTermOfPaymentID());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDictionaryListID", subDtl.getPaymentDictionaryID());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDay1", subDtl.getDay1());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDay1Amount", subDtl.getDay1Amount());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDay2", subDtl.getDay2());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDay2Amount", subDtl.getDay2Amount());
		    			vdMap.get(key).setIGData("TigPaymentInfoCopyField", "SubPaymentDueOn", subDtl.getDueOn());
		    		}
				}
			}
		}
		
		// Any remainder becomes an extra vendor line. For example, a head of 1000 with 800 paid
		// gives a 200 line, and 1100 paid gives -100. An exact match adds nothing.
		if ( mm_IncomingInvoice.getHeadNetAmount().subtract(paidAmount).compareTo(BigDecimal.ZERO) != 0) {
			this.addVendorVoucher(vb, mm_IncomingInvoice, mm_IncomingInvoice.getHeadNetAmount().subtract(paidAmount));
		}
	}
	
	//分解发票明细行
	private void addItemVoucher(ValueBeans vb, EMM_IncomingInvoiceHead ih, EMM_IncomingInvoiceDtl dtl,
			EMM_InvoiceAccountAssignDtl assignDtl) throws Throwable {
		// The lock is registered before any validation, so a failing check still leaves it for the
		// finally block in genVoucher to release.
		this.addLockOrgDic(vb, dtl.getMaterialID(), dtl.getPlantID(), dtl.getValuationTypeID());
		// A line must have a material or a material group; when both are zero, the posting stops.
		if (dtl.getMaterialGroupID().longValue() == 0L && dtl.getMaterialID().longValue() == 0L) {
			throw new Exception("联系业务开发:采购发票物料及物料组不允许同时为空,");
		}
		String specialIdentity = this.findSpecialIdentity(dtl);
		this.checkDtlData(dtl, specialIdentity);
		
		ValueDataStockInvoice vdi = new ValueDataStockInvoice(vb, ih, dtl);
		// Item lines take the invoice direction, while vendor lines take the opposite.
		vdi.setLineDirection(vdi.getInvoiceDirection());
		// On reversal, each line is linked to its source invoice detail so that it can be matched
		// to the original posting.
		if (ih.getReversalReasonID() > 0) {
			vdi.setReversal(ih.getSrcInvoiceBillID(), dtl.getSrcIncomingInvoiceBillDtlID());
			vdi.setReversalReasonID(ih.getReversalReasonID());
		}
		vdi.setPlantID(dtl.getPlantID());
		vdi.setReturnItem(dtl.getIsReturnItem() == 1);
		
		// Whether isCurPeriodPost is true decides between the current and the previous-period
		// local amount.
		BigDecimal localMoney = vdi.isCurPeriodPost() ? dtl.getLocalMoney() : dtl.getPreviousLocalMoney();
		vdi.setMoney(dtl.getMoney());
		vdi.setLocalMoney(localMoney);
		
		Long materialID = dtl.getMaterialID();
		Long unitID = dtl.getUnitID();
		
		// fillPurchaseOrderInfo throws when the source purchase-order line ID is not positive, so
		// every item line needs one. The returned line later supplies the material-group fallback
		// and the unit-conversion ratio.
		EMM_PurchaseOrderDtl poDtl = this.fillPurchaseOrderInfo(vdi, dtl.getSrcPOBillDtlID());
		this.fillSaleOrderInfo(vdi, dtl.getSrcSaleOrderItemNo());
		vdi.setAcctAssignmentCatID(dtl.getAccounttAssignCategoryID());
		
		// The bill money is taken through the collection's shared MoneyDIF, fed with direction 1
		// and the line's net amount, rather than being set directly.
		MoneyDIF moneyDIF = vb.getMoneyDIF();
		moneyDIF.setMoney_All(1, dtl.getNetAmount(), dtl.getNetAmount());
		vdi.setBillMoney(moneyDIF.moveBillMoney().getMoney());
		
		vdi.setConditionTypeID(dtl.getInvoiceConditionTypeID());
		vdi.setConditionBillDtlID(dtl.getSrcConditionBillDtlID());
		vdi.setTaxCodeID(dtl.getTaxCodeID());
		vdi.setWBSElementID(dtl.getWBSElementID());
		vdi.setNetworkID(dtl.getNetworkID());
		vdi.setActivityID(dtl.getActivityID());
		
		if (materialID > 0) {
			if (vdi.getPlantID() <= 0) {
				throw new Exception("采购发票工厂不可能为空,联系业务开发");
			}
		} else if (dtl.getMaterialGroupID() <= 0) {
			throw new Exception("采购发票明细物料组不可能为空,联系业务开发");
		}
		
		//明细无物料组时取采购订单的物料组
		Long materialGroupID = dtl.getMaterialGroupID();
		if (materialGroupID <= 0) {
			materialGroupID = poDtl.getMaterialGroupID();
		}
		vdi.setMaterialInfo(dtl.getValuationTypeID(), materialID, materialGroupID, specialIdentity, vdi.getSDBillDtlID(),
				dtl.getWBSElementID(), 0L, 0L);
		// The order-to-base numerator and denominator come from the purchase-order line, and the
		// first quantity is passed as zero.
		vdi.setMaterialBeanQuanity(dtl.getBaseUnitID(), BigDecimal.ZERO, poDtl.getOrder2BaseNumerator(),
				poDtl.getOrder2BaseDenominator(), unitID, dtl.getQuantity());
		
		// fillItemLID must run first, because fillAccountAssign and fillPostPayableData both
		// choose their path by LID.
		this.fillItemLID(vdi, dtl);
		this.fillAccountAssign(vdi, ih, dtl, assignDtl);
		this.fillPostPayableData(vdi, dtl.mM_IncomingInvoice);
		
		vdi.setBeanMoney("UnplDeliveryCosts", dtl.getUnplannedDeliveryCosts());
	}
	
	//取特殊库存标识：物料凭证、采购订单、科目分配类别依次取
	private String findSpecialIdentity(EMM_IncomingInvoiceDtl dtl) throws Throwable {
		// The special identity is taken from the first source present: the material document, then
		// the purchase-order line, then the account-assignment category. A line with both a
		// material document and a purchase-order line takes the identity from the document.
		Long srcMSEGBillDtlID = dtl.getSrcMSEGBillDtlID();
		Long accountAssignCategoryID = dtl.getAccounttAssignCategoryID();
		Long srcPOBillDtlID = dtl.getSrcPOBillDtlID();
		String specialIdentity = "_";
		if (srcMSEGBillDtlID > 0) {
			specialIdentity = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID).getSpecialIdentity();
		} else if (srcPOBillDtlID > 0) {
			specialIdentity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID).getSpecialIdentity();
		} else if (accountAssignCategoryID > 0) {
			specialIdentity = EGS_AccountAssignCategory.load(this.getMidContext(), accountAssignCategoryID).getSpecialIdentity();
		}
		// A blank or null identity is normalised to "_", so callers can compare it without a null
		// check.
		if (StringUtil.isBlankOrNull(specialIdentity)) {
			specialIdentity = "_";
		}
		return specialIdentity;
	}
	
	//检查发票明细必填字段
	private void checkDtlData(EMM_IncomingInvoiceDtl dtl, String specialIdentity) throws Throwable {
		Long materialID = dtl.getMaterialID();
		Long plantID = dtl.getPlantID();
		if (materialID > 0 && plantID <= 0) {
			throw new Exception("采购发票工厂不可能为空,联系业务开发");
		}
		if (materialID <= 0 && dtl.getMaterialGroupID() <= 0) {
			throw new Exception("采购发票明细物料组不可能为空,联系业务开发");
		}
		Long srcSaleOrderItemNo = dtl.getSrcSaleOrderItemNo();
		Long wbsElementID = dtl.getWBSElementID();
		// A line with identity E needs a sales-order item, and a line with identity Q needs a WBS
		// element.
		if (specialIdentity.equalsIgnoreCase("E") && srcSaleOrderItemNo <= 0) {
			throw new Exception("对于销售订单库存采购订单，采购发票销售订单-行项目字段不能为空,联系业务开发");
		}
		if (specialIdentity.equalsIgnoreCase("Q") && wbsElementID <= 0) {
			throw new Exception("对于销售订单库存采购订单,采购发票WBS元素字段不能为空,联系业务开发");
		}
	}
	
	//根据条件类型及消耗标识确定发票行的LID
	private void fillItemLID(ValueDataStockInvoice vdi, EMM_IncomingInvoiceDtl dtl) throws Throwable {
		String lid;
		// A line with a condition type is always F, whatever its consumption indicator.
		if (dtl.getInvoiceConditionTypeID() > 0) {
			lid = "F";
		} else {
			Long srcMSEGBillDtlID = dtl.getSrcMSEGBillDtlID();
			String consumeIndicator = "_";
			if (srcMSEGBillDtlID > 0) {
				// The consumption indicator starts as "_", is taken from the source material
				// document if one exists, and is then overridden by the account-assignment
				// category when the line has one, so the category wins.
				consumeIndicator = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID).getConsumptionIndicator();
			}
			Long accountAssignmentCategoryID = vdi.getAccountAssignmentCategoryID();
			if (accountAssignmentCategoryID > 0) {
				consumeIndicator = AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID).getConsumeIndicator();
			}
			// V or P gives C, and A gives X. "_" with item category code L gives B, and anything
			// else gives L. The item category code depends on fillPurchaseOrderInfo having set the
			// item category first.
			if (consumeIndicator.equalsIgnoreCase("V") || consumeIndicator.equalsIgnoreCase("P")) {
				lid = "C";
			} else if (consumeIndicator.equalsIgnoreCase("A")) {
				lid = "X";
			} else if (consumeIndicator.equalsIgnoreCase("_") && vdi.getItemCategoryCode().equalsIgnoreCase("L")) {
				lid = "B";
			} else {
				lid = "L";
			}
		}
		vdi.setLID(lid);
	}
	
	//科目分配：第一条分配到当前行，其余分配各生成一个发票行
	private void fillAccountAssign(ValueDataStockInvoice vdi, EMM_IncomingInvoiceHead ih, EMM_IncomingInvoiceDtl dtl,
			EMM_InvoiceAccountAssignDtl assignDtl) throws Throwable {
		// Only lines with LID C, X or L take account assignments; all other lines return
		// unchanged.
		if (!vdi.getLID().equalsIgnoreCase("C") && !vdi.getLID().equalsIgnoreCase("X")
				&& !vdi.getLID().equalsIgnoreCase("L")) {
			return;
		}
		// A recursive call passes one assignment, which is applied to the new line only, so the
		// recursion goes one level deep.
		if (assignDtl != null) {
			new AccountAssign(vdi, assignDtl);
		} else {
			List<EMM_InvoiceAccountAssignDtl> assignDtls = EMM_InvoiceAccountAssignDtl.loader(vdi.getMidContext())
					.SOID(vdi.getBillID()).POID(vdi.getBillDtlID()).loadList();
			if (assignDtls == null) {
				return;
			}
			Long srcServiceBillDtlID = 0L;
			// Assignments are applied to the current line until one returns a positive service
			// detail ID. Each later assignment then builds a whole new item line from the same
			// invoice detail. With three assignments where the first returns 55, the first sets up
			// the current line and the second and third each add a line.
			for (EMM_InvoiceAccountAssignDtl eachAssignDtl : assignDtls) {
				if (srcServiceBillDtlID <= 0) {
					srcServiceBillDtlID = new AccountAssign(vdi, eachAssignDtl).getsrcServiceBillDtlID();
					if (vdi.getLID().equalsIgnoreCase("L")) {
						vdi.setCurAssignKey(eachAssignDtl.getOID());
					}
					continue;
				}
				this.addItemVoucher(vdi.getValueBeans(), ih, dtl, eachAssignDtl);
			}
		}
	}
	
	//按过账应付配置记录凭证行的付款信息
	private void fillPostPayableData(ValueData vd, MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		if (vd.getLID().equalsIgnoreCase("K")) {
			postPayableList = EMM_PostPayable.loader(vd.getMidContext()).CompanyCodeID(vd.getFiscalCompanyCodeID()).loadList();
		}
		if (postPayableList != null && postPayableList.size() != 0) {
			for (EMM_PostPayable postPayable : postPayableList) {
				// Rules whose filter field is not a field of the invoice form are skipped.
				IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(Key));
				String filterField = postPayable.getFilterField();
				if (!idLookup.containFieldKey(filterField)) {
					continue;
				}
				// K lines store only the mapping from filter field to voucher field, so the null
				// invoice passed by addVendorVoucher is never read.
				if (vd.getLID().equalsIgnoreCase("K")) {
					vd.setIGData("PostPayable", filterField, postPayable.getVCHPostField());
					continue;
				}
				// Non-K lines are filled only for LIDs _, F, L, C and X. They store the invoice's
				// value of the filter field for their own detail line.
				if (!vd.getLID().equalsIgnoreCase("_") && !vd.getLID().contentEquals("F")
						&& !vd.getLID().equalsIgnoreCase("L") && !vd.getLID().equalsIgnoreCase("C")
						&& !vd.getLID().equalsIgnoreCase("X")) {
					continue;
				}
				String value = TypeConvertor.toString(mm_IncomingInvoice.getValue(filterField, vd.getBillDtlID()));
				vd.setIGData("PostPayable", postPayable.getFilterField(), value);
			}
		}
	}
	
	private void addMaterialInvoiceVouchers(ValueBeans vb, MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		
		EMM_IncomingInvoiceHead ih = mm_IncomingInvoice.emm_incomingInvoiceHead();
		
		List<EMM_MaterialInvoice> eli = mm_IncomingInvoice.emm_materialInvoices();
		// Each material-invoice row becomes an M line. Its direction comes from the row's DC
		// value, and its units convert 1:1 from the base unit.
		for (EMM_MaterialInvoice vi : eli) {
			ValueDataStockInvoice vdi = new ValueDataStockInvoice(vb, ih, vi);
			
			vdi.setLID("M");
			
			if(ih.getReversalReasonID() > 0) {
				vdi.setReversalReasonID(mm_IncomingInvoice.getReversalReasonID());//采购发票取消原因字段
				vdi.setReversal(mm_IncomingInvoice.getSrcInvoiceBillID(), vi.getSrcIncomingInvoiceDtlID());
			}
			vdi.setLineDirection(vi.getDC());
			vdi.setPlantID(vi.getPlantID());
			vdi.setMaterialInfo(vi.getValuationTypeID(), vi.getMaterialID(), 0L, "_", 0L, 0L, 0L, 0L);
			vdi.setMaterialBeanQuanity(vi.getBaseUnit(), vi.getQuantity(), 1, 1, vi.getBaseUnit(), vi.getQuantity());
			vdi.setBillMoney(vi.getAmount());
			vdi.setTaxCodeID(vi.getTaxCodeID());
			
			vdi.setMoney(vi.getMoney());
			if (vdi.isCurPeriodPost()) {
				vdi.setLocalMoney(vi.getLocalMoney());
			} else {
				vdi.setLocalMoney(vi.getPreviousLocalMoney());
			}
			
			vdi.setBeanMoney("UnplDeliveryCosts", vi.getUnplannedDeliveryCosts());
		}
	}
	
	private void addGeneralAccountVouchers(ValueBeans vb, MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {

		EMM_IncomingInvoiceHead ih = mm_IncomingInvoice.emm_incomingInvoiceHead();
		
		List<EMM_GeneralAccountInvoice> eli = mm_IncomingInvoice.emm_generalAccountInvoices();
		// Each general-account row becomes an S line. Its direction comes from DCAccount, and it
		// carries its own GL account and cost objects.
		for (EMM_GeneralAccountInvoice vi : eli) {
			ValueDataStockInvoice vdi = new ValueDataStockInvoice(vb, ih, vi);
			
			vdi.setLID("S");
			
			if(ih.getReversalReasonID() > 0) {
				vdi.setReversalReasonID(mm_IncomingInvoice.getReversalReasonID());//采购发票取消原因字段
				vdi.setReversal(mm_IncomingInvoice.getSrcInvoiceBillID(), vi.getSrcIncomingInvoiceBillDtlID());
			}
			vdi.setLineDirection(vi.getDCAccount());
			vdi.setAccountID(vi.getGLAccountID());
			vdi.setBillMoney(vi.getTotalAmount());
			vdi.setTaxCodeID(vi.getTaxCodeID());
			
			vdi.setPlantID(vi.getPlantID());
			vdi.setBusinessAreaID(vi.getBusinessAreaID());
			vdi.setProfitCenterID(vi.getProfitCenterID());
			vdi.setCostCenterID(vi.getCostCenterID());
			vdi.setWBSElementID(vi.getWBSElementID());
			vdi.setNetworkID(vi.getNetworkID());
			vdi.setActivityID(vi.getActivityID());
			vdi.setAMAssetID(vi.getAssetID());
			
			// The row's voucher direction is stored as a dictionary bean, separate from the line
			// direction.
			vdi.setBeanDict("VchDirection", new Long(vi.getVoucherDirection()));
			vdi.setBeanMoney("UnplDeliveryCosts", vi.getUnplannedDeliveryCosts());
		}
	}

	protected void addValueStringVouchers(ValueBeans vb) throws Throwable {
		// K lines and all other lines run through separate MoneyDIF instances, so each group keeps
		// its own running rounding state across lines.
		MoneyDIF mdifC = new MoneyDIF();
		MoneyDIF mdifK = new MoneyDIF();
		for ( ValueData dvi : vb.getValueDatas()) {
			// KDMMoney was accumulated by convertToLocalCurrency. It is passed through the group's
			// MoneyDIF with the line's direction, and the rounded amount (HALF_DOWN) is stored as
			// KDMMoney_C.
			BigDecimal diffAmountD_L = dvi.getBeanDecimal("KDMMoney");
			BigDecimal kdmMoney_C = BigDecimal.ZERO;
			
			//计算行项目本币金额(由汇差引起的)
			if (dvi.getLID().equalsIgnoreCase("K"))
			{
				mdifK.setMoney_L(dvi.getLineDirection(), diffAmountD_L);
				kdmMoney_C = mdifK.getMoveMoneyL(java.math.RoundingMode.HALF_DOWN);
			} else {
				mdifC.setMoney_L(dvi.getLineDirection(), diffAmountD_L);
				kdmMoney_C = mdifC.getMoveMoneyL(java.math.RoundingMode.HALF_DOWN);
			}
			dvi.setBeanDecimal("KDMMoney_C",kdmMoney_C);
		}
		
		//将发票行由汇差引起的合计本币金额的分配差额补到UnplDeliveryCosts与DifMoney行
		allocateDifference(vb, mdifC, "UnplDeliveryCosts_L");
		allocateDifference(vb, mdifK, "DifMoney_L");
		
	}
	
	private void allocateDifference(ValueBeans vb, MoneyDIF mdif, String key) {
		// The gap between the collection's decimal and money values for the key goes through the
		// MoneyDIF with direction 1. The moved amount is then added to the decimal value.
		BigDecimal diff = vb.getBeansDecimal(key).subtract(vb.getBeansMoney(key));
		mdif.setMoney_L(1, diff);
		vb.addBeansDecimal(key, mdif.getMoveMoneyL(java.math.RoundingMode.HALF_DOWN));
	}
	
	private void fillSaleOrderInfo(ValueData mValueData,Long srcSaleOrderItemNo) throws Throwable {
		// Only a positive sales-order item number is looked up. Its bill, detail and assessment
		// are set before addItemVoucher passes the detail ID on to setMaterialInfo.
		if (srcSaleOrderItemNo > 0) {
			ESD_SaleOrderDtl mESD_SaleOrderDtl = ESD_SaleOrderDtl.loader(mValueData.getMidContext())
					.OID(srcSaleOrderItemNo).loadNotNull();
			
			mValueData.setSDBillID(mESD_SaleOrderDtl.getSOID());
			mValueData.setSDBillDtlID(mESD_SaleOrderDtl.getOID());
			mValueData.setMSEGAssessment(mESD_SaleOrderDtl.getAssessment());
		}
	}
	
	//采购订单
	private EMM_PurchaseOrderDtl fillPurchaseOrderInfo(ValueDataStockInvoice mValueData,Long POBillDtlID) throws Throwable {
		EMM_PurchaseOrderDtl mPurchaseOrderDtl = null;
		// A missing purchase-order line ID raises an exception. Otherwise the line and its head
		// fill in the order number, sequence, item category, estimated-price flags, currency and,
		// when IsExchangeRateFixed is 1, the fixed-rate flag.
		if (POBillDtlID > 0) {
			mPurchaseOrderDtl = EMM_PurchaseOrderDtl.load(mValueData.getMidContext(),POBillDtlID);
			mValueData.setPOBillID(mPurchaseOrderDtl.getSOID());
			mValueData.setPOBillDtlID(POBillDtlID);
			mValueData.setPurchaseOrderSequence(mPurchaseOrderDtl.getSequence());
			mValueData.setPOEstimatedPrice(mPurchaseOrderDtl.getIsGoodsReceipt(), mPurchaseOrderDtl.getIsEstimatedPrice());
			mValueData.setItemCategoryID(mPurchaseOrderDtl.getItemCategoryID());
			EMM_PurchaseOrderHead mPurchaseOrderHead = EMM_PurchaseOrderHead.load(mValueData.getMidContext(),mValueData.getPOBillID());
			mValueData.setPurchaseOrderDocumentNumber(mPurchaseOrderHead.getDocumentNumber());
			if(mPurchaseOrderHead.getIsExchangeRateFixed() == 1) {
				mValueData.setFixedRate(true);
			}
			mValueData.setPoCurrencyID(mPurchaseOrderHead.getCurrencyID());
		} else {
			throw new Exception("数据错误：采购订单BillDtlID="+ POBillDtlID + ",不可能不存在");
		}
		return mPurchaseOrderDtl;
	}
	
	private ValueDataStockInvoice findLargestTaxInvoice(ValueBeans vb,MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		ValueDataStockInvoice vdi = null;
		ValueDataStockInvoice rVDT = null;
		BigDecimal baseMoney = BigDecimal.ZERO;
		for (EMM_IncomingInvoiceTax ti : mm_IncomingInvoice.emm_incomingInvoiceTaxs()) {
			// Tax rows with a zero tax amount produce no T line.
			if (ti.getTaxAmount().compareTo(BigDecimal.ZERO) == 0)
			{
				continue;
			}
			
			vdi = new ValueDataStockInvoice(vb, mm_IncomingInvoice.emm_incomingInvoiceHead(), ti);
			vdi.setLID("T");
			vdi.setLineDirection(ti.getDCTax());
			// The tax amount is scaled to two decimals with the inherited rounding mode.
			vdi.setBillMoney(ti.getTaxAmount().setScale(2, RoundingMode));
			Long taxCodeID = ti.getTaxCodeID();
			// A tax row without a tax code falls back to the invoice head's tax code.
			if (taxCodeID.longValue() == 0L) {
				taxCodeID = mm_IncomingInvoice.getTaxCodeID_Head();
			}
			vdi.setTaxCodeID(taxCodeID);
			vdi.setTaxEx(ti.getTaxRate());
			vdi.setTaxBaseMoney(ti.getBaseMoney());
			// The local tax base is the base multiplied by the company-code exchange rate, with no
			// rounding here.
			vdi.setTaxBaseLocalMoney(ti.getBaseMoney().multiply(vdi.getCompanyCodeExchangeRate()));
			
			// Only a strictly larger base replaces the choice, so on a tie the first row wins.
			// With bases of 500 and 800, the 800 row is returned. The result is null when no row
			// has a positive base.
			if (vdi.getTaxBaseMoney().compareTo(baseMoney) > 0) {
				baseMoney = vdi.getTaxBaseMoney();
				rVDT = vdi;
			}
		}
		return rVDT;
	}
	
	private void adjustTaxDifference(ValueBeans vb,MM_IncomingInvoice mm_IncomingInvoice,ValueDataStockInvoice vdi,BigDecimal payableAmountByPlan) throws Throwable {
		
		// payableAmountByPlan is the head net amount, so the two match exactly when the balance is
		// zero, and nothing is adjusted then.
		BigDecimal totalAmount = mm_IncomingInvoice.getHeadNetAmount().subtract(mm_IncomingInvoice.getBalance());//发票总金额
		if (totalAmount.compareTo(payableAmountByPlan) == 0) {
			return;
		} 
		// Without a tax line, the whole gap goes to DifMoney. For example, a net of 1000 with a
		// balance of 30 gives 970 - 1000 = -30.
		if (vdi == null) {
			BigDecimal diff =  totalAmount.subtract(payableAmountByPlan);
			vb.setIIDifMoney(diff);
			vb.setBeansMoney("DifMoney", diff);
			return;
		}
		
		// If the lines other than the largest tax line, with its base and tax, already exceed the
		// planned amount, the gap cannot be absorbed by that line, and the posting stops.
		if (vb.getTotalBillMoney().subtract(vdi.getTaxBaseMoney()).subtract(vdi.getBillMoney()).compareTo(payableAmountByPlan) > 0) {
			throw new Exception("付额款差异不能大于发票最大税率行的税基之和");
		} 
		else {

			// d is the gross amount that the largest tax line's base and tax must make up so the
			// invoice meets the planned payable.
			BigDecimal d =  payableAmountByPlan.subtract(vb.getTotalBillMoney()).add(vdi.getTaxBaseMoney()).add(vdi.getBillMoney());
			
			BigDecimal taxEx = vdi.getTaxEx();
			
			// d is split at the line's percent rate into a two-decimal net and a tax. With a rate
			// of 13 and a d of 113, the net is 100.00 and the tax 13.00. With a base of 110,
			// DifMoney becomes 110 - 100 = 10.
			totalAmount = d.multiply(new BigDecimal(100)).divide(taxEx.add(new BigDecimal(100)), 2, RoundingMode);
			vdi.setBillMoney(d.subtract(totalAmount));

			totalAmount = vdi.getTaxBaseMoney().subtract(totalAmount);
			vb.setIIDifMoney(totalAmount);
			vb.setBeansMoney("DifMoney", totalAmount);
		}
	}
	
	//非转移价格收货，未计划交货费用分摊
	private void distributeUnplDeliveryCosts(ValueBeans vb,MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {

		// An invoice with no unplanned delivery costs leaves every line's share untouched.
		BigDecimal unplDeliveryCosts = mm_IncomingInvoice.getUnplDeliveryCosts();
		//没有未计划交货费用需要分摊，直接跳过
		if (unplDeliveryCosts.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//未计划交货费用标识为2时不分摊到行
		ValueDataStockInvoice vd = (ValueDataStockInvoice)vb.getFirstValueData();
		// When the first line's NoPlanDeliveryCosts is 2, the costs stay at invoice level and are
		// not spread.
		if (vd.getNoPlanDeliveryCosts() == 2)
		{	
			vb.setBeansMoney("UnplDeliveryCosts", unplDeliveryCosts);
			return;
		}
		
		//将未计划交货费用按金额比例分摊到各个物料行或账目行，差额调整到最后一个参与分摊的行
		BigDecimal total_std_price = BigDecimal.ZERO;
		BigDecimal total_min_std_price = BigDecimal.ZERO;
		BigDecimal total_min_std_price_ensure = BigDecimal.ZERO;
		BigDecimal total_min_std_price_final = BigDecimal.ZERO;
		BigDecimal total_min_std_price_final_ensure = BigDecimal.ZERO;
		Long last_data_key = 0L;
		// Only S, M, C, X, B and L lines take part. Bill money is summed separately for direction
		// 1 and for other directions, and the detail ID of the last participant is remembered to
		// receive the remainder.
		for (ValueData vvd : vb.getValueDatas()) {
			ValueDataStockInvoice vDataStockInvoice = (ValueDataStockInvoice)vvd;
			if (!(vvd.getLID().equalsIgnoreCase("S") || vvd.getLID().equalsIgnoreCase("M") || vvd.getLID().equalsIgnoreCase("C") || 
					vvd.getLID().equalsIgnoreCase("X") || vvd.getLID().equalsIgnoreCase("B") || 
					vvd.getLID().equalsIgnoreCase("L")))
			{
				continue;	
			}
			if (vvd.getLineDirection() == 1) {
				total_std_price = total_std_price.add(vDataStockInvoice.getBillMoney());
			} else {
				total_min_std_price = total_min_std_price.add(vDataStockInvoice.getBillMoney());
			}
			last_data_key = vvd.getBillDtlID();
		}
		
		//按反方向行金额占正方向行金额的比例计算需补加到正方向行的费用
		if (total_min_std_price.compareTo(BigDecimal.ZERO) != 0) {
			total_min_std_price_final_ensure = unplDeliveryCosts.multiply(total_min_std_price).divide(total_std_price, 2, RoundingMode);
		}
		for (ValueData vvd : vb.getValueDatas()) {
			ValueDataStockInvoice vDataStockInvoice = (ValueDataStockInvoice)vvd;
			if (!(vvd.getLID().equalsIgnoreCase("S") || vvd.getLID().equalsIgnoreCase("M") || vvd.getLID().equalsIgnoreCase("C") || 
					vvd.getLID().equalsIgnoreCase("X") || vvd.getLID().equalsIgnoreCase("B") || 
					vvd.getLID().equalsIgnoreCase("L")))
			{
				continue;	
			}
			// The line matching the last detail ID takes the costs minus the running sum, so the
			// shares add up exactly. The remainder is negated when the line's direction is not 1.
			if (vvd.getBillDtlID().equals(last_data_key))
			{	
				BigDecimal rest_dc_std_price = unplDeliveryCosts.subtract(total_min_std_price_final);
				vvd.setBeanDecimal("UnplDeliveryCosts", vvd.getLineDirection() == 1 ? rest_dc_std_price : rest_dc_std_price.negate());
			}
			else if (vvd.getLineDirection() == 1)
			{
				// Take costs of 30, a positive 600, a negative 100 and a last positive 300. The
				// extra is 30×100/900 = 3.33, and the 600 line gets 33.33×600/900 = 22.22. The
				// negative line gets 3.33, taking the sum to 18.89. The last line gets 11.11, and
				// 22.22 - 3.33 + 11.11 = 30.
				BigDecimal total_dc_std_price = unplDeliveryCosts.add(total_min_std_price_final_ensure).multiply(vDataStockInvoice.getBillMoney()).divide(total_std_price, 2, RoundingMode);
				vvd.setBeanDecimal("UnplDeliveryCosts", total_dc_std_price);
				total_min_std_price_final = total_min_std_price_final.add(total_dc_std_price);
			}
			else 
			{
				BigDecimal total_dc_std_price = unplDeliveryCosts.multiply(vDataStockInvoice.getBillMoney()).divide(total_std_price, 2, RoundingMode);
				vvd.setBeanDecimal("UnplDeliveryCosts", total_dc_std_price);
				total_min_std_price_final = total_min_std_price_final.subtract(total_dc_std_price);
			}
		}
	}
	
	//计算本币金额,将之前所有基于基地货币的转换为本币金额
	private void convertToLocalCurrency(ValueBeans vb,MM_IncomingInvoice mm_IncomingInvoice) throws Throwable {
		MoneyDIF mdifC = new MoneyDIF();
		MoneyDIF mdifK = new MoneyDIF();
		//将物料行汇差本币的分配差额放在意义空间
		mdifC.setMoney_L(1, vb.getBeansMoney("UnplDeliveryCosts").multiply(mm_IncomingInvoice.getExchangeRate()));
		vb.setBeansMoney("UnplDeliveryCosts_L",mdifC.moveBillMoney().getMoneyL());
		mdifK.setMoney_L(1, vb.getBeansMoney("DifMoney").multiply(mm_IncomingInvoice.getExchangeRate()));
		vb.setBeansMoney("DifMoney_L",mdifK.moveBillMoney().getMoneyL());
		
		for (ValueData mValueData : vb.getValueDatas()) {
			ValueDataStockInvoice dvi = (ValueDataStockInvoice) mValueData;
			
			// Each line's costs are converted at the line's own bill exchange rate, and the
			// unrounded value is stored.
			BigDecimal UnplDeliveryCosts_C = dvi.getUnplDeliveryCosts().multiply(dvi.getBillExchangeRate());
			dvi.setBeanDecimal("UnplDeliveryCosts_L", UnplDeliveryCosts_C);
			
			BigDecimal differenceMoney = BigDecimal.ZERO;
			
			BigDecimal billMoneyC = dvi.getBillMoney_C().multiply(dvi.getBillExchangeRate());
			
			//对应付款的行，将由汇差引起的金额分配差额累计在到发票确认行
			if (mValueData.getLID().equalsIgnoreCase("K")) {
				// K lines pass their converted bill money minus the converted costs through mdifK,
				// and other lines pass the converted bill money through mdifC. The moved amount
				// becomes BillMoney_L.
				mdifK.setMoney_L(1, billMoneyC.subtract(UnplDeliveryCosts_C));
				differenceMoney = mdifK.moveBillMoney().getMoneyL();
			} else {
				mdifC.setMoney_L(1, billMoneyC);
				differenceMoney = mdifC.moveBillMoney().getMoneyL();
			}
			dvi.setBillMoney_L(differenceMoney);
			
			// The unrounded converted amount minus BillMoney_CL is added to KDMMoney, which
			// addValueStringVouchers reads next.
			BigDecimal diffAmountC_L = billMoneyC.subtract(dvi.getBillMoney_CL());
			
			dvi.addBeanMoney("KDMMoney", diffAmountC_L);//基地货币的值将用于计算本币金额
			
			SplitBeanCollection splitBeanCollection = dvi.getSplitBeans();
			// Split beans compute their own local amounts after the parent line's amounts are set.
			if (splitBeanCollection != null)
				splitBeanCollection.calLocalMoney(); //拆分数据也需要计算本币
		}
		
	}

	
	// 将发票付款信息过到供应商行
	private void fillPostPayableTotals(ValueBeans vb) throws Throwable {
		// With payment configuration, the vendor lines already carry per-group payment data, so
		// nothing is gathered here.
		if (hasPaymentConfig)
			return;
		
		ValueData vd = vb.getFirstValueData();
		// Without PostPayable data on the first line, no totals are gathered.
		if (vd.existIGData("PostPayable") == false)
			return;
		
		HashMap<Long, BigDecimal> billMoney_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> splitMoney_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumBillMoney_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumSplitMoney_byTax = new HashMap<Long, BigDecimal>();
		
		HashMap<Long, BigDecimal> billMoney_L_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> splitMoney_L_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumBillMoney_L_byTax = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumSplitMoney_L_byTax = new HashMap<Long, BigDecimal>();
		
		//统计以税码为分组的抵扣行金额汇总值
		for (ValueData vvd : vb.getValueDatas()) {
			ValueDataStockInvoice vDataStockInvoice = (ValueDataStockInvoice)vvd;
			if (!vDataStockInvoice.getLID().equalsIgnoreCase("K") && !vDataStockInvoice.getLID().equalsIgnoreCase("T")) {
				BigDecimal billMoney_C = vDataStockInvoice.getBillMoney_C();
				BigDecimal billMoney_L = vDataStockInvoice.getBillMoney_CL();
				
				if (billMoney_byTax.containsKey(vDataStockInvoice.getTaxCodeID())) {
					billMoney_C = billMoney_C.add(billMoney_byTax.get(vDataStockInvoice.getTaxCodeID()));
					billMoney_L = billMoney_L.add(billMoney_L_byTax.get(vDataStockInvoice.getTaxCodeID()));
				}
				
				billMoney_byTax.put(vDataStockInvoice.getTaxCodeID(), billMoney_C);
				billMoney_L_byTax.put(vDataStockInvoice.getTaxCodeID(), billMoney_L);
			}
			if (vDataStockInvoice.getLID().equalsIgnoreCase("T")) {
				splitMoney_byTax.put(vDataStockInvoice.getTaxCodeID(), vDataStockInvoice.getBillMoney());
				splitMoney_L_byTax.put(vDataStockInvoice.getTaxCodeID(), vDataStockInvoice.getBillMoney_L());
			}
		}
		
		// Second pass. Each C, F, X or L line is keyed by its own PostPayable values, taken in the
		// order of the first line's map. The first time a key is seen, its field values are
		// recorded on the first line.
		for (ValueData vvd : vb.getValueDatas()) {
			ValueDataStockInvoice vDataStockInvoice = (ValueDataStockInvoice)vvd;
			if (vDataStockInvoice.getLID().equalsIgnoreCase("C") || vDataStockInvoice.getLID().contentEquals("F") 
					|| vDataStockInvoice.getLID().equalsIgnoreCase("X") || vDataStockInvoice.getLID().equalsIgnoreCase("L")) {
					
				//发票付款信息过到供应商行
				HashMap<String,Object> postPayableData = vd.getIGData("PostPayable");
				String KeyValString = "";
				String KeyVal = "";
				
				Set<Map.Entry<String,Object>> dicValues = postPayableData.entrySet();
				for (Map.Entry<String, Object> enrty:dicValues){
					KeyVal= TypeConvertor.toString(vDataStockInvoice.getIGData("PostPayable").get(enrty.getKey().toString()));
					KeyValString += "_" + KeyVal;
				}
				
				if (!(vd.existIGData(KeyValString))){
					for (Map.Entry<String, Object> enrty:dicValues){
						KeyVal= TypeConvertor.toString(vDataStockInvoice.getIGData("PostPayable").get(enrty.getKey().toString()));
						vd.setIGData(KeyValString, enrty.getKey().toString(), KeyVal);
					}
				}
				
				BigDecimal billMoney_C = vDataStockInvoice.getBillMoney_C();
				BigDecimal billMoney_L = vDataStockInvoice.getBillMoney_CL();
				
				Long taxCoeID = vDataStockInvoice.getTaxCodeID();

				BigDecimal totalMoney_C = BigDecimal.ZERO;
				BigDecimal totalMoney_L = BigDecimal.ZERO;
				
				if (splitMoney_byTax.containsKey(taxCoeID)) {
					BigDecimal sumBillMoney_C = BigDecimal.ZERO;
					BigDecimal sumBillMoney_L = BigDecimal.ZERO;
					if (sumBillMoney_byTax.containsKey(taxCoeID)) {
						sumBillMoney_C = sumBillMoney_byTax.get(taxCoeID);
						sumBillMoney_L = sumBillMoney_L_byTax.get(taxCoeID);
					}
					
					//该税码的最后一行取剩余税额，其余按比例分摊
					if (billMoney_byTax.get(taxCoeID).compareTo(billMoney_C.add(sumBillMoney_C)) == 0) {
						totalMoney_C = splitMoney_byTax.get(taxCoeID);
						totalMoney_L = splitMoney_L_byTax.get(taxCoeID);
						
						if (sumSplitMoney_byTax.containsKey(taxCoeID)) {
							totalMoney_C = totalMoney_C.subtract(sumSplitMoney_byTax.get(taxCoeID));
							totalMoney_L = totalMoney_L.subtract(sumSplitMoney_L_byTax.get(taxCoeID));
						}
					} else {			
						totalMoney_C = splitMoney_byTax.get(taxCoeID).multiply(billMoney_C).divide(billMoney_byTax.get(taxCoeID), 2, RoundingMode);
						totalMoney_L = splitMoney_L_byTax.get(taxCoeID).multiply(billMoney_L).divide(billMoney_L_byTax.get(taxCoeID), 2, RoundingMode);
						
						if (sumSplitMoney_byTax.containsKey(taxCoeID)) {
							sumSplitMoney_byTax.put(taxCoeID, totalMoney_C.add(sumSplitMoney_byTax.get(taxCoeID)));
							sumSplitMoney_L_byTax.put(taxCoeID, totalMoney_L.add(sumSplitMoney_L_byTax.get(taxCoeID)));
						} else {
							sumSplitMoney_byTax.put(taxCoeID,totalMoney_C);
							sumSplitMoney_L_byTax.put(taxCoeID,totalMoney_L);
						}
					}
					sumBillMoney_byTax.put(taxCoeID, sumBillMoney_C.add(billMoney_C));
					sumBillMoney_L_byTax.put(taxCoeID, sumBillMoney_L.add(billMoney_L));
				}
				// The line's amount plus its tax share is added to the first line under its key,
				// so 60 with 7.80 adds 67.80.
				totalMoney_C = billMoney_C.add(totalMoney_C);
				totalMoney_L = billMoney_L.add(totalMoney_L);
				
				vd.igAddData("TigPostPayable_Value", KeyValString, totalMoney_C);
				vd.igAddData("TigPostPayable_Value_L", KeyValString, totalMoney_L);
			}
		}
	}
	
	/**
	 * Every entry of every voucher linked to this bill through an integration relation with target
	 * FI_Voucher gets the payment block with code 01. Each voucher is saved separately. A null
	 * relation list does nothing, and a missing 01 configuration raises an exception.
	 */
	public void updateVchBlockReasonID(Long billID) throws Throwable {
		//将发票生成的凭证行付款冻结原因更新为01
		List<EFI_IntegrationRelation> relations = EFI_IntegrationRelation.loader(this.getMidContext()).SrcSOID(billID).TgtBillKey("FI_Voucher").loadList();
		if (relations == null) {
			return;
		}
		EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01").load();
		if (paymentBlocked == null) {
			throw new Exception("后台配置不正确,找不到付款冻结: 01 自由付款");
		}
		for (EFI_IntegrationRelation relation :relations) {
			Long tgtBillID = relation.getTgtBillID();
			FI_Voucher fi_Voucher = FI_Voucher.loader(this.getMidContext()).ID(tgtBillID).load();
			// A missing voucher is skipped, so the relations after it are still updated.
			if (fi_Voucher == null) {
				continue;
			}
			for (EFI_VoucherDtl_Entry entry : fi_Voucher.efi_voucherDtl_Entrys()) {
				entry.setPaymentBlockReasonID(paymentBlocked.getOID());
			}
			this.save(fi_Voucher);
		}
	}
}
