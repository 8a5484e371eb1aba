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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * DefineConditionTable(DefineConditionTable)<br>
 * 
 * @author 示例团队
 */
public class DefineConditionTable extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or load, each of which leaves a document
     * attached.
     */
    protected DefineConditionTable() {}

    /**
     * Key that parseDocument checks against the form's source key. It is also passed to the loader
     * as the bill key.
     */
    public static final String DefineConditionTable = "DefineConditionTable";
    /**
     * Header field keys. The string getters pass these to value_String to read from the document.
     */
    public static final String Application = "Application";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String TableUsage = "TableUsage";
    /**
     * Cached EGS_ConditionFldVisibleDtl entities, loaded separately from the other detail table.
     */
    private List<EGS_ConditionFldVisibleDtl> egs_conditionFldVisibleDtls;
    /**
     * Pending removals for the first detail list, applied by deleteALLTmp.
     */
    private List<EGS_ConditionFldVisibleDtl> egs_conditionFldVisibleDtl_tmp;
    /**
     * OID index for the first detail table, filled during its load.
     */
    private Map<Long, EGS_ConditionFldVisibleDtl> egs_conditionFldVisibleDtlMap;
    /**
     * Load flag for the first table only. Loading one detail table never loads the other.
     */
    private boolean egs_conditionFldVisibleDtl_init;
    /**
     * Cached EGS_DefineConditionTableDtl entities, with their own tmp list, map and flag below.
     */
    private List<EGS_DefineConditionTableDtl> egs_defineConditionTableDtls;
    private List<EGS_DefineConditionTableDtl> egs_defineConditionTableDtl_tmp;
    private Map<Long, EGS_DefineConditionTableDtl> egs_defineConditionTableDtlMap;
    private boolean egs_defineConditionTableDtl_init;
    
    /**
     * Loads the visibility detail table once. The flag is set only after getTableEntities
     * succeeds.
     */
    public void initEGS_ConditionFldVisibleDtls() throws Throwable {
        if (egs_conditionFldVisibleDtl_init) {
            return;
        }
        egs_conditionFldVisibleDtlMap = new HashMap<>();
        egs_conditionFldVisibleDtls = EGS_ConditionFldVisibleDtl.getTableEntities(this.document.getContext(), this, EGS_ConditionFldVisibleDtl.EGS_ConditionFldVisibleDtl, EGS_ConditionFldVisibleDtl.class, egs_conditionFldVisibleDtlMap);
        egs_conditionFldVisibleDtl_init = true;
    }
    
    /**
     * Same lazy load for the condition table detail, independent of the other table's state.
     */
    public void initEGS_DefineConditionTableDtls() throws Throwable {
        if (egs_defineConditionTableDtl_init) {
            return;
        }
        egs_defineConditionTableDtlMap = new HashMap<>();
        egs_defineConditionTableDtls = EGS_DefineConditionTableDtl.getTableEntities(this.document.getContext(), this, EGS_DefineConditionTableDtl.EGS_DefineConditionTableDtl, EGS_DefineConditionTableDtl.class, egs_defineConditionTableDtlMap);
        egs_defineConditionTableDtl_init = true;
    }
    
    /**
     * Rejects any document whose form source key differs, so the header getters below always read
     * this bill's fields.
     */
    public static DefineConditionTable parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DefineConditionTable)) {
            throw new RuntimeException("数据对象不是DefineConditionTable(DefineConditionTable)的数据对象,无法生成DefineConditionTable(DefineConditionTable)实体.");
        }
        DefineConditionTable result = new DefineConditionTable();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both tables on every call, even when the caller reads only one of them. Each block
     * runs only if that table's list exists and its tmp list is non-empty.
     */
    private void deleteALLTmp() {
        if (egs_conditionFldVisibleDtls != null && egs_conditionFldVisibleDtl_tmp != null && egs_conditionFldVisibleDtl_tmp.size() > 0) {
            egs_conditionFldVisibleDtls.removeAll(egs_conditionFldVisibleDtl_tmp);
            egs_conditionFldVisibleDtl_tmp.clear();
            egs_conditionFldVisibleDtl_tmp = null;
        }
        if (egs_defineConditionTableDtls != null && egs_defineConditionTableDtl_tmp != null && egs_defineConditionTableDtl_tmp.size() > 0) {
            egs_defineConditionTableDtls.removeAll(egs_defineConditionTableDtl_tmp);
            egs_defineConditionTableDtl_tmp.clear();
            egs_defineConditionTableDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals for both tables are applied, then only this table is loaded, and the caller
     * gets a copy.
     */
    public List<EGS_ConditionFldVisibleDtl> egs_conditionFldVisibleDtls() throws Throwable {
        deleteALLTmp();
        initEGS_ConditionFldVisibleDtls();
        return new ArrayList<EGS_ConditionFldVisibleDtl>(egs_conditionFldVisibleDtls);
    }
    
    /**
     * As above for the condition table detail, which is loaded on first access and returned as a
     * copy.
     */
    public List<EGS_DefineConditionTableDtl> egs_defineConditionTableDtls() throws Throwable {
        deleteALLTmp();
        initEGS_DefineConditionTableDtls();
        return new ArrayList<EGS_DefineConditionTableDtl>(egs_defineConditionTableDtls);
    }
    
    /**
     * Reads the Application header field as a string through value_String.
     */
    public String getApplication() throws Throwable {
        return value_String(Application);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getTableUsage() throws Throwable {
        return value_String(TableUsage);
    }
    
    /**
     * Each of the two table classes loads only its own list and returns the live cached list, not
     * a copy. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionFldVisibleDtl.class) {
            initEGS_ConditionFldVisibleDtls();
            return (List<T>)egs_conditionFldVisibleDtls;
        }
        if (tableEntityClass == EGS_DefineConditionTableDtl.class) {
            initEGS_DefineConditionTableDtls();
            return (List<T>)egs_defineConditionTableDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Neither detail table supports creation through this entity, and all three paths throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionFldVisibleDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_DefineConditionTableDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws for both detail types and for anything else.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ConditionFldVisibleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_DefineConditionTableDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Two entries, in the same order as the checks in tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_ConditionFldVisibleDtl.class);
        result.add((Class<T>)EGS_DefineConditionTableDtl.class);
        return result;
    }
    
    /**
     * Builds a fresh loader on each call and loads by primary key, so no other conditions can have
     * been set beforehand.
     */
    public static DefineConditionTable load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new DefineConditionTable_Loader(context).load(primaryValue);
    }
    
}
