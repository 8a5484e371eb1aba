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
 * FI_PostingKey(FI_PostingKey)<br>
 * 
 * @author 示例团队
 */
public class FI_PostingKey extends AbstractBillEntity {
    /**
     * Protected constructor: instances come from parseDocument or from the loader.
     */
    protected FI_PostingKey() {}

    /**
     * Form key that parseDocument checks and that FI_PostingKey_Loader passes to its superclass.
     */
    public static final String FI_PostingKey = "FI_PostingKey";
    public static final String Code = "Code";
    /**
     * ID and SOID are read as Long through value_Long, and Code as String.
     */
    public static final String ID = "ID";
    public static final String SOID = "SOID";
    
    public static FI_PostingKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form throws a RuntimeException naming FI_PostingKey. On success
        // the entity only holds the document reference.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PostingKey)) {
            throw new RuntimeException("数据对象不是FI_PostingKey(FI_PostingKey)的数据对象,无法生成FI_PostingKey(FI_PostingKey)实体.");
        }
        FI_PostingKey result = new FI_PostingKey();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * The entity has no detail tables, so this method and the create and delete methods below
     * throw for every argument.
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
     * No table classes are added to the returned list.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Fresh loader for lookups by condition, such as the Code filter, or for loadByCode.
     */
    public static FI_PostingKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_PostingKey_Loader(context);
    }
    
    /**
     * Primary-key shortcut on a new loader; this code adds no conditions before load(Long) checks
     * for them.
     */
    public static FI_PostingKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_PostingKey_Loader(context).load(primaryValue);
    }
    
}
