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
 * AM_DepreciationPostingRun(AM_DepreciationPostingRun)<br>
 * 
 * @author 示例团队
 */
public class AM_DepreciationPostingRun extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses an instance comes from parseDocument,
     * which sets the inherited document field.
     */
    protected AM_DepreciationPostingRun() {}

    /**
     * Form key: parseDocument compares it with the form's source key, and the loader hands it to
     * its base class. The constants after it are the field keys passed to value_String,
     * value_Long, value_Int and setValue.
     */
    public static final String AM_DepreciationPostingRun = "AM_DepreciationPostingRun";
    public static final String AMDocumentNo = "AMDocumentNo";
    public static final String AMDocumentNo_Sec = "AMDocumentNo_Sec";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DefaultNum = "DefaultNum";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromAssetCardID = "FromAssetCardID";
    public static final String FromAssetCardSOID = "FromAssetCardSOID";
    public static final String IsErroAnalysis = "IsErroAnalysis";
    public static final String IsListAssets = "IsListAssets";
    public static final String IsListOfManualDepreciation = "IsListOfManualDepreciation";
    public static final String IsMultipleFIVoucher = "IsMultipleFIVoucher";
    public static final String IsNotShowZeroDepAssetCard = "IsNotShowZeroDepAssetCard";
    public static final String IsOutputListOnlyNoDocument = "IsOutputListOnlyNoDocument";
    public static final String IsPlannedPostingRun = "IsPlannedPostingRun";
    public static final String IsRepeat = "IsRepeat";
    public static final String IsRestart = "IsRestart";
    public static final String IsSuccess = "IsSuccess";
    public static final String IsTestRun = "IsTestRun";
    public static final String IsUnplannedPostingRun = "IsUnplannedPostingRun";
    public static final String NumAssetsEnableMultiThread = "NumAssetsEnableMultiThread";
    public static final String NumOfDepPostingRunsPeriod = "NumOfDepPostingRunsPeriod";
    public static final String SOID = "SOID";
    public static final String TaskID = "TaskID";
    public static final String ThreadSum = "ThreadSum";
    public static final String ToAssetCardID = "ToAssetCardID";
    public static final String ToAssetCardSOID = "ToAssetCardSOID";
    
    /**
     * Accepts only a document whose form metadata maps to the key AM_DepreciationPostingRun
     * through IDLookup.getSourceKey. Any other form raises a RuntimeException before an entity is
     * built.
     */
    public static AM_DepreciationPostingRun parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_DepreciationPostingRun)) {
            throw new RuntimeException("数据对象不是AM_DepreciationPostingRun(AM_DepreciationPostingRun)的数据对象,无法生成AM_DepreciationPostingRun(AM_DepreciationPostingRun)实体.");
        }
        AM_DepreciationPostingRun result = new AM_DepreciationPostingRun();
        // Stores the caller's RichDocument reference, not a copy, so the entity and the caller
        // work on one document object.
        result.document = doc;
        return result;
    }
    
    /**
     * Document numbers are strings under AMDocumentNo and AMDocumentNo_Sec. Each setter in this
     * class returns this, so several fields can be set in one chained expression.
     */
    public String getAMDocumentNo() throws Throwable {
        return value_String(AMDocumentNo);
    }
    
    public AM_DepreciationPostingRun setAMDocumentNo(String value) throws Throwable {
        setValue(AMDocumentNo, value);
        return this;
    }
    
    public String getAMDocumentNo_Sec() throws Throwable {
        return value_String(AMDocumentNo_Sec);
    }
    
    public AM_DepreciationPostingRun setAMDocumentNo_Sec(String value) throws Throwable {
        setValue(AMDocumentNo_Sec, value);
        return this;
    }
    
    /**
     * BillID and SOID have getters but no setters on this class, so they are read-only through it.
     * Both come back as boxed Long.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * The company code is stored as a Long ID, read and written under CompanyCodeID.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_DepreciationPostingRun setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * DefaultNum, FiscalPeriod and FiscalYear are read through value_Int, and callers receive them
     * as primitive int.
     */
    public int getDefaultNum() throws Throwable {
        return value_Int(DefaultNum);
    }
    
    public AM_DepreciationPostingRun setDefaultNum(int value) throws Throwable {
        setValue(DefaultNum, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public AM_DepreciationPostingRun setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public AM_DepreciationPostingRun setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * The From and To asset card keys each come as a Long pair, an ID and an SOID, read and
     * written separately. Nothing in this class checks one against the other.
     */
    public Long getFromAssetCardID() throws Throwable {
        return value_Long(FromAssetCardID);
    }
    
    public AM_DepreciationPostingRun setFromAssetCardID(Long value) throws Throwable {
        setValue(FromAssetCardID, value);
        return this;
    }
    
    public Long getFromAssetCardSOID() throws Throwable {
        return value_Long(FromAssetCardSOID);
    }
    
    public AM_DepreciationPostingRun setFromAssetCardSOID(Long value) throws Throwable {
        setValue(FromAssetCardSOID, value);
        return this;
    }
    
    /**
     * The Is keys are held as int, not boolean. They are read through value_Int and written
     * through setValue with an int, so callers compare them as numbers.
     */
    public int getIsErroAnalysis() throws Throwable {
        return value_Int(IsErroAnalysis);
    }
    
    public AM_DepreciationPostingRun setIsErroAnalysis(int value) throws Throwable {
        setValue(IsErroAnalysis, value);
        return this;
    }
    
    public int getIsListAssets() throws Throwable {
        return value_Int(IsListAssets);
    }
    
    public AM_DepreciationPostingRun setIsListAssets(int value) throws Throwable {
        setValue(IsListAssets, value);
        return this;
    }
    
    public int getIsListOfManualDepreciation() throws Throwable {
        return value_Int(IsListOfManualDepreciation);
    }
    
    public AM_DepreciationPostingRun setIsListOfManualDepreciation(int value) throws Throwable {
        setValue(IsListOfManualDepreciation, value);
        return this;
    }
    
    public int getIsMultipleFIVoucher() throws Throwable {
        return value_Int(IsMultipleFIVoucher);
    }
    
    public AM_DepreciationPostingRun setIsMultipleFIVoucher(int value) throws Throwable {
        setValue(IsMultipleFIVoucher, value);
        return this;
    }
    
    public int getIsNotShowZeroDepAssetCard() throws Throwable {
        return value_Int(IsNotShowZeroDepAssetCard);
    }
    
    public AM_DepreciationPostingRun setIsNotShowZeroDepAssetCard(int value) throws Throwable {
        setValue(IsNotShowZeroDepAssetCard, value);
        return this;
    }
    
    public int getIsOutputListOnlyNoDocument() throws Throwable {
        return value_Int(IsOutputListOnlyNoDocument);
    }
    
    public AM_DepreciationPostingRun setIsOutputListOnlyNoDocument(int value) throws Throwable {
        setValue(IsOutputListOnlyNoDocument, value);
        return this;
    }
    
    public int getIsPlannedPostingRun() throws Throwable {
        return value_Int(IsPlannedPostingRun);
    }
    
    public AM_DepreciationPostingRun setIsPlannedPostingRun(int value) throws Throwable {
        setValue(IsPlannedPostingRun, value);
        return this;
    }
    
    public int getIsRepeat() throws Throwable {
        return value_Int(IsRepeat);
    }
    
    public AM_DepreciationPostingRun setIsRepeat(int value) throws Throwable {
        setValue(IsRepeat, value);
        return this;
    }
    
    public int getIsRestart() throws Throwable {
        return value_Int(IsRestart);
    }
    
    public AM_DepreciationPostingRun setIsRestart(int value) throws Throwable {
        setValue(IsRestart, value);
        return this;
    }
    
    /**
     * IsSuccess is the one Is key on this class that has a setter and no getter.
     */
    public AM_DepreciationPostingRun setIsSuccess(int value) throws Throwable {
        setValue(IsSuccess, value);
        return this;
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public AM_DepreciationPostingRun setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public int getIsUnplannedPostingRun() throws Throwable {
        return value_Int(IsUnplannedPostingRun);
    }
    
    public AM_DepreciationPostingRun setIsUnplannedPostingRun(int value) throws Throwable {
        setValue(IsUnplannedPostingRun, value);
        return this;
    }
    
    /**
     * NumAssetsEnableMultiThread, NumOfDepPostingRunsPeriod and ThreadSum are int settings stored
     * the same way as the flags. This class only stores them and never checks or limits their
     * values.
     */
    public int getNumAssetsEnableMultiThread() throws Throwable {
        return value_Int(NumAssetsEnableMultiThread);
    }
    
    public AM_DepreciationPostingRun setNumAssetsEnableMultiThread(int value) throws Throwable {
        setValue(NumAssetsEnableMultiThread, value);
        return this;
    }
    
    public int getNumOfDepPostingRunsPeriod() throws Throwable {
        return value_Int(NumOfDepPostingRunsPeriod);
    }
    
    public AM_DepreciationPostingRun setNumOfDepPostingRunsPeriod(int value) throws Throwable {
        setValue(NumOfDepPostingRunsPeriod, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * TaskID is read and written as a String, unlike the Long ID keys around it.
     */
    public String getTaskID() throws Throwable {
        return value_String(TaskID);
    }
    
    public AM_DepreciationPostingRun setTaskID(String value) throws Throwable {
        setValue(TaskID, value);
        return this;
    }
    
    public int getThreadSum() throws Throwable {
        return value_Int(ThreadSum);
    }
    
    public AM_DepreciationPostingRun setThreadSum(int value) throws Throwable {
        setValue(ThreadSum, value);
        return this;
    }
    
    public Long getToAssetCardID() throws Throwable {
        return value_Long(ToAssetCardID);
    }
    
    public AM_DepreciationPostingRun setToAssetCardID(Long value) throws Throwable {
        setValue(ToAssetCardID, value);
        return this;
    }
    
    public Long getToAssetCardSOID() throws Throwable {
        return value_Long(ToAssetCardSOID);
    }
    
    public AM_DepreciationPostingRun setToAssetCardSOID(Long value) throws Throwable {
        setValue(ToAssetCardSOID, value);
        return this;
    }
    
    /**
     * This form has no table entities, so a request for table rows throws a RuntimeException
     * whatever class is passed.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table row always throws, with the message that the table type does not exist.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table row always throws with the same message, because no table type belongs to
     * this form.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty collection, which matches the throwing table methods: a caller iterating
     * the table classes finds none.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a fresh loader for each call and loads by primary key. No conditions are set on the
     * new loader, so its whereExpression check passes, and a missing entity goes to its not-null
     * error path.
     */
    public static AM_DepreciationPostingRun load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_DepreciationPostingRun_Loader(context).load(primaryValue);
    }
    
}
