/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PP_RefRoutingSetInput(PP_RefRoutingSetInput)<br>
 * 
 * @author 示例团队
 */
public class PP_RefRoutingSetInput extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses parseDocument is
     * the way to obtain an instance.
     */
    protected PP_RefRoutingSetInput() {}

    /**
     * Form key that parseDocument compares with the source key of the document's meta form.
     */
    public static final String PP_RefRoutingSetInput = "PP_RefRoutingSetInput";
    /**
     * Header field keys, one for each getter below. The entity has no detail tables.
     */
    public static final String PlantID = "PlantID";
    public static final String RoutExplosionDate = "RoutExplosionDate";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingListType = "RoutingListType";
    public static final String RoutingPriorityID = "RoutingPriorityID";
    public static final String RoutingSelect = "RoutingSelect";
    public static final String TotalQuantity = "TotalQuantity";
    
    /**
     * Throws RuntimeException for a document of another form. On a match it wraps the document as
     * is.
     */
    public static PP_RefRoutingSetInput parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RefRoutingSetInput)) {
            throw new RuntimeException("数据对象不是PP_RefRoutingSetInput(PP_RefRoutingSetInput)的数据对象,无法生成PP_RefRoutingSetInput(PP_RefRoutingSetInput)实体.");
        }
        PP_RefRoutingSetInput result = new PP_RefRoutingSetInput();
        result.document = doc;
        return result;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The date field is returned as the Long that value_Long reads, not as a date object.
     */
    public Long getRoutExplosionDate() throws Throwable {
        return value_Long(RoutExplosionDate);
    }
    
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    public Long getRoutingPriorityID() throws Throwable {
        return value_Long(RoutingPriorityID);
    }
    
    /**
     * Read as an int, unlike the Long and String getters around it.
     */
    public int getRoutingSelect() throws Throwable {
        return value_Int(RoutingSelect);
    }
    
    /**
     * Read as a BigDecimal, so the quantity keeps its decimal scale.
     */
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding rows is never possible here; every call throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows is never possible here; every call throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty collection, so callers iterating the table classes do nothing for this
        // entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
