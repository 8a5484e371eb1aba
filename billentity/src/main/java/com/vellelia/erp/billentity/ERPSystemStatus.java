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
 * ERPSystemStatus(ERPSystemStatus)<br>
 * 
 * @author 示例团队
 */
public class ERPSystemStatus extends AbstractBillEntity {
    /**
     * Protected so instances come from parseDocument, which sets the document before returning.
     */
    protected ERPSystemStatus() {}

    public static final String ERPSystemStatus = "ERPSystemStatus";
    public static final String Code = "Code";
    public static final String CodeText = "CodeText";
    public static final String IsShowInStatusLine = "IsShowInStatusLine";
    public static final String Name = "Name";
    
    /**
     * Checks that the document's form has the ERPSystemStatus source key and then wraps the
     * document; the field getters read their values through that document.
     */
    public static ERPSystemStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form with any other source key is rejected with a RuntimeException before any entity
        // is created.
        if (!IDLookup.getSourceKey(metaForm).equals(ERPSystemStatus)) {
            throw new RuntimeException("数据对象不是ERPSystemStatus(ERPSystemStatus)的数据对象,无法生成ERPSystemStatus(ERPSystemStatus)实体.");
        }
        ERPSystemStatus result = new ERPSystemStatus();
        result.document = doc;
        return result;
    }
    
    public String getCodeText() throws Throwable {
        return value_String(CodeText);
    }
    
    /**
     * Read as an int through value_Int rather than as a boolean.
     */
    public int getIsShowInStatusLine() throws Throwable {
        return value_Int(IsShowInStatusLine);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * This bill declares no table entities, so asking for any class throws, and so do
     * newTableEntity and deleteTableEntity below.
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
     * Returns a list from EntityUtil.newSmallArrayList(0) and adds no classes to it, matching the
     * throwing table methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static ERPSystemStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new ERPSystemStatus_Loader(context);
    }
    
    /**
     * Shortcut that builds a new ERPSystemStatus_Loader and passes primaryValue to its load
     * method, so lookup and not-found handling come from that loader.
     */
    public static ERPSystemStatus load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ERPSystemStatus_Loader(context).load(primaryValue);
    }
    
}
