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
 * AM_AssetOpenNewFiscalYear(AM_AssetOpenNewFiscalYear)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetOpenNewFiscalYear extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument.
     */
    protected AM_AssetOpenNewFiscalYear() {}

    public static final String AM_AssetOpenNewFiscalYear = "AM_AssetOpenNewFiscalYear";
    /**
     * Header field keys shared by the paired getters and setters below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DefaultNum = "DefaultNum";
    public static final String IsTestRun = "IsTestRun";
    public static final String NewFiscalYear = "NewFiscalYear";
    public static final String NumAssetsEnableMultiThread = "NumAssetsEnableMultiThread";
    public static final String ThreadSum = "ThreadSum";
    
    /**
     * Accepts only a document whose meta form's source key equals the form key; the bill has no
     * table entities.
     */
    public static AM_AssetOpenNewFiscalYear parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetOpenNewFiscalYear)) {
            throw new RuntimeException("数据对象不是AM_AssetOpenNewFiscalYear(AM_AssetOpenNewFiscalYear)的数据对象,无法生成AM_AssetOpenNewFiscalYear(AM_AssetOpenNewFiscalYear)实体.");
        }
        AM_AssetOpenNewFiscalYear result = new AM_AssetOpenNewFiscalYear();
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Each setter writes its header field through the inherited setValue and returns this, so
     * calls can be chained, for example setIsTestRun(1).setThreadSum(4).
     */
    public AM_AssetOpenNewFiscalYear setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public int getDefaultNum() throws Throwable {
        return value_Int(DefaultNum);
    }
    
    public AM_AssetOpenNewFiscalYear setDefaultNum(int value) throws Throwable {
        setValue(DefaultNum, value);
        return this;
    }
    
    /**
     * Flags are held as int field values, not booleans.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public AM_AssetOpenNewFiscalYear setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public int getNewFiscalYear() throws Throwable {
        return value_Int(NewFiscalYear);
    }
    
    public AM_AssetOpenNewFiscalYear setNewFiscalYear(int value) throws Throwable {
        setValue(NewFiscalYear, value);
        return this;
    }
    
    /**
     * The thread-related values are read and written as plain ints. Nothing here checks their
     * range, so zero or a negative value is passed through to the field unchanged.
     */
    public int getNumAssetsEnableMultiThread() throws Throwable {
        return value_Int(NumAssetsEnableMultiThread);
    }
    
    public AM_AssetOpenNewFiscalYear setNumAssetsEnableMultiThread(int value) throws Throwable {
        setValue(NumAssetsEnableMultiThread, value);
        return this;
    }
    
    public int getThreadSum() throws Throwable {
        return value_Int(ThreadSum);
    }
    
    public AM_AssetOpenNewFiscalYear setThreadSum(int value) throws Throwable {
        setValue(ThreadSum, value);
        return this;
    }
    
    /**
     * This bill has no table entity classes, so every table lookup throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Refuses creation for any class as an unknown table type.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Refuses deletion for any entity as an unknown table type.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, sized zero, because there are no tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
