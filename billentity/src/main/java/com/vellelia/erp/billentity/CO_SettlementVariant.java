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
 * CO_SettlementVariant(CO_SettlementVariant)<br>
 * 
 * @author 示例团队
 */
public class CO_SettlementVariant extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from the static load
     * below.
     */
    protected CO_SettlementVariant() {}

    /**
     * Form key, checked in parseDocument and passed on by CO_SettlementVariant_Loader.
     */
    public static final String CO_SettlementVariant = "CO_SettlementVariant";
    /**
     * Column keys for the value_* getters. Most ID-named fields here are read as String.
     * ControllingAreaID, OrderGroupID, OrderIDFrom and OrderIDTo are read as Long instead.
     */
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String IsClsd = "IsClsd";
    public static final String IsCrtd = "IsCrtd";
    public static final String IsRel = "IsRel";
    public static final String IsTeco = "IsTeco";
    public static final String OrderGroupID = "OrderGroupID";
    public static final String OrderIDFrom = "OrderIDFrom";
    public static final String OrderIDTo = "OrderIDTo";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PM_MaintenanceActivityTypesID = "PM_MaintenanceActivityTypesID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ResponsiblePersonID = "ResponsiblePersonID";
    public static final String WBSElementID = "WBSElementID";
    
    /**
     * Wraps the document only if its form's source key equals CO_SettlementVariant, and otherwise
     * throws a RuntimeException. Field values are not copied; each getter reads from the document
     * when called.
     */
    public static CO_SettlementVariant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SettlementVariant)) {
            throw new RuntimeException("数据对象不是CO_SettlementVariant(CO_SettlementVariant)的数据对象,无法生成CO_SettlementVariant(CO_SettlementVariant)实体.");
        }
        CO_SettlementVariant result = new CO_SettlementVariant();
        result.document = doc;
        return result;
    }
    
    /**
     * Although named as an ID, BusinessAreaID is read through value_String, as are the other
     * String-typed ID fields.
     */
    public String getBusinessAreaID() throws Throwable {
        return value_String(BusinessAreaID);
    }
    
    public String getCompanyCodeID() throws Throwable {
        return value_String(CompanyCodeID);
    }
    
    /**
     * One of the few IDs here read as a Long through value_Long.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public String getCostCenterID() throws Throwable {
        return value_String(CostCenterID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getFunctionAreaID() throws Throwable {
        return value_String(FunctionAreaID);
    }
    
    /**
     * The four status flags IsClsd, IsCrtd, IsRel and IsTeco are each read as an int.
     */
    public int getIsClsd() throws Throwable {
        return value_Int(IsClsd);
    }
    
    public int getIsCrtd() throws Throwable {
        return value_Int(IsCrtd);
    }
    
    public int getIsRel() throws Throwable {
        return value_Int(IsRel);
    }
    
    public int getIsTeco() throws Throwable {
        return value_Int(IsTeco);
    }
    
    public Long getOrderGroupID() throws Throwable {
        return value_Long(OrderGroupID);
    }
    
    /**
     * OrderIDFrom and OrderIDTo are separate Long fields, each with its own getter.
     */
    public Long getOrderIDFrom() throws Throwable {
        return value_Long(OrderIDFrom);
    }
    
    public Long getOrderIDTo() throws Throwable {
        return value_Long(OrderIDTo);
    }
    
    public String getOrderTypeID() throws Throwable {
        return value_String(OrderTypeID);
    }
    
    public String getPM_MaintenanceActivityTypesID() throws Throwable {
        return value_String(PM_MaintenanceActivityTypesID);
    }
    
    public String getPlantID() throws Throwable {
        return value_String(PlantID);
    }
    
    public String getProfitCenterID() throws Throwable {
        return value_String(ProfitCenterID);
    }
    
    public String getResponsiblePersonID() throws Throwable {
        return value_String(ResponsiblePersonID);
    }
    
    public String getWBSElementID() throws Throwable {
        return value_String(WBSElementID);
    }
    
    /**
     * This entity has no detail tables, so every table-level call throws a RuntimeException. Only
     * tableEntities throws it without a message.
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
    
    /**
     * Returns an empty collection, matching the table methods above, which accept no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Loads by primary key through a new CO_SettlementVariant_Loader. That loader's checks decide
     * what happens when no record matches.
     */
    public static CO_SettlementVariant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_SettlementVariant_Loader(context).load(primaryValue);
    }
    
}
