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
 * FM_CommitVoucher(FM_CommitVoucher)<br>
 * 
 * @author 示例团队
 */
public class FM_CommitVoucher extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document both detail tables
     * are read from.
     */
    protected FM_CommitVoucher() {}

    /**
     * Form key checked by parseDocument and given to the loader's base class.
     */
    public static final String FM_CommitVoucher = "FM_CommitVoucher";
    /**
     * Field keys also used by FM_CommitVoucher_Loader to add query conditions.
     */
    public static final String ReferDocSOID = "ReferDocSOID";
    public static final String ReferItemOID = "ReferItemOID";
    /**
     * Cache of the first detail table, null until initEFM_CommitVouchers or newEFM_CommitVoucher
     * sets it.
     */
    private List<EFM_CommitVoucher> efm_commitVouchers;
    /**
     * Entities queued for removal from efm_commitVouchers; deleteALLTmp empties it.
     */
    private List<EFM_CommitVoucher> efm_commitVoucher_tmp;
    /**
     * First-table entities keyed by OID, filled on load and extended by newEFM_CommitVoucher.
     */
    private Map<Long, EFM_CommitVoucher> efm_commitVoucherMap;
    /**
     * Set only by initEFM_CommitVouchers, so the first table is read at most once.
     */
    private boolean efm_commitVoucher_init;
    /**
     * Second detail table with its own cache, queue, OID map and flag, managed apart from the
     * first.
     */
    private List<EFM_CommitVoucherDtl> efm_commitVoucherDtls;
    private List<EFM_CommitVoucherDtl> efm_commitVoucherDtl_tmp;
    private Map<Long, EFM_CommitVoucherDtl> efm_commitVoucherDtlMap;
    private boolean efm_commitVoucherDtl_init;
    
    /**
     * Loads the first table once; getTableEntities fills the new map while it builds the list.
     */
    public void initEFM_CommitVouchers() throws Throwable {
        if (efm_commitVoucher_init) {
            return;
        }
        efm_commitVoucherMap = new HashMap<>();
        efm_commitVouchers = EFM_CommitVoucher.getTableEntities(this.document.getContext(), this, EFM_CommitVoucher.EFM_CommitVoucher, EFM_CommitVoucher.class, efm_commitVoucherMap);
        efm_commitVoucher_init = true;
    }
    
    /**
     * Loads the second table once; each table has its own flag, so loading one leaves the other
     * unread.
     */
    public void initEFM_CommitVoucherDtls() throws Throwable {
        if (efm_commitVoucherDtl_init) {
            return;
        }
        efm_commitVoucherDtlMap = new HashMap<>();
        efm_commitVoucherDtls = EFM_CommitVoucherDtl.getTableEntities(this.document.getContext(), this, EFM_CommitVoucherDtl.EFM_CommitVoucherDtl, EFM_CommitVoucherDtl.class, efm_commitVoucherDtlMap);
        efm_commitVoucherDtl_init = true;
    }
    
    /**
     * Wraps a loaded RichDocument; a document whose form source key differs ends in a
     * RuntimeException.
     */
    public static FM_CommitVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_CommitVoucher)) {
            throw new RuntimeException("数据对象不是FM_CommitVoucher(FM_CommitVoucher)的数据对象,无法生成FM_CommitVoucher(FM_CommitVoucher)实体.");
        }
        FM_CommitVoucher result = new FM_CommitVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes both removal queues, each one only when its cached list exists and its queue is
     * non-empty, so a pending delete in either table is applied by any accessor or creator that
     * calls this.
     */
    private void deleteALLTmp() {
        if (efm_commitVouchers != null && efm_commitVoucher_tmp != null && efm_commitVoucher_tmp.size() > 0) {
            efm_commitVouchers.removeAll(efm_commitVoucher_tmp);
            efm_commitVoucher_tmp.clear();
            efm_commitVoucher_tmp = null;
        }
        if (efm_commitVoucherDtls != null && efm_commitVoucherDtl_tmp != null && efm_commitVoucherDtl_tmp.size() > 0) {
            efm_commitVoucherDtls.removeAll(efm_commitVoucherDtl_tmp);
            efm_commitVoucherDtl_tmp.clear();
            efm_commitVoucherDtl_tmp = null;
        }
    }
    
    /**
     * Flushes both queues, loads the first table if needed and returns a copy the caller may
     * change freely.
     */
    public List<EFM_CommitVoucher> efm_commitVouchers() throws Throwable {
        deleteALLTmp();
        initEFM_CommitVouchers();
        return new ArrayList<EFM_CommitVoucher>(efm_commitVouchers);
    }
    
    /**
     * Appends a row to the first detail table, reads the OID at the new row index and wraps that
     * row; queues are flushed before the new entity is added.
     */
    public EFM_CommitVoucher newEFM_CommitVoucher() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFM_CommitVoucher.EFM_CommitVoucher, runValueChanged);
        DataTable rst = document.get_impl(EFM_CommitVoucher.EFM_CommitVoucher);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_CommitVoucher dtl = new EFM_CommitVoucher(this.document.getContext(), this, rst, oid, rowIndex, EFM_CommitVoucher.EFM_CommitVoucher);
        // Without an earlier load, a fresh list and map hold only the new entity; the flag stays
        // false, so a later initEFM_CommitVouchers call replaces them with a full load.
        if (!efm_commitVoucher_init) {
            efm_commitVouchers = new ArrayList<>();
            efm_commitVoucherMap = new HashMap<>();
        }
        efm_commitVouchers.add(dtl);
        efm_commitVoucherMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Flushes both queues, loads the second table if needed and returns a copy, leaving the cache
     * untouched by caller changes.
     */
    public List<EFM_CommitVoucherDtl> efm_commitVoucherDtls() throws Throwable {
        deleteALLTmp();
        initEFM_CommitVoucherDtls();
        return new ArrayList<EFM_CommitVoucherDtl>(efm_commitVoucherDtls);
    }
    
    /**
     * Returns the cached list itself for either detail class, loading it first; other classes fail
     * with a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_CommitVoucher.class) {
            initEFM_CommitVouchers();
            return (List<T>)efm_commitVouchers;
        }
        if (tableEntityClass == EFM_CommitVoucherDtl.class) {
            initEFM_CommitVoucherDtls();
            return (List<T>)efm_commitVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EFM_CommitVoucher has a creation path here; every other class ends in the "nonexistent
     * table type" exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_CommitVoucher.class) {
            return (T)this.newEFM_CommitVoucher();
        }
        if (tableEntityClass == EFM_CommitVoucherDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_CommitVoucher) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFM_CommitVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail table classes, EFM_CommitVoucher first and then EFM_CommitVoucherDtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFM_CommitVoucher.class);
        result.add((Class<T>)EFM_CommitVoucherDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader on each call, so conditions set for one query never carry over into
     * the next.
     */
    public static FM_CommitVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new FM_CommitVoucher_Loader(context);
    }
    
}
