/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_Al_StrItem_SettleEleDtl(ECO_Al_StrItem_SettleEleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_Al_StrItem_SettleEleDtl extends AbstractTableEntity {
    /**
     * Table key stored by the four-argument constructor and used by the loader.
     */
    public static final String ECO_Al_StrItem_SettleEleDtl = "ECO_Al_StrItem_SettleEleDtl";
    /**
     * No-argument constructor for an entity not bound to any row.
     */
    protected ECO_Al_StrItem_SettleEleDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. The loader passes each row's OID and index here.
     */
    public ECO_Al_StrItem_SettleEleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_Al_StrItem_SettleEleDtl;
    }
    
    /**
     * Returns the inherited billEntity, which this class leaves unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key: this table is read through its loader, not as part of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsByCostEle = "IsByCostEle";
    public static final String OID = "OID";
    public static final String RecCatagory = "RecCatagory";
    public static final String SOID = "SOID";
    public static final String SettleControllingAreaID = "SettleControllingAreaID";
    public static final String SettleCostElementID = "SettleCostElementID";
    /**
     * Identity map of the six column keys, filled once at class load. SOID and
     * SettleControllingAreaID have no getters here; the loader filters on them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsByCostEle", IsByCostEle);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecCatagory", RecCatagory);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SettleControllingAreaID", SettleControllingAreaID);
        key2ColumnNames.put("SettleCostElementID", SettleCostElementID);
    }

    /**
     * Returns null for any key outside the six registered.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns the flag as a primitive int read through value_Int.
     */
    public int getIsByCostEle() throws Throwable {
        return value_Int(IsByCostEle);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the RecCatagory column, keeping that spelling as the column key.
     */
    public String getRecCatagory() throws Throwable {
        return value_String(RecCatagory);
    }
    
    public Long getSettleCostElementID() throws Throwable {
        return value_Long(SettleCostElementID);
    }
    
    /**
     * OID is the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table, usually filtered by SOID and controlling area through
     * the returned loader.
     */
    public static ECO_Al_StrItem_SettleEleDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_Al_StrItem_SettleEleDtl_Loader(context);
    }
}
