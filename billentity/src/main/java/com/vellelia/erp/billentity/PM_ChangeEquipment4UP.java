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
 * PM_ChangeEquipment4UP(PM_ChangeEquipment4UP)<br>
 * 
 * @author 示例团队
 */
public class PM_ChangeEquipment4UP extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected PM_ChangeEquipment4UP() {}

    /**
     * The first constant is the source key; the others are the field keys read by the getters.
     */
    public static final String PM_ChangeEquipment4UP = "PM_ChangeEquipment4UP";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionLocationID = "FunctionLocationID";
    public static final String FunctionLocationSOID = "FunctionLocationSOID";
    public static final String InstallOrDeleteDate = "InstallOrDeleteDate";
    public static final String InstallOrDeleteTime = "InstallOrDeleteTime";
    public static final String Position = "Position";
    
    /**
     * Convenience entry that takes the context's current RichDocument and runs it through
     * parseDocument, so a context holding a different form fails with the same RuntimeException.
     */
    public static PM_ChangeEquipment4UP parseEntity(RichDocumentContext _context) throws Throwable {
        PM_ChangeEquipment4UP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Checks that the document's MetaForm source key equals PM_ChangeEquipment4UP, throwing a
     * RuntimeException otherwise. On a match it stores the document in the inherited document
     * field and returns the wrapper; the class is read-only, since no setters are defined here.
     */
    public static PM_ChangeEquipment4UP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ChangeEquipment4UP)) {
            throw new RuntimeException("数据对象不是PM_ChangeEquipment4UP(PM_ChangeEquipment4UP)的数据对象,无法生成PM_ChangeEquipment4UP(PM_ChangeEquipment4UP)实体.");
        }
        PM_ChangeEquipment4UP result = new PM_ChangeEquipment4UP();
        result.document = doc;
        return result;
    }
    
    /**
     * The equipment and function location fields each have an ID and a SOID variant, all read as
     * Long through value_Long.
     */
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public Long getFunctionLocationID() throws Throwable {
        return value_Long(FunctionLocationID);
    }
    
    public Long getFunctionLocationSOID() throws Throwable {
        return value_Long(FunctionLocationSOID);
    }
    
    /**
     * The install or delete date is read as a Long, while the time below is read as a String.
     */
    public Long getInstallOrDeleteDate() throws Throwable {
        return value_Long(InstallOrDeleteDate);
    }
    
    public String getInstallOrDeleteTime() throws Throwable {
        return value_String(InstallOrDeleteTime);
    }
    
    /**
     * Reads Position as a String.
     */
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    /**
     * No table entities exist for this form, so any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding a table entity is refused for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity is refused for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list of capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
