/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_AssignSourceGroup(ECO_AssignSourceGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignSourceGroup extends AbstractTableEntity {
    /**
     * Table key; the constructor stores it as tableKey and ECO_AssignSourceGroup_Loader passes it
     * to its queries.
     */
    public static final String ECO_AssignSourceGroup = "ECO_AssignSourceGroup";
    protected ECO_AssignSourceGroup() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of a shared DataTable as one entity keyed by oid. tableKey is set
     * after the superclass constructor has run.
     */
    public ECO_AssignSourceGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AssignSourceGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table entity.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String OID = "OID";
    public static final String OriginGroupID = "OriginGroupID";
    public static final String ValuationVariantID = "ValuationVariantID";
    /**
     * Six column keys map to identical names. Three of them (CompanyCodeID, ControllingAreaID,
     * ValuationVariantID) are loader filters and two others are read by getters here. Unlisted
     * keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginGroupID", OriginGroupID);
        key2ColumnNames.put("ValuationVariantID", ValuationVariantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ConditionTypeID of this entity's row as a Long.
     */
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads OriginGroupID of this entity's row as a Long.
     */
    public Long getOriginGroupID() throws Throwable {
        return value_Long(OriginGroupID);
    }
    
    /**
     * The primary key is the OID column, the same column the loader reads when it builds each
     * entity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call; filters are then added by chaining.
     */
    public static ECO_AssignSourceGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_AssignSourceGroup_Loader(context);
    }
}
