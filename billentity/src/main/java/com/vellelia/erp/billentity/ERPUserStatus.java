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
 * ERPUserStatus(ERPUserStatus)<br>
 * 
 * @author 示例团队
 */
public class ERPUserStatus extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument or load rather than building an
     * entity with no document.
     */
    protected ERPUserStatus() {}

    /**
     * Bill key that parseDocument compares against the form's source key and that
     * ERPUserStatus_Loader passes to its superclass.
     */
    public static final String ERPUserStatus = "ERPUserStatus";
    public static final String Code = "Code";
    public static final String CodeText = "CodeText";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String StatusParaFileID = "StatusParaFileID";
    public static final String UseCode = "UseCode";
    
    public static ERPUserStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses any document whose form source key is not ERPUserStatus, so a wrapper is never
        // built over another bill's data.
        if (!IDLookup.getSourceKey(metaForm).equals(ERPUserStatus)) {
            throw new RuntimeException("数据对象不是ERPUserStatus(ERPUserStatus)的数据对象,无法生成ERPUserStatus(ERPUserStatus)实体.");
        }
        ERPUserStatus result = new ERPUserStatus();
        // Stores the given document on the new entity, and nothing else is set up here.
        result.document = doc;
        return result;
    }
    
    /**
     * Setters return this so fields can be set in one chained expression, e.g.
     * setCode(c).setName(n).setEnable(1).
     */
    public ERPUserStatus setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public String getCodeText() throws Throwable {
        return value_String(CodeText);
    }
    
    public ERPUserStatus setCodeText(String value) throws Throwable {
        setValue(CodeText, value);
        return this;
    }
    
    /**
     * Enable is written as an int and passed to setValue unchanged.
     */
    public ERPUserStatus setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public ERPUserStatus setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * StatusParaFileID takes a boxed Long, so null can be passed on to setValue.
     */
    public ERPUserStatus setStatusParaFileID(Long value) throws Throwable {
        setValue(StatusParaFileID, value);
        return this;
    }
    
    public ERPUserStatus setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * This bill declares no detail tables, so asking for the rows of any table class fails with a
     * RuntimeException that has no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * With no detail tables, no row of any class can be created here; deleteTableEntity below
     * fails the same way.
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
     * Reports zero detail table classes by returning the list from newSmallArrayList(0) with
     * nothing added.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static ERPUserStatus load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Shortcut that builds a loader for the context and fetches by primary key, leaving the
        // not-found case to the loader's load(Long).
        return new ERPUserStatus_Loader(context).load(primaryValue);
    }
    
}
