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
 * CO_ReCalcActualCost(CO_ReCalcActualCost)<br>
 * 
 * @author 示例团队
 */
public class CO_ReCalcActualCost extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the static load.
     */
    protected CO_ReCalcActualCost() {}

    /**
     * Form key that parseDocument checks and CO_ReCalcActualCost_Loader is built with.
     */
    public static final String CO_ReCalcActualCost = "CO_ReCalcActualCost";
    /**
     * Cache for the ECO_ReCalcActualCost rows: the list keeps them in order, the map indexes them
     * by OID, and the flag records a completed load from the document; entries in the tmp list are
     * removed by deleteALLTmp.
     */
    private List<ECO_ReCalcActualCost> eco_reCalcActualCosts;
    private List<ECO_ReCalcActualCost> eco_reCalcActualCost_tmp;
    private Map<Long, ECO_ReCalcActualCost> eco_reCalcActualCostMap;
    private boolean eco_reCalcActualCost_init;
    /**
     * A second, independent cache with the same layout for the ECO_ReCalcActualCostLogDtl rows.
     * Its flag and tmp list are checked separately from the first cache.
     */
    private List<ECO_ReCalcActualCostLogDtl> eco_reCalcActualCostLogDtls;
    private List<ECO_ReCalcActualCostLogDtl> eco_reCalcActualCostLogDtl_tmp;
    private Map<Long, ECO_ReCalcActualCostLogDtl> eco_reCalcActualCostLogDtlMap;
    private boolean eco_reCalcActualCostLogDtl_init;
    
    /**
     * Fills the ECO_ReCalcActualCost cache from the document only once; once the flag is set,
     * later calls return at once, so rows appended since then are kept.
     */
    public void initECO_ReCalcActualCosts() throws Throwable {
        if (eco_reCalcActualCost_init) {
            return;
        }
        eco_reCalcActualCostMap = new HashMap<>();
        // getTableEntities fills the fresh map while it returns the list, so the list and the map
        // hold the same rows.
        eco_reCalcActualCosts = ECO_ReCalcActualCost.getTableEntities(this.document.getContext(), this, ECO_ReCalcActualCost.ECO_ReCalcActualCost, ECO_ReCalcActualCost.class, eco_reCalcActualCostMap);
        eco_reCalcActualCost_init = true;
    }
    
    /**
     * Same one-time load as above for the log detail table; loading one cache never touches the
     * other.
     */
    public void initECO_ReCalcActualCostLogDtls() throws Throwable {
        if (eco_reCalcActualCostLogDtl_init) {
            return;
        }
        eco_reCalcActualCostLogDtlMap = new HashMap<>();
        eco_reCalcActualCostLogDtls = ECO_ReCalcActualCostLogDtl.getTableEntities(this.document.getContext(), this, ECO_ReCalcActualCostLogDtl.ECO_ReCalcActualCostLogDtl, ECO_ReCalcActualCostLogDtl.class, eco_reCalcActualCostLogDtlMap);
        eco_reCalcActualCostLogDtl_init = true;
    }
    
    /**
     * Wraps a document after confirming through IDLookup that its MetaForm source key is
     * CO_ReCalcActualCost; otherwise it throws a RuntimeException.
     */
    public static CO_ReCalcActualCost parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ReCalcActualCost)) {
            throw new RuntimeException("数据对象不是CO_ReCalcActualCost(CO_ReCalcActualCost)的数据对象,无法生成CO_ReCalcActualCost(CO_ReCalcActualCost)实体.");
        }
        CO_ReCalcActualCost result = new CO_ReCalcActualCost();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two caches one after the other. Each block runs only when its main list exists
     * and its tmp list has entries, and it then removes those entries from the main list and sets
     * the tmp list to null.
     */
    private void deleteALLTmp() {
        if (eco_reCalcActualCosts != null && eco_reCalcActualCost_tmp != null && eco_reCalcActualCost_tmp.size() > 0) {
            eco_reCalcActualCosts.removeAll(eco_reCalcActualCost_tmp);
            eco_reCalcActualCost_tmp.clear();
            eco_reCalcActualCost_tmp = null;
        }
        if (eco_reCalcActualCostLogDtls != null && eco_reCalcActualCostLogDtl_tmp != null && eco_reCalcActualCostLogDtl_tmp.size() > 0) {
            eco_reCalcActualCostLogDtls.removeAll(eco_reCalcActualCostLogDtl_tmp);
            eco_reCalcActualCostLogDtl_tmp.clear();
            eco_reCalcActualCostLogDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the ECO_ReCalcActualCost table and wraps it. For example, if appendDetail
     * returns 0, the OID is read from row 0 and the wrapper is built for row 0 under that OID.
     */
    public ECO_ReCalcActualCost newECO_ReCalcActualCost() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ReCalcActualCost.ECO_ReCalcActualCost, runValueChanged);
        DataTable rst = document.get_impl(ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ReCalcActualCost dtl = new ECO_ReCalcActualCost(this.document.getContext(), this, rst, oid, rowIndex, ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        // If this cache was never loaded, an empty list and map are created to receive the row;
        // the init flag stays unset.
        if (!eco_reCalcActualCost_init) {
            eco_reCalcActualCosts = new ArrayList<>();
            eco_reCalcActualCostMap = new HashMap<>();
        }
        eco_reCalcActualCosts.add(dtl);
        eco_reCalcActualCostMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the log detail cache, so changes to the returned list do not reach the
     * entity; tableEntities returns the cached list itself.
     */
    public List<ECO_ReCalcActualCostLogDtl> eco_reCalcActualCostLogDtls() throws Throwable {
        deleteALLTmp();
        initECO_ReCalcActualCostLogDtls();
        return new ArrayList<ECO_ReCalcActualCostLogDtl>(eco_reCalcActualCostLogDtls);
    }
    
    /**
     * Same append-and-wrap sequence as newECO_ReCalcActualCost, but against the
     * ECO_ReCalcActualCostLogDtl table and its own list and map.
     */
    public ECO_ReCalcActualCostLogDtl newECO_ReCalcActualCostLogDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ReCalcActualCostLogDtl.ECO_ReCalcActualCostLogDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ReCalcActualCostLogDtl.ECO_ReCalcActualCostLogDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ReCalcActualCostLogDtl dtl = new ECO_ReCalcActualCostLogDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ReCalcActualCostLogDtl.ECO_ReCalcActualCostLogDtl);
        // Only the log detail cache is created here; the ECO_ReCalcActualCost cache is left as it
        // is.
        if (!eco_reCalcActualCostLogDtl_init) {
            eco_reCalcActualCostLogDtls = new ArrayList<>();
            eco_reCalcActualCostLogDtlMap = new HashMap<>();
        }
        eco_reCalcActualCostLogDtls.add(dtl);
        eco_reCalcActualCostLogDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Each branch compares the exact class with ==, loads the matching cache and returns it as
        // is. Any other class, including a subclass, reaches the exception without a message.
        if (tableEntityClass == ECO_ReCalcActualCost.class) {
            initECO_ReCalcActualCosts();
            return (List<T>)eco_reCalcActualCosts;
        }
        if (tableEntityClass == ECO_ReCalcActualCostLogDtl.class) {
            initECO_ReCalcActualCostLogDtls();
            return (List<T>)eco_reCalcActualCostLogDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Routes to the matching new... method, so rows created this way are cached and indexed by
        // OID in the same way.
        if (tableEntityClass == ECO_ReCalcActualCost.class) {
            return (T)this.newECO_ReCalcActualCost();
        }
        if (tableEntityClass == ECO_ReCalcActualCostLogDtl.class) {
            return (T)this.newECO_ReCalcActualCostLogDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Each of the three paths throws the same RuntimeException, so no row of either type can
        // be removed here.
        if (tableEntity instanceof ECO_ReCalcActualCost) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_ReCalcActualCostLogDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two classes that tableEntities and newTableEntity accept, in the same order as
        // their checks.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_ReCalcActualCost.class);
        result.add((Class<T>)ECO_ReCalcActualCostLogDtl.class);
        return result;
    }
    
    /**
     * Creates a loader on the context and loads by primary key; a bill that is not found is
     * handled by the loader's load.
     */
    public static CO_ReCalcActualCost load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ReCalcActualCost_Loader(context).load(primaryValue);
    }
    
}
