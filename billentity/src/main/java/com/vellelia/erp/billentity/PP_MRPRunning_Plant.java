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
 * PP_MRPRunning_Plant(PP_MRPRunning_Plant)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPRunning_Plant extends AbstractBillEntity {
    /**
     * Protected, so callers outside this package and its subclasses obtain the entity from
     * parseDocument, bound to a document.
     */
    protected PP_MRPRunning_Plant() {}

    /**
     * Form key compared against the document's form source key in parseDocument.
     */
    public static final String PP_MRPRunning_Plant = "PP_MRPRunning_Plant";
    /**
     * Field keys written by the setters below. This class defines no getters, so it only writes
     * these fields.
     */
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String ProcessingCode = "ProcessingCode";
    public static final String TCode = "TCode";
    
    public static PP_MRPRunning_Plant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form is rejected with a RuntimeException, so the setters never write these
        // keys into a foreign document.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPRunning_Plant)) {
            throw new RuntimeException("数据对象不是PP_MRPRunning_Plant(PP_MRPRunning_Plant)的数据对象,无法生成PP_MRPRunning_Plant(PP_MRPRunning_Plant)实体.");
        }
        PP_MRPRunning_Plant result = new PP_MRPRunning_Plant();
        // Assigns the inherited document field directly; that assignment is the whole link between
        // entity and data.
        result.document = doc;
        return result;
    }
    
    /**
     * A Long parameter, so null can be passed; setValue decides how a null is stored.
     */
    public PP_MRPRunning_Plant setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public PP_MRPRunning_Plant setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter can never write null. A caller holding an Integer must
     * unbox it first, and a null Integer would throw NullPointerException.
     */
    public PP_MRPRunning_Plant setProcessingCode(int value) throws Throwable {
        setValue(ProcessingCode, value);
        return this;
    }
    
    /**
     * Writes TCode as a String and returns this, so it chains with the other setters.
     */
    public PP_MRPRunning_Plant setTCode(String value) throws Throwable {
        setValue(TCode, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No table classes are declared (see allTableEntitieClasss), so asking for rows always
        // throws.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Every request to create a row is rejected with the message that the table type does not
        // exist.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A new empty collection on each call, in line with the table methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
