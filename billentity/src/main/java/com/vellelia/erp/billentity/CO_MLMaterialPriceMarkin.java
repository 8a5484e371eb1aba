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
 * CO_MLMaterialPriceMarkin(CO_MLMaterialPriceMarkin)<br>
 * 
 * @author 示例团队
 */
public class CO_MLMaterialPriceMarkin extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document that every getter and
     * setter uses.
     */
    protected CO_MLMaterialPriceMarkin() {}

    /**
     * Form key that parseDocument compares against the source key of the document's MetaForm.
     */
    public static final String CO_MLMaterialPriceMarkin = "CO_MLMaterialPriceMarkin";
    /**
     * Field keys passed to value_* and setValue; this bill has header fields only and no detail
     * tables.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsBackgroundTasks = "IsBackgroundTasks";
    public static final String MarkIn_FromDate = "MarkIn_FromDate";
    
    /**
     * Wraps the document after checking that its form source key is "CO_MLMaterialPriceMarkin"; a
     * document of another form raises a RuntimeException.
     */
    public static CO_MLMaterialPriceMarkin parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLMaterialPriceMarkin)) {
            throw new RuntimeException("数据对象不是CO_MLMaterialPriceMarkin(CO_MLMaterialPriceMarkin)的数据对象,无法生成CO_MLMaterialPriceMarkin(CO_MLMaterialPriceMarkin)实体.");
        }
        CO_MLMaterialPriceMarkin result = new CO_MLMaterialPriceMarkin();
        result.document = doc;
        return result;
    }
    
    /**
     * Company code is read and written as a Long through the attached document; the setter returns
     * this for chaining.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public CO_MLMaterialPriceMarkin setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public CO_MLMaterialPriceMarkin setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_MLMaterialPriceMarkin setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * IsBackgroundTasks is read as an int, so callers test it by numeric value, not as a boolean.
     */
    public int getIsBackgroundTasks() throws Throwable {
        return value_Int(IsBackgroundTasks);
    }
    
    /**
     * MarkIn_FromDate is read through value_Long, so callers receive a Long, not a date type.
     */
    public Long getMarkIn_FromDate() throws Throwable {
        return value_Long(MarkIn_FromDate);
    }
    
    /**
     * With no detail tables declared, asking for table entities of any class raises a
     * RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Row creation is rejected for every class, as there is no detail table to append to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty collection, in line with the table methods above rejecting every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
