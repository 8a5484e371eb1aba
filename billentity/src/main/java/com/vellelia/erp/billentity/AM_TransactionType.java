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
 * AM_TransactionType(AM_TransactionType)<br>
 * 
 * @author 示例团队
 */
public class AM_TransactionType extends AbstractBillEntity {
    /**
     * Protected, so outside callers obtain instances through parseDocument, load or a loader.
     */
    protected AM_TransactionType() {}

    /**
     * Form key checked by parseDocument and passed by AM_TransactionType_Loader to its superclass.
     */
    public static final String AM_TransactionType = "AM_TransactionType";
    /**
     * Field keys, each read by the getter of the same name. The loader's Code and ID methods use
     * the Code and ID keys as conditions.
     */
    public static final String BusinessTypeGroupID = "BusinessTypeGroupID";
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String IsCreditBusiness = "IsCreditBusiness";
    public static final String IsDebitBusiness = "IsDebitBusiness";
    public static final String IsPostGross = "IsPostGross";
    public static final String IsPostNet = "IsPostNet";
    public static final String IsPostToCompany = "IsPostToCompany";
    public static final String IsRetirementWithRevenue = "IsRetirementWithRevenue";
    public static final String Name = "Name";
    public static final String SameYearTransactionTypeID = "SameYearTransactionTypeID";
    public static final String TransactionTypeGroupID = "TransactionTypeGroupID";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Attaches the document without reading any fields. A form whose source key is not
     * AM_TransactionType causes a RuntimeException.
     */
    public static AM_TransactionType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TransactionType)) {
            throw new RuntimeException("数据对象不是AM_TransactionType(AM_TransactionType)的数据对象,无法生成AM_TransactionType(AM_TransactionType)实体.");
        }
        AM_TransactionType result = new AM_TransactionType();
        result.document = doc;
        return result;
    }
    
    /**
     * The getters read header fields through the inherited value_* helpers. ID, group and type
     * references come back as Long, and Code and Name as String.
     */
    public Long getBusinessTypeGroupID() throws Throwable {
        return value_Long(BusinessTypeGroupID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The posting and business flags are read as int values, not boolean.
     */
    public int getIsCreditBusiness() throws Throwable {
        return value_Int(IsCreditBusiness);
    }
    
    public int getIsDebitBusiness() throws Throwable {
        return value_Int(IsDebitBusiness);
    }
    
    public int getIsPostGross() throws Throwable {
        return value_Int(IsPostGross);
    }
    
    public int getIsPostNet() throws Throwable {
        return value_Int(IsPostNet);
    }
    
    public int getIsPostToCompany() throws Throwable {
        return value_Int(IsPostToCompany);
    }
    
    public int getIsRetirementWithRevenue() throws Throwable {
        return value_Int(IsRetirementWithRevenue);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Returns the Long stored in the SameYearTransactionTypeID field. Any further lookup of that
     * value is left to the caller.
     */
    public Long getSameYearTransactionTypeID() throws Throwable {
        return value_Long(SameYearTransactionTypeID);
    }
    
    public Long getTransactionTypeGroupID() throws Throwable {
        return value_Long(TransactionTypeGroupID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This bill has no detail tables, so any class requested throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, since there is no table type to create.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, since there is no table type a row could belong to.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a new empty collection each time, matching the absence of detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader for building a condition query, for example
     * loader(ctx).Code(c).load(). A primary-key load is refused once a where condition is set.
     */
    public static AM_TransactionType_Loader loader(RichDocumentContext context) throws Throwable {
        return new AM_TransactionType_Loader(context);
    }
    
    /**
     * Key lookup through a new loader. A missing record is reported by the loader rather than
     * returned as null.
     */
    public static AM_TransactionType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_TransactionType_Loader(context).load(primaryValue);
    }
    
}
