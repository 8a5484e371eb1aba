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
 * MaterialSingleAlter(MaterialSingleAlter)<br>
 * 
 * @author 示例团队
 */
public class MaterialSingleAlter extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only through
     * parseDocument, which binds the document.
     */
    protected MaterialSingleAlter() {}

    /**
     * Form key that parseDocument checks against the form's source key before wrapping.
     */
    public static final String MaterialSingleAlter = "MaterialSingleAlter";
    /**
     * Header field keys passed to value_Long by the getters below; each must equal the form's
     * field key exactly.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String FIAndCOID = "FIAndCOID";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String PlantOID = "PlantOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ValuationAreaOID = "ValuationAreaOID";
    /**
     * The key is lower-case "saleOID" and must stay that way for getsaleOID to find the field.
     */
    public static final String saleOID = "saleOID";
    
    /**
     * Refuses, with a RuntimeException, any document whose form source key is not
     * "MaterialSingleAlter"; otherwise it returns an entity that reads that same document.
     */
    public static MaterialSingleAlter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialSingleAlter)) {
            throw new RuntimeException("数据对象不是MaterialSingleAlter(MaterialSingleAlter)的数据对象,无法生成MaterialSingleAlter(MaterialSingleAlter)实体.");
        }
        MaterialSingleAlter result = new MaterialSingleAlter();
        result.document = doc;
        return result;
    }
    
    /**
     * Like the other getters, this reads the field's current value from the document on every
     * call; nothing is cached.
     */
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getFIAndCOID() throws Throwable {
        return value_Long(FIAndCOID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPlantOID() throws Throwable {
        return value_Long(PlantOID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getValuationAreaOID() throws Throwable {
        return value_Long(ValuationAreaOID);
    }
    
    /**
     * The getter keeps the lower-case name of its key.
     */
    public Long getsaleOID() throws Throwable {
        return value_Long(saleOID);
    }
    
    /**
     * The form has no tables, so every class is refused here; allTableEntitieClasss returns an
     * empty collection to match.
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
        // Capacity 0: this bill has no table entity classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
