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
 * BC_ReclassifyToVoucherRst(BC_ReclassifyToVoucherRst)<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyToVoucherRst extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which attaches the document the two
     * detail caches read from.
     */
    protected BC_ReclassifyToVoucherRst() {}

    /**
     * Form key compared with the document's source key in parseDocument.
     */
    public static final String BC_ReclassifyToVoucherRst = "BC_ReclassifyToVoucherRst";
    /**
     * Header field keys read by the getters below.
     */
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String TaskID = "TaskID";
    /**
     * Cached result-detail rows; null until initEBC_ReclassifyRstDtls, ebc_reclassifyRstDtl or
     * newEBC_ReclassifyRstDtl creates the list.
     */
    private List<EBC_ReclassifyRstDtl> ebc_reclassifyRstDtls;
    /**
     * Entries that deleteALLTmp removes from the detail list before each detail access.
     */
    private List<EBC_ReclassifyRstDtl> ebc_reclassifyRstDtl_tmp;
    /**
     * Detail entities by key; ebc_reclassifyRstDtl consults it before fetching a row.
     */
    private Map<Long, EBC_ReclassifyRstDtl> ebc_reclassifyRstDtlMap;
    /**
     * True only after all stored detail rows were read; it decides which branch
     * ebc_reclassifyRstDtl takes.
     */
    private boolean ebc_reclassifyRstDtl_init;
    /**
     * Same list, pending list, OID map and load flag for the EBC_ReclassifyToVoucherRst rows.
     */
    private List<EBC_ReclassifyToVoucherRst> ebc_reclassifyToVoucherRsts;
    private List<EBC_ReclassifyToVoucherRst> ebc_reclassifyToVoucherRst_tmp;
    private Map<Long, EBC_ReclassifyToVoucherRst> ebc_reclassifyToVoucherRstMap;
    private boolean ebc_reclassifyToVoucherRst_init;
    
    /**
     * Reads all detail rows once through getTableEntities, passing a new empty map with the
     * context and this header; the flag is set only after the call returns.
     */
    public void initEBC_ReclassifyRstDtls() throws Throwable {
        if (ebc_reclassifyRstDtl_init) {
            return;
        }
        ebc_reclassifyRstDtlMap = new HashMap<>();
        ebc_reclassifyRstDtls = EBC_ReclassifyRstDtl.getTableEntities(this.document.getContext(), this, EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl, EBC_ReclassifyRstDtl.class, ebc_reclassifyRstDtlMap);
        ebc_reclassifyRstDtl_init = true;
    }
    
    /**
     * Loads the EBC_ReclassifyToVoucherRst rows once, in the same way as
     * initEBC_ReclassifyRstDtls.
     */
    public void initEBC_ReclassifyToVoucherRsts() throws Throwable {
        if (ebc_reclassifyToVoucherRst_init) {
            return;
        }
        ebc_reclassifyToVoucherRstMap = new HashMap<>();
        ebc_reclassifyToVoucherRsts = EBC_ReclassifyToVoucherRst.getTableEntities(this.document.getContext(), this, EBC_ReclassifyToVoucherRst.EBC_ReclassifyToVoucherRst, EBC_ReclassifyToVoucherRst.class, ebc_reclassifyToVoucherRstMap);
        ebc_reclassifyToVoucherRst_init = true;
    }
    
    /**
     * Wraps a document built on the BC_ReclassifyToVoucherRst form, keeping only the reference;
     * any other form is refused with a RuntimeException.
     */
    public static BC_ReclassifyToVoucherRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ReclassifyToVoucherRst)) {
            throw new RuntimeException("数据对象不是BC_ReclassifyToVoucherRst(BC_ReclassifyToVoucherRst)的数据对象,无法生成BC_ReclassifyToVoucherRst(BC_ReclassifyToVoucherRst)实体.");
        }
        BC_ReclassifyToVoucherRst result = new BC_ReclassifyToVoucherRst();
        result.document = doc;
        return result;
    }
    
    /**
     * For each detail type, removes pending entries from its cached list and drops the pending
     * list, only when both lists exist and the pending list has entries.
     */
    private void deleteALLTmp() {
        if (ebc_reclassifyRstDtls != null && ebc_reclassifyRstDtl_tmp != null && ebc_reclassifyRstDtl_tmp.size() > 0) {
            ebc_reclassifyRstDtls.removeAll(ebc_reclassifyRstDtl_tmp);
            ebc_reclassifyRstDtl_tmp.clear();
            ebc_reclassifyRstDtl_tmp = null;
        }
        if (ebc_reclassifyToVoucherRsts != null && ebc_reclassifyToVoucherRst_tmp != null && ebc_reclassifyToVoucherRst_tmp.size() > 0) {
            ebc_reclassifyToVoucherRsts.removeAll(ebc_reclassifyToVoucherRst_tmp);
            ebc_reclassifyToVoucherRst_tmp.clear();
            ebc_reclassifyToVoucherRst_tmp = null;
        }
    }
    
    /**
     * Finds one detail row by key, filling the cache as it goes. A key of zero or below returns
     * null with no lookup. After a full load, a map hit is returned, and a miss is fetched by key
     * and stored in the map only. Otherwise the list and map are created if missing, or the map is
     * checked first; a fetched row is then added to both, and a row not found returns null without
     * being cached. E.g. key 42 before any load: list and map are created, the row is fetched and
     * cached, and a second call for 42 hits the map.
     */
    public EBC_ReclassifyRstDtl ebc_reclassifyRstDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (ebc_reclassifyRstDtl_init) {
            if (ebc_reclassifyRstDtlMap.containsKey(primaryValue)) {
                return ebc_reclassifyRstDtlMap.get(primaryValue);
            } else {
                EBC_ReclassifyRstDtl dtl = EBC_ReclassifyRstDtl.getTableEntitie(this.document.getContext(), this, EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl, primaryValue);
                ebc_reclassifyRstDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (ebc_reclassifyRstDtls == null) {
            ebc_reclassifyRstDtls = new ArrayList<>();
            ebc_reclassifyRstDtlMap = new HashMap<>();
        } else {
            if (ebc_reclassifyRstDtlMap.containsKey(primaryValue)) {
                return ebc_reclassifyRstDtlMap.get(primaryValue);
            }
        }
        
        EBC_ReclassifyRstDtl dtl = EBC_ReclassifyRstDtl.getTableEntitie(this.document.getContext(), this, EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        ebc_reclassifyRstDtls.add(dtl);
        ebc_reclassifyRstDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public EBC_ReclassifyRstDtl newEBC_ReclassifyRstDtl() throws Throwable {
        deleteALLTmp();
        // Appends a row to the detail table, then reads that row's OID by the returned index from
        // the same table.
        int rowIndex = document.appendDetail(EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ReclassifyRstDtl dtl = new EBC_ReclassifyRstDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_ReclassifyRstDtl.EBC_ReclassifyRstDtl);
        // Without a prior full load, the cache starts empty instead of loading stored rows, and
        // the load flag stays false.
        if (!ebc_reclassifyRstDtl_init) {
            ebc_reclassifyRstDtls = new ArrayList<>();
            ebc_reclassifyRstDtlMap = new HashMap<>();
        }
        ebc_reclassifyRstDtls.add(dtl);
        // Cached under the new OID, so ebc_reclassifyRstDtl with that OID returns this same
        // object.
        ebc_reclassifyRstDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Does for the EBC_ReclassifyToVoucherRst table what newEBC_ReclassifyRstDtl does for the
     * detail table: append a row, bind an entity to it and cache it by OID.
     */
    public EBC_ReclassifyToVoucherRst newEBC_ReclassifyToVoucherRst() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ReclassifyToVoucherRst.EBC_ReclassifyToVoucherRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_ReclassifyToVoucherRst.EBC_ReclassifyToVoucherRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ReclassifyToVoucherRst dtl = new EBC_ReclassifyToVoucherRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_ReclassifyToVoucherRst.EBC_ReclassifyToVoucherRst);
        if (!ebc_reclassifyToVoucherRst_init) {
            ebc_reclassifyToVoucherRsts = new ArrayList<>();
            ebc_reclassifyToVoucherRstMap = new HashMap<>();
        }
        ebc_reclassifyToVoucherRsts.add(dtl);
        ebc_reclassifyToVoucherRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Read-only header values: FiscalYear, FiscalPeriod and IsTestRun come back as ints through
     * value_Int, TaskID as a Long.
     */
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
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches the two detail classes by identity, loads the matching rows once and returns the
        // live list, so caller changes show up in the cache; any other class throws a
        // RuntimeException with no message.
        if (tableEntityClass == EBC_ReclassifyRstDtl.class) {
            initEBC_ReclassifyRstDtls();
            return (List<T>)ebc_reclassifyRstDtls;
        }
        if (tableEntityClass == EBC_ReclassifyToVoucherRst.class) {
            initEBC_ReclassifyToVoucherRsts();
            return (List<T>)ebc_reclassifyToVoucherRsts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to the typed creators, so rows made this way are cached in the same list and
        // OID map.
        if (tableEntityClass == EBC_ReclassifyRstDtl.class) {
            return (T)this.newEBC_ReclassifyRstDtl();
        }
        if (tableEntityClass == EBC_ReclassifyToVoucherRst.class) {
            return (T)this.newEBC_ReclassifyToVoucherRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ReclassifyRstDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_ReclassifyToVoucherRst) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Names both detail classes, result details first, in a list sized for exactly two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_ReclassifyRstDtl.class);
        result.add((Class<T>)EBC_ReclassifyToVoucherRst.class);
        return result;
    }
    
}
