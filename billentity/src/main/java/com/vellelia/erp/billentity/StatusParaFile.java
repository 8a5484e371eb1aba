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
 * StatusParaFile(StatusParaFile)<br>
 * 
 * @author 示例团队
 */
public class StatusParaFile extends AbstractBillEntity {
    /**
     * Protected, so code outside the package builds instances through parseDocument.
     */
    protected StatusParaFile() {}

    public static final String StatusParaFile = "StatusParaFile";
    public static final String Code = "Code";
    /**
     * egs_allowedObjectTypes is the cached table, filled once by initEGS_AllowedObjectTypes.
     */
    private List<EGS_AllowedObjectType> egs_allowedObjectTypes;
    /**
     * Entries listed here are removed from egs_allowedObjectTypes by deleteALLTmp, and the list is
     * then set to null.
     */
    private List<EGS_AllowedObjectType> egs_allowedObjectType_tmp;
    /**
     * Filled by EGS_AllowedObjectType.getTableEntities during initialisation, keyed by Long.
     */
    private Map<Long, EGS_AllowedObjectType> egs_allowedObjectTypeMap;
    /**
     * Guards against loading the table more than once; it becomes true only after the load
     * returns.
     */
    private boolean egs_allowedObjectType_init;
    /**
     * Cached EGS_UserStatusSet rows; null until initEGS_UserStatusSets runs.
     */
    private List<EGS_UserStatusSet> egs_userStatusSets;
    /**
     * Entries listed here are removed from egs_userStatusSets by deleteALLTmp.
     */
    private List<EGS_UserStatusSet> egs_userStatusSet_tmp;
    /**
     * Long-keyed map passed to EGS_UserStatusSet.getTableEntities and filled there.
     */
    private Map<Long, EGS_UserStatusSet> egs_userStatusSetMap;
    /**
     * Load-once flag for the user status set table.
     */
    private boolean egs_userStatusSet_init;
    
    public void initEGS_AllowedObjectTypes() throws Throwable {
        // Returns at once after the first successful load, so later calls reuse the cached list
        // and map.
        if (egs_allowedObjectType_init) {
            return;
        }
        // A fresh map is created before each load attempt, so a retry never reuses entries from a
        // failed one.
        egs_allowedObjectTypeMap = new HashMap<>();
        egs_allowedObjectTypes = EGS_AllowedObjectType.getTableEntities(this.document.getContext(), this, EGS_AllowedObjectType.EGS_AllowedObjectType, EGS_AllowedObjectType.class, egs_allowedObjectTypeMap);
        // The flag is set last. If getTableEntities throws, it stays false and the next call loads
        // again.
        egs_allowedObjectType_init = true;
    }
    
    public void initEGS_UserStatusSets() throws Throwable {
        // Same load-once guard as for the allowed object types, kept separately for this table.
        if (egs_userStatusSet_init) {
            return;
        }
        // The map is recreated before loading and filled by getTableEntities.
        egs_userStatusSetMap = new HashMap<>();
        egs_userStatusSets = EGS_UserStatusSet.getTableEntities(this.document.getContext(), this, EGS_UserStatusSet.EGS_UserStatusSet, EGS_UserStatusSet.class, egs_userStatusSetMap);
        // Set only after loading succeeds, so a failure leaves the table open to a retry.
        egs_userStatusSet_init = true;
    }
    
    public static StatusParaFile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key is StatusParaFile is accepted; any other throws
        // before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(StatusParaFile)) {
            throw new RuntimeException("数据对象不是StatusParaFile(StatusParaFile)的数据对象,无法生成StatusParaFile(StatusParaFile)实体.");
        }
        StatusParaFile result = new StatusParaFile();
        // The entity holds the document; both tables load lazily from its context when first asked
        // for.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the main list is loaded and the temp list is non-empty. Its entries are
        // removed from the main list, then the temp list is cleared and dropped.
        if (egs_allowedObjectTypes != null && egs_allowedObjectType_tmp != null && egs_allowedObjectType_tmp.size() > 0) {
            egs_allowedObjectTypes.removeAll(egs_allowedObjectType_tmp);
            egs_allowedObjectType_tmp.clear();
            egs_allowedObjectType_tmp = null;
        }
        // The same cleanup runs for the user status sets, so any call to either accessor cleans
        // both tables.
        if (egs_userStatusSets != null && egs_userStatusSet_tmp != null && egs_userStatusSet_tmp.size() > 0) {
            egs_userStatusSets.removeAll(egs_userStatusSet_tmp);
            egs_userStatusSet_tmp.clear();
            egs_userStatusSet_tmp = null;
        }
    }
    
    public List<EGS_AllowedObjectType> egs_allowedObjectTypes() throws Throwable {
        // Cleanup runs before the lazy load, and it skips a table that is not loaded yet.
        deleteALLTmp();
        initEGS_AllowedObjectTypes();
        // Returns a copy, so adding or removing items in the result leaves the cached list
        // unchanged.
        return new ArrayList<EGS_AllowedObjectType>(egs_allowedObjectTypes);
    }
    
    public List<EGS_UserStatusSet> egs_userStatusSets() throws Throwable {
        // Cleans up pending temporary entries in both tables, then makes sure this table is
        // loaded.
        deleteALLTmp();
        initEGS_UserStatusSets();
        // A new ArrayList is returned on each call, separate from the cache.
        return new ArrayList<EGS_UserStatusSet>(egs_userStatusSets);
    }
    
    public List<EGS_UserStatusSet> egs_userStatusSets(String filterKey, Object filterValue) throws Throwable {
        // Converts filterKey to a column name; a key missing from key2ColumnNames yields null,
        // which is passed on as is.
        String columnName = EGS_UserStatusSet.key2ColumnNames.get(filterKey);
        // Filters the copied list from egs_userStatusSets(), so the cleanup and lazy load above
        // also run here.
        return EntityUtil.filter(egs_userStatusSets(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison of Class objects picks the table; only these two classes are
        // handled, and any other throws.
        if (tableEntityClass == EGS_AllowedObjectType.class) {
            initEGS_AllowedObjectTypes();
            // Returns the cached list itself, not a copy, and skips deleteALLTmp, so changes made
            // to it reach the cache.
            return (List<T>)egs_allowedObjectTypes;
        }
        if (tableEntityClass == EGS_UserStatusSet.class) {
            initEGS_UserStatusSets();
            return (List<T>)egs_userStatusSets;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Each path throws the same RuntimeException, whether the class is one of the two known
        // tables or not.
        if (tableEntityClass == EGS_AllowedObjectType.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_UserStatusSet.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Whatever the entity's type, the call ends in the same RuntimeException.
        if (tableEntity instanceof EGS_AllowedObjectType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_UserStatusSet) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both table classes in the same order that tableEntities checks them, in a list
        // sized for two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_AllowedObjectType.class);
        result.add((Class<T>)EGS_UserStatusSet.class);
        return result;
    }
    
}
