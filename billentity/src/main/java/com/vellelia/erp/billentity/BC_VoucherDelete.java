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
 * BC_VoucherDelete(BC_VoucherDelete)<br>
 * 
 * @author 示例团队
 */
public class BC_VoucherDelete extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates instances and binds the document.
     */
    protected BC_VoucherDelete() {}

    /**
     * Form key checked by parseDocument; DisposeType is the only header field key, and
     * setDisposeType writes it.
     */
    public static final String BC_VoucherDelete = "BC_VoucherDelete";
    public static final String DisposeType = "DisposeType";
    /**
     * Detail rows loaded lazily, with a map by OID; the _tmp list is a queue that deleteALLTmp
     * removes from the list.
     */
    private List<EBC_VoucherDeleteDtl> ebc_voucherDeleteDtls;
    private List<EBC_VoucherDeleteDtl> ebc_voucherDeleteDtl_tmp;
    private Map<Long, EBC_VoucherDeleteDtl> ebc_voucherDeleteDtlMap;
    /**
     * Set only by initEBC_VoucherDeleteDtls, after a full load.
     */
    private boolean ebc_voucherDeleteDtl_init;
    
    /**
     * The first call builds the map and list from the detail table through getTableEntities; later
     * calls return at once.
     */
    public void initEBC_VoucherDeleteDtls() throws Throwable {
        if (ebc_voucherDeleteDtl_init) {
            return;
        }
        ebc_voucherDeleteDtlMap = new HashMap<>();
        ebc_voucherDeleteDtls = EBC_VoucherDeleteDtl.getTableEntities(this.document.getContext(), this, EBC_VoucherDeleteDtl.EBC_VoucherDeleteDtl, EBC_VoucherDeleteDtl.class, ebc_voucherDeleteDtlMap);
        ebc_voucherDeleteDtl_init = true;
    }
    
    /**
     * Binds the document after checking its form source key; any other form raises a
     * RuntimeException.
     */
    public static BC_VoucherDelete parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_VoucherDelete)) {
            throw new RuntimeException("数据对象不是BC_VoucherDelete(BC_VoucherDelete)的数据对象,无法生成BC_VoucherDelete(BC_VoucherDelete)实体.");
        }
        BC_VoucherDelete result = new BC_VoucherDelete();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the loaded list and discards the queue; with no list, or an empty
     * queue, it does nothing.
     */
    private void deleteALLTmp() {
        if (ebc_voucherDeleteDtls != null && ebc_voucherDeleteDtl_tmp != null && ebc_voucherDeleteDtl_tmp.size() > 0) {
            ebc_voucherDeleteDtls.removeAll(ebc_voucherDeleteDtl_tmp);
            ebc_voucherDeleteDtl_tmp.clear();
            ebc_voucherDeleteDtl_tmp = null;
        }
    }
    
    /**
     * Flushes the queue, appends a document row, reads its OID at the returned index and wraps it.
     * If the details were never loaded, the new collections hold only new rows and init stays
     * false, so a later load replaces them.
     */
    public EBC_VoucherDeleteDtl newEBC_VoucherDeleteDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_VoucherDeleteDtl.EBC_VoucherDeleteDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_VoucherDeleteDtl.EBC_VoucherDeleteDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_VoucherDeleteDtl dtl = new EBC_VoucherDeleteDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_VoucherDeleteDtl.EBC_VoucherDeleteDtl);
        if (!ebc_voucherDeleteDtl_init) {
            ebc_voucherDeleteDtls = new ArrayList<>();
            ebc_voucherDeleteDtlMap = new HashMap<>();
        }
        ebc_voucherDeleteDtls.add(dtl);
        ebc_voucherDeleteDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the field through the base class and returns this for chaining.
     */
    public BC_VoucherDelete setDisposeType(int value) throws Throwable {
        setValue(DisposeType, value);
        return this;
    }
    
    /**
     * Matches the exact class only; loads the list once and returns the cached list itself.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherDeleteDtl.class) {
            initEBC_VoucherDeleteDtls();
            return (List<T>)ebc_voucherDeleteDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class can be created; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherDeleteDtl.class) {
            return (T)this.newEBC_VoucherDeleteDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so detail rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_VoucherDeleteDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A single entry: the detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_VoucherDeleteDtl.class);
        return result;
    }
    
}
