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
 * PS_PlanCopyInitScreen(PS_PlanCopyInitScreen)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanCopyInitScreen extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which links the document that the
     * getters read.
     */
    protected PS_PlanCopyInitScreen() {}

    /**
     * The form key that parseDocument compares with the document's source key.
     */
    public static final String PS_PlanCopyInitScreen = "PS_PlanCopyInitScreen";
    /**
     * AllPlanData and DoNotChange are read as strings through value_String.
     */
    public static final String AllPlanData = "AllPlanData";
    public static final String DoNotChange = "DoNotChange";
    /**
     * The keys from IsActivityPlan through IsUnitCostEstimate are read as int values through
     * value_Int.
     */
    public static final String IsActivityPlan = "IsActivityPlan";
    public static final String IsCostElementPlan = "IsCostElementPlan";
    public static final String IsCostPlan = "IsCostPlan";
    public static final String IsDetailList = "IsDetailList";
    public static final String IsRevElementPlan = "IsRevElementPlan";
    public static final String IsRevenuePlan = "IsRevenuePlan";
    public static final String IsTestRun = "IsTestRun";
    public static final String IsUnitCostEstimate = "IsUnitCostEstimate";
    /**
     * Fiscal year keys are read as int, while version and project keys are read as Long.
     */
    public static final String OrigFiscalYear = "OrigFiscalYear";
    public static final String OrigVersionID = "OrigVersionID";
    public static final String ProjectID = "ProjectID";
    public static final String TargetFiscalYear = "TargetFiscalYear";
    public static final String TargetVersionID = "TargetVersionID";
    
    /**
     * Wraps the document without reading any field. A form whose source key is not
     * PS_PlanCopyInitScreen raises a RuntimeException and no entity is made.
     */
    public static PS_PlanCopyInitScreen parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanCopyInitScreen)) {
            throw new RuntimeException("数据对象不是PS_PlanCopyInitScreen(PS_PlanCopyInitScreen)的数据对象,无法生成PS_PlanCopyInitScreen(PS_PlanCopyInitScreen)实体.");
        }
        PS_PlanCopyInitScreen result = new PS_PlanCopyInitScreen();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the String stored under AllPlanData.
     */
    public String getAllPlanData() throws Throwable {
        return value_String(AllPlanData);
    }
    
    /**
     * Returns the String stored under DoNotChange.
     */
    public String getDoNotChange() throws Throwable {
        return value_String(DoNotChange);
    }
    
    /**
     * Each of these int getters returns value_Int for its key; no range check is made here.
     */
    public int getIsActivityPlan() throws Throwable {
        return value_Int(IsActivityPlan);
    }
    
    public int getIsCostElementPlan() throws Throwable {
        return value_Int(IsCostElementPlan);
    }
    
    public int getIsCostPlan() throws Throwable {
        return value_Int(IsCostPlan);
    }
    
    public int getIsDetailList() throws Throwable {
        return value_Int(IsDetailList);
    }
    
    public int getIsRevElementPlan() throws Throwable {
        return value_Int(IsRevElementPlan);
    }
    
    public int getIsRevenuePlan() throws Throwable {
        return value_Int(IsRevenuePlan);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public int getIsUnitCostEstimate() throws Throwable {
        return value_Int(IsUnitCostEstimate);
    }
    
    /**
     * The fiscal year comes back as an int through value_Int.
     */
    public int getOrigFiscalYear() throws Throwable {
        return value_Int(OrigFiscalYear);
    }
    
    /**
     * The version and project getters return whatever value_Long yields for their keys.
     */
    public Long getOrigVersionID() throws Throwable {
        return value_Long(OrigVersionID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    /**
     * Read the same way as OrigFiscalYear, through value_Int.
     */
    public int getTargetFiscalYear() throws Throwable {
        return value_Int(TargetFiscalYear);
    }
    
    public Long getTargetVersionID() throws Throwable {
        return value_Long(TargetVersionID);
    }
    
    /**
     * No table types are declared, so any class passed in leads to a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table row throws for every class, because this entity has no tables.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting throws for every entity passed in.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A size hint of 0 gives an empty collection, which matches the lack of table types.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
