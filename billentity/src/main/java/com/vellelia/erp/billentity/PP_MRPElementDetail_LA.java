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
 * PP_MRPElementDetail_LA(PP_MRPElementDetail_LA)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_LA extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and its subclasses gets an
     * instance only through parseDocument, which attaches the document that the setters write
     * into.
     */
    protected PP_MRPElementDetail_LA() {}

    /**
     * Form key that parseDocument compares with the source key of the document's meta form.
     */
    public static final String PP_MRPElementDetail_LA = "PP_MRPElementDetail_LA";
    /**
     * Field keys that the setters pass to setValue; the string value, not the Java constant name,
     * is the key that gets written.
     */
    public static final String ConfirmationCategoryID = "ConfirmationCategoryID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExternalConfirmCategoryID = "ExternalConfirmCategoryID";
    public static final String InboundDeliverySOID = "InboundDeliverySOID";
    public static final String ItemNo = "ItemNo";
    public static final String Price = "Price";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    
    /**
     * Rejects a document built from any other form before an entity is created, so a wrong
     * document fails here rather than at a later setter. The new entity holds the same document
     * reference, not a copy, so values set through it land in that document.
     */
    public static PP_MRPElementDetail_LA parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_LA)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_LA(PP_MRPElementDetail_LA)的数据对象,无法生成PP_MRPElementDetail_LA(PP_MRPElementDetail_LA)实体.");
        }
        PP_MRPElementDetail_LA result = new PP_MRPElementDetail_LA();
        result.document = doc;
        return result;
    }
    
    /**
     * Like every setter here, hands its argument to setValue under the matching key and returns
     * this, so calls can be chained, e.g. setQuantity(q).setUnitID(u).
     */
    public PP_MRPElementDetail_LA setConfirmationCategoryID(Long value) throws Throwable {
        setValue(ConfirmationCategoryID, value);
        return this;
    }
    
    /**
     * The delivery date is passed as a Long, not as a date object.
     */
    public PP_MRPElementDetail_LA setDeliveryDate(Long value) throws Throwable {
        setValue(DeliveryDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setExternalConfirmCategoryID(Long value) throws Throwable {
        setValue(ExternalConfirmCategoryID, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setInboundDeliverySOID(Long value) throws Throwable {
        setValue(InboundDeliverySOID, value);
        return this;
    }
    
    /**
     * ItemNo takes a primitive int, so null cannot be passed, unlike the Long ID setters.
     */
    public PP_MRPElementDetail_LA setItemNo(int value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setPrice(BigDecimal value) throws Throwable {
        setValue(Price, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public PP_MRPElementDetail_LA setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * No table entities are declared, so any class requested here, null included, ends in a
     * RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity fails with the "nonexistent table type" message whatever class is
     * passed.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion fails with the same message for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Builds a new empty collection on each call, in line with the three methods above
        // accepting no table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
