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
 * PP_MRPElementDetail_MR(PP_MRPElementDetail_MR)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_MR extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument is the route to an instance, because it sets the
     * document before returning the entity.
     */
    protected PP_MRPElementDetail_MR() {}

    /**
     * Key compared with IDLookup.getSourceKey of the meta form; a mismatch stops parseDocument.
     */
    public static final String PP_MRPElementDetail_MR = "PP_MRPElementDetail_MR";
    /**
     * Field keys for setValue; the string values are what get written, so changing a value changes
     * which field a setter targets.
     */
    public static final String AccountID = "AccountID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GLAccountID = "GLAccountID";
    public static final String IsAllowGoodsMove4Reservation = "IsAllowGoodsMove4Reservation";
    public static final String ItemNo = "ItemNo";
    public static final String Quantity = "Quantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String Sequence = "Sequence";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    
    /**
     * The check uses only the meta form and throws a RuntimeException naming the expected entity.
     * On success the entity wraps doc itself, so later setter calls change that same document.
     */
    public static PP_MRPElementDetail_MR parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_MR)) {
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_MR(PP_MRPElementDetail_MR)的数据对象,无法生成PP_MRPElementDetail_MR(PP_MRPElementDetail_MR)实体.");
        }
        PP_MRPElementDetail_MR result = new PP_MRPElementDetail_MR();
        result.document = doc;
        return result;
    }
    
    /**
     * Passes the value to setValue under its own key and returns this for chaining; AccountID and
     * GLAccountID are separate keys with separate calls.
     */
    public PP_MRPElementDetail_MR setAccountID(Long value) throws Throwable {
        setValue(AccountID, value);
        return this;
    }
    
    /**
     * BaseQuantity and BusinessQuantity are written by separate calls, and this class derives
     * neither one from the other, so callers set each one they need.
     */
    public PP_MRPElementDetail_MR setBaseQuantity(BigDecimal value) throws Throwable {
        setValue(BaseQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    /**
     * A BigDecimal is stored as given; no scale or rounding is applied here.
     */
    public PP_MRPElementDetail_MR setBusinessQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setGLAccountID(Long value) throws Throwable {
        setValue(GLAccountID, value);
        return this;
    }
    
    /**
     * The flag is an int, not a boolean, so callers pass a number; a primitive argument cannot be
     * null.
     */
    public PP_MRPElementDetail_MR setIsAllowGoodsMove4Reservation(int value) throws Throwable {
        setValue(IsAllowGoodsMove4Reservation, value);
        return this;
    }
    
    /**
     * ItemNo and Sequence are primitive ints, so unlike the Long ID setters they cannot receive
     * null.
     */
    public PP_MRPElementDetail_MR setItemNo(int value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    /**
     * The requirement date is passed as a Long.
     */
    public PP_MRPElementDetail_MR setRequirementDate(Long value) throws Throwable {
        setValue(RequirementDate, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setSequence(int value) throws Throwable {
        setValue(Sequence, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public PP_MRPElementDetail_MR setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * No table entities are declared, so any request throws a RuntimeException without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws "nonexistent table type", because there is no table to add rows to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Fails the same way for any entity passed, null included.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a new empty collection on each call, consistent with the three methods above
        // rejecting every table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
