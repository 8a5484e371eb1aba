/*
 * Wraps one sales invoice (billing) detail line as a voucher value bean, adding invoice amounts,
 * sales-area keys and settings from the billing document type to what ValueData holds. The
 * constructor loads the source sale order line when the detail points at one. finishBean must run
 * after setBillingDocumentTypeID; it copies the negative-posting flag, the account determination
 * procedures, the cash account key and the voucher type, and it fixes the posting direction. Local
 * amounts, the material and customer account assignment groups and the cash account use code are
 * computed on first read and cached in fields. Static helpers derive posting direction, invoice
 * category and billing relevance from document types and sale order lines.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.error.IGError;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.sd.EBillingRelevantType;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;

public class ValueDataSaleInvoice extends ValueData {
	private final ESD_SaleBillingDtl salesInvoiceDtl; // 销售发票明细
	/**
	 * Stays null when the invoice detail has no positive source sale order line OID; getMSEG_KZBWS
	 * falls back to "_" in that case.
	 */
	private ESD_SaleOrderDtl srcSaleOrderDtl;// 对应的销售订单明细
	
	private BigDecimal voiceMoney = BigDecimal.ZERO; // 发票金额
	/**
	 * A zero here means "not yet converted"; getLocalVoiceMoney fills it on first read, and a
	 * result that is truly zero is recomputed on every call.
	 */
	private BigDecimal localVoiceMoney = BigDecimal.ZERO; // 本位币 发票金额
	private BigDecimal voiceTaxMoney = BigDecimal.ZERO; // 发票税额
	private BigDecimal localVoiceTaxMoney = BigDecimal.ZERO; // 本位币 发票税额

	private Long distributionChannelID; // EGS_DistributionChannel 分销渠道
	private Long saleOrganizationID; // BK_SaleOrganization 销售组织
	private Long divisionID; // EGS_Division 产品部门

	/**
	 * Stays 0 until finishBean sets it to 1 or -1 from the document category.
	 */
	private int lineDirection2 = 0; // 过账类型

	// 来源于ESD_BillingDocumentType
	private String negativePost = ""; // 反记账的,有值为反记账
	private Long accountProcedureID = 0L; // 科目确定过程的ID
	private Long cashAccountProcedureID = 0L; // 现金科目确定过程的ID
	private Long adjustAccountProcedureID = 0L;// 调整科目确定过程的ID
	private Long cashAccountKeyID = 0L; // 现金科目确定关键字
	/**
	 * A single space is the "not loaded" marker for getCashAccountUseCode. Loading replaces it
	 * with "" or a real use code, so the lookup happens at most once.
	 */
	private String cashAccountUseCode = " "; // 现金科目分配代码
	/**
	 * Zero or negative means not yet resolved. getMaterialAccountAssGroupID retries the lookup
	 * while it stays non-positive.
	 */
	private Long materialAccAssGroupID = 0L; // 物料科目分配组key
	private Long accountKeyID = 0L; // 科目确定关键字
	private Long billingDocumentTypeID; // 开票类型
	private boolean determineCost = false;// 是否确定成本
	private int beanDataType = 0;
	/**
	 * Null means not loaded. It stays null when no customer sales-area record exists, so each
	 * later read repeats the lookup.
	 */
	private Long customerAccountAssgtgroupID = null;

	public ValueDataSaleInvoice(RichDocumentContext context, ValueBeans valueBeans, String itemKey,
			ESD_SaleBillingDtl salesInvoiceDtl) throws Throwable {
		// ValueData is keyed by the invoice detail's SOID and OID.
		super(context, valueBeans, itemKey, salesInvoiceDtl.getSOID(), salesInvoiceDtl.getOID());
		this.salesInvoiceDtl = salesInvoiceDtl;
		// Only a positive OID is treated as a real link to a sale order line.
		if (salesInvoiceDtl.getSrcSaleOrderDtlOID() > 0) {
			this.srcSaleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), salesInvoiceDtl.getSrcSaleOrderDtlOID());
		}
	}

	private boolean reverseMoveCondition = false;

	public void setReverseMoveCondition(boolean reverseMoveCondition) {
		this.reverseMoveCondition = reverseMoveCondition;
	}

	/**
	 * Acts as an exclusive-or of the document type's negative-posting flag and
	 * reverseMoveCondition: true only when exactly one is set. For example, negativePost "X" with
	 * reverseMoveCondition true gives false, and "_" with true gives true.
	 */
	public boolean isReversalLine() {
		if (loadReversalReason() && reverseMoveCondition) {
			return false;
		}
		if (!loadReversalReason() && !reverseMoveCondition) {
			return false;
		}
		return true;
	}

	/**
	 * 是否公司间发票
	 */
	private boolean isInterCompanyInvoice = false;

	public void setIsInterCompanyInvoice(boolean isInterCompanyInvoice) {
		this.isInterCompanyInvoice = isInterCompanyInvoice;
	}

	public boolean getIsInterCompanyInvoice() {
		return isInterCompanyInvoice;
	}

	public void setVoiceMoney(BigDecimal voiceMoney) {
		this.voiceMoney = voiceMoney;
	}

	public BigDecimal getVoiceMoney() {
		return this.voiceMoney;
	}

	/**
	 * Converts the invoice amount with the bill exchange rate and scales it to two decimals using
	 * the inherited RoundingMode. For example, 100 at rate 7.12345 gives 712.345, which becomes
	 * 712.35 under half-up.
	 */
	public BigDecimal getLocalVoiceMoney() throws Throwable {
		if (localVoiceMoney.compareTo(BigDecimal.ZERO) == 0) {
			this.localVoiceMoney = this.voiceMoney
					.multiply(this.getBillExchangeRate())
					.setScale(2, RoundingMode);
		}
		return this.localVoiceMoney;
	}

	public void setVoiceTaxMoney(BigDecimal voiceTaxMoney) {
		this.voiceTaxMoney = voiceTaxMoney;
	}

	public BigDecimal getVoiceTaxMoney() {
		return this.voiceTaxMoney;
	}

	/**
	 * Same lazy conversion as getLocalVoiceMoney, applied to the tax amount.
	 */
	public BigDecimal getLocalVoiceTaxMoney() throws Throwable {
		if (localVoiceTaxMoney.compareTo(BigDecimal.ZERO) == 0) {
			this.localVoiceTaxMoney = this.voiceTaxMoney
					.multiply(this.getBillExchangeRate()).setScale(
							2, RoundingMode);
		}
		return this.localVoiceTaxMoney;
	}

	public Long getBillingDocumentTypeID() {
		return billingDocumentTypeID;
	}

	public void setBillingDocumentTypeID(Long billingDocumentTypeID) {
		this.billingDocumentTypeID = billingDocumentTypeID;
	}


	/**
	 * 载入ESD_BillingDocumentType表的数据,需要在billingDocumentTypeID有值之后在载入
	 */
	public void finishBean() throws Throwable {
		// A negative ID is rejected through a message exception before any load is tried.
		if (billingDocumentTypeID < 0) {
			MessageFacade.throwException("VALUEDATASALEINVOICE000");
		}

		ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(getMidContext(),
				billingDocumentTypeID);
		this.negativePost = billingDocumentType.getNegativePost();// 反记账
		this.cashAccountKeyID = billingDocumentType.getAccountKeyID();// 现金科目确定关键字
		this.accountProcedureID = billingDocumentType.getAccountDetermineProcedureID();// 科目确定过程
		
		this.cashAccountProcedureID = billingDocumentType.getCashAccountProcedureID();// 现金科目确定过程的ID
		this.adjustAccountProcedureID = billingDocumentType.getAdjustAccountProcedureID();// 调整科目确定过程的ID
		
		Long voucherTypeID = billingDocumentType.getVoucherTypeID();

		// Only a positive voucher type from the document type replaces the one already held by
		// ValueData.
		if (voucherTypeID > 0) {
			this.setVoucherTypeID(voucherTypeID);
		}
		// The direction is kept here for the SI getters and is also pushed into ValueData through
		// setLineDirection.
		this.lineDirection2 = ValueDataSaleInvoice.toLineDirection(getMidContext().getEnv(),
				billingDocumentType.getDocumentCategory()); // 过账类型
		this.setLineDirection(lineDirection2);
	}

	public Long getAccountProcedureID() {
		return accountProcedureID;
	}

	public Long getCashAccountProcedureID() {
		return this.cashAccountProcedureID;
	}

	public Long getAdjustAccountProcedureID() {
		return adjustAccountProcedureID;
	}

	public int getSITransactionDirection1() {
		return lineDirection2;
	}

	/**
	 * Gives the same 1 or -1 as getSITransactionDirection1, as a BigDecimal.
	 */
	public BigDecimal getSITransactionDirectionB() {
		return new BigDecimal(lineDirection2);
	}

	/**
	 * True when negativePost is anything but "_", compared case-insensitively.
	 */
	private boolean loadReversalReason() {
		return !this.negativePost.equalsIgnoreCase("_");
	}

	public ESD_SaleBillingDtl getSalesInvoiceDtl() {
		return salesInvoiceDtl;
	}

	public Long getMaterialAccountAssGroupID() throws Throwable {
		if (materialAccAssGroupID <= 0) {
			loadMaterialAccAssGroupID();
		}
		return materialAccAssGroupID;
	}

	/**
	 * Takes the group from the invoice detail first. If that is not positive, it reads the
	 * material's sales data for this sale organization and distribution channel. If both are
	 * non-positive, it reports an error naming the sales area and material. The result is then
	 * stored in the field.
	 */
	private void loadMaterialAccAssGroupID() throws Throwable {
		Long materialAccAssGroupID = salesInvoiceDtl.getMaterialAccAssGroupID();
		if (materialAccAssGroupID <= 0) {
			materialAccAssGroupID = new SDDefineCommonFunction(getMidContext()).load_EGS_Material_SD(
					salesInvoiceDtl.getMaterialID(), this.getSaleOrganizationID(), this.getDistributionChannelID())
					.getMaterialAccAssGroupID();
		}
		if (materialAccAssGroupID <= 0) {
			new ErrorInfoString(getMidContext()).SaleOrganization(this.getSaleOrganizationID())
					.DistributionChannel(this.getDistributionChannelID())
					.AddMaterial(salesInvoiceDtl.getMaterialID()).AddText("请设置物料科目账户组").Error();
		}
		this.materialAccAssGroupID = materialAccAssGroupID;
	}

	public void setAccountKeyID(Long accountKeyID) {
		this.accountKeyID = accountKeyID;
	}

	public Long getAccountKeyID() {
		return accountKeyID;
	}

	public Long getCashAccountKeyID() {
		return cashAccountKeyID;
	}

	private String getCashAccountUseCode() throws Throwable {
		if (" ".equals(cashAccountUseCode)) {
			loadCashAccountUseCode();
		}
		return cashAccountUseCode;
	}

	/**
	 * A zero cash account key yields "", which also ends the lazy loading because it differs from
	 * the " " marker.
	 */
	private void loadCashAccountUseCode() throws Throwable {
		Long cashAccountKeyID = this.cashAccountKeyID;
		if (cashAccountKeyID == 0) {
			this.cashAccountUseCode = "";
		}
		else {
			this.cashAccountUseCode = EGS_AccountKey.load(getMidContext(), cashAccountKeyID).getUseCode();
		}
	}

	/**
	 * Static form of the direction lookup: it loads the document type and maps its category
	 * through toLineDirection.
	 */
	public static int getTransDirection(RichDocumentContext context, Long documentTypeID) throws Throwable {
		ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(context, documentTypeID);
		String docSort = billingDocumentType.getDocumentCategory();
		return toLineDirection(context.getEnv(), docSort);
	}

	/**
	 * True only for document categories P and O, compared case-insensitively.
	 */
	public static boolean isAfterVoice(RichDocumentContext context, Long documentTypeID) throws Throwable {
		ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(context, documentTypeID);
		if (billingDocumentType.getDocumentCategory().equalsIgnoreCase("P")
				|| billingDocumentType.getDocumentCategory().equalsIgnoreCase("O")) {
			return true;
		}
		return false;
	}

	/**
	 * Categories M, P, S, 5 and U give 1; N, O and 6 give -1; any other category goes to
	 * MessageFacade.throwException with the category as a parameter. For example, "p" gives 1
	 * because the comparison ignores case.
	 */
	private static int toLineDirection(Env _context, String docSort) {
		if (docSort.equalsIgnoreCase("M") || 
				docSort.equalsIgnoreCase("P") || 
				docSort.equalsIgnoreCase("S") || 
				docSort.equalsIgnoreCase("5") || 
				docSort.equalsIgnoreCase("U")) {
			return 1;
		}
		else if (docSort.equalsIgnoreCase("N") || 
				docSort.equalsIgnoreCase("O") || 
				docSort.equalsIgnoreCase("6")) {
			return -1;
		}
		else {
			MessageFacade.throwException("VALUEDATASALEINVOICE001",docSort);
		}
		return 0;
	}

	private boolean isReverseDtl = false;

	public boolean getIsReverseDtl() {
		return isReverseDtl;
	}

	public void setIsReverseDtl(boolean isReverseDtl) {
		this.isReverseDtl = isReverseDtl;
	}

	/**
	 * Despite the name, this returns nothing. It raises an account error built from the sales
	 * area, the bean's material account group, the account key and the caller's text.
	 */
	public void getAccountError(String text) throws Throwable {
		new ErrorInfoString(getMidContext()).SaleOrganization(this.getSaleOrganizationID())
				.DistributionChannel(this.getDistributionChannelID())
				.MaterialAccountAssGroup(this.getBeanDict("SD_MaterialAccAssGroup"))
				.AccountKey(this.getAccountKeyID()).AddText(text).Error();
	}

	/**
	 * 通过交货校验是否做应计项凭证(销售订单中的设置)
	 */
	public static boolean isOutVoice(RichDocumentContext context, Long saleOrderDtlID) throws Throwable {
		if (saleOrderDtlID <= 0) {
			return true;
		}
		ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(context, saleOrderDtlID);
		// 找到顶层物料BOM对应的销售订单明细,以顶层物料的明细为主
		Long highLevelItem = getHighestLevelItemBOMStructures(context, saleOrderDtl);
		// Reloads only when the top BOM item is a different line from the one passed in.
		if (!highLevelItem.equals(saleOrderDtlID)) {
			saleOrderDtl = ESD_SaleOrderDtl.load(context, highLevelItem);
		}

		String relevantForBilling = saleOrderDtl.getRelevantForBilling();
		String billingStatus1 = EBillingRelevantType.getBillingStatus4OutboundDelivery(context.getEnv(),
				relevantForBilling);
		String billingStatus2 = EBillingRelevantType.getBillingStatus4OutboundDelivery_Inter(context.getEnv(),
				relevantForBilling);
		// Returns false only when both the outbound and the intercompany billing statuses derived
		// from the relevance code are "_".
		if (billingStatus1.equalsIgnoreCase("_") && billingStatus2.equalsIgnoreCase("_")) {
			return false;
		}
		else {
			return true;
		}
	}

	public static Long getHighestLevelItemBOMStructures(RichDocumentContext context, ESD_SaleOrderDtl saleOrderDtl)
			throws Throwable {
		Long highLevelItem = saleOrderDtl.getOID();
		if (saleOrderDtl.getHigherLevelItemBOMStructure() > 0) {
			highLevelItem = getHighestLevelItemBOMStructures(context,
					ESD_SaleOrderDtl.load(context, saleOrderDtl.getHigherLevelItemBOMStructure()));
		}
		return highLevelItem;
	}

	public Long getDistributionChannelID() {
		return distributionChannelID;
	}

	public void setDistributionChannelID(Long distributionChannelID) {
		this.distributionChannelID = distributionChannelID;
	}

	public void setSaleOrganizationID(Long saleOrganizationID) {
		this.saleOrganizationID = saleOrganizationID;
	}

	public Long getSaleOrganizationID() {
		return saleOrganizationID;
	}

	public Long getDivisionID() {
		return divisionID;
	}

	public void setDivisionID(Long divisionID) {
		this.divisionID = divisionID;
	}

	/**
	 * Finds the first sale organization whose internal customer is the given ID, then reads its
	 * company code. It returns 0 when no sale organization matches.
	 */
	public Long getCompanyCodeID(Long internalCustomerID) throws Throwable {
		BK_SaleOrganization saleOrganizationLoader = BK_SaleOrganization.loader(getMidContext())
				.InternalCustomerID(internalCustomerID).loadFirst();
		if (saleOrganizationLoader == null) {
			return 0L;
		}
		Long saleOrganizationID = saleOrganizationLoader.getOID();
		return BK_SaleOrganization.load(getMidContext(), saleOrganizationID).getCompanyCodeID();
	}

	/**
	 * Looks up the vendor record assigned to the plant. When none exists, it raises a message
	 * carrying the plant code.
	 */
	public Long getInnerVendor(Long plantID) throws Throwable {
		BK_Vendor vendor = BK_Vendor.loader(getMidContext()).PlantID(plantID).load();
		if (vendor == null) {
			MessageFacade.throwException("VALUEDATASALEINVOICE002",BK_Plant.load(getMidContext(), plantID).getCode());
		}
		return vendor.getOID();
	}

	public Long getCustomerAccountAssgtgroupID() throws Throwable {
		if (customerAccountAssgtgroupID != null) {
			return customerAccountAssgtgroupID;
		}
		else {
			loadCustomerAccountAssgtgroupID();
		}
		return customerAccountAssgtgroupID;
	}

	public void setCustomAccountAssgtGroupID(Long customerAccountAssgtgroupID) {
		this.customerAccountAssgtgroupID = customerAccountAssgtgroupID;
	}

	/**
	 * The customer record is keyed by customer, sale organization, distribution channel and
	 * division. A record whose group is non-positive triggers an error through ErrorInfoString
	 * before the value is assigned.
	 */
	private void loadCustomerAccountAssgtgroupID() throws Throwable {
		ESD_Customer_SaleOrgDtl load_ESD_Customer_SaleOrgDtl = new SDDefineCommonFunction(getMidContext())
				.load_ESD_Customer_SaleOrgDtl(this.getCustomerID(), this.getSaleOrganizationID(),
						this.getDistributionChannelID(), this.getDivisionID());
		if (load_ESD_Customer_SaleOrgDtl != null) {
			Long customerAccountAsgGroup = load_ESD_Customer_SaleOrgDtl.getCustomerAccountAsgGroupID();
			if (customerAccountAsgGroup <= 0) {
				new ErrorInfoString(getMidContext()).SaleOrganization(this.getSaleOrganizationID())
						.DistributionChannel(this.getDistributionChannelID()).Division(this.getDivisionID())
						.AddText("请设置客户科目账户组").Error();
			}
			customerAccountAssgtgroupID = customerAccountAsgGroup;
		}
	}

	/**
	 * Returns the source sale order line's assessment value, or "_" when there is no source line.
	 */
	public String getMSEG_KZBWS() throws Throwable {
		if (this.srcSaleOrderDtl != null) {
			return this.srcSaleOrderDtl.getAssessment();
		}
		return "_";
	}

	@Override
	public void calMoney() {
	}

	@Override
	public boolean isDetermineCost() {
		return determineCost;
	}

	public void setDetermineCost(boolean isOutBound) {
		this.determineCost = isOutBound;
	}

	public boolean getDetermineCost(){
		return determineCost;
	}

	@Override
	public int getBeanDataType() {
		return beanDataType;
	}

	@Override
	public void setBeanDataType(int dataType) {
		this.beanDataType = dataType;
	}

	/**
	 * Builds a one-line diagnostic text from the line, condition, sales-area and account data,
	 * with fields separated by spaces or tabs.
	 */
	@Override
	public String toString(boolean extend) {
		StringBuilder sb = new StringBuilder(100);
		try {
			sb.append(" 行标识").append("=").append(getBillDtlID());

			sb.append(" 条件标识").append("=").append(getConditionBillDtlID());

			IGError.AddPlantError(getMidContext(), sb, getPlantID(), extend);

			IGError.AddMaterialError(getMidContext(), sb, getMaterialID(), extend);

			if (getConditionTypeID() > 0) {
				EGS_ConditionType conditionType = EGS_ConditionType.load(getMidContext(), getConditionTypeID());
				sb.append(" 条件类型").append("=").append(conditionType.getCode());
			}

			sb.append(" 条件类").append("=").append(getConditionClass());

			sb.append("	条件类别").append("=").append(getConditionCategory());

			sb.append(" 应计项").append("=").append(isAccrualCondition());

			sb.append(" 统计项").append("=").append(isStatisticalCondition());

			sb.append(" 原币金额").append("=").append(getBillMoney());

			sb.append(" 本币金额").append("=").append(getBillMoney_L());

			sb.append("	发票类型").append("=").append(getBeanDict("SD_BillingDocumentType"));

			IGError.AddCustomerError(getMidContext(), sb, getCustomerID(), extend);

			sb.append("	销售组织").append("=").append(getSaleOrganizationID());

			sb.append("	分销渠道").append("=").append(getDistributionChannelID());

			sb.append("	产品部门").append("=").append(getDivisionID());

			sb.append("	科目确定关键字").append("=").append(getAccountKeyID());

			sb.append("	应计项科目确定关键字").append("=").append(getBeanDict("AccrualsAccountKeyID"));

			// This getter can trigger the customer account group lookup and cache it, so printing
			// the bean may load data and raise errors.
			sb.append("	客户科目账户组").append("=").append(getCustomerAccountAssgtgroupID());

			sb.append("	物料科目分配组").append("=").append(getBeanDict("SD_MaterialAccAssGroup"));

			sb.append("	总账科目").append("=").append(getBeanDict("GLAccountID"));

			sb.append("	备抵科目").append("=").append(getBeanDict("BackAccountID"));

			// Likewise, this can load the cash account key and cache its use code.
			sb.append("	现金分配").append("=").append(getCashAccountUseCode());

			sb.append("	反记账").append("=").append(this.negativePost);

			sb.append("	过账方向").append("=").append(lineDirection2);
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return sb.toString();
	}

}
