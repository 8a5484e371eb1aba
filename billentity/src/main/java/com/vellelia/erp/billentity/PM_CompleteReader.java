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
 * PM_CompleteReader(PM_CompleteReader)<br>
 * 
 * @author 示例团队
 */
public class PM_CompleteReader extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument creates the instance and attaches the document
     * after checking the form.
     */
    protected PM_CompleteReader() {}

    /**
     * Bill key matched against the form's source key in parseDocument.
     */
    public static final String PM_CompleteReader = "PM_CompleteReader";
    /**
     * Field key read by getCompleteReader.
     */
    public static final String CompleteReader = "CompleteReader";
    
    /**
     * Shortcut that pulls the rich document out of the context and delegates to parseDocument.
     */
    public static PM_CompleteReader parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CompleteReader result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CompleteReader parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal PM_CompleteReader. Any other bill's document raises a
        // RuntimeException here.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CompleteReader)) {
            throw new RuntimeException("数据对象不是PM_CompleteReader(PM_CompleteReader)的数据对象,无法生成PM_CompleteReader(PM_CompleteReader)实体.");
        }
        PM_CompleteReader result = new PM_CompleteReader();
        // The entity reads the caller's document directly rather than working on a loaded copy.
        result.document = doc;
        return result;
    }
    
    /**
     * Read as an int through value_Int. PM_CounterHistory writes a field with the same key as a
     * BigDecimal, so moving a value between the two bills changes its type.
     */
    public int getCompleteReader() throws Throwable {
        return value_Int(CompleteReader);
    }
    
    /**
     * No table entities belong to this bill. This method throws for every class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table entity is not supported and always throws.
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
     * An empty list, consistent with the table methods that always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
