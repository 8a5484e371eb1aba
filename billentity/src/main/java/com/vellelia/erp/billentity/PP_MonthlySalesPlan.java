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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_MonthlySalesPlan(PP_MonthlySalesPlan)<br>
 * 
 * @author 示例团队
 */
public class PP_MonthlySalesPlan extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances through parseEntity or parseDocument.
     */
    protected PP_MonthlySalesPlan() {}

    /**
     * Form key; it differs from PP_MonthSalesPlan, yet the rows come from the same
     * EPP_MonthSalesPlan table key.
     */
    public static final String PP_MonthlySalesPlan = "PP_MonthlySalesPlan";
    /**
     * Cached rows, filled on the first initEPP_MonthSalesPlans call; tableEntities returns this
     * list object.
     */
    private List<EPP_MonthSalesPlan> epp_monthSalesPlans;
    /**
     * Rows to drop, removed from the cache by deleteALLTmp before epp_monthSalesPlans copies it.
     */
    private List<EPP_MonthSalesPlan> epp_monthSalesPlan_tmp;
    /**
     * Row lookup by OID, replaced by a new empty map on each init.
     */
    private Map<Long, EPP_MonthSalesPlan> epp_monthSalesPlanMap;
    /**
     * Set only after getTableEntities returns, so a load that throws is retried on the next call.
     */
    private boolean epp_monthSalesPlan_init;
    
    /**
     * Reads rows through the document's context once per entity; later calls return immediately.
     */
    public void initEPP_MonthSalesPlans() throws Throwable {
        if (epp_monthSalesPlan_init) {
            return;
        }
        epp_monthSalesPlanMap = new HashMap<>();
        epp_monthSalesPlans = EPP_MonthSalesPlan.getTableEntities(this.document.getContext(), this, EPP_MonthSalesPlan.EPP_MonthSalesPlan, EPP_MonthSalesPlan.class, epp_monthSalesPlanMap);
        epp_monthSalesPlan_init = true;
    }
    
    /**
     * Takes the context's rich document and applies parseDocument, so the same form check applies.
     */
    public static PP_MonthlySalesPlan parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MonthlySalesPlan result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts the document only when its form's source key equals PP_MonthlySalesPlan and throws a
     * RuntimeException otherwise.
     */
    public static PP_MonthlySalesPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MonthlySalesPlan)) {
            throw new RuntimeException("数据对象不是PP_MonthlySalesPlan(PP_MonthlySalesPlan)的数据对象,无法生成PP_MonthlySalesPlan(PP_MonthlySalesPlan)实体.");
        }
        PP_MonthlySalesPlan result = new PP_MonthlySalesPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache exists and the pending list holds rows; it removes them by equals,
     * then drops the pending list.
     */
    private void deleteALLTmp() {
        if (epp_monthSalesPlans != null && epp_monthSalesPlan_tmp != null && epp_monthSalesPlan_tmp.size() > 0) {
            epp_monthSalesPlans.removeAll(epp_monthSalesPlan_tmp);
            epp_monthSalesPlan_tmp.clear();
            epp_monthSalesPlan_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed, and returns a new ArrayList, so changes to the result
     * do not reach the cache, though the rows are shared.
     */
    public List<EPP_MonthSalesPlan> epp_monthSalesPlans() throws Throwable {
        deleteALLTmp();
        initEPP_MonthSalesPlans();
        return new ArrayList<EPP_MonthSalesPlan>(epp_monthSalesPlans);
    }
    
    /**
     * Returns the cached list itself and, unlike epp_monthSalesPlans, skips deleteALLTmp; other
     * classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MonthSalesPlan.class) {
            initEPP_MonthSalesPlans();
            return (List<T>)epp_monthSalesPlans;
        }
        throw new RuntimeException();
    }
    
    /**
     * Unlike PP_MonthSalesPlan, both branches throw here, so no row can be created through this
     * bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MonthSalesPlan.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rejects every argument with the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_MonthSalesPlan) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists exactly one class, the one tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_MonthSalesPlan.class);
        return result;
    }
    
}
