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
 * PM_CreateMeasuringPoint(PM_CreateMeasuringPoint)<br>
 * 
 * @author 示例团队
 */
public class PM_CreateMeasuringPoint extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers build instances through parseDocument and
     * its form check.
     */
    protected PM_CreateMeasuringPoint() {}

    /**
     * Form key checked in parseDocument; the five constants that follow are header field keys,
     * each used by one getter.
     */
    public static final String PM_CreateMeasuringPoint = "PM_CreateMeasuringPoint";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String IsCounter = "IsCounter";
    public static final String MeasurePointObject = "MeasurePointObject";
    public static final String MeasuringPointCategoryID = "MeasuringPointCategoryID";
    
    /**
     * Delegates to parseDocument with the context's rich document; a document of another form
     * makes this throw as well.
     */
    public static PM_CreateMeasuringPoint parseEntity(RichDocumentContext _context) throws Throwable {
        PM_CreateMeasuringPoint result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_CreateMeasuringPoint parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A source key other than PM_CreateMeasuringPoint aborts with a RuntimeException before
        // any entity exists, so the getters only run against this form's document.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_CreateMeasuringPoint)) {
            throw new RuntimeException("数据对象不是PM_CreateMeasuringPoint(PM_CreateMeasuringPoint)的数据对象,无法生成PM_CreateMeasuringPoint(PM_CreateMeasuringPoint)实体.");
        }
        // Only the document reference is stored; values are fetched from it each time a getter
        // runs, never cached here.
        PM_CreateMeasuringPoint result = new PM_CreateMeasuringPoint();
        result.document = doc;
        return result;
    }
    
    /**
     * Equipment, functional location and measuring point category are Long IDs; MeasurePointObject
     * is read as String.
     */
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    /**
     * IsCounter is read as an int rather than a boolean, so callers compare it with a number
     * instead of testing it directly.
     */
    public int getIsCounter() throws Throwable {
        return value_Int(IsCounter);
    }
    
    public String getMeasurePointObject() throws Throwable {
        return value_String(MeasurePointObject);
    }
    
    public Long getMeasuringPointCategoryID() throws Throwable {
        return value_Long(MeasuringPointCategoryID);
    }
    
    /**
     * No detail table exists on this entity, so every call throws a RuntimeException without a
     * message, whatever class is given.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Row creation is not supported for any table type and throws with a message saying the table
     * type does not exist.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion is refused the same way for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list of capacity 0, matching the absence of table entities above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
