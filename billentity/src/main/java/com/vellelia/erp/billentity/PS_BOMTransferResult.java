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
 * PS_BOMTransferResult(PS_BOMTransferResult)<br>
 * 
 * @author 示例团队
 */
public class PS_BOMTransferResult extends AbstractBillEntity {
    /**
     * Instances are built by parseDocument, which attaches the document that all three tables are
     * read from.
     */
    protected PS_BOMTransferResult() {}

    public static final String PS_BOMTransferResult = "PS_BOMTransferResult";
    /**
     * Cached Dtl entities. It stays null until it is loaded or appended to.
     */
    private List<EPS_BOMTransferResultDtl> eps_bOMTransferResultDtls;
    /**
     * Pending-removal entries for the Dtl list, consumed by deleteALLTmp.
     */
    private List<EPS_BOMTransferResultDtl> eps_bOMTransferResultDtl_tmp;
    /**
     * Dtl entities keyed by OID. New rows are added here as well.
     */
    private Map<Long, EPS_BOMTransferResultDtl> eps_bOMTransferResultDtlMap;
    /**
     * True only after the Dtl entities have been loaded from the document.
     */
    private boolean eps_bOMTransferResultDtl_init;
    /**
     * FailDtl entities, with their own pending list, OID map and flag that mirror the Dtl fields.
     */
    private List<EPS_BOMTransferResultFailDtl> eps_bOMTransferResultFailDtls;
    private List<EPS_BOMTransferResultFailDtl> eps_bOMTransferResultFailDtl_tmp;
    private Map<Long, EPS_BOMTransferResultFailDtl> eps_bOMTransferResultFailDtlMap;
    private boolean eps_bOMTransferResultFailDtl_init;
    /**
     * Head entity. It stays null while the head table has no row, so its init retries on every
     * call.
     */
    private EPS_BOMTransferResultHead eps_bOMTransferResultHead;
    
    /**
     * Loads the Dtl entities once through getTableEntities, giving it a fresh OID map. Later calls
     * return at once.
     */
    public void initEPS_BOMTransferResultDtls() throws Throwable {
        if (eps_bOMTransferResultDtl_init) {
            return;
        }
        eps_bOMTransferResultDtlMap = new HashMap<>();
        eps_bOMTransferResultDtls = EPS_BOMTransferResultDtl.getTableEntities(this.document.getContext(), this, EPS_BOMTransferResultDtl.EPS_BOMTransferResultDtl, EPS_BOMTransferResultDtl.class, eps_bOMTransferResultDtlMap);
        eps_bOMTransferResultDtl_init = true;
    }
    
    /**
     * Runs the same one-time load for the FailDtl entities, independent of the Dtl table.
     */
    public void initEPS_BOMTransferResultFailDtls() throws Throwable {
        if (eps_bOMTransferResultFailDtl_init) {
            return;
        }
        eps_bOMTransferResultFailDtlMap = new HashMap<>();
        eps_bOMTransferResultFailDtls = EPS_BOMTransferResultFailDtl.getTableEntities(this.document.getContext(), this, EPS_BOMTransferResultFailDtl.EPS_BOMTransferResultFailDtl, EPS_BOMTransferResultFailDtl.class, eps_bOMTransferResultFailDtlMap);
        eps_bOMTransferResultFailDtl_init = true;
    }
    
    /**
     * Builds the head entity from the first row of the head table, with row index 0 and that row's
     * OID. If first() finds no row, the field stays null and the method returns without error.
     */
    private void initEPS_BOMTransferResultHead() throws Throwable {
        if (eps_bOMTransferResultHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_BOMTransferResultHead.EPS_BOMTransferResultHead);
        if (rst.first()) {
            eps_bOMTransferResultHead = new EPS_BOMTransferResultHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_BOMTransferResultHead.EPS_BOMTransferResultHead);
        }
    }
    
    /**
     * Wraps an existing document, and no table is read until an accessor asks for it. A form with
     * a different source key gets a RuntimeException.
     */
    public static PS_BOMTransferResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_BOMTransferResult)) {
            throw new RuntimeException("数据对象不是PS_BOMTransferResult(PS_BOMTransferResult)的数据对象,无法生成PS_BOMTransferResult(PS_BOMTransferResult)实体.");
        }
        PS_BOMTransferResult result = new PS_BOMTransferResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges each table's pending entries from its cached list separately. This happens only when
     * both lists exist and something is pending, and the pending list is then reset to null.
     */
    private void deleteALLTmp() {
        if (eps_bOMTransferResultDtls != null && eps_bOMTransferResultDtl_tmp != null && eps_bOMTransferResultDtl_tmp.size() > 0) {
            eps_bOMTransferResultDtls.removeAll(eps_bOMTransferResultDtl_tmp);
            eps_bOMTransferResultDtl_tmp.clear();
            eps_bOMTransferResultDtl_tmp = null;
        }
        if (eps_bOMTransferResultFailDtls != null && eps_bOMTransferResultFailDtl_tmp != null && eps_bOMTransferResultFailDtl_tmp.size() > 0) {
            eps_bOMTransferResultFailDtls.removeAll(eps_bOMTransferResultFailDtl_tmp);
            eps_bOMTransferResultFailDtl_tmp.clear();
            eps_bOMTransferResultFailDtl_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed and returns a copy, so edits to the result do not reach the cache.
     */
    public List<EPS_BOMTransferResultDtl> eps_bOMTransferResultDtls() throws Throwable {
        deleteALLTmp();
        initEPS_BOMTransferResultDtls();
        return new ArrayList<EPS_BOMTransferResultDtl>(eps_bOMTransferResultDtls);
    }
    
    public EPS_BOMTransferResultDtl newEPS_BOMTransferResultDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. Its OID, read from that row, keys the new
        // entity in the map.
        int rowIndex = document.appendDetail(EPS_BOMTransferResultDtl.EPS_BOMTransferResultDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_BOMTransferResultDtl.EPS_BOMTransferResultDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_BOMTransferResultDtl dtl = new EPS_BOMTransferResultDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_BOMTransferResultDtl.EPS_BOMTransferResultDtl);
        // Without a prior load, the list and map start empty here and the flag stays false. A
        // later init therefore swaps them for lists rebuilt from the document.
        if (!eps_bOMTransferResultDtl_init) {
            eps_bOMTransferResultDtls = new ArrayList<>();
            eps_bOMTransferResultDtlMap = new HashMap<>();
        }
        eps_bOMTransferResultDtls.add(dtl);
        eps_bOMTransferResultDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the FailDtl list, built the same way as the Dtl accessor.
     */
    public List<EPS_BOMTransferResultFailDtl> eps_bOMTransferResultFailDtls() throws Throwable {
        deleteALLTmp();
        initEPS_BOMTransferResultFailDtls();
        return new ArrayList<EPS_BOMTransferResultFailDtl>(eps_bOMTransferResultFailDtls);
    }
    
    /**
     * Appends a FailDtl row and wraps it the way newEPS_BOMTransferResultDtl does for Dtl rows.
     */
    public EPS_BOMTransferResultFailDtl newEPS_BOMTransferResultFailDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_BOMTransferResultFailDtl.EPS_BOMTransferResultFailDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_BOMTransferResultFailDtl.EPS_BOMTransferResultFailDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_BOMTransferResultFailDtl dtl = new EPS_BOMTransferResultFailDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_BOMTransferResultFailDtl.EPS_BOMTransferResultFailDtl);
        if (!eps_bOMTransferResultFailDtl_init) {
            eps_bOMTransferResultFailDtls = new ArrayList<>();
            eps_bOMTransferResultFailDtlMap = new HashMap<>();
        }
        eps_bOMTransferResultFailDtls.add(dtl);
        eps_bOMTransferResultFailDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * May return null when the head table is empty.
     */
    public EPS_BOMTransferResultHead eps_bOMTransferResultHead() throws Throwable {
        initEPS_BOMTransferResultHead();
        return eps_bOMTransferResultHead;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Detail lists are returned as the live cached lists, not as copies, and pending entries
        // are not purged first.
        if (tableEntityClass == EPS_BOMTransferResultDtl.class) {
            initEPS_BOMTransferResultDtls();
            return (List<T>)eps_bOMTransferResultDtls;
        }
        if (tableEntityClass == EPS_BOMTransferResultFailDtl.class) {
            initEPS_BOMTransferResultFailDtls();
            return (List<T>)eps_bOMTransferResultFailDtls;
        }
        // The head is returned as a one-element list. If no head row exists, that element is null.
        if (tableEntityClass == EPS_BOMTransferResultHead.class) {
            initEPS_BOMTransferResultHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_bOMTransferResultHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_BOMTransferResultDtl.class) {
            return (T)this.newEPS_BOMTransferResultDtl();
        }
        if (tableEntityClass == EPS_BOMTransferResultFailDtl.class) {
            return (T)this.newEPS_BOMTransferResultFailDtl();
        }
        // The head row cannot be created here. Only the two detail tables accept new entities.
        if (tableEntityClass == EPS_BOMTransferResultHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every table of this bill, including both detail tables.
        if (tableEntity instanceof EPS_BOMTransferResultDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_BOMTransferResultFailDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_BOMTransferResultHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all three table classes in this order: Dtl, FailDtl, head.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPS_BOMTransferResultDtl.class);
        result.add((Class<T>)EPS_BOMTransferResultFailDtl.class);
        result.add((Class<T>)EPS_BOMTransferResultHead.class);
        return result;
    }
    
}
