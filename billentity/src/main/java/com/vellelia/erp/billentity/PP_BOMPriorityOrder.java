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
 * PP_BOMPriorityOrder(PP_BOMPriorityOrder)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMPriorityOrder extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances from parseDocument, which sets the document after
     * checking the form's source key.
     */
    protected PP_BOMPriorityOrder() {}

    /**
     * Form source key, checked by parseDocument and passed by PP_BOMPriorityOrder_Loader to its
     * base class.
     */
    public static final String PP_BOMPriorityOrder = "PP_BOMPriorityOrder";
    /**
     * Cached detail rows; null until initEPP_BOMPriorityOrderDtls first runs.
     */
    private List<EPP_BOMPriorityOrderDtl> epp_bOMPriorityOrderDtls;
    /**
     * Rows that deleteALLTmp strips from the cache before reads.
     */
    private List<EPP_BOMPriorityOrderDtl> epp_bOMPriorityOrderDtl_tmp;
    private Map<Long, EPP_BOMPriorityOrderDtl> epp_bOMPriorityOrderDtlMap;
    private boolean epp_bOMPriorityOrderDtl_init;
    
    /**
     * On the first call, builds a new map and loads the table's rows through getTableEntities; the
     * flag is set only after that returns, so a throw leaves the entity unloaded and the next call
     * retries.
     */
    public void initEPP_BOMPriorityOrderDtls() throws Throwable {
        if (epp_bOMPriorityOrderDtl_init) {
            return;
        }
        epp_bOMPriorityOrderDtlMap = new HashMap<>();
        epp_bOMPriorityOrderDtls = EPP_BOMPriorityOrderDtl.getTableEntities(this.document.getContext(), this, EPP_BOMPriorityOrderDtl.EPP_BOMPriorityOrderDtl, EPP_BOMPriorityOrderDtl.class, epp_bOMPriorityOrderDtlMap);
        epp_bOMPriorityOrderDtl_init = true;
    }
    
    /**
     * Wraps the document without reading data; a form with any other source key, such as
     * PP_BOMUsage, raises a RuntimeException.
     */
    public static PP_BOMPriorityOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMPriorityOrder)) {
            throw new RuntimeException("数据对象不是PP_BOMPriorityOrder(PP_BOMPriorityOrder)的数据对象,无法生成PP_BOMPriorityOrder(PP_BOMPriorityOrder)实体.");
        }
        PP_BOMPriorityOrder result = new PP_BOMPriorityOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache exists and the pending list is non-empty: it removes those rows,
     * then empties and drops the pending list.
     */
    private void deleteALLTmp() {
        if (epp_bOMPriorityOrderDtls != null && epp_bOMPriorityOrderDtl_tmp != null && epp_bOMPriorityOrderDtl_tmp.size() > 0) {
            epp_bOMPriorityOrderDtls.removeAll(epp_bOMPriorityOrderDtl_tmp);
            epp_bOMPriorityOrderDtl_tmp.clear();
            epp_bOMPriorityOrderDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so changing the result leaves the cache intact, though the row
     * objects are shared.
     */
    public List<EPP_BOMPriorityOrderDtl> epp_bOMPriorityOrderDtls() throws Throwable {
        deleteALLTmp();
        initEPP_BOMPriorityOrderDtls();
        return new ArrayList<EPP_BOMPriorityOrderDtl>(epp_bOMPriorityOrderDtls);
    }
    
    /**
     * Returns the cached list itself and skips deleteALLTmp; any other class gets a
     * RuntimeException without message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMPriorityOrderDtl.class) {
            initEPP_BOMPriorityOrderDtls();
            return (List<T>)epp_bOMPriorityOrderDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no detail row can be created through this method on this bill.
        if (tableEntityClass == EPP_BOMPriorityOrderDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BOMPriorityOrderDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_BOMPriorityOrderDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader; the condition and null checks are in
     * PP_BOMPriorityOrder_Loader.load(Long).
     */
    public static PP_BOMPriorityOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_BOMPriorityOrder_Loader(context).load(primaryValue);
    }
    
}
