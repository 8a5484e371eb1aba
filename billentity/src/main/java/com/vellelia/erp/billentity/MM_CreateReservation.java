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
 * MM_CreateReservation(MM_CreateReservation)<br>
 * 
 * @author 示例团队
 */
public class MM_CreateReservation extends AbstractBillEntity {
    /**
     * Protected; parseDocument builds the instance only after matching the form key.
     */
    protected MM_CreateReservation() {}

    /**
     * Form key checked by parseDocument; the constants after it are header field keys whose
     * strings equal their names.
     */
    public static final String MM_CreateReservation = "MM_CreateReservation";
    public static final String BaseDate = "BaseDate";
    public static final String BusinessType = "BusinessType";
    public static final String IsCalculateCalendar = "IsCalculateCalendar";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String PlantID = "PlantID";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String TCode = "TCode";
    
    /**
     * Takes the rich document out of the context and delegates to parseDocument for the key check.
     */
    public static MM_CreateReservation parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CreateReservation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_CreateReservation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not MM_CreateReservation fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CreateReservation)) {
            throw new RuntimeException("数据对象不是MM_CreateReservation(MM_CreateReservation)的数据对象,无法生成MM_CreateReservation(MM_CreateReservation)实体.");
        }
        MM_CreateReservation result = new MM_CreateReservation();
        // Binds the inherited document field that every getter reads from.
        result.document = doc;
        return result;
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getBaseDate() throws Throwable {
        return value_Long(BaseDate);
    }
    
    /**
     * Read as a String here, while MM_CreateDocument reads a key with the same name as an int.
     */
    public String getBusinessType() throws Throwable {
        return value_String(BusinessType);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getIsCalculateCalendar() throws Throwable {
        return value_Int(IsCalculateCalendar);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * This ID and ReservationSOID below are separate keys, each read as a Long.
     */
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    /**
     * Read as a String under the key TCode, unlike the Long TCodeID fields in the other bills.
     */
    public String getTCode() throws Throwable {
        return value_String(TCode);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so every table request throws.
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
        // An empty list created with capacity zero, since no table classes are declared.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
