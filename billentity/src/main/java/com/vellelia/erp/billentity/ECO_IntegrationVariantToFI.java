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
 * ECO_IntegrationVariantToFI(ECO_IntegrationVariantToFI)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IntegrationVariantToFI extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the constructor and passed to the static load when it
     * fetches a row by primary key.
     */
    public static final String ECO_IntegrationVariantToFI = "ECO_IntegrationVariantToFI";
    /**
     * Runs only the base class's no-argument constructor, with no data attached.
     */
    protected ECO_IntegrationVariantToFI() {
        super();
    }
    
    /**
     * The only data-bearing constructor; no bill entity is set, so these rows stand alone.
     */
    public ECO_IntegrationVariantToFI(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IntegrationVariantToFI;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: no owning bill is named for this table.
        return null;
    }
    
    public static final String ActStartDate = "ActStartDate";
    public static final String EnhanceClass = "EnhanceClass";
    public static final String IsActiveAccDetermination = "IsActiveAccDetermination";
    public static final String IsActiveIntegration = "IsActiveIntegration";
    public static final String IsAllItem = "IsAllItem";
    public static final String IsCrossBusinessArea = "IsCrossBusinessArea";
    public static final String IsCrossCompanyCode = "IsCrossCompanyCode";
    public static final String IsCrossCostCenter = "IsCrossCostCenter";
    public static final String IsCrossFunctionalArea = "IsCrossFunctionalArea";
    public static final String IsCrossProfitCenter = "IsCrossProfitCenter";
    public static final String IsCrossSegment = "IsCrossSegment";
    public static final String IsUserDefine = "IsUserDefine";
    public static final String OID = "OID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Fourteen keys, each mapped to an identical column name; getColumnNameByKey answers only for
     * these.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActStartDate", ActStartDate);
        key2ColumnNames.put("EnhanceClass", EnhanceClass);
        key2ColumnNames.put("IsActiveAccDetermination", IsActiveAccDetermination);
        key2ColumnNames.put("IsActiveIntegration", IsActiveIntegration);
        key2ColumnNames.put("IsAllItem", IsAllItem);
        key2ColumnNames.put("IsCrossBusinessArea", IsCrossBusinessArea);
        key2ColumnNames.put("IsCrossCompanyCode", IsCrossCompanyCode);
        key2ColumnNames.put("IsCrossCostCenter", IsCrossCostCenter);
        key2ColumnNames.put("IsCrossFunctionalArea", IsCrossFunctionalArea);
        key2ColumnNames.put("IsCrossProfitCenter", IsCrossProfitCenter);
        key2ColumnNames.put("IsCrossSegment", IsCrossSegment);
        key2ColumnNames.put("IsUserDefine", IsUserDefine);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActStartDate() throws Throwable {
        // ActStartDate is read as a Long through value_Long, not as a date type.
        return value_Long(ActStartDate);
    }
    
    public String getEnhanceClass() throws Throwable {
        // EnhanceClass is read as a String through value_String.
        return value_String(EnhanceClass);
    }
    
    public int getIsActiveAccDetermination() throws Throwable {
        // The Is* flags are read as int through value_Int, so callers compare numbers rather than
        // booleans.
        return value_Int(IsActiveAccDetermination);
    }
    
    public int getIsActiveIntegration() throws Throwable {
        // IsActiveIntegration, like the other flags, comes back as an int column value.
        return value_Int(IsActiveIntegration);
    }
    
    public int getIsAllItem() throws Throwable {
        // IsAllItem is read through value_Int in the same way as the other flags.
        return value_Int(IsAllItem);
    }
    
    public int getIsCrossBusinessArea() throws Throwable {
        // The IsCross* getters read one int column each through value_Int.
        return value_Int(IsCrossBusinessArea);
    }
    
    public int getIsCrossCompanyCode() throws Throwable {
        return value_Int(IsCrossCompanyCode);
    }
    
    public int getIsCrossCostCenter() throws Throwable {
        return value_Int(IsCrossCostCenter);
    }
    
    public int getIsCrossFunctionalArea() throws Throwable {
        return value_Int(IsCrossFunctionalArea);
    }
    
    public int getIsCrossProfitCenter() throws Throwable {
        return value_Int(IsCrossProfitCenter);
    }
    
    public int getIsCrossSegment() throws Throwable {
        return value_Int(IsCrossSegment);
    }
    
    public int getIsUserDefine() throws Throwable {
        // IsUserDefine, the last flag, is also read as an int.
        return value_Int(IsUserDefine);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        // VoucherTypeID is read as a Long through value_Long.
        return value_Long(VoucherTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of this row.
        return getOID();
    }
    
    
    /**
     * Looks a row up directly by primary key, with no loader or filters.
     */
    public static ECO_IntegrationVariantToFI load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_IntegrationVariantToFI, primaryValue);
        // A null table and a zero-row table are handled alike: both go to
        // throwTableEntityNotNullError with the key that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_IntegrationVariantToFI.class, primaryValue);
        }
        // Row 0 is wrapped, and primaryValue is passed as the oid instead of being read back from
        // the OID column.
        return new ECO_IntegrationVariantToFI(context, data, primaryValue, 0);
    }

}
