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
 * Cond_AM_PostingRunLog(Cond_AM_PostingRunLog)<br>
 * 
 * @author 示例团队
 */
public class Cond_AM_PostingRunLog extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances from parseDocument.
     */
    protected Cond_AM_PostingRunLog() {}

    /**
     * Form key that parseDocument checks the metadata source key against.
     */
    public static final String Cond_AM_PostingRunLog = "Cond_AM_PostingRunLog";
    /**
     * Head field keys that the setters below write.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsErroAnalysis = "IsErroAnalysis";
    public static final String IsListAsset = "IsListAsset";
    public static final String IsMultipleFIVoucher = "IsMultipleFIVoucher";
    public static final String ListAssets = "ListAssets";
    public static final String NumOfDepPostingRunsPeriod = "NumOfDepPostingRunsPeriod";
    public static final String TaskID = "TaskID";
    
    /**
     * Throws RuntimeException unless the form's source key is Cond_AM_PostingRunLog. On success
     * the entity just holds doc, and the setters write into it.
     */
    public static Cond_AM_PostingRunLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_AM_PostingRunLog)) {
            throw new RuntimeException("数据对象不是Cond_AM_PostingRunLog(Cond_AM_PostingRunLog)的数据对象,无法生成Cond_AM_PostingRunLog(Cond_AM_PostingRunLog)实体.");
        }
        Cond_AM_PostingRunLog result = new Cond_AM_PostingRunLog();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the value under its field key through the base class setValue and returns this
     * entity, so several setters can be chained in one expression.
     */
    public Cond_AM_PostingRunLog setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Like setCompanyCodeID, this takes a boxed Long, so a null can be passed to setValue.
     */
    public Cond_AM_PostingRunLog setDepPostRunSOID(Long value) throws Throwable {
        setValue(DepPostRunSOID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so null cannot be passed. The same holds for FiscalYear and the int
     * setters after it.
     */
    public Cond_AM_PostingRunLog setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public Cond_AM_PostingRunLog setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * The value is stored as an int under IsErroAnalysis, with the key spelled as it stands.
     */
    public Cond_AM_PostingRunLog setIsErroAnalysis(int value) throws Throwable {
        setValue(IsErroAnalysis, value);
        return this;
    }
    
    /**
     * Chains like the other setters, writing an int under IsListAsset.
     */
    public Cond_AM_PostingRunLog setIsListAsset(int value) throws Throwable {
        setValue(IsListAsset, value);
        return this;
    }
    
    public Cond_AM_PostingRunLog setIsMultipleFIVoucher(int value) throws Throwable {
        setValue(IsMultipleFIVoucher, value);
        return this;
    }
    
    /**
     * ListAssets is written as an int, the same way as the Is... fields above.
     */
    public Cond_AM_PostingRunLog setListAssets(int value) throws Throwable {
        setValue(ListAssets, value);
        return this;
    }
    
    /**
     * Writes the NumOfDepPostingRunsPeriod count as an int and returns this entity for chaining.
     */
    public Cond_AM_PostingRunLog setNumOfDepPostingRunsPeriod(int value) throws Throwable {
        setValue(NumOfDepPostingRunsPeriod, value);
        return this;
    }
    
    /**
     * TaskID is the only String field set here; it is written through setValue like the others.
     */
    public Cond_AM_PostingRunLog setTaskID(String value) throws Throwable {
        setValue(TaskID, value);
        return this;
    }
    
    /**
     * No child tables are declared, so any request throws a RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, since there is no table type to create rows in.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, since there is no table type to delete rows from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list because the form has no child tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
