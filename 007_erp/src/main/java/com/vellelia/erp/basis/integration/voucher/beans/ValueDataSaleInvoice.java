/*
 * Holds the valuation data for one sales billing detail line and resolves the inputs that account
 * determination needs when posting. The constructor keeps the billing line and loads its source
 * sale order line when one is referenced. Callers then set organization, channel, division and
 * billing document type, and call finishBean to pull the posting flags, account procedures, cash
 * account key and direction from the billing document type. Material and customer account
 * assignment groups, local invoice amounts and the cash key's use code are loaded or computed on
 * first read and cached in fields. Static helpers classify billing document types and sale order
 * lines without needing an instance.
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

    private final ESD_SaleBillingDtl salesInvoiceDtl; // 开票明细

    /**
     * Source sale order line; it is loaded only when the billing line has a positive source ID,
     * and otherwise stays null.
     */
    private ESD_SaleOrderDtl saleOrderDtl;

    private BigDecimal voiceMoney = BigDecimal.ZERO; // 票面金额

    /**
     * Zero means not yet computed; getLocalVoiceMoney fills it from voiceMoney on demand, and the
     * local tax field works the same way.
     */
    private BigDecimal localVoiceMoney = BigDecimal.ZERO; // 本位币票面金额

    private BigDecimal voiceTaxMoney = BigDecimal.ZERO; // 票面税金

    private BigDecimal localVoiceTaxMoney = BigDecimal.ZERO; // 本位币票面税金

    private Long distributionChannelID;

    private Long saleOrganizationID;

    private Long divisionID;

    private Long billingDocumentTypeID;// 开票类型

    /**
     * Stays 0 until finishBean derives it from the document category as 1 or -1.
     */
    private int transDirection = 0; // 借贷方向

    private String negativePost = "";// 开票类型-红字冲销标识

    private Long accountProcedureID = 0L;// 科目确定过程

    private Long cashAccountProcedureID = 0L;

    private Long adjustAccountProcedureID = 0L;

    private Long cashAccountKeyID = 0L; // 开票类型-默认科目确定关键字

    /**
     * A single space marks the use code as not yet loaded; getCashAccountUseCode replaces it on
     * first read.
     */
    private String cashAccountUseCode = " "; // 科目确定关键字使用代码

    /**
     * A value of 0 or below means the group is not yet resolved; getMaterialAccountAssGroupID
     * loads it on demand.
     */
    private Long materialAccountAssGroupID = 0L;// 物料科目分配组

    private Long accountKeyID = 0L; // 科目确定关键字

    private boolean determineCost = false; // 是否确定成本DetermineCost

    private int beanDataType = 0; // 价值对象数据类型

    /**
     * Null means not yet loaded, and it stays null after a load that finds no customer sales-area
     * record.
     */
    private Long customerAccountAssgtgroupID = null; // 客户科目分配组

    private boolean reverseMoveCondition = false; // 判断否是要做反向条件

    private boolean interCompanyInvoice = false; // 是否是内部公司开票

    public ValueDataSaleInvoice(RichDocumentContext midContext, ValueBeans valueBeans, String documentNumber,
            ESD_SaleBillingDtl dtl) throws Throwable {
        super(midContext, valueBeans, documentNumber, dtl.getSOID(), dtl.getOID());
        this.salesInvoiceDtl = dtl;
        if (dtl.getSrcSaleOrderDtlOID() > 0) {
            saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), dtl.getSrcSaleOrderDtlOID());
        }
    }

    public void setReverseMoveCondition(boolean condition) {
        this.reverseMoveCondition = condition;
    }

    /**
     * 判断当前行是否是反向过账行
     * 
     * @return 是:true 非:false
     */
    public boolean isReversalLine() {
        // Returns true exactly when the negative-post flag and reverseMoveCondition differ: a
        // negative-post type without the reverse condition, or a normal type with it.
        if (this.isNegativePost() && this.reverseMoveCondition) {
            return false;
        } else if (!this.isNegativePost() && !this.reverseMoveCondition) {
            return false;
        }
        return true;
    }

    public void setIsInterCompanyInvoice(boolean condition) {
        this.interCompanyInvoice = condition;
    }

    public boolean getIsInterCompanyInvoice() {
        return this.interCompanyInvoice;
    }

    public void setVoiceMoney(BigDecimal money) {
        this.voiceMoney = money;
    }

    public BigDecimal getVoiceMoney() {
        return voiceMoney;
    }

    public BigDecimal getLocalVoiceMoney() throws Throwable {
        // Computed as voiceMoney times the bill exchange rate, rounded to two decimals, and
        // cached; for example, 100.00 at rate 7.1234 gives 712.34. A cached zero is recomputed on
        // every call, while a later setVoiceMoney does not refresh a non-zero cached value.
        if (localVoiceMoney.compareTo(BigDecimal.ZERO) == 0) {
            localVoiceMoney = voiceMoney.multiply(getBillExchangeRate()).setScale(2, RoundingMode);
        }
        return localVoiceMoney;
    }

    public void setVoiceTaxMoney(BigDecimal money) {
        this.voiceTaxMoney = money;
    }

    public BigDecimal getVoiceTaxMoney() {
        return voiceTaxMoney;
    }

    public BigDecimal getLocalVoiceTaxMoney() throws Throwable {
        // Applies the same lazy rule as the local invoice amount, using the tax amount instead.
        if (localVoiceTaxMoney.compareTo(BigDecimal.ZERO) == 0) {
            localVoiceTaxMoney = voiceTaxMoney.multiply(getBillExchangeRate()).setScale(2, RoundingMode);
        }
        return localVoiceTaxMoney;
    }

    public Long getBillingDocumentTypeID() {
        return billingDocumentTypeID;
    }

    public void setBillingDocumentTypeID(Long billingDocumentTypeID) {
        this.billingDocumentTypeID = billingDocumentTypeID;
    }

    /**
     * Must follow setBillingDocumentTypeID: a negative type ID raises an error, otherwise the
     * loaded type supplies the negative-post flag, the cash account key and the three account
     * procedures. Call it before isReversalLine, the procedure and cash-key getters or the
     * direction getters, because they read the fields it fills.
     */
    public void finishBean() throws Throwable {
        if (billingDocumentTypeID < 0) {
            MessageFacade.throwException("VALUEDATASALEINVOICE000");
        }
        ESD_BillingDocumentType doctype = ESD_BillingDocumentType.load(getMidContext(), billingDocumentTypeID);

        negativePost = doctype.getNegativePost();

        cashAccountKeyID = doctype.getAccountKeyID();

        accountProcedureID = doctype.getAccountDeterminationProcedureID();

        cashAccountProcedureID = doctype.getCashAccountProcedureID();
        adjustAccountProcedureID = doctype.getAdjustAccountProcedureID();

        Long voucherTypeID = doctype.getVoucherTypeID();
        // The type's voucher type overrides the inherited one only when it is positive.
        if (voucherTypeID > 0) {
            setVoucherTypeID(voucherTypeID);
        }

        // The direction is kept both in this bean's field and as the inherited line direction, so
        // code that reads getLineDirection sees it as well.
        transDirection = getDirectionByCategory(getMidContext().getEnv(), doctype.getDocumentCategory());
        this.setLineDirection(transDirection);
    }

    public Long getAccountProcedureID() {
        return accountProcedureID;
    }

    public Long getCashAccountProcedureID() {
        return cashAccountProcedureID;
    }

    public Long getAdjustAccountProcedureID() {
        return adjustAccountProcedureID;
    }

    public int getSITransactionDirection1() {
        return transDirection;
    }

    public BigDecimal getSITransactionDirectionB() {
        return new BigDecimal(transDirection);
    }

    private boolean isNegativePost() {
        // Any flag other than "_" counts as negative posting.
        return !negativePost.equalsIgnoreCase("_");
    }

    public ESD_SaleBillingDtl getSalesInvoiceDtl() {
        return salesInvoiceDtl;
    }

    /**
     * @return 查询物料科目分配组
     * @throws Throwable
     */
    public Long getMaterialAccountAssGroupID() throws Throwable {
        // The value is cached once it is positive; a value of 0 or below triggers the load again
        // on every call.
        if (this.materialAccountAssGroupID <= 0) {
            loadMaterialAccAssGroupID();
        }
        return materialAccountAssGroupID;
    }

    /**
     * 销售凭证:物料科目分配组优先取：销售凭证-物料科目分配组，若为空则取：物料主数据
     * 
     * @throws Throwable
     */
    private void loadMaterialAccAssGroupID() throws Throwable {
        Long materialAccountAssGroupID = this.salesInvoiceDtl.getMaterialAccAssGroupID();
        if (materialAccountAssGroupID <= 0) {
            // Needs the sale organization and distribution channel set beforehand, because the
            // material's sales data is looked up by material, organization and channel.
            SDDefineCommonFunction sdCommon = new SDDefineCommonFunction(getMidContext());
            materialAccountAssGroupID = sdCommon.load_EGS_Material_SD(this.salesInvoiceDtl.getMaterialID(),
                    this.getSaleOrganizationID(), this.getDistributionChannelID()).getMaterialAccAssGroupID();
        }
        // When neither the billing line nor the material's sales data gives a positive group, an
        // error naming the organization, channel and material is reported through ErrorInfoString.
        if (materialAccountAssGroupID <= 0) {
            ErrorInfoString error = new ErrorInfoString(this.getMidContext());
            error.SaleOrganization(this.getSaleOrganizationID()).DistributionChannel(this.getDistributionChannelID())
                    .AddMaterial(this.salesInvoiceDtl.getMaterialID()).AddText("请设置物料科目账户组").Error();
        }
        this.materialAccountAssGroupID = materialAccountAssGroupID;
    }

    public void setAccountKeyID(Long accountKeyID) {
        this.accountKeyID = accountKeyID;
    }

    public Long getAccountKeyID() {
        return accountKeyID;
    }

    /**
     * @return 获取开票类型默认科目关键字，映射到现金科目
     */
    public Long getCashAccountKeyID() {
        return cashAccountKeyID;
    }

    /**
     * @return 现金科目确定关键字使用代码
     * @throws Throwable
     */
    private String getCashAccountUseCode() throws Throwable {
        // The use code is loaded once; when there is no cash account key ID, the account key
        // lookup is skipped.
        if (" ".equals(cashAccountUseCode)) {
            loadCashAccountUseCode();
        }
        return cashAccountUseCode;
    }

    private void loadCashAccountUseCode() throws Throwable {
        Long cashAccountKeyID = this.cashAccountKeyID;
        if (cashAccountKeyID == 0) {
            cashAccountUseCode = "";
        } else {
            EGS_AccountKey accountKey = EGS_AccountKey.load(this.getMidContext(), cashAccountKeyID);
            cashAccountUseCode = accountKey.getUseCode();
        }
    }

    /**
     * Loads the billing document type and maps its category through getDirectionByCategory, so an
     * unknown category fails here in the same way as in finishBean.
     */
    public static int getTransDirection(RichDocumentContext context, Long billingDocumentTypeID) throws Throwable {
        ESD_BillingDocumentType doc = ESD_BillingDocumentType.load(context, billingDocumentTypeID);
        String category = doc.getDocumentCategory();
        return getDirectionByCategory(context.getEnv(), category);
    }

    /**
     * 判断是否为后开票
     * 
     * @param context
     * @param billingDocumentTypeID
     * @return 是：true 否：false
     * @throws Throwable
     */
    public static boolean isAfterVoice(RichDocumentContext context, Long billingDocumentTypeID) throws Throwable {
        ESD_BillingDocumentType doc = ESD_BillingDocumentType.load(context, billingDocumentTypeID);
        String category = doc.getDocumentCategory();
        // True only for categories P and O, matched without regard to case; P maps to direction 1
        // and O to -1.
        return category.equalsIgnoreCase("P")
                || category.equalsIgnoreCase("O");
    }

    private static int getDirectionByCategory(Env _context, String category) {
        // Categories M, P, S, 5 and U give 1, and N, O and 6 give -1; any other category raises
        // message VALUEDATASALEINVOICE001 with the category as its parameter. Matching ignores
        // case, so "m" also gives 1.
        if (category.equalsIgnoreCase("M")
                || category.equalsIgnoreCase("P")
                || category.equalsIgnoreCase("S")
                || category.equalsIgnoreCase("5")
                || category.equalsIgnoreCase("U")) {
            return 1;
        } else if (category.equalsIgnoreCase("N")
                || category.equalsIgnoreCase("O")
                || category.equalsIgnoreCase("6")) {
            return -1;
        } else {
            MessageFacade.throwException("VALUEDATASALEINVOICE001", new Object[] { category });
        }
        return 0;
    }

    /**
     * Plain flag kept for callers through setIsReverseDtl; nothing in this class derives it.
     */
    private boolean reverseDtl = false;

    /**
     * 是否为反向明细
     * 
     * @return 是：true 否：false
     */
    public boolean getIsReverseDtl() {
        return reverseDtl;
    }

    public void setIsReverseDtl(boolean reverse) {
        reverseDtl = reverse;
    }

    public void getAccountError(String err) throws Throwable {
        // Reports err through ErrorInfoString together with the sales organization, the channel,
        // the material account group from the bean dictionary and the account key.
        ErrorInfoString error = new ErrorInfoString(this.getMidContext());
        error.SaleOrganization(this.getSaleOrganizationID()).DistributionChannel(this.getDistributionChannelID())
                .MaterialAccountAssGroup(this.getBeanDict("SD_MaterialAccAssGroup"))
                .AccountKey(this.getAccountKeyID()).AddText(err).Error();
    }

    /**
     * 判断销售订单明细是否与外向交货开票相关
     * 
     * @param context
     * @param saleOrderDtlID 销售凭证标识
     * @return 是：true 否：false
     * @throws Throwable
     */
    public static boolean isOutVoice(RichDocumentContext context, Long saleOrderDtlID) throws Throwable {
        // A sale order line ID of 0 or below counts as related to outbound delivery.
        if (saleOrderDtlID <= 0) {
            return true;
        } else {
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(context, saleOrderDtlID);
            // Billing relevance is read from the top item of the BOM structure, not from the
            // sub-item itself.
            Long HLSaleOrderDtlID = getHighestLevelItemBOMStructures(context, saleOrderDtl);
            if (!HLSaleOrderDtlID.equals(saleOrderDtlID)) { // 需要通过最上层
                saleOrderDtl = ESD_SaleOrderDtl.load(context, HLSaleOrderDtlID);
            }
            String relevantForBilling = saleOrderDtl.getRelevantForBilling();
            // The line counts as unrelated only when both the normal and the inter-company
            // outbound-delivery billing status for its relevance type are "_".
            if (EBillingRelevantType.getBillingStatus4OutboundDelivery(context.getEnv(), relevantForBilling)
                    .equalsIgnoreCase("_")
                    && EBillingRelevantType
                            .getBillingStatus4OutboundDelivery_Inter(context.getEnv(), relevantForBilling)
                            .equalsIgnoreCase("_")) {
                return false;
            }
        }
        return true;
    }

    public static Long getHighestLevelItemBOMStructures(RichDocumentContext context,
            ESD_SaleOrderDtl saleOrderDtl) throws Throwable {
        Long oid = saleOrderDtl.getOID();
        // Follows HigherLevelItemBOMStructure upward recursively until it reaches a line without a
        // parent; for example, C under B under top-level A returns A's OID, and a top-level line
        // returns its own OID.
        if (saleOrderDtl.getHigherLevelItemBOMStructure() > 0) {
            oid = getHighestLevelItemBOMStructures(context,
                    ESD_SaleOrderDtl.load(context, saleOrderDtl.getHigherLevelItemBOMStructure()));
        }
        return oid;
    }

    public Long getDistributionChannelID() {
        return distributionChannelID;
    }

    public void setDistributionChannelID(Long distChannelID) {
        this.distributionChannelID = distChannelID;
    }

    public void setSaleOrganizationID(Long salesOrgID) {
        this.saleOrganizationID = salesOrgID;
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

    public Long getCompanyCodeID(Long customerID) throws Throwable {
        // Finds the first sales organization whose internal customer is customerID, and returns 0L
        // when there is none; that organization is then loaded by OID to read its company code.
        BK_SaleOrganization saleOrganization = BK_SaleOrganization.loader(this.getMidContext())
                .InternalCustomerID(customerID).loadFirst();
        if (saleOrganization == null) {
            return 0L;
        }
        Long saleOrganizationID = saleOrganization.getOID();
        BK_SaleOrganization bk_saleOrganization = BK_SaleOrganization.load(this.getMidContext(), saleOrganizationID);
        return bk_saleOrganization.getCompanyCodeID();
    }

    public Long getInnerVendor(Long customerID) throws Throwable {
        // Looks up the vendor whose plant is the given ID; when none exists, message
        // VALUEDATASALEINVOICE002 is raised, quoting the plant's code.
        BK_Vendor vendor = BK_Vendor.loader(this.getMidContext()).PlantID(customerID).load();
        if (vendor == null) {
            BK_Plant plant = BK_Plant.load(this.getMidContext(), customerID);
            MessageFacade.throwException("VALUEDATASALEINVOICE002", new Object[] { plant.getCode() });
        }
        return vendor.getOID();
    }

    /**
     * 获取客户科目分配组，取 ESD_Customer_SaleOrgDtl.CustomerAccountAsgGroupID 值
     * 
     * @return ID
     * @throws Throwable
     */
    public Long getCustomerAccountAssgtgroupID() throws Throwable {
        // Non-null values are cached; a null result causes a fresh load on each call.
        if (customerAccountAssgtgroupID != null) {
            return customerAccountAssgtgroupID;
        }
        loadCustomerAccountAssgtgroup();
        return customerAccountAssgtgroupID;
    }

    public void setCustomAccountAssgtGroupID(Long customerAccGroupID) {
        this.customerAccountAssgtgroupID = customerAccGroupID;
    }

    private void loadCustomerAccountAssgtgroup() throws Throwable {
        SDDefineCommonFunction sdCommon = new SDDefineCommonFunction(this.getMidContext());
        // Needs the customer, sales organization, distribution channel and division set
        // beforehand. A missing record leaves the group null without any error, while a record
        // whose group is 0 or below triggers an ErrorInfoString error.
        ESD_Customer_SaleOrgDtl customer_SaleOrgDtl =
                sdCommon.load_ESD_Customer_SaleOrgDtl(this.getCustomerID(), this.getSaleOrganizationID(),
                        this.getDistributionChannelID(), this.getDivisionID());
        if (customer_SaleOrgDtl != null) {
            Long customerAccountAsgGroupID = customer_SaleOrgDtl.getCustomerAccountAsgGroupID();
            if (customerAccountAsgGroupID <= 0) {
                ErrorInfoString error = new ErrorInfoString(this.getMidContext());
                error.SaleOrganization(this.getSaleOrganizationID()).DistributionChannel(this.getDistributionChannelID())
                        .Division(this.getDivisionID()).AddText("请设置客户科目账户组").Error();
            }
            this.customerAccountAssgtgroupID = customerAccountAsgGroupID;
        }
    }

    public String getMSEG_KZBWS() throws Throwable {
        // Returns the assessment of the source sale order line, or "_" when the billing line has
        // none.
        if (saleOrderDtl != null) {
            return saleOrderDtl.getAssessment();
        }
        return "_";
    }

    @Override
    public void calMoney() {
    }

    public boolean isDetermineCost() {
        return determineCost;
    }

    public void setDetermineCost(boolean determineCost) {
        this.determineCost = determineCost;
    }

    public boolean getDetermineCost() {
        return determineCost;
    }

    public int getBeanDataType() {
        return beanDataType;
    }

    public void setBeanDataType(int beanDataType) {
        this.beanDataType = beanDataType;
    }

    @Override
    public String toString(boolean error) {
        // Builds a diagnostic line for this bean; any Throwable raised during the lookups is
        // logged, and the text built so far is returned. Reading the customer group and the cash
        // use code here may trigger their lazy loads and cache the results.
        StringBuilder sb = new StringBuilder(100);
        try {
            sb.append(" 行标识").append("=").append(getBillDtlID());
            sb.append(" 条件标识").append("=").append(getConditionBillDtlID());
            IGError.AddPlantError(this.getMidContext(), sb, getPlantID(), error);
            IGError.AddMaterialError(this.getMidContext(), sb, getMaterialID(), error);
            if (this.getConditionTypeID() > 0) {
                EGS_ConditionType conditionType =
                        EGS_ConditionType.load(this.getMidContext(), this.getConditionTypeID());
                sb.append(" 条件类型").append("=").append(conditionType.getCode());
            }
            sb.append(" 条件类").append("=").append(this.getConditionClass());
            sb.append("\t条件类别").append("=").append(this.getConditionCategory());
            sb.append(" 应计项").append("=").append(this.isAccrualCondition());
            sb.append(" 统计项").append("=").append(this.isStatisticalCondition());
            sb.append(" 原币金额").append("=").append(this.getBillMoney());
            sb.append(" 本币金额").append("=").append(this.getBillMoney_L());
            sb.append("\t发票类型").append("=").append(this.getBeanDict("SD_BillingDocumentType"));
            IGError.AddCustomerError(this.getMidContext(), sb, getCustomerID(), error);
            sb.append("\t销售组织").append("=").append(getSaleOrganizationID());
            sb.append("\t分销渠道").append("=").append(getDistributionChannelID());
            sb.append("\t产品部门").append("=").append(getDivisionID());
            sb.append("\t科目确定关键字").append("=").append(getAccountKeyID());
            sb.append("\t应计项科目确定关键字").append("=").append(getBeanDict("AccrualsAccountKeyID"));
            sb.append("\t客户科目账户组").append("=").append(getCustomerAccountAssgtgroupID());
            sb.append("\t物料科目分配组").append("=").append(getBeanDict("SD_MaterialAccAssGroup"));
            sb.append("\t总账科目").append("=").append(getBeanDict("GLAccountID"));
            sb.append("\t备抵科目").append("=").append(getBeanDict("BackAccountID"));
            sb.append("\t现金分配").append("=").append(this.getCashAccountUseCode());
            sb.append("\t反记账").append("=").append(negativePost);
            sb.append("\t过账方向").append("=").append(transDirection);
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }
        return sb.toString();
    }

}
