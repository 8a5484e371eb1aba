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
 * SD_ScheduleLineCategories(SD_ScheduleLineCategories)<br>
 * 
 * @author 示例团队
 */
public class SD_ScheduleLineCategories extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or from load.
     */
    protected SD_ScheduleLineCategories() {}

    /**
     * Form key checked by parseDocument and passed to the loader.
     */
    public static final String SD_ScheduleLineCategories = "SD_ScheduleLineCategories";
    /**
     * Field keys read by the getters below; the first two are read as int, the rest as Long IDs.
     */
    public static final String Availability = "Availability";
    public static final String ItemIsRelevant4Delivery = "ItemIsRelevant4Delivery";
    public static final String MoveType1StepID = "MoveType1StepID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String TransportMoveTypeID = "TransportMoveTypeID";
    
    /**
     * Builds the entity around an already open document and throws a RuntimeException when the
     * source key of the document's form is not SD_ScheduleLineCategories.
     */
    public static SD_ScheduleLineCategories parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ScheduleLineCategories)) {
            throw new RuntimeException("数据对象不是SD_ScheduleLineCategories(SD_ScheduleLineCategories)的数据对象,无法生成SD_ScheduleLineCategories(SD_ScheduleLineCategories)实体.");
        }
        SD_ScheduleLineCategories result = new SD_ScheduleLineCategories();
        // The entity keeps no values itself; each getter reads the current value from this
        // document.
        result.document = doc;
        return result;
    }
    
    /**
     * Returned as a primitive int through value_Int; what each number means is defined by the
     * form, not here.
     */
    public int getAvailability() throws Throwable {
        return value_Int(Availability);
    }
    
    public int getItemIsRelevant4Delivery() throws Throwable {
        return value_Int(ItemIsRelevant4Delivery);
    }
    
    /**
     * ID fields come back as Long through value_Long.
     */
    public Long getMoveType1StepID() throws Throwable {
        return value_Long(MoveType1StepID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getTransportMoveTypeID() throws Throwable {
        return value_Long(TransportMoveTypeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table types, so this and the two table methods below throw for any
        // class or row passed in.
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
        // Empty collection with capacity 0, matching the absence of table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Short form of a keyed load: builds a loader with no conditions, so the key check there
     * passes, and a missing record throws rather than returning null.
     */
    public static SD_ScheduleLineCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_ScheduleLineCategories_Loader(context).load(primaryValue);
    }
    
}
