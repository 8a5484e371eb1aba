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
 * EPS_CarryCommitmentDtl(EPS_CarryCommitmentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CarryCommitmentDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. It is the default tableKey for rows built without a parent bill,
     * and the loader uses it to name the table it queries.
     */
    public static final String EPS_CarryCommitmentDtl = "EPS_CarryCommitmentDtl";
    /**
     * Only delegates to the base class; it sets neither tableKey nor billEntity.
     */
    protected EPS_CarryCommitmentDtl() {
        super();
    }
    
    /**
     * Used for a row that belongs to a loaded bill document. It binds the row to that parent bill
     * and keeps the caller's table key, which can differ from this class's own table name.
     */
    public EPS_CarryCommitmentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for standalone rows read by the loader. billEntity is not assigned here, and tableKey
     * falls back to this class's table name.
     */
    public EPS_CarryCommitmentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CarryCommitmentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent bill set by the six-argument constructor. Rows built with the
        // four-argument constructor never assign it in this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PS_CarryForwardCommitmentResult bill by returning that bill's key
        // constant.
        return PS_CarryForwardCommitmentResult.PS_CarryForwardCommitmentResult;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String CarryCommitmentsDtlID = "CarryCommitmentsDtlID";
    public static final String CarryFiscalYear = "CarryFiscalYear";
    public static final String CarryMoney = "CarryMoney";
    public static final String CarryPeriod = "CarryPeriod";
    public static final String CarryPeriodTo = "CarryPeriodTo";
    public static final String CommitmentsDtlID = "CommitmentsDtlID";
    public static final String CurrentcyID = "CurrentcyID";
    public static final String IsReversal = "IsReversal";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String PurchaseOrderID = "PurchaseOrderID";
    public static final String PurchaseRequestID = "PurchaseRequestID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each entry maps a key to an identical column name, so a lookup returns the key itself. Keys
     * not listed give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("CarryCommitmentsDtlID", CarryCommitmentsDtlID);
        key2ColumnNames.put("CarryFiscalYear", CarryFiscalYear);
        key2ColumnNames.put("CarryMoney", CarryMoney);
        key2ColumnNames.put("CarryPeriod", CarryPeriod);
        key2ColumnNames.put("CarryPeriodTo", CarryPeriodTo);
        key2ColumnNames.put("CommitmentsDtlID", CommitmentsDtlID);
        key2ColumnNames.put("CurrentcyID", CurrentcyID);
        key2ColumnNames.put("IsReversal", IsReversal);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("PurchaseOrderID", PurchaseOrderID);
        key2ColumnNames.put("PurchaseRequestID", PurchaseRequestID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves the key through key2ColumnNames; an unknown key yields null from HashMap.get.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column on this entity's row through the base value_Long. Every getter and setter
     * here addresses its column by the constants above.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Setters write into the row through valueByColumnName and return this, so calls chain, e.g.
     * setProjectID(p).setWBSElementID(w).setCarryMoney(m).
     */
    public EPS_CarryCommitmentDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl setCarryCommitmentsDtlID(Long value) throws Throwable {
        valueByColumnName(CarryCommitmentsDtlID, value);
        return this;
    }
    
    /**
     * Fiscal year, period and period-to are stored as plain ints.
     */
    public EPS_CarryCommitmentDtl setCarryFiscalYear(int value) throws Throwable {
        valueByColumnName(CarryFiscalYear, value);
        return this;
    }
    
    /**
     * The carried amount is read as BigDecimal, so no floating-point rounding enters the value.
     */
    public BigDecimal getCarryMoney() throws Throwable {
        return value_BigDecimal(CarryMoney);
    }
    
    public EPS_CarryCommitmentDtl setCarryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CarryMoney, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl setCarryPeriod(int value) throws Throwable {
        valueByColumnName(CarryPeriod, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl setCarryPeriodTo(int value) throws Throwable {
        valueByColumnName(CarryPeriodTo, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl setCommitmentsDtlID(Long value) throws Throwable {
        valueByColumnName(CommitmentsDtlID, value);
        return this;
    }
    
    public EPS_CarryCommitmentDtl setCurrentcyID(Long value) throws Throwable {
        valueByColumnName(CurrentcyID, value);
        return this;
    }
    
    /**
     * IsReversal is written as an int flag rather than a boolean.
     */
    public EPS_CarryCommitmentDtl setIsReversal(int value) throws Throwable {
        valueByColumnName(IsReversal, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EPS_CarryCommitmentDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_CarryCommitmentDtl setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public Long getPurchaseOrderID() throws Throwable {
        return value_Long(PurchaseOrderID);
    }
    
    public EPS_CarryCommitmentDtl setPurchaseOrderID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderID, value);
        return this;
    }
    
    public Long getPurchaseRequestID() throws Throwable {
        return value_Long(PurchaseRequestID);
    }
    
    public EPS_CarryCommitmentDtl setPurchaseRequestID(Long value) throws Throwable {
        valueByColumnName(PurchaseRequestID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_CarryCommitmentDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary key.
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions added to one loader do not carry over to the
     * next call.
     */
    public static EPS_CarryCommitmentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_CarryCommitmentDtl_Loader(context);
    }
    /**
     * Gives a collection over the parent document's table. When the document holds a table under
     * tableKey, it returns an EntityArrayList built from parent, tableKey, clz and map; otherwise
     * it returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_CarryCommitmentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CarryCommitmentDtl> clz, final Map<Long, EPS_CarryCommitmentDtl> map) throws Throwable {
        List<EPS_CarryCommitmentDtl> result = null;

        // get_impl gives null when the parent document has no table under this key, which selects
        // the fallback branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CarryCommitmentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with a given OID in the parent document's table. It returns null when the
     * table is absent, has no rows, or holds no such OID.
     */
    public static EPS_CarryCommitmentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CarryCommitmentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose system OID equals oid. If it
            // returns {4}, the entity wraps row 4 of curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so any later rows with the same OID are
            // ignored.
            result = new EPS_CarryCommitmentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
