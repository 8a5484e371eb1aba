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
 * EFI_OCRPlaneTicketHead(EFI_OCRPlaneTicketHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRPlaneTicketHead extends AbstractTableEntity {
    /**
     * Name of the table this entity maps. The four-argument constructor assigns it as tableKey,
     * while the six-argument constructor takes the key from its caller instead.
     */
    public static final String EFI_OCRPlaneTicketHead = "EFI_OCRPlaneTicketHead";
    /**
     * Protected no-argument constructor. It only calls the superclass constructor and assigns
     * neither billEntity nor tableKey.
     */
    protected EFI_OCRPlaneTicketHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for the record with this oid, and keeps the owning
     * bill and the table key it was found under. getTableEntitie builds entities this way, passing
     * the first row whose OID matched.
     */
    public EFI_OCRPlaneTicketHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EFI_OCRPlaneTicketHead and billEntity is not assigned
     * here, so getBillEntity returns whatever the inherited field already holds.
     */
    public EFI_OCRPlaneTicketHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRPlaneTicketHead;
    }
    
    /**
     * Returns the bill passed to the six-argument constructor; no other code in this class assigns
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to by returning the constant of the same name on
     * FI_OCRPlaneTicket.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRPlaneTicket.FI_OCRPlaneTicket;
    }
    
    /**
     * Column keys. Each constant's value equals its own name, so a constant and the literal string
     * are interchangeable wherever a column key is expected.
     */
    public static final String AgentCode = "AgentCode";
    public static final String ArrivalStation = "ArrivalStation";
    public static final String Barcode = "Barcode";
    public static final String BoardingDate = "BoardingDate";
    public static final String CaacDevelopmentFund = "CaacDevelopmentFund";
    public static final String CheckCode = "CheckCode";
    public static final String DepartureDate = "DepartureDate";
    public static final String DepartureStation = "DepartureStation";
    public static final String DocumentDate = "DocumentDate";
    public static final String Endorsement = "Endorsement";
    public static final String Fare = "Fare";
    public static final String FlightNumber = "FlightNumber";
    public static final String FuelSurcharge = "FuelSurcharge";
    public static final String IdentificationID = "IdentificationID";
    public static final String Insurance = "Insurance";
    public static final String InternationalFlag = "InternationalFlag";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String IssueBy = "IssueBy";
    public static final String Kind = "Kind";
    public static final String OID = "OID";
    public static final String PrintNumber = "PrintNumber";
    public static final String Qrcode = "Qrcode";
    public static final String TaxMoney = "TaxMoney";
    public static final String TotalMoney = "TotalMoney";
    public static final String UniqueImgKey = "UniqueImgKey";
    public static final String UseName = "UseName";
    public static final String UserID = "UserID";
    /**
     * Filled once in the static block below, and every entry maps a key to an identical string.
     * Its practical effect is to decide which keys getColumnNameByKey recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgentCode", AgentCode);
        key2ColumnNames.put("ArrivalStation", ArrivalStation);
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("BoardingDate", BoardingDate);
        key2ColumnNames.put("CaacDevelopmentFund", CaacDevelopmentFund);
        key2ColumnNames.put("CheckCode", CheckCode);
        key2ColumnNames.put("DepartureDate", DepartureDate);
        key2ColumnNames.put("DepartureStation", DepartureStation);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("Endorsement", Endorsement);
        key2ColumnNames.put("Fare", Fare);
        key2ColumnNames.put("FlightNumber", FlightNumber);
        key2ColumnNames.put("FuelSurcharge", FuelSurcharge);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("Insurance", Insurance);
        key2ColumnNames.put("InternationalFlag", InternationalFlag);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("IssueBy", IssueBy);
        key2ColumnNames.put("Kind", Kind);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PrintNumber", PrintNumber);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
        key2ColumnNames.put("UseName", UseName);
        key2ColumnNames.put("UserID", UserID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that is not listed yields null, because
     * HashMap.get returns null for absent keys; keys are case-sensitive, so "Fare" gives "Fare"
     * but "fare" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter hands its column constant and the value to the inherited valueByColumnName and
     * returns this. This lets calls be chained, as in setFare(a).setTaxMoney(b).setTotalMoney(c).
     */
    public EFI_OCRPlaneTicketHead setAgentCode(String value) throws Throwable {
        valueByColumnName(AgentCode, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setArrivalStation(String value) throws Throwable {
        valueByColumnName(ArrivalStation, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    /**
     * Dates in this entity are passed as Long values, not date objects; how the number is read
     * depends on valueByColumnName and the column definition.
     */
    public EFI_OCRPlaneTicketHead setBoardingDate(Long value) throws Throwable {
        valueByColumnName(BoardingDate, value);
        return this;
    }
    
    /**
     * This fund, Fare, FuelSurcharge, TaxMoney and TotalMoney are all BigDecimal, which keeps
     * decimal money amounts exact rather than subject to binary floating-point rounding.
     */
    public EFI_OCRPlaneTicketHead setCaacDevelopmentFund(BigDecimal value) throws Throwable {
        valueByColumnName(CaacDevelopmentFund, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setCheckCode(String value) throws Throwable {
        valueByColumnName(CheckCode, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setDepartureDate(Long value) throws Throwable {
        valueByColumnName(DepartureDate, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setDepartureStation(String value) throws Throwable {
        valueByColumnName(DepartureStation, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setEndorsement(String value) throws Throwable {
        valueByColumnName(Endorsement, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setFare(BigDecimal value) throws Throwable {
        valueByColumnName(Fare, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setFlightNumber(String value) throws Throwable {
        valueByColumnName(FlightNumber, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setFuelSurcharge(BigDecimal value) throws Throwable {
        valueByColumnName(FuelSurcharge, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    /**
     * Insurance takes a String even though it sits among the BigDecimal amounts, so callers pass
     * text here, not a number.
     */
    public EFI_OCRPlaneTicketHead setInsurance(String value) throws Throwable {
        valueByColumnName(Insurance, value);
        return this;
    }
    
    /**
     * The international flag is also a String, not a boolean or int.
     */
    public EFI_OCRPlaneTicketHead setInternationalFlag(String value) throws Throwable {
        valueByColumnName(InternationalFlag, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    /**
     * The invoice type is stored as a Long identifier, unlike the String Kind column.
     */
    public EFI_OCRPlaneTicketHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setIssueBy(String value) throws Throwable {
        valueByColumnName(IssueBy, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setKind(String value) throws Throwable {
        valueByColumnName(Kind, value);
        return this;
    }
    
    /**
     * Reads the OID column through the inherited value_Long. This is the only getter in the class,
     * and primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRPlaneTicketHead setPrintNumber(String value) throws Throwable {
        valueByColumnName(PrintNumber, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setUseName(String value) throws Throwable {
        valueByColumnName(UseName, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketHead setUserID(String value) throws Throwable {
        valueByColumnName(UserID, value);
        return this;
    }
    
    /**
     * Identifies the entity by its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the table when the parent's document holds a table under
     * tableKey, and otherwise a list from EntityUtil.newSmallArrayList. The clz and map arguments
     * are only passed on to EntityArrayList.
     */
    public static List<EFI_OCRPlaneTicketHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRPlaneTicketHead> clz, final Map<Long, EFI_OCRPlaneTicketHead> map) throws Throwable {
        List<EFI_OCRPlaneTicketHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Only the presence of the table is checked, so a table with zero rows still yields an
        // EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRPlaneTicketHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. It returns null in three cases: the table is missing, the table has
     * no rows, or no row's OID matches.
     */
    public static EFI_OCRPlaneTicketHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRPlaneTicketHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system column equals oid. If it
            // returns, say, {4, 9}, only row 4 is wrapped and row 9 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null result and an empty array are both treated as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRPlaneTicketHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
