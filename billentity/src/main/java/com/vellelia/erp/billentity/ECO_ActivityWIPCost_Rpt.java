/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActivityWIPCost_Rpt(ECO_ActivityWIPCost_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityWIPCost_Rpt extends AbstractTableEntity {
    public static final String ECO_ActivityWIPCost_Rpt = "ECO_ActivityWIPCost_Rpt";
    public static final String[] metaFormKeys = {"CO_ActivityWIPCost_Rpt"};
    public static final String[] dataObjectKeys = {};
    protected ECO_ActivityWIPCost_Rpt() {
        super();
    }
    
    public ECO_ActivityWIPCost_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ECO_ActivityWIPCost_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityWIPCost_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActivityWIPCost_Rpt.CO_ActivityWIPCost_Rpt;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualTime = "ActualTime";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsValid = "IsValid";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String OrderTimeCost = "OrderTimeCost";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ReversedWIPMoney = "ReversedWIPMoney";
    public static final String ReversedWIPQuantity = "ReversedWIPQuantity";
    public static final String TotalQuotaTime = "TotalQuotaTime";
    public static final String WIPDtlOID = "WIPDtlOID";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    public static final String WIPSOID = "WIPSOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualTime", ActualTime);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("OrderTimeCost", OrderTimeCost);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("ReversedWIPMoney", ReversedWIPMoney);
        key2ColumnNames.put("ReversedWIPQuantity", ReversedWIPQuantity);
        key2ColumnNames.put("TotalQuotaTime", TotalQuotaTime);
        key2ColumnNames.put("WIPDtlOID", WIPDtlOID);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
        key2ColumnNames.put("WIPSOID", WIPSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_ActivityWIPCost_Rpt setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setActualTime(BigDecimal value) throws Throwable {
        valueByColumnName(ActualTime, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_ActivityWIPCost_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ActivityWIPCost_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_ActivityWIPCost_Rpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setOrderTimeCost(BigDecimal value) throws Throwable {
        valueByColumnName(OrderTimeCost, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setReversedWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReversedWIPMoney, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setReversedWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReversedWIPQuantity, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setTotalQuotaTime(String value) throws Throwable {
        valueByColumnName(TotalQuotaTime, value);
        return this;
    }
    
    public Long getWIPDtlOID() throws Throwable {
        return value_Long(WIPDtlOID);
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPDtlOID(Long value) throws Throwable {
        valueByColumnName(WIPDtlOID, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    public Long getWIPSOID() throws Throwable {
        return value_Long(WIPSOID);
    }
    
    public ECO_ActivityWIPCost_Rpt setWIPSOID(Long value) throws Throwable {
        valueByColumnName(WIPSOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ECO_ActivityWIPCost_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActivityWIPCost_Rpt> clz, final Map<Long, ECO_ActivityWIPCost_Rpt> map) throws Throwable {
        List<ECO_ActivityWIPCost_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActivityWIPCost_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_ActivityWIPCost_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActivityWIPCost_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ActivityWIPCost_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
