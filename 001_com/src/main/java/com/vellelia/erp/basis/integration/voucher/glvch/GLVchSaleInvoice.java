/*
 * Builds the financial voucher for a sales billing document. initValueBeans loads the billing into
 * the billing field. For each billing line it creates one value bean for the gross amount, plus
 * one bean for each valid condition record that is not purely statistical. Condition amounts are
 * subtracted from the line total, and any remainder is added to the bean marked LastBean_A.
 * genVoucherByBeans then posts in a fixed order: beans with no value string ID via "YSD06",
 * non-tax beans, tax ("CC") beans, and last the intercompany vouchers. initValueBeans must run
 * before fillFromBillingDtl and postSaveVoucher, which read the billing field.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.condition.SDConditionUtil;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.pojo.MoneyValue;
import com.vellelia.erp.basis.integration.transactionkey.sd.ZIIS;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.basis.integration.voucher.sdhis.SDHistory;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.ESD_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.ESD_ItemCategory;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.List;

/**
 * Overrides the base voucher hooks for sales billing documents, and holds the billing being posted
 * between initValueBeans and postSaveVoucher.
 */
public class GLVchSaleInvoice extends GLVchAbstract{

	/**
	 * The same key serves as the getKey result, the source form key tested in initValueBeans, the
	 * voucher type lookup key and the reversal source key.
	 */
	private static final String Key = "SD_SaleBilling";
	/**
	 * Combined with Key in fillFromBilling to look up the voucher type set on every bean.
	 */
	private final String saleVoucherKey = "RV";

	/**
	 * Mark name under which ValueBeans keeps the bean that absorbs a line's leftover amount in
	 * accumulateLastBean.
	 */
	public static String LastBean_A = "LastBean_A";
	/**
	 * Null until initValueBeans assigns it; fillFromBillingDtl and postSaveVoucher dereference it.
	 */
	private SD_SaleBilling billing;
	
	public GLVchSaleInvoice(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}
	
	@Override
	protected boolean preCheck(String postStatus, Long oid_billID)
			throws Throwable {

		// The inner if has no braces and only runs when not in debug mode, so debug mode always
		// passes the check even if a voucher already exists.
		if(!isDebug)
		if(CommonIntegration.hasMakeFIVch(this.getMidContext(), postStatus, oid_billID))
			return false;
		
		return true;
	}
	
	@Override
	protected void postSaveVoucher(ValueBeans valueBeans,String voucherNo) throws Throwable {
		// An empty voucher number leaves the post status unchanged; any other number marks the
		// billing "C".
		if(!"".equalsIgnoreCase(voucherNo) ){
			this.billing.setPostStatus("C");
		}

	}

	@Override
	protected void genVoucherByBeans(ValueBeans valueBeans) throws Throwable {
		

		// First pass: beans without a value string ID are posted through the fixed value string
		// "YSD06".
		for(ValueData data : valueBeans.getValueDatas()){
			if(data.getValueStringID()>0) continue;
			
			AddVchByValueString(data,"YSD06");
		}
		

		List<ValueData> valueBeansList = valueBeans.getValueDatas();
		
		for(ValueData data : valueBeansList){

			if( data.getValueStringID() <= 0 ) continue;
			if( data.getLID().equalsIgnoreCase("CC") ) continue;//这里只处理非税的信息
			
			// Second pass posts non-tax beans so they come before any tax bean on the voucher.
			AddVchByValueString(data,data.getValueStringID());
		}

		// Third pass posts only tax beans, LID "CC", after all the others.
		for(ValueData data : valueBeansList){
			if( data.getValueStringID() <= 0 ) continue;
			if( !data.getLID().equalsIgnoreCase("CC") ) continue;
			
			AddVchByValueString(data,data.getValueStringID());
		}

		// Runs after the normal postings because it rewrites the beans' company, customer and
		// account fields in place.
		genInterCompanyVouchers(valueBeans);
		
	}

	private void genInterCompanyVouchers(ValueBeans valueBeans)
			throws Throwable {
		
		// With no beans the voucher type lookup is skipped.
		if(valueBeans.getValueDatas().size() == 0) return;
		Long VoucherTypeID = CommonIntegration.getVoucherType(this.getMidContext(), "SA", "SD_SaleBilling_IV");
		
		
		for(ValueData data : valueBeans.getValueDatas()) {
			// The cast relies on the beans having been created by processBillingDtl and
			// processConditionRecord as ValueDataSaleInvoice.
			ValueDataSaleInvoice sInv = (ValueDataSaleInvoice)data;
			
			// Only condition beans (type 5) that come from an intercompany delivery produce an
			// intercompany voucher.
			if(sInv.getBeanDataType() != 5 || !sInv.getIsInterCompanyInvoice()) continue;
			
			Long CompanyCodeID =  sInv.getCompanyCodeID(sInv.getCustomerID()); 
			// A zero company code for the customer means there is no receiving company, so the
			// bean is skipped.
			if(CompanyCodeID == 0) continue;
			
			//查找会计科目
			ESD_CrossCpyCodeAccount cra = ESD_CrossCpyCodeAccount.loader(this.getMidContext())
			.SendCompanyCodeID(data.getCompanyCodeID())
			.ReceiveCompanyCodeID(CompanyCodeID)
			.load();
			
			// A missing sender/receiver account setup aborts the whole posting.
			if(cra == null) MessageFacade.throwException("GLVCHSALEINVOICE002");
			// From here the bean is moved to the receiving company: the customer is cleared, the
			// vendor is taken from the plant, and account assignments come from the cross-company
			// record.
			sInv.setCompanyCodeID(CompanyCodeID);
			sInv.setVoucherTypeID(VoucherTypeID);
			sInv.setVoucherKey("IV");
			//科目
			sInv.setVendorID(sInv.getInnerVendor(sInv.getPlantID()));
			sInv.setCustomerID(0L);
			sInv.setGLAccountID(cra.getAccountID());
			sInv.setTaxCodeID(cra.getTaxCodeID());
			sInv.setCostCenterID(cra.getCostCenterID());
			sInv.setWBSElementID(cra.getWBSElementID());
			sInv.setBusinessAreaID(cra.getBusinessAreaID());
			sInv.setProfitCenterID(cra.getProfitCenterID());
			sInv.setOrderBillID(cra.getCostOrderID(), "01");
			sInv.setPlantID(cra.getPlantID());
			
			// Lines for the same vendor are merged in the header generated next.
			sInv.setMergeFieldKeys("VendorID");	
			FIVoucherGenerator  generator = genVoucherHead(sInv);
			
			initMaterialInfo(sInv);
			
			addVoucherLines(generator,sInv);
		}
	}

	/* 销售发票都直接冲销
	 */
	@Override
	protected boolean isDirectReversalVoucher(ValueBeans vb) {
		return true;
	}

	/**
	 * Material info is filled only once per bean; later calls keep what is already set.
	 */
	private void initMaterialInfo(ValueDataSaleInvoice svd) throws Throwable  {
		if(svd.getMaterialInfo() != null) return;
		
		// Takes material fields from the billing line and the sales order line ID, so it depends
		// on fillFromBillingDtl having run.
		ESD_SaleBillingDtl dtl = svd.getSalesInvoiceDtl();
		svd.setMaterialInfo(dtl.getGlobalValuationTypeID(), dtl.getMaterialID(), dtl.getMaterialPricingGroupID(),
				"", svd.getSDBillDtlID(),
				svd.getWBSElementID(), dtl.getBaseUnitID(), dtl.getDivisionID());
	}

	/**
	 * Writes one debit line (tax or GL) and one credit counter line through "RE06" for a condition
	 * bean. Beans with zero amount, a negative condition type, or category G/Q write nothing.
	 */
	private void addVoucherLines(FIVoucherGenerator generator, ValueDataSaleInvoice data) throws Throwable {
		
		data.reset(0L); //每次都要重置宿主
		
		ValueDataSaleInvoice vdsi = data;
		// The original amount is captured before the tax branch overwrites BillMoney, and it is
		// later used as VendorMoney.
		BigDecimal lineMoney = vdsi.getBillMoney();

		if( vdsi.getConditionTypeID() < 0 ) return;
		if( lineMoney.compareTo(BigDecimal.ZERO) == 0 ) return;
		//条件过来产生的凭证行,除去运费和税
		if( vdsi.getConditionCategory().equalsIgnoreCase("G") ||
			vdsi.getConditionCategory().equalsIgnoreCase("Q") )
			return;
		
		vdsi.setMergeFieldKeys("VendorID,AccountID");
		
		if(vdsi.getConditionClass().equalsIgnoreCase("D")){
			vdsi.setMergeFieldKeys("TaxCodeID,AccountID" );	
			Long taxCodeID = vdsi.getTaxCodeID();
			// A negative tax code returns before the counter line, so neither line is written.
			if(taxCodeID < 0 ) return;
			
			String taxTransKey= CommonIntegration.getTransactionKeyCode_TaxCode(getMidContext(), vdsi.getTaxCodeID());
			TransactionKeyRule key = new TransactionKeyRule(this.getMidContext(), taxTransKey,  vdsi.getAccountChartID(), vdsi.getTaxCodeID(), 1);
			// The tax account comes from the transaction key rule of the tax code, not from the
			// bean's GL account.
			Long AccountID = key.getAccountIDNotNull("");
			BigDecimal taxBillMoney = vdsi.getBeanDecimal("TaxBaseMoney");
			BigDecimal taxBillMoney_L = vdsi.getBeanDecimal("TaxBaseMoney_L");
			
			//税码汇率
			BigDecimal taxcodeFIExrate = CommonIntegration.getTaxExchangeRate(data.getMidContext(), taxCodeID, vdsi.getPostingDate());
			// Example: a TaxBaseMoney of 1000 and a factor of 13 give 1000 × 13 / 100 = 130.00 as
			// the new BillMoney, rounded to two places.
			taxBillMoney = taxBillMoney.multiply(taxcodeFIExrate);
			taxBillMoney_L = taxBillMoney_L.multiply(taxcodeFIExrate);
			
			vdsi.setBillMoney(taxBillMoney.divide(new BigDecimal(100), 2, RoundingMode));
			vdsi.setBillMoney_L(taxBillMoney_L.divide(new BigDecimal(100), 2, RoundingMode));
			
			ZIIS accrualsIO = new ZIIS(vdsi);
			accrualsIO.newVchDtl(generator,vdsi, AccountID, 1);
			
			EFI_VoucherDtl_Entry dtl = generator.getFIVoucherDtl();
			
			// Tax lines carry no material.
			if(dtl!=null)
			dtl.setMaterialID(0L);
			
		}
		else
		{
			// Non-tax beans are not merged, and they post to the GL account set by initAccountIDs
			// or by the intercompany step.
			vdsi.setMergeFieldKeys("");
			
			Long glaccountid = vdsi.getGLAccountID();
			new ZIIS(vdsi).newVchDtl(generator,vdsi, glaccountid, 1);
		}
		
		vdsi.setMergeFieldKeys("VendorID,AccountID");
		
		//按贷方方向记账
		BigDecimal tempBillMoney=vdsi.getBillMoney_L();
		vdsi.setBeanMoney("VendorMoney", lineMoney);
		vdsi.setBeanMoney("VendorMoney_L", tempBillMoney);
		// The counter line is forced to the credit side whatever the bean's own direction.
		vdsi.setFixDirection(-1);
		vdsi.setLineDirection(-1);
		AddVchByValueString(vdsi, "RE06");
		
		// Clears the material on the last generated line, which is the counter line just added.
		EFI_VoucherDtl_Entry dtl = generator.getFIVoucherDtl() ;
		if(dtl!=null)
			dtl.setMaterialID(0L);
	
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String oldPostStatus,
			Long oid_saleOrderID) throws Throwable {

		// When the open form is a billing form, the billing is parsed from it, so unsaved edits
		// are posted; otherwise it is loaded by the given ID.
		if(IDLookup.getSourceKey(this.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(Key)) {
			this.billing = SD_SaleBilling.parseEntity(this.getMidContext());
		}else{
			this.billing = SD_SaleBilling.load(this.context, oid_saleOrderID);
			
		}
		
		List<ESD_SaleBillingDtl> dtlLists = billing.esd_saleBillingDtls();
		//对每一行开票行处理
		for(ESD_SaleBillingDtl dtl:dtlLists)
		{
			// The old post status is passed on as each bean's LID argument.
			processBillingDtl(oldPostStatus,dtl,valueBeans,billing);
		}

	}
	//条件开票行处理
	private void processBillingDtl(String lid,ESD_SaleBillingDtl dtl,ValueBeans valueBeans,SD_SaleBilling billing) throws Throwable  {

		// A reversal billing may only contain lines that reverse the same source billing; a
		// mismatched line aborts the posting.
		if ( billing.getIsReversalDocument()>0 )
		{
			if ( !billing.getSrcSaleBillingSOID().equals( dtl.getSrcSaleBillingSOID()) )
			{
				MessageFacade.throwException("GLVCHSALEINVOICE001");
			}
		}
	
		//行条件金额初始化和累计
		ValueDataSaleInvoice vdSaleInvoice = new ValueDataSaleInvoice(this.getMidContext(),valueBeans,lid, dtl);
		
		//设置主单中的值
		fillFromBilling(vdSaleInvoice,billing);
		//设置开票行中的物料信息
		fillFromBillingDtl(vdSaleInvoice,dtl);
		
		//开票项目的金额
		BigDecimal netMoney = dtl.getNetMoney().add(dtl.getTaxMoney()).setScale(2, RoundingMode);
		BigDecimal billDtlNetMoneyL = netMoney.multiply( vdSaleInvoice.getBillExchangeRate()).setScale(2, RoundingMode);
		vdSaleInvoice.setBillMoney(netMoney);
		vdSaleInvoice.setBillMoney_L(billDtlNetMoneyL);
		
		vdSaleInvoice.finishBean();
		//凭证行需要带出利润中心
		initProfitCenter(vdSaleInvoice);
		
		// The running total starts as the gross line amount signed by the line direction. Each
		// condition bean subtracts its share, and what remains is the rounding difference.
		BigDecimal dtlDirection = new BigDecimal( dtl.getDirection());
		//累加
		MoneyValue vchDtlValue = new MoneyValue(netMoney.multiply( dtlDirection), billDtlNetMoneyL.multiply(dtlDirection));
		
		//开票行对应的条件
		List<EGS_ConditionRecord>	CondRecList = billing.egs_conditionRecords( dtl.getOID() );
		
		// Only condition records flagged valid are turned into beans.
		CondRecList=EntityUtil.filter(CondRecList, "IsConditionValid", 1);
		
		//处理所有的条件
		for(EGS_ConditionRecord eRec:CondRecList)
		{
			processConditionRecord(eRec,valueBeans,lid,vchDtlValue,dtl,billing);
		}
		
		//调整过程中的误差
		accumulateLastBean(valueBeans,vchDtlValue);
	}
	//累加最后的误差
	private void accumulateLastBean(ValueBeans valueBeans,MoneyValue vchDtlValue){
		
		// A zero remainder needs no adjustment. A non-zero remainder with no marked bean raises an
		// error.
		if(!vchDtlValue.isZERO())
		{
			ValueData lastBean = valueBeans.markGet(LastBean_A);

			if ( lastBean != null )
			{
				//累加
				lastBean.setBillMoney( lastBean.getBillMoney().add(vchDtlValue.getMoney()) );
				lastBean.setBillMoney_L( lastBean.getBillMoney_L().add(vchDtlValue.getMoneyL()) );
			}else 
				MessageFacade.throwException("GLVCHSALEINVOICE000");
		}
	}
	//处理一个开票行下的条件行
	private void processConditionRecord(EGS_ConditionRecord eRec,ValueBeans valueBeans,String lid,MoneyValue vchDtlValue,ESD_SaleBillingDtl dtl,SD_SaleBilling billing) throws Throwable {
		//跳过没有条件类型的记录
		if( eRec.getConditionTypeID() <= 0) return;
		
		// The category and class come from the condition type, not from the record.
		ConditionType t = ConditionType.load(this.getMidContext(), eRec.getConditionTypeID());
		String condCategory = t.getConditionCategory();
		
		// A bean is built for freight/cost categories G or Q, and for any record that is not
		// statistical-without-accrual. Statistical records without accruals are skipped.
		if(	( condCategory.equalsIgnoreCase("G") || condCategory.equalsIgnoreCase("Q") )
				|| !( eRec.getStatistical()==1 && eRec.getAccruals()==0 ) )
		{
			//行条件金额初始化和累计
			ValueDataSaleInvoice vdSaleInvoice = new ValueDataSaleInvoice(this.getMidContext(),valueBeans,lid,dtl);

			//设置主单中的值
			fillFromBilling(vdSaleInvoice,billing);
			//设置开票行中的物料信息
			fillFromBillingDtl(vdSaleInvoice,dtl);
			//将条件中的值带入，生成唯一的bean
			fillFromConditionRecord(vdSaleInvoice,eRec);
			//标记它是条件过来的行
			vdSaleInvoice.setBeanDataType(5);
			//开票行金额
			BigDecimal billDtlNetMoney = eRec.getConditionBusinessCryRedValue();
			// The document amount is rounded to two places, while the local amount is computed
			// from the unrounded value before rounding.
			BigDecimal billDtlNetMoney2 = billDtlNetMoney.setScale(2, RoundingMode);
			BigDecimal billDtlNetMoneyL = billDtlNetMoney.multiply( vdSaleInvoice.getBillExchangeRate()).setScale(2, RoundingMode);

			vdSaleInvoice.setBillMoney(billDtlNetMoney2);
			vdSaleInvoice.setBillMoney_L(billDtlNetMoneyL);

			//如果是税条件类型，记录基本的凭证需要处理
			if( condCategory.equalsIgnoreCase("D") )
			{
				String CalculateType =  t.getCalculationType();

				BigDecimal taxMoney = eRec.getConditionBusinessCryBaseValue();//保存基础税金额

				BigDecimal taxBaseMoney = taxMoney;
				
				if("H".equals(CalculateType) && BigDecimal.ZERO.compareTo(taxMoney) < 0 ){//CalculateType==H，表示在税上填写数据，要在基础税金额的基础上扣除掉税额
					// Example: a base of 113 with a tax amount of 13 gives a true tax base of 100.
					taxBaseMoney = taxMoney.subtract(billDtlNetMoney2);//真正的基础税金额
				}

				// The local tax base uses the billing exchange rate; addVoucherLines later reads
				// both values.
				BigDecimal taxBaseMoney_L = taxBaseMoney.multiply( vdSaleInvoice.getBillExchangeRate()).setScale(2, RoundingMode);
				//存凭证是需要的字段
				vdSaleInvoice.setBeanDecimal("TaxBaseMoney",taxBaseMoney);
				vdSaleInvoice.setBeanDecimal("TaxBaseMoney_L",taxBaseMoney_L);

			}
			//基本信息完成
			vdSaleInvoice.finishBean();
			//记录科目信息
			initAccountIDs(vdSaleInvoice);
			//累加条件行的值
			accumulateCondition(vdSaleInvoice, vchDtlValue);
			// Only cost-relevant items with freight/cost conditions update the sales order
			// history.
			if( vdSaleInvoice.getDetermineCost() && (vdSaleInvoice.getConditionCategory().equalsIgnoreCase("G") || vdSaleInvoice.getConditionCategory().equalsIgnoreCase("Q") )) {
				//更新销售订单历史
				SDHistory.updateSOHistory(vdSaleInvoice);
			}

			checkConditionErrors(vdSaleInvoice);
			
			//生成对应的LID
			assignLID(t,vdSaleInvoice);
			
			initProfitCenter(vdSaleInvoice);
		}
		
	}
	
	/**
	 * Category is tested before class, so an F, G or Q category wins over any class. Example:
	 * category "" with class "D" gives "CC", and class "B" gives "EE".
	 */
	protected void assignLID(ConditionType t,ValueDataSaleInvoice vdSaleInvoice) throws Throwable {
		
		String condCategory = t.getConditionCategory();
		String condClass = t.getConditionClass();
		String lid = "";
		
		if( condCategory.equalsIgnoreCase("F") ) lid = "AA";
		else if( condCategory.equalsIgnoreCase("G") || condCategory.equalsIgnoreCase("Q") )  lid = "BB";
		else if( condClass.equalsIgnoreCase("A") || condClass.equalsIgnoreCase("C") )  lid = "DD";
		else if( condClass.equalsIgnoreCase("D") )  lid = "CC";
		else lid = "EE";
		
		vdSaleInvoice.setLID(lid);
		
	}
	
	//从主单中取值
	private void fillFromBilling(ValueDataSaleInvoice vdSaleInvoice,SD_SaleBilling billing) throws Throwable {
		
		vdSaleInvoice.setCreditControlAreaID(billing.getCreditControlAreaID());
		vdSaleInvoice.setDistributionChannelID(billing.getDistributionChannelID());
		vdSaleInvoice.setSaleOrganizationID(billing.getSaleOrganizationID());
		vdSaleInvoice.setDivisionID(billing.getDivisionID());
		// The payer, not the sold-to party, becomes the customer of every bean.
		vdSaleInvoice.setCustomerID(billing.getPayerID());
		vdSaleInvoice.setCustomAccountAssgtGroupID(billing.getCustomerAccountAssignGroupID());
		vdSaleInvoice.setCompanyCodeID(billing.getCompanyCodeID());
		
		vdSaleInvoice.setDocumentNumber(billing.getDocumentNumber());
		vdSaleInvoice.setDocumentDate(billing.getBillingDate());
		vdSaleInvoice.setPostingDate(billing.getBillingDate());
		vdSaleInvoice.setReversalReasonID(billing.getReversalReasonID());
		
		vdSaleInvoice.setCurrencyID(billing.getCurrencyID());
		vdSaleInvoice.setBillExchangeRate(billing.getFIExchangeRate());
		// The voucher type is looked up again for every bean, using "RV" and the billing key.
		vdSaleInvoice.setVoucherTypeID(CommonIntegration.getVoucherType(this.getMidContext(), saleVoucherKey, Key));
		vdSaleInvoice.setTCode(billing.getTCode().getCode());
		
		vdSaleInvoice.setBusinessTransactionCode("SD00");
		
		vdSaleInvoice.setSpecialGLID(billing.getSpecialGLID());
	}
	
	//从开票行中取值
	private void fillFromBillingDtl(ValueDataSaleInvoice vdSaleInvoice,ESD_SaleBillingDtl dtl) throws Throwable {
		
		// Only reversal billings whose line points to a source line are linked back to the
		// reversed document.
		if( billing.getIsReversalDocument() == 1 && dtl.getSrcSaleBillingDtlOID() > 0 )	//冲销开票
			vdSaleInvoice.setReversal(Key, dtl.getSrcSaleBillingSOID(), dtl.getSrcSaleBillingDtlOID());

		Long deliveryID = dtl.getSrcOutboundDeliverySOID();
		
		if( deliveryID> 0){
			// The intercompany flag needs both the delivery and the billing to be marked
			// intercompany.
			if(ESD_OutboundDeliveryHead.load(this.getMidContext(), deliveryID).getIsInterCompanySale() != 0
					&& this.billing.getIsInterCompanyBilling()!=0 )
				vdSaleInvoice.setIsInterCompanyInvoice(true);
		}
		
		vdSaleInvoice.setBillingDocumentTypeID(dtl.getBillingDocumentTypeID());
		vdSaleInvoice.setOutDeliveryBillDtlID(dtl.getSrcOutboundDeliveryDtlOID());
		vdSaleInvoice.setOutDeliveryBillID(deliveryID);
		vdSaleInvoice.setPlantID(dtl.getPlantID());
		
		
		//Entity是小单位，Bean是基本单位，保持单位统一，以基本单位计算
		vdSaleInvoice.setMaterialBeanQuanity( dtl.getBaseUnitID(),dtl.getBaseQuantity(),dtl.getBaseUnitNumerator(),dtl.getBaseUnitDenominator(),dtl.getUnitID(),dtl.getQuantity()  );

		// The sales order is resolved by document number. A result of zero or below leaves the
		// order-related fields unset.
		vdSaleInvoice.setSDBillID(CommonIntegration.getSaleOrderIDByOrderNo(this.getMidContext(), dtl.getSaleOrderDocNo()));
		if ( vdSaleInvoice.getSDBillID()>0 ) {
			// loadNotNull makes a missing sales order line an error rather than a silent skip.
			ESD_SaleOrderDtl solDtl = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(dtl.getSrcSaleOrderDtlOID()).loadNotNull();
			vdSaleInvoice.setSDBillDtlID(dtl.getSrcSaleOrderDtlOID());
			vdSaleInvoice.setAssessment(solDtl.getAssessment());
			vdSaleInvoice.setCommitItemID(solDtl.getCommitmentItemID());
			vdSaleInvoice.setFundCenterID(solDtl.getFundCenterID());
			vdSaleInvoice.setFundID(solDtl.getFundID());
			vdSaleInvoice.setFunctionalAreaID(solDtl.getFunctionalAreaID());
		}
		
		// The WBS element is always cleared here; only the intercompany step can set one again.
		vdSaleInvoice.setWBSElementID(0L);
		vdSaleInvoice.setOrderBillID(dtl.getCostOrderID(), "01");
		vdSaleInvoice.setProfitSegmentSOID(dtl.getProfitSegmentSOID());
		vdSaleInvoice.setMaterial(dtl.getMaterialID(), dtl.getBaseUnitID());
		
		// The cost-relevance flag comes from the item category; a missing category fails the load.
		vdSaleInvoice.setDetermineCost(ESD_ItemCategory.loader(this.getMidContext()).OID(dtl.getItemCategoryID()).loadNotNull().getIsDetermineCost() == 1); 

	}
	//从条件中抽取值
	private void fillFromConditionRecord(ValueDataSaleInvoice vdSaleInvoice,EGS_ConditionRecord eRec) throws Throwable {

		// Storing the condition record ID keeps each condition bean distinct from the line bean.
		vdSaleInvoice.setConditionBillDtlID(eRec.getOID() );
		vdSaleInvoice.setConditionTypeID(eRec.getConditionTypeID() );
		vdSaleInvoice.setTaxCodeID(eRec.getConditionTaxCodeID() );
		vdSaleInvoice.setAccountKeyID(eRec.getAccountKeyID() );
		vdSaleInvoice.setBeanDict("AccrualsAccountKeyID", eRec.getAccrualsAccountKeyID());
		vdSaleInvoice.setStatisticalCondition(eRec.getStatistical()!=0);
		vdSaleInvoice.setAccrualCondition(eRec.getAccruals()!=0);
		vdSaleInvoice.setReverseMoveCondition(eRec.getIsReversalMoveType() == 1);

		EGS_ConditionType egsConditionType = EGS_ConditionType.load(this.getMidContext(), eRec.getConditionTypeID());
		
		vdSaleInvoice.setConditionCategory(egsConditionType.getConditionCategory());
		vdSaleInvoice.setConditionClass(egsConditionType.getConditionClass());

	}

	/**
	 * Reports errors for non-statistical conditions without an account key, for statistical
	 * accruals of class "B" with an empty category, and for tax conditions with a non-zero amount
	 * but no tax code.
	 */
	private void checkConditionErrors(ValueDataSaleInvoice vdSaleInvoice) throws Throwable {

		//非统计性条件必须有科目关键字
		if( !vdSaleInvoice.isStatisticalCondition() && vdSaleInvoice.getAccountKeyID() <=0 )
		{
			
			new ErrorInfoString(this.context).AddConditionType(vdSaleInvoice.getConditionTypeID()).AddText(" 中科目关键字缺失").Error();
		}
		
		if ( vdSaleInvoice.isStatisticalCondition() && vdSaleInvoice.isAccrualCondition() && ( "".equalsIgnoreCase(vdSaleInvoice.getConditionCategory()) && vdSaleInvoice.getConditionClass().equalsIgnoreCase("B") )) {

			new ErrorInfoString(this.context).AddConditionType(vdSaleInvoice.getConditionTypeID()).AddText(" 不支持的应计项").Error();
		}

		if ( 	vdSaleInvoice.getConditionClass().equalsIgnoreCase("D")
				&& ((BigDecimal.ZERO.compareTo( vdSaleInvoice.getBillMoney() ) == 0 && BigDecimal.ZERO.compareTo( vdSaleInvoice.getBillMoney_L() ) == 0) ? 0:1) != 0
						&& vdSaleInvoice.getTaxCodeID()<=0)
		{
			new ErrorInfoString(this.context).AddConditionType(vdSaleInvoice.getConditionTypeID()).AddText(" 税条件税码必需").Error();
		}

	}

	//处理是否条件产生的值是最后的值
	protected void accumulateCondition(ValueDataSaleInvoice vdsi,MoneyValue vchDtlValue) throws Throwable  {

		// Freight/cost conditions, statistical or accrual conditions with category F or empty, and
		// accrual conditions of class A do not reduce the line total. All other conditions
		// subtract their amounts.
		if( vdsi.getConditionCategory().equalsIgnoreCase("G") || vdsi.getConditionCategory().equalsIgnoreCase("Q") ) return;
		if( vdsi.getConditionCategory().equalsIgnoreCase("F") || "".equalsIgnoreCase(vdsi.getConditionCategory()) ){
			if( vdsi.isAccrualCondition() ) return;
			if( vdsi.isStatisticalCondition() ) return;
		}else if ( vdsi.getConditionClass().equalsIgnoreCase("A") && vdsi.isAccrualCondition() ) return;
		
		// Tax conditions never take the remainder. Every other qualifying condition re-marks
		// itself, so with several on a line the mark is set more than once.
		if ( !vdsi.getConditionClass().equalsIgnoreCase("D"))
			vdsi.getValueBeans().markSet(LastBean_A, vdsi);//这个类标识只需要绑定一个实例来处理误差

		
		//按行方向扣减
		if( vdsi.getLineDirection()>0 )
			vchDtlValue.subtract( vdsi.getBillMoney(), vdsi.getBillMoney_L());
		else
			vchDtlValue.subtract( vdsi.getBillMoney().negate(), vdsi.getBillMoney_L().negate() );
		

	}

	
	//这里需要处理的是更加枚举的获取Account,交由条件类进行处理
	protected void initAccountIDs(ValueDataSaleInvoice vdsi) throws Throwable {
		
		Long MaterialAccountAssgtGroupID = vdsi.getMaterialAccountAssGroupID();
		// The material account group is also stored on the bean, and it goes into the lookup
		// values below.
		vdsi.setBeanDict("SD_MaterialAccAssGroup", MaterialAccountAssgtGroupID);
		
		HashMapKeyIgnoreCase vals = new HashMapKeyIgnoreCase();
		vals.put("SaleOrganizationID", vdsi.getSaleOrganizationID() );
		vals.put("CustomerAccountAssignGroupID", vdsi.getCustomerAccountAssgtgroupID() );
		vals.put("MaterialAccountAssGroupID", MaterialAccountAssgtGroupID );
		//如果定义了应计科目，那么处理应计科目的计算
		if( vdsi.isAccrualCondition() && vdsi.getConditionClass().equalsIgnoreCase("C") )
			vals.put("AccountKeyID", vdsi.getBeanDict("AccrualsAccountKeyID"));//应计科目
		else
			vals.put("AccountKeyID", vdsi.getAccountKeyID());

		Long billingDocumentTypeID = vdsi.getBillingDocumentTypeID();
		// The same lookup runs twice, differing only in the boolean flag. The true result becomes
		// GLAccountID and the false result becomes GBBAccountID.
		Long CreditAcctKey = SDConditionUtil.sdInvoiceGetAccountID(this.context,billingDocumentTypeID, vals, true);
		Long DebitAcctKey = SDConditionUtil.sdInvoiceGetAccountID(this.context,billingDocumentTypeID, vals, false);

		vdsi.setGLAccountID(CreditAcctKey);
		vdsi.setGBBAccountID(DebitAcctKey);

	}

	@Override
	protected void initProfitCenter(ValueData value) throws Throwable {
		// Profit center and business area always come from the billing line behind the bean, which
		// also overwrites the values set by the intercompany step if this runs afterwards.
		ValueDataSaleInvoice vd = (ValueDataSaleInvoice)value;
		
		vd.setProfitCenterID(vd.getSalesInvoiceDtl().getProfitCenterID());
		vd.setBusinessAreaID(vd.getSalesInvoiceDtl().getBusinessAreaID());
	}

}
