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
 * EFI_OCRSmallTicketHead(EFI_OCRSmallTicketHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRSmallTicketHead extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor stores it in tableKey, while the
     * six-argument constructor takes the key from its caller instead.
     */
    public static final String EFI_OCRSmallTicketHead = "EFI_OCRSmallTicketHead";
    /**
     * Calls the superclass no-argument constructor and assigns neither billEntity nor tableKey, so
     * both keep whatever the superclass gives them until set elsewhere.
     */
    protected EFI_OCRSmallTicketHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under oid, and records the owning bill entity and
     * the caller's table key; getTableEntitie builds entities this way from the first row matching
     * the OID.
     */
    public EFI_OCRSmallTicketHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row like the six-argument form, but never assigns billEntity and fixes tableKey
     * to the class constant.
     */
    public EFI_OCRSmallTicketHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRSmallTicketHead;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; the four-argument
     * constructor does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key held in FI_OCRSmallTicket.FI_OCRSmallTicket.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRSmallTicket.FI_OCRSmallTicket;
    }
    
    /**
     * Column-name constants. Each value is the same text as its identifier, and the setters and
     * getOID pass them straight to valueByColumnName and value_Long.
     */
    public static final String Barcode = "Barcode";
    public static final String ConsumptionType = "ConsumptionType";
    public static final String CurrencyCode = "CurrencyCode";
    public static final String DepartureDate = "DepartureDate";
    public static final String DepartureTime = "DepartureTime";
    public static final String Discount = "Discount";
    public static final String DocumentDate = "DocumentDate";
    public static final String IdentificationID = "IdentificationID";
    public static final String InternationalMark = "InternationalMark";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    public static final String Qrcode = "Qrcode";
    public static final String StoreName = "StoreName";
    public static final String SubTotalMoney = "SubTotalMoney";
    public static final String TaxMoney = "TaxMoney";
    public static final String Tip = "Tip";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Maps each key to its column name. The static block enters all 18 constants above with key
     * and value equal, so "Tip" maps to "Tip".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("ConsumptionType", ConsumptionType);
        key2ColumnNames.put("CurrencyCode", CurrencyCode);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DepartureTime", DepartureTime);
        key2ColumnNames.put("Discount", Discount);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InternationalMark", InternationalMark);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("StoreName", StoreName);
        key2ColumnNames.put("SubTotalMoney", SubTotalMoney);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("Tip", Tip);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * Resolves a key through key2ColumnNames. Despite the parameter name, the argument is the key,
     * and a key outside the 18 entries yields null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the value into this row's Barcode column and returns this so setters can be chained,
     * e.g. setBarcode(b).setStoreName(s).setTotalMoney(t).
     */
    public EFI_OCRSmallTicketHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setConsumptionType(String value) throws Throwable {
        valueByColumnName(ConsumptionType, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setCurrencyCode(String value) throws Throwable {
        valueByColumnName(CurrencyCode, value);
        return this;
    }
    
    /**
     * Dates are passed as Long, here for the DepartureDate column; DepartureTime is a separate
     * String column.
     */
    public EFI_OCRSmallTicketHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setDepartureTime(String value) throws Throwable {
        valueByColumnName(DepartureTime, value);
        return this;
    }
    
    /**
     * Amount columns such as Discount take BigDecimal, and so do SubTotalMoney, TaxMoney, Tip and
     * TotalMoney below.
     */
    public EFI_OCRSmallTicketHead setDiscount(BigDecimal value) throws Throwable {
        valueByColumnName(Discount, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setInternationalMark(String value) throws Throwable {
        valueByColumnName(InternationalMark, value);
        return this;
    }
    
    /**
     * InvoiceTypeID is stored as a Long, unlike the String identifier columns such as
     * IdentificationID.
     */
    public EFI_OCRSmallTicketHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    /**
     * Reads this row's OID column as a Long through value_Long; this class has no setter for it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRSmallTicketHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setStoreName(String value) throws Throwable {
        valueByColumnName(StoreName, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setSubTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SubTotalMoney, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setTip(BigDecimal value) throws Throwable {
        valueByColumnName(Tip, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRSmallTicketHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary ID, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows stored under tableKey in the parent's document. If the table exists, this
     * is an EntityArrayList built from context, parent, tableKey, clz and map; if get_impl yields
     * null, it is the list from EntityUtil.newSmallArrayList().
     */
    public static List<EFI_OCRSmallTicketHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRSmallTicketHead> clz, final Map<Long, EFI_OCRSmallTicketHead> map) throws Throwable {
        List<EFI_OCRSmallTicketHead> result = null;

        // The table is looked up by the caller's key, not by the class constant, so the same
        // method serves any key under which the bill stores this table.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRSmallTicketHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid and wraps it. Returns null when the table is absent, has
     * no rows, or holds no match.
     */
    public static EFI_OCRSmallTicketHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRSmallTicketHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering when the table exists but has zero rows, so result stays
        // null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter is given the system OID key and oid, and its result is used as an array
            // of row indexes.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Guards the bks[0] read below; without it, an empty array would throw
            // ArrayIndexOutOfBoundsException.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If bks is {3, 7}, the entity wraps row 3 and row 7 is
            // ignored.
            result = new EFI_OCRSmallTicketHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
