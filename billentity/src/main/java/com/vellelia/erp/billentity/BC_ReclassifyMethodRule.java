/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_ReclassifyMethodRule(BC_ReclassifyMethodRule)<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyMethodRule extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or load, which attach the document every
     * accessor and detail cache depends on.
     */
    protected BC_ReclassifyMethodRule() {}

    /**
     * Form key checked in parseDocument and handed to the loader.
     */
    public static final String BC_ReclassifyMethodRule = "BC_ReclassifyMethodRule";
    /**
     * Header field keys passed to setValue and the value_ readers.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String Centage = "Centage";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ConsFrequencyID = "ConsFrequencyID";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String IsReclassify = "IsReclassify";
    public static final String Name = "Name";
    public static final String PostToPartnerUnit = "PostToPartnerUnit";
    public static final String ReclassifyMethodID = "ReclassifyMethodID";
    public static final String UseCode = "UseCode";
    /**
     * Cached target rows; null until initEBC_RuleTargets loads them or newEBC_RuleTarget starts an
     * empty list.
     */
    private List<EBC_RuleTarget> ebc_ruleTargets;
    /**
     * Entries that deleteALLTmp strips from the target list before any list access or row
     * creation.
     */
    private List<EBC_RuleTarget> ebc_ruleTarget_tmp;
    /**
     * Target entities by row OID, covering the same rows as the list.
     */
    private Map<Long, EBC_RuleTarget> ebc_ruleTargetMap;
    /**
     * True only after the stored target rows were read, so a second init does not reread them and
     * replace entities already handed out.
     */
    private boolean ebc_ruleTarget_init;
    /**
     * Same list, pending list, OID map and load flag, kept for the trigger rows.
     */
    private List<EBC_RuleTrigger> ebc_ruleTriggers;
    private List<EBC_RuleTrigger> ebc_ruleTrigger_tmp;
    private Map<Long, EBC_RuleTrigger> ebc_ruleTriggerMap;
    private boolean ebc_ruleTrigger_init;
    
    /**
     * Loads all target rows of this header once; later calls return at once. A new empty map is
     * passed to getTableEntities together with the context and this header, and the flag is set
     * only after that call returns, so a throwing load leaves the flag false and can be retried.
     */
    public void initEBC_RuleTargets() throws Throwable {
        if (ebc_ruleTarget_init) {
            return;
        }
        ebc_ruleTargetMap = new HashMap<>();
        ebc_ruleTargets = EBC_RuleTarget.getTableEntities(this.document.getContext(), this, EBC_RuleTarget.EBC_RuleTarget, EBC_RuleTarget.class, ebc_ruleTargetMap);
        ebc_ruleTarget_init = true;
    }
    
    /**
     * Loads the trigger rows once, in the same way and with the same retry rule as
     * initEBC_RuleTargets.
     */
    public void initEBC_RuleTriggers() throws Throwable {
        if (ebc_ruleTrigger_init) {
            return;
        }
        ebc_ruleTriggerMap = new HashMap<>();
        ebc_ruleTriggers = EBC_RuleTrigger.getTableEntities(this.document.getContext(), this, EBC_RuleTrigger.EBC_RuleTrigger, EBC_RuleTrigger.class, ebc_ruleTriggerMap);
        ebc_ruleTrigger_init = true;
    }
    
    /**
     * Wraps a document whose form source key is BC_ReclassifyMethodRule and throws for any other
     * form, keeping only a reference to the document.
     */
    public static BC_ReclassifyMethodRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ReclassifyMethodRule)) {
            throw new RuntimeException("数据对象不是BC_ReclassifyMethodRule(BC_ReclassifyMethodRule)的数据对象,无法生成BC_ReclassifyMethodRule(BC_ReclassifyMethodRule)实体.");
        }
        BC_ReclassifyMethodRule result = new BC_ReclassifyMethodRule();
        result.document = doc;
        return result;
    }
    
    /**
     * For each detail type, removes the entries in its pending list from the cached list and then
     * drops the pending list; a branch runs only when both lists exist and the pending list has at
     * least one entry. Every public detail accessor calls this first, so these entries never reach
     * a caller.
     */
    private void deleteALLTmp() {
        if (ebc_ruleTargets != null && ebc_ruleTarget_tmp != null && ebc_ruleTarget_tmp.size() > 0) {
            ebc_ruleTargets.removeAll(ebc_ruleTarget_tmp);
            ebc_ruleTarget_tmp.clear();
            ebc_ruleTarget_tmp = null;
        }
        if (ebc_ruleTriggers != null && ebc_ruleTrigger_tmp != null && ebc_ruleTrigger_tmp.size() > 0) {
            ebc_ruleTriggers.removeAll(ebc_ruleTrigger_tmp);
            ebc_ruleTrigger_tmp.clear();
            ebc_ruleTrigger_tmp = null;
        }
    }
    
    public List<EBC_RuleTarget> ebc_ruleTargets() throws Throwable {
        deleteALLTmp();
        initEBC_RuleTargets();
        // Returns a copy, so a caller that adds or removes items leaves the cache untouched,
        // unlike tableEntities, which hands out the live list.
        return new ArrayList<EBC_RuleTarget>(ebc_ruleTargets);
    }
    
    public EBC_RuleTarget newEBC_RuleTarget() throws Throwable {
        deleteALLTmp();
        // Appends a row to the target table and uses the returned row index to read that row's OID
        // from the same table.
        int rowIndex = document.appendDetail(EBC_RuleTarget.EBC_RuleTarget, runValueChanged);
        DataTable rst = document.get_impl(EBC_RuleTarget.EBC_RuleTarget);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The entity is bound to the table, OID and row index, so its accessors work on exactly
        // the appended row.
        EBC_RuleTarget dtl = new EBC_RuleTarget(this.document.getContext(), this, rst, oid, rowIndex, EBC_RuleTarget.EBC_RuleTarget);
        // When the stored rows were never loaded, the cache is started empty instead of loaded,
        // and the load flag stays false.
        if (!ebc_ruleTarget_init) {
            ebc_ruleTargets = new ArrayList<>();
            ebc_ruleTargetMap = new HashMap<>();
        }
        ebc_ruleTargets.add(dtl);
        // Keyed by the new OID, so later lookups through the map find this same object.
        ebc_ruleTargetMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EBC_RuleTrigger> ebc_ruleTriggers() throws Throwable {
        deleteALLTmp();
        initEBC_RuleTriggers();
        return new ArrayList<EBC_RuleTrigger>(ebc_ruleTriggers);
    }
    
    /**
     * Does for the trigger table what newEBC_RuleTarget does for the target table: append a row,
     * read its OID, bind an entity and cache it in list and map.
     */
    public EBC_RuleTrigger newEBC_RuleTrigger() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_RuleTrigger.EBC_RuleTrigger, runValueChanged);
        DataTable rst = document.get_impl(EBC_RuleTrigger.EBC_RuleTrigger);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_RuleTrigger dtl = new EBC_RuleTrigger(this.document.getContext(), this, rst, oid, rowIndex, EBC_RuleTrigger.EBC_RuleTrigger);
        if (!ebc_ruleTrigger_init) {
            ebc_ruleTriggers = new ArrayList<>();
            ebc_ruleTriggerMap = new HashMap<>();
        }
        ebc_ruleTriggers.add(dtl);
        ebc_ruleTriggerMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Header getters and setters map one to one to the field keys above; ids are Long, texts
     * String, and the Enable and IsReclassify flags int.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public BC_ReclassifyMethodRule setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    /**
     * Centage is held and returned as text, not as a number.
     */
    public String getCentage() throws Throwable {
        return value_String(Centage);
    }
    
    public BC_ReclassifyMethodRule setCentage(String value) throws Throwable {
        setValue(Centage, value);
        return this;
    }
    
    public BC_ReclassifyMethodRule setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_ReclassifyMethodRule setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Long getConsFrequencyID() throws Throwable {
        return value_Long(ConsFrequencyID);
    }
    
    public BC_ReclassifyMethodRule setConsFrequencyID(Long value) throws Throwable {
        setValue(ConsFrequencyID, value);
        return this;
    }
    
    public BC_ReclassifyMethodRule setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public BC_ReclassifyMethodRule setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public int getIsReclassify() throws Throwable {
        return value_Int(IsReclassify);
    }
    
    public BC_ReclassifyMethodRule setIsReclassify(int value) throws Throwable {
        setValue(IsReclassify, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_ReclassifyMethodRule setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getPostToPartnerUnit() throws Throwable {
        return value_String(PostToPartnerUnit);
    }
    
    public BC_ReclassifyMethodRule setPostToPartnerUnit(String value) throws Throwable {
        setValue(PostToPartnerUnit, value);
        return this;
    }
    
    public BC_ReclassifyMethodRule setReclassifyMethodID(Long value) throws Throwable {
        setValue(ReclassifyMethodID, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_ReclassifyMethodRule setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Dispatch tests exact class identity, so only EBC_RuleTarget and EBC_RuleTrigger match;
        // any other class throws a RuntimeException with no message.
        if (tableEntityClass == EBC_RuleTarget.class) {
            initEBC_RuleTargets();
            // Hands out the live cached list, so changes made by the caller show up in later
            // calls.
            return (List<T>)ebc_ruleTargets;
        }
        if (tableEntityClass == EBC_RuleTrigger.class) {
            initEBC_RuleTriggers();
            return (List<T>)ebc_ruleTriggers;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to the typed creators, so a row added this way is cached in the same list and
        // map.
        if (tableEntityClass == EBC_RuleTarget.class) {
            return (T)this.newEBC_RuleTarget();
        }
        if (tableEntityClass == EBC_RuleTrigger.class) {
            return (T)this.newEBC_RuleTrigger();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_RuleTarget) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_RuleTrigger) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Names both detail classes, targets first, in a list sized for exactly two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_RuleTarget.class);
        result.add((Class<T>)EBC_RuleTrigger.class);
        return result;
    }
    
    /**
     * Loads by key through a new loader, so a missing key ends in the loader's not-found error.
     */
    public static BC_ReclassifyMethodRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ReclassifyMethodRule_Loader(context).load(primaryValue);
    }
    
}
