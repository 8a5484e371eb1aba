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
 * BC_ItemSubRetEar(BC_ItemSubRetEar)<br>
 * 
 * @author 示例团队
 */
public class BC_ItemSubRetEar extends AbstractBillEntity {
    /**
     * Hidden constructor; the only way to obtain an instance is parseDocument.
     */
    protected BC_ItemSubRetEar() {}

    /**
     * The form key compared in parseDocument. The remaining constants name the header fields used
     * by the accessors below.
     */
    public static final String BC_ItemSubRetEar = "BC_ItemSubRetEar";
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromConsUnitID = "FromConsUnitID";
    /**
     * IsLog has a getter but no setter in this class.
     */
    public static final String IsLog = "IsLog";
    /**
     * IsTestRun is an int flag, both read and written.
     */
    public static final String IsTestRun = "IsTestRun";
    public static final String ToConsUnitID = "ToConsUnitID";
    public static final String VersionID = "VersionID";
    
    /**
     * Only a document whose form source key equals BC_ItemSubRetEar is accepted. A document of
     * BC_ItemSubRetEarRst, for example, throws a RuntimeException. The returned entity works
     * directly on that document.
     */
    public static BC_ItemSubRetEar parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ItemSubRetEar)) {
            throw new RuntimeException("数据对象不是BC_ItemSubRetEar(BC_ItemSubRetEar)的数据对象,无法生成BC_ItemSubRetEar(BC_ItemSubRetEar)实体.");
        }
        BC_ItemSubRetEar result = new BC_ItemSubRetEar();
        result.document = doc;
        return result;
    }
    
    /**
     * Getters read through the inherited value_ methods with the matching key; nothing is stored
     * in a field of this class.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Each setter writes one header field and returns this, so calls can be chained, for example
     * setConsGroupID(g).setVersionID(v).setFiscalYear(y).
     */
    public BC_ItemSubRetEar setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public BC_ItemSubRetEar setConsGroupID(Long value) throws Throwable {
        setValue(ConsGroupID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_ItemSubRetEar setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * The fiscal period and year are primitive ints here, while the consolidation-unit and other
     * IDs are Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public BC_ItemSubRetEar setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BC_ItemSubRetEar setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public Long getFromConsUnitID() throws Throwable {
        return value_Long(FromConsUnitID);
    }
    
    /**
     * FromConsUnitID can be written, but ToConsUnitID below has only a getter.
     */
    public BC_ItemSubRetEar setFromConsUnitID(Long value) throws Throwable {
        setValue(FromConsUnitID, value);
        return this;
    }
    
    public int getIsLog() throws Throwable {
        return value_Int(IsLog);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public BC_ItemSubRetEar setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public Long getToConsUnitID() throws Throwable {
        return value_Long(ToConsUnitID);
    }
    
    /**
     * VersionID can be read and written; VersionID and AccountChartID are Long IDs.
     */
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_ItemSubRetEar setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No row of any table type can be created; the call always fails with "不存在的表类型".
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion fails for any argument, because this form has no table type.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list of capacity 0 tells callers that there are no table classes to visit.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
