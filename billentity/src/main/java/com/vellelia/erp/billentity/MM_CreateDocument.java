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
 * MM_CreateDocument(MM_CreateDocument)<br>
 * 
 * @author 示例团队
 */
public class MM_CreateDocument extends AbstractBillEntity {
    /**
     * Protected, so callers get instances through parseDocument, which checks the form key first.
     */
    protected MM_CreateDocument() {}

    /**
     * Form key checked by parseDocument; each constant below is a header field key whose string
     * equals the constant's name.
     */
    public static final String MM_CreateDocument = "MM_CreateDocument";
    public static final String BillKey = "BillKey";
    public static final String BillKey4Tgt = "BillKey4Tgt";
    public static final String BusinessType = "BusinessType";
    public static final String DocumentDate = "DocumentDate";
    public static final String MSEGID = "MSEGID";
    public static final String MoveTypeID_NODB4Other = "MoveTypeID_NODB4Other";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String PickingApplyID = "PickingApplyID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Reason4MovementID = "Reason4MovementID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Takes the rich document out of the context and hands it to parseDocument, so both entry
     * points share the same key check.
     */
    public static MM_CreateDocument parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CreateDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_CreateDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is something else, such as MM_CreateDelivery, fails
        // here with a RuntimeException before any entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CreateDocument)) {
            throw new RuntimeException("数据对象不是MM_CreateDocument(MM_CreateDocument)的数据对象,无法生成MM_CreateDocument(MM_CreateDocument)实体.");
        }
        MM_CreateDocument result = new MM_CreateDocument();
        // Binds the inherited document field that every getter below reads through the value_
        // accessors.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the BillKey header value as a String through the inherited value_String.
     */
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    /**
     * Reads a separate field from BillKey, under its own key, also as a String.
     */
    public String getBillKey4Tgt() throws Throwable {
        return value_String(BillKey4Tgt);
    }
    
    /**
     * Read as an int through value_Int; MM_CreateReservation reads a key with the same name as a
     * String, so the two getters return different types.
     */
    public int getBusinessType() throws Throwable {
        return value_Int(BusinessType);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Read as a Long through value_Long, like the other ID fields here.
     */
    public Long getMSEGID() throws Throwable {
        return value_Long(MSEGID);
    }
    
    /**
     * The key keeps its NODB4Other suffix exactly as written, and the value is read as a Long.
     */
    public Long getMoveTypeID_NODB4Other() throws Throwable {
        return value_Long(MoveTypeID_NODB4Other);
    }
    
    /**
     * Read as a String, while OrderNo below is read as a Long.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public Long getPickingApplyID() throws Throwable {
        return value_Long(PickingApplyID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Read as a Long, the same type as DocumentDate above.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getReason4MovementID() throws Throwable {
        return value_Long(Reason4MovementID);
    }
    
    /**
     * Read as a String through value_String.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * Read as a Long under the key TCodeID; MM_CreateReservation uses a String key named TCode
     * instead.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * This bill has no detail tables, so every table request throws, whatever class is passed.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a row throws for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a row throws for any row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list created with capacity zero, matching the absence of detail tables; a
        // caller looping over it does nothing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
