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
 * PP_DelMaterialDataToMRP(PP_DelMaterialDataToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_DelMaterialDataToMRP extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseDocument, with the document attached.
     */
    protected PP_DelMaterialDataToMRP() {}

    /**
     * Form key checked in parseDocument. The other constants are header field keys, and this form
     * declares no detail table.
     */
    public static final String PP_DelMaterialDataToMRP = "PP_DelMaterialDataToMRP";
    public static final String CanDelMaterialNum = "CanDelMaterialNum";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String MaterialNum = "MaterialNum";
    public static final String WantDelMaterialNum = "WantDelMaterialNum";
    
    /**
     * Builds the entity from the context's current rich document.
     */
    public static PP_DelMaterialDataToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_DelMaterialDataToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is PP_DelMaterialDataToMRP. Otherwise
     * it wraps the document as is.
     */
    public static PP_DelMaterialDataToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_DelMaterialDataToMRP)) {
            throw new RuntimeException("数据对象不是PP_DelMaterialDataToMRP(PP_DelMaterialDataToMRP)的数据对象,无法生成PP_DelMaterialDataToMRP(PP_DelMaterialDataToMRP)实体.");
        }
        PP_DelMaterialDataToMRP result = new PP_DelMaterialDataToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the int field and returns this so setters can be chained.
     */
    public PP_DelMaterialDataToMRP setCanDelMaterialNum(int value) throws Throwable {
        setValue(CanDelMaterialNum, value);
        return this;
    }
    
    /**
     * Reads the plant key as a Long.
     */
    public Long getHead_PlantID() throws Throwable {
        return value_Long(Head_PlantID);
    }
    
    /**
     * Writes the int field and returns this for chaining.
     */
    public PP_DelMaterialDataToMRP setMaterialNum(int value) throws Throwable {
        setValue(MaterialNum, value);
        return this;
    }
    
    /**
     * Reads the int field that setWantDelMaterialNum writes.
     */
    public int getWantDelMaterialNum() throws Throwable {
        return value_Int(WantDelMaterialNum);
    }
    
    /**
     * Writes the int field and returns this for chaining.
     */
    public PP_DelMaterialDataToMRP setWantDelMaterialNum(int value) throws Throwable {
        setValue(WantDelMaterialNum, value);
        return this;
    }
    
    /**
     * No detail classes exist here, so every class argument throws a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * With no detail table, creating any row throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * With no detail table, deleting any row throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty collection, matching the three methods above that reject every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
