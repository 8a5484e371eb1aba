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
 * BC_ManualFIToConsVoucherRst(BC_ManualFIToConsVoucherRst)<br>
 * 
 * @author 示例团队
 */
public class BC_ManualFIToConsVoucherRst extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses instances come only from
     * parseDocument, which sets the document that the setters and detail loading depend on.
     */
    protected BC_ManualFIToConsVoucherRst() {}

    /**
     * Two constants with the same value name the form. parseDocument compares against this one.
     */
    public static final String BC_ManualFIToConsVoucherRst = "BC_ManualFIToConsVoucherRst";
    public static final String metaFormKey = "BC_ManualFIToConsVoucherRst";
    /**
     * Field keys passed unchanged to setValue. Here fiscal years and periods and both
     * consolidation types are set as int, while the IDs and dates are Long.
     */
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String FromAccountChartID = "FromAccountChartID";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String FromConsolidationType = "FromConsolidationType";
    public static final String FromCreateDate = "FromCreateDate";
    public static final String FromDimensionID = "FromDimensionID";
    public static final String FromDocumentDate = "FromDocumentDate";
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String FromPostingDate = "FromPostingDate";
    public static final String FromVersionID = "FromVersionID";
    public static final String IsTestRun = "IsTestRun";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String ToAccountChartID = "ToAccountChartID";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToConsolidationType = "ToConsolidationType";
    public static final String ToCreateDate = "ToCreateDate";
    public static final String ToDimensionID = "ToDimensionID";
    public static final String ToDocumentDate = "ToDocumentDate";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    public static final String ToPostingDate = "ToPostingDate";
    public static final String ToVersionID = "ToVersionID";
    /**
     * Cached detail rows. The list stays null until initEBC_ManualFIToConsVoucherRstDtls or
     * newEBC_ManualFIToConsVoucherRstDtl creates it.
     */
    private List<EBC_ManualFIToConsVoucherRstDtl> ebc_manualFIToConsVoucherRstDtls;
    /**
     * Rows listed here are taken out of the cached list by deleteALLTmp the next time the rows are
     * read or a row is added.
     */
    private List<EBC_ManualFIToConsVoucherRstDtl> ebc_manualFIToConsVoucherRstDtl_tmp;
    /**
     * Detail rows keyed by their OID, kept alongside the list by the loader and by
     * newEBC_ManualFIToConsVoucherRstDtl.
     */
    private Map<Long, EBC_ManualFIToConsVoucherRstDtl> ebc_manualFIToConsVoucherRstDtlMap;
    /**
     * True only after a full load succeeds. It guards against loading twice, and it stays false
     * when rows were only appended.
     */
    private boolean ebc_manualFIToConsVoucherRstDtl_init;
    
    /**
     * Loads all detail rows once per entity. The flag is set only after getTableEntities returns,
     * so if the load throws, the flag stays false and the next call tries again with a new map.
     */
    public void initEBC_ManualFIToConsVoucherRstDtls() throws Throwable {
        if (ebc_manualFIToConsVoucherRstDtl_init) {
            return;
        }
        // A fresh map is created before the loader call and handed to it together with the table
        // key and class, so the loader never receives null.
        ebc_manualFIToConsVoucherRstDtlMap = new HashMap<>();
        ebc_manualFIToConsVoucherRstDtls = EBC_ManualFIToConsVoucherRstDtl.getTableEntities(this.document.getContext(), this, EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl, EBC_ManualFIToConsVoucherRstDtl.class, ebc_manualFIToConsVoucherRstDtlMap);
        ebc_manualFIToConsVoucherRstDtl_init = true;
    }
    
    /**
     * Same check as the other parse methods: any form whose source key differs from the form key
     * raises a RuntimeException, and a match wraps doc as is.
     */
    public static BC_ManualFIToConsVoucherRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ManualFIToConsVoucherRst)) {
            throw new RuntimeException("数据对象不是BC_ManualFIToConsVoucherRst(BC_ManualFIToConsVoucherRst)的数据对象,无法生成BC_ManualFIToConsVoucherRst(BC_ManualFIToConsVoucherRst)实体.");
        }
        BC_ManualFIToConsVoucherRst result = new BC_ManualFIToConsVoucherRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the pending list has at least one row.
     * List.removeAll drops every occurrence of each pending row, and the pending list is then
     * emptied and reset to null. The OID map is left unchanged.
     */
    private void deleteALLTmp() {
        if (ebc_manualFIToConsVoucherRstDtls != null && ebc_manualFIToConsVoucherRstDtl_tmp != null && ebc_manualFIToConsVoucherRstDtl_tmp.size() > 0) {
            ebc_manualFIToConsVoucherRstDtls.removeAll(ebc_manualFIToConsVoucherRstDtl_tmp);
            ebc_manualFIToConsVoucherRstDtl_tmp.clear();
            ebc_manualFIToConsVoucherRstDtl_tmp = null;
        }
    }
    
    /**
     * Removes pending rows first, then loads the cache if needed. On the first call the list is
     * still null, so deleteALLTmp does nothing. It returns a new ArrayList, so callers may add to
     * or remove from the result without altering the cache, though the row objects are shared.
     */
    public List<EBC_ManualFIToConsVoucherRstDtl> ebc_manualFIToConsVoucherRstDtls() throws Throwable {
        deleteALLTmp();
        initEBC_ManualFIToConsVoucherRstDtls();
        return new ArrayList<EBC_ManualFIToConsVoucherRstDtl>(ebc_manualFIToConsVoucherRstDtls);
    }
    
    /**
     * Adds a row to the document's detail table, then reads the table back to get the new row's
     * OID from the system key column at the returned index. The entity wraps that table, OID and
     * row index.
     */
    public EBC_ManualFIToConsVoucherRstDtl newEBC_ManualFIToConsVoucherRstDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ManualFIToConsVoucherRstDtl dtl = new EBC_ManualFIToConsVoucherRstDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl);
        // When no full load has happened, the cache is started anew with only this row, and each
        // such call replaces the list and map again. A later read through
        // ebc_manualFIToConsVoucherRstDtls or tableEntities still runs the full load, which
        // replaces both.
        if (!ebc_manualFIToConsVoucherRstDtl_init) {
            ebc_manualFIToConsVoucherRstDtls = new ArrayList<>();
            ebc_manualFIToConsVoucherRstDtlMap = new HashMap<>();
        }
        // The list and the map are kept in step, so the new row can be found both by position and
        // by OID.
        ebc_manualFIToConsVoucherRstDtls.add(dtl);
        ebc_manualFIToConsVoucherRstDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Period and year setters take primitive int, so null cannot be stored through them.
     */
    public BC_ManualFIToConsVoucherRst setEndFiscalPeriod(int value) throws Throwable {
        setValue(EndFiscalPeriod, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setEndFiscalYear(int value) throws Throwable {
        setValue(EndFiscalYear, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromAccountChartID(Long value) throws Throwable {
        setValue(FromAccountChartID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromCompanyCodeID(Long value) throws Throwable {
        setValue(FromCompanyCodeID, value);
        return this;
    }
    
    /**
     * Takes int here, while the voucher entity reads the same field as a String, so callers
     * convert before copying.
     */
    public BC_ManualFIToConsVoucherRst setFromConsolidationType(int value) throws Throwable {
        setValue(FromConsolidationType, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromCreateDate(Long value) throws Throwable {
        setValue(FromCreateDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromDimensionID(Long value) throws Throwable {
        setValue(FromDimensionID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromDocumentDate(Long value) throws Throwable {
        setValue(FromDocumentDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromDocumentNumber(String value) throws Throwable {
        setValue(FromDocumentNumber, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromPostingDate(Long value) throws Throwable {
        setValue(FromPostingDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setFromVersionID(Long value) throws Throwable {
        setValue(FromVersionID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setStartFiscalPeriod(int value) throws Throwable {
        setValue(StartFiscalPeriod, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setStartFiscalYear(int value) throws Throwable {
        setValue(StartFiscalYear, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToAccountChartID(Long value) throws Throwable {
        setValue(ToAccountChartID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToCompanyCodeID(Long value) throws Throwable {
        setValue(ToCompanyCodeID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToConsolidationType(int value) throws Throwable {
        setValue(ToConsolidationType, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToCreateDate(Long value) throws Throwable {
        setValue(ToCreateDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToDimensionID(Long value) throws Throwable {
        setValue(ToDimensionID, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToDocumentDate(Long value) throws Throwable {
        setValue(ToDocumentDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToDocumentNumber(String value) throws Throwable {
        setValue(ToDocumentNumber, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToPostingDate(Long value) throws Throwable {
        setValue(ToPostingDate, value);
        return this;
    }
    
    public BC_ManualFIToConsVoucherRst setToVersionID(Long value) throws Throwable {
        setValue(ToVersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ManualFIToConsVoucherRstDtl.class) {
            initEBC_ManualFIToConsVoucherRstDtls();
            return (List<T>)ebc_manualFIToConsVoucherRstDtls;
        }
        // Any class other than the detail class is rejected, and the exception carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEBC_ManualFIToConsVoucherRstDtl, so the same append and cache rules
        // apply.
        if (tableEntityClass == EBC_ManualFIToConsVoucherRstDtl.class) {
            return (T)this.newEBC_ManualFIToConsVoucherRstDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for the detail type as well as every other type, so rows cannot be
     * removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ManualFIToConsVoucherRstDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single detail class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ManualFIToConsVoucherRstDtl.class);
        return result;
    }
    
}
