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
 * SD_BillingDocumentType(SD_BillingDocumentType)<br>
 * 
 * @author 示例团队
 */
public class SD_BillingDocumentType extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or from a loader.
     */
    protected SD_BillingDocumentType() {}

    /**
     * Form key that parseDocument checks. In expressions inside this class the bare name means
     * this String, not the class.
     */
    public static final String SD_BillingDocumentType = "SD_BillingDocumentType";
    /**
     * Field keys for the getters below. AccountDeterminationProcedureID and
     * AccountDetermineProcedureID are two distinct keys, and each getter reads only its own.
     */
    public static final String AccountDeterminationProcedureID = "AccountDeterminationProcedureID";
    public static final String AccountDetermineProcedureID = "AccountDetermineProcedureID";
    public static final String BillTypePricingKeyID = "BillTypePricingKeyID";
    public static final String CancellationBillingTypeID = "CancellationBillingTypeID";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String SDDocumentCategory = "SDDocumentCategory";
    
    /**
     * Throws unless the MetaForm's source key equals SD_BillingDocumentType. Otherwise it wraps
     * the document in a new entity.
     */
    public static SD_BillingDocumentType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_BillingDocumentType)) {
            throw new RuntimeException("数据对象不是SD_BillingDocumentType(SD_BillingDocumentType)的数据对象,无法生成SD_BillingDocumentType(SD_BillingDocumentType)实体.");
        }
        SD_BillingDocumentType result = new SD_BillingDocumentType();
        result.document = doc;
        return result;
    }
    
    /**
     * The ID getters read through value_Long. Code, Name and SDDocumentCategory read through
     * value_String.
     */
    public Long getAccountDeterminationProcedureID() throws Throwable {
        return value_Long(AccountDeterminationProcedureID);
    }
    
    public Long getAccountDetermineProcedureID() throws Throwable {
        return value_Long(AccountDetermineProcedureID);
    }
    
    public Long getBillTypePricingKeyID() throws Throwable {
        return value_Long(BillTypePricingKeyID);
    }
    
    public Long getCancellationBillingTypeID() throws Throwable {
        return value_Long(CancellationBillingTypeID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getSDDocumentCategory() throws Throwable {
        return value_String(SDDocumentCategory);
    }
    
    /**
     * Joins code and name with one space. For example, code "F2" and name "Invoice" give "F2
     * Invoice". If a getter returns null, Java string concatenation writes the text null in its
     * place.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * This bill has no row tables, so every class is refused with an unlabeled RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, because no row class belongs to this bill.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, whatever row is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, matching the absence of row tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a loader the caller can set up before calling load() or loadNotNull(). load(Long) on
     * that loader throws once a condition has been set.
     */
    public static SD_BillingDocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_BillingDocumentType_Loader(context);
    }
    
    /**
     * Builds a new loader and loads by key at once, with no condition set in between. A missing
     * record goes to throwBillEntityNotNullError.
     */
    public static SD_BillingDocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_BillingDocumentType_Loader(context).load(primaryValue);
    }
    
}
