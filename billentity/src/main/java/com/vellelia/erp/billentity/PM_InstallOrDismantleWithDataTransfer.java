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
 * PM_InstallOrDismantleWithDataTransfer(PM_InstallOrDismantleWithDataTransfer)<br>
 * 
 * @author 示例团队
 */
public class PM_InstallOrDismantleWithDataTransfer extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, which attaches the
     * RichDocument that every accessor reads and writes.
     */
    protected PM_InstallOrDismantleWithDataTransfer() {}

    /**
     * The form key of this bill. parseDocument compares it with the document's source key.
     */
    public static final String PM_InstallOrDismantleWithDataTransfer = "PM_InstallOrDismantleWithDataTransfer";
    /**
     * Field keys handed to setValue and value_Long. Each one names the document field that the
     * accessor of the same name reads or writes.
     */
    public static final String Equipment = "Equipment";
    public static final String EquipmentDescription = "EquipmentDescription";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String SupEquipmentSOID = "SupEquipmentSOID";
    
    /**
     * Wraps an existing document without copying it. Any document whose form source key is not
     * PM_InstallOrDismantleWithDataTransfer is rejected with a RuntimeException before an entity
     * is built.
     */
    public static PM_InstallOrDismantleWithDataTransfer parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_InstallOrDismantleWithDataTransfer)) {
            throw new RuntimeException("数据对象不是PM_InstallOrDismantleWithDataTransfer(PM_InstallOrDismantleWithDataTransfer)的数据对象,无法生成PM_InstallOrDismantleWithDataTransfer(PM_InstallOrDismantleWithDataTransfer)实体.");
        }
        PM_InstallOrDismantleWithDataTransfer result = new PM_InstallOrDismantleWithDataTransfer();
        // The entity holds no field values of its own. Every getter and setter goes through this
        // document.
        result.document = doc;
        return result;
    }
    
    /**
     * Form metadata held in a static field, so all instances share it. The first call to metaForm
     * fills it.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        // Only the first call's context is used to fetch the form. Later calls return the cached
        // object whatever context they pass.
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PM_InstallOrDismantleWithDataTransfer");
        }
        return metaForm;
    }
    
    /**
     * Setters return this so that writes can be chained, for example
     * setEquipment(...).setEquipmentDescription(...).
     */
    public PM_InstallOrDismantleWithDataTransfer setEquipment(String value) throws Throwable {
        setValue(Equipment, value);
        return this;
    }
    
    public PM_InstallOrDismantleWithDataTransfer setEquipmentDescription(String value) throws Throwable {
        setValue(EquipmentDescription, value);
        return this;
    }
    
    /**
     * Reads the document field as a Long through value_Long. No value is cached in the entity.
     */
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    /**
     * The new value goes straight into the document, so a later getFunctionalLocationSOID sees it.
     */
    public PM_InstallOrDismantleWithDataTransfer setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public Long getSupEquipmentSOID() throws Throwable {
        return value_Long(SupEquipmentSOID);
    }
    
    public PM_InstallOrDismantleWithDataTransfer setSupEquipmentSOID(Long value) throws Throwable {
        setValue(SupEquipmentSOID, value);
        return this;
    }
    
    /**
     * This bill has no detail tables, so a request for any table entity class throws.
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
        // Returns a list sized 0, because this bill exposes no table entity classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
