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
 * ProfitCenterGroup(ProfitCenterGroup)<br>
 * 
 * @author 示例团队
 */
public class ProfitCenterGroup extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which checks the form.
     */
    protected ProfitCenterGroup() {}

    /**
     * Form key checked in parseDocument; the keys after it name the header fields that the setters
     * write.
     */
    public static final String ProfitCenterGroup = "ProfitCenterGroup";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String UseCode = "UseCode";
    
    public static ProfitCenterGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose meta form resolves to another key is rejected with a RuntimeException
        // rather than wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(ProfitCenterGroup)) {
            throw new RuntimeException("数据对象不是ProfitCenterGroup(ProfitCenterGroup)的数据对象,无法生成ProfitCenterGroup(ProfitCenterGroup)实体.");
        }
        ProfitCenterGroup result = new ProfitCenterGroup();
        // Holds the document by reference, so each setter writes straight into it.
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter stores one value through setValue and returns this. For example,
     * setCode("A").setName("B") writes both fields in one chain.
     */
    public ProfitCenterGroup setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public ProfitCenterGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public ProfitCenterGroup setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    /**
     * Enable and NodeType are taken as plain ints, so they cannot be cleared to null through these
     * setters.
     */
    public ProfitCenterGroup setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public ProfitCenterGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public ProfitCenterGroup setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public ProfitCenterGroup setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so asking for any table class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting detail rows always throws the "table type does not exist" message,
     * whatever the argument.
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
     * The empty collection matches the table methods above, which accept no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
