/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_ProductCostCollector(PP_ProductCostCollector)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductCostCollector extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseDocument, which also attaches the document that
     * every getter and setter reads through.
     */
    protected PP_ProductCostCollector() {}

    /**
     * Form key compared with the document's source key in parseDocument and given to the loader;
     * the string constants that follow are the field keys passed to value_Long, value_String,
     * value_BigDecimal and setValue, so changing one changes which field is read or written.
     */
    public static final String PP_ProductCostCollector = "PP_ProductCostCollector";
    public static final String ActualCostingVariantID = "ActualCostingVariantID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostingLotSize = "CostingLotSize";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String MaterialID = "MaterialID";
    public static final String PCCTypeID = "PCCTypeID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlantID = "PlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SystemStatus = "SystemStatus";
    /**
     * Lazily built wrapper around the first row of the EPP_ProductCostCollector table; it stays
     * null for as long as that table has no first row.
     */
    private EPP_ProductCostCollector epp_productCostCollector;
    
    private void initEPP_ProductCostCollector() throws Throwable {
        // Once the wrapper exists it is reused, so repeated calls do not rebuild it from the
        // table.
        if (epp_productCostCollector != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_ProductCostCollector.EPP_ProductCostCollector);
        // When first() finds no row the field is left null; epp_productCostCollector() then
        // returns null, and the next call tries the table again.
        if (rst.first()) {
            // The wrapper receives the OID read from the row that first() moved to, and row index
            // 0.
            epp_productCostCollector = new EPP_ProductCostCollector(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_ProductCostCollector.EPP_ProductCostCollector);
        }
    }
    
    public static PP_ProductCostCollector parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are rejected before an entity exists, so the getters below
        // never read another form's fields.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductCostCollector)) {
            throw new RuntimeException("数据对象不是PP_ProductCostCollector(PP_ProductCostCollector)的数据对象,无法生成PP_ProductCostCollector(PP_ProductCostCollector)实体.");
        }
        PP_ProductCostCollector result = new PP_ProductCostCollector();
        result.document = doc;
        return result;
    }
    
    /**
     * Builds the header wrapper on first use and returns it; the result can be null when the
     * header table is empty.
     */
    public EPP_ProductCostCollector epp_productCostCollector() throws Throwable {
        initEPP_ProductCostCollector();
        return epp_productCostCollector;
    }
    
    public ECO_CostingVariant getActualCostingVariant() throws Throwable {
        // An ID of 0 means no reference, so getInstance() is returned and nothing is loaded; any
        // other ID, for example 15, leads to ECO_CostingVariant.load(context, 15) on the
        // document's context. getPCCType, getPlanCostingVariant, getPlant and getProductionVersion
        // use the same 0 test.
        if (value_Long(ActualCostingVariantID) == 0L) {
            return ECO_CostingVariant.getInstance();
        } else {
            return ECO_CostingVariant.load(this.document.getContext(), value_Long(ActualCostingVariantID));
        }
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public BigDecimal getCostingLotSize() throws Throwable {
        return value_BigDecimal(CostingLotSize);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_PCCType getPCCType() throws Throwable {
        if (value_Long(PCCTypeID) == 0L) {
            return ECO_PCCType.getInstance();
        } else {
            return ECO_PCCType.load(this.document.getContext(), value_Long(PCCTypeID));
        }
    }
    
    public ECO_CostingVariant getPlanCostingVariant() throws Throwable {
        if (value_Long(PlanCostingVariantID) == 0L) {
            return ECO_CostingVariant.getInstance();
        } else {
            return ECO_CostingVariant.load(this.document.getContext(), value_Long(PlanCostingVariantID));
        }
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID) == 0L) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load(this.document.getContext(), value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_ProductionVersion getProductionVersion() throws Throwable {
        if (value_Long(ProductionVersionID) == 0L) {
            return EPP_ProductionVersion.getInstance();
        } else {
            return EPP_ProductionVersion.load(this.document.getContext(), value_Long(ProductionVersionID));
        }
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public String getSystemStatus() throws Throwable {
        return value_String(SystemStatus);
    }
    
    /**
     * Writes the field through setValue and returns this, so setter calls can be chained.
     */
    public PP_ProductCostCollector setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header class yields a new one-element list that wraps the cached wrapper; that
        // element is null when the header table has no row.
        if (tableEntityClass == EPP_ProductCostCollector.class) {
            initEPP_ProductCostCollector();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_productCostCollector);
            return result;
        }
        // Any class other than the header type gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header row can be neither added here nor deleted below; a class not owned by this
        // entity gets a different message.
        if (tableEntityClass == EPP_ProductCostCollector.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ProductCostCollector) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the only table class this entity exposes, matching the one branch in the three
        // methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ProductCostCollector.class);
        return result;
    }
    
    /**
     * Shortcut that creates a loader on the given context and looks up by key, so a key with no
     * match ends in throwBillEntityNotNullError rather than a quiet null.
     */
    public static PP_ProductCostCollector load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ProductCostCollector_Loader(context).load(primaryValue);
    }
    
}
