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
 * BC_ManualFIToCVBackTaskRst(BC_ManualFIToCVBackTaskRst)<br>
 * 
 * @author 示例团队
 */
public class BC_ManualFIToCVBackTaskRst extends AbstractBillEntity {
    /**
     * Hidden constructor; callers obtain an instance bound to a document through parseDocument.
     */
    protected BC_ManualFIToCVBackTaskRst() {}

    /**
     * The form key checked by parseDocument. The other constants are write-only header fields set
     * by the setters below.
     */
    public static final String BC_ManualFIToCVBackTaskRst = "BC_ManualFIToCVBackTaskRst";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String IsTestRun = "IsTestRun";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    /**
     * Cached detail-row entities. The list is null until the lazy load or
     * newEBC_ManualFIToCVBackTaskRstDtl creates it.
     */
    private List<EBC_ManualFIToCVBackTaskRstDtl> ebc_manualFIToCVBackTaskRstDtls;
    /**
     * Staged entries that deleteALLTmp takes out of the cached list before the next row is added.
     */
    private List<EBC_ManualFIToCVBackTaskRstDtl> ebc_manualFIToCVBackTaskRstDtl_tmp;
    /**
     * Maps each cached row's OID to its entity, kept in step with the list by both the lazy load
     * and row creation.
     */
    private Map<Long, EBC_ManualFIToCVBackTaskRstDtl> ebc_manualFIToCVBackTaskRstDtlMap;
    /**
     * True only after initEBC_ManualFIToCVBackTaskRstDtls has loaded the rows; adding a row does
     * not set it.
     */
    private boolean ebc_manualFIToCVBackTaskRstDtl_init;
    
    /**
     * Loads the rows at most once. The first call creates the map and lets getTableEntities fill
     * it and return the list, then sets the flag, so later calls return immediately. If loading
     * throws, the flag stays false and the next call tries again.
     */
    public void initEBC_ManualFIToCVBackTaskRstDtls() throws Throwable {
        if (ebc_manualFIToCVBackTaskRstDtl_init) {
            return;
        }
        ebc_manualFIToCVBackTaskRstDtlMap = new HashMap<>();
        ebc_manualFIToCVBackTaskRstDtls = EBC_ManualFIToCVBackTaskRstDtl.getTableEntities(this.document.getContext(), this, EBC_ManualFIToCVBackTaskRstDtl.EBC_ManualFIToCVBackTaskRstDtl, EBC_ManualFIToCVBackTaskRstDtl.class, ebc_manualFIToCVBackTaskRstDtlMap);
        ebc_manualFIToCVBackTaskRstDtl_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is BC_ManualFIToCVBackTaskRst and throws a
     * RuntimeException for any other. The new entity reads and writes through that document.
     */
    public static BC_ManualFIToCVBackTaskRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ManualFIToCVBackTaskRst)) {
            throw new RuntimeException("数据对象不是BC_ManualFIToCVBackTaskRst(BC_ManualFIToCVBackTaskRst)的数据对象,无法生成BC_ManualFIToCVBackTaskRst(BC_ManualFIToCVBackTaskRst)实体.");
        }
        BC_ManualFIToCVBackTaskRst result = new BC_ManualFIToCVBackTaskRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the staged rows from the cached list and then drops the staging list. For example, 4
     * cached rows with 1 staged leave 3. It does nothing when either list is null or the staging
     * list is empty, and it leaves the OID map untouched.
     */
    private void deleteALLTmp() {
        if (ebc_manualFIToCVBackTaskRstDtls != null && ebc_manualFIToCVBackTaskRstDtl_tmp != null && ebc_manualFIToCVBackTaskRstDtl_tmp.size() > 0) {
            ebc_manualFIToCVBackTaskRstDtls.removeAll(ebc_manualFIToCVBackTaskRstDtl_tmp);
            ebc_manualFIToCVBackTaskRstDtl_tmp.clear();
            ebc_manualFIToCVBackTaskRstDtl_tmp = null;
        }
    }
    
    /**
     * Appends one detail row to the document and returns its wrapper. Staged entries are cleared
     * first, so the cache holds only real rows before the new one is added.
     */
    public EBC_ManualFIToCVBackTaskRstDtl newEBC_ManualFIToCVBackTaskRstDtl() throws Throwable {
        deleteALLTmp();
        // The returned index locates the new row in the detail table read on the next line;
        // runValueChanged is passed through unchanged.
        int rowIndex = document.appendDetail(EBC_ManualFIToCVBackTaskRstDtl.EBC_ManualFIToCVBackTaskRstDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_ManualFIToCVBackTaskRstDtl.EBC_ManualFIToCVBackTaskRstDtl);
        // The OID has to be read after the append, because the new row only gets it then, and it
        // becomes the map key below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The wrapper is tied to this parent, the table, the OID and the row index of the appended
        // row.
        EBC_ManualFIToCVBackTaskRstDtl dtl = new EBC_ManualFIToCVBackTaskRstDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_ManualFIToCVBackTaskRstDtl.EBC_ManualFIToCVBackTaskRstDtl);
        // When the rows have not been loaded, a new empty list and map are made and the flag stays
        // false. A later tableEntities call then runs the lazy load, which replaces them with what
        // getTableEntities returns.
        if (!ebc_manualFIToCVBackTaskRstDtl_init) {
            ebc_manualFIToCVBackTaskRstDtls = new ArrayList<>();
            ebc_manualFIToCVBackTaskRstDtlMap = new HashMap<>();
        }
        ebc_manualFIToCVBackTaskRstDtls.add(dtl);
        ebc_manualFIToCVBackTaskRstDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The fiscal period and year bounds of the range are ints, and the start and end values are
     * set separately.
     */
    public BC_ManualFIToCVBackTaskRst setEndFiscalPeriod(int value) throws Throwable {
        setValue(EndFiscalPeriod, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setEndFiscalYear(int value) throws Throwable {
        setValue(EndFiscalYear, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setFromCompanyCodeID(Long value) throws Throwable {
        setValue(FromCompanyCodeID, value);
        return this;
    }
    
    /**
     * The document-number bounds are Strings, unlike the Long company code IDs.
     */
    public BC_ManualFIToCVBackTaskRst setFromDocumentNumber(String value) throws Throwable {
        setValue(FromDocumentNumber, value);
        return this;
    }
    
    /**
     * IsTestRun is stored as an int flag.
     */
    public BC_ManualFIToCVBackTaskRst setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setStartFiscalPeriod(int value) throws Throwable {
        setValue(StartFiscalPeriod, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setStartFiscalYear(int value) throws Throwable {
        setValue(StartFiscalYear, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setToCompanyCodeID(Long value) throws Throwable {
        setValue(ToCompanyCodeID, value);
        return this;
    }
    
    public BC_ManualFIToCVBackTaskRst setToDocumentNumber(String value) throws Throwable {
        setValue(ToDocumentNumber, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the Class objects by identity, so only EBC_ManualFIToCVBackTaskRstDtl itself is
        // served and any other class throws.
        if (tableEntityClass == EBC_ManualFIToCVBackTaskRstDtl.class) {
            initEBC_ManualFIToCVBackTaskRstDtls();
            // Returns the live cached list, not a copy, so changes made by the caller affect this
            // entity's cache.
            return (List<T>)ebc_manualFIToCVBackTaskRstDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ManualFIToCVBackTaskRstDtl.class) {
            // Goes through newEBC_ManualFIToCVBackTaskRstDtl, so the row lands both in the
            // document and in the cache and map.
            return (T)this.newEBC_ManualFIToCVBackTaskRstDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ManualFIToCVBackTaskRstDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A capacity of 1 matches the single detail table class this form has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ManualFIToCVBackTaskRstDtl.class);
        return result;
    }
    
}
