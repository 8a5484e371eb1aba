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
 * ECS_ExpenseBillLayout(ECS_ExpenseBillLayout)<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseBillLayout extends AbstractBillEntity {
    /**
     * The only creator shown is parseDocument, which sets document right after calling this
     * constructor.
     */
    protected ECS_ExpenseBillLayout() {}

    public static final String ECS_ExpenseBillLayout = "ECS_ExpenseBillLayout";
    public static final String Code = "Code";
    public static final String DataType = "DataType";
    public static final String DictItemKey = "DictItemKey";
    public static final String IsActive = "IsActive";
    public static final String Name = "Name";
    
    /**
     * Wraps the document only when its form's source key equals ECS_ExpenseBillLayout; any other
     * document throws RuntimeException before an entity is made.
     */
    public static ECS_ExpenseBillLayout parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_ExpenseBillLayout)) {
            throw new RuntimeException("数据对象不是ECS_ExpenseBillLayout(ECS_ExpenseBillLayout)的数据对象,无法生成ECS_ExpenseBillLayout(ECS_ExpenseBillLayout)实体.");
        }
        ECS_ExpenseBillLayout result = new ECS_ExpenseBillLayout();
        result.document = doc;
        return result;
    }
    
    /**
     * Header getters read by field key through value_String or value_Int; DataType and IsActive
     * come back as int.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getDataType() throws Throwable {
        return value_Int(DataType);
    }
    
    public String getDictItemKey() throws Throwable {
        return value_String(DictItemKey);
    }
    
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    /**
     * IsActive is the only field with a setter here; it writes through setValue and returns this
     * so calls can chain.
     */
    public ECS_ExpenseBillLayout setIsActive(int value) throws Throwable {
        setValue(IsActive, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * No detail tables exist for this bill, so this lookup, the creator and the deleter below all
     * throw RuntimeException.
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
        // Returns an empty list of capacity 0, since the bill has no detail table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
