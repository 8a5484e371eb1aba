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
 * PP_BOMUsage(PP_BOMUsage)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMUsage extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument once the form's source key matches.
     */
    protected PP_BOMUsage() {}

    /**
     * Source key that parseDocument and PP_BOMUsage_Loader both use.
     */
    public static final String PP_BOMUsage = "PP_BOMUsage";
    /**
     * Field keys, handed to the base class's value readers by getCode and getPlantMaintenance.
     */
    public static final String Code = "Code";
    public static final String PlantMaintenance = "PlantMaintenance";
    
    /**
     * Wraps an existing document without loading; a form with a different source key, e.g.
     * PP_BatchType, throws a RuntimeException.
     */
    public static PP_BOMUsage parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMUsage)) {
            throw new RuntimeException("数据对象不是PP_BOMUsage(PP_BOMUsage)的数据对象,无法生成PP_BOMUsage(PP_BOMUsage)实体.");
        }
        PP_BOMUsage result = new PP_BOMUsage();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read through value_Int, so the result is a primitive int.
     */
    public int getPlantMaintenance() throws Throwable {
        return value_Int(PlantMaintenance);
    }
    
    /**
     * This bill has no detail tables, so tableEntities, newTableEntity and deleteTableEntity all
     * throw for every argument.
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
        // An empty collection, in line with the bill having no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a fresh PP_BOMUsage_Loader.
     */
    public static PP_BOMUsage load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_BOMUsage_Loader(context).load(primaryValue);
    }
    
}
