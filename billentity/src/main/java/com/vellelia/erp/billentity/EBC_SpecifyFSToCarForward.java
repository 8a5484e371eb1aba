/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_SpecifyFSToCarForward(EBC_SpecifyFSToCarForward)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SpecifyFSToCarForward extends AbstractTableEntity {
    /**
     * Table key constant, stored in tableKey by the data constructor and used by
     * EBC_SpecifyFSToCarForward_Loader as the table to query.
     */
    public static final String EBC_SpecifyFSToCarForward = "EBC_SpecifyFSToCarForward";
    /**
     * Bare base construction with no tableKey, unlike the data constructor.
     */
    protected EBC_SpecifyFSToCarForward() {
        super();
    }
    
    /**
     * Wraps one row of a result table; several entities from one loadList call share the same
     * table at different rowIndex values.
     */
    public EBC_SpecifyFSToCarForward(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SpecifyFSToCarForward;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    /**
     * Twelve column keys are declared, and ten have getters below. AccountChartID and
     * BaseVersionID serve only as filter keys for EBC_SpecifyFSToCarForward_Loader.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String BaseVersionID = "BaseVersionID";
    /**
     * The credit, debit and old groups each have an FS item, a sub item category and a sub item
     * column, named with Ctg for the category.
     */
    public static final String CreditFSItemID = "CreditFSItemID";
    public static final String CreditSubItemCtgID = "CreditSubItemCtgID";
    public static final String CreditSubItemID = "CreditSubItemID";
    public static final String DebitFSItemID = "DebitFSItemID";
    public static final String DebitSubItemCtgID = "DebitSubItemCtgID";
    public static final String DebitSubItemID = "DebitSubItemID";
    public static final String OID = "OID";
    public static final String OldFSItemID = "OldFSItemID";
    public static final String OldSubItemCtgID = "OldSubItemCtgID";
    public static final String OldSubItemID = "OldSubItemID";
    /**
     * Each key maps to an identical column name. A key absent from the static block makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("BaseVersionID", BaseVersionID);
        key2ColumnNames.put("CreditFSItemID", CreditFSItemID);
        key2ColumnNames.put("CreditSubItemCtgID", CreditSubItemCtgID);
        key2ColumnNames.put("CreditSubItemID", CreditSubItemID);
        key2ColumnNames.put("DebitFSItemID", DebitFSItemID);
        key2ColumnNames.put("DebitSubItemCtgID", DebitSubItemCtgID);
        key2ColumnNames.put("DebitSubItemID", DebitSubItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OldFSItemID", OldFSItemID);
        key2ColumnNames.put("OldSubItemCtgID", OldSubItemCtgID);
        key2ColumnNames.put("OldSubItemID", OldSubItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column from the bound row with value_Long, keyed by the matching
     * constant.
     */
    public Long getCreditFSItemID() throws Throwable {
        return value_Long(CreditFSItemID);
    }
    
    public Long getCreditSubItemCtgID() throws Throwable {
        return value_Long(CreditSubItemCtgID);
    }
    
    public Long getCreditSubItemID() throws Throwable {
        return value_Long(CreditSubItemID);
    }
    
    public Long getDebitFSItemID() throws Throwable {
        return value_Long(DebitFSItemID);
    }
    
    public Long getDebitSubItemCtgID() throws Throwable {
        return value_Long(DebitSubItemCtgID);
    }
    
    public Long getDebitSubItemID() throws Throwable {
        return value_Long(DebitSubItemID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOldFSItemID() throws Throwable {
        return value_Long(OldFSItemID);
    }
    
    public Long getOldSubItemCtgID() throws Throwable {
        return value_Long(OldSubItemCtgID);
    }
    
    public Long getOldSubItemID() throws Throwable {
        return value_Long(OldSubItemID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // primaryID delegates to getOID, so the primary id is the OID column of the bound row.
        return getOID();
    }
    
    public static EBC_SpecifyFSToCarForward_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_SpecifyFSToCarForward_Loader(context);
    }
}
