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
 * AM_RecalculateDepValue(AM_RecalculateDepValue)<br>
 * 
 * @author 示例团队
 */
public class AM_RecalculateDepValue extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates instances and attaches the document afterwards.
     */
    protected AM_RecalculateDepValue() {}

    /**
     * Form key checked by parseDocument; the other constants are field keys passed to
     * value_String, value_Long, value_Int and setValue.
     */
    public static final String AM_RecalculateDepValue = "AM_RecalculateDepValue";
    public static final String AMDocumentNo = "AMDocumentNo";
    public static final String AMDocumentNo_Sec = "AMDocumentNo_Sec";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DefaultNum = "DefaultNum";
    public static final String FiscalYear = "FiscalYear";
    /**
     * The From and To card fields are stored independently; nothing in this class compares them or
     * checks their order.
     */
    public static final String FromAssetCardSOID = "FromAssetCardSOID";
    public static final String FromAssetsCardID = "FromAssetsCardID";
    public static final String NumAssetsEnableMultiThread = "NumAssetsEnableMultiThread";
    public static final String ThreadSum = "ThreadSum";
    public static final String ToAssetCardSOID = "ToAssetCardSOID";
    public static final String ToAssetsCardID = "ToAssetsCardID";
    
    /**
     * Accepts a document only when the source key of its MetaForm equals AM_RecalculateDepValue;
     * any other form throws a RuntimeException naming this entity.
     */
    public static AM_RecalculateDepValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_RecalculateDepValue)) {
            throw new RuntimeException("数据对象不是AM_RecalculateDepValue(AM_RecalculateDepValue)的数据对象,无法生成AM_RecalculateDepValue(AM_RecalculateDepValue)实体.");
        }
        AM_RecalculateDepValue result = new AM_RecalculateDepValue();
        result.document = doc;
        return result;
    }
    
    /**
     * AMDocumentNo and AMDocumentNo_Sec are separate string fields, each read and written under
     * its own key.
     */
    public String getAMDocumentNo() throws Throwable {
        return value_String(AMDocumentNo);
    }
    
    /**
     * Setters write through setValue and return this, so several fields can be set in one chain,
     * e.g. setCompanyCodeID(id).setFiscalYear(y).setDefaultNum(n).
     */
    public AM_RecalculateDepValue setAMDocumentNo(String value) throws Throwable {
        setValue(AMDocumentNo, value);
        return this;
    }
    
    public String getAMDocumentNo_Sec() throws Throwable {
        return value_String(AMDocumentNo_Sec);
    }
    
    public AM_RecalculateDepValue setAMDocumentNo_Sec(String value) throws Throwable {
        setValue(AMDocumentNo_Sec, value);
        return this;
    }
    
    /**
     * Id fields such as CompanyCodeID are read through value_Long and come back as a boxed Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_RecalculateDepValue setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Int fields are read through value_Int; DefaultNum, FiscalYear, NumAssetsEnableMultiThread
     * and ThreadSum all use this path.
     */
    public int getDefaultNum() throws Throwable {
        return value_Int(DefaultNum);
    }
    
    public AM_RecalculateDepValue setDefaultNum(int value) throws Throwable {
        setValue(DefaultNum, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public AM_RecalculateDepValue setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public Long getFromAssetCardSOID() throws Throwable {
        return value_Long(FromAssetCardSOID);
    }
    
    public AM_RecalculateDepValue setFromAssetCardSOID(Long value) throws Throwable {
        setValue(FromAssetCardSOID, value);
        return this;
    }
    
    public Long getFromAssetsCardID() throws Throwable {
        return value_Long(FromAssetsCardID);
    }
    
    public AM_RecalculateDepValue setFromAssetsCardID(Long value) throws Throwable {
        setValue(FromAssetsCardID, value);
        return this;
    }
    
    /**
     * No bounds are checked in this class on this count or on ThreadSum; whatever value is stored
     * is returned as is.
     */
    public int getNumAssetsEnableMultiThread() throws Throwable {
        return value_Int(NumAssetsEnableMultiThread);
    }
    
    public AM_RecalculateDepValue setNumAssetsEnableMultiThread(int value) throws Throwable {
        setValue(NumAssetsEnableMultiThread, value);
        return this;
    }
    
    public int getThreadSum() throws Throwable {
        return value_Int(ThreadSum);
    }
    
    public AM_RecalculateDepValue setThreadSum(int value) throws Throwable {
        setValue(ThreadSum, value);
        return this;
    }
    
    public Long getToAssetCardSOID() throws Throwable {
        return value_Long(ToAssetCardSOID);
    }
    
    public AM_RecalculateDepValue setToAssetCardSOID(Long value) throws Throwable {
        setValue(ToAssetCardSOID, value);
        return this;
    }
    
    public Long getToAssetsCardID() throws Throwable {
        return value_Long(ToAssetsCardID);
    }
    
    public AM_RecalculateDepValue setToAssetsCardID(Long value) throws Throwable {
        setValue(ToAssetsCardID, value);
        return this;
    }
    
    /**
     * This entity exposes no table entities, so every class passed in leads to a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity is not supported; every call throws with the nonexistent-table-type
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws as well, whatever entity is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list, in line with the three methods above accepting no table type.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
