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
 * CO_PlanHelpPlanCopy2Plan(CO_PlanHelpPlanCopy2Plan)<br>
 * 
 * @author 示例团队
 */
public class CO_PlanHelpPlanCopy2Plan extends AbstractBillEntity {
    /**
     * Protected so instances are built by parseDocument, which sets the document field that every
     * getter reads from.
     */
    protected CO_PlanHelpPlanCopy2Plan() {}

    /**
     * parseDocument matches this key against IDLookup.getSourceKey of the form. The field-name
     * constants after it are the keys handed to value_Long and value_Int.
     */
    public static final String CO_PlanHelpPlanCopy2Plan = "CO_PlanHelpPlanCopy2Plan";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterGroupID = "CostCenterGroupID";
    public static final String DataDealType = "DataDealType";
    public static final String DataType = "DataType";
    public static final String FromCostCenterID = "FromCostCenterID";
    public static final String IsCostCenter = "IsCostCenter";
    public static final String IsCostCenterGroup = "IsCostCenterGroup";
    public static final String IsCostCenterSame = "IsCostCenterSame";
    public static final String SrcCostCenterID = "SrcCostCenterID";
    public static final String SrcFiscalPeriod = "SrcFiscalPeriod";
    public static final String SrcFiscalYear = "SrcFiscalYear";
    public static final String SrcVersionID = "SrcVersionID";
    public static final String TgtFiscalPeriod = "TgtFiscalPeriod";
    public static final String TgtFiscalYear = "TgtFiscalYear";
    public static final String TgtVersionID = "TgtVersionID";
    public static final String ToCostCenterID = "ToCostCenterID";
    
    /**
     * Binds the existing document to a new entity rather than copying data out of it, so later
     * reads see the document as it is then. A form whose source key differs even in letter case is
     * rejected with a RuntimeException, and no entity is returned.
     */
    public static CO_PlanHelpPlanCopy2Plan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PlanHelpPlanCopy2Plan)) {
            throw new RuntimeException("数据对象不是CO_PlanHelpPlanCopy2Plan(CO_PlanHelpPlanCopy2Plan)的数据对象,无法生成CO_PlanHelpPlanCopy2Plan(CO_PlanHelpPlanCopy2Plan)实体.");
        }
        CO_PlanHelpPlanCopy2Plan result = new CO_PlanHelpPlanCopy2Plan();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter is a single keyed read of the document. IDs, including the source and target
     * versions and cost centers, use value_Long, and years, periods and flags use value_Int.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterGroupID() throws Throwable {
        return value_Long(CostCenterGroupID);
    }
    
    public int getDataDealType() throws Throwable {
        return value_Int(DataDealType);
    }
    
    public int getDataType() throws Throwable {
        return value_Int(DataType);
    }
    
    public Long getFromCostCenterID() throws Throwable {
        return value_Long(FromCostCenterID);
    }
    
    public int getIsCostCenter() throws Throwable {
        return value_Int(IsCostCenter);
    }
    
    public int getIsCostCenterGroup() throws Throwable {
        return value_Int(IsCostCenterGroup);
    }
    
    /**
     * IsCostCenterSame, like the other Is flags here, is an int, not a boolean. Its meaning
     * depends on the values the caller compares against.
     */
    public int getIsCostCenterSame() throws Throwable {
        return value_Int(IsCostCenterSame);
    }
    
    public Long getSrcCostCenterID() throws Throwable {
        return value_Long(SrcCostCenterID);
    }
    
    public int getSrcFiscalPeriod() throws Throwable {
        return value_Int(SrcFiscalPeriod);
    }
    
    public int getSrcFiscalYear() throws Throwable {
        return value_Int(SrcFiscalYear);
    }
    
    /**
     * The source version sits beside TgtVersionID, so a caller can read both ends of a copy from
     * one entity.
     */
    public Long getSrcVersionID() throws Throwable {
        return value_Long(SrcVersionID);
    }
    
    public int getTgtFiscalPeriod() throws Throwable {
        return value_Int(TgtFiscalPeriod);
    }
    
    public int getTgtFiscalYear() throws Throwable {
        return value_Int(TgtFiscalYear);
    }
    
    public Long getTgtVersionID() throws Throwable {
        return value_Long(TgtVersionID);
    }
    
    public Long getToCostCenterID() throws Throwable {
        return value_Long(ToCostCenterID);
    }
    
    /**
     * No detail table is declared. Asking for rows of any class, creating one or deleting one
     * throws, and allTableEntitieClasss below is empty.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity hint of 0 equals the number of table classes, since none are added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
