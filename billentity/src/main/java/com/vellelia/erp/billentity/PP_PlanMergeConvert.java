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
 * PP_PlanMergeConvert(PP_PlanMergeConvert)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanMergeConvert extends AbstractBillEntity {
    /**
     * Protected, so callers get instances through parseDocument, which binds the document before
     * any table is read.
     */
    protected PP_PlanMergeConvert() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm; a
     * document of any other form is rejected.
     */
    public static final String PP_PlanMergeConvert = "PP_PlanMergeConvert";
    /**
     * Field keys passed to setValue by the two setters below.
     */
    public static final String MainPlanOrder = "MainPlanOrder";
    public static final String NumberEditor1 = "NumberEditor1";
    /**
     * Cache of EPP_PlanOrder rows. It is filled on demand by initEPP_PlanOrders. The tmp list
     * queues rows awaiting removal from it, the map indexes rows by OID, and the flag records that
     * loading has happened.
     */
    private List<EPP_PlanOrder> epp_planOrders;
    private List<EPP_PlanOrder> epp_planOrder_tmp;
    private Map<Long, EPP_PlanOrder> epp_planOrderMap;
    private boolean epp_planOrder_init;
    
    /**
     * Loads at most once per entity. After the flag is set, later calls return at once, so rows
     * that reach the document afterwards are not picked up here.
     */
    public void initEPP_PlanOrders() throws Throwable {
        if (epp_planOrder_init) {
            return;
        }
        epp_planOrderMap = new HashMap<>();
        epp_planOrders = EPP_PlanOrder.getTableEntities(this.document.getContext(), this, EPP_PlanOrder.EPP_PlanOrder, EPP_PlanOrder.class, epp_planOrderMap);
        epp_planOrder_init = true;
    }
    
    /**
     * Throws a RuntimeException for a document of any other form. On success the entity only wraps
     * the document and has loaded no rows yet.
     */
    public static PP_PlanMergeConvert parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanMergeConvert)) {
            throw new RuntimeException("数据对象不是PP_PlanMergeConvert(PP_PlanMergeConvert)的数据对象,无法生成PP_PlanMergeConvert(PP_PlanMergeConvert)实体.");
        }
        PP_PlanMergeConvert result = new PP_PlanMergeConvert();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the live list and resets the queue to null. Nothing happens while
     * either list is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (epp_planOrders != null && epp_planOrder_tmp != null && epp_planOrder_tmp.size() > 0) {
            epp_planOrders.removeAll(epp_planOrder_tmp);
            epp_planOrder_tmp.clear();
            epp_planOrder_tmp = null;
        }
    }
    
    /**
     * Flushes queued rows, loads if needed, and returns a fresh ArrayList copy, so callers can
     * change the copy without touching the cached rows.
     */
    public List<EPP_PlanOrder> epp_planOrders() throws Throwable {
        deleteALLTmp();
        initEPP_PlanOrders();
        return new ArrayList<EPP_PlanOrder>(epp_planOrders);
    }
    
    /**
     * Translates the entity key to its column name through key2ColumnNames, then filters a copy of
     * the loaded rows on that column.
     */
    public List<EPP_PlanOrder> epp_planOrders(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_PlanOrder.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_planOrders(), columnName, filterValue);
    }
    
    /**
     * Both setters return this, so calls can be chained.
     */
    public PP_PlanMergeConvert setMainPlanOrder(String value) throws Throwable {
        setValue(MainPlanOrder, value);
        return this;
    }
    
    public PP_PlanMergeConvert setNumberEditor1(BigDecimal value) throws Throwable {
        setValue(NumberEditor1, value);
        return this;
    }
    
    /**
     * Unlike epp_planOrders(), this hands back the cached list itself rather than a copy, and it
     * does not flush queued rows first. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanOrder.class) {
            initEPP_PlanOrders();
            return (List<T>)epp_planOrders;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every class, EPP_PlanOrder included, ends in a RuntimeException, so no rows can be added
     * through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanOrder.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise throws for every row, EPP_PlanOrder or not, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_PlanOrder) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single row class this entity serves, matching the one type that tableEntities
     * accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PlanOrder.class);
        return result;
    }
    
}
