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
 * ObjectType(ObjectType)<br>
 * 
 * @author 示例团队
 */
public class ObjectType extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument.
     */
    protected ObjectType() {}

    public static final String ObjectType = "ObjectType";
    public static final String Code = "Code";
    /**
     * Each of the two detail tables keeps a cached list, a removal queue, a map from OID to row,
     * and a flag set after the full read.
     */
    private List<EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatuss;
    private List<EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatus_tmp;
    private Map<Long, EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatusMap;
    private boolean egs_objectTypeCoverStatus_init;
    private List<EGS_ObjectTypeStatus> egs_objectTypeStatuss;
    private List<EGS_ObjectTypeStatus> egs_objectTypeStatus_tmp;
    private Map<Long, EGS_ObjectTypeStatus> egs_objectTypeStatusMap;
    private boolean egs_objectTypeStatus_init;
    
    /**
     * Reads the cover-status table once; the flag is set last, so a throw leads to a retry.
     */
    public void initEGS_ObjectTypeCoverStatuss() throws Throwable {
        if (egs_objectTypeCoverStatus_init) {
            return;
        }
        egs_objectTypeCoverStatusMap = new HashMap<>();
        egs_objectTypeCoverStatuss = EGS_ObjectTypeCoverStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectTypeCoverStatus.EGS_ObjectTypeCoverStatus, EGS_ObjectTypeCoverStatus.class, egs_objectTypeCoverStatusMap);
        egs_objectTypeCoverStatus_init = true;
    }
    
    /**
     * Reads the status table once, in the same way.
     */
    public void initEGS_ObjectTypeStatuss() throws Throwable {
        if (egs_objectTypeStatus_init) {
            return;
        }
        egs_objectTypeStatusMap = new HashMap<>();
        egs_objectTypeStatuss = EGS_ObjectTypeStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectTypeStatus.EGS_ObjectTypeStatus, EGS_ObjectTypeStatus.class, egs_objectTypeStatusMap);
        egs_objectTypeStatus_init = true;
    }
    
    /**
     * Wraps a document only when its form's source key equals "ObjectType"; otherwise it throws
     * RuntimeException.
     */
    public static ObjectType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ObjectType)) {
            throw new RuntimeException("数据对象不是ObjectType(ObjectType)的数据对象,无法生成ObjectType(ObjectType)实体.");
        }
        ObjectType result = new ObjectType();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals to each list that is loaded and has a non-empty queue.
     */
    private void deleteALLTmp() {
        if (egs_objectTypeCoverStatuss != null && egs_objectTypeCoverStatus_tmp != null && egs_objectTypeCoverStatus_tmp.size() > 0) {
            egs_objectTypeCoverStatuss.removeAll(egs_objectTypeCoverStatus_tmp);
            egs_objectTypeCoverStatus_tmp.clear();
            egs_objectTypeCoverStatus_tmp = null;
        }
        if (egs_objectTypeStatuss != null && egs_objectTypeStatus_tmp != null && egs_objectTypeStatus_tmp.size() > 0) {
            egs_objectTypeStatuss.removeAll(egs_objectTypeStatus_tmp);
            egs_objectTypeStatus_tmp.clear();
            egs_objectTypeStatus_tmp = null;
        }
    }
    
    /**
     * Clears pending removals, loads once, and returns a copy.
     */
    public List<EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectTypeCoverStatuss();
        return new ArrayList<EGS_ObjectTypeCoverStatus>(egs_objectTypeCoverStatuss);
    }
    
    public List<EGS_ObjectTypeCoverStatus> egs_objectTypeCoverStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectTypeCoverStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectTypeCoverStatuss(), columnName, filterValue);
    }
    
    /**
     * Clears pending removals, loads once, and returns a copy of the status rows.
     */
    public List<EGS_ObjectTypeStatus> egs_objectTypeStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectTypeStatuss();
        return new ArrayList<EGS_ObjectTypeStatus>(egs_objectTypeStatuss);
    }
    
    /**
     * Finds one status row by OID without reading the whole table. A key of 0 or less returns null
     * at once.
     */
    public EGS_ObjectTypeStatus egs_objectTypeStatus(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // When the full table has been read, a map hit is returned. A miss is read singly and
        // stored in the map only, so the list is left unchanged.
        if (egs_objectTypeStatus_init) {
            if (egs_objectTypeStatusMap.containsKey(primaryValue)) {
                return egs_objectTypeStatusMap.get(primaryValue);
            } else {
                EGS_ObjectTypeStatus dtl = EGS_ObjectTypeStatus.getTableEntitie(this.document.getContext(), this, EGS_ObjectTypeStatus.EGS_ObjectTypeStatus, primaryValue);
                egs_objectTypeStatusMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full read, the first single lookup creates an empty list and map; later lookups
        // check the map first.
        if (egs_objectTypeStatuss == null) {
            egs_objectTypeStatuss = new ArrayList<>();
            egs_objectTypeStatusMap = new HashMap<>();
        } else {
            if (egs_objectTypeStatusMap.containsKey(primaryValue)) {
                return egs_objectTypeStatusMap.get(primaryValue);
            }
        }
        
        // A row that is not found returns null and nothing is cached. A found row goes into both
        // the list and the map, but the flag stays false, so a later initEGS_ObjectTypeStatuss
        // replaces them with the full table.
        EGS_ObjectTypeStatus dtl = EGS_ObjectTypeStatus.getTableEntitie(this.document.getContext(), this, EGS_ObjectTypeStatus.EGS_ObjectTypeStatus, primaryValue);
        if (dtl == null) {
            return null;
        }

        egs_objectTypeStatuss.add(dtl);
        egs_objectTypeStatusMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of all status rows by the column mapped from filterKey.
     */
    public List<EGS_ObjectTypeStatus> egs_objectTypeStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectTypeStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectTypeStatuss(), columnName, filterValue);
    }
    
    /**
     * Returns the cached list itself, not a copy, after loading it once.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectTypeCoverStatus.class) {
            initEGS_ObjectTypeCoverStatuss();
            return (List<T>)egs_objectTypeCoverStatuss;
        }
        if (tableEntityClass == EGS_ObjectTypeStatus.class) {
            initEGS_ObjectTypeStatuss();
            return (List<T>)egs_objectTypeStatuss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so no detail row of either table can be created here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectTypeCoverStatus.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_ObjectTypeStatus.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no detail row can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectTypeCoverStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_ObjectTypeStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two table classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_ObjectTypeCoverStatus.class);
        result.add((Class<T>)EGS_ObjectTypeStatus.class);
        return result;
    }
    
    /**
     * Starts a query that ObjectType_Loader builds.
     */
    public static ObjectType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ObjectType_Loader(context);
    }
    
}
