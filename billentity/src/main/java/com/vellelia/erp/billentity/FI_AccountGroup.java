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
 * FI_AccountGroup(FI_AccountGroup)<br>
 * 
 * @author 示例团队
 */
public class FI_AccountGroup extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or load, not from direct construction outside the package.
     */
    protected FI_AccountGroup() {}

    public static final String FI_AccountGroup = "FI_AccountGroup";
    /**
     * Field keys passed to value_String by the getters below.
     */
    public static final String CodeRangeFrom = "CodeRangeFrom";
    public static final String CodeRangeTo = "CodeRangeTo";
    
    /**
     * Accepts only a document whose form source key is exactly FI_AccountGroup, and binds it
     * without reading any values.
     */
    public static FI_AccountGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AccountGroup)) {
            throw new RuntimeException("数据对象不是FI_AccountGroup(FI_AccountGroup)的数据对象,无法生成FI_AccountGroup(FI_AccountGroup)实体.");
        }
        FI_AccountGroup result = new FI_AccountGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the CodeRangeFrom value through the inherited value_String.
     */
    public String getCodeRangeFrom() throws Throwable {
        return value_String(CodeRangeFrom);
    }
    
    public String getCodeRangeTo() throws Throwable {
        return value_String(CodeRangeTo);
    }
    
    /**
     * Always throws, for any class, because this entity has no detail tables, as the empty list
     * from allTableEntitieClasss confirms.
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
        // Size zero matches the absence of row types here.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a FI_AccountGroup_Loader for the given context and returns whatever its load produces
     * for the primary key value.
     */
    public static FI_AccountGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_AccountGroup_Loader(context).load(primaryValue);
    }
    
}
