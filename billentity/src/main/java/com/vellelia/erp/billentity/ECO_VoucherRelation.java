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
 * ECO_VoucherRelation(ECO_VoucherRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherRelation extends AbstractTableEntity {
    /**
     * Table key for this entity: it is the default tableKey for rows built without a parent bill,
     * and the loader passes it as its table name.
     */
    public static final String ECO_VoucherRelation = "ECO_VoucherRelation";
    protected ECO_VoucherRelation() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that a parent bill owns. The caller supplies
     * tableKey, so the same class can wrap the table under whatever key the bill document uses, as
     * getTableEntitie does with its own tableKey argument.
     */
    public ECO_VoucherRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by ECO_VoucherRelation_Loader for rows read straight from the database. No parent bill
     * is assigned here, and tableKey falls back to the ECO_VoucherRelation constant.
     */
    public ECO_VoucherRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_VoucherRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key held in COVoucherRelation, unlike the standalone tables in
     * this package, which return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return COVoucherRelation.COVoucherRelation;
    }
    
    public static final String COVoucherBillID = "COVoucherBillID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String CycleID = "CycleID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsReversed = "IsReversed";
    public static final String OID = "OID";
    /**
     * Maps each key to a column name with the same text, and getColumnNameByKey looks keys up
     * here. A key missing from the map gets null from HashMap.get, so every new column constant
     * needs its own entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("COVoucherBillID", COVoucherBillID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("CycleID", CycleID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCOVoucherBillID() throws Throwable {
        return value_Long(COVoucherBillID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, e.g.
     * setFiscalYear(y).setFiscalPeriod(p).setIsReversed(0).
     */
    public ECO_VoucherRelation setCOVoucherBillID(Long value) throws Throwable {
        valueByColumnName(COVoucherBillID, value);
        return this;
    }
    
    public ECO_VoucherRelation setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_VoucherRelation setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_VoucherRelation setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    public ECO_VoucherRelation setCycleID(Long value) throws Throwable {
        valueByColumnName(CycleID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and IsReversed take a primitive int, so these setters cannot write
     * null, unlike the Long ID setters.
     */
    public ECO_VoucherRelation setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_VoucherRelation setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_VoucherRelation setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_VoucherRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_VoucherRelation_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * built over that key. Otherwise it is the list from EntityUtil.newSmallArrayList. curRst only
     * decides which branch runs; it is not read further here.
     */
    public static List<ECO_VoucherRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_VoucherRelation> clz, final Map<Long, ECO_VoucherRelation> map) throws Throwable {
        List<ECO_VoucherRelation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_VoucherRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid. It returns null when the table is absent,
     * has no rows, or has no match. If fastFilter returns several indexes, e.g. {3, 7}, the entity
     * binds to row 3, the first one.
     */
    public static ECO_VoucherRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_VoucherRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_VoucherRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
