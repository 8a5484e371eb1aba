/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * CO_IO_MakeBudget(CO_IO_MakeBudget)<br>
 * 
 * @author 示例团队
 */
public class CO_IO_MakeBudget extends AbstractBillEntity {
    /**
     * Protected constructor: parseDocument creates instances and attaches the document that every
     * accessor reads.
     */
    protected CO_IO_MakeBudget() {}

    public static final String CO_IO_MakeBudget = "CO_IO_MakeBudget";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadCostOrderID = "HeadCostOrderID";
    /**
     * Field key for a value read per row: getHeadTotalCurrentBudgetMoney passes a row OID along
     * with it.
     */
    public static final String HeadTotalCurrentBudgetMoney = "HeadTotalCurrentBudgetMoney";
    /**
     * Cached detail-row wrappers. It is null until initECO_IO_MakeBudgetDtls loads it or
     * newECO_IO_MakeBudgetDtl starts it empty.
     */
    private List<ECO_IO_MakeBudgetDtl> eco_iO_MakeBudgetDtls;
    /**
     * Rows passed to deleteECO_IO_MakeBudgetDtl that are still in the cached list. deleteALLTmp
     * removes them from the list later and then sets this back to null.
     */
    private List<ECO_IO_MakeBudgetDtl> eco_iO_MakeBudgetDtl_tmp;
    /**
     * OID-to-wrapper index. Additions put into it and deletions remove from it immediately.
     */
    private Map<Long, ECO_IO_MakeBudgetDtl> eco_iO_MakeBudgetDtlMap;
    /**
     * Set only by initECO_IO_MakeBudgetDtls. A list started by newECO_IO_MakeBudgetDtl without
     * init is replaced when init later loads from the document.
     */
    private boolean eco_iO_MakeBudgetDtl_init;
    /**
     * Wrapper for the head row, built on first access. It stays null while the head table has no
     * row.
     */
    private ECO_IO_MakeBudgetHead eco_iO_MakeBudgetHead;
    
    /**
     * Loads the detail rows once. The map is created first because getTableEntities receives it
     * with the list it returns. The flag then stops further reloads.
     */
    public void initECO_IO_MakeBudgetDtls() throws Throwable {
        if (eco_iO_MakeBudgetDtl_init) {
            return;
        }
        eco_iO_MakeBudgetDtlMap = new HashMap<>();
        eco_iO_MakeBudgetDtls = ECO_IO_MakeBudgetDtl.getTableEntities(this.document.getContext(), this, ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl, ECO_IO_MakeBudgetDtl.class, eco_iO_MakeBudgetDtlMap);
        eco_iO_MakeBudgetDtl_init = true;
    }
    
    /**
     * If the head table has a first row, it wraps that row at index 0 with its OID. If not, the
     * field stays null, so eco_iO_MakeBudgetHead returns null and the next call reads the table
     * again.
     */
    private void initECO_IO_MakeBudgetHead() throws Throwable {
        if (eco_iO_MakeBudgetHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead);
        if (rst.first()) {
            eco_iO_MakeBudgetHead = new ECO_IO_MakeBudgetHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_IO_MakeBudgetHead.ECO_IO_MakeBudgetHead);
        }
    }
    
    /**
     * Binds doc to a new entity only when the form's source key is CO_IO_MakeBudget. Any other key
     * raises a RuntimeException.
     */
    public static CO_IO_MakeBudget parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_IO_MakeBudget)) {
            throw new RuntimeException("数据对象不是CO_IO_MakeBudget(CO_IO_MakeBudget)的数据对象,无法生成CO_IO_MakeBudget(CO_IO_MakeBudget)实体.");
        }
        CO_IO_MakeBudget result = new CO_IO_MakeBudget();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both the cached list and a non-empty pending list exist. It drops the pending
     * rows from the cache, so deletions show up in later listings.
     */
    private void deleteALLTmp() {
        if (eco_iO_MakeBudgetDtls != null && eco_iO_MakeBudgetDtl_tmp != null && eco_iO_MakeBudgetDtl_tmp.size() > 0) {
            eco_iO_MakeBudgetDtls.removeAll(eco_iO_MakeBudgetDtl_tmp);
            eco_iO_MakeBudgetDtl_tmp.clear();
            eco_iO_MakeBudgetDtl_tmp = null;
        }
    }
    
    /**
     * Order matters here: pending deletions are removed before loading, and the caller receives a
     * copy, so editing the returned list leaves the cache unchanged.
     */
    public List<ECO_IO_MakeBudgetDtl> eco_iO_MakeBudgetDtls() throws Throwable {
        deleteALLTmp();
        initECO_IO_MakeBudgetDtls();
        return new ArrayList<ECO_IO_MakeBudgetDtl>(eco_iO_MakeBudgetDtls);
    }
    
    /**
     * Clears pending rows, then appends a document row, passing the inherited runValueChanged
     * flag. It reads the new row's OID at the returned index. For example, index 2 gives a wrapper
     * over row 2, which is added to both the list and the map.
     */
    public ECO_IO_MakeBudgetDtl newECO_IO_MakeBudgetDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_IO_MakeBudgetDtl dtl = new ECO_IO_MakeBudgetDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl);
        if (!eco_iO_MakeBudgetDtl_init) {
            eco_iO_MakeBudgetDtls = new ArrayList<>();
            eco_iO_MakeBudgetDtlMap = new HashMap<>();
        }
        eco_iO_MakeBudgetDtls.add(dtl);
        eco_iO_MakeBudgetDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes the row from the map and from the document right away, but only queues it in the
     * pending list. The wrapper stays in the cached list until deleteALLTmp runs on the next
     * listing or addition. If the list is an EntityArrayList, initAll is called before the
     * removal.
     */
    public void deleteECO_IO_MakeBudgetDtl(ECO_IO_MakeBudgetDtl dtl) throws Throwable {
        if (eco_iO_MakeBudgetDtl_tmp == null) {
            eco_iO_MakeBudgetDtl_tmp = new ArrayList<>();
        }
        eco_iO_MakeBudgetDtl_tmp.add(dtl);

        if (eco_iO_MakeBudgetDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_IO_MakeBudgetDtl>)eco_iO_MakeBudgetDtls).initAll();
        }
        if (eco_iO_MakeBudgetDtlMap != null) {
            eco_iO_MakeBudgetDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl, dtl.oid);
    }
    
    /**
     * May return null when the head table is empty; see initECO_IO_MakeBudgetHead.
     */
    public ECO_IO_MakeBudgetHead eco_iO_MakeBudgetHead() throws Throwable {
        initECO_IO_MakeBudgetHead();
        return eco_iO_MakeBudgetHead;
    }
    
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    /**
     * Reads the field from the row with the given OID, unlike the header getter above, which
     * passes no OID.
     */
    public BigDecimal getHeadTotalCurrentBudgetMoney(Long oid) throws Throwable {
        return value_BigDecimal(HeadTotalCurrentBudgetMoney, oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, and does not remove pending rows first.
        if (tableEntityClass == ECO_IO_MakeBudgetDtl.class) {
            initECO_IO_MakeBudgetDtls();
            return (List<T>)eco_iO_MakeBudgetDtls;
        }
        // The head result is always a one-element list. Its single element is null if the head
        // table has no row.
        if (tableEntityClass == ECO_IO_MakeBudgetHead.class) {
            initECO_IO_MakeBudgetHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_iO_MakeBudgetHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_IO_MakeBudgetDtl.class) {
            return (T)this.newECO_IO_MakeBudgetDtl();
        }
        // The head row cannot be created through this method, even though the class is known.
        if (tableEntityClass == ECO_IO_MakeBudgetHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows go through deleteECO_IO_MakeBudgetDtl, so the queued-removal rules above
        // apply. Head rows are refused.
        if (tableEntity instanceof ECO_IO_MakeBudgetDtl) {
            this.deleteECO_IO_MakeBudgetDtl((ECO_IO_MakeBudgetDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_IO_MakeBudgetHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two table classes, detail first, then head.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_IO_MakeBudgetDtl.class);
        result.add((Class<T>)ECO_IO_MakeBudgetHead.class);
        return result;
    }
    
    /**
     * Returns an unconfigured loader so the caller can add conditions such as HeadCostOrderID
     * before calling load().
     */
    public static CO_IO_MakeBudget_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_IO_MakeBudget_Loader(context);
    }
    
    public static CO_IO_MakeBudget load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_IO_MakeBudget_Loader(context).load(primaryValue);
    }
    
}
