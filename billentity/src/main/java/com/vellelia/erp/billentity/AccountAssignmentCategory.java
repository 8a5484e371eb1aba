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
 * AccountAssignmentCategory(AccountAssignmentCategory)<br>
 * 
 * @author 示例团队
 */
public class AccountAssignmentCategory extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, from load, or from code
     * inside the package.
     */
    protected AccountAssignmentCategory() {}

    /**
     * This form key is checked in parseDocument and used by the loader. The following constants
     * are field keys read by the getters, except OID, which only AccountAssignmentCategory_Loader
     * uses. Code is used by both.
     */
    public static final String AccountAssignmentCategory = "AccountAssignmentCategory";
    public static final String Code = "Code";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String InternalCode = "InternalCode";
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String IsInvoiceReceipt = "IsInvoiceReceipt";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    
    /**
     * This method rejects any document whose MetaForm source key is not
     * "AccountAssignmentCategory" with a RuntimeException. Otherwise it keeps the given doc
     * reference.
     */
    public static AccountAssignmentCategory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AccountAssignmentCategory)) {
            throw new RuntimeException("数据对象不是AccountAssignmentCategory(AccountAssignmentCategory)的数据对象,无法生成AccountAssignmentCategory(AccountAssignmentCategory)实体.");
        }
        AccountAssignmentCategory result = new AccountAssignmentCategory();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one field by its key through the base value_String, value_Int or
     * value_Long accessor. Nothing is cached in this class, so every call reads the field again.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConsumeIndicator() throws Throwable {
        return value_String(ConsumeIndicator);
    }
    
    public String getInternalCode() throws Throwable {
        return value_String(InternalCode);
    }
    
    /**
     * This field is read as an int through value_Int, so callers compare numbers rather than a
     * boolean.
     */
    public int getIsGoodsReceipt() throws Throwable {
        return value_Int(IsGoodsReceipt);
    }
    
    /**
     * This field is also read as an int, through value_Int.
     */
    public int getIsInvoiceReceipt() throws Throwable {
        return value_Int(IsInvoiceReceipt);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * This form has no table entities, so each table method throws and allTableEntitieClasss
     * returns an empty list.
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * This factory returns a fresh loader for filtered lookups with Code or OID.
     */
    public static AccountAssignmentCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new AccountAssignmentCategory_Loader(context);
    }
    
    /**
     * This shortcut creates a new loader and calls load(primaryValue), adding no conditions
     * beforehand. A key with no record goes through throwBillEntityNotNullError.
     */
    public static AccountAssignmentCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AccountAssignmentCategory_Loader(context).load(primaryValue);
    }
    
}
