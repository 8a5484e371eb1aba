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
 * AMDeterminaAccount(AMDeterminaAccount)<br>
 * 
 * @author 示例团队
 */
public class AMDeterminaAccount extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which binds the document
     * before returning the entity.
     */
    protected AMDeterminaAccount() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String AMDeterminaAccount = "AMDeterminaAccount";
    public static final String AccountAllocationID = "AccountAllocationID";
    /**
     * Each ID field has a _NODB4Other twin. Both are plain column keys, read the same way through
     * value_Long.
     */
    public static final String AccountAllocationID_NODB4Other = "AccountAllocationID_NODB4Other";
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountChartID_NODB4Other = "AccountChartID_NODB4Other";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationAreaID_NODB4Other = "DepreciationAreaID_NODB4Other";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String DepreciationChartID_NODB4Other = "DepreciationChartID_NODB4Other";
    
    /**
     * Wraps a RichDocument as this entity only if its form's source key equals AMDeterminaAccount;
     * any other form raises RuntimeException. Nothing is copied at this point, and every getter
     * later reads from the bound document.
     */
    public static AMDeterminaAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AMDeterminaAccount)) {
            throw new RuntimeException("数据对象不是AMDeterminaAccount(AMDeterminaAccount)的数据对象,无法生成AMDeterminaAccount(AMDeterminaAccount)实体.");
        }
        AMDeterminaAccount result = new AMDeterminaAccount();
        // document is inherited from AbstractBillEntity. The value_ getters read through it, so it
        // must be set before any getter runs.
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the column as Long through the inherited value_Long. The getters that follow repeat
     * this pattern, each with its own column key.
     */
    public Long getAccountAllocationID() throws Throwable {
        return value_Long(AccountAllocationID);
    }
    
    public Long getAccountAllocationID_NODB4Other() throws Throwable {
        return value_Long(AccountAllocationID_NODB4Other);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getAccountChartID_NODB4Other() throws Throwable {
        return value_Long(AccountChartID_NODB4Other);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getDepreciationAreaID_NODB4Other() throws Throwable {
        return value_Long(DepreciationAreaID_NODB4Other);
    }
    
    public Long getDepreciationChartID() throws Throwable {
        return value_Long(DepreciationChartID);
    }
    
    public Long getDepreciationChartID_NODB4Other() throws Throwable {
        return value_Long(DepreciationChartID_NODB4Other);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // allTableEntitieClasss reports no table classes for this entity, so asking for any table
        // class throws.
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
        // Capacity 0, matching the empty set of table classes; creating and deleting table rows
        // throws for the same reason.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
