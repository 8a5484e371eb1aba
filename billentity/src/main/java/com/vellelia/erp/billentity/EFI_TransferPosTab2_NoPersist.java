/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_TransferPosTab2_NoPersist(EFI_TransferPosTab2_NoPersist)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_TransferPosTab2_NoPersist extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it in tableKey, so each entity built
     * through it reports this table.
     */
    public static final String EFI_TransferPosTab2_NoPersist = "EFI_TransferPosTab2_NoPersist";
    protected EFI_TransferPosTab2_NoPersist() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of the given DataTable under record id oid; tableKey is
     * assigned after the super call, so this table's key is what the entity reports.
     */
    public EFI_TransferPosTab2_NoPersist(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_TransferPosTab2_NoPersist;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so rows of this table are tied to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountID = "AccountID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Direction = "Direction";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String ItemText = "ItemText";
    public static final String OID = "OID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SegmentID = "SegmentID";
    /**
     * Maps each column key to its column name, here identical strings: "Direction" gives
     * "Direction", while any key not put in the static block gives null from the HashMap.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("ItemText", ItemText);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("SegmentID", SegmentID);
    }

    /**
     * Resolves a key through key2ColumnNames; only the eight keys put in the static block resolve,
     * anything else returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * Direction is read as a primitive int through value_Int, unlike the ID columns above and
     * below, which are read as Long.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * The amount comes back as BigDecimal, so callers keep its exact decimal scale.
     */
    public BigDecimal getFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCurrencyMoney);
    }
    
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    /**
     * The primary id is the OID column value of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
