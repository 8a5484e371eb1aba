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
 * PP_Version(PP_Version)<br>
 * 
 * @author 示例团队
 */
public class PP_Version extends AbstractBillEntity {
    /**
     * parseDocument is the only place in this class that builds an instance, and it attaches the
     * document before returning it.
     */
    protected PP_Version() {}

    /**
     * Form key checked by parseDocument against the document's source key.
     */
    public static final String PP_Version = "PP_Version";
    /**
     * Field keys below are passed to setValue or value_Long by the matching accessors.
     */
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String ID = "ID";
    public static final String Name = "Name";
    
    /**
     * Wraps the document by reference after checking that its form's source key is PP_Version. A
     * document of any other form raises a RuntimeException naming the expected form.
     */
    public static PP_Version parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Version)) {
            throw new RuntimeException("数据对象不是PP_Version(PP_Version)的数据对象,无法生成PP_Version(PP_Version)实体.");
        }
        PP_Version result = new PP_Version();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter returns this, so calls can chain, for example setCode("V1").setName("Ver
     * 1").setEnable(1).
     */
    public PP_Version setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Enable is written as an int through the base class's setValue.
     */
    public PP_Version setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    /**
     * Reads the ID field as a Long through value_Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public PP_Version setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * This bill has no tables, so asking for the rows of any class throws a RuntimeException with
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * There is no table to add a row to, so every call throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion always throws for the same reason: this bill has no tables.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty collection with capacity hint 0, which fits the other table methods
     * throwing for every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
