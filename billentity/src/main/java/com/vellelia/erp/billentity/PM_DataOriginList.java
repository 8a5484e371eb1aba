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
 * PM_DataOriginList(PM_DataOriginList)<br>
 * 
 * @author 示例团队
 */
public class PM_DataOriginList extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers obtain instances only through parseDocument
     * and its form check.
     */
    protected PM_DataOriginList() {}

    public static final String PM_DataOriginList = "PM_DataOriginList";
    /**
     * Cached detail rows; null until initEPM_DataOriginListDtls or newEPM_DataOriginListDtl first
     * runs.
     */
    private List<EPM_DataOriginListDtl> epm_dataOriginListDtls;
    /**
     * Rows queued for removal from the cache; deleteALLTmp purges them and resets this to null.
     */
    private List<EPM_DataOriginListDtl> epm_dataOriginListDtl_tmp;
    /**
     * Maps each detail row's OID to its wrapper, and is filled alongside the list.
     */
    private Map<Long, EPM_DataOriginListDtl> epm_dataOriginListDtlMap;
    /**
     * True once the rows have been loaded from the document; until then the list and map are not a
     * full load.
     */
    private boolean epm_dataOriginListDtl_init;
    
    /**
     * Loads the detail rows at most once per entity; later calls return at once, even if rows were
     * appended meanwhile.
     */
    public void initEPM_DataOriginListDtls() throws Throwable {
        if (epm_dataOriginListDtl_init) {
            return;
        }
        epm_dataOriginListDtlMap = new HashMap<>();
        // getTableEntities fills the fresh map with OID-to-row entries while returning the list,
        // so the list and map describe the same rows.
        epm_dataOriginListDtls = EPM_DataOriginListDtl.getTableEntities(this.document.getContext(), this, EPM_DataOriginListDtl.EPM_DataOriginListDtl, EPM_DataOriginListDtl.class, epm_dataOriginListDtlMap);
        epm_dataOriginListDtl_init = true;
    }
    
    public static PM_DataOriginList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_DataOriginList)) {
            throw new RuntimeException("数据对象不是PM_DataOriginList(PM_DataOriginList)的数据对象,无法生成PM_DataOriginList(PM_DataOriginList)实体.");
        }
        PM_DataOriginList result = new PM_DataOriginList();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges queued rows only when both the cache and a non-empty queue exist, so a queue built
     * before loading survives until the list is present.
     */
    private void deleteALLTmp() {
        if (epm_dataOriginListDtls != null && epm_dataOriginListDtl_tmp != null && epm_dataOriginListDtl_tmp.size() > 0) {
            epm_dataOriginListDtls.removeAll(epm_dataOriginListDtl_tmp);
            epm_dataOriginListDtl_tmp.clear();
            epm_dataOriginListDtl_tmp = null;
        }
    }
    
    /**
     * The queue is purged first, then a row is appended to the document and read back by its index
     * to get the new OID that keys the wrapper.
     */
    public EPM_DataOriginListDtl newEPM_DataOriginListDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_DataOriginListDtl.EPM_DataOriginListDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_DataOriginListDtl.EPM_DataOriginListDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_DataOriginListDtl dtl = new EPM_DataOriginListDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_DataOriginListDtl.EPM_DataOriginListDtl);
        // Without a prior load, the cache starts as a list and map holding just this row, and the
        // load flag stays false, so a later initEPM_DataOriginListDtls replaces both with rows
        // read from the document.
        if (!epm_dataOriginListDtl_init) {
            epm_dataOriginListDtls = new ArrayList<>();
            epm_dataOriginListDtlMap = new HashMap<>();
        }
        epm_dataOriginListDtls.add(dtl);
        epm_dataOriginListDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, so changes a caller makes to it change this
        // entity's cache.
        if (tableEntityClass == EPM_DataOriginListDtl.class) {
            initEPM_DataOriginListDtls();
            return (List<T>)epm_dataOriginListDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the detail class can be created; any other class throws with a message saying the
        // table type does not exist.
        if (tableEntityClass == EPM_DataOriginListDtl.class) {
            return (T)this.newEPM_DataOriginListDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_DataOriginListDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in a list of capacity 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_DataOriginListDtl.class);
        return result;
    }
    
}
