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
 * BC_FIAccountToConsRecord(BC_FIAccountToConsRecord)<br>
 * 
 * @author 示例团队
 */
public class BC_FIAccountToConsRecord extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, so the document field is set before table rows
     * are read or appended.
     */
    protected BC_FIAccountToConsRecord() {}

    public static final String BC_FIAccountToConsRecord = "BC_FIAccountToConsRecord";
    /**
     * Field key written by setDisposeType through the inherited setValue.
     */
    public static final String DisposeType = "DisposeType";
    /**
     * Cached detail row entities, filled on first access by initEBC_FIAccountToConsRecordDtls or
     * started empty by newEBC_FIAccountToConsRecordDtl; tableEntities hands out this same list,
     * not a copy.
     */
    private List<EBC_FIAccountToConsRecordDtl> ebc_fIAccountToConsRecordDtls;
    /**
     * deleteALLTmp removes the entries held here from the cached list and then sets this field
     * back to null.
     */
    private List<EBC_FIAccountToConsRecordDtl> ebc_fIAccountToConsRecordDtl_tmp;
    /**
     * The same detail entities keyed by their OID; every append puts the new row here as well as
     * in the list.
     */
    private Map<Long, EBC_FIAccountToConsRecordDtl> ebc_fIAccountToConsRecordDtlMap;
    /**
     * Set only by the init method, so it guards against reloading the rows; appending does not set
     * it.
     */
    private boolean ebc_fIAccountToConsRecordDtl_init;
    
    /**
     * The map is created first because getTableEntities takes it and fills it while building the
     * list; the flag is set last, so a throw during loading leaves it false and the next call
     * retries.
     */
    public void initEBC_FIAccountToConsRecordDtls() throws Throwable {
        if (ebc_fIAccountToConsRecordDtl_init) {
            return;
        }
        ebc_fIAccountToConsRecordDtlMap = new HashMap<>();
        ebc_fIAccountToConsRecordDtls = EBC_FIAccountToConsRecordDtl.getTableEntities(this.document.getContext(), this, EBC_FIAccountToConsRecordDtl.EBC_FIAccountToConsRecordDtl, EBC_FIAccountToConsRecordDtl.class, ebc_fIAccountToConsRecordDtlMap);
        ebc_fIAccountToConsRecordDtl_init = true;
    }
    
    public static BC_FIAccountToConsRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FIAccountToConsRecord)) {
            throw new RuntimeException("数据对象不是BC_FIAccountToConsRecord(BC_FIAccountToConsRecord)的数据对象,无法生成BC_FIAccountToConsRecord(BC_FIAccountToConsRecord)实体.");
        }
        BC_FIAccountToConsRecord result = new BC_FIAccountToConsRecord();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_fIAccountToConsRecordDtls != null && ebc_fIAccountToConsRecordDtl_tmp != null && ebc_fIAccountToConsRecordDtl_tmp.size() > 0) {
            ebc_fIAccountToConsRecordDtls.removeAll(ebc_fIAccountToConsRecordDtl_tmp);
            ebc_fIAccountToConsRecordDtl_tmp.clear();
            ebc_fIAccountToConsRecordDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the detail table in the document, reads the new row's OID at the returned
     * index, and binds a new entity to that table, OID and row index; for example, a row appended
     * at index 2 yields an entity for row 2 keyed by that row's OID.
     */
    public EBC_FIAccountToConsRecordDtl newEBC_FIAccountToConsRecordDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_FIAccountToConsRecordDtl.EBC_FIAccountToConsRecordDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_FIAccountToConsRecordDtl.EBC_FIAccountToConsRecordDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FIAccountToConsRecordDtl dtl = new EBC_FIAccountToConsRecordDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_FIAccountToConsRecordDtl.EBC_FIAccountToConsRecordDtl);
        // Before any load the list and map are null, so empty ones are created here; the flag
        // stays false, so a later tableEntities call replaces both with the rows loaded from the
        // document table.
        if (!ebc_fIAccountToConsRecordDtl_init) {
            ebc_fIAccountToConsRecordDtls = new ArrayList<>();
            ebc_fIAccountToConsRecordDtlMap = new HashMap<>();
        }
        ebc_fIAccountToConsRecordDtls.add(dtl);
        ebc_fIAccountToConsRecordDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns this so that setters can be chained.
     */
    public BC_FIAccountToConsRecord setDisposeType(int value) throws Throwable {
        setValue(DisposeType, value);
        return this;
    }
    
    /**
     * Only the detail class is accepted; it triggers the lazy load and returns the cached list, so
     * later appends show up in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FIAccountToConsRecordDtl.class) {
            initEBC_FIAccountToConsRecordDtls();
            return (List<T>)ebc_fIAccountToConsRecordDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FIAccountToConsRecordDtl.class) {
            return (T)this.newEBC_FIAccountToConsRecordDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, detail rows included, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FIAccountToConsRecordDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FIAccountToConsRecordDtl.class);
        return result;
    }
    
}
