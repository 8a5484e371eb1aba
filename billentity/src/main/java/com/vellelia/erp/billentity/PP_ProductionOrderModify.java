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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_ProductionOrderModify(PP_ProductionOrderModify)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrderModify extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which binds the document used by the
     * init methods and getters.
     */
    protected PP_ProductionOrderModify() {}

    public static final String PP_ProductionOrderModify = "PP_ProductionOrderModify";
    /**
     * Header field keys read by the getters below: the quantities through value_BigDecimal and the
     * dates through value_Long.
     */
    public static final String HeadBOM_BusinessBOMDemandQuantity = "HeadBOM_BusinessBOMDemandQuantity";
    public static final String HeadBasicEndDate = "HeadBasicEndDate";
    public static final String HeadBasicStartDate = "HeadBasicStartDate";
    public static final String HeadBusinessTotalQuantity = "HeadBusinessTotalQuantity";
    /**
     * Each of the two detail tables keeps a row list, a pending-removal list for deleteALLTmp, a
     * map from OID to entity, and a flag marking a completed full load.
     */
    private List<EPP_ProductionOrder> epp_productionOrders;
    private List<EPP_ProductionOrder> epp_productionOrder_tmp;
    private Map<Long, EPP_ProductionOrder> epp_productionOrderMap;
    private boolean epp_productionOrder_init;
    private List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs;
    private List<EPP_ProductionOrder_BOM> epp_productionOrder_BOM_tmp;
    private Map<Long, EPP_ProductionOrder_BOM> epp_productionOrder_BOMMap;
    private boolean epp_productionOrder_BOM_init;
    
    /**
     * Loads all EPP_ProductionOrder rows once; the flag is set only after getTableEntities
     * returns, so a failed load is retried on the next call.
     */
    public void initEPP_ProductionOrders() throws Throwable {
        if (epp_productionOrder_init) {
            return;
        }
        epp_productionOrderMap = new HashMap<>();
        epp_productionOrders = EPP_ProductionOrder.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder.EPP_ProductionOrder, EPP_ProductionOrder.class, epp_productionOrderMap);
        epp_productionOrder_init = true;
    }
    
    /**
     * Same load-once pattern, applied to the BOM table.
     */
    public void initEPP_ProductionOrder_BOMs() throws Throwable {
        if (epp_productionOrder_BOM_init) {
            return;
        }
        epp_productionOrder_BOMMap = new HashMap<>();
        epp_productionOrder_BOMs = EPP_ProductionOrder_BOM.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, EPP_ProductionOrder_BOM.class, epp_productionOrder_BOMMap);
        epp_productionOrder_BOM_init = true;
    }
    
    /**
     * Takes the document from the context and runs it through the same form check as
     * parseDocument.
     */
    public static PP_ProductionOrderModify parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductionOrderModify result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ProductionOrderModify parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with an exception before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionOrderModify)) {
            throw new RuntimeException("数据对象不是PP_ProductionOrderModify(PP_ProductionOrderModify)的数据对象,无法生成PP_ProductionOrderModify(PP_ProductionOrderModify)实体.");
        }
        PP_ProductionOrderModify result = new PP_ProductionOrderModify();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes rows queued in each pending list from the matching main list and then nulls the
     * pending list; a table is skipped when either list is null or nothing is queued.
     */
    private void deleteALLTmp() {
        if (epp_productionOrders != null && epp_productionOrder_tmp != null && epp_productionOrder_tmp.size() > 0) {
            epp_productionOrders.removeAll(epp_productionOrder_tmp);
            epp_productionOrder_tmp.clear();
            epp_productionOrder_tmp = null;
        }
        if (epp_productionOrder_BOMs != null && epp_productionOrder_BOM_tmp != null && epp_productionOrder_BOM_tmp.size() > 0) {
            epp_productionOrder_BOMs.removeAll(epp_productionOrder_BOM_tmp);
            epp_productionOrder_BOM_tmp.clear();
            epp_productionOrder_BOM_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads the table if needed and returns a copy, so the caller cannot
     * change the cached list.
     */
    public List<EPP_ProductionOrder> epp_productionOrders() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrders();
        return new ArrayList<EPP_ProductionOrder>(epp_productionOrders);
    }
    
    /**
     * Maps the caller's field key to a column name through EPP_ProductionOrder.key2ColumnNames,
     * then filters a fresh copy of the loaded rows, so the cached list is not touched.
     */
    public List<EPP_ProductionOrder> epp_productionOrders(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrders(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the loaded BOM rows after the same purge and load steps as
     * epp_productionOrders().
     */
    public List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_BOMs();
        return new ArrayList<EPP_ProductionOrder_BOM>(epp_productionOrder_BOMs);
    }
    
    /**
     * Same key-to-column lookup and filtering as the EPP_ProductionOrder overload, using the BOM
     * table's key map.
     */
    public List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_BOM.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_BOMs(), columnName, filterValue);
    }
    
    public BigDecimal getHeadBOM_BusinessBOMDemandQuantity() throws Throwable {
        return value_BigDecimal(HeadBOM_BusinessBOMDemandQuantity);
    }
    
    public Long getHeadBasicEndDate() throws Throwable {
        return value_Long(HeadBasicEndDate);
    }
    
    public Long getHeadBasicStartDate() throws Throwable {
        return value_Long(HeadBasicStartDate);
    }
    
    public BigDecimal getHeadBusinessTotalQuantity() throws Throwable {
        return value_BigDecimal(HeadBusinessTotalQuantity);
    }
    
    /**
     * Matches by exact class identity and returns the cached list itself, not a copy, and without
     * running deleteALLTmp; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ProductionOrder.class) {
            initEPP_ProductionOrders();
            return (List<T>)epp_productionOrders;
        }
        if (tableEntityClass == EPP_ProductionOrder_BOM.class) {
            initEPP_ProductionOrder_BOMs();
            return (List<T>)epp_productionOrder_BOMs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows cannot be created in either table through this entity; every branch throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ProductionOrder.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_ProductionOrder_BOM.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of either table can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ProductionOrder) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProductionOrder_BOM) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both table classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_ProductionOrder.class);
        result.add((Class<T>)EPP_ProductionOrder_BOM.class);
        return result;
    }
    
}
