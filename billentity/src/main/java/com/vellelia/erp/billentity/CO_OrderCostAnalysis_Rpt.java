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
 * CO_OrderCostAnalysis_Rpt(CO_OrderCostAnalysis_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_OrderCostAnalysis_Rpt extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses gets instances only from
     * parseDocument, which sets the document that every other method reads through this.document.
     */
    protected CO_OrderCostAnalysis_Rpt() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm; inside
     * the class the bare name CO_OrderCostAnalysis_Rpt refers to this string, not to the type.
     */
    public static final String CO_OrderCostAnalysis_Rpt = "CO_OrderCostAnalysis_Rpt";
    /**
     * Detail row entities in table order; null until initECO_OrderCostAnalysisD_Rpts or
     * newECO_OrderCostAnalysisD_Rpt creates it.
     */
    private List<ECO_OrderCostAnalysisD_Rpt> eco_orderCostAnalysisD_Rpts;
    /**
     * Rows held here are taken out of the detail list, and this list is dropped, when deleteALLTmp
     * runs at the start of newECO_OrderCostAnalysisD_Rpt.
     */
    private List<ECO_OrderCostAnalysisD_Rpt> eco_orderCostAnalysisD_Rpt_tmp;
    /**
     * Detail entities keyed by the OID system field of their row; getTableEntities fills it during
     * a load, and each appended row adds one entry.
     */
    private Map<Long, ECO_OrderCostAnalysisD_Rpt> eco_orderCostAnalysisD_RptMap;
    /**
     * Set to true only after a full load from the detail table; newECO_OrderCostAnalysisD_Rpt
     * never sets it.
     */
    private boolean eco_orderCostAnalysisD_Rpt_init;
    /**
     * Cached header entity; it is null both before the first read and when the header table has no
     * row.
     */
    private ECO_OrderCostAnalysisH_Rpt eco_orderCostAnalysisH_Rpt;
    
    /**
     * Loads the details once: the map is created before getTableEntities because that call fills
     * it while it builds the list, and the flag then blocks any reload, so later changes reach the
     * list only through newECO_OrderCostAnalysisD_Rpt.
     */
    public void initECO_OrderCostAnalysisD_Rpts() throws Throwable {
        if (eco_orderCostAnalysisD_Rpt_init) {
            return;
        }
        eco_orderCostAnalysisD_RptMap = new HashMap<>();
        eco_orderCostAnalysisD_Rpts = ECO_OrderCostAnalysisD_Rpt.getTableEntities(this.document.getContext(), this, ECO_OrderCostAnalysisD_Rpt.ECO_OrderCostAnalysisD_Rpt, ECO_OrderCostAnalysisD_Rpt.class, eco_orderCostAnalysisD_RptMap);
        eco_orderCostAnalysisD_Rpt_init = true;
    }
    
    private void initECO_OrderCostAnalysisH_Rpt() throws Throwable {
        // The null check is the only cache guard, so with an empty header table every call reads
        // the table again and the field stays null.
        if (eco_orderCostAnalysisH_Rpt != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_OrderCostAnalysisH_Rpt.ECO_OrderCostAnalysisH_Rpt);
        // Only the first row is used; it becomes the header entity with row index 0 and that row's
        // OID as its key.
        if (rst.first()) {
            eco_orderCostAnalysisH_Rpt = new ECO_OrderCostAnalysisH_Rpt(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_OrderCostAnalysisH_Rpt.ECO_OrderCostAnalysisH_Rpt);
        }
    }
    
    /**
     * Wraps the given document without reading or loading any data, so the entity and the caller
     * share one RichDocument; a document built for another form, such as CO_OrderType, makes it
     * throw.
     */
    public static CO_OrderCostAnalysis_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The source key is the receiver of equals, so the match is exact, case-sensitive text
        // against the form key.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_OrderCostAnalysis_Rpt)) {
            throw new RuntimeException("数据对象不是CO_OrderCostAnalysis_Rpt(CO_OrderCostAnalysis_Rpt)的数据对象,无法生成CO_OrderCostAnalysis_Rpt(CO_OrderCostAnalysis_Rpt)实体.");
        }
        CO_OrderCostAnalysis_Rpt result = new CO_OrderCostAnalysis_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the detail list exists and the temp list is non-empty; removeAll drops every
     * detail equal to any temp entry, and nulling the temp list makes later calls do nothing.
     */
    private void deleteALLTmp() {
        if (eco_orderCostAnalysisD_Rpts != null && eco_orderCostAnalysisD_Rpt_tmp != null && eco_orderCostAnalysisD_Rpt_tmp.size() > 0) {
            eco_orderCostAnalysisD_Rpts.removeAll(eco_orderCostAnalysisD_Rpt_tmp);
            eco_orderCostAnalysisD_Rpt_tmp.clear();
            eco_orderCostAnalysisD_Rpt_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document's detail table first, then wrapped; the index from
     * appendDetail selects the same row for reading its OID, so the entity and its map key both
     * point at the new row.
     */
    public ECO_OrderCostAnalysisD_Rpt newECO_OrderCostAnalysisD_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_OrderCostAnalysisD_Rpt.ECO_OrderCostAnalysisD_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_OrderCostAnalysisD_Rpt.ECO_OrderCostAnalysisD_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_OrderCostAnalysisD_Rpt dtl = new ECO_OrderCostAnalysisD_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_OrderCostAnalysisD_Rpt.ECO_OrderCostAnalysisD_Rpt);
        // If the details were never loaded, the list and map start with just this row; because the
        // flag stays false, a later initECO_OrderCostAnalysisD_Rpts replaces both with new objects
        // built from the table.
        if (!eco_orderCostAnalysisD_Rpt_init) {
            eco_orderCostAnalysisD_Rpts = new ArrayList<>();
            eco_orderCostAnalysisD_RptMap = new HashMap<>();
        }
        eco_orderCostAnalysisD_Rpts.add(dtl);
        eco_orderCostAnalysisD_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the header lazily on first use; returns null when the header table has no row.
     */
    public ECO_OrderCostAnalysisH_Rpt eco_orderCostAnalysisH_Rpt() throws Throwable {
        initECO_OrderCostAnalysisH_Rpt();
        return eco_orderCostAnalysisH_Rpt;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, so a subclass of either table class falls through to
        // the exception.
        if (tableEntityClass == ECO_OrderCostAnalysisD_Rpt.class) {
            initECO_OrderCostAnalysisD_Rpts();
            // Returns the cached list itself, so a caller that changes it changes what later calls
            // return.
            return (List<T>)eco_orderCostAnalysisD_Rpts;
        }
        if (tableEntityClass == ECO_OrderCostAnalysisH_Rpt.class) {
            initECO_OrderCostAnalysisH_Rpt();
            // A one-element list whose element is null when the header table is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_orderCostAnalysisH_Rpt);
            return result;
        }
        // Any other class raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New detail rows go through newECO_OrderCostAnalysisD_Rpt; asking for a header row
        // throws, since the header is only read from the table.
        if (tableEntityClass == ECO_OrderCostAnalysisD_Rpt.class) {
            return (T)this.newECO_OrderCostAnalysisD_Rpt();
        }
        if (tableEntityClass == ECO_OrderCostAnalysisH_Rpt.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch here throws, so this entity removes no row of either table type.
        if (tableEntity instanceof ECO_OrderCostAnalysisD_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_OrderCostAnalysisH_Rpt) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The detail class comes before the header class, and the capacity of 2 matches the two
        // adds.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_OrderCostAnalysisD_Rpt.class);
        result.add((Class<T>)ECO_OrderCostAnalysisH_Rpt.class);
        return result;
    }
    
}
