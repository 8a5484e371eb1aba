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
 * EFI_OCRBusTicketHead(EFI_OCRBusTicketHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRBusTicketHead extends AbstractTableEntity {
    /**
     * Table key constant, used as the default tableKey by the four-argument constructor.
     */
    public static final String EFI_OCRBusTicketHead = "EFI_OCRBusTicketHead";
    protected EFI_OCRBusTicketHead() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data and records the owning bill and the table key;
     * getTableEntitie uses this constructor once it has found a matching row.
     */
    public EFI_OCRBusTicketHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when there is no owning bill: billEntity stays as the superclass leaves it, and
     * tableKey is set to the class constant.
     */
    public EFI_OCRBusTicketHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRBusTicketHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill keyed by the FI_OCRBusTicket constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRBusTicket.FI_OCRBusTicket;
    }
    
    public static final String Barcode = "Barcode";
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
    public static final String Qrcode = "Qrcode";
    public static final String StationGetOff = "StationGetOff";
    public static final String StationGetOn = "StationGetOn";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    public static final String UserID = "UserID";
    /**
     * Maps each of the 17 keys to an identical column name. It is static and shared by all
     * instances, so an entry added here applies to every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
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
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("StationGetOff", StationGetOff);
        key2ColumnNames.put("StationGetOn", StationGetOn);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
        key2ColumnNames.put("UserID", UserID);
    }

    /**
     * Looks the key up in key2ColumnNames; a key missing from the map, including one in a
     * different case, yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several fields of one row
     * can be set in a single chained expression.
     */
    public EFI_OCRBusTicketHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    /**
     * Dates are taken as Long here and in setDocumentDate, while the departure time is taken as a
     * String.
     */
    public EFI_OCRBusTicketHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setDepartureTime(String value) throws Throwable {
        valueByColumnName(DepartureTime, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setFullName(String value) throws Throwable {
        valueByColumnName(FullName, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setInvoiceCode(String value) throws Throwable {
        valueByColumnName(InvoiceCode, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    /**
     * InvoiceTypeID takes a Long; UserID, further down, takes a String despite its ID suffix.
     */
    public EFI_OCRBusTicketHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * OID is the one column here with a getter and no setter; primaryID reads through it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRBusTicketHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setStationGetOff(String value) throws Throwable {
        valueByColumnName(StationGetOff, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setStationGetOn(String value) throws Throwable {
        valueByColumnName(StationGetOn, value);
        return this;
    }
    
    /**
     * The amount is written as a BigDecimal, which carries its own scale rather than a binary
     * fraction.
     */
    public EFI_OCRBusTicketHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    public EFI_OCRBusTicketHead setUserID(String value) throws Throwable {
        valueByColumnName(UserID, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column, read as a Long through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The caller always gets a list back. If the parent's document has a table under tableKey, the
     * list is an EntityArrayList bound to that table; if not, it is a fresh list from EntityUtil.
     */
    public static List<EFI_OCRBusTicketHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRBusTicketHead> clz, final Map<Long, EFI_OCRBusTicketHead> map) throws Throwable {
        List<EFI_OCRBusTicketHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRBusTicketHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks one row up by OID. Returns null if the table is missing, empty or has no row with that
     * OID.
     */
    public static EFI_OCRBusTicketHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRBusTicketHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter entirely on an empty table, so the empty case returns
        // null straight away.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows; only bks[0] is used, so if indexes
            // {2, 5} match, the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRBusTicketHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
