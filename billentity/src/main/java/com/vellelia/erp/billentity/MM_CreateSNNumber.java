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
 * MM_CreateSNNumber(MM_CreateSNNumber)<br>
 * 
 * @author 示例团队
 */
public class MM_CreateSNNumber extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument after its form key check.
     */
    protected MM_CreateSNNumber() {}

    /**
     * Form key checked by parseDocument; the constants after it are header field keys.
     */
    public static final String MM_CreateSNNumber = "MM_CreateSNNumber";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String MaterialID = "MaterialID";
    public static final String SNNumber = "SNNumber";
    
    /**
     * Takes the rich document out of the context and delegates to parseDocument.
     */
    public static MM_CreateSNNumber parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CreateSNNumber result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_CreateSNNumber parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form fails here with a RuntimeException, before any entity is
        // built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CreateSNNumber)) {
            throw new RuntimeException("数据对象不是MM_CreateSNNumber(MM_CreateSNNumber)的数据对象,无法生成MM_CreateSNNumber(MM_CreateSNNumber)实体.");
        }
        MM_CreateSNNumber result = new MM_CreateSNNumber();
        // Binds the inherited document field that the getters read from.
        result.document = doc;
        return result;
    }
    
    public Long getEquipmentCategoryID() throws Throwable {
        return value_Long(EquipmentCategoryID);
    }
    
    /**
     * Read as a Long through value_Long, like EquipmentCategoryID above.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Read as a String, while MM_CreateSNNumberList reads its number fields as ints.
     */
    public String getSNNumber() throws Throwable {
        return value_String(SNNumber);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any table request throws.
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
        // An empty list created with capacity zero, since this bill declares no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
