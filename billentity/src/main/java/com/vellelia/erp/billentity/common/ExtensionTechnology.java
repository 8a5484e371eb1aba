/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ExtensionTechnology(ExtensionTechnology)<br>
 * 
 * @author 示例团队
 */
public class ExtensionTechnology extends AbstractBillEntity {
    /**
     * Protected and empty; parseDocument creates instances and assigns document, which the other
     * methods read.
     */
    protected ExtensionTechnology() {}

    /**
     * Bill key: parseDocument checks the form's source key against it, and
     * EGS_ExtensionTechnology.metaTablePropItem_getBillKey returns it.
     */
    public static final String ExtensionTechnology = "ExtensionTechnology";
    public static final String Code = "Code";
    public static final String IsSystem = "IsSystem";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    /**
     * Cached head-table entity. It is null until initEGS_ExtensionTechnology runs, and stays null
     * while the table has no first row.
     */
    private EGS_ExtensionTechnology egs_extensionTechnology;
    
    /**
     * Lazy setup that returns at once when the entity is already cached. It reads the table from
     * document without a null check, so the document must contain it. Only when rst.first()
     * succeeds is row 0 wrapped, with this bill as parent; an empty table leaves the field null,
     * and the next call tries again.
     */
    private void initEGS_ExtensionTechnology() throws Throwable {
        if (egs_extensionTechnology != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_ExtensionTechnology.EGS_ExtensionTechnology);
        if (rst.first()) {
            egs_extensionTechnology = new EGS_ExtensionTechnology(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_ExtensionTechnology.EGS_ExtensionTechnology);
        }
    }
    
    public static ExtensionTechnology parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Uses IDLookup.getSourceKey on the document's form; any source key other than
        // ExtensionTechnology ends in a RuntimeException with a fixed message.
        if (!IDLookup.getSourceKey(metaForm).equals(ExtensionTechnology)) {
            throw new RuntimeException("数据对象不是ExtensionTechnology(ExtensionTechnology)的数据对象,无法生成ExtensionTechnology(ExtensionTechnology)实体.");
        }
        ExtensionTechnology result = new ExtensionTechnology();
        result.document = doc;
        return result;
    }
    
    /**
     * Triggers the lazy setup first; the result can be null when the head table has no row.
     */
    public EGS_ExtensionTechnology egs_extensionTechnology() throws Throwable {
        initEGS_ExtensionTechnology();
        return egs_extensionTechnology;
    }
    
    /**
     * Bill-level setters write through setValue with the header key and return this for chaining.
     */
    public ExtensionTechnology setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public ExtensionTechnology setIsSystem(int value) throws Throwable {
        setValue(IsSystem, value);
        return this;
    }
    
    public ExtensionTechnology setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public ExtensionTechnology setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EGS_ExtensionTechnology is served, as a one-element list whose element can be null
        // if the head table is empty; any other class leads to a RuntimeException with no message.
        if (tableEntityClass == EGS_ExtensionTechnology.class) {
            initEGS_ExtensionTechnology();
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_extensionTechnology);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table entity is ever created: asking for the head table throws one message, and any
        // other class throws a different one.
        if (tableEntityClass == EGS_ExtensionTechnology.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting always throws: one message for the head-table entity, another for any other
        // type.
        if (tableEntity instanceof EGS_ExtensionTechnology) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection lists a single class, EGS_ExtensionTechnology, the only table handled by
        // tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ExtensionTechnology.class);
        return result;
    }
    
    /**
     * Returns a new ExtensionTechnology_Loader bound to context.
     */
    public static ExtensionTechnology_Loader loader(RichDocumentContext context) throws Throwable {
        return new ExtensionTechnology_Loader(context);
    }
    
}
