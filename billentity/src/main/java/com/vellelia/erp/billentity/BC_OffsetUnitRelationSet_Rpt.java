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
 * BC_OffsetUnitRelationSet_Rpt(BC_OffsetUnitRelationSet_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitRelationSet_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are built by parseDocument around an existing
     * document.
     */
    protected BC_OffsetUnitRelationSet_Rpt() {}

    /**
     * This is the bill key. parseDocument compares it with the form's source key.
     */
    public static final String BC_OffsetUnitRelationSet_Rpt = "BC_OffsetUnitRelationSet_Rpt";
    /**
     * Header field keys that the setters below write through setValue.
     */
    public static final String Head_Set1ConsUnitID = "Head_Set1ConsUnitID";
    public static final String Head_Set2ConsUnitID = "Head_Set2ConsUnitID";
    /**
     * The two detail types each keep a cached list, a temporary list, an OID map and an init flag.
     * The two tables are loaded and extended independently.
     */
    private List<EBC_OffsetUnitRelationSet1_Rpt> ebc_offsetUnitRelationSet1_Rpts;
    private List<EBC_OffsetUnitRelationSet1_Rpt> ebc_offsetUnitRelationSet1_Rpt_tmp;
    private Map<Long, EBC_OffsetUnitRelationSet1_Rpt> ebc_offsetUnitRelationSet1_RptMap;
    private boolean ebc_offsetUnitRelationSet1_Rpt_init;
    private List<EBC_OffsetUnitRelationSet2_Rpt> ebc_offsetUnitRelationSet2_Rpts;
    private List<EBC_OffsetUnitRelationSet2_Rpt> ebc_offsetUnitRelationSet2_Rpt_tmp;
    private Map<Long, EBC_OffsetUnitRelationSet2_Rpt> ebc_offsetUnitRelationSet2_RptMap;
    private boolean ebc_offsetUnitRelationSet2_Rpt_init;
    
    /**
     * Lazy load of the EBC_OffsetUnitRelationSet1_Rpt rows. Its flag makes later calls return
     * without touching the cache.
     */
    public void initEBC_OffsetUnitRelationSet1_Rpts() throws Throwable {
        if (ebc_offsetUnitRelationSet1_Rpt_init) {
            return;
        }
        ebc_offsetUnitRelationSet1_RptMap = new HashMap<>();
        // A fresh map is created and handed in with the load, so the list and the OID-keyed map
        // come from the same call on the document context.
        ebc_offsetUnitRelationSet1_Rpts = EBC_OffsetUnitRelationSet1_Rpt.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitRelationSet1_Rpt.EBC_OffsetUnitRelationSet1_Rpt, EBC_OffsetUnitRelationSet1_Rpt.class, ebc_offsetUnitRelationSet1_RptMap);
        ebc_offsetUnitRelationSet1_Rpt_init = true;
    }
    
    /**
     * Same lazy-load pattern for the EBC_OffsetUnitRelationSet2_Rpt table, with its own flag and
     * map. Loading it does not load the first table.
     */
    public void initEBC_OffsetUnitRelationSet2_Rpts() throws Throwable {
        if (ebc_offsetUnitRelationSet2_Rpt_init) {
            return;
        }
        ebc_offsetUnitRelationSet2_RptMap = new HashMap<>();
        ebc_offsetUnitRelationSet2_Rpts = EBC_OffsetUnitRelationSet2_Rpt.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitRelationSet2_Rpt.EBC_OffsetUnitRelationSet2_Rpt, EBC_OffsetUnitRelationSet2_Rpt.class, ebc_offsetUnitRelationSet2_RptMap);
        ebc_offsetUnitRelationSet2_Rpt_init = true;
    }
    
    /**
     * Wraps a document of this bill without reading any rows. Detail tables load only when first
     * requested.
     */
    public static BC_OffsetUnitRelationSet_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal "BC_OffsetUnitRelationSet_Rpt". Otherwise a
        // RuntimeException is thrown before any entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitRelationSet_Rpt)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitRelationSet_Rpt(BC_OffsetUnitRelationSet_Rpt)的数据对象,无法生成BC_OffsetUnitRelationSet_Rpt(BC_OffsetUnitRelationSet_Rpt)实体.");
        }
        BC_OffsetUnitRelationSet_Rpt result = new BC_OffsetUnitRelationSet_Rpt();
        // The document goes straight into the inherited field. Every later read, append and
        // setValue works against it.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_offsetUnitRelationSet1_Rpts != null && ebc_offsetUnitRelationSet1_Rpt_tmp != null && ebc_offsetUnitRelationSet1_Rpt_tmp.size() > 0) {
            ebc_offsetUnitRelationSet1_Rpts.removeAll(ebc_offsetUnitRelationSet1_Rpt_tmp);
            ebc_offsetUnitRelationSet1_Rpt_tmp.clear();
            ebc_offsetUnitRelationSet1_Rpt_tmp = null;
        }
        if (ebc_offsetUnitRelationSet2_Rpts != null && ebc_offsetUnitRelationSet2_Rpt_tmp != null && ebc_offsetUnitRelationSet2_Rpt_tmp.size() > 0) {
            ebc_offsetUnitRelationSet2_Rpts.removeAll(ebc_offsetUnitRelationSet2_Rpt_tmp);
            ebc_offsetUnitRelationSet2_Rpt_tmp.clear();
            ebc_offsetUnitRelationSet2_Rpt_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's Set1 detail table, wraps it by index and OID, and records it
     * in the Set1 list and map.
     */
    public EBC_OffsetUnitRelationSet1_Rpt newEBC_OffsetUnitRelationSet1_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. The next two lines use it to read the OID and
        // to bind the entity to that row.
        int rowIndex = document.appendDetail(EBC_OffsetUnitRelationSet1_Rpt.EBC_OffsetUnitRelationSet1_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitRelationSet1_Rpt.EBC_OffsetUnitRelationSet1_Rpt);
        // The OID is taken from the system key column of the appended row and keys the entity in
        // the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitRelationSet1_Rpt dtl = new EBC_OffsetUnitRelationSet1_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitRelationSet1_Rpt.EBC_OffsetUnitRelationSet1_Rpt);
        // If Set1 has not been loaded yet, a new list and map are started here. The flag is left
        // false, so initEBC_OffsetUnitRelationSet1_Rpts still reloads from the document later.
        if (!ebc_offsetUnitRelationSet1_Rpt_init) {
            ebc_offsetUnitRelationSet1_Rpts = new ArrayList<>();
            ebc_offsetUnitRelationSet1_RptMap = new HashMap<>();
        }
        ebc_offsetUnitRelationSet1_Rpts.add(dtl);
        ebc_offsetUnitRelationSet1_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document's Set2 detail table and registers the wrapped entity in the
     * Set2 cache, the same way as the Set1 method.
     */
    public EBC_OffsetUnitRelationSet2_Rpt newEBC_OffsetUnitRelationSet2_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OffsetUnitRelationSet2_Rpt.EBC_OffsetUnitRelationSet2_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitRelationSet2_Rpt.EBC_OffsetUnitRelationSet2_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitRelationSet2_Rpt dtl = new EBC_OffsetUnitRelationSet2_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitRelationSet2_Rpt.EBC_OffsetUnitRelationSet2_Rpt);
        // If Set2 has not been loaded yet, its list and map are started here and the init flag
        // stays false.
        if (!ebc_offsetUnitRelationSet2_Rpt_init) {
            ebc_offsetUnitRelationSet2_Rpts = new ArrayList<>();
            ebc_offsetUnitRelationSet2_RptMap = new HashMap<>();
        }
        ebc_offsetUnitRelationSet2_Rpts.add(dtl);
        ebc_offsetUnitRelationSet2_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes Head_Set1ConsUnitID and returns this, so both header setters can be chained.
     */
    public BC_OffsetUnitRelationSet_Rpt setHead_Set1ConsUnitID(Long value) throws Throwable {
        setValue(Head_Set1ConsUnitID, value);
        return this;
    }
    
    /**
     * Writes Head_Set2ConsUnitID through setValue and returns this for chaining.
     */
    public BC_OffsetUnitRelationSet_Rpt setHead_Set2ConsUnitID(Long value) throws Throwable {
        setValue(Head_Set2ConsUnitID, value);
        return this;
    }
    
    /**
     * Returns the live cached list for the requested class after its lazy load. Callers share the
     * entity's list rather than getting a copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matching is by class identity, so each branch loads only its own table.
        if (tableEntityClass == EBC_OffsetUnitRelationSet1_Rpt.class) {
            initEBC_OffsetUnitRelationSet1_Rpts();
            return (List<T>)ebc_offsetUnitRelationSet1_Rpts;
        }
        if (tableEntityClass == EBC_OffsetUnitRelationSet2_Rpt.class) {
            initEBC_OffsetUnitRelationSet2_Rpts();
            return (List<T>)ebc_offsetUnitRelationSet2_Rpts;
        }
        // Any class other than the two detail types raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Generic creation that routes each known detail class to its own new method, so the row is
     * appended and cached the usual way.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitRelationSet1_Rpt.class) {
            return (T)this.newEBC_OffsetUnitRelationSet1_Rpt();
        }
        if (tableEntityClass == EBC_OffsetUnitRelationSet2_Rpt.class) {
            return (T)this.newEBC_OffsetUnitRelationSet2_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_OffsetUnitRelationSet1_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OffsetUnitRelationSet2_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns both detail classes in declaration order. The size hint 2 matches the two entries
     * added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_OffsetUnitRelationSet1_Rpt.class);
        result.add((Class<T>)EBC_OffsetUnitRelationSet2_Rpt.class);
        return result;
    }
    
}
