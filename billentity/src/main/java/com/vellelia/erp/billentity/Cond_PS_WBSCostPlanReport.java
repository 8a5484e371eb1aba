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
 * Cond_PS_WBSCostPlanReport(Cond_PS_WBSCostPlanReport)<br>
 * 
 * @author 示例团队
 */
public class Cond_PS_WBSCostPlanReport extends AbstractBillEntity {
    /**
     * Protected so instances come only from parseDocument, which checks the form and then assigns
     * the document that every getter below reads through.
     */
    protected Cond_PS_WBSCostPlanReport() {}

    /**
     * Form key that parseDocument compares with the source key of a document's form; the constants
     * after it are field keys passed to the inherited value readers, so changing a value changes
     * which field is read.
     */
    public static final String Cond_PS_WBSCostPlanReport = "Cond_PS_WBSCostPlanReport";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsOverallPlan = "IsOverallPlan";
    public static final String NetworkID = "NetworkID";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSLevel = "WBSLevel";
    
    /**
     * Accepts a document only when IDLookup.getSourceKey of its form equals
     * "Cond_PS_WBSCostPlanReport" exactly; any other form raises a RuntimeException before an
     * entity exists. The entity keeps the given document rather than copying values out, so each
     * getter reads the document's value at call time.
     */
    public static Cond_PS_WBSCostPlanReport parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_PS_WBSCostPlanReport)) {
            throw new RuntimeException("数据对象不是Cond_PS_WBSCostPlanReport(Cond_PS_WBSCostPlanReport)的数据对象,无法生成Cond_PS_WBSCostPlanReport(Cond_PS_WBSCostPlanReport)实体.");
        }
        Cond_PS_WBSCostPlanReport result = new Cond_PS_WBSCostPlanReport();
        result.document = doc;
        return result;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Read through value_Int, so the caller gets a primitive int, while the ID getters return
     * Long.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The plan flag is read as an int rather than a boolean, so callers compare it with a number.
     */
    public int getIsOverallPlan() throws Throwable {
        return value_Int(IsOverallPlan);
    }
    
    public String getNetworkID() throws Throwable {
        return value_String(NetworkID);
    }
    
    public String getProjectID() throws Throwable {
        return value_String(ProjectID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public String getWBSElementID() throws Throwable {
        return value_String(WBSElementID);
    }
    
    public int getWBSLevel() throws Throwable {
        return value_Int(WBSLevel);
    }
    
    /**
     * This form declares no table entities, so a request for any table class throws.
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
     * Empty list of table classes, matching the three methods above that reject every table.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
