/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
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
 * EMM_SourceList(EMM_SourceList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SourceList extends AbstractTableEntity {
    /**
     * Table key given to standalone entities and used by the loader.
     */
    public static final String EMM_SourceList = "EMM_SourceList";
    protected EMM_SourceList() {
        // Leaves the entity without data; only subclasses or this package can call it.
        super();
    }
    
    /**
     * Bill-bound form: stores the owning bill and the caller's table key, as getTableEntitie does
     * for a row found in the parent document.
     */
    public EMM_SourceList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to EMM_SourceList and billEntity stays unassigned,
     * which is what parseRowset produces.
     */
    public EMM_SourceList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SourceList;
    }
    
    /**
     * Wraps a single row; the caller supplies the OID, and it is not checked against the row's own
     * OID column.
     */
    public static EMM_SourceList parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_SourceList(context, data, oid, rowIndex);
    }
    
    /**
     * Converts every row of data into a standalone entity, in row order.
     */
    public static List<EMM_SourceList> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        // A null table returns null, while a table with zero rows returns an empty list, so
        // callers must handle both.
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is sized to the row count, since exactly one entity is added per row.
        List<EMM_SourceList> result = new ArrayList<EMM_SourceList>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the OID by system key name on each row; for three rows the entities get rows
            // 0, 1 and 2 with their own OIDs.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            // All entities share the same DataTable and differ only by row index.
            EMM_SourceList resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<EMM_SourceList> parseRowset(DataTable data) throws Throwable {
        // Passes a null context, so entities built this way carry no RichDocumentContext.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Bill set by the six-argument constructor; standalone entities return whatever the
        // inherited field holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the MM_SourceList bill through that class's key constant.
        return MM_SourceList.MM_SourceList;
    }
    
    public static final String AgreementItem = "AgreementItem";
    public static final String AgreementNo = "AgreementNo";
    public static final String BlockedSrceForApply = "BlockedSrceForApply";
    public static final String CreateTime = "CreateTime";
    public static final String FixSource = "FixSource";
    public static final String IsBlockedSource = "IsBlockedSource";
    public static final String IsFixSource = "IsFixSource";
    public static final String MRP = "MRP";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String PlantID = "PlantID";
    public static final String ProcurementPlantID = "ProcurementPlantID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String ValidTo = "ValidTo";
    public static final String VendorID = "VendorID";
    /**
     * Identity map from key to column name for the twenty columns, filled once by the static
     * block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgreementItem", AgreementItem);
        key2ColumnNames.put("AgreementNo", AgreementNo);
        key2ColumnNames.put("BlockedSrceForApply", BlockedSrceForApply);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("FixSource", FixSource);
        key2ColumnNames.put("IsBlockedSource", IsBlockedSource);
        key2ColumnNames.put("IsFixSource", IsFixSource);
        key2ColumnNames.put("MRP", MRP);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderUnitID", OrderUnitID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcurementPlantID", ProcurementPlantID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFrom", ValidFrom);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("ValidTo", ValidTo);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key not put into key2ColumnNames yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getAgreementItem() throws Throwable {
        // Agreement number and item are read as Strings from this row.
        return value_String(AgreementItem);
    }
    
    public String getAgreementNo() throws Throwable {
        return value_String(AgreementNo);
    }
    
    public int getBlockedSrceForApply() throws Throwable {
        // Flag-like columns read through value_Int and return a primitive int, not an Integer.
        return value_Int(BlockedSrceForApply);
    }
    
    public EMM_SourceList setBlockedSrceForApply(int value) throws Throwable {
        // Writes the int into BlockedSrceForApply on this row and returns the entity for chaining,
        // as every setter here does.
        valueByColumnName(BlockedSrceForApply, value);
        return this;
    }
    
    public int getFixSource() throws Throwable {
        return value_Int(FixSource);
    }
    
    public EMM_SourceList setFixSource(int value) throws Throwable {
        // FixSource is writable, while IsFixSource below has only a getter.
        valueByColumnName(FixSource, value);
        return this;
    }
    
    public int getIsBlockedSource() throws Throwable {
        return value_Int(IsBlockedSource);
    }
    
    public int getIsFixSource() throws Throwable {
        return value_Int(IsFixSource);
    }
    
    public int getMRP() throws Throwable {
        // MRP is read and written as an int, like the other flag columns.
        return value_Int(MRP);
    }
    
    public EMM_SourceList setMRP(int value) throws Throwable {
        valueByColumnName(MRP, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        // ID columns are read and written as Long through value_Long and valueByColumnName.
        return value_Long(MaterialID);
    }
    
    public EMM_SourceList setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        // The OID is what primaryID returns.
        return value_Long(OID);
    }
    
    public Long getOrderUnitID() throws Throwable {
        return value_Long(OrderUnitID);
    }
    
    public EMM_SourceList setOrderUnitID(Long value) throws Throwable {
        valueByColumnName(OrderUnitID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_SourceList setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getProcurementPlantID() throws Throwable {
        // ProcurementPlantID has only a getter; PlantID has both.
        return value_Long(ProcurementPlantID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_SourceList setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        // Sequence is read-only here and returned as a primitive int.
        return value_Int(Sequence);
    }
    
    public Long getValidEndDate() throws Throwable {
        // ValidStartDate and ValidEndDate are only read, while ValidFrom and ValidTo below can
        // also be set; all four hold Long values.
        return value_Long(ValidEndDate);
    }
    
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    public EMM_SourceList setValidFrom(Long value) throws Throwable {
        // Writes ValidFrom on this row; pair it with setValidTo when changing a validity range.
        valueByColumnName(ValidFrom, value);
        return this;
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public Long getValidTo() throws Throwable {
        return value_Long(ValidTo);
    }
    
    public EMM_SourceList setValidTo(Long value) throws Throwable {
        valueByColumnName(ValidTo, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        // The vendor ID is read and written as a Long like the other ID columns.
        return value_Long(VendorID);
    }
    
    public EMM_SourceList setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is the primary id.
        return getOID();
    }
    
    public static EMM_SourceList_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new EMM_SourceList_Loader for this context, so values set on one
        // loader never reach another.
        return new EMM_SourceList_Loader(context);
    }
    public static List<EMM_SourceList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SourceList> clz, final Map<Long, EMM_SourceList> map) throws Throwable {
        List<EMM_SourceList> result = null;

        // parent must be non-null, since its document is read directly; tableKey picks the table
        // inside that document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The table exists, so the list is bound to context, parent, key, entity class and the
            // caller's map, even when the table has no rows.
            result = new EntityArrayList<EMM_SourceList>(context, parent, tableKey, clz, map);
        } else {
            // A missing table still yields a list from EntityUtil.newSmallArrayList, so this
            // method never returns null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_SourceList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SourceList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indices of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                // No row with that OID: the result stays null.
                return result;
            }
            // Only the first match is wrapped, with the oid argument as its id; if bks were [1, 6]
            // the entity would use row 1.
            result = new EMM_SourceList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
