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
 * BC_TotalDataConfirmRst(BC_TotalDataConfirmRst)<br>
 * 
 * @author 示例团队
 */
public class BC_TotalDataConfirmRst extends AbstractBillEntity {
    /**
     * Creates an entity with no document attached; parseDocument sets document right after
     * construction, and every accessor below reads through that field.
     */
    protected BC_TotalDataConfirmRst() {}

    /**
     * Form key that parseDocument compares with the document's source key; the remaining constants
     * are field keys read by the getters below.
     */
    public static final String BC_TotalDataConfirmRst = "BC_TotalDataConfirmRst";
    public static final String AccountChartID = "AccountChartID";
    public static final String ConfirmType = "ConfirmType";
    public static final String CurrencyType = "CurrencyType";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String VersionID = "VersionID";
    /**
     * Detail rows of the result table, built lazily by initEBC_TotalDataConfirmRsts; the _tmp list
     * holds rows waiting for deleteALLTmp to drop them from this list, and the map indexes the
     * rows by OID.
     */
    private List<EBC_TotalDataConfirmRst> ebc_totalDataConfirmRsts;
    private List<EBC_TotalDataConfirmRst> ebc_totalDataConfirmRst_tmp;
    private Map<Long, EBC_TotalDataConfirmRst> ebc_totalDataConfirmRstMap;
    /**
     * Set to true only after a full load from the table; newEBC_TotalDataConfirmRst leaves it
     * false, so a later init call replaces the collections that method built.
     */
    private boolean ebc_totalDataConfirmRst_init;
    /**
     * Head table rows, kept in the same list, queue, map and flag arrangement as the result table
     * rows above.
     */
    private List<EBC_TotalDataConfirmRstHead> ebc_totalDataConfirmRstHeads;
    private List<EBC_TotalDataConfirmRstHead> ebc_totalDataConfirmRstHead_tmp;
    private Map<Long, EBC_TotalDataConfirmRstHead> ebc_totalDataConfirmRstHeadMap;
    private boolean ebc_totalDataConfirmRstHead_init;
    
    /**
     * Runs once: the first call creates the map and lets getTableEntities fill both the list and
     * the map from the document, and later calls return at once.
     */
    public void initEBC_TotalDataConfirmRsts() throws Throwable {
        if (ebc_totalDataConfirmRst_init) {
            return;
        }
        ebc_totalDataConfirmRstMap = new HashMap<>();
        ebc_totalDataConfirmRsts = EBC_TotalDataConfirmRst.getTableEntities(this.document.getContext(), this, EBC_TotalDataConfirmRst.EBC_TotalDataConfirmRst, EBC_TotalDataConfirmRst.class, ebc_totalDataConfirmRstMap);
        ebc_totalDataConfirmRst_init = true;
    }
    
    /**
     * Same lazy, run-once load as initEBC_TotalDataConfirmRsts, applied to the head table.
     */
    public void initEBC_TotalDataConfirmRstHeads() throws Throwable {
        if (ebc_totalDataConfirmRstHead_init) {
            return;
        }
        ebc_totalDataConfirmRstHeadMap = new HashMap<>();
        ebc_totalDataConfirmRstHeads = EBC_TotalDataConfirmRstHead.getTableEntities(this.document.getContext(), this, EBC_TotalDataConfirmRstHead.EBC_TotalDataConfirmRstHead, EBC_TotalDataConfirmRstHead.class, ebc_totalDataConfirmRstHeadMap);
        ebc_totalDataConfirmRstHead_init = true;
    }
    
    /**
     * Wraps an existing document without copying or loading data. The form's source key must equal
     * BC_TotalDataConfirmRst; any other form raises a RuntimeException, so an entity is never
     * bound to a different form.
     */
    public static BC_TotalDataConfirmRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_TotalDataConfirmRst)) {
            throw new RuntimeException("数据对象不是BC_TotalDataConfirmRst(BC_TotalDataConfirmRst)的数据对象,无法生成BC_TotalDataConfirmRst(BC_TotalDataConfirmRst)实体.");
        }
        BC_TotalDataConfirmRst result = new BC_TotalDataConfirmRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows queued in each _tmp list from its loaded list, then clears and drops the
     * queue; a null list, or a null or empty queue, leaves that table untouched.
     */
    private void deleteALLTmp() {
        if (ebc_totalDataConfirmRsts != null && ebc_totalDataConfirmRst_tmp != null && ebc_totalDataConfirmRst_tmp.size() > 0) {
            ebc_totalDataConfirmRsts.removeAll(ebc_totalDataConfirmRst_tmp);
            ebc_totalDataConfirmRst_tmp.clear();
            ebc_totalDataConfirmRst_tmp = null;
        }
        if (ebc_totalDataConfirmRstHeads != null && ebc_totalDataConfirmRstHead_tmp != null && ebc_totalDataConfirmRstHead_tmp.size() > 0) {
            ebc_totalDataConfirmRstHeads.removeAll(ebc_totalDataConfirmRstHead_tmp);
            ebc_totalDataConfirmRstHead_tmp.clear();
            ebc_totalDataConfirmRstHead_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document first, then wraps it: the row index that appendDetail returns
     * locates the new OID, and the entity is both listed and keyed by that OID.
     */
    public EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst() throws Throwable {
        // Pending removals are flushed before the new row joins the list.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TotalDataConfirmRst.EBC_TotalDataConfirmRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_TotalDataConfirmRst.EBC_TotalDataConfirmRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TotalDataConfirmRst dtl = new EBC_TotalDataConfirmRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_TotalDataConfirmRst.EBC_TotalDataConfirmRst);
        // If the table was never loaded, start collections that hold only new rows; init stays
        // false, so a later initEBC_TotalDataConfirmRsts discards them and reloads from the table.
        if (!ebc_totalDataConfirmRst_init) {
            ebc_totalDataConfirmRsts = new ArrayList<>();
            ebc_totalDataConfirmRstMap = new HashMap<>();
        }
        ebc_totalDataConfirmRsts.add(dtl);
        ebc_totalDataConfirmRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same steps as newEBC_TotalDataConfirmRst, applied to the head table and its collections.
     */
    public EBC_TotalDataConfirmRstHead newEBC_TotalDataConfirmRstHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TotalDataConfirmRstHead.EBC_TotalDataConfirmRstHead, runValueChanged);
        DataTable rst = document.get_impl(EBC_TotalDataConfirmRstHead.EBC_TotalDataConfirmRstHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TotalDataConfirmRstHead dtl = new EBC_TotalDataConfirmRstHead(this.document.getContext(), this, rst, oid, rowIndex, EBC_TotalDataConfirmRstHead.EBC_TotalDataConfirmRstHead);
        if (!ebc_totalDataConfirmRstHead_init) {
            ebc_totalDataConfirmRstHeads = new ArrayList<>();
            ebc_totalDataConfirmRstHeadMap = new HashMap<>();
        }
        ebc_totalDataConfirmRstHeads.add(dtl);
        ebc_totalDataConfirmRstHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each getter reads the field with the matching key at call time through value_Long or
     * value_Int of the base class; ID fields come back as Long and the other fields as plain int,
     * and nothing is cached here.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public int getConfirmType() throws Throwable {
        return value_Int(ConfirmType);
    }
    
    public int getCurrencyType() throws Throwable {
        return value_Int(CurrencyType);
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
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * Dispatches on exact class identity, so a subclass of either entity type falls through to the
     * RuntimeException. The returned list is the cached field itself, not a copy, so a caller sees
     * rows added later.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TotalDataConfirmRst.class) {
            initEBC_TotalDataConfirmRsts();
            return (List<T>)ebc_totalDataConfirmRsts;
        }
        if (tableEntityClass == EBC_TotalDataConfirmRstHead.class) {
            initEBC_TotalDataConfirmRstHeads();
            return (List<T>)ebc_totalDataConfirmRstHeads;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row in the matching table through the typed new method; any other class raises a
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TotalDataConfirmRst.class) {
            return (T)this.newEBC_TotalDataConfirmRst();
        }
        if (tableEntityClass == EBC_TotalDataConfirmRstHead.class) {
            return (T)this.newEBC_TotalDataConfirmRstHead();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of either table can be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_TotalDataConfirmRst) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_TotalDataConfirmRstHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both table entity classes in a fixed order: the result table first, the head table
     * second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_TotalDataConfirmRst.class);
        result.add((Class<T>)EBC_TotalDataConfirmRstHead.class);
        return result;
    }
    
}
