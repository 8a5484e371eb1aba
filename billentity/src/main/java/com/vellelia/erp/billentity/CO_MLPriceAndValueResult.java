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
 * CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceAndValueResult extends AbstractBillEntity {
    /**
     * Protected constructor: callers outside the package get an instance from parseDocument, which
     * also attaches the document.
     */
    protected CO_MLPriceAndValueResult() {}

    /**
     * Form key compared with the meta form's source key in parseDocument.
     */
    public static final String CO_MLPriceAndValueResult = "CO_MLPriceAndValueResult";
    /**
     * Header field keys. Each setter below passes its key straight to setValue.
     */
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadPlantID = "HeadPlantID";
    
    /**
     * Throws a RuntimeException when the form's source key differs. Otherwise it wraps the
     * document as it is, with no load or copy.
     */
    public static CO_MLPriceAndValueResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceAndValueResult)) {
            throw new RuntimeException("数据对象不是CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)的数据对象,无法生成CO_MLPriceAndValueResult(CO_MLPriceAndValueResult)实体.");
        }
        CO_MLPriceAndValueResult result = new CO_MLPriceAndValueResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes through setValue into the document and returns this, so calls chain, for
     * example setHeadFiscalPeriod(3).setHeadPlantID(plantID).
     */
    public CO_MLPriceAndValueResult setHeadCompanyCodeID(Long value) throws Throwable {
        setValue(HeadCompanyCodeID, value);
        return this;
    }
    
    /**
     * Period and year are primitive int, so they cannot be null, unlike the Long ID setters.
     */
    public CO_MLPriceAndValueResult setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    /**
     * This bill has no detail table, so every table request throws, whatever the class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity always fails here, because no table class is declared.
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
     * Empty list, because there is no table entity class to report.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
