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
 * EFI_OCRSteamerTicketHead(EFI_OCRSteamerTicketHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRSteamerTicketHead extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor assigns it to tableKey; the six-argument
     * constructor uses the key its caller passes.
     */
    public static final String EFI_OCRSteamerTicketHead = "EFI_OCRSteamerTicketHead";
    /**
     * Delegates to the superclass no-argument constructor and sets no bill entity or table key of
     * its own.
     */
    protected EFI_OCRSteamerTicketHead() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data for oid, and keeps the owning bill entity and
     * the given table key. getTableEntitie calls this form with the first row index that matches
     * the OID.
     */
    public EFI_OCRSteamerTicketHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row-binding constructor without an owning bill: billEntity is not assigned here, and
     * tableKey is fixed to EFI_OCRSteamerTicketHead.
     */
    public EFI_OCRSteamerTicketHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRSteamerTicketHead;
    }
    
    /**
     * Gives back the bill entity recorded by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key FI_OCRSteamerTicket.FI_OCRSteamerTicket.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRSteamerTicket.FI_OCRSteamerTicket;
    }
    
    /**
     * Column-name constants, each equal in text to its own identifier; setters and getOID hand
     * them to valueByColumnName and value_Long unchanged.
     */
    public static final String Barcode = "Barcode";
    public static final String City = "City";
    public static final String CurrencyCode = "CurrencyCode";
    public static final String DepartureDate = "DepartureDate";
    public static final String DepartureTime = "DepartureTime";
    public static final String DocumentDate = "DocumentDate";
    public static final String FullName = "FullName";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceCode = "InvoiceCode";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String Kind = "Kind";
    public static final String OID = "OID";
    public static final String Province = "Province";
    public static final String Qrcode = "Qrcode";
    public static final String StationGetOff = "StationGetOff";
    public static final String StationGetOn = "StationGetOn";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    public static final String UserID = "UserID";
    /**
     * Key-to-column map. The static block puts all 20 constants above with identical key and
     * value, e.g. "StationGetOn" to "StationGetOn".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("CurrencyCode", CurrencyCode);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DepartureTime", DepartureTime);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FullName", FullName);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceCode", InvoiceCode);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Province", Province);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("StationGetOff", StationGetOff);
        key2ColumnNames.put("StationGetOn", StationGetOn);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
        key2ColumnNames.put("UserID", UserID);
    }

    /**
     * Looks the key up in key2ColumnNames. The parameter is named columnName but acts as the key,
     * and any key outside the 20 entries returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores the value in this row's Barcode column and returns this, so calls chain, e.g.
     * setBarcode(b).setCity(c).setProvince(p).
     */
    public EFI_OCRSteamerTicketHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setCity(String value) throws Throwable {
        valueByColumnName(City, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setCurrencyCode(String value) throws Throwable {
        valueByColumnName(CurrencyCode, value);
        return this;
    }
    
    /**
     * DepartureDate and DocumentDate are written as Long values, while DepartureTime takes a
     * String.
     */
    public EFI_OCRSteamerTicketHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setDepartureTime(String value) throws Throwable {
        valueByColumnName(DepartureTime, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * FullName and IdentificationID are plain String columns written the same way as Barcode.
     */
    public EFI_OCRSteamerTicketHead setFullName(String value) throws Throwable {
        valueByColumnName(FullName, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setInvoiceCode(String value) throws Throwable {
        valueByColumnName(InvoiceCode, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    /**
     * InvoiceTypeID is the only identifier column written as a Long; InvoiceCode and InvoiceNumber
     * take String.
     */
    public EFI_OCRSteamerTicketHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * Reads this row's OID column as a Long via value_Long; the class offers no setter for OID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRSteamerTicketHead setProvince(String value) throws Throwable {
        valueByColumnName(Province, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    /**
     * The two station columns are set independently, and nothing here checks that StationGetOn and
     * StationGetOff differ or are both filled.
     */
    public EFI_OCRSteamerTicketHead setStationGetOff(String value) throws Throwable {
        valueByColumnName(StationGetOff, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setStationGetOn(String value) throws Throwable {
        valueByColumnName(StationGetOn, value);
        return this;
    }
    
    /**
     * TotalMoney is the only amount column in this table and takes a BigDecimal.
     */
    public EFI_OCRSteamerTicketHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRSteamerTicketHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * UserID is stored as a String, unlike the Long-typed InvoiceTypeID.
     */
    public EFI_OCRSteamerTicketHead setUserID(String value) throws Throwable {
        valueByColumnName(UserID, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary ID, so this returns exactly what getOID returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list view of this table from the parent's document. An existing table yields an
     * EntityArrayList over context, parent, tableKey, clz and map; a null lookup falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EFI_OCRSteamerTicketHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRSteamerTicketHead> clz, final Map<Long, EFI_OCRSteamerTicketHead> map) throws Throwable {
        List<EFI_OCRSteamerTicketHead> result = null;

        // get_impl is called with the caller's tableKey, so the constant EFI_OCRSteamerTicketHead
        // is not assumed here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRSteamerTicketHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with the given OID, or null if the table is missing, empty,
     * or has no such row.
     */
    public static EFI_OCRSteamerTicketHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRSteamerTicketHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Both conditions must hold before filtering; an existing table with zero rows falls
        // through and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // Filters on the system OID key; the returned ints are treated as row indexes into
            // curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or zero-length result means no row matches, and returning here keeps the
            // bks[0] access below from failing.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Takes only the first index. With bks equal to {2, 5}, row 2 is wrapped and row 5 is
            // not.
            result = new EFI_OCRSteamerTicketHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
