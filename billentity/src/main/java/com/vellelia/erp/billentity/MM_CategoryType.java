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
 * MM_CategoryType(MM_CategoryType)<br>
 * 
 * @author 示例团队
 */
public class MM_CategoryType extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or from the loader methods at the bottom of the class.
     */
    protected MM_CategoryType() {}

    /**
     * This is the form key checked by parseDocument. Allow, ClassNode, Code and ID are the field
     * keys read and written below.
     */
    public static final String MM_CategoryType = "MM_CategoryType";
    public static final String Allow = "Allow";
    public static final String ClassNode = "ClassNode";
    public static final String Code = "Code";
    public static final String ID = "ID";
    
    /**
     * Attaches doc only when its form's source key is MM_CategoryType, and throws for any other
     * form.
     */
    public static MM_CategoryType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CategoryType)) {
            throw new RuntimeException("数据对象不是MM_CategoryType(MM_CategoryType)的数据对象,无法生成MM_CategoryType(MM_CategoryType)实体.");
        }
        MM_CategoryType result = new MM_CategoryType();
        result.document = doc;
        return result;
    }
    
    /**
     * Allow is read as an int, and setAllow below writes the same key.
     */
    public int getAllow() throws Throwable {
        return value_Int(Allow);
    }
    
    /**
     * Writes through setValue and returns this, so further setters can be chained.
     */
    public MM_CategoryType setAllow(int value) throws Throwable {
        setValue(Allow, value);
        return this;
    }
    
    /**
     * ClassNode is read as an int through value_Int.
     */
    public int getClassNode() throws Throwable {
        return value_Int(ClassNode);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The ID field is returned as a Long through value_Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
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
        // The collection is sized for zero elements, which matches the absence of detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader, so conditions such as Code can be added before load or loadNotNull.
     */
    public static MM_CategoryType_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_CategoryType_Loader(context);
    }
    
    /**
     * A one-step load by primary key that raises the not-found error instead of returning null.
     */
    public static MM_CategoryType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_CategoryType_Loader(context).load(primaryValue);
    }
    
}
