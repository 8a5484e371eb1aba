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
 * PP_MRPElementDetail_BA(PP_MRPElementDetail_BA)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_BA extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument, which binds the document the setters write into.
     */
    protected PP_MRPElementDetail_BA() {}

    /**
     * Form key that parseDocument compares the document's source key against.
     */
    public static final String PP_MRPElementDetail_BA = "PP_MRPElementDetail_BA";
    /**
     * Field keys: each value equals its constant name and is the key its setter passes to the
     * inherited setValue.
     */
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String GoodsReceiptTime = "GoodsReceiptTime";
    public static final String IsFixed = "IsFixed";
    public static final String ItemNo = "ItemNo";
    public static final String OrderType = "OrderType";
    public static final String PurOrganizationID = "PurOrganizationID";
    public static final String PurchaseRequisitionDtlOID = "PurchaseRequisitionDtlOID";
    public static final String PurchaseRequisitionSOID = "PurchaseRequisitionSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Quantity = "Quantity";
    public static final String ReleaseDate = "ReleaseDate";
    public static final String RequestDate = "RequestDate";
    public static final String RequirementDate = "RequirementDate";
    public static final String Sequence = "Sequence";
    public static final String SourceOID = "SourceOID";
    public static final String SourceSOID = "SourceSOID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    
    /**
     * Accepts only documents whose form source key is PP_MRPElementDetail_BA and keeps a reference
     * to that document, so the setters below change doc itself. Any other form raises a
     * RuntimeException.
     */
    public static PP_MRPElementDetail_BA parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_BA)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_BA(PP_MRPElementDetail_BA)的数据对象,无法生成PP_MRPElementDetail_BA(PP_MRPElementDetail_BA)实体.");
        }
        PP_MRPElementDetail_BA result = new PP_MRPElementDetail_BA();
        result.document = doc;
        return result;
    }
    
    /**
     * Every setter returns this, so callers can fill a row in one chain, for example
     * setQuantity(q).setUnitID(u).setSequence(1). Quantities are BigDecimal, which keeps decimal
     * amounts exact.
     */
    public PP_MRPElementDetail_BA setBusinessQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, value);
        return this;
    }
    
    /**
     * Dates and IDs are taken as boxed Long, so null is a legal argument here, whereas the int
     * setters cannot take null.
     */
    public PP_MRPElementDetail_BA setDeliveryDate(Long value) throws Throwable {
        setValue(DeliveryDate, value);
        return this;
    }
    
    /**
     * DocumentNumber is the only text field this entity writes.
     */
    public PP_MRPElementDetail_BA setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setDocumentTypeID(Long value) throws Throwable {
        setValue(DocumentTypeID, value);
        return this;
    }
    
    /**
     * GoodsReceiptTime is an int count rather than a Long date, so it does not share a format with
     * the date fields.
     */
    public PP_MRPElementDetail_BA setGoodsReceiptTime(int value) throws Throwable {
        setValue(GoodsReceiptTime, value);
        return this;
    }
    
    /**
     * IsFixed is written as int, not boolean, so callers pass the number the form expects.
     */
    public PP_MRPElementDetail_BA setIsFixed(int value) throws Throwable {
        setValue(IsFixed, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setItemNo(int value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    /**
     * OrderType is written as a Long, like the ID fields, not as text.
     */
    public PP_MRPElementDetail_BA setOrderType(Long value) throws Throwable {
        setValue(OrderType, value);
        return this;
    }
    
    /**
     * PurOrganizationID and PurchasingOrganizationID below are separate keys; setting one leaves
     * the other unchanged.
     */
    public PP_MRPElementDetail_BA setPurOrganizationID(Long value) throws Throwable {
        setValue(PurOrganizationID, value);
        return this;
    }
    
    /**
     * The requisition detail OID and the requisition SOID are stored as two separate Long fields,
     * so a caller that links a requisition usually sets both.
     */
    public PP_MRPElementDetail_BA setPurchaseRequisitionDtlOID(Long value) throws Throwable {
        setValue(PurchaseRequisitionDtlOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setPurchaseRequisitionSOID(Long value) throws Throwable {
        setValue(PurchaseRequisitionSOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Quantity is stored apart from BusinessQuantity; neither setter derives one from the other.
     */
    public PP_MRPElementDetail_BA setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    /**
     * ReleaseDate, RequestDate and RequirementDate are three separate Long fields, and none of
     * them is computed from another here.
     */
    public PP_MRPElementDetail_BA setReleaseDate(Long value) throws Throwable {
        setValue(ReleaseDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setRequestDate(Long value) throws Throwable {
        setValue(RequestDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setRequirementDate(Long value) throws Throwable {
        setValue(RequirementDate, value);
        return this;
    }
    
    /**
     * Sequence is a plain int supplied by the caller; nothing here numbers rows automatically.
     */
    public PP_MRPElementDetail_BA setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    /**
     * SourceOID and SourceSOID, like the requisition pair, are two independent fields that are
     * written separately.
     */
    public PP_MRPElementDetail_BA setSourceOID(Long value) throws Throwable {
        setValue(SourceOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setSourceSOID(Long value) throws Throwable {
        setValue(SourceSOID, value);
        return this;
    }
    
    public PP_MRPElementDetail_BA setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * Like the other ID setters, VendorID takes a Long that may be null.
     */
    public PP_MRPElementDetail_BA setVendorID(Long value) throws Throwable {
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
