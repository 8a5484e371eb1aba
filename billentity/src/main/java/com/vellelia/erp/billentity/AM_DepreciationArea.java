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
 * AM_DepreciationArea(AM_DepreciationArea)<br>
 * 
 * @author 示例团队
 */
public class AM_DepreciationArea extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseEntity or parseDocument.
     */
    protected AM_DepreciationArea() {}

    /**
     * This is the form key that parseDocument compares with the form's source key.
     */
    public static final String AM_DepreciationArea = "AM_DepreciationArea";
    public static final String Code = "Code";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String Name = "Name";
    public static final String PostingInGLAccount = "PostingInGLAccount";
    
    /**
     * The rich document is taken from the context and checked and wrapped by parseDocument, so
     * this method throws in the same way.
     */
    public static AM_DepreciationArea parseEntity(RichDocumentContext _context) throws Throwable {
        AM_DepreciationArea result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A RuntimeException is thrown when the form's source key differs from AM_DepreciationArea.
     * Otherwise the document is wrapped as it is.
     */
    public static AM_DepreciationArea parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_DepreciationArea)) {
            throw new RuntimeException("数据对象不是AM_DepreciationArea(AM_DepreciationArea)的数据对象,无法生成AM_DepreciationArea(AM_DepreciationArea)实体.");
        }
        AM_DepreciationArea result = new AM_DepreciationArea();
        result.document = doc;
        return result;
    }
    
    /**
     * Code and Name are read as Strings, while DepreciationChartID is read as a Long.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getDepreciationChartID() throws Throwable {
        return value_Long(DepreciationChartID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * PostingInGLAccount is read as an int through value_Int, not as a boolean.
     */
    public int getPostingInGLAccount() throws Throwable {
        return value_Int(PostingInGLAccount);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, which matches tableEntities rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
