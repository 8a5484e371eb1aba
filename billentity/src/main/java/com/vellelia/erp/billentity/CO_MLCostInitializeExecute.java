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
 * CO_MLCostInitializeExecute(CO_MLCostInitializeExecute)<br>
 * 
 * @author 示例团队
 */
public class CO_MLCostInitializeExecute extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document that every getter reads
     * from.
     */
    protected CO_MLCostInitializeExecute() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String CO_MLCostInitializeExecute = "CO_MLCostInitializeExecute";
    /**
     * Field keys used by the getters below; this entity only reads header values and has no
     * setters.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCompStructrueID = "CostCompStructrueID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsRunTest = "IsRunTest";
    public static final String IsUpdate = "IsUpdate";
    public static final String PlantID = "PlantID";
    
    /**
     * Wraps the document after confirming that its form source key is
     * "CO_MLCostInitializeExecute"; any other form raises a RuntimeException.
     */
    public static CO_MLCostInitializeExecute parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLCostInitializeExecute)) {
            throw new RuntimeException("数据对象不是CO_MLCostInitializeExecute(CO_MLCostInitializeExecute)的数据对象,无法生成CO_MLCostInitializeExecute(CO_MLCostInitializeExecute)实体.");
        }
        CO_MLCostInitializeExecute result = new CO_MLCostInitializeExecute();
        result.document = doc;
        return result;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCostCompStructrueID() throws Throwable {
        return value_Long(CostCompStructrueID);
    }
    
    /**
     * Year and period come back as separate ints through value_Int, and combining them is left to
     * callers.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * IsRunTest is read as an int, while IsUpdate below comes back as a String, so callers test
     * the two differently.
     */
    public int getIsRunTest() throws Throwable {
        return value_Int(IsRunTest);
    }
    
    public String getIsUpdate() throws Throwable {
        return value_String(IsUpdate);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * This bill declares no detail tables, so asking for table entities of any class fails with a
     * RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a detail row is rejected for every class, since there is no table to append to.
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
