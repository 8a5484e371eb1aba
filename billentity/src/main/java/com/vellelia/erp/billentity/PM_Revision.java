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
 * PM_Revision(PM_Revision)<br>
 * 
 * @author 示例团队
 */
public class PM_Revision extends AbstractBillEntity {
    protected PM_Revision() {}

    /**
     * Form key compared by parseDocument with the MetaForm source key.
     */
    public static final String PM_Revision = "PM_Revision";
    /**
     * Field keys: the two dates are read as Long values and the two times as String values.
     */
    public static final String RevisionEndDate = "RevisionEndDate";
    public static final String RevisionEndTime = "RevisionEndTime";
    public static final String RevisionStartDate = "RevisionStartDate";
    public static final String RevisionStartTime = "RevisionStartTime";
    
    /**
     * Wraps the document only if its form source key is PM_Revision; any other form raises a
     * RuntimeException.
     */
    public static PM_Revision parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Revision)) {
            throw new RuntimeException("数据对象不是PM_Revision(PM_Revision)的数据对象,无法生成PM_Revision(PM_Revision)实体.");
        }
        PM_Revision result = new PM_Revision();
        result.document = doc;
        return result;
    }
    
    /**
     * The end date comes back as a Long from value_Long, not as a date object, so callers must
     * convert it themselves.
     */
    public Long getRevisionEndDate() throws Throwable {
        return value_Long(RevisionEndDate);
    }
    
    /**
     * The end time comes back as text from value_String, separately from its date.
     */
    public String getRevisionEndTime() throws Throwable {
        return value_String(RevisionEndTime);
    }
    
    /**
     * The start date is a Long, read the same way as the end date.
     */
    public Long getRevisionStartDate() throws Throwable {
        return value_Long(RevisionStartDate);
    }
    
    public String getRevisionStartTime() throws Throwable {
        return value_String(RevisionStartTime);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No table entities belong to this form, so every call fails whatever class is passed.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding rows is unsupported for any class, and deleting is likewise refused below.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty collection, in line with tableEntities having no table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Looks up by key through a new PM_Revision_Loader on the given context, which passes the key
     * to its single-key load method.
     */
    public static PM_Revision load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_Revision_Loader(context).load(primaryValue);
    }
    
}
