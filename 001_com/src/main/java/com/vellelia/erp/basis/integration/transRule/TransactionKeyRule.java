/*
 * Finds the ledger account for a transaction key in two steps: it looks up a determination header
 * for the key and chart of accounts, then takes the first detail row that matches the factors the
 * header marks as relevant. Each constructor loads the transaction key and fills some of those
 * factors (valuation class, valuation group code, general modify code, tax code, exchange-rate
 * difference key, reconciliation account), and the rest keep their '_' or 0 defaults. Extra column
 * filters can be added with setExRule. The lookup runs on each getAccountID call, not at
 * construction, so changes made before that call take effect. The direction picks the debit or
 * credit column of the matched row and the posting key, and toString turns the same factors into
 * readable text for error messages.
 */
package com.vellelia.erp.basis.integration.transRule;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.function.ExpendRule;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.Materialinfo_Group;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueMoveType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl_Loader;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;


/**
 * AccountID会在取值时才按已设置的条件查询。
 */
public class TransactionKeyRule implements IIntegrationConst, ITransactionKeyRule, IBeanConst
{
    /**
     * Context for all lookups; its mid context is passed to every loader, and in the ValueData
     * constructor the ValueData object itself fills this role.
     */
    private final EntityContextAction entityContext;

    /**
     * Every constructor throws when this ends up null, so the rest of the class can rely on a
     * loaded key.
     */
    final TransactionKey transKey;

    /**
     * Together with the transaction key, this chart of accounts selects the determination header;
     * it is either given directly or derived from the plant's company code.
     */
    private final Long accountChartID;

    /**
     * Base constructor for callers that know the key's OID; the ID-based public constructors
     * delegate here.
     */
    private TransactionKeyRule(EntityContextAction entityContext, Long TransactionKeyID, Long accountChartID)
            throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.load(entityContext.getMidContext(), TransactionKeyID);

        this.accountChartID = accountChartID;
        // 事务码不存在时报错
        if (this.transKey == null) throw new Exception("未初始完成");
    }

    /**
     * Base constructor for lookup by key code; the five-argument code constructor with an
     * exchange-rate key delegates here.
     */
    private TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, Long accountChartID)
            throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.loader(entityContext.getMidContext()).Code(transKeyCode).loadNotNull();

        this.accountChartID = accountChartID;
        if (this.transKey == null) throw new Exception("未初始完成");
    }

    /**
     * @param direction 借贷方向
     * @param exchRateDifKey 汇率差额码，为空时赋_
     */
    public TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, int direction,
            Long accountChartID, String exchRateDifKey) throws Throwable
    {
        this(entityContext, transKeyCode, accountChartID);
        this.direction = direction;
        // A blank key is stored as '_', the same placeholder the field defaults to, so the
        // exchange-rate filter does not compare against an empty or null value.
        if (StringUtil.isBlankOrNull(exchRateDifKey)) exchRateDifKey = "_";
        this.exchRateDifKey = exchRateDifKey;
    }

    /**
     * @param direction 借贷方向
     */
    public TransactionKeyRule(Long transKeyOID, EntityContextAction entityContext, int direction, Long accountChartID,
            Long reconAccountID) throws Throwable
    {
        this(entityContext, transKeyOID, accountChartID);
        this.direction = direction;
        // The reconciliation account becomes a filter only when the header sets its
        // reconciliation-account flag.
        this.reconAccountID = reconAccountID;
    }

    /**
     * Takes the valuation group code from the plant and the chart of accounts from the plant's
     * company code. A valuationClassID of 0 or less means the class is resolved from material,
     * plant, special stock and batch, which throws when none is found. The argument must not be
     * null because it is unboxed for the comparison.
     */
    public TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, Long valuationClassID,
            Long materialID, Long plantID, Long specialStockID, String batchCode, String generalModifyCode,
            int direction) throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.loader(entityContext.getMidContext()).Code(transKeyCode).loadNotNull();
        this.direction = direction;
        if (transKey == null) throw new Exception("不存在代码为" + transKeyCode + "的事务码，请联系开发人员");

        this.valuationGroupCode = IntegrationFormula.getValuationGroupCode(entityContext.getMidContext(), plantID);
        Long companyCodeID = CommonBasis.getCompanyCodeIDByPlantID(entityContext, plantID);
        this.accountChartID = BK_CompanyCode.load(entityContext.getMidContext(), companyCodeID).getAccountChartID();
        this.setGeneralModifyCode(generalModifyCode);

        // 已给定评估类时直接使用，否则从物料上取
        this.valuationClassID = valuationClassID;
        if (valuationClassID > 0)
        {
            this.valuationClassID = valuationClassID;
        } else
        {
            // The lookup assigns the field itself, so the return value can be dropped; with the
            // flag true, a missing class ends in an exception rather than a 0 result.
            this.resolveValuationClassID(materialID, plantID, specialStockID, batchCode, true);
        }
    }

    /**
     * Returns the class already held when it is positive. Otherwise, for a positive materialID, it
     * requires a non-zero plant, stores the class found for the material, and on a result of 0 or
     * less builds a message naming the material and plant. With throwExcp false these failures
     * return 0, and a materialID of 0 or less returns the current field unchanged.
     */
    private Long resolveValuationClassID(Long materialID, Long plantID, Long specialStockID, String batchCode,
            boolean throwExcp) throws Throwable
    {
        if (valuationClassID > 0) return valuationClassID;
        // 从物料上取
        if (materialID > 0)
        {
            if (plantID.equals(0L)) return this.throwOrReturn("工厂不能为空." + "物料ID为" + materialID, throwExcp, 0L);
            valuationClassID = CommonBasis.getValuationClassIDByMaterial(entityContext.getMidContext(), materialID,
                    plantID, specialStockID, batchCode, throwExcp);

            if (valuationClassID <= 0)
            {
                StringBuilder error = new StringBuilder(100);
                IGError.AddMaterialError(entityContext.getMidContext(), error, materialID);
                IGError.AddPlantError(entityContext.getMidContext(), error, plantID);
                error.append("：没有定义评估类");

                return this.throwOrReturn("物料" + error.toString(), throwExcp, 0L);
            }
        }
        return valuationClassID;
    }

    /**
     * Throws msg as a plain Exception when throwExcp is true, otherwise returns retVal; a null
     * throwExcp would fail on unboxing.
     */
    private Long throwOrReturn(String msg, Boolean throwExcp, Long retVal) throws Exception
    {
        if (throwExcp) throw new Exception(msg);
        return retVal;
    }

    /**
     * Builds the rule from prepared ValueData: chart and plant come from it. For ValueDataMSEG
     * input, the general modify code is derived from the movement type, update flags, special
     * stock type, indicators, value string and the given direction.
     */
    public TransactionKeyRule(ValueData vPara, TransactionKey transKey, int direction) throws Throwable
    {
        this.entityContext = vPara;
        this.transKey = transKey;
        this.accountChartID = vPara.getAccountChartID();
        if (this.transKey == null) throw new Exception("未初始完成");

        if (vPara instanceof ValueDataMSEG)
        {
            ValueDataMSEG vParaMSEG = (ValueDataMSEG) vPara;
            this.generalModifyCode = ValueMoveType.getGeneralModifyCode(entityContext, vParaMSEG.getMoveTypeID(),
                    vParaMSEG.getValueUpdate(), vParaMSEG.getQuantityUpdate(), vParaMSEG.getSpecialStockType(),
                    vParaMSEG.getMovementIndicator(), vParaMSEG.getConsumeIndicator(), vParaMSEG.getValueStringID(),
                    direction);
        }

        this.valuationGroupCode = IntegrationFormula.getValuationGroupCode(entityContext.getMidContext(),
                vPara.getPlantID());

        // 物料组按物料组取评估类，否则取物料的评估类
        IMaterialinfo materialInfo = vPara.getMaterialInfo();
        // A Materialinfo_Group looks the class up via its material group, with the flag passed as
        // true. Any other material info supplies its own class, and with no material info the
        // class stays 0.
        if (materialInfo != null && materialInfo instanceof Materialinfo_Group)
        {
            Long materialGroupID = vPara.getMaterialInfo().getMaterialGroupID();
            valuationClassID = CommonBasis.getValuationClassIDByMaterialGroup(this.entityContext, materialGroupID, true);
        } else if (materialInfo != null)
        {
            valuationClassID = materialInfo.getValuationClassID();
        }

        // Called last, after every factor is set, so the registered rule is already fully filled.
        ExpendRule.setTransactionKeyRule(vPara, this);
    }

    /**
     * @param valuationClassID 评估类
     */
    public TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, Long materialID, Long plantID,
            int direction, Long valuationClassID) throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.loader(entityContext.getMidContext()).Code(transKeyCode).loadNotNull();
        this.direction = direction;
        if (this.transKey == null) throw new Exception("未初始完成");

        this.valuationGroupCode = IntegrationFormula.getValuationGroupCode(entityContext.getMidContext(), plantID);

        Long companyCodeID = CommonBasis.getCompanyCodeIDByPlantID(entityContext, plantID);
        this.accountChartID = BK_CompanyCode.load(entityContext.getMidContext(), companyCodeID).getAccountChartID();

        this.valuationClassID = valuationClassID;
    }

    /**
     * Same as the previous constructor, but it also takes a general modify code; a null or blank
     * code is later treated as '_'.
     */
    public TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, Long valuationClassID,
            Long plantID, int direction, String generalModifyCode) throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.loader(entityContext.getMidContext()).Code(transKeyCode).loadNotNull();
        this.direction = direction;
        if (this.transKey == null) throw new Exception("未初始完成");
        this.valuationClassID = valuationClassID;

        this.valuationGroupCode = IntegrationFormula.getValuationGroupCode(entityContext.getMidContext(), plantID);

        Long companyCodeID = CommonBasis.getCompanyCodeIDByPlantID(entityContext, plantID);
        this.accountChartID = BK_CompanyCode.load(entityContext.getMidContext(), companyCodeID).getAccountChartID();

        this.setGeneralModifyCode(generalModifyCode);
    }

    /**
     * @param direction 借贷方向
     * @param taxCodeID
     */
    public TransactionKeyRule(EntityContextAction entityContext, String transKeyCode, Long accountChartID,
            Long taxCodeID, int direction) throws Throwable
    {
        this.entityContext = entityContext;
        this.transKey = TransactionKey.loader(entityContext.getMidContext()).Code(transKeyCode).loadNotNull();
        this.direction = direction;
        if (this.transKey == null) throw new Exception("未初始完成");
        this.accountChartID = accountChartID;
        this.taxCodeID = taxCodeID;
    }

    /**
     * Same as the previous one, but it loads the key by OID through the private base constructor.
     */
    public TransactionKeyRule(EntityContextAction entityContext, Long transKeyID, Long accountChartID, Long taxCodeID,
            int direction) throws Throwable
    {
        this(entityContext, transKeyID, accountChartID);
        this.direction = direction;

        if (transKey == null) throw new Exception("未初始完成");
        this.taxCodeID = taxCodeID;
    }

    @Override
    public Long getTransKeyID() throws Throwable
    {
        return transKey.getOID();
    }

    public TransactionKey getTransKey() throws Throwable
    {
        return transKey;
    }

    @Override
    public String getPostMethod() throws Throwable
    {
        // Returns an empty string instead of null when there is no key.
        if (this.getTransKey() != null) return this.getTransKey().getPostMethod();
        return "";
    }

    @Override
    public String getTransKeyCode() throws Throwable
    {
        return this.getTransKey().getCode();
    }

    private String getMenuName() throws Throwable
    {
        return "";
    }

    /** 借贷方向 1为借方，-1为贷方 */
    private int direction;

    /**
     * Both getAccountID and getPostingKeyID read the direction on demand, so a later change
     * affects them. A general modify code already derived from the constructor's direction is not
     * recomputed.
     */
    @Override
    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    @Override
    public int getDirection()
    {
        return direction;
    }

    /** 评估分组码 */
    private String valuationGroupCode = "_";

    /** 设置业务子码 */
    private void setGeneralModifyCode(String generalModifyCode)
    {
        this.generalModifyCode = generalModifyCode;

    }

    /**
     * Maps null or blank to '_' so the detail filter and the description use the same placeholder;
     * setGeneralModifyCode may store null.
     */
    private String getGeneralModifyCodeOrDefault()
    {
        if (StringUtil.isBlankOrNull(generalModifyCode)) return "_";
        return generalModifyCode;
    }

    /** 业务子码 */
    private String generalModifyCode = "_";

    /** 评估类 */
    private Long valuationClassID = 0L;

    /**
     * Field initializers run before any constructor body, so a factor a constructor does not set
     * is filtered on these defaults. A tax code of 0 prints as null in toString.
     */
    private Long taxCodeID = 0L;

    /**
     * Used as a filter only when the header flags reason codes; toString prints the raw ID.
     */
    private Long reasonCodeID = 0L; // 原因码

    /**
     * The default '_' matches the placeholder the constructor stores for a blank key.
     */
    private String exchRateDifKey = "_"; // 汇率差额码

    /**
     * 对账科目
     */
    private Long reconAccountID = 0L;

    /** 另外的查询参数 */
    private HashMapKeyIgnoreCase<Long> exRuleValues = new HashMapKeyIgnoreCase<Long>();

    /**
     * Holds the column name for each rule key, written together with exRuleValues by setExRule.
     */
    private HashMapKeyIgnoreCase<String> exRuleColumns = new HashMapKeyIgnoreCase<String>();

    @Override
    public void setExRule(String ruleKey, Long ruleValue, String ruleColumn)
    {
        // Both maps are written under the same key so applyExRules can pair each column with its
        // value.
        this.exRuleValues.put(ruleKey, ruleValue);
        this.exRuleColumns.put(ruleKey, ruleColumn);
    }

    /**
     * Adds one column-equals-value condition per stored key by walking the column map and fetching
     * the matching value; with no extra rules the loader is left unchanged.
     */
    private void applyExRules(EGS_TransactionKeyAccountDtl_Loader accountDtlLoader) throws Throwable
    {
        if (exRuleValues != null && exRuleValues.size() > 0)
        {
            for (KeyIngoreCase key : exRuleColumns.keySet())
            {
                Long val = exRuleValues.get(key);
                accountDtlLoader.addMetaColumnValue(exRuleColumns.get(key), val);
            }
        }
    }

    /**
     * @return AccountID 返回科目，没有找到返回0
     **/
    @Override
    public Long getAccountID() throws Throwable
    {
        return getAccountID(true);
    }

    /**
     * Turns a 0 result into an exception whose text is the prefix plus toString's list of the
     * factors used, which shows the combination that has no account.
     */
    @Override
    public Long getAccountIDNotNull(String errorPrefix) throws Throwable
    {
        Long accountID = getAccountID();
        if (accountID == 0L)
        {
            throw new Exception(errorPrefix + " 请设置科目" + this.toString());
        }
        return accountID;
    }

    /**
     * Reads every factor at call time. Only factors whose header flag is non-zero become
     * conditions, together with the extra rules and the header OID, and the first matching detail
     * row wins. Example: with flags for valuation class and general modify code, class 5 and a
     * null modify code, the filter is ValuationClassID=5 and GeneralModifyCode='_'.
     */
    @Override
    public Long getAccountID(boolean throwExcp) throws Throwable
    {
        Long accountID = 0L;

        Long accountChartID = this.accountChartID;

        EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(entityContext.getMidContext())
                .TransactionKeyID(getTransKeyID()).AccountChartID(accountChartID).load();
        // With no header for this key and chart, no account is configured, and the method reports
        // 0 rather than an error.
        if (head == null) return accountID;

        EGS_TransactionKeyAccountDtl_Loader dtlLoader = EGS_TransactionKeyAccountDtl.loader(entityContext
                .getMidContext());

        if (head.getIsValuationClassIndictor() != 0) dtlLoader.ValuationClassID(this.valuationClassID);
        if (head.getIsValuationGroupCodeIndictor() != 0) dtlLoader.ValuationGroupCode(this.valuationGroupCode);
        if (head.getIsGeneralModifiesIndictor() != 0) dtlLoader.GeneralModifyCode(this.getGeneralModifyCodeOrDefault());
        if (head.getIsTaxCodeIndictor() != 0) dtlLoader.TaxCodeID(this.taxCodeID);
        if (head.getIsReasonCodeIndictor() != 0) dtlLoader.ReasonCodeID(this.reasonCodeID);
        if (head.getIsExchRateDifIndictor() != 0) dtlLoader.ExchRateDifferenceKey(this.exchRateDifKey);
        if (head.getIsReconAccount() != 0) dtlLoader.ReconAccountID(this.reconAccountID);

        applyExRules(dtlLoader);

        // Limits the details to this header, so rows belonging to other keys or charts cannot
        // match.
        dtlLoader.SOID(head.getOID());
        // If several rows match, only the first one returned is used; if none is found, the result
        // stays 0.
        EGS_TransactionKeyAccountDtl dtl = dtlLoader.loadFirst();

        if (dtl != null)
        {

            if (head.getIsDCIndictor() != 0)
            {
                // Only a direction of exactly 1 reads the debit account; -1, 0 or any other value
                // reads the credit account.
                if (TypeConvertor.toInteger(this.getDirection()) == 1)
                {
                    accountID = dtl.getDebitAccountID();
                } else
                {
                    accountID = dtl.getCreditAccountID();
                }
            } else
            { // 如果不区分借贷，都按借方帐户取
                accountID = dtl.getDebitAccountID();
            }
        }

        return accountID;
    }

    @Override
    public Long getPostingKeyID() throws Throwable
    {
        // The flag is true only for direction 1, so every other direction asks for the credit-side
        // posting key.
        return AccountDeterminateProcess.getPostingKeyID_TransKey(entityContext, this.getTransKeyID(),
                this.getDirection() == 1);
    }

    @Override
    public String toString()
    {
        // Repeats the header lookup to list the key and its active factors for error text. Any
        // failure is printed and caught, and the text built so far is returned.
        StringBuilder error = new StringBuilder(100);
        try
        {
            String result = null;
            error.append("在菜单:" + getMenuName());
            error.append(" 事务码:" + getTransKeyCode());

            Long accountChartID = this.accountChartID;

            EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(entityContext.getMidContext())
                    .TransactionKeyID(transKey.getOID()).AccountChartID(accountChartID).load();

            if (head != null)
            {

                // Unlike getAccountID, which tests for non-zero, this shows the direction only
                // when the flag equals 1, and only for directions 1 and -1.
                if (head.getIsDCIndictor() == 1)
                {
                    if (this.getDirection() == 1)
                    {
                        error.append(",借贷方向:借");
                    } else if (this.getDirection() == -1)
                    {
                        error.append(",借贷方向:贷");
                    }
                }
                if (head.getIsValuationClassIndictor() != 0)
                {
                    // A class of 0 or less prints as '_'.
                    if (this.valuationClassID > 0)
                    {
                        result = EGS_ValuationClass.load(entityContext.getMidContext(), this.valuationClassID)
                                .getName();
                    } else
                    {
                        result = "_";
                    }
                    error.append(",评估类:" + result);
                }
                if (head.getIsValuationGroupCodeIndictor() != 0)
                {
                    error.append(",评估分组码:" + this.valuationGroupCode);
                }
                if (head.getIsGeneralModifiesIndictor() != 0)
                {
                    error.append(",业务子码:" + this.getGeneralModifyCodeOrDefault());
                }
                if (head.getIsTaxCodeIndictor() != 0)
                {
                    result = null;
                    // A tax code of 0 or less prints as null.
                    if (taxCodeID > 0)
                    {
                        result = this.taxCodeID > 0 ? EGS_TaxCode.load(entityContext.getMidContext(), taxCodeID)
                                .getCode() : null;
                    }
                    error.append(",税码:" + result);
                }

                if (head.getIsReasonCodeIndictor() != 0)
                {
                    error.append(",原因码:" + this.reasonCodeID);
                }
                if (head.getIsExchRateDifIndictor() != 0)
                {
                    error.append(",汇率差额码:" + this.exchRateDifKey);
                }
                if (head.getIsReconAccount() != 0)
                {
                    error.append(",统驭科目:" + this.reconAccountID);
                }

                if (exRuleValues != null && exRuleValues.size() > 0)
                {
                    // Each extra-rule key is first looked up as an influencing-factor code, and if
                    // one is found its dictionary form key replaces the rule key. The value is
                    // printed as the dictionary entry's Code under the form caption, and keys with
                    // no matching form are left out.
                    for (KeyIngoreCase key : exRuleValues.keySet())
                    {
                        String dicKey = key.toString();
                        EGS_IGInfluencingFactor igInfluencingFactor = EGS_IGInfluencingFactor.loader(entityContext.getMidContext())
                                .Code(dicKey).load();
                        if(igInfluencingFactor!=null){
                            dicKey = igInfluencingFactor.getDictFormKey();
                        }
                        MetaForm html = entityContext.getMidContext().getMetaFactory().getMetaForm(dicKey);
                        if (html != null)
                        {
                            Long val = exRuleValues.get(key);
                            String code = TypeConvertor.toString((new DictionaryFunction(entityContext.getMidContext()))
                                    .getDicProp(dicKey, val, "Code"));
                            error.append("," + html.getCaption() + ":" + code);
                        }
                    }
                }
            } else
            {
                error.append(",末定义记账规则");
            }
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        return error.toString();
    }
}
