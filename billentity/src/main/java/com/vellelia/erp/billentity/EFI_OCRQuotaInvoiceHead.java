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
 * EFI_OCRQuotaInvoiceHead(EFI_OCRQuotaInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRQuotaInvoiceHead extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor sets it as tableKey, while the six-argument one
     * uses the key its caller supplies.
     */
    public static final String EFI_OCRQuotaInvoiceHead = "EFI_OCRQuotaInvoiceHead";
    /**
     * Calls only the superclass constructor, leaving billEntity and tableKey unassigned.
     */
    protected EFI_OCRQuotaInvoiceHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the record with this oid and keeps the owning bill and the
     * table key. getTableEntitie builds its result this way.
     */
    public EFI_OCRQuotaInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Fixes tableKey to EFI_OCRQuotaInvoiceHead and assigns no bill, so getBillEntity returns the
     * field as the superclass left it.
     */
    public EFI_OCRQuotaInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRQuotaInvoiceHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill's key through the FI_OCRQuotaInvoice constant of the same name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRQuotaInvoice.FI_OCRQuotaInvoice;
    }
    
    public static final String Barcode = "Barcode";
    public static final String City = "City";
    public static final String DocumentDate = "DocumentDate";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String IsCompanySeal = "IsCompanySeal";
    public static final String IsNonCommercialMark = "IsNonCommercialMark";
    public static final String Kind = "Kind";
    public static final String OID = "OID";
    public static final String Province = "Province";
    public static final String Qrcode = "Qrcode";
    public static final String TotalCNMoney = "TotalCNMoney";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Filled once in the static block, with each key mapped to the same string. Its role is to
     * limit getColumnNameByKey to these fifteen columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("IsCompanySeal", IsCompanySeal);
        key2ColumnNames.put("IsNonCommercialMark", IsNonCommercialMark);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Province", Province);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("TotalCNMoney", TotalCNMoney);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * A key not in the map returns null. Keys are case-sensitive, so "City" is found but "city" is
     * not.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter passes its column constant and the value to the inherited valueByColumnName and
     * returns this, so calls can be chained.
     */
    public EFI_OCRQuotaInvoiceHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setCity(String value) throws Throwable {
        valueByColumnName(City, value);
        return this;
    }
    
    /**
     * The document date is passed as a Long.
     */
    public EFI_OCRQuotaInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    /**
     * The seal flag is a primitive int, so a caller cannot pass null. Which numbers mean yes or no
     * is not defined in this class.
     */
    public EFI_OCRQuotaInvoiceHead setIsCompanySeal(int value) throws Throwable {
        valueByColumnName(IsCompanySeal, value);
        return this;
    }
    
    /**
     * Uses the same int convention as IsCompanySeal.
     */
    public EFI_OCRQuotaInvoiceHead setIsNonCommercialMark(int value) throws Throwable {
        valueByColumnName(IsNonCommercialMark, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * Reads OID through value_Long; primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRQuotaInvoiceHead setProvince(String value) throws Throwable {
        valueByColumnName(Province, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    /**
     * TotalCNMoney takes a String, while TotalMoney below takes a BigDecimal, so the two totals
     * are stored as different types and nothing here compares them.
     */
    public EFI_OCRQuotaInvoiceHead setTotalCNMoney(String value) throws Throwable {
        valueByColumnName(TotalCNMoney, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRQuotaInvoiceHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * The entity's identity is its OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList when the parent's document has a table under tableKey, even if that
     * table is empty. Otherwise it returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EFI_OCRQuotaInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRQuotaInvoiceHead> clz, final Map<Long, EFI_OCRQuotaInvoiceHead> map) throws Throwable {
        List<EFI_OCRQuotaInvoiceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRQuotaInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent or empty, or if fastFilter finds no row (a null or
     * zero-length result). Otherwise it wraps the first matching row index and ignores any later
     * matches.
     */
    public static EFI_OCRQuotaInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRQuotaInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRQuotaInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
