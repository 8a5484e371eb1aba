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
 * A_A_MS_095(A_A_MS_095)<br>
 * 
 * @author 示例团队
 */
public class A_A_MS_095 extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or the static loader
     * methods.
     */
    protected A_A_MS_095() {}

    /**
     * This is the form key of the bill. ConditionTypeID is the field key that the loader's filter
     * method of the same name passes to addFieldValue.
     */
    public static final String A_A_MS_095 = "A_A_MS_095";
    public static final String ConditionTypeID = "ConditionTypeID";
    /**
     * Cached detail rows. They are filled all at once by initEGS_A_A_MS_095_Dtls, or one by one by
     * the key lookup and by newEGS_A_A_MS_095_Dtl.
     */
    private List<EGS_A_A_MS_095_Dtl> egs_a_A_MS_095_Dtls;
    private List<EGS_A_A_MS_095_Dtl> egs_a_A_MS_095_Dtl_tmp;
    private Map<Long, EGS_A_A_MS_095_Dtl> egs_a_A_MS_095_DtlMap;
    /**
     * True only after the full load; the key lookup and newEGS_A_A_MS_095_Dtl both branch on it.
     */
    private boolean egs_a_A_MS_095_Dtl_init;
    
    /**
     * Loads every detail row once per entity. After that, calls return at once without reading the
     * document again.
     */
    public void initEGS_A_A_MS_095_Dtls() throws Throwable {
        if (egs_a_A_MS_095_Dtl_init) {
            return;
        }
        egs_a_A_MS_095_DtlMap = new HashMap<>();
        egs_a_A_MS_095_Dtls = EGS_A_A_MS_095_Dtl.getTableEntities(this.document.getContext(), this, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl, EGS_A_A_MS_095_Dtl.class, egs_a_A_MS_095_DtlMap);
        egs_a_A_MS_095_Dtl_init = true;
    }
    
    /**
     * Wraps doc only if its form's source key equals "A_A_MS_095"; any other form raises a
     * RuntimeException.
     */
    public static A_A_MS_095 parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(A_A_MS_095)) {
            throw new RuntimeException("数据对象不是A_A_MS_095(A_A_MS_095)的数据对象,无法生成A_A_MS_095(A_A_MS_095)实体.");
        }
        A_A_MS_095 result = new A_A_MS_095();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows held in the temp list from the cached list, then nulls the temp list. It
     * does nothing when either list is missing or the temp list is empty.
     */
    private void deleteALLTmp() {
        if (egs_a_A_MS_095_Dtls != null && egs_a_A_MS_095_Dtl_tmp != null && egs_a_A_MS_095_Dtl_tmp.size() > 0) {
            egs_a_A_MS_095_Dtls.removeAll(egs_a_A_MS_095_Dtl_tmp);
            egs_a_A_MS_095_Dtl_tmp.clear();
            egs_a_A_MS_095_Dtl_tmp = null;
        }
    }
    
    /**
     * Finds one detail row by its Long key, caching what it fetches. For example, two calls with
     * key 42 before the full load: the first creates the list and map, fetches row 42 and stores
     * it in both, and the second returns it from the map.
     */
    public EGS_A_A_MS_095_Dtl egs_a_A_MS_095_Dtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Unboxes the key; 0 or -5, for instance, return null without a fetch.
        if (primaryValue <= 0) {
            return null;
        }

        // After the full load, a map hit is returned. A miss is fetched and stored in the map
        // only, not in the list.
        if (egs_a_A_MS_095_Dtl_init) {
            if (egs_a_A_MS_095_DtlMap.containsKey(primaryValue)) {
                return egs_a_A_MS_095_DtlMap.get(primaryValue);
            } else {
                EGS_A_A_MS_095_Dtl dtl = EGS_A_A_MS_095_Dtl.getTableEntitie(this.document.getContext(), this, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl, primaryValue);
                egs_a_A_MS_095_DtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The first key lookup before a full load starts an empty list and map. Later lookups
        // check the map first.
        if (egs_a_A_MS_095_Dtls == null) {
            egs_a_A_MS_095_Dtls = new ArrayList<>();
            egs_a_A_MS_095_DtlMap = new HashMap<>();
        } else {
            if (egs_a_A_MS_095_DtlMap.containsKey(primaryValue)) {
                return egs_a_A_MS_095_DtlMap.get(primaryValue);
            }
        }
        
        EGS_A_A_MS_095_Dtl dtl = EGS_A_A_MS_095_Dtl.getTableEntitie(this.document.getContext(), this, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl, primaryValue);
        // A row that was not found is not cached, so the same key is fetched again on the next
        // call.
        if (dtl == null) {
            return null;
        }

        egs_a_A_MS_095_Dtls.add(dtl);
        egs_a_A_MS_095_DtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID, wraps the row as an
     * entity and records it in the list and map under that OID.
     */
    public EGS_A_A_MS_095_Dtl newEGS_A_A_MS_095_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl);
        // Because the OID is the map key, egs_a_A_MS_095_Dtl(oid) then returns the new row without
        // a fetch.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_A_A_MS_095_Dtl dtl = new EGS_A_A_MS_095_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl);
        if (!egs_a_A_MS_095_Dtl_init) {
            egs_a_A_MS_095_Dtls = new ArrayList<>();
            egs_a_A_MS_095_DtlMap = new HashMap<>();
        }
        egs_a_A_MS_095_Dtls.add(dtl);
        egs_a_A_MS_095_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Only EGS_A_A_MS_095_Dtl is accepted: it forces the full load and returns the cached list
     * itself. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_A_A_MS_095_Dtl.class) {
            initEGS_A_A_MS_095_Dtls();
            return (List<T>)egs_a_A_MS_095_Dtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creating a row through the generic API goes to newEGS_A_A_MS_095_Dtl; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_A_A_MS_095_Dtl.class) {
            return (T)this.newEGS_A_A_MS_095_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a row through this entity always throws, whatever the row's type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_A_A_MS_095_Dtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_A_A_MS_095_Dtl.class);
        return result;
    }
    
    /**
     * Returns a loader for queries by field, such as ConditionTypeID, before calling load() or
     * loadNotNull().
     */
    public static A_A_MS_095_Loader loader(RichDocumentContext context) throws Throwable {
        return new A_A_MS_095_Loader(context);
    }
    
    /**
     * Looks up by key through a new loader, so a missing key raises the not-found error.
     */
    public static A_A_MS_095 load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new A_A_MS_095_Loader(context).load(primaryValue);
    }
    
}
