/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EFI_OCRTransportService(EFI_OCRTransportService)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRTransportService extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor uses it, while the six-argument
     * constructor keeps the key its caller supplies.
     */
    public static final String EFI_OCRTransportService = "EFI_OCRTransportService";
    /**
     * Calls only super(). It sets no data, row, bill entity or table key.
     */
    protected EFI_OCRTransportService() {
        super();
    }
    
    /**
     * Records the owning bill entity and the table key, so getBillEntity can return the parent
     * that getTableEntitie found this row under.
     */
    public EFI_OCRTransportService(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves billEntity unassigned and fixes the table key to EFI_OCRTransportService.
     */
    public EFI_OCRTransportService(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRTransportService;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table reports the bill key held in FI_OCRElectInvoice as its owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRElectInvoice.FI_OCRElectInvoice;
    }
    
    /**
     * Column keys. Each string matches its field name exactly.
     */
    public static final String Date = "Date";
    public static final String EndingLocation = "EndingLocation";
    public static final String GoodsName = "GoodsName";
    public static final String OID = "OID";
    public static final String Passenger = "Passenger";
    public static final String Seat = "Seat";
    public static final String StartingLocation = "StartingLocation";
    public static final String TransportNumber = "TransportNumber";
    public static final String TransportType = "TransportType";
    public static final String UserID = "UserID";
    /**
     * Identity map from column key to column name, for example "Passenger" to "Passenger". It is
     * filled once at class load and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Date", Date);
        key2ColumnNames.put("EndingLocation", EndingLocation);
        key2ColumnNames.put("GoodsName", GoodsName);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Passenger", Passenger);
        key2ColumnNames.put("Seat", Seat);
        key2ColumnNames.put("StartingLocation", StartingLocation);
        key2ColumnNames.put("TransportNumber", TransportNumber);
        key2ColumnNames.put("TransportType", TransportType);
        key2ColumnNames.put("UserID", UserID);
    }

    /**
     * Returns the mapped name, or null for any key not put in the static block, since HashMap.get
     * is exact and case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Here the date goes in as a String, not as a Long.
     */
    public EFI_OCRTransportService setDate(String value) throws Throwable {
        valueByColumnName(Date, value);
        return this;
    }
    
    public EFI_OCRTransportService setEndingLocation(String value) throws Throwable {
        valueByColumnName(EndingLocation, value);
        return this;
    }
    
    public EFI_OCRTransportService setGoodsName(String value) throws Throwable {
        valueByColumnName(GoodsName, value);
        return this;
    }
    
    /**
     * OID is the only column read back in this class. The other columns are written through
     * chained setters that return this.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRTransportService setPassenger(String value) throws Throwable {
        valueByColumnName(Passenger, value);
        return this;
    }
    
    public EFI_OCRTransportService setSeat(String value) throws Throwable {
        valueByColumnName(Seat, value);
        return this;
    }
    
    public EFI_OCRTransportService setStartingLocation(String value) throws Throwable {
        valueByColumnName(StartingLocation, value);
        return this;
    }
    
    public EFI_OCRTransportService setTransportNumber(String value) throws Throwable {
        valueByColumnName(TransportNumber, value);
        return this;
    }
    
    public EFI_OCRTransportService setTransportType(String value) throws Throwable {
        valueByColumnName(TransportType, value);
        return this;
    }
    
    public EFI_OCRTransportService setUserID(String value) throws Throwable {
        valueByColumnName(UserID, value);
        return this;
    }
    
    /**
     * Uses the OID column value as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the table when get_impl finds it. Otherwise it returns the
     * list from EntityUtil.newSmallArrayList(), so a missing table does not yield the initial
     * null.
     */
    public static List<EFI_OCRTransportService> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRTransportService> clz, final Map<Long, EFI_OCRTransportService> map) throws Throwable {
        List<EFI_OCRTransportService> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRTransportService>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Yields null if the table is absent, if it has no rows, or if no row carries the given OID.
     */
    public static EFI_OCRTransportService getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRTransportService result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is kept. A result of {2, 5} would give an entity
            // on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRTransportService(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
