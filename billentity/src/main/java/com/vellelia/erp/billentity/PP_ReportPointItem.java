/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PP_ReportPointItem(PP_ReportPointItem)<br>
 * 
 * @author 示例团队
 */
public class PP_ReportPointItem extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the
     * setters write into.
     */
    protected PP_ReportPointItem() {}

    /**
     * Form key that parseDocument requires as the document's source key.
     */
    public static final String PP_ReportPointItem = "PP_ReportPointItem";
    /**
     * Column keys for the header values. All of them except DocumentNumber are only written by
     * this class, and DocumentNumber is only read.
     */
    public static final String Annual = "Annual";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String Period = "Period";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProductCostCollectorDocNo = "ProductCostCollectorDocNo";
    public static final String ProductCostCollectorSOID = "ProductCostCollectorSOID";
    public static final String ProductionQuantity = "ProductionQuantity";
    public static final String RepeatManufactureConfirmSOID = "RepeatManufactureConfirmSOID";
    public static final String ReportPointNo = "ReportPointNo";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String UnitID = "UnitID";
    
    /**
     * Wraps the document only when IDLookup reports the PP_ReportPointItem source key exactly. Any
     * other form causes a RuntimeException, so the setters never write into a foreign document.
     */
    public static PP_ReportPointItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ReportPointItem)) {
            throw new RuntimeException("数据对象不是PP_ReportPointItem(PP_ReportPointItem)的数据对象,无法生成PP_ReportPointItem(PP_ReportPointItem)实体.");
        }
        PP_ReportPointItem result = new PP_ReportPointItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes through setValue and returns this entity, so calls can be chained, for example
     * item.setAnnual(y).setPeriod(p).
     */
    public PP_ReportPointItem setAnnual(int value) throws Throwable {
        setValue(Annual, value);
        return this;
    }
    
    public PP_ReportPointItem setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * The date is passed as a Long, not a date object. PostingDate below follows the same form.
     */
    public PP_ReportPointItem setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * The only getter here. It reads the value through value_String from the same document the
     * setters write to.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Takes an int, so callers pass the raw value that the column stores.
     */
    public PP_ReportPointItem setIsFromReverse(int value) throws Throwable {
        setValue(IsFromReverse, value);
        return this;
    }
    
    public PP_ReportPointItem setPeriod(int value) throws Throwable {
        setValue(Period, value);
        return this;
    }
    
    public PP_ReportPointItem setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public PP_ReportPointItem setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public PP_ReportPointItem setProductCostCollectorDocNo(String value) throws Throwable {
        setValue(ProductCostCollectorDocNo, value);
        return this;
    }
    
    /**
     * Takes the SOID as a Long, unlike setProductCostCollectorDocNo, which takes the document
     * number as a String.
     */
    public PP_ReportPointItem setProductCostCollectorSOID(Long value) throws Throwable {
        setValue(ProductCostCollectorSOID, value);
        return this;
    }
    
    /**
     * Quantities are passed as BigDecimal and written as given. No scale or sign check is made
     * here.
     */
    public PP_ReportPointItem setProductionQuantity(BigDecimal value) throws Throwable {
        setValue(ProductionQuantity, value);
        return this;
    }
    
    public PP_ReportPointItem setRepeatManufactureConfirmSOID(Long value) throws Throwable {
        setValue(RepeatManufactureConfirmSOID, value);
        return this;
    }
    
    public PP_ReportPointItem setReportPointNo(String value) throws Throwable {
        setValue(ReportPointNo, value);
        return this;
    }
    
    public PP_ReportPointItem setScrapQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapQuantity, value);
        return this;
    }
    
    public PP_ReportPointItem setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * This form has no detail tables here, so any table class is rejected with a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row of any table type fails, which matches the empty class list below.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting any row fails for the same reason.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list of size 0 tells callers there are no table classes to visit.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
