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
 * QM_InspectionPoints(QM_InspectionPoints)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionPoints extends AbstractBillEntity {
    /**
     * Instances come from parseEntity, parseDocument or the static load helper.
     */
    protected QM_InspectionPoints() {}

    /**
     * Form key that parseDocument requires; any other source key is rejected.
     */
    public static final String QM_InspectionPoints = "QM_InspectionPoints";
    /**
     * FieldAct1 to FieldAct7 are string field keys, each read by the getFieldAct method of the
     * same number.
     */
    public static final String FieldAct1 = "FieldAct1";
    public static final String FieldAct2 = "FieldAct2";
    public static final String FieldAct3 = "FieldAct3";
    public static final String FieldAct4 = "FieldAct4";
    public static final String FieldAct5 = "FieldAct5";
    public static final String FieldAct6 = "FieldAct6";
    public static final String FieldAct7 = "FieldAct7";
    /**
     * Keyword1 to Keyword7 are string field keys, each read by the matching getKeyword method.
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
     * Field key read as a Long by getSelectedSetID.
     */
    public static final String SelectedSetID = "SelectedSetID";
    
    /**
     * Takes the rich document from the context and runs the same form check as parseDocument.
     */
    public static QM_InspectionPoints parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InspectionPoints result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static QM_InspectionPoints parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Case-sensitive match; a document from another form throws before any entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionPoints)) {
            throw new RuntimeException("数据对象不是QM_InspectionPoints(QM_InspectionPoints)的数据对象,无法生成QM_InspectionPoints(QM_InspectionPoints)实体.");
        }
        QM_InspectionPoints result = new QM_InspectionPoints();
        // The attached document is what the value getters read through value_String and
        // value_Long.
        result.document = doc;
        return result;
    }
    
    /**
     * Each getFieldAct reads only its own key; the seven getters never share or combine values.
     */
    public String getFieldAct1() throws Throwable {
        return value_String(FieldAct1);
    }
    
    public String getFieldAct2() throws Throwable {
        return value_String(FieldAct2);
    }
    
    public String getFieldAct3() throws Throwable {
        return value_String(FieldAct3);
    }
    
    public String getFieldAct4() throws Throwable {
        return value_String(FieldAct4);
    }
    
    public String getFieldAct5() throws Throwable {
        return value_String(FieldAct5);
    }
    
    public String getFieldAct6() throws Throwable {
        return value_String(FieldAct6);
    }
    
    public String getFieldAct7() throws Throwable {
        return value_String(FieldAct7);
    }
    
    /**
     * Each getKeyword reads only its own key, with no fallback to another keyword.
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
     * Plant ID as a boxed Long from value_Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Selected set ID as a boxed Long.
     */
    public Long getSelectedSetID() throws Throwable {
        return value_Long(SelectedSetID);
    }
    
    /**
     * There are no detail tables here: every class passed in throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows always fails, because no table type exists.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting always fails, whatever row is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty collection, built fresh on each call, since the form has no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static QM_InspectionPoints load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Primary-key lookup through QM_InspectionPoints_Loader; a missing entity is handled
        // there.
        return new QM_InspectionPoints_Loader(context).load(primaryValue);
    }
    
}
