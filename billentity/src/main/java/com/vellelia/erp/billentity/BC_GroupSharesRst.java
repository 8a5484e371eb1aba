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
 * BC_GroupSharesRst(BC_GroupSharesRst)<br>
 * 
 * @author 示例团队
 */
public class BC_GroupSharesRst extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected BC_GroupSharesRst() {}

    /**
     * Form key matched in parseDocument; the constants after it are the header field keys used by
     * the getters and setters.
     */
    public static final String BC_GroupSharesRst = "BC_GroupSharesRst";
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail-row entities. initEBC_GroupSharesRstDtls fills this list from the document;
     * newEBC_GroupSharesRstDtl starts it when the cache has not been loaded.
     */
    private List<EBC_GroupSharesRstDtl> ebc_groupSharesRstDtls;
    /**
     * Rows listed here are removed from the cached list by deleteALLTmp before the next append.
     */
    private List<EBC_GroupSharesRstDtl> ebc_groupSharesRstDtl_tmp;
    /**
     * The same cached rows keyed by their OID, kept in step with the list by
     * newEBC_GroupSharesRstDtl.
     */
    private Map<Long, EBC_GroupSharesRstDtl> ebc_groupSharesRstDtlMap;
    /**
     * Set only by initEBC_GroupSharesRstDtls after a load; appending rows leaves it false.
     */
    private boolean ebc_groupSharesRstDtl_init;
    
    /**
     * Loads once: after the flag is set, later calls return at once. A fresh map is passed to
     * getTableEntities along with this bill and the table key, and the returned list replaces any
     * rows the cache already held.
     */
    public void initEBC_GroupSharesRstDtls() throws Throwable {
        if (ebc_groupSharesRstDtl_init) {
            return;
        }
        ebc_groupSharesRstDtlMap = new HashMap<>();
        ebc_groupSharesRstDtls = EBC_GroupSharesRstDtl.getTableEntities(this.document.getContext(), this, EBC_GroupSharesRstDtl.EBC_GroupSharesRstDtl, EBC_GroupSharesRstDtl.class, ebc_groupSharesRstDtlMap);
        ebc_groupSharesRstDtl_init = true;
    }
    
    public static BC_GroupSharesRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_GroupSharesRst)) {
            throw new RuntimeException("数据对象不是BC_GroupSharesRst(BC_GroupSharesRst)的数据对象,无法生成BC_GroupSharesRst(BC_GroupSharesRst)实体.");
        }
        BC_GroupSharesRst result = new BC_GroupSharesRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the tmp list is non-empty. It removes those rows from
     * the cache, then clears the tmp list and sets it to null, so a repeated call does nothing.
     */
    private void deleteALLTmp() {
        if (ebc_groupSharesRstDtls != null && ebc_groupSharesRstDtl_tmp != null && ebc_groupSharesRstDtl_tmp.size() > 0) {
            ebc_groupSharesRstDtls.removeAll(ebc_groupSharesRstDtl_tmp);
            ebc_groupSharesRstDtl_tmp.clear();
            ebc_groupSharesRstDtl_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document's detail table first. Its OID is read back at the
     * returned row index and the row is wrapped, then recorded in both the list and the map.
     */
    public EBC_GroupSharesRstDtl newEBC_GroupSharesRstDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_GroupSharesRstDtl.EBC_GroupSharesRstDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_GroupSharesRstDtl.EBC_GroupSharesRstDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_GroupSharesRstDtl dtl = new EBC_GroupSharesRstDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_GroupSharesRstDtl.EBC_GroupSharesRstDtl);
        // If the cache was never loaded, new empty collections are started here that hold only
        // rows created by this method. Because the init flag stays false, a later tableEntities
        // call rebuilds both from the document and discards these collections.
        if (!ebc_groupSharesRstDtl_init) {
            ebc_groupSharesRstDtls = new ArrayList<>();
            ebc_groupSharesRstDtlMap = new HashMap<>();
        }
        ebc_groupSharesRstDtls.add(dtl);
        ebc_groupSharesRstDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters return this so that several header values can be set in one chain.
     */
    public BC_GroupSharesRst setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_GroupSharesRst setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    /**
     * FiscalYearPeriod is stored as an int, and getFiscalYearPeriod reads it back as an int.
     */
    public BC_GroupSharesRst setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_GroupSharesRst setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // After making sure the cache is loaded, returns the cached list itself rather than a
        // copy, so a caller's changes alter this bill's cache.
        if (tableEntityClass == EBC_GroupSharesRstDtl.class) {
            initEBC_GroupSharesRstDtls();
            return (List<T>)ebc_groupSharesRstDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEBC_GroupSharesRstDtl, so rows created generically are appended and
        // cached the same way.
        if (tableEntityClass == EBC_GroupSharesRstDtl.class) {
            return (T)this.newEBC_GroupSharesRstDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_GroupSharesRstDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail table class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_GroupSharesRstDtl.class);
        return result;
    }
    
}
