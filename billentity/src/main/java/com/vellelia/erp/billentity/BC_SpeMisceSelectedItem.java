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
 * BC_SpeMisceSelectedItem(BC_SpeMisceSelectedItem)<br>
 * 
 * @author 示例团队
 */
public class BC_SpeMisceSelectedItem extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or load, and parseDocument sets the document
     * after construction.
     */
    protected BC_SpeMisceSelectedItem() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String BC_SpeMisceSelectedItem = "BC_SpeMisceSelectedItem";
    /**
     * Head field keys; each getter and setter below passes one of these to value_Long, value_Int
     * or setValue.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String BaseVersionID = "BaseVersionID";
    public static final String HeadAccountChartID = "HeadAccountChartID";
    public static final String HeadConsPeriod = "HeadConsPeriod";
    public static final String HeadConsYear = "HeadConsYear";
    public static final String HeadConsYearPeriod = "HeadConsYearPeriod";
    public static final String HeadDimensionID = "HeadDimensionID";
    public static final String HeadVersionID = "HeadVersionID";
    
    /**
     * Wraps the document only if its form source key is BC_SpeMisceSelectedItem, else throws
     * RuntimeException; nothing is read until a getter runs.
     */
    public static BC_SpeMisceSelectedItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_SpeMisceSelectedItem)) {
            throw new RuntimeException("数据对象不是BC_SpeMisceSelectedItem(BC_SpeMisceSelectedItem)的数据对象,无法生成BC_SpeMisceSelectedItem(BC_SpeMisceSelectedItem)实体.");
        }
        BC_SpeMisceSelectedItem result = new BC_SpeMisceSelectedItem();
        result.document = doc;
        return result;
    }
    
    /**
     * AccountChartID and BaseVersionID have getters but no setters here, unlike the Head fields.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getBaseVersionID() throws Throwable {
        return value_Long(BaseVersionID);
    }
    
    /**
     * Head ID fields are Long values read through value_Long.
     */
    public Long getHeadAccountChartID() throws Throwable {
        return value_Long(HeadAccountChartID);
    }
    
    /**
     * Each setter writes one head field and returns this, so values can be chained, for example
     * setHeadConsYear(y).setHeadConsPeriod(p).
     */
    public BC_SpeMisceSelectedItem setHeadAccountChartID(Long value) throws Throwable {
        setValue(HeadAccountChartID, value);
        return this;
    }
    
    /**
     * Period and year are int fields read through value_Int.
     */
    public int getHeadConsPeriod() throws Throwable {
        return value_Int(HeadConsPeriod);
    }
    
    public BC_SpeMisceSelectedItem setHeadConsPeriod(int value) throws Throwable {
        setValue(HeadConsPeriod, value);
        return this;
    }
    
    public int getHeadConsYear() throws Throwable {
        return value_Int(HeadConsYear);
    }
    
    public BC_SpeMisceSelectedItem setHeadConsYear(int value) throws Throwable {
        setValue(HeadConsYear, value);
        return this;
    }
    
    /**
     * HeadConsYearPeriod is stored as its own field; the year and period setters in this class do
     * not write it, so callers set it separately.
     */
    public int getHeadConsYearPeriod() throws Throwable {
        return value_Int(HeadConsYearPeriod);
    }
    
    public BC_SpeMisceSelectedItem setHeadConsYearPeriod(int value) throws Throwable {
        setValue(HeadConsYearPeriod, value);
        return this;
    }
    
    public Long getHeadDimensionID() throws Throwable {
        return value_Long(HeadDimensionID);
    }
    
    public BC_SpeMisceSelectedItem setHeadDimensionID(Long value) throws Throwable {
        setValue(HeadDimensionID, value);
        return this;
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    public BC_SpeMisceSelectedItem setHeadVersionID(Long value) throws Throwable {
        setValue(HeadVersionID, value);
        return this;
    }
    
    /**
     * This entity has no detail tables: tableEntities, newTableEntity and deleteTableEntity all
     * throw, whatever the argument.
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
    
    /**
     * Returns an empty list, sized for zero entries, since no detail classes exist.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a loader and loads by primary key; a missing bill is reported through
     * throwBillEntityNotNullError instead of returning null.
     */
    public static BC_SpeMisceSelectedItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_SpeMisceSelectedItem_Loader(context).load(primaryValue);
    }
    
}
