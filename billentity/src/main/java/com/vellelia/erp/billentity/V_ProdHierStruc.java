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
 * V_ProdHierStruc(V_ProdHierStruc)<br>
 * 
 * @author 示例团队
 */
public class V_ProdHierStruc extends AbstractBillEntity {
    /**
     * Protected, so outside the package and subclasses instances come only from parseEntity or
     * parseDocument; no loader is offered for this form.
     */
    protected V_ProdHierStruc() {}

    /**
     * Source key checked in parseDocument. The other four constants are the field keys used by the
     * getters and by setUseCode.
     */
    public static final String V_ProdHierStruc = "V_ProdHierStruc";
    public static final String NodeLevel = "NodeLevel";
    public static final String ParentID = "ParentID";
    public static final String ProductHierarchyID = "ProductHierarchyID";
    public static final String UseCode = "UseCode";
    
    /**
     * Pulls the rich document out of the context and runs it through parseDocument, so the same
     * source check applies.
     */
    public static V_ProdHierStruc parseEntity(RichDocumentContext _context) throws Throwable {
        V_ProdHierStruc result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static V_ProdHierStruc parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected before any entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(V_ProdHierStruc)) {
            throw new RuntimeException("数据对象不是V_ProdHierStruc(V_ProdHierStruc)的数据对象,无法生成V_ProdHierStruc(V_ProdHierStruc)实体.");
        }
        V_ProdHierStruc result = new V_ProdHierStruc();
        result.document = doc;
        // Stores only the document reference, and all field access goes through it.
        return result;
    }
    
    public int getNodeLevel() throws Throwable {
        // NodeLevel comes back as primitive int, while ParentID and ProductHierarchyID are boxed
        // Long and may be null.
        return value_Int(NodeLevel);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public Long getProductHierarchyID() throws Throwable {
        return value_Long(ProductHierarchyID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public V_ProdHierStruc setUseCode(String value) throws Throwable {
        // Stores UseCode through the inherited setValue, under the same key getUseCode reads, and
        // returns this so setter calls can chain.
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities, so any table class requested throws, here without a
        // message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating or deleting a row throws for every argument, because there is no table type.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // No classes are added, so the table-class collection is empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
