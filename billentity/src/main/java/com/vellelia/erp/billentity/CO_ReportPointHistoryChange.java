/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * CO_ReportPointHistoryChange(CO_ReportPointHistoryChange)<br>
 * 
 * @author 示例团队
 */
public class CO_ReportPointHistoryChange extends AbstractBillEntity {
    /**
     * The constructor is protected; entities are built only through parseDocument, which sets the
     * document that every lazy init method reads.
     */
    protected CO_ReportPointHistoryChange() {}

    public static final String CO_ReportPointHistoryChange = "CO_ReportPointHistoryChange";
    public static final String CreateTime = "CreateTime";
    /**
     * The cache of detail entities stays null until initECO_RepPointHistoChangeDtls or
     * newECO_RepPointHistoChangeDtl creates it.
     */
    private List<ECO_RepPointHistoChangeDtl> eco_repPointHistoChangeDtls;
    /**
     * deleteALLTmp removes the entries in this list from the detail cache before the detail list
     * is read or a new row is appended.
     */
    private List<ECO_RepPointHistoChangeDtl> eco_repPointHistoChangeDtl_tmp;
    /**
     * The index of cached detail entities keyed by OID. It is filled by getTableEntities during
     * init, and new rows are put under their own OID.
     */
    private Map<Long, ECO_RepPointHistoChangeDtl> eco_repPointHistoChangeDtlMap;
    /**
     * This flag is separate from a null check on the list because newECO_RepPointHistoChangeDtl
     * can create the list without setting the flag. A later init call then replaces both list and
     * map with a fresh load from the document.
     */
    private boolean eco_repPointHistoChangeDtl_init;
    /**
     * The head entity stays null until a first row is found in the head table.
     */
    private ECO_RepPointHistoryHead eco_repPointHistoryHead;
    
    /**
     * The early return makes repeat calls free. Otherwise a new map is created first, because
     * getTableEntities receives it alongside the context, this entity, the table key and the
     * class, and the flag is set only after the load returns.
     */
    public void initECO_RepPointHistoChangeDtls() throws Throwable {
        if (eco_repPointHistoChangeDtl_init) {
            return;
        }
        eco_repPointHistoChangeDtlMap = new HashMap<>();
        eco_repPointHistoChangeDtls = ECO_RepPointHistoChangeDtl.getTableEntities(this.document.getContext(), this, ECO_RepPointHistoChangeDtl.ECO_RepPointHistoChangeDtl, ECO_RepPointHistoChangeDtl.class, eco_repPointHistoChangeDtlMap);
        eco_repPointHistoChangeDtl_init = true;
    }
    
    /**
     * The head is built from the first row of the head table, with that row's OID and row index 0.
     * If first() finds no row, the field stays null, and each later call reads the table again.
     */
    private void initECO_RepPointHistoryHead() throws Throwable {
        if (eco_repPointHistoryHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_RepPointHistoryHead.ECO_RepPointHistoryHead);
        if (rst.first()) {
            eco_repPointHistoryHead = new ECO_RepPointHistoryHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_RepPointHistoryHead.ECO_RepPointHistoryHead);
        }
    }
    
    /**
     * The form's source key must equal CO_ReportPointHistoryChange, or a RuntimeException is
     * thrown before any entity exists.
     */
    public static CO_ReportPointHistoryChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ReportPointHistoryChange)) {
            throw new RuntimeException("数据对象不是CO_ReportPointHistoryChange(CO_ReportPointHistoryChange)的数据对象,无法生成CO_ReportPointHistoryChange(CO_ReportPointHistoryChange)实体.");
        }
        CO_ReportPointHistoryChange result = new CO_ReportPointHistoryChange();
        result.document = doc;
        return result;
    }
    
    /**
     * The method acts only when both lists exist and the temporary list is non-empty. It removes
     * those entries from the cache, then clears the temporary list and drops it so later calls
     * skip the work.
     */
    private void deleteALLTmp() {
        if (eco_repPointHistoChangeDtls != null && eco_repPointHistoChangeDtl_tmp != null && eco_repPointHistoChangeDtl_tmp.size() > 0) {
            eco_repPointHistoChangeDtls.removeAll(eco_repPointHistoChangeDtl_tmp);
            eco_repPointHistoChangeDtl_tmp.clear();
            eco_repPointHistoChangeDtl_tmp = null;
        }
    }
    
    /**
     * The caller receives a new ArrayList, so adding to or removing from it leaves the cache
     * unchanged. The entity objects themselves are shared with the cache.
     */
    public List<ECO_RepPointHistoChangeDtl> eco_repPointHistoChangeDtls() throws Throwable {
        deleteALLTmp();
        initECO_RepPointHistoChangeDtls();
        return new ArrayList<ECO_RepPointHistoChangeDtl>(eco_repPointHistoChangeDtls);
    }
    
    /**
     * The order matters: the row is appended to the document first, then its OID is read at the
     * returned index. If appendDetail returns 3, the OID comes from row 3 and the entity is bound
     * to row 3. The entity is registered in the list and the map only after it is built.
     */
    public ECO_RepPointHistoChangeDtl newECO_RepPointHistoChangeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_RepPointHistoChangeDtl.ECO_RepPointHistoChangeDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_RepPointHistoChangeDtl.ECO_RepPointHistoChangeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_RepPointHistoChangeDtl dtl = new ECO_RepPointHistoChangeDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_RepPointHistoChangeDtl.ECO_RepPointHistoChangeDtl);
        if (!eco_repPointHistoChangeDtl_init) {
            eco_repPointHistoChangeDtls = new ArrayList<>();
            eco_repPointHistoChangeDtlMap = new HashMap<>();
        }
        eco_repPointHistoChangeDtls.add(dtl);
        eco_repPointHistoChangeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This can return null when the head table has no rows.
     */
    public ECO_RepPointHistoryHead eco_repPointHistoryHead() throws Throwable {
        initECO_RepPointHistoryHead();
        return eco_repPointHistoryHead;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    /**
     * The detail branch returns the cached list itself, not a copy, and skips deleteALLTmp, unlike
     * eco_repPointHistoChangeDtls(). The head branch returns a one-element list whose element is
     * null if the head table is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_RepPointHistoChangeDtl.class) {
            initECO_RepPointHistoChangeDtls();
            return (List<T>)eco_repPointHistoChangeDtls;
        }
        if (tableEntityClass == ECO_RepPointHistoryHead.class) {
            initECO_RepPointHistoryHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_repPointHistoryHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class is created, through newECO_RepPointHistoChangeDtl. The head class and
     * any other class throw a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_RepPointHistoChangeDtl.class) {
            return (T)this.newECO_RepPointHistoChangeDtl();
        }
        if (tableEntityClass == ECO_RepPointHistoryHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in a RuntimeException; the head gets its own message and all others
     * share one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_RepPointHistoChangeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_RepPointHistoryHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both table classes are listed with the detail class first; the list is sized 2 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_RepPointHistoChangeDtl.class);
        result.add((Class<T>)ECO_RepPointHistoryHead.class);
        return result;
    }
    
}
