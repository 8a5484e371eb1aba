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
 * CO_OrderCostAnalysisSummary_Rpt(CO_OrderCostAnalysisSummary_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_OrderCostAnalysisSummary_Rpt extends AbstractBillEntity {
    /**
     * Protected constructor. parseDocument creates the object and attaches the document.
     */
    protected CO_OrderCostAnalysisSummary_Rpt() {}

    public static final String CO_OrderCostAnalysisSummary_Rpt = "CO_OrderCostAnalysisSummary_Rpt";
    /**
     * The single detail table is tracked by a cached list, a list of rows for deleteALLTmp to
     * remove, a map from row OID to entity, and a flag that marks the list as loaded.
     */
    private List<ECO_OrderCostAnalysisSummary_Rpt> eco_orderCostAnalysisSummary_Rpts;
    private List<ECO_OrderCostAnalysisSummary_Rpt> eco_orderCostAnalysisSummary_Rpt_tmp;
    private Map<Long, ECO_OrderCostAnalysisSummary_Rpt> eco_orderCostAnalysisSummary_RptMap;
    private boolean eco_orderCostAnalysisSummary_Rpt_init;
    
    /**
     * Loads the rows the first time only. A fresh map goes to getTableEntities, and the flag is
     * set after the call returns, so an exception leaves loading to be retried on the next call.
     */
    public void initECO_OrderCostAnalysisSummary_Rpts() throws Throwable {
        if (eco_orderCostAnalysisSummary_Rpt_init) {
            return;
        }
        eco_orderCostAnalysisSummary_RptMap = new HashMap<>();
        eco_orderCostAnalysisSummary_Rpts = ECO_OrderCostAnalysisSummary_Rpt.getTableEntities(this.document.getContext(), this, ECO_OrderCostAnalysisSummary_Rpt.ECO_OrderCostAnalysisSummary_Rpt, ECO_OrderCostAnalysisSummary_Rpt.class, eco_orderCostAnalysisSummary_RptMap);
        eco_orderCostAnalysisSummary_Rpt_init = true;
    }
    
    /**
     * Throws unless the form's source key equals CO_MaterialOrderCostAnalysisSummary_Rpt's
     * constant CO_OrderCostAnalysisSummary_Rpt. It only wraps the document and does not load rows.
     */
    public static CO_OrderCostAnalysisSummary_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_OrderCostAnalysisSummary_Rpt)) {
            throw new RuntimeException("数据对象不是CO_OrderCostAnalysisSummary_Rpt(CO_OrderCostAnalysisSummary_Rpt)的数据对象,无法生成CO_OrderCostAnalysisSummary_Rpt(CO_OrderCostAnalysisSummary_Rpt)实体.");
        }
        CO_OrderCostAnalysisSummary_Rpt result = new CO_OrderCostAnalysisSummary_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * When the cached list exists and the removal list has entries, those rows are removed from
     * the cache and the removal list is set back to null.
     */
    private void deleteALLTmp() {
        if (eco_orderCostAnalysisSummary_Rpts != null && eco_orderCostAnalysisSummary_Rpt_tmp != null && eco_orderCostAnalysisSummary_Rpt_tmp.size() > 0) {
            eco_orderCostAnalysisSummary_Rpts.removeAll(eco_orderCostAnalysisSummary_Rpt_tmp);
            eco_orderCostAnalysisSummary_Rpt_tmp.clear();
            eco_orderCostAnalysisSummary_Rpt_tmp = null;
        }
    }
    
    /**
     * Any pending removals are applied first, so the new row is added to an up-to-date cache.
     */
    public ECO_OrderCostAnalysisSummary_Rpt newECO_OrderCostAnalysisSummary_Rpt() throws Throwable {
        deleteALLTmp();
        // Appends the row in the document and uses the returned index to read the new OID. The
        // entity built here wraps that table, index and OID, and is then stored in both the list
        // and the map.
        int rowIndex = document.appendDetail(ECO_OrderCostAnalysisSummary_Rpt.ECO_OrderCostAnalysisSummary_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_OrderCostAnalysisSummary_Rpt.ECO_OrderCostAnalysisSummary_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_OrderCostAnalysisSummary_Rpt dtl = new ECO_OrderCostAnalysisSummary_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_OrderCostAnalysisSummary_Rpt.ECO_OrderCostAnalysisSummary_Rpt);
        // If the rows have not been loaded, empty holders are made so the new row can be stored.
        // The loaded flag stays as it is.
        if (!eco_orderCostAnalysisSummary_Rpt_init) {
            eco_orderCostAnalysisSummary_Rpts = new ArrayList<>();
            eco_orderCostAnalysisSummary_RptMap = new HashMap<>();
        }
        eco_orderCostAnalysisSummary_Rpts.add(dtl);
        eco_orderCostAnalysisSummary_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares classes by identity and returns the cached list itself, not a copy. An unknown
        // class raises a RuntimeException with no message.
        if (tableEntityClass == ECO_OrderCostAnalysisSummary_Rpt.class) {
            initECO_OrderCostAnalysisSummary_Rpts();
            return (List<T>)eco_orderCostAnalysisSummary_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Row creation is supported only for this entity's detail class and goes to
        // newECO_OrderCostAnalysisSummary_Rpt.
        if (tableEntityClass == ECO_OrderCostAnalysisSummary_Rpt.class) {
            return (T)this.newECO_OrderCostAnalysisSummary_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion always throws, for this entity's detail rows as well as for any other entity.
        if (tableEntity instanceof ECO_OrderCostAnalysisSummary_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_OrderCostAnalysisSummary_Rpt.class);
        return result;
    }
    
}
