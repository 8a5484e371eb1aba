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
 * CO_IO_AvailabilityControl(CO_IO_AvailabilityControl)<br>
 * 
 * @author 示例团队
 */
public class CO_IO_AvailabilityControl extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates the instance and attaches the document the getters read.
     */
    protected CO_IO_AvailabilityControl() {}

    /**
     * Data-object key that parseDocument checks the form's source key against.
     */
    public static final String CO_IO_AvailabilityControl = "CO_IO_AvailabilityControl";
    public static final String CostOrderIDFrom = "CostOrderIDFrom";
    public static final String CostOrderIDTo = "CostOrderIDTo";
    public static final String OrderTypeIDFrom = "OrderTypeIDFrom";
    public static final String OrderTypeIDTo = "OrderTypeIDTo";
    
    /**
     * Rejects any form whose source key is not CO_IO_AvailabilityControl with a RuntimeException.
     * Otherwise it binds doc to a new entity and returns it.
     */
    public static CO_IO_AvailabilityControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_IO_AvailabilityControl)) {
            throw new RuntimeException("数据对象不是CO_IO_AvailabilityControl(CO_IO_AvailabilityControl)的数据对象,无法生成CO_IO_AvailabilityControl(CO_IO_AvailabilityControl)实体.");
        }
        CO_IO_AvailabilityControl result = new CO_IO_AvailabilityControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Each From/To getter returns the stored header value without checking it. Treating a pair as
     * a range, and testing whether From is not greater than To, is left to the caller.
     */
    public Long getCostOrderIDFrom() throws Throwable {
        return value_Long(CostOrderIDFrom);
    }
    
    public Long getCostOrderIDTo() throws Throwable {
        return value_Long(CostOrderIDTo);
    }
    
    public Long getOrderTypeIDFrom() throws Throwable {
        return value_Long(OrderTypeIDFrom);
    }
    
    public Long getOrderTypeIDTo() throws Throwable {
        return value_Long(OrderTypeIDTo);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no table types here, so any request fails with a message-less
        // RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Row creation is refused for every class, because this entity defines no tables.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection with capacity 0, consistent with the table methods above, which all
        // throw.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
