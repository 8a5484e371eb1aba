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
 * ESD_SaleContract_ScheduleLine(ESD_SaleContract_ScheduleLine)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContract_ScheduleLine extends AbstractTableEntity {
    /**
     * Table key of the schedule lines. The four-argument constructor stores it as tableKey.
     */
    public static final String ESD_SaleContract_ScheduleLine = "ESD_SaleContract_ScheduleLine";
    /**
     * Builds an instance with no data table or row. It can be reached only from this package or
     * from subclasses.
     */
    protected ESD_SaleContract_ScheduleLine() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under a parent bill. tableKey is taken from the
     * caller rather than fixed: getTableEntitie passes the key it used to find the table in the
     * parent's document.
     */
    public ESD_SaleContract_ScheduleLine(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It sets tableKey to the class constant and does not assign billEntity here.
     */
    public ESD_SaleContract_ScheduleLine(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleContract_ScheduleLine;
    }
    
    /**
     * Returns the billEntity field. The six-argument constructor fills it with the parent bill;
     * the four-argument one does not set it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill identified by the key constant of SD_SaleContract.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleContract.SD_SaleContract;
    }
    
    /**
     * Column key constants. Each string equals its constant's name, and the getters and setters
     * pass these keys to the base class accessors.
     */
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String OID = "OID";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String RoundQuantity = "RoundQuantity";
    public static final String RoundedQuantity = "RoundedQuantity";
    public static final String SalesUnitID = "SalesUnitID";
    public static final String ScheduleLineCategoryID = "ScheduleLineCategoryID";
    public static final String UnitID = "UnitID";
    /**
     * Maps each column key to its column name. Every pair registered in the static block is
     * identical; for example, "POID" maps to "POID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmQuantity", ConfirmQuantity);
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RoundQuantity", RoundQuantity);
        key2ColumnNames.put("RoundedQuantity", RoundedQuantity);
        key2ColumnNames.put("SalesUnitID", SalesUnitID);
        key2ColumnNames.put("ScheduleLineCategoryID", ScheduleLineCategoryID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key not registered in the static block yields
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so writes chain, e.g.
     * line.setQuantity(q).setUnitID(u).setSalesUnitID(s).
     */
    public ESD_SaleContract_ScheduleLine setConfirmQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmQuantity, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmedQuantity, value);
        return this;
    }
    
    /**
     * The date is taken as a Long and written as is; no conversion happens here.
     */
    public ESD_SaleContract_ScheduleLine setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    /**
     * Reads the OID column with value_Long. primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_SaleContract_ScheduleLine setOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderQuantity, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setRoundQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RoundQuantity, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setRoundedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RoundedQuantity, value);
        return this;
    }
    
    public ESD_SaleContract_ScheduleLine setSalesUnitID(Long value) throws Throwable {
        valueByColumnName(SalesUnitID, value);
        return this;
    }
    
    /**
     * Read-only here: the category ID has a getter but no setter in this class.
     */
    public Long getScheduleLineCategoryID() throws Throwable {
        return value_Long(ScheduleLineCategoryID);
    }
    
    public ESD_SaleContract_ScheduleLine setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the schedule-line list for a parent bill. When the parent's document holds a table
     * under tableKey, the result is an EntityArrayList over it, with clz and map passed through.
     * Otherwise it is a list from EntityUtil.newSmallArrayList. The result is not null in either
     * case.
     */
    public static List<ESD_SaleContract_ScheduleLine> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleContract_ScheduleLine> clz, final Map<Long, ESD_SaleContract_ScheduleLine> map) throws Throwable {
        List<ESD_SaleContract_ScheduleLine> result = null;

        // Reads the table directly from the parent's document, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleContract_ScheduleLine>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the entity whose OID equals oid in the parent's table under tableKey. It returns null
     * when the table is absent, empty, or holds no such row.
     */
    public static ESD_SaleContract_ScheduleLine getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleContract_ScheduleLine result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid, and only the
            // first is used. If it returns {4, 7}, the entity is bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SaleContract_ScheduleLine(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
