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
 * EFI_OCRTollInvoiceHead(EFI_OCRTollInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRTollInvoiceHead extends AbstractTableEntity {
    /**
     * Default table key, stored in tableKey by the four-argument constructor; the six-argument
     * form takes its key from the caller.
     */
    public static final String EFI_OCRTollInvoiceHead = "EFI_OCRTollInvoiceHead";
    /**
     * Calls only the superclass no-argument constructor; no bill entity or table key is set.
     */
    protected EFI_OCRTollInvoiceHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for oid, and records the owning bill entity and the
     * table key the caller supplies.
     */
    public EFI_OCRTollInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row binding without an owning bill: billEntity is not assigned and tableKey is fixed to
     * EFI_OCRTollInvoiceHead.
     */
    public EFI_OCRTollInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRTollInvoiceHead;
    }
    
    /**
     * Returns the bill entity kept by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Connects this table to the bill key FI_OCRTollInvoice.FI_OCRTollInvoice.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRTollInvoice.FI_OCRTollInvoice;
    }
    
    /**
     * Column-name constants, each value identical to its identifier; setters and getOID pass them
     * straight through.
     */
    public static final String Barcode = "Barcode";
    public static final String DepartureDate = "DepartureDate";
    public static final String DepartureTime = "DepartureTime";
    public static final String DocumentDate = "DocumentDate";
    public static final String Entrance = "Entrance";
    public static final String Export = "Export";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceCode = "InvoiceCode";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String IsHighwayFlag = "IsHighwayFlag";
    public static final String Kind = "Kind";
    public static final String OID = "OID";
    public static final String Qrcode = "Qrcode";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Maps keys to column names. All 16 constants above are put in the static block with equal key
     * and value, e.g. "Entrance" to "Entrance".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DepartureTime", DepartureTime);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("Entrance", Entrance);
        key2ColumnNames.put("Export", Export);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceCode", InvoiceCode);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("IsHighwayFlag", IsHighwayFlag);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * Resolves the key via key2ColumnNames. The parameter is the key despite its name, and a key
     * outside the 16 entries returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes this row's Barcode column and returns this, so calls chain, e.g.
     * setBarcode(b).setEntrance(e).setExport(x).
     */
    public EFI_OCRTollInvoiceHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    /**
     * DepartureDate and DocumentDate are set as Long, while DepartureTime is a String column.
     */
    public EFI_OCRTollInvoiceHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setDepartureTime(String value) throws Throwable {
        valueByColumnName(DepartureTime, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * Entrance and Export are independent String columns; nothing here requires both to be set.
     */
    public EFI_OCRTollInvoiceHead setEntrance(String value) throws Throwable {
        valueByColumnName(Entrance, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setExport(String value) throws Throwable {
        valueByColumnName(Export, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setInvoiceCode(String value) throws Throwable {
        valueByColumnName(InvoiceCode, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    /**
     * IsHighwayFlag is the only column set from a primitive int, so a null value cannot be passed
     * through this setter.
     */
    public EFI_OCRTollInvoiceHead setIsHighwayFlag(int value) throws Throwable {
        valueByColumnName(IsHighwayFlag, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * Reads this row's OID column as a Long via value_Long; no OID setter is defined.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRTollInvoiceHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    /**
     * TotalMoney is the single BigDecimal amount column in this table.
     */
    public EFI_OCRTollInvoiceHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRTollInvoiceHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary ID, matching getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns rows stored under tableKey in the parent's document: an EntityArrayList over
     * context, parent, tableKey, clz and map when the table exists, otherwise
     * EntityUtil.newSmallArrayList().
     */
    public static List<EFI_OCRTollInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRTollInvoiceHead> clz, final Map<Long, EFI_OCRTollInvoiceHead> map) throws Throwable {
        List<EFI_OCRTollInvoiceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRTollInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds and wraps the row with the given OID, returning null for a missing table, an empty
     * table or no match.
     */
    public static EFI_OCRTollInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRTollInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The OID filter's int result indexes rows of curRst; a null or empty array leads to
            // the early return below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. For bks {1, 6}, row 1 is used.
            result = new EFI_OCRTollInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
