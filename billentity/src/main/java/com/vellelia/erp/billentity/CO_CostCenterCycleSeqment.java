/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * CO_CostCenterCycleSeqment(CO_CostCenterCycleSeqment)<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterCycleSeqment extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses an instance comes
     * from parseDocument or load.
     */
    protected CO_CostCenterCycleSeqment() {}

    /**
     * parseDocument accepts a document only when its form's source key equals this value.
     */
    public static final String CO_CostCenterCycleSeqment = "CO_CostCenterCycleSeqment";
    /**
     * Each of these column keys is read by the getter of the same name. Only the kind of value_
     * accessor differs among them.
     */
    public static final String AllocationStruID = "AllocationStruID";
    public static final String AssessCostElementID = "AssessCostElementID";
    public static final String Code = "Code";
    public static final String CycleID = "CycleID";
    public static final String ID = "ID";
    public static final String IsActVals = "IsActVals";
    public static final String IsToPPOrder = "IsToPPOrder";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderGroupID = "OrderGroupID";
    /**
     * The From and To keys come in pairs here and for the Rec and Send fields below. Each key is
     * read on its own, and nothing in this class compares the two ends of a pair.
     */
    public static final String OrderIDFrom = "OrderIDFrom";
    public static final String OrderIDTo = "OrderIDTo";
    public static final String RecActivityTypeGroupID = "RecActivityTypeGroupID";
    public static final String RecActivityTypeIDFrom = "RecActivityTypeIDFrom";
    public static final String RecActivityTypeIDTo = "RecActivityTypeIDTo";
    public static final String RecCostCenterGroupID = "RecCostCenterGroupID";
    public static final String RecCostCenterIDFrom = "RecCostCenterIDFrom";
    public static final String RecCostCenterIDTo = "RecCostCenterIDTo";
    public static final String RecCostElementGroupID = "RecCostElementGroupID";
    public static final String RecCostElementIDFrom = "RecCostElementIDFrom";
    public static final String RecCostElementIDTo = "RecCostElementIDTo";
    public static final String RecCurrencyID = "RecCurrencyID";
    public static final String RecStasKeyGroupID = "RecStasKeyGroupID";
    public static final String RecStasKeyIDFrom = "RecStasKeyIDFrom";
    public static final String RecStasKeyIDTo = "RecStasKeyIDTo";
    public static final String RecVersionID = "RecVersionID";
    public static final String ReceiverRule = "ReceiverRule";
    public static final String SendCostCenterGroupID = "SendCostCenterGroupID";
    public static final String SendCostCenterIDFrom = "SendCostCenterIDFrom";
    public static final String SendCostCenterIDTo = "SendCostCenterIDTo";
    public static final String SendCostElementGroupID = "SendCostElementGroupID";
    public static final String SendCostElementIDFrom = "SendCostElementIDFrom";
    public static final String SendCostElementIDTo = "SendCostElementIDTo";
    public static final String SendCurrencyID = "SendCurrencyID";
    /**
     * SendPercent is the only column read as BigDecimal. ReceiverRule, SendRule and the Is flags
     * are read as int, and the Type-like keys as String.
     */
    public static final String SendPercent = "SendPercent";
    public static final String SendRule = "SendRule";
    public static final String SendVersionID = "SendVersionID";
    public static final String SeqmentType = "SeqmentType";
    public static final String VarPortionType = "VarPortionType";
    /**
     * Holds the cached entities of the receive-factor table, with its pending list, OID map and
     * load flag.
     */
    private List<ECO_CycleSeqment_ReceiveFactor> eco_cycleSeqment_ReceiveFactors;
    private List<ECO_CycleSeqment_ReceiveFactor> eco_cycleSeqment_ReceiveFactor_tmp;
    private Map<Long, ECO_CycleSeqment_ReceiveFactor> eco_cycleSeqment_ReceiveFactorMap;
    private boolean eco_cycleSeqment_ReceiveFactor_init;
    /**
     * Holds the receive-rule table's cache, kept apart from the other two tables.
     */
    private List<ECO_CycleSeqment_ReceiveRule> eco_cycleSeqment_ReceiveRules;
    private List<ECO_CycleSeqment_ReceiveRule> eco_cycleSeqment_ReceiveRule_tmp;
    private Map<Long, ECO_CycleSeqment_ReceiveRule> eco_cycleSeqment_ReceiveRuleMap;
    private boolean eco_cycleSeqment_ReceiveRule_init;
    /**
     * Holds the send-rule table's cache. Each table loads independently, on the first call that
     * needs it.
     */
    private List<ECO_CycleSeqment_SendRule> eco_cycleSeqment_SendRules;
    private List<ECO_CycleSeqment_SendRule> eco_cycleSeqment_SendRule_tmp;
    private Map<Long, ECO_CycleSeqment_SendRule> eco_cycleSeqment_SendRuleMap;
    private boolean eco_cycleSeqment_SendRule_init;
    
    /**
     * Loads the receive-factor rows once, creating the map fresh just before calling
     * getTableEntities.
     */
    public void initECO_CycleSeqment_ReceiveFactors() throws Throwable {
        if (eco_cycleSeqment_ReceiveFactor_init) {
            return;
        }
        eco_cycleSeqment_ReceiveFactorMap = new HashMap<>();
        eco_cycleSeqment_ReceiveFactors = ECO_CycleSeqment_ReceiveFactor.getTableEntities(this.document.getContext(), this, ECO_CycleSeqment_ReceiveFactor.ECO_CycleSeqment_ReceiveFactor, ECO_CycleSeqment_ReceiveFactor.class, eco_cycleSeqment_ReceiveFactorMap);
        // The flag is set only after the load returns, so a failed load is tried again on the next
        // call.
        eco_cycleSeqment_ReceiveFactor_init = true;
    }
    
    /**
     * Loads the receive-rule rows once. Later calls return without touching the cache.
     */
    public void initECO_CycleSeqment_ReceiveRules() throws Throwable {
        if (eco_cycleSeqment_ReceiveRule_init) {
            return;
        }
        eco_cycleSeqment_ReceiveRuleMap = new HashMap<>();
        eco_cycleSeqment_ReceiveRules = ECO_CycleSeqment_ReceiveRule.getTableEntities(this.document.getContext(), this, ECO_CycleSeqment_ReceiveRule.ECO_CycleSeqment_ReceiveRule, ECO_CycleSeqment_ReceiveRule.class, eco_cycleSeqment_ReceiveRuleMap);
        eco_cycleSeqment_ReceiveRule_init = true;
    }
    
    /**
     * Loads the send-rule rows once. Later calls return without touching the cache.
     */
    public void initECO_CycleSeqment_SendRules() throws Throwable {
        if (eco_cycleSeqment_SendRule_init) {
            return;
        }
        eco_cycleSeqment_SendRuleMap = new HashMap<>();
        eco_cycleSeqment_SendRules = ECO_CycleSeqment_SendRule.getTableEntities(this.document.getContext(), this, ECO_CycleSeqment_SendRule.ECO_CycleSeqment_SendRule, ECO_CycleSeqment_SendRule.class, eco_cycleSeqment_SendRuleMap);
        eco_cycleSeqment_SendRule_init = true;
    }
    
    /**
     * A form with another source key throws RuntimeException. A null source key throws
     * NullPointerException from equals.
     */
    public static CO_CostCenterCycleSeqment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostCenterCycleSeqment)) {
            throw new RuntimeException("数据对象不是CO_CostCenterCycleSeqment(CO_CostCenterCycleSeqment)的数据对象,无法生成CO_CostCenterCycleSeqment(CO_CostCenterCycleSeqment)实体.");
        }
        CO_CostCenterCycleSeqment result = new CO_CostCenterCycleSeqment();
        result.document = doc;
        return result;
    }
    
    /**
     * Checks all three tables in turn. A call made for any one table also trims the pending
     * entries of the other two.
     */
    private void deleteALLTmp() {
        if (eco_cycleSeqment_ReceiveFactors != null && eco_cycleSeqment_ReceiveFactor_tmp != null && eco_cycleSeqment_ReceiveFactor_tmp.size() > 0) {
            eco_cycleSeqment_ReceiveFactors.removeAll(eco_cycleSeqment_ReceiveFactor_tmp);
            eco_cycleSeqment_ReceiveFactor_tmp.clear();
            eco_cycleSeqment_ReceiveFactor_tmp = null;
        }
        // Each block runs only when that table's cache exists and its pending list is non-empty,
        // and it nulls the pending list afterwards.
        if (eco_cycleSeqment_ReceiveRules != null && eco_cycleSeqment_ReceiveRule_tmp != null && eco_cycleSeqment_ReceiveRule_tmp.size() > 0) {
            eco_cycleSeqment_ReceiveRules.removeAll(eco_cycleSeqment_ReceiveRule_tmp);
            eco_cycleSeqment_ReceiveRule_tmp.clear();
            eco_cycleSeqment_ReceiveRule_tmp = null;
        }
        if (eco_cycleSeqment_SendRules != null && eco_cycleSeqment_SendRule_tmp != null && eco_cycleSeqment_SendRule_tmp.size() > 0) {
            eco_cycleSeqment_SendRules.removeAll(eco_cycleSeqment_SendRule_tmp);
            eco_cycleSeqment_SendRule_tmp.clear();
            eco_cycleSeqment_SendRule_tmp = null;
        }
    }
    
    /**
     * Trims pending entries, loads if needed and returns a copy, so the caller cannot change the
     * cached list through it.
     */
    public List<ECO_CycleSeqment_ReceiveFactor> eco_cycleSeqment_ReceiveFactors() throws Throwable {
        deleteALLTmp();
        initECO_CycleSeqment_ReceiveFactors();
        return new ArrayList<ECO_CycleSeqment_ReceiveFactor>(eco_cycleSeqment_ReceiveFactors);
    }
    
    /**
     * Same steps as the receive-factor accessor, applied to the receive-rule table.
     */
    public List<ECO_CycleSeqment_ReceiveRule> eco_cycleSeqment_ReceiveRules() throws Throwable {
        deleteALLTmp();
        initECO_CycleSeqment_ReceiveRules();
        return new ArrayList<ECO_CycleSeqment_ReceiveRule>(eco_cycleSeqment_ReceiveRules);
    }
    
    /**
     * Same steps again for the send-rule table. The returned list is a snapshot that does not
     * follow later additions.
     */
    public List<ECO_CycleSeqment_SendRule> eco_cycleSeqment_SendRules() throws Throwable {
        deleteALLTmp();
        initECO_CycleSeqment_SendRules();
        return new ArrayList<ECO_CycleSeqment_SendRule>(eco_cycleSeqment_SendRules);
    }
    
    /**
     * Header values are read from the bound document on each call, with no caching in this class.
     */
    public Long getAllocationStruID() throws Throwable {
        return value_Long(AllocationStruID);
    }
    
    public Long getAssessCostElementID() throws Throwable {
        return value_Long(AssessCostElementID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCycleID() throws Throwable {
        return value_Long(CycleID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Returns the column as an int through value_Int, like getIsToPPOrder below.
     */
    public int getIsActVals() throws Throwable {
        return value_Int(IsActVals);
    }
    
    public int getIsToPPOrder() throws Throwable {
        return value_Int(IsToPPOrder);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderGroupID() throws Throwable {
        return value_Long(OrderGroupID);
    }
    
    public Long getOrderIDFrom() throws Throwable {
        return value_Long(OrderIDFrom);
    }
    
    public Long getOrderIDTo() throws Throwable {
        return value_Long(OrderIDTo);
    }
    
    public Long getRecActivityTypeGroupID() throws Throwable {
        return value_Long(RecActivityTypeGroupID);
    }
    
    public Long getRecActivityTypeIDFrom() throws Throwable {
        return value_Long(RecActivityTypeIDFrom);
    }
    
    public Long getRecActivityTypeIDTo() throws Throwable {
        return value_Long(RecActivityTypeIDTo);
    }
    
    public Long getRecCostCenterGroupID() throws Throwable {
        return value_Long(RecCostCenterGroupID);
    }
    
    public Long getRecCostCenterIDFrom() throws Throwable {
        return value_Long(RecCostCenterIDFrom);
    }
    
    public Long getRecCostCenterIDTo() throws Throwable {
        return value_Long(RecCostCenterIDTo);
    }
    
    public Long getRecCostElementGroupID() throws Throwable {
        return value_Long(RecCostElementGroupID);
    }
    
    public Long getRecCostElementIDFrom() throws Throwable {
        return value_Long(RecCostElementIDFrom);
    }
    
    public Long getRecCostElementIDTo() throws Throwable {
        return value_Long(RecCostElementIDTo);
    }
    
    public Long getRecCurrencyID() throws Throwable {
        return value_Long(RecCurrencyID);
    }
    
    public Long getRecStasKeyGroupID() throws Throwable {
        return value_Long(RecStasKeyGroupID);
    }
    
    public Long getRecStasKeyIDFrom() throws Throwable {
        return value_Long(RecStasKeyIDFrom);
    }
    
    public Long getRecStasKeyIDTo() throws Throwable {
        return value_Long(RecStasKeyIDTo);
    }
    
    public Long getRecVersionID() throws Throwable {
        return value_Long(RecVersionID);
    }
    
    /**
     * Read as an int, unlike most other header fields here, which are Long IDs.
     */
    public int getReceiverRule() throws Throwable {
        return value_Int(ReceiverRule);
    }
    
    public Long getSendCostCenterGroupID() throws Throwable {
        return value_Long(SendCostCenterGroupID);
    }
    
    public Long getSendCostCenterIDFrom() throws Throwable {
        return value_Long(SendCostCenterIDFrom);
    }
    
    public Long getSendCostCenterIDTo() throws Throwable {
        return value_Long(SendCostCenterIDTo);
    }
    
    public Long getSendCostElementGroupID() throws Throwable {
        return value_Long(SendCostElementGroupID);
    }
    
    public Long getSendCostElementIDFrom() throws Throwable {
        return value_Long(SendCostElementIDFrom);
    }
    
    public Long getSendCostElementIDTo() throws Throwable {
        return value_Long(SendCostElementIDTo);
    }
    
    public Long getSendCurrencyID() throws Throwable {
        return value_Long(SendCurrencyID);
    }
    
    /**
     * The only decimal field. The value is returned as value_BigDecimal gives it, with no scaling
     * here.
     */
    public BigDecimal getSendPercent() throws Throwable {
        return value_BigDecimal(SendPercent);
    }
    
    /**
     * Read as an int through value_Int, like getReceiverRule.
     */
    public int getSendRule() throws Throwable {
        return value_Int(SendRule);
    }
    
    public Long getSendVersionID() throws Throwable {
        return value_Long(SendVersionID);
    }
    
    /**
     * Read as a String, like getVarPortionType below.
     */
    public String getSeqmentType() throws Throwable {
        return value_String(SeqmentType);
    }
    
    public String getVarPortionType() throws Throwable {
        return value_String(VarPortionType);
    }
    
    /**
     * Returns the live cached list for the class that matches by identity. Any other class,
     * including a subclass, throws RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CycleSeqment_ReceiveFactor.class) {
            initECO_CycleSeqment_ReceiveFactors();
            return (List<T>)eco_cycleSeqment_ReceiveFactors;
        }
        if (tableEntityClass == ECO_CycleSeqment_ReceiveRule.class) {
            initECO_CycleSeqment_ReceiveRules();
            return (List<T>)eco_cycleSeqment_ReceiveRules;
        }
        if (tableEntityClass == ECO_CycleSeqment_SendRule.class) {
            initECO_CycleSeqment_SendRules();
            return (List<T>)eco_cycleSeqment_SendRules;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CycleSeqment_ReceiveFactor.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_CycleSeqment_ReceiveRule.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_CycleSeqment_SendRule.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CycleSeqment_ReceiveFactor) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_CycleSeqment_ReceiveRule) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_CycleSeqment_SendRule) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The three classes are listed in the same order as the branches in tableEntities, in a list
     * sized for three.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_CycleSeqment_ReceiveFactor.class);
        result.add((Class<T>)ECO_CycleSeqment_ReceiveRule.class);
        result.add((Class<T>)ECO_CycleSeqment_SendRule.class);
        return result;
    }
    
    /**
     * Builds a CO_CostCenterCycleSeqment_Loader on context and returns what its load gives back
     * for primaryValue.
     */
    public static CO_CostCenterCycleSeqment load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_CostCenterCycleSeqment_Loader(context).load(primaryValue);
    }
    
}
