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
 * BC_CopySrcDimensionOrgRst(BC_CopySrcDimensionOrgRst)<br>
 * 
 * @author 示例团队
 */
public class BC_CopySrcDimensionOrgRst extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the
     * setters and detail methods use.
     */
    protected BC_CopySrcDimensionOrgRst() {}

    /**
     * Form key that parseDocument checks against the form's source key.
     */
    public static final String BC_CopySrcDimensionOrgRst = "BC_CopySrcDimensionOrgRst";
    /**
     * Header field keys used by the setters; note that FiscalYear and FiscalPeriod are written as
     * Long here.
     */
    public static final String Head_AccountChartID = "Head_AccountChartID";
    public static final String Head_DimensionID = "Head_DimensionID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_IsTest = "Head_IsTest";
    public static final String Head_SrcDimensionID = "Head_SrcDimensionID";
    public static final String Head_TargetDimensionID = "Head_TargetDimensionID";
    public static final String Head_VersionID = "Head_VersionID";
    /**
     * Cached detail rows; initEBC_CopySrcDimensionOrgRsts loads them lazily, or
     * newEBC_CopySrcDimensionOrgRst starts the list empty.
     */
    private List<EBC_CopySrcDimensionOrgRst> ebc_copySrcDimensionOrgRsts;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp removes them and then sets
     * this field back to null.
     */
    private List<EBC_CopySrcDimensionOrgRst> ebc_copySrcDimensionOrgRst_tmp;
    /**
     * The same detail rows keyed by OID; newEBC_CopySrcDimensionOrgRst puts each new row here
     * under the OID it read.
     */
    private Map<Long, EBC_CopySrcDimensionOrgRst> ebc_copySrcDimensionOrgRstMap;
    /**
     * Becomes true only when initEBC_CopySrcDimensionOrgRsts loads the rows;
     * newEBC_CopySrcDimensionOrgRst never sets it.
     */
    private boolean ebc_copySrcDimensionOrgRst_init;
    
    /**
     * Loads only once, because the early return stops a second call from rebuilding the
     * collections. The map is created first because getTableEntities receives it together with the
     * table key and the row class.
     */
    public void initEBC_CopySrcDimensionOrgRsts() throws Throwable {
        // Returns early because the list and map are already in place. Rebuilding them here would
        // drop any entity objects that callers still hold.
        if (ebc_copySrcDimensionOrgRst_init) {
            return;
        }
        ebc_copySrcDimensionOrgRstMap = new HashMap<>();
        ebc_copySrcDimensionOrgRsts = EBC_CopySrcDimensionOrgRst.getTableEntities(this.document.getContext(), this, EBC_CopySrcDimensionOrgRst.EBC_CopySrcDimensionOrgRst, EBC_CopySrcDimensionOrgRst.class, ebc_copySrcDimensionOrgRstMap);
        ebc_copySrcDimensionOrgRst_init = true;
    }
    
    /**
     * Rejects a document from any other form with a RuntimeException before building an entity;
     * the entity keeps the given document object itself.
     */
    public static BC_CopySrcDimensionOrgRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CopySrcDimensionOrgRst)) {
            throw new RuntimeException("数据对象不是BC_CopySrcDimensionOrgRst(BC_CopySrcDimensionOrgRst)的数据对象,无法生成BC_CopySrcDimensionOrgRst(BC_CopySrcDimensionOrgRst)实体.");
        }
        BC_CopySrcDimensionOrgRst result = new BC_CopySrcDimensionOrgRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the cached list exists and the pending list exists and is non-empty.
     * Otherwise it removes every pending row from the cached list, then clears the pending list
     * and sets it to null.
     */
    private void deleteALLTmp() {
        if (ebc_copySrcDimensionOrgRsts != null && ebc_copySrcDimensionOrgRst_tmp != null && ebc_copySrcDimensionOrgRst_tmp.size() > 0) {
            ebc_copySrcDimensionOrgRsts.removeAll(ebc_copySrcDimensionOrgRst_tmp);
            ebc_copySrcDimensionOrgRst_tmp.clear();
            ebc_copySrcDimensionOrgRst_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID from the system OID
     * column, and wraps that row index and OID in a detail entity; runValueChanged is passed
     * straight to appendDetail.
     */
    public EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst() throws Throwable {
        // Pending removals are applied before the append, so the cached list holds no rows that
        // are waiting to go when the new row is added.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_CopySrcDimensionOrgRst.EBC_CopySrcDimensionOrgRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_CopySrcDimensionOrgRst.EBC_CopySrcDimensionOrgRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_CopySrcDimensionOrgRst dtl = new EBC_CopySrcDimensionOrgRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_CopySrcDimensionOrgRst.EBC_CopySrcDimensionOrgRst);
        // If the rows were never loaded, fresh collections are started so the new row can still be
        // tracked. The init flag stays false, so a later tableEntities call still loads from the
        // document and replaces both collections.
        if (!ebc_copySrcDimensionOrgRst_init) {
            ebc_copySrcDimensionOrgRsts = new ArrayList<>();
            ebc_copySrcDimensionOrgRstMap = new HashMap<>();
        }
        // The row goes into both the list and the map, and the map key is the same OID read from
        // the table above.
        ebc_copySrcDimensionOrgRsts.add(dtl);
        ebc_copySrcDimensionOrgRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls chain, for example
     * setHead_FiscalYear(y).setHead_FiscalPeriod(p).
     */
    public BC_CopySrcDimensionOrgRst setHead_AccountChartID(Long value) throws Throwable {
        setValue(Head_AccountChartID, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_DimensionID(Long value) throws Throwable {
        setValue(Head_DimensionID, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_FiscalPeriod(Long value) throws Throwable {
        setValue(Head_FiscalPeriod, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_FiscalYear(Long value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    /**
     * The test flag is written as a primitive int, while the other header values are written as
     * Long.
     */
    public BC_CopySrcDimensionOrgRst setHead_IsTest(int value) throws Throwable {
        setValue(Head_IsTest, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_SrcDimensionID(Long value) throws Throwable {
        setValue(Head_SrcDimensionID, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_TargetDimensionID(Long value) throws Throwable {
        setValue(Head_TargetDimensionID, value);
        return this;
    }
    
    public BC_CopySrcDimensionOrgRst setHead_VersionID(Long value) throws Throwable {
        setValue(Head_VersionID, value);
        return this;
    }
    
    /**
     * Recognises only the detail class: that class triggers the one-time load and gets back the
     * cached list itself, so a caller's changes to it change the cache. Any other class raises a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CopySrcDimensionOrgRst.class) {
            initEBC_CopySrcDimensionOrgRsts();
            return (List<T>)ebc_copySrcDimensionOrgRsts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates rows only for the detail class, by delegating to newEBC_CopySrcDimensionOrgRst so
     * the row enters the cached collections; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CopySrcDimensionOrgRst.class) {
            return (T)this.newEBC_CopySrcDimensionOrgRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CopySrcDimensionOrgRst) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class, the one that tableEntities and newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CopySrcDimensionOrgRst.class);
        return result;
    }
    
}
