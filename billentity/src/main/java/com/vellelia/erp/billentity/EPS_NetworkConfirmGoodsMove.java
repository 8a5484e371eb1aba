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
 * EPS_NetworkConfirmGoodsMove(EPS_NetworkConfirmGoodsMove)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirmGoodsMove extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor. The six-argument constructor
     * takes its key from the caller, so an instance may be bound under a different table key.
     */
    public static final String EPS_NetworkConfirmGoodsMove = "EPS_NetworkConfirmGoodsMove";
    /**
     * Leaves context, data and row unset. The two public constructors below build working
     * instances.
     */
    protected EPS_NetworkConfirmGoodsMove() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It binds the row to a parent bill, so getBillEntity returns that
     * parent, and it keeps the caller's tableKey instead of the class constant.
     */
    public EPS_NetworkConfirmGoodsMove(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: it sets tableKey to the class constant and assigns no billEntity, so
     * getBillEntity returns whatever the base class leaves in that field.
     */
    public EPS_NetworkConfirmGoodsMove(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkConfirmGoodsMove;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant held by PS_NetworkConfirmActualData, which links these rows to
     * that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_NetworkConfirmActualData.PS_NetworkConfirmActualData;
    }
    
    /**
     * Column key constants. Each string equals its field name and is stored under that same string
     * in key2ColumnNames. Renaming a constant without changing its map key makes
     * getColumnNameByKey return null for the old spelling.
     */
    public static final String BatchCode = "BatchCode";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String Direction = "Direction";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IdentityID = "IdentityID";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String MoveBaseQuantity = "MoveBaseQuantity";
    public static final String MoveMaterialID = "MoveMaterialID";
    public static final String MovePlantID = "MovePlantID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MoveUnitID = "MoveUnitID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ReservationDetailID = "ReservationDetailID";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    /**
     * Filled once by the static block below with 27 entries, each key mapping to the same string.
     * Looking up any key not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("MoveBaseQuantity", MoveBaseQuantity);
        key2ColumnNames.put("MoveMaterialID", MoveMaterialID);
        key2ColumnNames.put("MovePlantID", MovePlantID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MoveUnitID", MoveUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ReservationDetailID", ReservationDetailID);
        key2ColumnNames.put("ReservationNumber", ReservationNumber);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
    }

    /**
     * Resolves a column key through key2ColumnNames, so only the 27 listed keys resolve and every
     * other key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column through the base-class value_ accessor that matches its Java
     * type. String, Long and BigDecimal columns return objects, while the flag, period and
     * stock-type columns come back as int.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    /**
     * Direction is read as an int; setDirection below writes it back through the same column key.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Writes through valueByColumnName and returns this so that setters chain, for example
     * row.setDirection(d).setMoveTypeID(m).setTCodeID(t).
     */
    public EPS_NetworkConfirmGoodsMove setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public int getIsDeliveryCompleted() throws Throwable {
        return value_Int(IsDeliveryCompleted);
    }
    
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public BigDecimal getMoveBaseQuantity() throws Throwable {
        return value_BigDecimal(MoveBaseQuantity);
    }
    
    public Long getMoveMaterialID() throws Throwable {
        return value_Long(MoveMaterialID);
    }
    
    public Long getMovePlantID() throws Throwable {
        return value_Long(MovePlantID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    /**
     * Uses the same write path as setDirection, with a Long value for the MoveTypeID column.
     */
    public EPS_NetworkConfirmGoodsMove setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getMoveUnitID() throws Throwable {
        return value_Long(MoveUnitID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as two separate ints. No ratio is
     * computed in this class.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getReservationDetailID() throws Throwable {
        return value_Long(ReservationDetailID);
    }
    
    public String getReservationNumber() throws Throwable {
        return value_String(ReservationNumber);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * Uses the same write path as the other setters, with a Long value for TCodeID; it returns
     * this for chaining.
     */
    public EPS_NetworkConfirmGoodsMove setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * Delegates to getOID, so the identity the base class uses is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list view of one child table in the parent's document. clz fixes the element
     * type, and map is handed to EntityArrayList only when the table exists.
     */
    public static List<EPS_NetworkConfirmGoodsMove> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_NetworkConfirmGoodsMove> clz, final Map<Long, EPS_NetworkConfirmGoodsMove> map) throws Throwable {
        List<EPS_NetworkConfirmGoodsMove> result = null;

        // Whether get_impl finds the table decides the branch. A table that exists but has zero
        // rows still gets a bound EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_NetworkConfirmGoodsMove>(context, parent, tableKey, clz, map);
        } else {
            // When the document holds no such table, the result is a new small list from
            // EntityUtil that is not tied to parent, tableKey or map.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and wraps it. It returns null when the table is
     * missing, has no rows, or holds no row with that OID.
     */
    public static EPS_NetworkConfirmGoodsMove getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_NetworkConfirmGoodsMove result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter entirely for an empty table.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both mean no match, so the null result is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if bks were [3, 7], the entity binds to row 3. The
            // caller's oid becomes the entity's oid; the row is not read again.
            result = new EPS_NetworkConfirmGoodsMove(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
