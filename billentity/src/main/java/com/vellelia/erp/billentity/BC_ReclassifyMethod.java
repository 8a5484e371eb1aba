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
 * BC_ReclassifyMethod(BC_ReclassifyMethod)<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyMethod extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument or load, which attach a document
     * first; every accessor below reads and writes through that document.
     */
    protected BC_ReclassifyMethod() {}

    /**
     * Form key that parseDocument compares with the document's source key and that the loader
     * receives as its form.
     */
    public static final String BC_ReclassifyMethod = "BC_ReclassifyMethod";
    /**
     * Field keys handed to setValue and the value_ readers; each names a header field of the
     * document.
     */
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String TaskTypeID = "TaskTypeID";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps an existing document and keeps only the reference, so later setters change that same
     * document. A document whose form source key differs, for example one built for
     * BC_ReclassifyMethodRule, is refused with a RuntimeException before any entity is created.
     */
    public static BC_ReclassifyMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ReclassifyMethod)) {
            throw new RuntimeException("数据对象不是BC_ReclassifyMethod(BC_ReclassifyMethod)的数据对象,无法生成BC_ReclassifyMethod(BC_ReclassifyMethod)实体.");
        }
        BC_ReclassifyMethod result = new BC_ReclassifyMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter returns this, so calls chain, e.g. setCode(c).setName(n).setUseCode(u) writes
     * three fields of one header.
     */
    public BC_ReclassifyMethod setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_ReclassifyMethod setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable is stored and passed as a plain int.
     */
    public BC_ReclassifyMethod setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_ReclassifyMethod setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * Ids are read as Long through value_Long, texts as String through value_String.
     */
    public Long getTaskTypeID() throws Throwable {
        return value_Long(TaskTypeID);
    }
    
    public BC_ReclassifyMethod setTaskTypeID(Long value) throws Throwable {
        setValue(TaskTypeID, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_ReclassifyMethod setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * The form has no detail tables, so a request for any table class throws at once, with no
     * message.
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
        // An empty list with capacity zero tells generic callers that there are no detail tables
        // to walk.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Shortcut that builds a loader on the context and does a keyed load, so a missing key ends in
     * the loader's not-found error rather than a null result.
     */
    public static BC_ReclassifyMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ReclassifyMethod_Loader(context).load(primaryValue);
    }
    
}
