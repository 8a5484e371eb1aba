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
 * PS_ListItem(PS_ListItem)<br>
 * 
 * @author 示例团队
 */
public class PS_ListItem extends AbstractBillEntity {
    /**
     * The constructor is not public, so callers get instances through parseDocument, which binds
     * the document before any setter runs.
     */
    protected PS_ListItem() {}

    /**
     * parseDocument checks this form key, and PS_ListItem_Loader passes it to its base class to
     * choose which bill to query.
     */
    public static final String PS_ListItem = "PS_ListItem";
    /**
     * PS_ListItem_Loader.Code uses this field key as a query condition. This entity has no
     * accessor for it.
     */
    public static final String Code = "Code";
    public static final String NodeType = "NodeType";
    
    /**
     * Wraps doc by reference. It throws a RuntimeException when the metadata source key of the
     * document's form is not PS_ListItem.
     */
    public static PS_ListItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ListItem)) {
            throw new RuntimeException("数据对象不是PS_ListItem(PS_ListItem)的数据对象,无法生成PS_ListItem(PS_ListItem)实体.");
        }
        PS_ListItem result = new PS_ListItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes through setValue into the wrapped document and returns this, so calls chain; for
     * example, item.setNodeType(1) returns item itself.
     */
    public PS_ListItem setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Every table override here either throws or reports no classes, because this form has no
        // table entities.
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call returns a fresh loader bound to context, so conditions added on one loader never
     * carry over to the next.
     */
    public static PS_ListItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_ListItem_Loader(context);
    }
    
}
