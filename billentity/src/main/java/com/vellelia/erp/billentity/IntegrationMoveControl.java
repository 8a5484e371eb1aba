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
 * IntegrationMoveControl(IntegrationMoveControl)<br>
 * 
 * @author 示例团队
 */
public class IntegrationMoveControl extends AbstractBillEntity {
    protected IntegrationMoveControl() {}

    /**
     * parseDocument checks this bill key. ID and TableKey are header field keys, and only TableKey
     * has an accessor here.
     */
    public static final String IntegrationMoveControl = "IntegrationMoveControl";
    public static final String ID = "ID";
    public static final String TableKey = "TableKey";
    
    /**
     * Accepts the document only when its form's source key equals IntegrationMoveControl and
     * throws a RuntimeException otherwise. The entity keeps the document object itself.
     */
    public static IntegrationMoveControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(IntegrationMoveControl)) {
            throw new RuntimeException("数据对象不是IntegrationMoveControl(IntegrationMoveControl)的数据对象,无法生成IntegrationMoveControl(IntegrationMoveControl)实体.");
        }
        IntegrationMoveControl result = new IntegrationMoveControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the TableKey header field as a String through value_String.
     */
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    /**
     * No detail tables exist: lookup, creation and deletion throw, and the class list is empty.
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader on each call, so conditions set on one loader do not carry over to the
     * next.
     */
    public static IntegrationMoveControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new IntegrationMoveControl_Loader(context);
    }
    
    /**
     * Loads by primary key through a fresh loader made for the given context.
     */
    public static IntegrationMoveControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new IntegrationMoveControl_Loader(context).load(primaryValue);
    }
    
}
