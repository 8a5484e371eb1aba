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
 * EFI_OCRPlaneTicketDtl(EFI_OCRPlaneTicketDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRPlaneTicketDtl extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the four-argument constructor.
     */
    public static final String EFI_OCRPlaneTicketDtl = "EFI_OCRPlaneTicketDtl";
    protected EFI_OCRPlaneTicketDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with the owning bill and the caller's table key;
     * this is the constructor getTableEntitie uses.
     */
    public EFI_OCRPlaneTicketDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No owning bill is given: billEntity is not set here, and tableKey falls back to the class
     * constant.
     */
    public EFI_OCRPlaneTicketDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OCRPlaneTicketDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this detail table to the bill keyed by the FI_OCRPlaneTicket constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_OCRPlaneTicket.FI_OCRPlaneTicket;
    }
    
    public static final String ArrivalStation = "ArrivalStation";
    public static final String BoardingDate = "BoardingDate";
    public static final String BoardingTime = "BoardingTime";
    public static final String Carrier = "Carrier";
    public static final String ClassName = "ClassName";
    public static final String DepartureStation = "DepartureStation";
    public static final String FareBasis = "FareBasis";
    public static final String FlightNumber = "FlightNumber";
    public static final String FreeAllow = "FreeAllow";
    public static final String NotValidAfterDate = "NotValidAfterDate";
    public static final String NotValidBeforeDate = "NotValidBeforeDate";
    public static final String OID = "OID";
    public static final String Seat = "Seat";
    /**
     * Holds 13 identity mappings and is shared by all instances; getColumnNameByKey returns null
     * for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ArrivalStation", ArrivalStation);
        key2ColumnNames.put("BoardingDate", BoardingDate);
        key2ColumnNames.put("BoardingTime", BoardingTime);
        key2ColumnNames.put("Carrier", Carrier);
        key2ColumnNames.put("ClassName", ClassName);
        key2ColumnNames.put("DepartureStation", DepartureStation);
        key2ColumnNames.put("FareBasis", FareBasis);
        key2ColumnNames.put("FlightNumber", FlightNumber);
        key2ColumnNames.put("FreeAllow", FreeAllow);
        key2ColumnNames.put("NotValidAfterDate", NotValidAfterDate);
        key2ColumnNames.put("NotValidBeforeDate", NotValidBeforeDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Seat", Seat);
    }

    /**
     * Resolves keys only through key2ColumnNames, with exact, case-sensitive matching.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Unlike the other tables, this one has getters for some columns: ArrivalStation,
     * DepartureStation and FlightNumber are read back as Strings, and BoardingDate as a Long.
     */
    public String getArrivalStation() throws Throwable {
        return value_String(ArrivalStation);
    }
    
    /**
     * Setters write by column name and return this for chaining.
     */
    public EFI_OCRPlaneTicketDtl setArrivalStation(String value) throws Throwable {
        valueByColumnName(ArrivalStation, value);
        return this;
    }
    
    /**
     * Returns the stored BoardingDate as a Long, the same type its setter accepts.
     */
    public Long getBoardingDate() throws Throwable {
        return value_Long(BoardingDate);
    }
    
    public EFI_OCRPlaneTicketDtl setBoardingDate(Long value) throws Throwable {
        valueByColumnName(BoardingDate, value);
        return this;
    }
    
    /**
     * BoardingTime is kept as text, separate from the Long BoardingDate.
     */
    public EFI_OCRPlaneTicketDtl setBoardingTime(String value) throws Throwable {
        valueByColumnName(BoardingTime, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketDtl setCarrier(String value) throws Throwable {
        valueByColumnName(Carrier, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketDtl setClassName(String value) throws Throwable {
        valueByColumnName(ClassName, value);
        return this;
    }
    
    public String getDepartureStation() throws Throwable {
        return value_String(DepartureStation);
    }
    
    public EFI_OCRPlaneTicketDtl setDepartureStation(String value) throws Throwable {
        valueByColumnName(DepartureStation, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketDtl setFareBasis(String value) throws Throwable {
        valueByColumnName(FareBasis, value);
        return this;
    }
    
    public String getFlightNumber() throws Throwable {
        return value_String(FlightNumber);
    }
    
    public EFI_OCRPlaneTicketDtl setFlightNumber(String value) throws Throwable {
        valueByColumnName(FlightNumber, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketDtl setFreeAllow(String value) throws Throwable {
        valueByColumnName(FreeAllow, value);
        return this;
    }
    
    /**
     * The two validity dates take a Long and have no getter in this class.
     */
    public EFI_OCRPlaneTicketDtl setNotValidAfterDate(Long value) throws Throwable {
        valueByColumnName(NotValidAfterDate, value);
        return this;
    }
    
    public EFI_OCRPlaneTicketDtl setNotValidBeforeDate(Long value) throws Throwable {
        valueByColumnName(NotValidBeforeDate, value);
        return this;
    }
    
    /**
     * Read as a Long; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_OCRPlaneTicketDtl setSeat(String value) throws Throwable {
        valueByColumnName(Seat, value);
        return this;
    }
    
    /**
     * Identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when tableKey resolves in its document,
     * or a fresh list from EntityUtil when it does not, so callers can iterate without a null
     * check.
     */
    public static List<EFI_OCRPlaneTicketDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OCRPlaneTicketDtl> clz, final Map<Long, EFI_OCRPlaneTicketDtl> map) throws Throwable {
        List<EFI_OCRPlaneTicketDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OCRPlaneTicketDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing table, an empty table, or an OID with no matching row. With
     * multiple matches the first index is used; for {3, 8} the entity wraps row 3.
     */
    public static EFI_OCRPlaneTicketDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OCRPlaneTicketDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_OCRPlaneTicketDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
