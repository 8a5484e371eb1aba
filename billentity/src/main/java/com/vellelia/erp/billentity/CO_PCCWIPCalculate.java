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
 * CO_PCCWIPCalculate(CO_PCCWIPCalculate)<br>
 * 
 * @author 示例团队
 */
public class CO_PCCWIPCalculate extends AbstractBillEntity {
    /**
     * Takes no arguments and sets no state; parseDocument builds instances through it and then
     * attaches the document, so an instance made any other way has no document.
     */
    protected CO_PCCWIPCalculate() {}

    /**
     * Source key that parseDocument compares, with case-sensitive String.equals, against the key
     * IDLookup reports for the document's MetaForm.
     */
    public static final String CO_PCCWIPCalculate = "CO_PCCWIPCalculate";
    /**
     * Field keys handed to the inherited value_ helpers. The getter's declared type picks the
     * helper: FiscalPeriod, FiscalYear and IsRunTest come back as int, IsSelectedRAVersion and
     * IsTotal as String, and the ID fields as Long.
     */
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsRunTest = "IsRunTest";
    public static final String IsSelectedRAVersion = "IsSelectedRAVersion";
    public static final String IsTotal = "IsTotal";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    
    /**
     * Throws RuntimeException before any instance is built when the source key differs. On a
     * match, the given RichDocument reference itself is stored, so the entity and the caller share
     * one document.
     */
    public static CO_PCCWIPCalculate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PCCWIPCalculate)) {
            throw new RuntimeException("数据对象不是CO_PCCWIPCalculate(CO_PCCWIPCalculate)的数据对象,无法生成CO_PCCWIPCalculate(CO_PCCWIPCalculate)实体.");
        }
        CO_PCCWIPCalculate result = new CO_PCCWIPCalculate();
        result.document = doc;
        return result;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Read as int, while the other two Is fields, IsSelectedRAVersion and IsTotal, are read as
     * String.
     */
    public int getIsRunTest() throws Throwable {
        return value_Int(IsRunTest);
    }
    
    public String getIsSelectedRAVersion() throws Throwable {
        return value_String(IsSelectedRAVersion);
    }
    
    public String getIsTotal() throws Throwable {
        return value_String(IsTotal);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public Long getResultsAnalysisVersionID() throws Throwable {
        return value_Long(ResultsAnalysisVersionID);
    }
    
    /**
     * This form exposes no table entities, so every class, including null, ends in a
     * RuntimeException with no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding rows is refused for every class.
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
     * Returns an empty collection, which matches the three methods above refusing every table
     * class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
