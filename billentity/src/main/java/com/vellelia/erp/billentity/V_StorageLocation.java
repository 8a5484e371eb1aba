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
 * V_StorageLocation(V_StorageLocation)<br>
 * 
 * @author 示例团队
 */
public class V_StorageLocation extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which binds the document, or from the
     * loaders; initEPP_StorageLocationDtls and getPlant both dereference document, so an unbound
     * instance cannot serve them.
     */
    protected V_StorageLocation() {}

    /**
     * Form key that parseDocument compares with the form's source key and that the loader hands to
     * its superclass; inside this class the bare name V_StorageLocation in an expression means
     * this string, not the type.
     */
    public static final String V_StorageLocation = "V_StorageLocation";
    /**
     * Field keys passed to the inherited value_String and value_Long readers.
     */
    public static final String Code = "Code";
    public static final String PlantID = "PlantID";
    /**
     * Cached detail rows, filled once by initEPP_StorageLocationDtls.
     */
    private List<EPP_StorageLocationDtl> epp_storageLocationDtls;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next read; null or empty means
     * nothing is pending.
     */
    private List<EPP_StorageLocationDtl> epp_storageLocationDtl_tmp;
    /**
     * Detail rows keyed by OID; created empty here and filled by getTableEntities.
     */
    private Map<Long, EPP_StorageLocationDtl> epp_storageLocationDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load leaves it false and the next call
     * retries from scratch.
     */
    private boolean epp_storageLocationDtl_init;
    
    /**
     * Loads the detail rows once per entity: a fresh map goes to getTableEntities together with
     * this entity and the table key, and the returned list becomes the cache; later calls return
     * at once even if the document changed since.
     */
    public void initEPP_StorageLocationDtls() throws Throwable {
        if (epp_storageLocationDtl_init) {
            return;
        }
        epp_storageLocationDtlMap = new HashMap<>();
        epp_storageLocationDtls = EPP_StorageLocationDtl.getTableEntities(this.document.getContext(), this, EPP_StorageLocationDtl.EPP_StorageLocationDtl, EPP_StorageLocationDtl.class, epp_storageLocationDtlMap);
        epp_storageLocationDtl_init = true;
    }
    
    /**
     * Accepts a document only when its form's source key equals V_StorageLocation; a document
     * opened for V_Unit, for example, fails here, before any entity is created.
     */
    public static V_StorageLocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_StorageLocation)) {
            throw new RuntimeException("数据对象不是V_StorageLocation(V_StorageLocation)的数据对象,无法生成V_StorageLocation(V_StorageLocation)实体.");
        }
        V_StorageLocation result = new V_StorageLocation();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cached list exists and tmp holds at least one row; it removes those rows
     * from the list and then drops tmp, so a second call finds nothing left to do.
     */
    private void deleteALLTmp() {
        if (epp_storageLocationDtls != null && epp_storageLocationDtl_tmp != null && epp_storageLocationDtl_tmp.size() > 0) {
            epp_storageLocationDtls.removeAll(epp_storageLocationDtl_tmp);
            epp_storageLocationDtl_tmp.clear();
            epp_storageLocationDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before the lazy load; the caller gets a new ArrayList, so
     * adding to or removing from it leaves the cache alone, though the row objects themselves are
     * shared.
     */
    public List<EPP_StorageLocationDtl> epp_storageLocationDtls() throws Throwable {
        deleteALLTmp();
        initEPP_StorageLocationDtls();
        return new ArrayList<EPP_StorageLocationDtl>(epp_storageLocationDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * A PlantID of 0 returns BK_Plant.getInstance() rather than loading by key 0; any other value
     * loads the plant through the document's context, reading PlantID a second time.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID) == 0L) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load(this.document.getContext(), value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Unlike epp_storageLocationDtls(), this returns the cached list itself, not a copy, and skips
     * deleteALLTmp; any other class ends in a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_StorageLocationDtl.class) {
            initEPP_StorageLocationDtls();
            return (List<T>)epp_storageLocationDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every class passed here ends in a RuntimeException, the detail class included, so no row can
     * be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_StorageLocationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion likewise ends in a RuntimeException for any row, whether or not it is a detail row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_StorageLocationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table class this entity exposes, in a list sized for exactly one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_StorageLocationDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader so conditions such as Code can be added before load() or
     * loadNotNull().
     */
    public static V_StorageLocation_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_StorageLocation_Loader(context);
    }
    
    /**
     * Builds a new loader each time, so no conditions are set and the primary-key check in
     * load(Long) passes.
     */
    public static V_StorageLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_StorageLocation_Loader(context).load(primaryValue);
    }
    
}
