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
 * CO_MLPriceDeterminationUpdateResult(CO_MLPriceDeterminationUpdateResult)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceDeterminationUpdateResult extends AbstractBillEntity {
    protected CO_MLPriceDeterminationUpdateResult() {}

    /**
     * Source key that parseDocument compares with the form's source key; the other constants are
     * the field keys that the setters below pass to setValue.
     */
    public static final String CO_MLPriceDeterminationUpdateResult = "CO_MLPriceDeterminationUpdateResult";
    public static final String IsTestRun = "IsTestRun";
    public static final String NewPriceDetermination = "NewPriceDetermination";
    public static final String NewPriceType = "NewPriceType";
    public static final String OldPriceDetermination = "OldPriceDetermination";
    /**
     * Cached wrappers for the detail rows, in the order getTableEntities returns them; this stays
     * null until initECO_MLPriceDeterLogDtls or newECO_MLPriceDeterLogDtl first fills it.
     */
    private List<ECO_MLPriceDeterLogDtl> eco_mLPriceDeterLogDtls;
    /**
     * Pending entries that deleteALLTmp strips from the cached list before each read or append
     * through the public accessors.
     */
    private List<ECO_MLPriceDeterLogDtl> eco_mLPriceDeterLogDtl_tmp;
    /**
     * Maps each row's OID to its wrapper and stays in step with the list: getTableEntities fills
     * it on load, and newECO_MLPriceDeterLogDtl adds to it on append.
     */
    private Map<Long, ECO_MLPriceDeterLogDtl> eco_mLPriceDeterLogDtlMap;
    /**
     * Set once the list has been loaded from the document; appending a row does not set it.
     */
    private boolean eco_mLPriceDeterLogDtl_init;
    
    /**
     * Loads the wrappers at most once and returns immediately on later calls, so the list is not
     * rebuilt from the document after the first load.
     */
    public void initECO_MLPriceDeterLogDtls() throws Throwable {
        if (eco_mLPriceDeterLogDtl_init) {
            return;
        }
        // The map is created empty and handed to getTableEntities, which fills it alongside the
        // list it returns.
        eco_mLPriceDeterLogDtlMap = new HashMap<>();
        eco_mLPriceDeterLogDtls = ECO_MLPriceDeterLogDtl.getTableEntities(this.document.getContext(), this, ECO_MLPriceDeterLogDtl.ECO_MLPriceDeterLogDtl, ECO_MLPriceDeterLogDtl.class, eco_mLPriceDeterLogDtlMap);
        eco_mLPriceDeterLogDtl_init = true;
    }
    
    /**
     * Wraps the given document as it is, without reading any table; the detail rows are read
     * lazily on first access.
     */
    public static CO_MLPriceDeterminationUpdateResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs, for example a CO_MLSettleVoucher document, is
        // rejected before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceDeterminationUpdateResult)) {
            throw new RuntimeException("数据对象不是CO_MLPriceDeterminationUpdateResult(CO_MLPriceDeterminationUpdateResult)的数据对象,无法生成CO_MLPriceDeterminationUpdateResult(CO_MLPriceDeterminationUpdateResult)实体.");
        }
        CO_MLPriceDeterminationUpdateResult result = new CO_MLPriceDeterminationUpdateResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending entries from the cached list and then drops the pending list; it does
     * nothing while the list is unloaded or nothing is pending.
     */
    private void deleteALLTmp() {
        if (eco_mLPriceDeterLogDtls != null && eco_mLPriceDeterLogDtl_tmp != null && eco_mLPriceDeterLogDtl_tmp.size() > 0) {
            eco_mLPriceDeterLogDtls.removeAll(eco_mLPriceDeterLogDtl_tmp);
            eco_mLPriceDeterLogDtl_tmp.clear();
            eco_mLPriceDeterLogDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers can add or remove elements without changing the cache,
     * although the wrapper objects themselves are shared.
     */
    public List<ECO_MLPriceDeterLogDtl> eco_mLPriceDeterLogDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLPriceDeterLogDtls();
        return new ArrayList<ECO_MLPriceDeterLogDtl>(eco_mLPriceDeterLogDtls);
    }
    
    /**
     * Appends a row to the document's detail table first, then wraps that row using the OID read
     * at the returned row index.
     */
    public ECO_MLPriceDeterLogDtl newECO_MLPriceDeterLogDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLPriceDeterLogDtl.ECO_MLPriceDeterLogDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLPriceDeterLogDtl.ECO_MLPriceDeterLogDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLPriceDeterLogDtl dtl = new ECO_MLPriceDeterLogDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLPriceDeterLogDtl.ECO_MLPriceDeterLogDtl);
        // If the table was never loaded, this starts an empty cache that holds only the new rows.
        // The init flag stays false, so a later initECO_MLPriceDeterLogDtls call reloads the list
        // and map from the document and replaces these objects.
        if (!eco_mLPriceDeterLogDtl_init) {
            eco_mLPriceDeterLogDtls = new ArrayList<>();
            eco_mLPriceDeterLogDtlMap = new HashMap<>();
        }
        eco_mLPriceDeterLogDtls.add(dtl);
        eco_mLPriceDeterLogDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one field through setValue and returns this, so calls can be chained, for
     * example setIsTestRun(1).setNewPriceType(...).
     */
    public CO_MLPriceDeterminationUpdateResult setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public CO_MLPriceDeterminationUpdateResult setNewPriceDetermination(int value) throws Throwable {
        setValue(NewPriceDetermination, value);
        return this;
    }
    
    public CO_MLPriceDeterminationUpdateResult setNewPriceType(String value) throws Throwable {
        setValue(NewPriceType, value);
        return this;
    }
    
    public CO_MLPriceDeterminationUpdateResult setOldPriceDetermination(int value) throws Throwable {
        setValue(OldPriceDetermination, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike eco_mLPriceDeterLogDtls(), this skips deleteALLTmp and returns the cached list
        // itself rather than a copy.
        if (tableEntityClass == ECO_MLPriceDeterLogDtl.class) {
            initECO_MLPriceDeterLogDtls();
            return (List<T>)eco_mLPriceDeterLogDtls;
        }
        // This entity has one table class, so any other class ends in an exception.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceDeterLogDtl.class) {
            return (T)this.newECO_MLPriceDeterLogDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw, so no row can be deleted through this entity, whether it belongs to
        // this table or not.
        if (tableEntity instanceof ECO_MLPriceDeterLogDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The size hint of 1 matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLPriceDeterLogDtl.class);
        return result;
    }
    
}
