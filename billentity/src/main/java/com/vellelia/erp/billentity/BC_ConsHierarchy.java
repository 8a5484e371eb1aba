/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_ConsHierarchy(BC_ConsHierarchy)<br>
 * 
 * @author 示例团队
 */
public class BC_ConsHierarchy extends AbstractBillEntity {
    /**
     * The document field is left unset here. parseDocument is the path shown that assigns it.
     */
    protected BC_ConsHierarchy() {}

    /**
     * Form key that parseDocument compares with the document's source key. The other constants are
     * column keys passed to setValue and value_String.
     */
    public static final String BC_ConsHierarchy = "BC_ConsHierarchy";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    /**
     * Cached detail rows. They are filled lazily by initEBC_ConsHierarchyYearPeriods, or started
     * by newEBC_ConsHierarchyYearPeriod.
     */
    private List<EBC_ConsHierarchyYearPeriod> ebc_consHierarchyYearPeriods;
    /**
     * Rows queued by deleteEBC_ConsHierarchyYearPeriod. They stay in the cached list until
     * deleteALLTmp strips them out.
     */
    private List<EBC_ConsHierarchyYearPeriod> ebc_consHierarchyYearPeriod_tmp;
    /**
     * Detail rows keyed by OID. A delete removes the entry here at once, unlike in the list.
     */
    private Map<Long, EBC_ConsHierarchyYearPeriod> ebc_consHierarchyYearPeriodMap;
    /**
     * Set only after a successful load, so if getTableEntities throws, the next call tries again.
     */
    private boolean ebc_consHierarchyYearPeriod_init;
    
    /**
     * Runs the load at most once. Later calls return straight away.
     */
    public void initEBC_ConsHierarchyYearPeriods() throws Throwable {
        if (ebc_consHierarchyYearPeriod_init) {
            return;
        }
        ebc_consHierarchyYearPeriodMap = new HashMap<>();
        // Hands a fresh map and this entity, as parent, to getTableEntities together with the
        // detail table key.
        ebc_consHierarchyYearPeriods = EBC_ConsHierarchyYearPeriod.getTableEntities(this.document.getContext(), this, EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod, EBC_ConsHierarchyYearPeriod.class, ebc_consHierarchyYearPeriodMap);
        ebc_consHierarchyYearPeriod_init = true;
    }
    
    /**
     * Builds the entity over the given document without copying it. The form's source key must
     * equal BC_ConsHierarchy, or a RuntimeException is thrown.
     */
    public static BC_ConsHierarchy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ConsHierarchy)) {
            throw new RuntimeException("数据对象不是BC_ConsHierarchy(BC_ConsHierarchy)的数据对象,无法生成BC_ConsHierarchy(BC_ConsHierarchy)实体.");
        }
        BC_ConsHierarchy result = new BC_ConsHierarchy();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to the cached list. Example: deleting rows A and B leaves tmp = [A,
     * B]; the next accessor or append removes both and sets tmp to null, so the following delete
     * starts a new queue. While the list is still unloaded, nothing happens.
     */
    private void deleteALLTmp() {
        if (ebc_consHierarchyYearPeriods != null && ebc_consHierarchyYearPeriod_tmp != null && ebc_consHierarchyYearPeriod_tmp.size() > 0) {
            ebc_consHierarchyYearPeriods.removeAll(ebc_consHierarchyYearPeriod_tmp);
            ebc_consHierarchyYearPeriod_tmp.clear();
            ebc_consHierarchyYearPeriod_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads if needed and returns a copy. Adding to or removing from
     * the result leaves the cache unchanged.
     */
    public List<EBC_ConsHierarchyYearPeriod> ebc_consHierarchyYearPeriods() throws Throwable {
        deleteALLTmp();
        initEBC_ConsHierarchyYearPeriods();
        return new ArrayList<EBC_ConsHierarchyYearPeriod>(ebc_consHierarchyYearPeriods);
    }
    
    public EBC_ConsHierarchyYearPeriod newEBC_ConsHierarchyYearPeriod() throws Throwable {
        deleteALLTmp();
        // Adds a row to the document's detail table and passes runValueChanged on. The returned
        // index locates the row whose OID is read next.
        int rowIndex = document.appendDetail(EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod);
        // The new row's OID becomes the wrapper's identity and its map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsHierarchyYearPeriod dtl = new EBC_ConsHierarchyYearPeriod(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod);
        // If the rows were never loaded, the cache starts with just this row. The flag stays
        // false, so a later init call replaces these collections with rows read from the document.
        if (!ebc_consHierarchyYearPeriod_init) {
            ebc_consHierarchyYearPeriods = new ArrayList<>();
            ebc_consHierarchyYearPeriodMap = new HashMap<>();
        }
        ebc_consHierarchyYearPeriods.add(dtl);
        ebc_consHierarchyYearPeriodMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the cached list, drops its map entry and deletes it from the
     * document by OID. The list itself is trimmed only at the next accessor or append.
     */
    public void deleteEBC_ConsHierarchyYearPeriod(EBC_ConsHierarchyYearPeriod dtl) throws Throwable {
        if (ebc_consHierarchyYearPeriod_tmp == null) {
            ebc_consHierarchyYearPeriod_tmp = new ArrayList<>();
        }
        ebc_consHierarchyYearPeriod_tmp.add(dtl);

        // initAll runs on the cached list only when it is an EntityArrayList, and it runs before
        // the document row is deleted.
        if (ebc_consHierarchyYearPeriods instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsHierarchyYearPeriod>)ebc_consHierarchyYearPeriods).initAll();
        }
        if (ebc_consHierarchyYearPeriodMap != null) {
            ebc_consHierarchyYearPeriodMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod, dtl.oid);
    }
    
    /**
     * Each setter writes one column through setValue and returns this, so calls can be chained.
     */
    public BC_ConsHierarchy setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_ConsHierarchy setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_ConsHierarchy setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public BC_ConsHierarchy setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_ConsHierarchy setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_ConsHierarchy setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Unlike the public accessor, this returns the cached list itself rather than a copy, and it
     * does not flush pending deletions first. Any other class gets a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsHierarchyYearPeriod.class) {
            initEBC_ConsHierarchyYearPeriods();
            return (List<T>)ebc_consHierarchyYearPeriods;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic entry point that routes to newEBC_ConsHierarchyYearPeriod. Any other class is
     * rejected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsHierarchyYearPeriod.class) {
            return (T)this.newEBC_ConsHierarchyYearPeriod();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches on the runtime type, so any instance of the detail type is accepted, including a
     * subclass.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ConsHierarchyYearPeriod) {
            this.deleteEBC_ConsHierarchyYearPeriod((EBC_ConsHierarchyYearPeriod)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single detail class this bill has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ConsHierarchyYearPeriod.class);
        return result;
    }
    
    /**
     * Builds a BC_ConsHierarchy_Loader for the context and loads by primary key.
     */
    public static BC_ConsHierarchy load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ConsHierarchy_Loader(context).load(primaryValue);
    }
    
}
