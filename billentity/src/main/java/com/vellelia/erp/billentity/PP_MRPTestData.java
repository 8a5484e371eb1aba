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
 * PP_MRPTestData(PP_MRPTestData)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPTestData extends AbstractBillEntity {
    /**
     * Protected. parseDocument is the way to obtain an instance bound to a PP_MRPTestData document
     * from outside this package and its subclasses.
     */
    protected PP_MRPTestData() {}

    /**
     * Form key checked in parseDocument. The remaining constants are the field keys passed to
     * setValue.
     */
    public static final String PP_MRPTestData = "PP_MRPTestData";
    /**
     * Only setters exist for these keys, so this class writes the fields but never reads them
     * back.
     */
    public static final String BOMQuantity = "BOMQuantity";
    public static final String MRPCalculateDuration = "MRPCalculateDuration";
    public static final String MRPDate = "MRPDate";
    public static final String MaterialNum = "MaterialNum";
    public static final String MaterialQuantity = "MaterialQuantity";
    public static final String PlanOrderQuantity = "PlanOrderQuantity";
    public static final String PlanRequiementQuantity = "PlanRequiementQuantity";
    public static final String PlantID = "PlantID";
    
    public static PP_MRPTestData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected before an entity is created, so no setter can
        // run on it.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPTestData)) {
            throw new RuntimeException("数据对象不是PP_MRPTestData(PP_MRPTestData)的数据对象,无法生成PP_MRPTestData(PP_MRPTestData)实体.");
        }
        PP_MRPTestData result = new PP_MRPTestData();
        // Links the entity to doc by assigning the inherited field, since the constructor takes
        // nothing.
        result.document = doc;
        return result;
    }
    
    /**
     * A primitive int parameter, so null cannot be written this way; setValue receives the boxed
     * value.
     */
    public PP_MRPTestData setBOMQuantity(int value) throws Throwable {
        setValue(BOMQuantity, value);
        return this;
    }
    
    /**
     * Takes a Long, unlike the int counters, so null is accepted here. How null is stored is left
     * to setValue.
     */
    public PP_MRPTestData setMRPCalculateDuration(Long value) throws Throwable {
        setValue(MRPCalculateDuration, value);
        return this;
    }
    
    /**
     * MRPDate is passed as a Long, not a date type. Callers must use whatever Long value the form
     * expects, since nothing here converts or checks it.
     */
    public PP_MRPTestData setMRPDate(Long value) throws Throwable {
        setValue(MRPDate, value);
        return this;
    }
    
    /**
     * MaterialNum and MaterialQuantity are separate int keys. Each setter writes only its own, and
     * neither limits the other.
     */
    public PP_MRPTestData setMaterialNum(int value) throws Throwable {
        setValue(MaterialNum, value);
        return this;
    }
    
    public PP_MRPTestData setMaterialQuantity(int value) throws Throwable {
        setValue(MaterialQuantity, value);
        return this;
    }
    
    /**
     * Writes PlanOrderQuantity as an int. Values above Integer.MAX_VALUE cannot be passed without
     * overflow in the caller's own arithmetic.
     */
    public PP_MRPTestData setPlanOrderQuantity(int value) throws Throwable {
        setValue(PlanOrderQuantity, value);
        return this;
    }
    
    /**
     * The key keeps the spelling PlanRequiementQuantity exactly as its constant reads, and the
     * setter writes to that key.
     */
    public PP_MRPTestData setPlanRequiementQuantity(int value) throws Throwable {
        setValue(PlanRequiementQuantity, value);
        return this;
    }
    
    /**
     * Long parameter, so a null plant ID can be passed through, unlike the int setters.
     */
    public PP_MRPTestData setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No table classes are declared, so every request for rows throws a RuntimeException
        // without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row fails for every class with the message that the table type does not
        // exist.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting fails the same way for any argument, since it is never examined.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a new empty collection each call, matching the table methods above that reject
        // every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
