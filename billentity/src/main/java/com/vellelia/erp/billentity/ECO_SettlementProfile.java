/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SettlementProfile(ECO_SettlementProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettlementProfile extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext by load and assigned as tableKey by the constructor.
     */
    public static final String ECO_SettlementProfile = "ECO_SettlementProfile";
    /**
     * No-arg constructor leaves all state to the base class.
     */
    protected ECO_SettlementProfile() {
        super();
    }
    
    /**
     * The only constructor taking data; it sets tableKey but never a parent bill entity.
     */
    public ECO_SettlementProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettlementProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants; the map lookup is exact and case-sensitive, so callers must pass keys
     * spelled exactly as these constants are.
     */
    public static final String AllocationStructrueID = "AllocationStructrueID";
    public static final String Code = "Code";
    public static final String CostCenter = "CostCenter";
    public static final String FixedAsset = "FixedAsset";
    public static final String GLAccount = "GLAccount";
    public static final String IsSettleAmount = "IsSettleAmount";
    public static final String IsSettleEquNumber = "IsSettleEquNumber";
    public static final String IsSettlePercent = "IsSettlePercent";
    public static final String IsValidation = "IsValidation";
    public static final String Material = "Material";
    public static final String Network = "Network";
    public static final String OID = "OID";
    public static final String OrderItem = "OrderItem";
    public static final String OrderObject = "OrderObject";
    public static final String ProfitSegMent = "ProfitSegMent";
    public static final String SaleOrder = "SaleOrder";
    public static final String VoucherTypeID = "VoucherTypeID";
    public static final String WBSEle = "WBSEle";
    public static final String WBSElement = "WBSElement";
    /**
     * Static map shared by all instances, mapping each of the keys above to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllocationStructrueID", AllocationStructrueID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CostCenter", CostCenter);
        key2ColumnNames.put("FixedAsset", FixedAsset);
        key2ColumnNames.put("GLAccount", GLAccount);
        key2ColumnNames.put("IsSettleAmount", IsSettleAmount);
        key2ColumnNames.put("IsSettleEquNumber", IsSettleEquNumber);
        key2ColumnNames.put("IsSettlePercent", IsSettlePercent);
        key2ColumnNames.put("IsValidation", IsValidation);
        key2ColumnNames.put("Material", Material);
        key2ColumnNames.put("Network", Network);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderItem", OrderItem);
        key2ColumnNames.put("OrderObject", OrderObject);
        key2ColumnNames.put("ProfitSegMent", ProfitSegMent);
        key2ColumnNames.put("SaleOrder", SaleOrder);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
        key2ColumnNames.put("WBSEle", WBSEle);
        key2ColumnNames.put("WBSElement", WBSElement);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Only getters exist for this table, so the entity is read-only through this class.
     */
    public Long getAllocationStructrueID() throws Throwable {
        return value_Long(AllocationStructrueID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CostCenter and the flag-like columns after it are read as int through value_Int, unlike ID
     * columns such as VoucherTypeID, which are read as Long.
     */
    public int getCostCenter() throws Throwable {
        return value_Int(CostCenter);
    }
    
    public int getFixedAsset() throws Throwable {
        return value_Int(FixedAsset);
    }
    
    public int getGLAccount() throws Throwable {
        return value_Int(GLAccount);
    }
    
    public int getIsSettleAmount() throws Throwable {
        return value_Int(IsSettleAmount);
    }
    
    public int getIsSettleEquNumber() throws Throwable {
        return value_Int(IsSettleEquNumber);
    }
    
    public int getIsSettlePercent() throws Throwable {
        return value_Int(IsSettlePercent);
    }
    
    public int getIsValidation() throws Throwable {
        return value_Int(IsValidation);
    }
    
    public int getMaterial() throws Throwable {
        return value_Int(Material);
    }
    
    /**
     * Network is read as Long even though neighbouring columns such as Material and OrderItem are
     * int.
     */
    public Long getNetwork() throws Throwable {
        return value_Long(Network);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOrderItem() throws Throwable {
        return value_Int(OrderItem);
    }
    
    public int getOrderObject() throws Throwable {
        return value_Int(OrderObject);
    }
    
    public int getProfitSegMent() throws Throwable {
        return value_Int(ProfitSegMent);
    }
    
    public int getSaleOrder() throws Throwable {
        return value_Int(SaleOrder);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * WBSEle and WBSElement are separate columns of different types: WBSEle is read as int,
     * WBSElement as Long.
     */
    public int getWBSEle() throws Throwable {
        return value_Int(WBSEle);
    }
    
    public Long getWBSElement() throws Throwable {
        return value_Long(WBSElement);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches by primary value and passes a null or zero-row result, with primaryValue, to
     * throwTableEntityNotNullError; the entity then wraps row 0 and takes primaryValue as its oid
     * instead of reading the OID column.
     */
    public static ECO_SettlementProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_SettlementProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_SettlementProfile.class, primaryValue);
        }
        return new ECO_SettlementProfile(context, data, primaryValue, 0);
    }

}
