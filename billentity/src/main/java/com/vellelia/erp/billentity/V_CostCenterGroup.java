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
 * V_CostCenterGroup(V_CostCenterGroup)<br>
 * 
 * @author 示例团队
 */
public class V_CostCenterGroup extends AbstractBillEntity {
    /**
     * Protected; instances come only from parseDocument.
     */
    protected V_CostCenterGroup() {}

    /**
     * Form key checked by parseDocument; the other constants are the field keys the setters write.
     */
    public static final String V_CostCenterGroup = "V_CostCenterGroup";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String Enable = "Enable";
    public static final String IsRoot = "IsRoot";
    public static final String IsStandardHierarchy = "IsStandardHierarchy";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps the document only when its source key equals V_CostCenterGroup; any other form throws
     * a RuntimeException.
     */
    public static V_CostCenterGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_CostCenterGroup)) {
            throw new RuntimeException("数据对象不是V_CostCenterGroup(V_CostCenterGroup)的数据对象,无法生成V_CostCenterGroup(V_CostCenterGroup)实体.");
        }
        V_CostCenterGroup result = new V_CostCenterGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this, so calls can be
     * chained, as in setCode(...).setName(...).
     */
    public V_CostCenterGroup setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public V_CostCenterGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public V_CostCenterGroup setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    /**
     * Enable, IsRoot, IsStandardHierarchy and NodeType take primitive int values, so unlike the
     * Long and String setters they cannot be set to null.
     */
    public V_CostCenterGroup setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public V_CostCenterGroup setIsRoot(int value) throws Throwable {
        setValue(IsRoot, value);
        return this;
    }
    
    public V_CostCenterGroup setIsStandardHierarchy(int value) throws Throwable {
        setValue(IsStandardHierarchy, value);
        return this;
    }
    
    public V_CostCenterGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public V_CostCenterGroup setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public V_CostCenterGroup setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table entities, so listing, adding and deleting throw for any
        // argument.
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
        // Returns an empty collection, matching the table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
