/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_SelectTraceObject(PP_SelectTraceObject)<br>
 * 
 * @author 示例团队
 */
public class PP_SelectTraceObject extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and subclasses gets an instance from parseDocument,
     * which also attaches the document.
     */
    protected PP_SelectTraceObject() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; the other
     * constants are the field keys handed to the value readers.
     */
    public static final String PP_SelectTraceObject = "PP_SelectTraceObject";
    public static final String OrderType = "OrderType";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String ProcessOrderSOID = "ProcessOrderSOID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String SaleOrderScheduleLine = "SaleOrderScheduleLine";
    
    public static PP_SelectTraceObject parseEntity(RichDocumentContext _context) throws Throwable {
        // Only unwraps the rich document from the context; all checking happens in parseDocument.
        PP_SelectTraceObject result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_SelectTraceObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is rejected with a RuntimeException, so a returned
        // entity always wraps a PP_SelectTraceObject document.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_SelectTraceObject)) {
            throw new RuntimeException("数据对象不是PP_SelectTraceObject(PP_SelectTraceObject)的数据对象,无法生成PP_SelectTraceObject(PP_SelectTraceObject)实体.");
        }
        PP_SelectTraceObject result = new PP_SelectTraceObject();
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a primitive int through value_Int, unlike the SOID and schedule-line fields below,
     * which come back as Long objects.
     */
    public int getOrderType() throws Throwable {
        return value_Int(OrderType);
    }
    
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public Long getProcessOrderSOID() throws Throwable {
        return value_Long(ProcessOrderSOID);
    }
    
    public Long getProductionOrderSOID() throws Throwable {
        return value_Long(ProductionOrderSOID);
    }
    
    public Long getSaleOrderScheduleLine() throws Throwable {
        return value_Long(SaleOrderScheduleLine);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no detail tables, so asking for any table entity list fails with a
        // RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list with capacity zero, matching the absence of detail tables on this form.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
