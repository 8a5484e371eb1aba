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
 * EFI_OCRElectInvoiceHead(EFI_OCRElectInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRElectInvoiceHead extends AbstractTableEntity {
    /**
     * Table key constant, spelled as the class name; it becomes the tableKey when the
     * four-argument constructor is used.
     */
    public static final String EFI_OCRElectInvoiceHead = "EFI_OCRElectInvoiceHead";
    protected EFI_OCRElectInvoiceHead() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data. Both the owning bill and the caller's table key
     * are stored, and getTableEntitie passes in the first row that matches the OID.
     */
    public EFI_OCRElectInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For use without an owning bill: billEntity is not set here, and tableKey defaults to the
     * class constant.
     */
    public EFI_OCRElectInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRElectInvoiceHead;
    }
    
    /**
     * Returns billEntity, which this class assigns only in the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Shares the FI_OCRElectInvoice bill key with EFI_OCRElectInvoiceDtl, placing head and detail
     * under the same bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRElectInvoice.FI_OCRElectInvoice;
    }
    
    public static final String Barcode = "Barcode";
    public static final String Buyer = "Buyer";
    public static final String BuyerTaxNumber = "BuyerTaxNumber";
    public static final String DepartureDate = "DepartureDate";
    public static final String DocumentDate = "DocumentDate";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String IsBuildingMark = "IsBuildingMark";
    public static final String IsCompanySeal = "IsCompanySeal";
    public static final String IsCompanySealMark = "IsCompanySealMark";
    public static final String IsElectronicMark = "IsElectronicMark";
    public static final String IsVehicleMark = "IsVehicleMark";
    public static final String Issuer = "Issuer";
    public static final String ItemName = "ItemName";
    public static final String Kind = "Kind";
    public static final String OID = "OID";
    public static final String PretaxMoney = "PretaxMoney";
    public static final String Qrcode = "Qrcode";
    public static final String Remark = "Remark";
    public static final String Seller = "Seller";
    public static final String SellerTaxNumber = "SellerTaxNumber";
    public static final String ServiceName = "ServiceName";
    public static final String ServiceType = "ServiceType";
    public static final String SubTaxMoney = "SubTaxMoney";
    public static final String SubTotalMoney = "SubTotalMoney";
    public static final String TaxMoney = "TaxMoney";
    public static final String TotalCNMoney = "TotalCNMoney";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Holds 30 key-to-column entries, each key mapped to itself. The map is static and shared, and
     * getColumnNameByKey returns null for anything not in it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("Buyer", Buyer);
        key2ColumnNames.put("BuyerTaxNumber", BuyerTaxNumber);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("IsBuildingMark", IsBuildingMark);
        key2ColumnNames.put("IsCompanySeal", IsCompanySeal);
        key2ColumnNames.put("IsCompanySealMark", IsCompanySealMark);
        key2ColumnNames.put("IsElectronicMark", IsElectronicMark);
        key2ColumnNames.put("IsVehicleMark", IsVehicleMark);
        key2ColumnNames.put("Issuer", Issuer);
        key2ColumnNames.put("ItemName", ItemName);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PretaxMoney", PretaxMoney);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("Remark", Remark);
        key2ColumnNames.put("Seller", Seller);
        key2ColumnNames.put("SellerTaxNumber", SellerTaxNumber);
        key2ColumnNames.put("ServiceName", ServiceName);
        key2ColumnNames.put("ServiceType", ServiceType);
        key2ColumnNames.put("SubTaxMoney", SubTaxMoney);
        key2ColumnNames.put("SubTotalMoney", SubTotalMoney);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TotalCNMoney", TotalCNMoney);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * The lookup is a plain HashMap get on key2ColumnNames, so matching is exact and
     * case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each of the 29 setters writes through valueByColumnName and returns this, allowing chained
     * calls on one row.
     */
    public EFI_OCRElectInvoiceHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setBuyer(String value) throws Throwable {
        valueByColumnName(Buyer, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setBuyerTaxNumber(String value) throws Throwable {
        valueByColumnName(BuyerTaxNumber, value);
        return this;
    }
    
    /**
     * Both dates here take a Long, unlike BoardingTime-style text fields in the other tables.
     */
    public EFI_OCRElectInvoiceHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    /**
     * InvoiceTypeID is written as a Long.
     */
    public EFI_OCRElectInvoiceHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    /**
     * The five Is-prefixed columns take int values rather than booleans, so callers pass whatever
     * integers those columns hold.
     */
    public EFI_OCRElectInvoiceHead setIsBuildingMark(int value) throws Throwable {
        valueByColumnName(IsBuildingMark, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIsCompanySeal(int value) throws Throwable {
        valueByColumnName(IsCompanySeal, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIsCompanySealMark(int value) throws Throwable {
        valueByColumnName(IsCompanySealMark, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIsElectronicMark(int value) throws Throwable {
        valueByColumnName(IsElectronicMark, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIsVehicleMark(int value) throws Throwable {
        valueByColumnName(IsVehicleMark, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setIssuer(String value) throws Throwable {
        valueByColumnName(Issuer, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setItemName(String value) throws Throwable {
        valueByColumnName(ItemName, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * OID is the only column with a getter here; the rest are written through setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PretaxMoney, SubTaxMoney, SubTotalMoney, TaxMoney and TotalMoney all take BigDecimal.
     */
    public EFI_OCRElectInvoiceHead setPretaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PretaxMoney, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setRemark(String value) throws Throwable {
        valueByColumnName(Remark, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setSeller(String value) throws Throwable {
        valueByColumnName(Seller, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setSellerTaxNumber(String value) throws Throwable {
        valueByColumnName(SellerTaxNumber, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setServiceName(String value) throws Throwable {
        valueByColumnName(ServiceName, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setServiceType(String value) throws Throwable {
        valueByColumnName(ServiceType, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setSubTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SubTaxMoney, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setSubTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SubTotalMoney, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * TotalCNMoney takes a String while TotalMoney takes a BigDecimal, so the two are stored in
     * different types and are not cross-checked in this class.
     */
    public EFI_OCRElectInvoiceHead setTotalCNMoney(String value) throws Throwable {
        valueByColumnName(TotalCNMoney, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * Identity is the OID column, read as a Long through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The caller always gets a list. A table found under tableKey in the parent's document yields
     * an EntityArrayList built from context, parent, tableKey, clz and map; no table yields a
     * fresh list from EntityUtil.
     */
    public static List<EFI_OCRElectInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRElectInvoiceHead> clz, final Map<Long, EFI_OCRElectInvoiceHead> map) throws Throwable {
        List<EFI_OCRElectInvoiceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRElectInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one head row by OID, or returns null.
     */
    public static EFI_OCRElectInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRElectInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table falls through and returns null without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system field equals oid; an empty
            // or null result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so for matches {1, 6} the entity wraps row 1.
            result = new EFI_OCRElectInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
