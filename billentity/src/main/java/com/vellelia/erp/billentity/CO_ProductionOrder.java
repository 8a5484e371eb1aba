/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * CO_ProductionOrder(CO_ProductionOrder)<br>
 * 
 * @author 示例团队
 */
public class CO_ProductionOrder extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which wraps a document, or from load, which
     * reads by primary key.
     */
    protected CO_ProductionOrder() {}

    /**
     * parseDocument compares this form key with the document's source key. The other constants are
     * the field keys used by the getters and setters.
     */
    public static final String CO_ProductionOrder = "CO_ProductionOrder";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String OrderStatus = "OrderStatus";
    public static final String OrderTecoDate = "OrderTecoDate";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ReceiptBaseQuantity = "ReceiptBaseQuantity";
    
    /**
     * Accepts only a document whose form source key is exactly this key, and otherwise throws
     * before building anything. The entity keeps a reference to the given document.
     */
    public static CO_ProductionOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ProductionOrder)) {
            throw new RuntimeException("数据对象不是CO_ProductionOrder(CO_ProductionOrder)的数据对象,无法生成CO_ProductionOrder(CO_ProductionOrder)实体.");
        }
        CO_ProductionOrder result = new CO_ProductionOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * The quantity fields are read as BigDecimal through value_BigDecimal, which keeps decimal
     * precision for comparisons such as base quantity against receipt quantity.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Returns the value read by value_String for this key.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * OrderStatus is an int code. setOrderStatus writes the same key, so a get after a set on this
     * entity reads the value just written through the document.
     */
    public int getOrderStatus() throws Throwable {
        return value_Int(OrderStatus);
    }
    
    /**
     * Writes through setValue into the document and returns this, so status and
     * technical-completion date can be set in one chained expression.
     */
    public CO_ProductionOrder setOrderStatus(int value) throws Throwable {
        setValue(OrderStatus, value);
        return this;
    }
    
    /**
     * The date is passed as a Long, the same type the other date fields in these entities are read
     * as.
     */
    public CO_ProductionOrder setOrderTecoDate(Long value) throws Throwable {
        setValue(OrderTecoDate, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public BigDecimal getReceiptBaseQuantity() throws Throwable {
        return value_BigDecimal(ReceiptBaseQuantity);
    }
    
    /**
     * No detail tables are declared. Each table hook throws, except allTableEntitieClasss, which
     * returns an empty collection.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
        // The size hint is 0 because no table classes are added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a CO_ProductionOrder_Loader on the given context and returns the entity its load call
     * produces for that primary value, in contrast to parseDocument, which wraps a document the
     * caller already has.
     */
    public static CO_ProductionOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ProductionOrder_Loader(context).load(primaryValue);
    }
    
}
