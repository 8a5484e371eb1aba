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
 * BC_InvestChange(BC_InvestChange)<br>
 * 
 * @author 示例团队
 */
public class BC_InvestChange extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are created only through parseDocument after the
     * key check.
     */
    protected BC_InvestChange() {}

    /**
     * This is the form key checked in parseDocument against the source key that IDLookup returns
     * for the document's MetaForm.
     */
    public static final String BC_InvestChange = "BC_InvestChange";
    /**
     * These are the header field keys used by the setters below. This entity writes them but has
     * no getters for them.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * This holds cached wrappers for the change detail rows. They are loaded on demand or added by
     * newEBC_InvestChangeDtl.
     */
    private List<EBC_InvestChangeDtl> ebc_investChangeDtls;
    /**
     * These are rows waiting to be removed from the cached list. deleteALLTmp applies them before
     * a new row is added.
     */
    private List<EBC_InvestChangeDtl> ebc_investChangeDtl_tmp;
    /**
     * This maps each detail row's OID to its wrapper alongside the list.
     */
    private Map<Long, EBC_InvestChangeDtl> ebc_investChangeDtlMap;
    /**
     * This is set after the first successful load and makes later calls to
     * initEBC_InvestChangeDtls return at once.
     */
    private boolean ebc_investChangeDtl_init;
    
    /**
     * Loads the detail wrappers only on the first call. A new map and the table key are passed to
     * getTableEntities, and the flag is set only once that call has returned.
     */
    public void initEBC_InvestChangeDtls() throws Throwable {
        if (ebc_investChangeDtl_init) {
            return;
        }
        ebc_investChangeDtlMap = new HashMap<>();
        ebc_investChangeDtls = EBC_InvestChangeDtl.getTableEntities(this.document.getContext(), this, EBC_InvestChangeDtl.EBC_InvestChangeDtl, EBC_InvestChangeDtl.class, ebc_investChangeDtlMap);
        ebc_investChangeDtl_init = true;
    }
    
    /**
     * Accepts the document only when the source key of its MetaForm equals BC_InvestChange
     * exactly. Otherwise it throws a RuntimeException, so the entity is never bound to another
     * form.
     */
    public static BC_InvestChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_InvestChange)) {
            throw new RuntimeException("数据对象不是BC_InvestChange(BC_InvestChange)的数据对象,无法生成BC_InvestChange(BC_InvestChange)实体.");
        }
        BC_InvestChange result = new BC_InvestChange();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending rows from the cached list, then clears and discards the pending list. It
     * does nothing if either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (ebc_investChangeDtls != null && ebc_investChangeDtl_tmp != null && ebc_investChangeDtl_tmp.size() > 0) {
            ebc_investChangeDtls.removeAll(ebc_investChangeDtl_tmp);
            ebc_investChangeDtl_tmp.clear();
            ebc_investChangeDtl_tmp = null;
        }
    }
    
    /**
     * Adds a row to the document's detail table, then builds its wrapper and records it in the
     * cache.
     */
    public EBC_InvestChangeDtl newEBC_InvestChangeDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. get_impl then gives the table that holds
        // it, so the OID can be read at that index.
        int rowIndex = document.appendDetail(EBC_InvestChangeDtl.EBC_InvestChangeDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_InvestChangeDtl.EBC_InvestChangeDtl);
        // The OID from the system key column is the map key for the new wrapper.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_InvestChangeDtl dtl = new EBC_InvestChangeDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_InvestChangeDtl.EBC_InvestChangeDtl);
        // Without an earlier load, a new list and map are started. The flag is left false, so a
        // later initEBC_InvestChangeDtls still loads from the document and replaces them.
        if (!ebc_investChangeDtl_init) {
            ebc_investChangeDtls = new ArrayList<>();
            ebc_investChangeDtlMap = new HashMap<>();
        }
        ebc_investChangeDtls.add(dtl);
        ebc_investChangeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public BC_InvestChange setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_InvestChange setConsGroupID(Long value) throws Throwable {
        setValue(ConsGroupID, value);
        return this;
    }
    
    public BC_InvestChange setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public BC_InvestChange setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is one int field, set through setValue(int) like the other setters, each of
     * which returns this for chaining.
     */
    public BC_InvestChange setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public BC_InvestChange setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EBC_InvestChangeDtl.class itself matches. The caller gets the live cached list, not
        // a copy.
        if (tableEntityClass == EBC_InvestChangeDtl.class) {
            initEBC_InvestChangeDtls();
            return (List<T>)ebc_investChangeDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_InvestChangeDtl.class) {
            // This delegates to newEBC_InvestChangeDtl, so generic callers follow the same append
            // and cache path.
            return (T)this.newEBC_InvestChangeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_InvestChangeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single listed class matches the one class handled in tableEntities and
        // newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_InvestChangeDtl.class);
        return result;
    }
    
}
