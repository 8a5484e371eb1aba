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
 * FI_SetCashJournal(FI_SetCashJournal)<br>
 * 
 * @author 示例团队
 */
public class FI_SetCashJournal extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses an instance comes from parseDocument or
     * one of the static load paths.
     */
    protected FI_SetCashJournal() {}

    /**
     * Form key compared with the document's source key and used to build the loader.
     */
    public static final String FI_SetCashJournal = "FI_SetCashJournal";
    /**
     * Field keys passed to the value readers and to setValue; CompanyCodeID and ID have no getter
     * here and serve only as loader conditions.
     */
    public static final String AccountID = "AccountID";
    public static final String BankAccountID = "BankAccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * The key text must match the field name exactly as written, since it is passed unchanged to
     * value_Long.
     */
    public static final String FormSupplierVoucherTypeID = "FormSupplierVoucherTypeID";
    public static final String FromCustomerVoucherTypeID = "FromCustomerVoucherTypeID";
    public static final String GLPostingVoucherTypeID = "GLPostingVoucherTypeID";
    public static final String HouseBankID = "HouseBankID";
    public static final String ID = "ID";
    public static final String IsBankDaily = "IsBankDaily";
    public static final String PayOrderVoucherTypeID = "PayOrderVoucherTypeID";
    public static final String ToCustomerVoucherTypeID = "ToCustomerVoucherTypeID";
    public static final String ToSupplierVoucherTypeID = "ToSupplierVoucherTypeID";
    public static final String UseCode = "UseCode";
    public static final String UseStatus = "UseStatus";
    
    public static FI_SetCashJournal parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Exact, case-sensitive comparison; a document of another form raises RuntimeException
        // before any entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_SetCashJournal)) {
            throw new RuntimeException("数据对象不是FI_SetCashJournal(FI_SetCashJournal)的数据对象,无法生成FI_SetCashJournal(FI_SetCashJournal)实体.");
        }
        FI_SetCashJournal result = new FI_SetCashJournal();
        result.document = doc;
        return result;
    }
    
    /**
     * Each of these Long getters reads one field from the wrapped document through value_Long, so
     * they depend on document being set by parseDocument or a loader.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public Long getFormSupplierVoucherTypeID() throws Throwable {
        return value_Long(FormSupplierVoucherTypeID);
    }
    
    public Long getFromCustomerVoucherTypeID() throws Throwable {
        return value_Long(FromCustomerVoucherTypeID);
    }
    
    public Long getGLPostingVoucherTypeID() throws Throwable {
        return value_Long(GLPostingVoucherTypeID);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    /**
     * Read as an int through value_Int, not as a boolean, so callers compare it as a number.
     */
    public int getIsBankDaily() throws Throwable {
        return value_Int(IsBankDaily);
    }
    
    public Long getPayOrderVoucherTypeID() throws Throwable {
        return value_Long(PayOrderVoucherTypeID);
    }
    
    public Long getToCustomerVoucherTypeID() throws Throwable {
        return value_Long(ToCustomerVoucherTypeID);
    }
    
    public Long getToSupplierVoucherTypeID() throws Throwable {
        return value_Long(ToSupplierVoucherTypeID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * UseStatus is the one field here that can also be written, through setUseStatus below.
     */
    public int getUseStatus() throws Throwable {
        return value_Int(UseStatus);
    }
    
    /**
     * Writes UseStatus into the document and returns this, so it can be chained with other calls.
     */
    public FI_SetCashJournal setUseStatus(int value) throws Throwable {
        setValue(UseStatus, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no detail tables; any table class asked for ends in a RuntimeException
        // with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating and deleting rows are refused for every class, with the message that the table
        // type does not exist.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so no table classes are reported.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader so conditions such as CompanyCodeID and HouseBankID can be chained
     * before load().
     */
    public static FI_SetCashJournal_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_SetCashJournal_Loader(context);
    }
    
    public static FI_SetCashJournal load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Builds a new loader on which no condition method has been called, then loads by key, so
        // a missing row is reported as in the loader's load(Long).
        return new FI_SetCashJournal_Loader(context).load(primaryValue);
    }
    
}
