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
 * PS_ActualSettlement(PS_ActualSettlement)<br>
 * 
 * @author 示例团队
 */
public class PS_ActualSettlement extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document.
     */
    protected PS_ActualSettlement() {}

    /**
     * This form key is compared with the document form's source key in parseDocument.
     */
    public static final String PS_ActualSettlement = "PS_ActualSettlement";
    /**
     * These column keys, down to WBSElementID, are the strings passed to value_Long and value_Int
     * by the getters below; this class has no setters.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String IsWithHierarchy = "IsWithHierarchy";
    public static final String IsWithOrder = "IsWithOrder";
    public static final String NetworkID = "NetworkID";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String ProcessingType = "ProcessingType";
    public static final String ProjectID = "ProjectID";
    public static final String SettlementPeriod = "SettlementPeriod";
    public static final String WBSElementID = "WBSElementID";
    
    /**
     * Documents of any other form throw a RuntimeException and no entity is returned.
     */
    public static PS_ActualSettlement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ActualSettlement)) {
            throw new RuntimeException("数据对象不是PS_ActualSettlement(PS_ActualSettlement)的数据对象,无法生成PS_ActualSettlement(PS_ActualSettlement)实体.");
        }
        PS_ActualSettlement result = new PS_ActualSettlement();
        result.document = doc;
        return result;
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * AssetValueDate is read as a Long, not as a date type.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    /**
     * FiscalYear, PostingPeriod and SettlementPeriod are each read as plain ints.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * IsTestRun, like IsWithHierarchy and IsWithOrder, is read as an int rather than a boolean.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public int getIsWithHierarchy() throws Throwable {
        return value_Int(IsWithHierarchy);
    }
    
    public int getIsWithOrder() throws Throwable {
        return value_Int(IsWithOrder);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    /**
     * ProcessingType is returned as the raw int stored in the column.
     */
    public int getProcessingType() throws Throwable {
        return value_Int(ProcessingType);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public int getSettlementPeriod() throws Throwable {
        return value_Int(SettlementPeriod);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * This entity has no tables, so every table operation throws whatever class is passed.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding is refused for every class with the unknown-table-type message.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is refused for every entity in the same way.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list is returned, created with capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
