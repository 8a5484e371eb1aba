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
 * QM_InspectionPoint(QM_InspectionPoint)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionPoint extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or from the static load helper.
     */
    protected QM_InspectionPoint() {}

    /**
     * Form key that parseDocument requires and that the loader is tied to.
     */
    public static final String QM_InspectionPoint = "QM_InspectionPoint";
    /**
     * Key for the accepted value, read as a Long by getAcceptSelectSetDtlOID.
     */
    public static final String AcceptSelectSetDtlOID = "AcceptSelectSetDtlOID";
    /**
     * Keyword1 to Keyword7 are string field keys, each read by the getter of the same number.
     */
    public static final String Keyword1 = "Keyword1";
    public static final String Keyword2 = "Keyword2";
    public static final String Keyword3 = "Keyword3";
    public static final String Keyword4 = "Keyword4";
    public static final String Keyword5 = "Keyword5";
    public static final String Keyword6 = "Keyword6";
    public static final String Keyword7 = "Keyword7";
    /**
     * Field key read as a Long by getPlantID.
     */
    public static final String PlantID = "PlantID";
    /**
     * Key for the rejected value, read as a Long by getRejectSelectSetDtlOID.
     */
    public static final String RejectSelectSetDtlOID = "RejectSelectSetDtlOID";
    /**
     * Field key read as a Long by getSelectedSetSOID.
     */
    public static final String SelectedSetSOID = "SelectedSetSOID";
    
    public static QM_InspectionPoint parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Exact match on the form's source key; any other form throws before an entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionPoint)) {
            throw new RuntimeException("数据对象不是QM_InspectionPoint(QM_InspectionPoint)的数据对象,无法生成QM_InspectionPoint(QM_InspectionPoint)实体.");
        }
        QM_InspectionPoint result = new QM_InspectionPoint();
        result.document = doc;
        return result;
    }
    
    /**
     * Boxed Long from value_Long for the accepted field.
     */
    public Long getAcceptSelectSetDtlOID() throws Throwable {
        return value_Long(AcceptSelectSetDtlOID);
    }
    
    /**
     * Each getKeyword method reads its own key; none falls back to another keyword.
     */
    public String getKeyword1() throws Throwable {
        return value_String(Keyword1);
    }
    
    public String getKeyword2() throws Throwable {
        return value_String(Keyword2);
    }
    
    public String getKeyword3() throws Throwable {
        return value_String(Keyword3);
    }
    
    public String getKeyword4() throws Throwable {
        return value_String(Keyword4);
    }
    
    public String getKeyword5() throws Throwable {
        return value_String(Keyword5);
    }
    
    public String getKeyword6() throws Throwable {
        return value_String(Keyword6);
    }
    
    public String getKeyword7() throws Throwable {
        return value_String(Keyword7);
    }
    
    /**
     * Plant ID as a boxed Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getRejectSelectSetDtlOID() throws Throwable {
        return value_Long(RejectSelectSetDtlOID);
    }
    
    public Long getSelectedSetSOID() throws Throwable {
        return value_Long(SelectedSetSOID);
    }
    
    /**
     * This form has no detail tables, so every class passed in ends in a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows always fails, because there is no table type to create.
     */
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
        // Empty collection, matching the absence of detail tables; a new one on each call.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Shortcut for a primary-key lookup; a missing entity goes to the loader's error path.
     */
    public static QM_InspectionPoint load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_InspectionPoint_Loader(context).load(primaryValue);
    }
    
}
