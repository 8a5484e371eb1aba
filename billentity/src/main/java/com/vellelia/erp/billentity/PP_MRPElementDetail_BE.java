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
 * PP_MRPElementDetail_BE(PP_MRPElementDetail_BE)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_BE extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only through
     * parseDocument, which binds the document the setters write into.
     */
    protected PP_MRPElementDetail_BE() {}

    /**
     * Form key compared against the document's source key in parseDocument.
     */
    public static final String PP_MRPElementDetail_BE = "PP_MRPElementDetail_BE";
    /**
     * Field keys: each value equals its constant name and is the key its setter passes to the
     * inherited setValue.
     */
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Price = "Price";
    public static final String ReceivedQuantity = "ReceivedQuantity";
    public static final String ReceivedQuantityUnitID = "ReceivedQuantityUnitID";
    public static final String ScheduledQuantity = "ScheduledQuantity";
    public static final String ScheduledQuantityUnitID = "ScheduledQuantityUnitID";
    public static final String Sequence = "Sequence";
    public static final String SequenceNo = "SequenceNo";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String TargetQuantityUnitID = "TargetQuantityUnitID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    
    /**
     * Keeps a reference to doc once its form source key is PP_MRPElementDetail_BE, so setters
     * change that document directly. Any other form raises a RuntimeException.
     */
    public static PP_MRPElementDetail_BE parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_BE)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_BE(PP_MRPElementDetail_BE)的数据对象,无法生成PP_MRPElementDetail_BE(PP_MRPElementDetail_BE)实体.");
        }
        PP_MRPElementDetail_BE result = new PP_MRPElementDetail_BE();
        result.document = doc;
        return result;
    }
    
    /**
     * Setters return this, so a row can be filled in one chain; DeliveryDate is a Long like the
     * other date fields.
     */
    public PP_MRPElementDetail_BE setDeliveryDate(Long value) throws Throwable {
        setValue(DeliveryDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_BE setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Price is a BigDecimal, which keeps decimal amounts exact.
     */
    public PP_MRPElementDetail_BE setPrice(BigDecimal value) throws Throwable {
        setValue(Price, value);
        return this;
    }
    
    /**
     * Each quantity here has its own unit key, so ReceivedQuantity pairs with
     * ReceivedQuantityUnitID, and the caller must set the two together for the amount to carry its
     * unit.
     */
    public PP_MRPElementDetail_BE setReceivedQuantity(BigDecimal value) throws Throwable {
        setValue(ReceivedQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_BE setReceivedQuantityUnitID(Long value) throws Throwable {
        setValue(ReceivedQuantityUnitID, value);
        return this;
    }
    
    /**
     * ScheduledQuantity and its unit key below form a pair in the same way as the received pair.
     */
    public PP_MRPElementDetail_BE setScheduledQuantity(BigDecimal value) throws Throwable {
        setValue(ScheduledQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_BE setScheduledQuantityUnitID(Long value) throws Throwable {
        setValue(ScheduledQuantityUnitID, value);
        return this;
    }
    
    /**
     * Sequence and SequenceNo are two distinct int keys; setting one leaves the other unchanged.
     */
    public PP_MRPElementDetail_BE setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    public PP_MRPElementDetail_BE setSequenceNo(int value) throws Throwable {
        setValue(SequenceNo, value);
        return this;
    }
    
    /**
     * TargetQuantity pairs with TargetQuantityUnitID below, in the same way as the received and
     * scheduled pairs.
     */
    public PP_MRPElementDetail_BE setTargetQuantity(BigDecimal value) throws Throwable {
        setValue(TargetQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_BE setTargetQuantityUnitID(Long value) throws Throwable {
        setValue(TargetQuantityUnitID, value);
        return this;
    }
    
    /**
     * UnitID is separate from the three per-quantity unit keys and is not derived from them.
     */
    public PP_MRPElementDetail_BE setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * VendorID takes a Long and may be null, as with the other ID setters.
     */
    public PP_MRPElementDetail_BE setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * This entity has no detail tables: tableEntities throws a RuntimeException without a message,
     * and the next two methods throw one saying the table type does not exist.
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
    
    /**
     * Returns a new empty list with capacity 0, in line with the rejections above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
