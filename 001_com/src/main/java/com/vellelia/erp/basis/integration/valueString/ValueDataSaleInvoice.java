/*
 * Holds the posting values of one sales-invoice line for the integration. The constructor keeps
 * the invoice line and, when it points to a source sales order line, loads that line too. Callers
 * set the billing document type ID and then call finishBean, which copies the negative-posting
 * flag, cash account key, account procedures, voucher type and debit/credit direction from that
 * type; the getters below depend on that order. The material account assignment group, the
 * customer account assignment group and the account key use code are looked up on first request
 * and kept in fields. Static helpers classify billing document types and sales order lines without
 * needing an instance.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesOrgInternalCustomer;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.EBillingRelevantType;

import java.math.BigDecimal;

public class ValueDataSaleInvoice extends ValueData {
	
	private final ESD_SalesInvoiceDtl salesInvoiceDtl;
	/**
	 * Stays null when the invoice line has no source sales order line (source ID not positive);
	 * getMSEG_KZBWS then returns its fallback.
	 */
	private ESD_SaleOrderDtl saleOrderDtl;
	
	public ValueDataSaleInvoice(ValueBeans bean, ESD_SalesInvoiceDtl dtl) throws Throwable {
		super(bean, dtl.getOID());
		salesInvoiceDtl = dtl;
		// Only a positive source ID is loaded, so zero is treated as "no source line".
		if (salesInvoiceDtl.getSrcSaleOrderBillDtlID() > 0) {
			this.saleOrderDtl = ESD_SaleOrderDtl.load(this.getMidContext(), salesInvoiceDtl.getSrcSaleOrderBillDtlID());
		}
	}

	//设置是否需要反转
	private boolean reverseMoveCondition = false; 
	public void setReverseMoveCondition(boolean value) {
		this.reverseMoveCondition = value; 
	}
	
	/**
	 * Acts as an exclusive-or of the type's negative posting and the caller's reverse flag, so the
	 * two cancel each other out. Example: negative posting with reverseMoveCondition false gives
	 * true; negative posting with reverseMoveCondition true gives false; neither set gives false.
	 */
	public boolean isReversalLine() throws Throwable {
		
		boolean isReversal = false;
		
		if (this.isNegativePosting() && this.reverseMoveCondition) {
			isReversal = false;
		} 
		else if (this.isNegativePosting() || this.reverseMoveCondition) {
			isReversal = true;
		}
		
		return isReversal;
	}
	
	/**
	 * Document-currency amounts are supplied by the caller; the local-currency fields start at
	 * zero and are filled on first read.
	 */
	private BigDecimal voiceMoney = BigDecimal.ZERO;
	private BigDecimal localVoiceMoney = BigDecimal.ZERO;
	private BigDecimal voiceTaxMoney = BigDecimal.ZERO;
	private BigDecimal localVoiceTaxMoney = BigDecimal.ZERO;
	
	public void setVoiceMoney(BigDecimal voiceMoney) throws Throwable{
		this.voiceMoney = voiceMoney;
	}
	
	public BigDecimal getVoiceMoney() throws Throwable{
		return this.voiceMoney;
	}
	
	public BigDecimal getLocalVoiceMoney() throws Throwable{
		// Zero marks "not yet computed", so the local value is fixed at the first read. A later
		// setVoiceMoney does not refresh it unless the result was zero, in which case it is
		// recomputed on every call. Example: 100.00 × rate 7.1 gives 710.00 at scale 2.
		if(localVoiceMoney.compareTo(BigDecimal.ZERO) == 0){
			this.localVoiceMoney = this.voiceMoney.multiply(this.getBillExchangeRate()).setScale(2, RoundingMode);
		}
		return this.localVoiceMoney;
	}
	
	public void setVoiceTaxMoney(BigDecimal voiceTaxMoney) throws Throwable{
		this.voiceTaxMoney = voiceTaxMoney;
	}
	
	public BigDecimal getVoiceTaxMoney() throws Throwable{
		return this.voiceTaxMoney;
	}
	
	public BigDecimal getLocalVoiceTaxMoney() throws Throwable{
		// Uses the same zero-as-not-computed rule as getLocalVoiceMoney, applied to the tax
		// amount.
		if(localVoiceTaxMoney.compareTo(BigDecimal.ZERO) == 0){
			this.localVoiceTaxMoney = this.voiceTaxMoney.multiply(this.getBillExchangeRate()).setScale(2, RoundingMode);
		}
		return this.localVoiceTaxMoney;
	}
	
	private Long billingDocumentTypeID;
	
	public Long getBillingDocumentTypeID() {
		return billingDocumentTypeID;
	}
	public void setBillingDocumentTypeID(Long billingDocumentTypeID) throws Throwable {
		this.billingDocumentTypeID = billingDocumentTypeID;
	}
	
	/**
	 * These fields keep their defaults until finishBean copies them from the billing document
	 * type.
	 */
	private String negativePosting = "";
	private Long accountProcedureID = 0L;
	private Long cashAccountProcedureID = 0L;
	private Long adjustAccountProcedureID = 0L;
	private int lineDirection2 = 0;//写入行对象,借贷方向
	private Long cashAccountKeyID = 0L;
	/**
	 * Must run after setBillingDocumentTypeID and before the getters and direction values below
	 * are used. It throws when the type's SD document category is not one that parseTransDirection
	 * maps.
	 */
	public void finishBean() throws Throwable {
		if(this.billingDocumentTypeID < 0) throw new Exception("发票类型不允许为空");
		ESD_BillingDocumentType dc = ESD_BillingDocumentType.load(getMidContext(), billingDocumentTypeID);
		this.negativePosting = dc.getNegativePosting();
		this.cashAccountKeyID = dc.getAccountKeyID();
		this.accountProcedureID = dc.getAccountDeterminationProcedureID();
		this.cashAccountProcedureID = dc.getCashAccountProcedureID();
		this.adjustAccountProcedureID = dc.getAdjustAccountProcedureID();
		Long fiVoucherTypeID = dc.getFIVoucherTypeID();
		// The voucher type is overridden only by a positive value; otherwise the value already set
		// on the bean stays.
		if(fiVoucherTypeID > 0){
			this.setVoucherTypeID(fiVoucherTypeID);
		}
		this.lineDirection2 = parseTransDirection(dc.getSDDocumentCategory());
		// The same +1/−1 direction is kept locally for getSITransactionDirection1/B and also
		// pushed to the parent as the line direction.
		this.setLineDirection(lineDirection2);
	}

	public Long getAccountProcedureID() throws Throwable{
		return accountProcedureID;
	}
	
	public Long getCashAccountProcedureID() throws Throwable{
		return cashAccountProcedureID;
	}

	public Long getAdjustAccountProcedureID() throws Throwable{
		return adjustAccountProcedureID;
	}

	public int getSITransactionDirection1() throws Throwable{
		return lineDirection2;
	}
	
	public BigDecimal getSITransactionDirectionB() throws Throwable{
		return new BigDecimal(lineDirection2);
	}
	
	/**
	 * Returns true for any flag value other than "_", compared case-insensitively.
	 */
	private boolean isNegativePosting() throws Throwable {
		return !negativePosting.equalsIgnoreCase("_");
	}
	
	public ESD_SalesInvoiceDtl getSalesInvoiceDtl() {
		return salesInvoiceDtl;
	}


	private Long materialAccountAssGroupID = 0L;
	public Long getMaterialAccountAssGroupID() throws Throwable {
		// A value that is not positive counts as "not loaded", so when no group is found the
		// lookup is repeated on every call.
		if (materialAccountAssGroupID <= 0) {
			this.loadMaterialAccountAssGroup();
		}
		return materialAccountAssGroupID;	
	}
	
	private void loadMaterialAccountAssGroup() throws Throwable {
		Long materialAccountAssignmentID = salesInvoiceDtl.getMaterialAccountAssignmentID();
		// The invoice line's own assignment group is used first; only when it is not positive is
		// the material's sales view read, keyed by material, sales organization and distribution
		// channel.
		if (materialAccountAssignmentID <= 0) {
			EGS_Material_SD materialSD = EGS_Material_SD.loader(this.getMidContext())
					.SOID(salesInvoiceDtl.getMaterialID())
					.SaleOrganizationID(this.getSaleOrganizationID())
					.DistributionChannelID(this.getDistributionChannelID())
					.load();
			
			materialAccountAssignmentID = materialSD.getMaterialAccountAssGroupID();
		}
		// Reports a missing group through ErrorInfo with the organization, channel and material,
		// so the message shows which combination lacks the setting.
		if (materialAccountAssignmentID <= 0) {
			new ErrorInfo(this.getMidContext())
			.SaleOrganization(this.getSaleOrganizationID())
			.DistributionChannel(this.getDistributionChannelID())
			.AddMaterial(this.salesInvoiceDtl.getMaterialID())
			.AddText("请设置物料科目账户组")
			.Error()
			;
		}
		this.materialAccountAssGroupID = materialAccountAssignmentID;
	}
	private Long accountKeyID = 0L;
	public void setAccountKeyID(Long accountKeyID) {
		this.accountKeyID = accountKeyID;
	}
	
	public Long getAccountKeyID() {
		return accountKeyID;
	}
	
	public Long getCashAccountKeyID() throws Throwable{
		return this.cashAccountKeyID;
	}
	
	/**
	 * A single space marks "not loaded". loadUseCode stores the key's code, or an empty string
	 * when there is no cash account key, so the lookup runs at most once either way.
	 */
	private String useCode = " ";//记录现金科目的
	private String getAccountKeyUseCode() throws Throwable {
		if (" ".equals(this.useCode)) {//默认
			loadUseCode();
		}
		return this.useCode;
	}

	private void loadUseCode() throws Throwable {
		Long cashAccountKeyID_ = this.cashAccountKeyID;
		if (cashAccountKeyID_ == 0L) {//不需要取科目账户组使用代码,避免报 没有数据
			this.useCode = "";
		} else {
			EGS_AccountKey accountKey = EGS_AccountKey.load(getMidContext(), cashAccountKeyID_);
			this.useCode = accountKey.getUseCode(); 
		}
	}
	
	/**
	 * 获取SD的过账方向
	 * @param action
	 * @param billingDocumentTypeID 发票类型OID
	 */
	public static int getTransDirection(EntityContextAction action, Long billingDocumentTypeID) throws Throwable {
		ESD_BillingDocumentType dc = ESD_BillingDocumentType.load(action.getMidContext(), billingDocumentTypeID);
		int lineDirection = parseTransDirection(dc.getSDDocumentCategory());
		return lineDirection;
	}

	/**
	 * 判断发票类型的SD凭证类别是否为 P 或 O
	 * @param action
	 * @param billingDocumentTypeID 发票类型OID
	 */
	public static boolean isAfterVoice(EntityContextAction action, Long billingDocumentTypeID) throws Throwable {
		// In parseTransDirection, P maps to +1 and O to −1, so this test covers one category of
		// each direction.
		ESD_BillingDocumentType dc = ESD_BillingDocumentType.load(action.getMidContext(), billingDocumentTypeID);
		if(dc.getSDDocumentCategory().equalsIgnoreCase("P")||dc.getSDDocumentCategory().equalsIgnoreCase("O")){
			return true;
		} else return false;
					
	}

	/**
	 * 解析发票类型的行借贷方向
	 * @param lineDirectionStr SD凭证类别
	 * @throws Exception 未处理的SD凭证类别
	 */
	private static int parseTransDirection(String lineDirectionStr) throws Exception {
		int lineDirection = 0;
		if(lineDirectionStr.equalsIgnoreCase("M")
				||lineDirectionStr.equalsIgnoreCase("P")
				||lineDirectionStr.equalsIgnoreCase("S")
				||lineDirectionStr.equalsIgnoreCase("5")){
			lineDirection = 1;
			
		} else if(lineDirectionStr.equalsIgnoreCase("N")
				||lineDirectionStr.equalsIgnoreCase("O")
				||lineDirectionStr.equalsIgnoreCase("6")){
			lineDirection = -1;
			
		} else throw new Exception("未处理 SD凭证类别:"+lineDirectionStr);
		return lineDirection;
	}

	private boolean reverseDtl = false; 
	public boolean getIsReverseDtl() {
		return reverseDtl;
	}
	public void setIsReverseDtl(boolean isReverseDtl) {
		this.reverseDtl = isReverseDtl;
	}
	
	public void getAccountError(String textDtl) throws Throwable {
		new ErrorInfo(this.getMidContext())
		.SaleOrganization(this.getSaleOrganizationID())
		.DistributionChannel(this.getDistributionChannelID())
		.MaterialAccountAssGroup(this.getBeanDict("MaterialAccountAssignmentGroup"))
		.AccountKey(this.getAccountKeyID())
		.AddText(textDtl)
		.Error()
		;
	}

	/**
	 * Returns true when there is no source line (ID not positive). Otherwise it checks the billing
	 * relevance of the top-level BOM item and returns false only when both the outbound-delivery
	 * status and the internal outbound-delivery status are "_".
	 */
	public static boolean isOutVoice(EntityContextAction action, Long srcSaleOrderBillDtlID) throws Throwable {
		if (srcSaleOrderBillDtlID>0) {
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(action.getMidContext(), srcSaleOrderBillDtlID);
			//获取组件所在的销售凭证明细行
			Long topLevelSaleOrderDtlOID = getHighestLevelItemBOMStructures(action, saleOrderDtl);
			// The top-level line is reloaded only when it differs from the source line; a line
			// with no parent is used as already loaded.
			if (!topLevelSaleOrderDtlOID.equals(srcSaleOrderBillDtlID)) {
				saleOrderDtl = ESD_SaleOrderDtl.load(action.getMidContext(), topLevelSaleOrderDtlOID);
			}
			String relevantForBilling = saleOrderDtl.getRelevantForBilling();
			if(EBillingRelevantType.getBillingStatus4OutboundDelivery(relevantForBilling).equalsIgnoreCase("_")
					&& EBillingRelevantType.getBillingStatus4OutboundDelivery_Inter(relevantForBilling).equalsIgnoreCase("_")) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 获取所在销售订单的最上阶项目的行OID
	 * @param action
	 * @param saleOrderDtl 销售订单最下阶素材所在行
	 */
	public static Long getHighestLevelItemBOMStructures(EntityContextAction action, ESD_SaleOrderDtl saleOrderDtl) throws Throwable {
		Long topLevelSaleOrderDtlOID = saleOrderDtl.getOID();
		//高阶项目大于0时,递归查找上阶行
		int higherLevelItemBOMStructures = saleOrderDtl.getHigherLevelItemBOMStructures();
		if (higherLevelItemBOMStructures>0) {
			// The parent reference is an int, so it is boxed into a Long before it is loaded as a
			// line OID.
			saleOrderDtl = ESD_SaleOrderDtl.load(action.getMidContext(), new Long(higherLevelItemBOMStructures));
			topLevelSaleOrderDtlOID = getHighestLevelItemBOMStructures(action, saleOrderDtl);
		}
		return topLevelSaleOrderDtlOID;
	}
	
	private Long distributionChannelID;
	public Long getDistributionChannelID() throws Throwable {
		return distributionChannelID;
	}
	public void setDistributionChannelID(Long distributionChannelID) {
		this.distributionChannelID = distributionChannelID;
	}
	
	private Long saleOrganizationID;
	public void setSaleOrganizationID(Long saleOrganizationID){
		this.saleOrganizationID = saleOrganizationID;
	}

	public Long getSaleOrganizationID() throws Throwable {
		return saleOrganizationID;
	}
	
	private Long divisionID;
	public Long getDivisionID() throws Throwable {
		return divisionID;
	}
	public void setDivisionID(Long divisionID) {
		this.divisionID = divisionID;
	}
	
	/**
	 * Looks up the first sales organization that has this customer as an internal customer and
	 * returns that organization's company code, or 0 when the customer is not an internal
	 * customer.
	 */
	public Long getCompanyCodeID(Long customerID) throws Throwable {
		ESD_SalesOrgInternalCustomer salesOrgInternalCustomer = ESD_SalesOrgInternalCustomer.loader(this.getMidContext()).InternalCustomerID(customerID).loadFirst();
		if (salesOrgInternalCustomer==null) {
			return 0L;
		}
		Long saleOrganizationID = salesOrgInternalCustomer.getSaleOrganizationID();
		BK_SaleOrganization saleOrganization = BK_SaleOrganization.load(this.getMidContext(), saleOrganizationID);
		return saleOrganization.getCompanyCodeID();
	}
	
	/**
	 * Finds the vendor record linked to the plant. When none exists it throws, and the message
	 * carries the plant's code rather than its ID.
	 */
	public Long getInnerVendor(Long inboundVoicePlantID) throws Exception, Throwable {
		BK_Vendor vendor = BK_Vendor.loader(this.getMidContext()).PlantID(inboundVoicePlantID).load();
		if (null==vendor) {
			throw new Exception("工厂" + BK_Plant.load(this.getMidContext(), inboundVoicePlantID).getCode() + "找不到内部供应商");
		}
		return vendor.getOID();
	}

	
	/**
	 * Null means not loaded. setCustomAccountAssgtGroupID can preset the value to skip the lookup.
	 * If no customer sales-area row exists the field stays null, so the lookup repeats on every
	 * call.
	 */
	private Long customerAccountAssgtgroupID = null;
	public Long getCustomerAccountAssgtgroupID() throws Throwable {
		if (customerAccountAssgtgroupID!=null) {
			return customerAccountAssgtgroupID;
		}
		this.loadCustomerAccountAssgtgroup();
		return customerAccountAssgtgroupID;
	}

	public void setCustomAccountAssgtGroupID(Long accountAssgtGroupID) {
		customerAccountAssgtgroupID = accountAssgtGroupID;
	}

	/**
	 * The customer sales-area row is matched on customer, sales organization, distribution channel
	 * and division, so all four must be set on the bean before the first call.
	 */
	private void loadCustomerAccountAssgtgroup() throws Throwable {
		ESD_Customer_SaleOrgDtl customer_SaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(this.getMidContext())
			.SOID(this.getCustomerID())
			.SaleOrganizationID(this.getSaleOrganizationID())
			.DistributionChannelID(this.getDistributionChannelID())
			.DivisionID(this.getDivisionID())
			.load();
		if (null != customer_SaleOrgDtl) {
			Long customerAccountAsgGroupID = customer_SaleOrgDtl.getCustomerAccountAsgGroupID();
			// A group that is not positive is reported through ErrorInfo, and the value is then
			// stored as read.
			if (customerAccountAsgGroupID <= 0) {
				new ErrorInfo(this.getMidContext())
				.SaleOrganization(this.getSaleOrganizationID())
				.DistributionChannel(this.getDistributionChannelID())
				.Division(this.getDivisionID())
				.AddText("请设置客户科目账户组")
				.Error();
			}
			this.customerAccountAssgtgroupID = customerAccountAsgGroupID;
		}
	}
	
	/**
	 * Returns the assessment of the source sales order line, or "_" when the invoice line has no
	 * source line.
	 */
	public String getMSEG_KZBWS() throws Throwable {
		if (null != this.saleOrderDtl) {
			return this.saleOrderDtl.getAssessment();
		}
		return "_";
	}
	
	/**
	 * Left empty: this bean's amounts arrive through the setters instead of being computed here.
	 */
	@Override
	public void calMoney() throws Throwable{ }

	/**
	 * isDetermineCost and getDetermineCost return the same flag.
	 */
	private boolean determineCost = false;
	public boolean isDetermineCost() {
		return determineCost;
	}
	public void setDetermineCost(boolean determineCost) {
		this.determineCost = determineCost;
	}
	
	public boolean getDetermineCost() throws Throwable {
		return determineCost;
	}

	/**
	 * Set and read only by callers; this class does not interpret it.
	 */
	private int beanDataType = 0;
	public int getBeanDataType() {
		return this.beanDataType;
	}
	public void setBeanDataType(int dataType) {
		this.beanDataType = dataType;
	}
	
	/**
	 * Builds a tab- and space-separated diagnostic line. It may trigger the lazy lookups for the
	 * customer account assignment group and the use code. Any Throwable is caught and its stack
	 * trace printed, and the text built up to that point is returned.
	 */
	@Override
	public String toString(boolean detailed) {
		StringBuilder sb = new StringBuilder(100);
		try {
			sb.append(" 行标识").append("=").append(this.getBillDtlID());
			sb.append(" 条件标识").append("=").append(this.getConditionBillDtlID());
			IGError.AddPlantError(this.getMidContext(), sb, this.getPlantID(), detailed);
			IGError.AddMaterialError(this.getMidContext(), sb, this.getMaterialID());
			// The condition type is loaded only for a positive ID, so lines without a condition
			// type omit its code.
			if (this.getConditionTypeID() > 0) {
				EGS_ConditionType conditionType = EGS_ConditionType.load(getMidContext(), this.getConditionTypeID());
				sb.append(" 条件类型").append("=").append(conditionType.getCode());
			}
			sb.append(" 条件类").append("=").append(getConditionClass());
			sb.append("\t条件类别").append("=").append(getConditionCategory());
			sb.append(" 应计项").append("=").append(isAccrualCondition());
			sb.append(" 统计项").append("=").append(isStatisticalCondition());
			sb.append(" 原币金额").append("=").append(this.getBillMoney());
			sb.append(" 本币金额").append("=").append(this.getBillMoney_L());
			sb.append("\t发票类型").append("=").append(this.getBeanDict("SD_BillingDocumentType"));

			IGError.AddCustomerError(this.getMidContext(), sb, this.getCustomerID(), detailed);
			sb.append("\t销售组织").append("=").append(this.getSaleOrganizationID());
			sb.append("\t分销渠道").append("=").append(this.getDistributionChannelID());
			sb.append("\t产品组").append("=").append(this.getDivisionID());
			sb.append("\t科目确定关键字").append("=").append(getAccountKeyID());
			sb.append("\t应计项科目确定关键字").append("=").append(this.getBeanDict("AccrualsAccountKeyID"));
			
			sb.append("\t客户科目账户组").append("=").append(this.getCustomerAccountAssgtgroupID());
			sb.append("\t物料科目分配组").append("=").append(this.getBeanDict("MaterialAccountAssignmentGroup"));
			sb.append("\t总账科目").append("=").append(this.getBeanDict("GLAccountID"));
			sb.append("\t备抵科目").append("=").append(this.getBeanDict("BackAccountID"));
			sb.append("\t现金分配").append("=").append(getAccountKeyUseCode());
			sb.append("\t反记账").append("=").append(this.negativePosting);
			sb.append("\t过账方向").append("=").append(this.lineDirection2);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	

}
