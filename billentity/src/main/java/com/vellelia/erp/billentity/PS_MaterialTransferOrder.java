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
 * PS_MaterialTransferOrder(PS_MaterialTransferOrder)<br>
 * 
 * @author 示例团队
 */
public class PS_MaterialTransferOrder extends AbstractBillEntity {
    /**
     * Kept protected; parseDocument creates instances here and attaches the document that the
     * getters depend on.
     */
    protected PS_MaterialTransferOrder() {}

    /**
     * Source key of the form this entity wraps; parseDocument compares the document's form against
     * it.
     */
    public static final String PS_MaterialTransferOrder = "PS_MaterialTransferOrder";
    /**
     * Each constant below is a field key whose text equals its own name and is what the inherited
     * value readers receive.
     */
    public static final String BOMTransferProfileID = "BOMTransferProfileID";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FromNetworkID = "FromNetworkID";
    public static final String FromWBSElementID = "FromWBSElementID";
    /**
     * IsTestRun is read through value_Int, so it comes back as a primitive int and not as a
     * nullable Long like the ID keys.
     */
    public static final String IsTestRun = "IsTestRun";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkFromCode = "NetworkFromCode";
    public static final String NetworkToCode = "NetworkToCode";
    public static final String OptionalBOM = "OptionalBOM";
    public static final String PS_ProcurementIndicatorID = "PS_ProcurementIndicatorID";
    public static final String PlantID = "PlantID";
    public static final String ProjectID = "ProjectID";
    public static final String ToNetworkID = "ToNetworkID";
    public static final String ToWBSElementID = "ToWBSElementID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSFromCode = "WBSFromCode";
    public static final String WBSToCode = "WBSToCode";
    
    public static PS_MaterialTransferOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document built from any other form, such as one whose source key is
        // PS_Milestone, before an entity is wrapped around it.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_MaterialTransferOrder)) {
            throw new RuntimeException("数据对象不是PS_MaterialTransferOrder(PS_MaterialTransferOrder)的数据对象,无法生成PS_MaterialTransferOrder(PS_MaterialTransferOrder)实体.");
        }
        PS_MaterialTransferOrder result = new PS_MaterialTransferOrder();
        // The document is the only state set here, so every getter below relies on this
        // assignment.
        result.document = doc;
        return result;
    }
    
    /**
     * Only getters follow; this class declares no setter for any key.
     */
    public Long getBOMTransferProfileID() throws Throwable {
        return value_Long(BOMTransferProfileID);
    }
    
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getFromNetworkID() throws Throwable {
        return value_Long(FromNetworkID);
    }
    
    public Long getFromWBSElementID() throws Throwable {
        return value_Long(FromWBSElementID);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * The network and WBS code fields come back as Strings through value_String, alongside the
     * numeric network and WBS element IDs.
     */
    public String getNetworkFromCode() throws Throwable {
        return value_String(NetworkFromCode);
    }
    
    public String getNetworkToCode() throws Throwable {
        return value_String(NetworkToCode);
    }
    
    public Long getOptionalBOM() throws Throwable {
        return value_Long(OptionalBOM);
    }
    
    public Long getPS_ProcurementIndicatorID() throws Throwable {
        return value_Long(PS_ProcurementIndicatorID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getToNetworkID() throws Throwable {
        return value_Long(ToNetworkID);
    }
    
    public Long getToWBSElementID() throws Throwable {
        return value_Long(ToWBSElementID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public String getWBSFromCode() throws Throwable {
        return value_String(WBSFromCode);
    }
    
    public String getWBSToCode() throws Throwable {
        return value_String(WBSToCode);
    }
    
    /**
     * This form has no table entities, so a table request throws whatever class is passed.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a detail row is refused for every type, since no table belongs to this entity.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is likewise refused for any entity passed in.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports an empty set of table classes, which matches the methods above that accept none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
