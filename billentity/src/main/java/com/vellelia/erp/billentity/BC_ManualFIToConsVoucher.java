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
 * BC_ManualFIToConsVoucher(BC_ManualFIToConsVoucher)<br>
 * 
 * @author 示例团队
 */
public class BC_ManualFIToConsVoucher extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument, which binds a document before any accessor can run.
     */
    protected BC_ManualFIToConsVoucher() {}

    /**
     * Form key checked in parseDocument. The source key of the document's form must equal this
     * string exactly, since String.equals is case-sensitive.
     */
    public static final String BC_ManualFIToConsVoucher = "BC_ManualFIToConsVoucher";
    /**
     * Each constant below holds its own name as its value. That string is passed unchanged as the
     * field key to value_String, value_Long, value_Int or setValue, so changing a value changes
     * which field the matching accessor reads and writes.
     */
    public static final String EndAccountChartCode = "EndAccountChartCode";
    public static final String EndCompanyCode = "EndCompanyCode";
    public static final String EndDimensionCode = "EndDimensionCode";
    public static final String EndVersionCode = "EndVersionCode";
    /**
     * Code and ID constants come in pairs for the same item, such as FromAccountChartCode with
     * FromAccountChartID. The code is read and written as a String and the ID as a Long, so the
     * two are separate fields that are set independently.
     */
    public static final String FromAccountChartCode = "FromAccountChartCode";
    public static final String FromAccountChartID = "FromAccountChartID";
    public static final String FromCompanyCode = "FromCompanyCode";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String FromConsolidationType = "FromConsolidationType";
    public static final String FromCreateDate = "FromCreateDate";
    public static final String FromDimensionCode = "FromDimensionCode";
    public static final String FromDimensionID = "FromDimensionID";
    public static final String FromDocumentDate = "FromDocumentDate";
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String FromPostingDate = "FromPostingDate";
    public static final String FromVersionCode = "FromVersionCode";
    public static final String FromVersionID = "FromVersionID";
    /**
     * Key of the only field here handled as a primitive int, through value_Int and
     * setIsTestRun(int).
     */
    public static final String IsTestRun = "IsTestRun";
    public static final String ToAccountChartID = "ToAccountChartID";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToConsolidationType = "ToConsolidationType";
    public static final String ToCreateDate = "ToCreateDate";
    public static final String ToDimensionID = "ToDimensionID";
    public static final String ToDocumentDate = "ToDocumentDate";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    public static final String ToFiscalYear = "ToFiscalYear";
    public static final String ToPostingDate = "ToPostingDate";
    public static final String ToVersionID = "ToVersionID";
    
    /**
     * Wraps the given document without copying it. It reads the document's form, compares the
     * form's source key with the form key and then either throws or returns a new entity whose
     * accessors all work on doc. A null doc fails at the first call with a NullPointerException.
     */
    public static BC_ManualFIToConsVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ManualFIToConsVoucher)) {
            // A RuntimeException is thrown instead of returning null, so callers never receive an
            // entity bound to a document of another form and need no null check after this call.
            throw new RuntimeException("数据对象不是BC_ManualFIToConsVoucher(BC_ManualFIToConsVoucher)的数据对象,无法生成BC_ManualFIToConsVoucher(BC_ManualFIToConsVoucher)实体.");
        }
        BC_ManualFIToConsVoucher result = new BC_ManualFIToConsVoucher();
        // document is inherited, and every getter and setter below goes through it, so it is set
        // before the entity is returned.
        result.document = doc;
        return result;
    }
    
    /**
     * Getters read the current field value through the inherited typed readers. This class keeps
     * no copy of any field, so each call reflects the document at that moment, including changes
     * made elsewhere.
     */
    public String getEndAccountChartCode() throws Throwable {
        return value_String(EndAccountChartCode);
    }
    
    /**
     * Setters write straight into the document and return this, so calls chain. For example,
     * setFromCompanyCode(a).setToCompanyCodeID(b) updates two fields in one expression.
     */
    public BC_ManualFIToConsVoucher setEndAccountChartCode(String value) throws Throwable {
        setValue(EndAccountChartCode, value);
        return this;
    }
    
    public String getEndCompanyCode() throws Throwable {
        return value_String(EndCompanyCode);
    }
    
    public BC_ManualFIToConsVoucher setEndCompanyCode(String value) throws Throwable {
        setValue(EndCompanyCode, value);
        return this;
    }
    
    public String getEndDimensionCode() throws Throwable {
        return value_String(EndDimensionCode);
    }
    
    public BC_ManualFIToConsVoucher setEndDimensionCode(String value) throws Throwable {
        setValue(EndDimensionCode, value);
        return this;
    }
    
    public String getEndVersionCode() throws Throwable {
        return value_String(EndVersionCode);
    }
    
    public BC_ManualFIToConsVoucher setEndVersionCode(String value) throws Throwable {
        setValue(EndVersionCode, value);
        return this;
    }
    
    public String getFromAccountChartCode() throws Throwable {
        return value_String(FromAccountChartCode);
    }
    
    public BC_ManualFIToConsVoucher setFromAccountChartCode(String value) throws Throwable {
        setValue(FromAccountChartCode, value);
        return this;
    }
    
    /**
     * ID fields are returned as boxed Long values. A caller that unboxes the result into a long
     * gets a NullPointerException whenever the reader returns null.
     */
    public Long getFromAccountChartID() throws Throwable {
        return value_Long(FromAccountChartID);
    }
    
    public BC_ManualFIToConsVoucher setFromAccountChartID(Long value) throws Throwable {
        setValue(FromAccountChartID, value);
        return this;
    }
    
    public String getFromCompanyCode() throws Throwable {
        return value_String(FromCompanyCode);
    }
    
    public BC_ManualFIToConsVoucher setFromCompanyCode(String value) throws Throwable {
        setValue(FromCompanyCode, value);
        return this;
    }
    
    public Long getFromCompanyCodeID() throws Throwable {
        return value_Long(FromCompanyCodeID);
    }
    
    public BC_ManualFIToConsVoucher setFromCompanyCodeID(Long value) throws Throwable {
        setValue(FromCompanyCodeID, value);
        return this;
    }
    
    /**
     * The consolidation type is a String here, while the result entity's setFromConsolidationType
     * and setToConsolidationType take int, so a value copied across must be converted first.
     */
    public String getFromConsolidationType() throws Throwable {
        return value_String(FromConsolidationType);
    }
    
    public BC_ManualFIToConsVoucher setFromConsolidationType(String value) throws Throwable {
        setValue(FromConsolidationType, value);
        return this;
    }
    
    /**
     * Dates are carried as Long values through value_Long and setValue, not as date objects, so
     * any conversion to a calendar date happens outside this class.
     */
    public Long getFromCreateDate() throws Throwable {
        return value_Long(FromCreateDate);
    }
    
    public BC_ManualFIToConsVoucher setFromCreateDate(Long value) throws Throwable {
        setValue(FromCreateDate, value);
        return this;
    }
    
    public String getFromDimensionCode() throws Throwable {
        return value_String(FromDimensionCode);
    }
    
    public BC_ManualFIToConsVoucher setFromDimensionCode(String value) throws Throwable {
        setValue(FromDimensionCode, value);
        return this;
    }
    
    public Long getFromDimensionID() throws Throwable {
        return value_Long(FromDimensionID);
    }
    
    public BC_ManualFIToConsVoucher setFromDimensionID(Long value) throws Throwable {
        setValue(FromDimensionID, value);
        return this;
    }
    
    public Long getFromDocumentDate() throws Throwable {
        return value_Long(FromDocumentDate);
    }
    
    public BC_ManualFIToConsVoucher setFromDocumentDate(Long value) throws Throwable {
        setValue(FromDocumentDate, value);
        return this;
    }
    
    /**
     * Document numbers are plain Strings, with no length or format check in this class.
     */
    public String getFromDocumentNumber() throws Throwable {
        return value_String(FromDocumentNumber);
    }
    
    public BC_ManualFIToConsVoucher setFromDocumentNumber(String value) throws Throwable {
        setValue(FromDocumentNumber, value);
        return this;
    }
    
    /**
     * Fiscal period and year are Long here, whereas the result entity sets its start and end
     * period and year as int, so copying them needs unboxing and narrowing.
     */
    public Long getFromFiscalPeriod() throws Throwable {
        return value_Long(FromFiscalPeriod);
    }
    
    public BC_ManualFIToConsVoucher setFromFiscalPeriod(Long value) throws Throwable {
        setValue(FromFiscalPeriod, value);
        return this;
    }
    
    public Long getFromFiscalYear() throws Throwable {
        return value_Long(FromFiscalYear);
    }
    
    public BC_ManualFIToConsVoucher setFromFiscalYear(Long value) throws Throwable {
        setValue(FromFiscalYear, value);
        return this;
    }
    
    public Long getFromPostingDate() throws Throwable {
        return value_Long(FromPostingDate);
    }
    
    public BC_ManualFIToConsVoucher setFromPostingDate(Long value) throws Throwable {
        setValue(FromPostingDate, value);
        return this;
    }
    
    public String getFromVersionCode() throws Throwable {
        return value_String(FromVersionCode);
    }
    
    public BC_ManualFIToConsVoucher setFromVersionCode(String value) throws Throwable {
        setValue(FromVersionCode, value);
        return this;
    }
    
    public Long getFromVersionID() throws Throwable {
        return value_Long(FromVersionID);
    }
    
    public BC_ManualFIToConsVoucher setFromVersionID(Long value) throws Throwable {
        setValue(FromVersionID, value);
        return this;
    }
    
    /**
     * Returned as a primitive int, so this getter has no null state. The result entity's
     * setIsTestRun takes the same int type, so the value copies across without conversion.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    /**
     * Takes a primitive int, so null cannot be passed here, unlike the Long setters.
     */
    public BC_ManualFIToConsVoucher setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public Long getToAccountChartID() throws Throwable {
        return value_Long(ToAccountChartID);
    }
    
    public BC_ManualFIToConsVoucher setToAccountChartID(Long value) throws Throwable {
        setValue(ToAccountChartID, value);
        return this;
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        return value_Long(ToCompanyCodeID);
    }
    
    public BC_ManualFIToConsVoucher setToCompanyCodeID(Long value) throws Throwable {
        setValue(ToCompanyCodeID, value);
        return this;
    }
    
    public String getToConsolidationType() throws Throwable {
        return value_String(ToConsolidationType);
    }
    
    public BC_ManualFIToConsVoucher setToConsolidationType(String value) throws Throwable {
        setValue(ToConsolidationType, value);
        return this;
    }
    
    public Long getToCreateDate() throws Throwable {
        return value_Long(ToCreateDate);
    }
    
    public BC_ManualFIToConsVoucher setToCreateDate(Long value) throws Throwable {
        setValue(ToCreateDate, value);
        return this;
    }
    
    public Long getToDimensionID() throws Throwable {
        return value_Long(ToDimensionID);
    }
    
    public BC_ManualFIToConsVoucher setToDimensionID(Long value) throws Throwable {
        setValue(ToDimensionID, value);
        return this;
    }
    
    public Long getToDocumentDate() throws Throwable {
        return value_Long(ToDocumentDate);
    }
    
    public BC_ManualFIToConsVoucher setToDocumentDate(Long value) throws Throwable {
        setValue(ToDocumentDate, value);
        return this;
    }
    
    public String getToDocumentNumber() throws Throwable {
        return value_String(ToDocumentNumber);
    }
    
    public BC_ManualFIToConsVoucher setToDocumentNumber(String value) throws Throwable {
        setValue(ToDocumentNumber, value);
        return this;
    }
    
    public Long getToFiscalPeriod() throws Throwable {
        return value_Long(ToFiscalPeriod);
    }
    
    public BC_ManualFIToConsVoucher setToFiscalPeriod(Long value) throws Throwable {
        setValue(ToFiscalPeriod, value);
        return this;
    }
    
    public Long getToFiscalYear() throws Throwable {
        return value_Long(ToFiscalYear);
    }
    
    public BC_ManualFIToConsVoucher setToFiscalYear(Long value) throws Throwable {
        setValue(ToFiscalYear, value);
        return this;
    }
    
    public Long getToPostingDate() throws Throwable {
        return value_Long(ToPostingDate);
    }
    
    public BC_ManualFIToConsVoucher setToPostingDate(Long value) throws Throwable {
        setValue(ToPostingDate, value);
        return this;
    }
    
    public Long getToVersionID() throws Throwable {
        return value_Long(ToVersionID);
    }
    
    public BC_ManualFIToConsVoucher setToVersionID(Long value) throws Throwable {
        setValue(ToVersionID, value);
        return this;
    }
    
    /**
     * This entity has no detail tables. tableEntities throws for every class, which matches the
     * empty list returned by allTableEntitieClasss.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The exception carries no message, unlike the two methods below.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row is refused for every table type, so no row can be added through this
        // entity.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is refused for every argument, including null, because no type test runs before
        // the throw.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list sized for zero elements, consistent with the three methods above rejecting
        // every table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
