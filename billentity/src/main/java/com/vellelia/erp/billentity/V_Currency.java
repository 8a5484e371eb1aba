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
 * V_Currency(V_Currency)<br>
 * 
 * @author 示例团队
 */
public class V_Currency extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which sets the document after the source-key check.
     */
    protected V_Currency() {}

    /**
     * Source key checked by parseDocument and passed by V_Currency_Loader to its base class.
     */
    public static final String V_Currency = "V_Currency";
    /**
     * Field keys read through value_String by getCode and getName.
     */
    public static final String Code = "Code";
    public static final String Name = "Name";
    
    public static V_Currency parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Forms with any other source key cause a RuntimeException, so a V_Currency is only ever
        // built on a matching document.
        if (!IDLookup.getSourceKey(metaForm).equals(V_Currency)) {
            throw new RuntimeException("数据对象不是V_Currency(V_Currency)的数据对象,无法生成V_Currency(V_Currency)实体.");
        }
        V_Currency result = new V_Currency();
        // Only the document reference is kept, and fields are read when the getters run.
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space; for example, Code "EUR" and Name "Euro" give "EUR Euro".
     * Java concatenation prints a null part as the text null.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // V_Currency has no table entities, so this throws a RuntimeException with no message. The
        // next two methods throw with a message meaning nonexistent table type.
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
        // Always an empty list of capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader on the given context, so callers can chain conditions such as Code
     * before loading.
     */
    public static V_Currency_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_Currency_Loader(context);
    }
    
    /**
     * Convenience key lookup through a new loader's load(Long). A missing key goes to
     * throwBillEntityNotNullError.
     */
    public static V_Currency load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_Currency_Loader(context).load(primaryValue);
    }
    
}
