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
 * EFI_OCRElectInvoiceDtl(EFI_OCRElectInvoiceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRElectInvoiceDtl extends AbstractTableEntity {
    /**
     * Table key constant, and the four-argument constructor's fallback table key.
     */
    public static final String EFI_OCRElectInvoiceDtl = "EFI_OCRElectInvoiceDtl";
    protected EFI_OCRElectInvoiceDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of data under its owning bill, keeping the caller's table key
     * rather than the class constant.
     */
    public EFI_OCRElectInvoiceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without an owning bill, this path assigns no billEntity and sets tableKey to the class
     * constant.
     */
    public EFI_OCRElectInvoiceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRElectInvoiceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same FI_OCRElectInvoice key as EFI_OCRElectInvoiceHead, so this detail table and
     * that head table share one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRElectInvoice.FI_OCRElectInvoice;
    }
    
    public static final String AreaUnit = "AreaUnit";
    public static final String BuildingName = "BuildingName";
    public static final String FullName = "FullName";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PlaceOfBuildingService = "PlaceOfBuildingService";
    public static final String Price = "Price";
    public static final String Quantity = "Quantity";
    public static final String Specification = "Specification";
    public static final String TaxMoney = "TaxMoney";
    public static final String TaxRate = "TaxRate";
    public static final String TitleCertificateNumber = "TitleCertificateNumber";
    public static final String Unit = "Unit";
    /**
     * Holds 13 identity mappings from key to column name and is shared by every instance; unlisted
     * keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AreaUnit", AreaUnit);
        key2ColumnNames.put("BuildingName", BuildingName);
        key2ColumnNames.put("FullName", FullName);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlaceOfBuildingService", PlaceOfBuildingService);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Specification", Specification);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("TitleCertificateNumber", TitleCertificateNumber);
        key2ColumnNames.put("Unit", Unit);
    }

    /**
     * Resolves a key through key2ColumnNames; nothing else is consulted, so a column absent from
     * the map cannot be found here.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write by column name and return this so calls can be chained on one row.
     */
    public EFI_OCRElectInvoiceDtl setAreaUnit(String value) throws Throwable {
        valueByColumnName(AreaUnit, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setBuildingName(String value) throws Throwable {
        valueByColumnName(BuildingName, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setFullName(String value) throws Throwable {
        valueByColumnName(FullName, value);
        return this;
    }
    
    /**
     * Money, Price and TaxMoney are BigDecimal, while TaxRate, further down, is kept as a String.
     */
    public EFI_OCRElectInvoiceDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * The only accessor that reads here; every other column in this class is write-only through
     * its setter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRElectInvoiceDtl setPlaceOfBuildingService(String value) throws Throwable {
        valueByColumnName(PlaceOfBuildingService, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * Quantity is written as an int, so fractional quantities cannot be passed through this
     * setter.
     */
    public EFI_OCRElectInvoiceDtl setQuantity(int value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setSpecification(String value) throws Throwable {
        valueByColumnName(Specification, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * The rate is stored as text, so any arithmetic with Money or TaxMoney must parse it first.
     */
    public EFI_OCRElectInvoiceDtl setTaxRate(String value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setTitleCertificateNumber(String value) throws Throwable {
        valueByColumnName(TitleCertificateNumber, value);
        return this;
    }
    
    public EFI_OCRElectInvoiceDtl setUnit(String value) throws Throwable {
        valueByColumnName(Unit, value);
        return this;
    }
    
    /**
     * Identity is the OID column as a Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: the result is an EntityArrayList over the parent's table when one exists
     * under tableKey, otherwise a fresh list from EntityUtil.
     */
    public static List<EFI_OCRElectInvoiceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRElectInvoiceDtl> clz, final Map<Long, EFI_OCRElectInvoiceDtl> map) throws Throwable {
        List<EFI_OCRElectInvoiceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRElectInvoiceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the given OID. When
     * several rows match, the first index wins; for matches {0, 3} the entity wraps row 0.
     */
    public static EFI_OCRElectInvoiceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRElectInvoiceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRElectInvoiceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
