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
 * PM_DisplayCallObject(PM_DisplayCallObject)<br>
 * 
 * @author 示例团队
 */
public class PM_DisplayCallObject extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which assigns the document that the detail
     * loading and row creation below depend on.
     */
    protected PM_DisplayCallObject() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm. A
     * mismatch raises a RuntimeException before any entity is built.
     */
    public static final String PM_DisplayCallObject = "PM_DisplayCallObject";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    /**
     * Detail cache for this bill. The list keeps row order, the map indexes the same rows by OID,
     * and the flag records whether both were loaded from the document. _tmp holds rows that
     * deleteALLTmp strips from the list.
     */
    private List<EPM_DisplayCallObjectDtl> epm_displayCallObjectDtls;
    private List<EPM_DisplayCallObjectDtl> epm_displayCallObjectDtl_tmp;
    private Map<Long, EPM_DisplayCallObjectDtl> epm_displayCallObjectDtlMap;
    private boolean epm_displayCallObjectDtl_init;
    
    /**
     * Loads at most once. The flag is set only after getTableEntities returns, so later calls
     * return at once, while a load that throws leaves the flag false and the next call tries
     * again.
     */
    public void initEPM_DisplayCallObjectDtls() throws Throwable {
        if (epm_displayCallObjectDtl_init) {
            return;
        }
        epm_displayCallObjectDtlMap = new HashMap<>();
        epm_displayCallObjectDtls = EPM_DisplayCallObjectDtl.getTableEntities(this.document.getContext(), this, EPM_DisplayCallObjectDtl.EPM_DisplayCallObjectDtl, EPM_DisplayCallObjectDtl.class, epm_displayCallObjectDtlMap);
        epm_displayCallObjectDtl_init = true;
    }
    
    public static PM_DisplayCallObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_DisplayCallObject)) {
            throw new RuntimeException("数据对象不是PM_DisplayCallObject(PM_DisplayCallObject)的数据对象,无法生成PM_DisplayCallObject(PM_DisplayCallObject)实体.");
        }
        PM_DisplayCallObject result = new PM_DisplayCallObject();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (epm_displayCallObjectDtls != null && epm_displayCallObjectDtl_tmp != null && epm_displayCallObjectDtl_tmp.size() > 0) {
            epm_displayCallObjectDtls.removeAll(epm_displayCallObjectDtl_tmp);
            epm_displayCallObjectDtl_tmp.clear();
            epm_displayCallObjectDtl_tmp = null;
        }
    }
    
    /**
     * Order matters: pending removals are flushed, a row is appended to the document's detail
     * table, then the OID at the returned row index is read and that row is wrapped. When the
     * cache was never loaded, the row goes into a fresh list and map while the flag stays false,
     * so a later initEPM_DisplayCallObjectDtls replaces both with what getTableEntities loads.
     */
    public EPM_DisplayCallObjectDtl newEPM_DisplayCallObjectDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_DisplayCallObjectDtl.EPM_DisplayCallObjectDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_DisplayCallObjectDtl.EPM_DisplayCallObjectDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_DisplayCallObjectDtl dtl = new EPM_DisplayCallObjectDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_DisplayCallObjectDtl.EPM_DisplayCallObjectDtl);
        if (!epm_displayCallObjectDtl_init) {
            epm_displayCallObjectDtls = new ArrayList<>();
            epm_displayCallObjectDtlMap = new HashMap<>();
        }
        epm_displayCallObjectDtls.add(dtl);
        epm_displayCallObjectDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Can only be written through this class; returns this for chaining.
     */
    public PM_DisplayCallObject setMaintenancePlanID(Long value) throws Throwable {
        setValue(MaintenancePlanID, value);
        return this;
    }
    
    /**
     * Matches the class by identity, so only EPM_DisplayCallObjectDtl.class itself is accepted.
     * The list returned is the cached field, not a copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_DisplayCallObjectDtl.class) {
            initEPM_DisplayCallObjectDtls();
            return (List<T>)epm_displayCallObjectDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_DisplayCallObjectDtl.class) {
            return (T)this.newEPM_DisplayCallObjectDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw the same RuntimeException, so rows of this bill can be added through
        // newTableEntity but not removed here.
        if (tableEntity instanceof EPM_DisplayCallObjectDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class, matching the single type that tableEntities and newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_DisplayCallObjectDtl.class);
        return result;
    }
    
}
