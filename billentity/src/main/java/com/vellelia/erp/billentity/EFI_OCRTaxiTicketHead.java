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
 * EFI_OCRTaxiTicketHead(EFI_OCRTaxiTicketHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRTaxiTicketHead extends AbstractTableEntity {
    /**
     * Default table key, assigned to tableKey only by the four-argument constructor; the
     * six-argument one uses the caller's key.
     */
    public static final String EFI_OCRTaxiTicketHead = "EFI_OCRTaxiTicketHead";
    /**
     * Only calls the superclass no-argument constructor; billEntity and tableKey are not set here.
     */
    protected EFI_OCRTaxiTicketHead() {
        super();
    }
    
    /**
     * Ties the entity to row rowIndex of data with oid, and records the owning bill entity plus
     * the supplied table key, which may differ from the class constant.
     */
    public EFI_OCRTaxiTicketHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Same row binding without an owning bill: billEntity is left unassigned and tableKey becomes
     * EFI_OCRTaxiTicketHead.
     */
    public EFI_OCRTaxiTicketHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRTaxiTicketHead;
    }
    
    /**
     * Returns the bill entity passed to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Associates this table with the bill key FI_OCRTaxiTicket.FI_OCRTaxiTicket.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRTaxiTicket.FI_OCRTaxiTicket;
    }
    
    /**
     * Column-name constants whose values repeat their identifiers. Setters and getOID pass them
     * unchanged to valueByColumnName and value_Long.
     */
    public static final String Barcode = "Barcode";
    public static final String City = "City";
    public static final String DepartureDate = "DepartureDate";
    public static final String DocumentDate = "DocumentDate";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceCode = "InvoiceCode";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String Kind = "Kind";
    public static final String LicensePlate = "LicensePlate";
    public static final String Mileage = "Mileage";
    public static final String OID = "OID";
    public static final String Place = "Place";
    public static final String Province = "Province";
    public static final String Qrcode = "Qrcode";
    public static final String TimeGetOff = "TimeGetOff";
    public static final String TimeGetOn = "TimeGetOn";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Key-to-column lookup table. All 19 constants above are put in the static block with key
     * equal to value, e.g. "LicensePlate" to "LicensePlate".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceCode", InvoiceCode);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("LicensePlate", LicensePlate);
        key2ColumnNames.put("Mileage", Mileage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Place", Place);
        key2ColumnNames.put("Province", Province);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("TimeGetOff", TimeGetOff);
        key2ColumnNames.put("TimeGetOn", TimeGetOn);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * Returns the column name stored for the key in key2ColumnNames. The parameter named
     * columnName holds the key, and an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Puts the value in this row's Barcode column and returns this, allowing chains such as
     * setBarcode(b).setLicensePlate(l).setTotalMoney(t).
     */
    public EFI_OCRTaxiTicketHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setCity(String value) throws Throwable {
        valueByColumnName(City, value);
        return this;
    }
    
    /**
     * DepartureDate and DocumentDate are the two Long-typed date columns; the boarding and
     * alighting times below are Strings.
     */
    public EFI_OCRTaxiTicketHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setInvoiceCode(String value) throws Throwable {
        valueByColumnName(InvoiceCode, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    /**
     * InvoiceTypeID takes a Long, while InvoiceCode and InvoiceNumber above take Strings.
     */
    public EFI_OCRTaxiTicketHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setLicensePlate(String value) throws Throwable {
        valueByColumnName(LicensePlate, value);
        return this;
    }
    
    /**
     * Mileage is written as a String, so no numeric range or format is enforced here.
     */
    public EFI_OCRTaxiTicketHead setMileage(String value) throws Throwable {
        valueByColumnName(Mileage, value);
        return this;
    }
    
    /**
     * Reads this row's OID column as a Long through value_Long; no setter for OID exists in this
     * class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRTaxiTicketHead setPlace(String value) throws Throwable {
        valueByColumnName(Place, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setProvince(String value) throws Throwable {
        valueByColumnName(Province, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    /**
     * TimeGetOff and TimeGetOn are independent String columns, and no ordering between them is
     * checked here.
     */
    public EFI_OCRTaxiTicketHead setTimeGetOff(String value) throws Throwable {
        valueByColumnName(TimeGetOff, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setTimeGetOn(String value) throws Throwable {
        valueByColumnName(TimeGetOn, value);
        return this;
    }
    
    /**
     * TotalMoney is this table's only BigDecimal column.
     */
    public EFI_OCRTaxiTicketHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRTaxiTicketHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * Primary ID is the OID column, so this and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the list of rows stored under tableKey in the parent's document. A found table yields
     * an EntityArrayList over context, parent, tableKey, clz and map; a null table gives the list
     * from EntityUtil.newSmallArrayList().
     */
    public static List<EFI_OCRTaxiTicketHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRTaxiTicketHead> clz, final Map<Long, EFI_OCRTaxiTicketHead> map) throws Throwable {
        List<EFI_OCRTaxiTicketHead> result = null;

        // Lookup uses the caller's tableKey, so entities can be read from whichever key the bill
        // holds this table under.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRTaxiTicketHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid. The method yields null if the table is missing, has zero
     * rows, or contains no such OID.
     */
    public static EFI_OCRTaxiTicketHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRTaxiTicketHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Filtering happens only for a present, non-empty table; otherwise result stays null.
        if (curRst != null && curRst.size() > 0) {
            // The int array returned by fastFilter on the system OID key is used as row indexes
            // into curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Returning on null or empty here prevents the bks[0] read from throwing on an empty
            // array.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses only the first index found. For bks {4, 9}, row 4 is wrapped and row 9 is
            // ignored.
            result = new EFI_OCRTaxiTicketHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
