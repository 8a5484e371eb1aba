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
 * NewTransRequest(NewTransRequest)<br>
 * 
 * @author 示例团队
 */
public class NewTransRequest extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets document
     * right after construction.
     */
    protected NewTransRequest() {}

    /**
     * The form key that parseDocument requires; ObjClient, TRFunction and TRNotes are the field
     * keys the getters read.
     */
    public static final String NewTransRequest = "NewTransRequest";
    public static final String ObjClient = "ObjClient";
    public static final String TRFunction = "TRFunction";
    public static final String TRNotes = "TRNotes";
    
    /**
     * Wraps a document only when its form's source key equals "NewTransRequest"; a document of any
     * other form makes it throw RuntimeException. The entity keeps a reference to doc and does not
     * copy its data.
     */
    public static NewTransRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(NewTransRequest)) {
            throw new RuntimeException("数据对象不是NewTransRequest(NewTransRequest)的数据对象,无法生成NewTransRequest(NewTransRequest)实体.");
        }
        NewTransRequest result = new NewTransRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * Each of the three getters reads one field of the wrapped document as a string through
     * value_String.
     */
    public String getObjClient() throws Throwable {
        return value_String(ObjClient);
    }
    
    public String getTRFunction() throws Throwable {
        return value_String(TRFunction);
    }
    
    public String getTRNotes() throws Throwable {
        return value_String(TRNotes);
    }
    
    /**
     * No detail tables belong to this entity, so any table class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a detail row also throws, whatever the argument.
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
     * Always returns an empty list with zero capacity.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
