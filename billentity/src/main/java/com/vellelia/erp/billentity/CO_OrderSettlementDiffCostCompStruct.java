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
 * CO_OrderSettlementDiffCostCompStruct(CO_OrderSettlementDiffCostCompStruct)<br>
 * 
 * @author 示例团队
 */
public class CO_OrderSettlementDiffCostCompStruct extends AbstractBillEntity {
    /**
     * Protected, so instances outside the package and its subclasses come only from parseDocument.
     */
    protected CO_OrderSettlementDiffCostCompStruct() {}

    /**
     * Form key compared against the MetaForm source key in parseDocument.
     */
    public static final String CO_OrderSettlementDiffCostCompStruct = "CO_OrderSettlementDiffCostCompStruct";
    /**
     * Detail row entities in table order; null until a load or an appended row creates it.
     */
    private List<ECO_OrderSettleDiffCostComp> eco_orderSettleDiffCostComps;
    /**
     * Entries here are removed from the detail list, and the list is dropped, when deleteALLTmp
     * runs before a new row is appended.
     */
    private List<ECO_OrderSettleDiffCostComp> eco_orderSettleDiffCostComp_tmp;
    /**
     * Detail entities keyed by their row's OID; the load and every appended row add entries to it.
     */
    private Map<Long, ECO_OrderSettleDiffCostComp> eco_orderSettleDiffCostCompMap;
    /**
     * Becomes true only after a full load from the table; appending a row does not set it.
     */
    private boolean eco_orderSettleDiffCostComp_init;
    
    /**
     * Loads once: the map must exist before getTableEntities, which fills it while building the
     * list, and the flag then skips every later call.
     */
    public void initECO_OrderSettleDiffCostComps() throws Throwable {
        if (eco_orderSettleDiffCostComp_init) {
            return;
        }
        eco_orderSettleDiffCostCompMap = new HashMap<>();
        eco_orderSettleDiffCostComps = ECO_OrderSettleDiffCostComp.getTableEntities(this.document.getContext(), this, ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp, ECO_OrderSettleDiffCostComp.class, eco_orderSettleDiffCostCompMap);
        eco_orderSettleDiffCostComp_init = true;
    }
    
    /**
     * Checks the form's source key, then wraps the document without reading data; another form's
     * document makes it throw.
     */
    public static CO_OrderSettlementDiffCostCompStruct parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_OrderSettlementDiffCostCompStruct)) {
            throw new RuntimeException("数据对象不是CO_OrderSettlementDiffCostCompStruct(CO_OrderSettlementDiffCostCompStruct)的数据对象,无法生成CO_OrderSettlementDiffCostCompStruct(CO_OrderSettlementDiffCostCompStruct)实体.");
        }
        CO_OrderSettlementDiffCostCompStruct result = new CO_OrderSettlementDiffCostCompStruct();
        result.document = doc;
        return result;
    }
    
    /**
     * Does something only when the detail list exists and the temp list is non-empty; every detail
     * equal to a temp entry is removed, then the temp list is set to null.
     */
    private void deleteALLTmp() {
        if (eco_orderSettleDiffCostComps != null && eco_orderSettleDiffCostComp_tmp != null && eco_orderSettleDiffCostComp_tmp.size() > 0) {
            eco_orderSettleDiffCostComps.removeAll(eco_orderSettleDiffCostComp_tmp);
            eco_orderSettleDiffCostComp_tmp.clear();
            eco_orderSettleDiffCostComp_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document table first, and the returned index is used to read that
     * row's OID, so the entity and its map key match the new row; for example, an index of 3 means
     * the OID is read from row 3.
     */
    public ECO_OrderSettleDiffCostComp newECO_OrderSettleDiffCostComp() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp, runValueChanged);
        DataTable rst = document.get_impl(ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_OrderSettleDiffCostComp dtl = new ECO_OrderSettleDiffCostComp(this.document.getContext(), this, rst, oid, rowIndex, ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp);
        // Without a prior load, the list and map hold only rows appended here; the flag stays
        // false, so a later initECO_OrderSettleDiffCostComps replaces both with objects built from
        // the table.
        if (!eco_orderSettleDiffCostComp_init) {
            eco_orderSettleDiffCostComps = new ArrayList<>();
            eco_orderSettleDiffCostCompMap = new HashMap<>();
        }
        eco_orderSettleDiffCostComps.add(dtl);
        eco_orderSettleDiffCostCompMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison, so only this exact class matches; the cached list is returned
        // itself, not a copy.
        if (tableEntityClass == ECO_OrderSettleDiffCostComp.class) {
            initECO_OrderSettleDiffCostComps();
            return (List<T>)eco_orderSettleDiffCostComps;
        }
        // Any other class raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New rows are built by newECO_OrderSettleDiffCostComp; any other class throws.
        if (tableEntityClass == ECO_OrderSettleDiffCostComp.class) {
            return (T)this.newECO_OrderSettleDiffCostComp();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be removed through this entity.
        if (tableEntity instanceof ECO_OrderSettleDiffCostComp) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1, matching the single detail class it lists.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_OrderSettleDiffCostComp.class);
        return result;
    }
    
}
