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
 * AM_YearEndClosingAssetAccounting(AM_YearEndClosingAssetAccounting)<br>
 * 
 * @author 示例团队
 */
public class AM_YearEndClosingAssetAccounting extends AbstractBillEntity {
    /**
     * The constructor is protected so that parseDocument is the way to obtain an instance bound to
     * a document.
     */
    protected AM_YearEndClosingAssetAccounting() {}

    /**
     * Form key that parseDocument matches against the document's source key.
     */
    public static final String AM_YearEndClosingAssetAccounting = "AM_YearEndClosingAssetAccounting";
    /**
     * The constants below are header field keys passed to value_Int, value_Long and setValue by
     * the accessors.
     */
    public static final String DefaultNum = "DefaultNum";
    public static final String FiscalYearToBeClosed = "FiscalYearToBeClosed";
    public static final String FromAucAssetClassID = "FromAucAssetClassID";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String IsTestRun = "IsTestRun";
    public static final String NumAssetsEnableMultiThread = "NumAssetsEnableMultiThread";
    public static final String ThreadSum = "ThreadSum";
    public static final String ToAucAssetClassID = "ToAucAssetClassID";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    
    /**
     * Checks that the document's source key is AM_YearEndClosingAssetAccounting and throws a
     * RuntimeException otherwise. The entity reads and writes header fields of doc directly and
     * caches nothing.
     */
    public static AM_YearEndClosingAssetAccounting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_YearEndClosingAssetAccounting)) {
            throw new RuntimeException("数据对象不是AM_YearEndClosingAssetAccounting(AM_YearEndClosingAssetAccounting)的数据对象,无法生成AM_YearEndClosingAssetAccounting(AM_YearEndClosingAssetAccounting)实体.");
        }
        AM_YearEndClosingAssetAccounting result = new AM_YearEndClosingAssetAccounting();
        result.document = doc;
        return result;
    }
    
    public int getDefaultNum() throws Throwable {
        // Each int getter reads its header field through value_Int, so the value comes straight
        // from the bound document on every call.
        return value_Int(DefaultNum);
    }
    
    public AM_YearEndClosingAssetAccounting setDefaultNum(int value) throws Throwable {
        // Each setter writes its field through setValue and returns this, so calls can be chained,
        // for example setFromCompanyCodeID(a).setToCompanyCodeID(b).
        setValue(DefaultNum, value);
        return this;
    }
    
    public int getFiscalYearToBeClosed() throws Throwable {
        return value_Int(FiscalYearToBeClosed);
    }
    
    public AM_YearEndClosingAssetAccounting setFiscalYearToBeClosed(int value) throws Throwable {
        setValue(FiscalYearToBeClosed, value);
        return this;
    }
    
    public Long getFromAucAssetClassID() throws Throwable {
        // Long getters read their fields through value_Long and return the boxed value from the
        // document as is.
        return value_Long(FromAucAssetClassID);
    }
    
    public AM_YearEndClosingAssetAccounting setFromAucAssetClassID(Long value) throws Throwable {
        // The From and To setters take boxed Long values and pass them to setValue unchanged.
        setValue(FromAucAssetClassID, value);
        return this;
    }
    
    public Long getFromCompanyCodeID() throws Throwable {
        return value_Long(FromCompanyCodeID);
    }
    
    public AM_YearEndClosingAssetAccounting setFromCompanyCodeID(Long value) throws Throwable {
        setValue(FromCompanyCodeID, value);
        return this;
    }
    
    public int getIsTestRun() throws Throwable {
        // IsTestRun is read and written as an int, like the other numeric fields here.
        return value_Int(IsTestRun);
    }
    
    public AM_YearEndClosingAssetAccounting setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public int getNumAssetsEnableMultiThread() throws Throwable {
        // The getters and setters for NumAssetsEnableMultiThread and ThreadSum follow the same
        // value_Int and setValue pattern, with no range checks in this class.
        return value_Int(NumAssetsEnableMultiThread);
    }
    
    public AM_YearEndClosingAssetAccounting setNumAssetsEnableMultiThread(int value) throws Throwable {
        setValue(NumAssetsEnableMultiThread, value);
        return this;
    }
    
    public int getThreadSum() throws Throwable {
        return value_Int(ThreadSum);
    }
    
    public AM_YearEndClosingAssetAccounting setThreadSum(int value) throws Throwable {
        setValue(ThreadSum, value);
        return this;
    }
    
    public Long getToAucAssetClassID() throws Throwable {
        return value_Long(ToAucAssetClassID);
    }
    
    public AM_YearEndClosingAssetAccounting setToAucAssetClassID(Long value) throws Throwable {
        setValue(ToAucAssetClassID, value);
        return this;
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        // The last Long pair follows the same pattern as FromCompanyCodeID.
        return value_Long(ToCompanyCodeID);
    }
    
    public AM_YearEndClosingAssetAccounting setToCompanyCodeID(Long value) throws Throwable {
        setValue(ToCompanyCodeID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill exposes no table entities, so any class passed in gets a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table can be added to this bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No table row can be removed from this bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, matching the absence of table entities above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
