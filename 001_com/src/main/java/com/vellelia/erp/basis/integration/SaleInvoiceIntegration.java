/*
 * Turns a sales invoice into general-ledger voucher lines. genVoucher loads the invoice and
 * returns early if a voucher already exists. initValueBeans then builds one ValueDataSaleInvoice
 * for each invoice detail and for each valid condition record on that detail. Condition beans are
 * given accounts and a line ID that depends on their category and class. Each counted condition
 * amount is subtracted from its detail's gross amount, and any remainder is added to the most
 * recently marked bean. The beans are then either reversed or posted in a fixed order, with
 * optional intercompany lines, and the invoice's posting status changes once a voucher number
 * comes back.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.transactionKey.ZIIS;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.MoneyValue;
import com.vellelia.erp.basis.integration.valueString.SDHistory;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.AccountKey;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class SaleInvoiceIntegration extends GLVchAbstract{
	/**
	 * Returned by getKey and compared with the form's source key to decide whether the invoice is
	 * parsed from the current document or loaded by ID.
	 */
	private static final String Key="SD_SalesInvoice";
	/**
	 * Voucher type code passed to CommonBasis.getVoucherType in copyHeaderFields for every bean
	 * built here.
	 */
	private final String reversalVoucherType="RV";
	/**
	 * Mark name under which accumulateConditionValue stores the latest non-tax bean it subtracted,
	 * so addToLastBean can later absorb the leftover amount into it.
	 */
	public static String  LastBean_A="LastBean_A";
	public SaleInvoiceIntegration(RichDocumentContext _context) {
		super(_context);
	}
	@Override
	public String getKey() {
		return Key;
	}
	@Override
	public String genVoucher(String _formKey,Long _billID) throws Throwable {
		LogSvr.getInstance().debug("销售发票->生成总账凭证");
		SD_SalesInvoice salesInvoice;
		// When the form's source key equals Key, the invoice comes from the document in the
		// context; otherwise it is loaded by _billID.
		String sourceKey = ERPMetaFormUtil.getSourceKey(getMidContext().getRichDocument().getMetaForm());
		if(sourceKey.equalsIgnoreCase(Key))
			salesInvoice = SD_SalesInvoice.parseEntity(getMidContext());
		else
			salesInvoice = SD_SalesInvoice.load(_context,_billID);
		String voucherNo="";
		// Outside debug mode, an invoice that already has an FI voucher yields an empty voucher
		// number and no beans are built.
		if(!isDebug && CommonBasis.hasMakeFIVch(this,_formKey,salesInvoice.getOID()) ) {
			return voucherNo;
		}
		ValueBeans valueBeans=new ValueBeans(getMidContext(),getKey(),_formKey);
		// initValueBeans loads the invoice again on its own; the local salesInvoice here serves
		// only the duplicate check, the intercompany flag and the status update.
		initValueBeans(valueBeans,_billID) ;
		// A reversing invoice reverses through the base class instead of building lines; with no
		// beans and no reversal, voucherNo stays empty.
		if(valueBeans.isReversal()) {
			valueBeans.setClearReversal(true);
			voucherNo = this.reverseVoucher(valueBeans);
		}
		else if(valueBeans.getValueDatas().size()>0) {
			voucherNo= this.buildVoucherFromBeans(valueBeans,salesInvoice.getIsInterCompanyInvoice()!=0);
		}	
		// Posting status "C" is set only when a non-empty voucher number came back.
		if(!voucherNo.equalsIgnoreCase("")) {
			salesInvoice.setPostingStatus("C");
		}
		// In debug mode the method always throws after building, so no voucher number is returned
		// to the caller.
		if(isDebug) {
			throw new Exception("调试");
		}
		return voucherNo;
	}
	private String buildVoucherFromBeans(ValueBeans valueBeans, boolean isInterCompany) throws Throwable {
		for(ValueData valueData:valueBeans.getValueDatas()) {
			// First pass: beans whose value string ID is positive are left to the next two passes,
			// and all others are posted with the fixed value string "YSD06".
			if(valueData.getValueStringID()>0L)
				continue;
			AddVchByValueString(valueData,"YSD06");
		}
		//tax lines (LID "CC") are posted after all other lines
		for(ValueData valueData:valueBeans.getValueDatas()) {
			if(valueData.getValueStringID()>0L && !valueData.getLID().equalsIgnoreCase("CC")) {
				AddVchByValueString(valueData,valueData.getValueStringID());
			}
		}
		for(ValueData valueData:valueBeans.getValueDatas()) {
			if(valueData.getValueStringID()>0L && valueData.getLID().equalsIgnoreCase("CC")) {
				AddVchByValueString(valueData,valueData.getValueStringID());
			}
		}
		// Intercompany lines are added after all ordinary lines and before saveVoucher, so the
		// save includes them.
		if(isInterCompany) {
			this.genInterCompanyVouchers(valueBeans);
		}
		return saveVoucher(valueBeans);
	}
	/**
	 * Builds a separate voucher head for each condition bean, using one company code derived from
	 * the first bean's customer. It adds nothing when there are no beans or when that company code
	 * is 0.
	 */
	private void genInterCompanyVouchers(ValueBeans valueBeans) throws Throwable {
		if(valueBeans.getValueDatas().size()==0)
			return;
		ValueDataSaleInvoice firstValueData=(ValueDataSaleInvoice) valueBeans.getFirstValueData();
		Long companyCodeID = firstValueData.getCompanyCodeID(firstValueData.getCustomerID());
		if(companyCodeID.longValue()==0L)
			return;
		// Looked up once and applied to every condition bean processed below.
		Long voucherTypeID = CommonBasis.getVoucherType(this,"SA","SD_SalesInvoice_IV");
		for(ValueData data:valueBeans.getValueDatas()) {
			ValueDataSaleInvoice valueData=(ValueDataSaleInvoice) data;
			// Type 5 is set only in processConditionRecord, so the per-detail beans from
			// processInvoiceDtl are skipped here.
			if(valueData.getBeanDataType()==5) {
				valueData.setCompanyCodeID(companyCodeID);
				valueData.setVoucherTypeID(voucherTypeID);
				valueData.setVoucherKey("IV");
				valueData.setMergeFieldKeys("VendorID");
				// genVoucherHead supplies the voucher that addInterCompanyVchDtl writes into, so
				// it must run first.
				FIVoucher voucher = genVoucherHead(valueData);
				this.initMaterialInfo(valueData);
				this.addInterCompanyVchDtl(voucher,valueData);
			}
		}
	}
	private void initMaterialInfo(ValueDataSaleInvoice valueData) throws Throwable {
		// An existing material info is kept, so repeated calls fill it from the invoice detail
		// only once.
		if(valueData.getMaterialInfo()!=null)
			return;
		ESD_SalesInvoiceDtl ivdtl = valueData.getSalesInvoiceDtl();
		valueData.setMaterialInfo(ivdtl.getValuationTypeID(),ivdtl.getMaterialID(),ivdtl.getMaterialGroupID(),"",valueData.getSDBillDtlID(),valueData.getWBSElementID(),ivdtl.getBaseUnitID(),ivdtl.getDivisionID());
	}
	private void addInterCompanyVchDtl(FIVoucher voucher, ValueDataSaleInvoice valueData) throws Throwable {
		valueData.reset();
		BigDecimal billMoney = valueData.getBillMoney();
		// Beans with a negative condition type or a zero amount are skipped, and so are price
		// conditions of category G or Q.
		if(valueData.getConditionTypeID()<0L || billMoney.compareTo(BigDecimal.ZERO)==0)
			return;
		if(valueData.getConditionCategory().equalsIgnoreCase("G") || valueData.getConditionCategory().equalsIgnoreCase("Q"))
			return;
		valueData.setMergeFieldKeys("VendorID,AccountID");
		// The partner switches from the customer to the plant's internal vendor; the customer is
		// set to 0 so the lines carry only the vendor.
		valueData.setVendorID(valueData.getInnerVendor(valueData.getPlantID()));
		valueData.setCustomerID(0L);
		// Tax class D: the account comes from the account key's transaction key and the tax code.
		// A negative tax code returns before any vendor line is written.
		if(valueData.getConditionClass().equalsIgnoreCase("D")) {
			valueData.setMergeFieldKeys("TaxCodeID,AccountID");
			Long transactionKeyID = AccountKey.load(getMidContext(),valueData.getAccountKeyID()).getTransactionKeyID();
			Long taxCodeID = valueData.getTaxCodeID();
			if(taxCodeID<0L)
				return;
			Long accountID = new TransactionKeyRule(this,transactionKeyID,valueData.getAccountChartID(),taxCodeID,1).getAccountIDNotNull("");
			new ZIIS(valueData).newVchDtl(voucher,valueData,accountID,1);
			EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();
			if(voucherDtl!=null) {
				voucherDtl.setMaterialID(0L);
			}
		}
		else {
			valueData.setMergeFieldKeys("");
			int direction = 1;
			valueData.setTransactionKeyType(2);
			// Non-tax conditions take their account from transaction key "GBB" with modifier
			// "VAX", using material, plant and valuation type, with direction 1.
			Long accountID = new TransactionKeyRule(this,"GBB",Long.valueOf(0L),valueData.getMaterialID(),valueData.getPlantID(),valueData.getValuationTypeID(),"_","VAX",direction).getAccountIDNotNull("");
			new ZIIS(valueData).newVchDtl(voucher,valueData,accountID,direction);
		}
		// The counter line posts the same amounts as VendorMoney with fixed and line direction -1
		// through "RE06". For example, a 113.00 line above gets a -113.00 vendor side.
		valueData.setMergeFieldKeys("VendorID,AccountID");
		BigDecimal billMoney_L = valueData.getBillMoney_L();
		valueData.setBeanMoney("VendorMoney",billMoney);
		valueData.setBeanMoney("VendorMoney_L",billMoney_L);
		valueData.setFixDirection(-1);
		valueData.setLineDirection(-1);
		AddVchByValueString(valueData,"RE06");
		// After the vendor line is added, the material is cleared on the voucher's latest detail.
		EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();
		if(voucherDtl!=null) {
			voucherDtl.setMaterialID(0L);
		}
	}
	@Override
	protected void initValueBeans(ValueBeans valueBeans,Long _billID) throws Throwable {
		SD_SalesInvoice salesInvoice ;
		String sourceKey = ERPMetaFormUtil.getSourceKey(getMidContext().getRichDocument().getMetaForm());
		if(sourceKey.equalsIgnoreCase(Key))
			salesInvoice = SD_SalesInvoice.parseEntity(getMidContext());
		else
			salesInvoice = SD_SalesInvoice.load(_context,_billID);
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());
		// The reversal flag needs IsReversed equal to 1 and points at the source invoice, which
		// genVoucher checks before choosing between reversing and building.
		valueBeans.setReversal(salesInvoice.getIsReversed()==1,valueBeans.getFormKey(),salesInvoice.getSrcInvoiceBillID());
		valueBeans.setReversalReasonID(salesInvoice.getReversalReasonID());
		valueBeans.setBillID(salesInvoice.getOID());
		valueBeans.setDocumentNumber(salesInvoice.getDocumentNumber());
		// Any posting status other than "Z" sets the posting block.
		valueBeans.setPostingBlock(!salesInvoice.getPostingStatus().equalsIgnoreCase("Z"));
		for(ESD_SalesInvoiceDtl ivdtl:salesInvoice.esd_salesInvoiceDtls()) {
			this.processInvoiceDtl(ivdtl,valueBeans,salesInvoice);
		}
		// Value string IDs are assigned only after all beans exist; buildVoucherFromBeans splits
		// its passes on them.
		this.initValueStringID_T169W(valueBeans);
	}
	private void processInvoiceDtl(ESD_SalesInvoiceDtl ivdtl, ValueBeans valueBeans, SD_SalesInvoice salesInvoice) throws Throwable {
		// A reversing invoice may reference only one source invoice; a detail pointing at any
		// other invoice aborts with an exception.
		if(salesInvoice.getIsReversed()>0) {
			if(salesInvoice.getSrcInvoiceBillID().equals(ivdtl.getSrcSaleInvoiceBillID())==false) {
				throw new Exception("不支持,一张销售发票冲多张发票");
			}
		}
		ValueDataSaleInvoice valueData=new ValueDataSaleInvoice(valueBeans,ivdtl);
		this.copyHeaderFields(valueData,salesInvoice);
		this.copyDtlFields(valueData,ivdtl);
		// Gross amount is net plus tax at 2 decimals, and the local amount is gross times the
		// exchange rate. Net 100.00, tax 13.00 and rate 7.1 give 113.00 and 802.30.
		BigDecimal billMoney = ivdtl.getNetAmount().add(ivdtl.getTaxAmount()).setScale(2,RoundingMode);
		BigDecimal billMoney_L = billMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);
		valueData.setBillMoney(billMoney);
		valueData.setBillMoney_L(billMoney_L);
		valueData.finishBean();
		int direction = ivdtl.getDirection();
		// Starts at the signed gross amount, and each counted condition subtracts from it. For
		// example, gross 113.00 with class A 100.00 and tax 13.00 leaves 0, so nothing is added.
		MoneyValue conditionValue = new MoneyValue(billMoney.multiply(new BigDecimal(direction)),billMoney_L.multiply(new BigDecimal(direction)));
		// Only this detail's condition records with ConditionValid 1 are processed.
		Map<String, Object> baseCondition = EntityUtil.toMap("POID",ivdtl.getOID(),"ConditionValid",1);
		List<EGS_ConditionRecord> conditions = EntityUtil.filter(salesInvoice.egs_conditionRecords(),baseCondition);		
		for(EGS_ConditionRecord conditionRecord:conditions) {
			this.processConditionRecord(conditionRecord,valueBeans,conditionValue,ivdtl,salesInvoice);
		}
		// The mark lives in valueBeans, so the remainder can land on a bean marked while
		// processing an earlier detail.
		this.addToLastBean(valueBeans,conditionValue);
	}
	private void addToLastBean(ValueBeans valueBeans, MoneyValue conditionValue) throws Throwable {
		// A zero remainder does nothing; a non-zero remainder with no marked bean throws.
		if(conditionValue.isZERO())
			return ;
		ValueData lastData = valueBeans.markGet(LastBean_A);
		if(lastData==null) {
			throw new Exception("单据数据有问题:没有条件类的A的数据,但有尾差");
		}
		// A remainder of 0.01 added to a marked bean of 99.99 makes it 100.00, so the lines
		// balance the gross amount.
		lastData.setBillMoney(lastData.getBillMoney().add(conditionValue.getMoney()));
		lastData.setBillMoney_L(lastData.getBillMoney_L().add(conditionValue.getMoneyL()));
	}
	protected void processConditionRecord(EGS_ConditionRecord conditionRecord, ValueBeans valueBeans,
			MoneyValue conditionValue, ESD_SalesInvoiceDtl ivdtl,SD_SalesInvoice salesInvoice) throws Throwable {
		// Records without a positive condition type produce no bean.
		if (conditionRecord.getConditionTypeID() <= 0)
			return;
		ConditionType conditionType = ConditionType.load(getMidContext(), conditionRecord.getConditionTypeID());
		String ConditionCategory = conditionType.getConditionCategory();
		// For price conditions, the record's value is replaced by history money divided by
		// quantity, at 6 decimals with rounding mode 4 (HALF_UP), when both are positive. For
		// example, 250 over 3 gives 83.333333.
		if(ConditionCategory.equalsIgnoreCase("G") || ConditionCategory.equalsIgnoreCase("Q")) {
			BigDecimal baseQuantity = ivdtl.getQuantity();
			BigDecimal voiceMoney = SDHistory.getVoiceMoney(this, ivdtl.getBillingDocumentTypeID(), ivdtl.getSrcSaleOrderBillDtlID(), ivdtl.getSrcOutboundDeliveryBillDtlID(),baseQuantity,ivdtl.getSrcSaleInvoiceBillDtlID());
			if(voiceMoney.compareTo(BigDecimal.ZERO)> 0 &&baseQuantity.compareTo(BigDecimal.ZERO)>0) {
				conditionRecord.setConditionValue(voiceMoney.divide(baseQuantity,6,4));
			}
		}
		else if(conditionRecord.getStatistical()==1 && conditionRecord.getAccruals()==0) {
			return;
		}
		ValueDataSaleInvoice valueData=new ValueDataSaleInvoice(valueBeans,ivdtl);
		this.copyHeaderFields(valueData,salesInvoice);
		this.copyDtlFields(valueData,ivdtl);
		this.copyConditionFields(valueData,conditionRecord);
		// Type 5 marks condition beans, which is the filter genInterCompanyVouchers uses.
		valueData.setBeanDataType(5);			
		BigDecimal conditionBusinessCryValues = conditionRecord.getConditionBsnCryRedValue();
		// The amount comes from the record's business-currency value, rounded to 2 decimals, with
		// the local amount converted at the invoice's exchange rate.
		BigDecimal billMoney = conditionBusinessCryValues.setScale(2,RoundingMode);
		BigDecimal billMoney_L = conditionBusinessCryValues.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);
		valueData.setBillMoney(billMoney);
		valueData.setBillMoney_L(billMoney_L);
		if(ConditionCategory.equalsIgnoreCase("D")) {
			String baseType=conditionType.getCalculationType();
			BigDecimal csBusinessCryBaseValue = conditionRecord.getConditionBusinessCryBaseValue();
			BigDecimal taxBaseMoney=csBusinessCryBaseValue;
			// With calculation type "H", a positive base is treated as gross and the tax is
			// removed from it: base 113.00 with tax 13.00 gives 100.00. A zero or negative base is
			// kept as it is.
			if("H".equals(baseType)) {
				if(BigDecimal.ZERO.compareTo(csBusinessCryBaseValue)<0) {
					taxBaseMoney=csBusinessCryBaseValue.subtract(billMoney);//净值
				}
			}
			BigDecimal taxBaseMoney_L = taxBaseMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);
			valueData.setBeanDecimal("TaxBaseMoney", taxBaseMoney);
			valueData.setBeanDecimal("TaxBaseMoney_L", taxBaseMoney_L);
		}
		valueData.finishBean();
		// Accounts are set before accumulation and error checks, after finishBean has completed
		// the bean.
		this.setGLAndGBBAccounts(valueData);
		this.accumulateConditionValue(valueData,conditionValue);
		// Only items whose category determines cost push price-condition values into sales order
		// history.
		if(valueData.getDetermineCost() && (valueData.getConditionCategory().equalsIgnoreCase("G") || valueData.getConditionCategory().equalsIgnoreCase("Q"))) {
			SDHistory.updateSOHistory(valueData);
		}
		this.checkConditionErrors(valueData);//判断条件维护是否正确
		// The line ID decides which posting pass in buildVoucherFromBeans handles the bean.
		this.assignLineID(conditionType,valueData);
	}
	protected void assignLineID(ConditionType conditionType, ValueDataSaleInvoice valueData) throws Throwable {
		String ConditionCategory = conditionType.getConditionCategory();
		String ConditionClass = conditionType.getConditionClass();
		String LID;
		// Category wins over class: F gives AA and G/Q give BB. Otherwise class A or C gives DD, D
		// gives CC, and any other class gives EE.
		if(ConditionCategory.equalsIgnoreCase("F")) {
			LID="AA";
		}
		else if(ConditionCategory.equalsIgnoreCase("G") || ConditionCategory.equalsIgnoreCase("Q")) {
			LID="BB";
		}
		else {
			if(ConditionClass.equalsIgnoreCase("A") || ConditionClass.equalsIgnoreCase("C")) {
				LID="DD";
			}
			else if(ConditionClass.equalsIgnoreCase("D")) {
				LID="CC";
			}
			else LID="EE";
		}
		valueData.setLID(LID);		
	}
	private void copyHeaderFields(ValueDataSaleInvoice valueData, SD_SalesInvoice salesInvoice) throws Throwable {
		valueData.setCreditControlAreaID(salesInvoice.getCreditControlAreaID());
		valueData.setDistributionChannelID(salesInvoice.getDistributionChannelID());
		valueData.setSaleOrganizationID(salesInvoice.getSaleOrganizationID());
		valueData.setDivisionID(salesInvoice.getDivisionID());
		// The payer, read from the invoice header, becomes the bean's customer.
		valueData.setCustomerID(salesInvoice.getPayerID());
		valueData.setCustomAccountAssgtGroupID(salesInvoice.getAccountGroupID());
		valueData.setCompanyCodeID(salesInvoice.getCompanyCodeID());
		valueData.setDocumentNumber(salesInvoice.getDocumentNumber());
		valueData.setDocumentDate(salesInvoice.getBillingDate());
		// The billing date serves as both document date and posting date.
		valueData.setPostingDate(salesInvoice.getBillingDate());
		valueData.setReversalReasonID(salesInvoice.getReversalReasonID());
		valueData.setCurrencyID(salesInvoice.getCurrencyID());
		valueData.setBillExchangeRate(salesInvoice.getFIExchangeRate());
		valueData.setVoucherTypeID(CommonBasis.getVoucherType(this,reversalVoucherType,"SD_SalesInvoice"));
	}
	private void copyDtlFields(ValueDataSaleInvoice valueData, ESD_SalesInvoiceDtl ivdtl) throws Throwable {
		// A positive source invoice detail ID marks the bean as a reversal of that detail.
		if(ivdtl.getSrcSaleInvoiceBillDtlID()>0) {
			valueData.setReversal(ivdtl.getSrcSaleInvoiceBillID(),ivdtl.getSrcSaleInvoiceBillDtlID());
		}
		valueData.setBillingDocumentTypeID(ivdtl.getBillingDocumentTypeID());
		valueData.setOutDeliveryBillDtlID(ivdtl.getSrcOutboundDeliveryBillDtlID());
		valueData.setOutDeliveryBillID(ivdtl.getSrcOutboundDeliveryBillID());
		valueData.setPlantID(ivdtl.getPlantID());
		valueData.setMaterialBeanQuanity(ivdtl.getBaseUnitID(),ivdtl.getBaseQuantity(),ivdtl.getOrder2BaseNumerator(),ivdtl.getOrder2BaseDenominator(),ivdtl.getUnitID(),ivdtl.getQuantity());
		Long sDBillID = CommonBasis.getSaleOrderIDByOrderNo(this,ivdtl.getSalesDocument());
		valueData.setSDBillID(sDBillID);
		// The sales order detail is read only when the sales document number resolves to a
		// positive order ID.
		if(valueData.getSDBillID()>0) {
			ESD_SaleOrderDtl esorderDtl = ESD_SaleOrderDtl.loader(getMidContext()).OID(ivdtl.getSrcSaleOrderBillDtlID()).loadNotNull();
			valueData.setSDBillDtlID(ivdtl.getSrcSaleOrderBillDtlID());
			valueData.setMSEGAssessment(esorderDtl.getAssessment());//主记录价格数据控制
		}
		valueData.setWBSElementID(0L);
		valueData.setMaterial(ivdtl.getMaterialID(),ivdtl.getBaseUnitID());
		ESD_ItemCategories esItem = ESD_ItemCategories.loader(getMidContext()).OID(ivdtl.getItemCategoriesID()).loadNotNull();
		// The item category's flag later decides whether price conditions update sales order
		// history.
		Boolean determineCost = esItem.getDetermineCost()==1;
		valueData.setDetermineCost(determineCost);			
	}
	private void copyConditionFields(ValueDataSaleInvoice valueData, EGS_ConditionRecord conditionRecord) throws Throwable {
		valueData.setConditionBillDtlID(conditionRecord.getOID());
		valueData.setConditionTypeID(conditionRecord.getConditionTypeID());
		valueData.setTaxCodeID(conditionRecord.getConditionTaxCodeID());
		valueData.setAccountKeyID(conditionRecord.getAccountKeyID());
		valueData.setBeanDict("AccrualsAccountKeyID",conditionRecord.getAccrualsAccountKeyID());
		valueData.setStatisticalCondition(conditionRecord.getStatistical()!=0);
		valueData.setAccrualCondition(conditionRecord.getAccruals()!=0);
		valueData.setReverseMoveCondition(conditionRecord.getIsReversalMoveType()==1);
		// Category and class come from the condition type, and all later branching on this bean
		// depends on them.
		EGS_ConditionType conditionType = EGS_ConditionType.load(getMidContext(), conditionRecord.getConditionTypeID());
		valueData.setConditionCategory(conditionType.getConditionCategory());
		valueData.setConditionClass(conditionType.getConditionClass());
	}
	private void checkConditionErrors(ValueDataSaleInvoice  valueData) throws Exception, Throwable {
		// A non-statistical condition without an account key is reported through ErrorInfo.
		if(valueData.isStatisticalCondition()==false && valueData.getAccountKeyID()<=0) {
			new ErrorInfo(_context).AddConditionType(valueData.getConditionTypeID()).AddText(" 中科目关键字缺失").Error();
		}
		// A statistical accrual with a blank category and class B is reported as unsupported.
		if(valueData.isStatisticalCondition() && valueData.isAccrualCondition() && valueData.getConditionCategory().equalsIgnoreCase("") && valueData.getConditionClass().equalsIgnoreCase("B")) {
			new ErrorInfo(_context).AddConditionType(valueData.getConditionTypeID()).AddText(" 不支持的应计项").Error();		
		}
		if(valueData.getConditionClass().equalsIgnoreCase("D")) {
			int compare = BigDecimal.ZERO.compareTo(valueData.getBillMoney());
			int compareL = BigDecimal.ZERO.compareTo(valueData.getBillMoney_L());
			// A tax condition needs a tax code only when its amount is non-zero in either
			// currency; zero-amount tax lines pass without one.
			boolean hasConditionValue=!(compare==0 && compareL==0);
			if(hasConditionValue && valueData.getTaxCodeID()<=0) {
				new ErrorInfo(_context).AddConditionType(valueData.getConditionTypeID()).AddText(" 税条件税码必需").Error();		
			}			
		}
	}
	/**
	 * Price categories G/Q never reduce the remainder. For F or blank categories, accrual or
	 * statistical beans are skipped. For other categories, only class A beans with an accrual are
	 * skipped.
	 */
	protected void  accumulateConditionValue(ValueDataSaleInvoice valueData, MoneyValue conditionValue) throws Throwable {
		if(valueData.getConditionCategory().equalsIgnoreCase("G") || valueData.getConditionCategory().equalsIgnoreCase("Q")) {
			return;
		}
		if(valueData.getConditionCategory().equalsIgnoreCase("F")|| valueData.getConditionCategory().equalsIgnoreCase("")) {
			if(valueData.isAccrualCondition())//有应计项的
				return;
			if(valueData.isStatisticalCondition()) //冲减统计项
				return;
		}
		else {
			if(valueData.getConditionClass().equalsIgnoreCase("A")) {
				if(valueData.isAccrualCondition())//有应计项的
					return;			
			}		
		}
		// Tax beans reduce the remainder but are never marked, so a leftover amount always lands
		// on a non-tax bean.
		if(!valueData.getConditionClass().equalsIgnoreCase("D"))
			valueData.getValueBeans().markSet(LastBean_A,valueData);
		// A positive line direction subtracts the amount; otherwise the negated amount is
		// subtracted, which adds it back.
		if(valueData.getLineDirection()>0)
			conditionValue.subtract(valueData.getBillMoney(),valueData.getBillMoney_L());
		else
			conditionValue.subtract(valueData.getBillMoney().negate(),valueData.getBillMoney_L().negate());			
	}
	protected void setGLAndGBBAccounts(ValueDataSaleInvoice valueData) throws Throwable {
		Long materialAG = valueData.getMaterialAccountAssGroupID();
		valueData.setBeanDict("MaterialAccountAssignmentGroup",materialAG);
		HashMapKeyIgnoreCase paras = new HashMapKeyIgnoreCase();
		paras.put("SaleOrganizationID",valueData.getSaleOrganizationID());
		paras.put("CustomerAccountAssignGroupID",valueData.getCustomerAccountAssgtgroupID());
		paras.put("MaterialAccountAssGroupID",materialAG);
		// An accrual condition of class C looks up its account through the accruals account key
		// instead of the regular one.
		if(valueData.isAccrualCondition() && valueData.getConditionClass().equalsIgnoreCase("C")) 
			paras.put("AccountKeyID",(valueData.getBeanDict("AccrualsAccountKeyID")));
		else paras.put("AccountKeyID",valueData.getAccountKeyID());
		Long billingDocumentTypeID = valueData.getBillingDocumentTypeID();
		// The same parameters are queried twice: the true flag yields the GL account and the false
		// flag yields the GBB account.
		Long glAccountID = new ConditionFormula(this.getMidContext()).sdInvoiceGetAccountID(billingDocumentTypeID,paras,true);
		valueData.setGLAccountID(glAccountID);
		glAccountID = new ConditionFormula(this.getMidContext()).sdInvoiceGetAccountID(billingDocumentTypeID,paras,false);
		valueData.setGBBAccountID(glAccountID);			
	}
}
