/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * PM_CompleteDate(PM_CompleteDate)<br>
 * 
 * @author 示例团队
 */
public class PM_CompleteDate extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances are obtained through parseDocument, which also binds
     * the document that every getter reads from.
     */
    protected PM_CompleteDate() {}

    /**
     * Bill key. parseDocument compares the form's source key against this string.
     */
    public static final String PM_CompleteDate = "PM_CompleteDate";
    /**
     * Field keys passed to value_Long and value_Timestamp when a getter reads the bound document.
     */
    public static final String CompleteDate = "CompleteDate";
    public static final String CompleteTime = "CompleteTime";
    
    /**
     * Takes the rich document from the context and applies the same source-key check as
     * parseDocument.
     */
    public static PM_CompleteDate parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CompleteDate result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CompleteDate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not PM_CompleteDate is rejected with a
        // RuntimeException. The getters therefore never read another bill's fields.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CompleteDate)) {
            throw new RuntimeException("数据对象不是PM_CompleteDate(PM_CompleteDate)的数据对象,无法生成PM_CompleteDate(PM_CompleteDate)实体.");
        }
        PM_CompleteDate result = new PM_CompleteDate();
        // Binds the document. Without this step the getters would have nothing to read.
        result.document = doc;
        return result;
    }
    
    /**
     * The date comes back as a Long, not as a date type. A time is available separately from
     * getCompleteTime.
     */
    public Long getCompleteDate() throws Throwable {
        return value_Long(CompleteDate);
    }
    
    public Timestamp getCompleteTime() throws Throwable {
        return value_Timestamp(CompleteTime);
    }
    
    /**
     * This bill has no table entities, so tableEntities throws for any class passed in.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a table entity fails with the same unknown-table-type message.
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
     * Returns an empty list, which matches the table methods above that always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
