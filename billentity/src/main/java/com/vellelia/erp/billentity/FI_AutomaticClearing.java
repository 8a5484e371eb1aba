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
 * FI_AutomaticClearing(FI_AutomaticClearing)<br>
 * 
 * @author 示例团队
 */
public class FI_AutomaticClearing extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets document before returning the
     * entity.
     */
    protected FI_AutomaticClearing() {}

    /**
     * parseDocument checks the form key. The constants after it are the field keys that the
     * setters pass to setValue, so changing one changes which field a setter writes.
     */
    public static final String FI_AutomaticClearing = "FI_AutomaticClearing";
    public static final String ClearingCurrencyID = "ClearingCurrencyID";
    public static final String ClearingDate = "ClearingDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * CustomerVoucherDtl and VendorVoucherDtl are written as plain String values through setValue,
     * not as detail table rows.
     */
    public static final String CustomerVoucherDtl = "CustomerVoucherDtl";
    public static final String FiscalYear = "FiscalYear";
    /**
     * All the Is... flags below are set through int parameters, not booleans, and reach setValue
     * exactly as given.
     */
    public static final String IsClearingBySameMoney = "IsClearingBySameMoney";
    public static final String IsClearingFromAPI = "IsClearingFromAPI";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsOrderByPostingDate = "IsOrderByPostingDate";
    public static final String IsOutputClearedDocument = "IsOutputClearedDocument";
    public static final String IsOutputUnClearedDocument = "IsOutputUnClearedDocument";
    public static final String IsTest = "IsTest";
    public static final String IsVendor = "IsVendor";
    public static final String VendorVoucherDtl = "VendorVoucherDtl";
    
    /**
     * Builds an entity only when IDLookup.getSourceKey of the document's form equals
     * FI_AutomaticClearing. A document of any other form throws a RuntimeException. The entity
     * then wraps doc by reference, so every later setter writes into that same document.
     */
    public static FI_AutomaticClearing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AutomaticClearing)) {
            throw new RuntimeException("数据对象不是FI_AutomaticClearing(FI_AutomaticClearing)的数据对象,无法生成FI_AutomaticClearing(FI_AutomaticClearing)实体.");
        }
        FI_AutomaticClearing result = new FI_AutomaticClearing();
        result.document = doc;
        return result;
    }
    
    /**
     * Every setter in this class follows one pattern: write the value under its key with setValue,
     * then return this. That lets a caller chain, for example,
     * setCompanyCodeID(..).setFiscalYear(..).setIsTest(..) on one entity.
     */
    public FI_AutomaticClearing setClearingCurrencyID(Long value) throws Throwable {
        setValue(ClearingCurrencyID, value);
        return this;
    }
    
    /**
     * ClearingDate is taken as a Long rather than a date type and stored unchanged.
     */
    public FI_AutomaticClearing setClearingDate(Long value) throws Throwable {
        setValue(ClearingDate, value);
        return this;
    }
    
    public FI_AutomaticClearing setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_AutomaticClearing setCustomerVoucherDtl(String value) throws Throwable {
        setValue(CustomerVoucherDtl, value);
        return this;
    }
    
    /**
     * FiscalYear and the flags are primitive int, so they can't be null. The Long ID setters, by
     * contrast, pass a null straight on to setValue.
     */
    public FI_AutomaticClearing setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsClearingBySameMoney(int value) throws Throwable {
        setValue(IsClearingBySameMoney, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsClearingFromAPI(int value) throws Throwable {
        setValue(IsClearingFromAPI, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsCustomer(int value) throws Throwable {
        setValue(IsCustomer, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsOrderByPostingDate(int value) throws Throwable {
        setValue(IsOrderByPostingDate, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsOutputClearedDocument(int value) throws Throwable {
        setValue(IsOutputClearedDocument, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsOutputUnClearedDocument(int value) throws Throwable {
        setValue(IsOutputUnClearedDocument, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsTest(int value) throws Throwable {
        setValue(IsTest, value);
        return this;
    }
    
    public FI_AutomaticClearing setIsVendor(int value) throws Throwable {
        setValue(IsVendor, value);
        return this;
    }
    
    public FI_AutomaticClearing setVendorVoucherDtl(String value) throws Throwable {
        setValue(VendorVoucherDtl, value);
        return this;
    }
    
    /**
     * No table entity types belong to this form. This method, newTableEntity and deleteTableEntity
     * each throw a RuntimeException for every argument.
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
        // The class list is empty and sized 0, matching the three methods above, which accept no
        // table type.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
