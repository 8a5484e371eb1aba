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
 * PA_RecordType(PA_RecordType)<br>
 * 
 * @author 示例团队
 */
public class PA_RecordType extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument rather than from outside callers.
     */
    protected PA_RecordType() {}

    /**
     * Source key that parseDocument compares against the form's key; Code and ID are field keys
     * passed to the value accessors.
     */
    public static final String PA_RecordType = "PA_RecordType";
    public static final String Code = "Code";
    public static final String ID = "ID";
    
    /**
     * Wraps a RichDocument as this entity. It first checks that IDLookup.getSourceKey of the
     * document's MetaForm equals the PA_RecordType key and throws a RuntimeException on any other
     * form. On a match it stores the document reference in the inherited document field.
     */
    public static PA_RecordType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_RecordType)) {
            throw new RuntimeException("数据对象不是PA_RecordType(PA_RecordType)的数据对象,无法生成PA_RecordType(PA_RecordType)实体.");
        }
        PA_RecordType result = new PA_RecordType();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the ID field as a Long through the inherited value_Long accessor.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * This entity has no table entities, so any class passed here ends in a RuntimeException.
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
        // Empty list with capacity 0, matching the fact that every table method above throws.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a fresh loader bound to the given context; a new loader has no conditions, so
     * load(Long) can be used on it directly.
     */
    public static PA_RecordType_Loader loader(RichDocumentContext context) throws Throwable {
        return new PA_RecordType_Loader(context);
    }
    
}
