/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_OffsetUnitsRst(BC_OffsetUnitsRst)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitsRst extends AbstractBillEntity {
    /**
     * Protected; parseDocument builds instances around a checked document.
     */
    protected BC_OffsetUnitsRst() {}

    /**
     * This is the form key checked by parseDocument. The other constants name header fields read
     * by the getters below, none of which has a setter here.
     */
    public static final String BC_OffsetUnitsRst = "BC_OffsetUnitsRst";
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String TaskID = "TaskID";
    public static final String VersionID = "VersionID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Both detail tables follow one pattern: a cached list, a list of rows pending removal, an
     * OID-to-row map and a loaded flag. Pending rows are subtracted from the list only in
     * deleteALLTmp.
     */
    private List<EBC_OffsetUnitsRst> ebc_offsetUnitsRsts;
    private List<EBC_OffsetUnitsRst> ebc_offsetUnitsRst_tmp;
    private Map<Long, EBC_OffsetUnitsRst> ebc_offsetUnitsRstMap;
    private boolean ebc_offsetUnitsRst_init;
    private List<EBC_OffsetUnitsRstDtl> ebc_offsetUnitsRstDtls;
    private List<EBC_OffsetUnitsRstDtl> ebc_offsetUnitsRstDtl_tmp;
    private Map<Long, EBC_OffsetUnitsRstDtl> ebc_offsetUnitsRstDtlMap;
    private boolean ebc_offsetUnitsRstDtl_init;
    
    /**
     * Loads the EBC_OffsetUnitsRst rows once. A fresh map is handed to getTableEntities with this
     * entity and the table key, then the flag is set so later calls return immediately.
     */
    public void initEBC_OffsetUnitsRsts() throws Throwable {
        if (ebc_offsetUnitsRst_init) {
            return;
        }
        ebc_offsetUnitsRstMap = new HashMap<>();
        ebc_offsetUnitsRsts = EBC_OffsetUnitsRst.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitsRst.EBC_OffsetUnitsRst, EBC_OffsetUnitsRst.class, ebc_offsetUnitsRstMap);
        ebc_offsetUnitsRst_init = true;
    }
    
    /**
     * The same lazy load for EBC_OffsetUnitsRstDtl, with its own map and flag, so reading one
     * table never loads the other.
     */
    public void initEBC_OffsetUnitsRstDtls() throws Throwable {
        if (ebc_offsetUnitsRstDtl_init) {
            return;
        }
        ebc_offsetUnitsRstDtlMap = new HashMap<>();
        ebc_offsetUnitsRstDtls = EBC_OffsetUnitsRstDtl.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitsRstDtl.EBC_OffsetUnitsRstDtl, EBC_OffsetUnitsRstDtl.class, ebc_offsetUnitsRstDtlMap);
        ebc_offsetUnitsRstDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the meta form's source key is "BC_OffsetUnitsRst". On
     * success the entity holds the caller's document object.
     */
    public static BC_OffsetUnitsRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitsRst)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitsRst(BC_OffsetUnitsRst)的数据对象,无法生成BC_OffsetUnitsRst(BC_OffsetUnitsRst)实体.");
        }
        BC_OffsetUnitsRst result = new BC_OffsetUnitsRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Settles pending removals for the two tables independently. Each block runs only if its list
     * and a non-empty pending list exist; it subtracts the pending rows, then clears and nulls
     * that pending list.
     */
    private void deleteALLTmp() {
        if (ebc_offsetUnitsRsts != null && ebc_offsetUnitsRst_tmp != null && ebc_offsetUnitsRst_tmp.size() > 0) {
            ebc_offsetUnitsRsts.removeAll(ebc_offsetUnitsRst_tmp);
            ebc_offsetUnitsRst_tmp.clear();
            ebc_offsetUnitsRst_tmp = null;
        }
        if (ebc_offsetUnitsRstDtls != null && ebc_offsetUnitsRstDtl_tmp != null && ebc_offsetUnitsRstDtl_tmp.size() > 0) {
            ebc_offsetUnitsRstDtls.removeAll(ebc_offsetUnitsRstDtl_tmp);
            ebc_offsetUnitsRstDtl_tmp.clear();
            ebc_offsetUnitsRstDtl_tmp = null;
        }
    }
    
    /**
     * deleteALLTmp runs first so the list receiving this row has no pending removals left.
     * appendDetail gives the row index, the row's OID is read from the system key column, and the
     * new entity is recorded in both the list and the map.
     */
    public EBC_OffsetUnitsRst newEBC_OffsetUnitsRst() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OffsetUnitsRst.EBC_OffsetUnitsRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitsRst.EBC_OffsetUnitsRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitsRst dtl = new EBC_OffsetUnitsRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitsRst.EBC_OffsetUnitsRst);
        // If the table was never loaded, an empty list and map are started here while the flag
        // stays false. A later initEBC_OffsetUnitsRsts call then replaces them with loaded rows.
        if (!ebc_offsetUnitsRst_init) {
            ebc_offsetUnitsRsts = new ArrayList<>();
            ebc_offsetUnitsRstMap = new HashMap<>();
        }
        ebc_offsetUnitsRsts.add(dtl);
        ebc_offsetUnitsRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Purges pending removals, loads if needed, and returns a new ArrayList. Adding to or removing
     * from the result leaves the cached list as it was, though the row entities inside are shared.
     */
    public List<EBC_OffsetUnitsRstDtl> ebc_offsetUnitsRstDtls() throws Throwable {
        deleteALLTmp();
        initEBC_OffsetUnitsRstDtls();
        return new ArrayList<EBC_OffsetUnitsRstDtl>(ebc_offsetUnitsRstDtls);
    }
    
    /**
     * Translates filterKey to a column name through EBC_OffsetUnitsRstDtl.key2ColumnNames.
     * EntityUtil.filter then selects matching rows from a fresh copy of the list.
     */
    public List<EBC_OffsetUnitsRstDtl> ebc_offsetUnitsRstDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_OffsetUnitsRstDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_offsetUnitsRstDtls(), columnName, filterValue);
    }
    
    /**
     * The same append sequence as newEBC_OffsetUnitsRst, run against the EBC_OffsetUnitsRstDtl
     * table and its own list, map and flag.
     */
    public EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OffsetUnitsRstDtl.EBC_OffsetUnitsRstDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitsRstDtl.EBC_OffsetUnitsRstDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitsRstDtl dtl = new EBC_OffsetUnitsRstDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitsRstDtl.EBC_OffsetUnitsRstDtl);
        if (!ebc_offsetUnitsRstDtl_init) {
            ebc_offsetUnitsRstDtls = new ArrayList<>();
            ebc_offsetUnitsRstDtlMap = new HashMap<>();
        }
        ebc_offsetUnitsRstDtls.add(dtl);
        ebc_offsetUnitsRstDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split in two. The map entry and the document row go at once, but the entity only
     * joins the pending list. It leaves the cached list at the next deleteALLTmp, which
     * ebc_offsetUnitsRstDtls or either newEBC_ method runs.
     */
    public void deleteEBC_OffsetUnitsRstDtl(EBC_OffsetUnitsRstDtl dtl) throws Throwable {
        if (ebc_offsetUnitsRstDtl_tmp == null) {
            ebc_offsetUnitsRstDtl_tmp = new ArrayList<>();
        }
        ebc_offsetUnitsRstDtl_tmp.add(dtl);

        // Runs before document.deleteDetail, while the row being deleted is still in the
        // document's detail table.
        if (ebc_offsetUnitsRstDtls instanceof EntityArrayList) {
            ((EntityArrayList<EBC_OffsetUnitsRstDtl>)ebc_offsetUnitsRstDtls).initAll();
        }
        // The map is null if the table was never loaded or appended to.
        if (ebc_offsetUnitsRstDtlMap != null) {
            ebc_offsetUnitsRstDtlMap.remove(dtl.oid);
        }
        // Removes the row by OID. For example, deleting the row with OID 42 takes it out of the
        // map and the document at once. tableEntities(EBC_OffsetUnitsRstDtl.class) still returns a
        // list holding it until deleteALLTmp runs, because that path does not call deleteALLTmp.
        document.deleteDetail(EBC_OffsetUnitsRstDtl.EBC_OffsetUnitsRstDtl, dtl.oid);
    }
    
    /**
     * Header getters: IDs come back as Long, while fiscal period, fiscal year and IsTestRun come
     * back as int.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public Long getTaskID() throws Throwable {
        return value_Long(TaskID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Hands back the cached list itself, not a copy, after lazy loading. Unlike
     * ebc_offsetUnitsRstDtls, it does not purge pending removals first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitsRst.class) {
            initEBC_OffsetUnitsRsts();
            return (List<T>)ebc_offsetUnitsRsts;
        }
        if (tableEntityClass == EBC_OffsetUnitsRstDtl.class) {
            initEBC_OffsetUnitsRstDtls();
            return (List<T>)ebc_offsetUnitsRstDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitsRst.class) {
            return (T)this.newEBC_OffsetUnitsRst();
        }
        if (tableEntityClass == EBC_OffsetUnitsRstDtl.class) {
            return (T)this.newEBC_OffsetUnitsRstDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only EBC_OffsetUnitsRstDtl rows can be deleted this way; EBC_OffsetUnitsRst rows and any
     * other entity throw a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_OffsetUnitsRst) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OffsetUnitsRstDtl) {
            this.deleteEBC_OffsetUnitsRstDtl((EBC_OffsetUnitsRstDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail-table classes, EBC_OffsetUnitsRst first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_OffsetUnitsRst.class);
        result.add((Class<T>)EBC_OffsetUnitsRstDtl.class);
        return result;
    }
    
}
