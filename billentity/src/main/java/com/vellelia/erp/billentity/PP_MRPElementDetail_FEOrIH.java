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
 * PP_MRPElementDetail_FEOrIH(PP_MRPElementDetail_FEOrIH)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_FEOrIH extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * parseDocument, which attaches the document the setters write into.
     */
    protected PP_MRPElementDetail_FEOrIH() {}

    /**
     * Form key compared against the document's source key in parseDocument.
     */
    public static final String PP_MRPElementDetail_FEOrIH = "PP_MRPElementDetail_FEOrIH";
    /**
     * Field keys: each value equals its constant name and is the key its setter passes to
     * setValue.
     */
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String BusinessTotalQuantity = "BusinessTotalQuantity";
    public static final String Category = "Category";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HasReceiptQuantity = "HasReceiptQuantity";
    public static final String ItemNo = "ItemNo";
    public static final String ReceiptProcessingTime = "ReceiptProcessingTime";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String Sequence = "Sequence";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UnitID = "UnitID";
    
    /**
     * Keeps a reference to doc once its form source key is PP_MRPElementDetail_FEOrIH, so setter
     * calls change that document. A document from any other form raises a RuntimeException.
     */
    public static PP_MRPElementDetail_FEOrIH parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_FEOrIH)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_FEOrIH(PP_MRPElementDetail_FEOrIH)的数据对象,无法生成PP_MRPElementDetail_FEOrIH(PP_MRPElementDetail_FEOrIH)实体.");
        }
        PP_MRPElementDetail_FEOrIH result = new PP_MRPElementDetail_FEOrIH();
        result.document = doc;
        return result;
    }
    
    /**
     * Setters return this for chaining; BasicEndDate is passed as a Long, the same type the other
     * entities use for dates.
     */
    public PP_MRPElementDetail_FEOrIH setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    /**
     * BusinessScrapQuantity and ScrapQuantity are separate BigDecimal fields; neither is computed
     * from the other here, so callers set both.
     */
    public PP_MRPElementDetail_FEOrIH setBusinessScrapQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessScrapQuantity, value);
        return this;
    }
    
    /**
     * BusinessTotalQuantity likewise sits beside TotalQuantity, and each must be written
     * separately.
     */
    public PP_MRPElementDetail_FEOrIH setBusinessTotalQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessTotalQuantity, value);
        return this;
    }
    
    /**
     * Category is stored as text, not as a Long ID.
     */
    public PP_MRPElementDetail_FEOrIH setCategory(String value) throws Throwable {
        setValue(Category, value);
        return this;
    }
    
    public PP_MRPElementDetail_FEOrIH setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * HasReceiptQuantity and ReceiptQuantity are two separate BigDecimal fields; for example,
     * after receiving 4 of 10, the caller writes each value itself, because nothing here works out
     * one from the other.
     */
    public PP_MRPElementDetail_FEOrIH setHasReceiptQuantity(BigDecimal value) throws Throwable {
        setValue(HasReceiptQuantity, value);
        return this;
    }
    
    /**
     * ItemNo is an int, so it cannot be null, unlike the Long fields.
     */
    public PP_MRPElementDetail_FEOrIH setItemNo(int value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    /**
     * ReceiptProcessingTime is an int count, not a Long date.
     */
    public PP_MRPElementDetail_FEOrIH setReceiptProcessingTime(int value) throws Throwable {
        setValue(ReceiptProcessingTime, value);
        return this;
    }
    
    public PP_MRPElementDetail_FEOrIH setReceiptQuantity(BigDecimal value) throws Throwable {
        setValue(ReceiptQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_FEOrIH setScrapQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapQuantity, value);
        return this;
    }
    
    /**
     * Sequence is supplied by the caller and is not assigned automatically.
     */
    public PP_MRPElementDetail_FEOrIH setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    public PP_MRPElementDetail_FEOrIH setTotalQuantity(BigDecimal value) throws Throwable {
        setValue(TotalQuantity, value);
        return this;
    }
    
    /**
     * UnitID is the only unit key on this entity, so every quantity field above shares it.
     */
    public PP_MRPElementDetail_FEOrIH setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * No detail tables: tableEntities throws a RuntimeException without a message, and the next
     * two methods throw one saying the table type does not exist.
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
     * Returns a new empty list with capacity 0, matching the rejection of every table class above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
