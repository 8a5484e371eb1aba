/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SettleVoucherHead(ECO_SettleVoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherHead extends AbstractTableEntity {
    /**
     * This table key is the fixed tableKey of the standalone constructor, and it is the table the
     * loader queries.
     */
    public static final String ECO_SettleVoucherHead = "ECO_SettleVoucherHead";
    protected ECO_SettleVoucherHead() {
        super();
    }
    
    /**
     * This constructor is for rows inside a bill document. It keeps the parent billEntity and the
     * caller's tableKey, which getTableEntitie passes through.
     */
    public ECO_SettleVoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This standalone constructor is used by the loaders and by load(context, id). It leaves
     * billEntity unassigned and fixes tableKey to ECO_SettleVoucherHead.
     */
    public ECO_SettleVoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleVoucherHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_SettleVoucher.CO_SettleVoucher;
    }
    
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadFiscalYearPeriod = "HeadFiscalYearPeriod";
    public static final String IsReversalDoc = "IsReversalDoc";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReverse = "IsReverse";
    public static final String IsReversed = "IsReversed";
    public static final String IsWIPSettle = "IsWIPSettle";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    public static final String SOID = "SOID";
    public static final String SettleCategory = "SettleCategory";
    public static final String SettlementObjID = "SettlementObjID";
    /**
     * Maps each field key to its column name, and the names here are identical strings. The
     * loader's orderBy also translates through this map, and an unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("HeadFiscalPeriod", HeadFiscalPeriod);
        key2ColumnNames.put("HeadFiscalYear", HeadFiscalYear);
        key2ColumnNames.put("HeadFiscalYearPeriod", HeadFiscalYearPeriod);
        key2ColumnNames.put("IsReversalDoc", IsReversalDoc);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReverse", IsReverse);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("IsWIPSettle", IsWIPSettle);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SettleCategory", SettleCategory);
        key2ColumnNames.put("SettlementObjID", SettlementObjID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The fiscal period getters read int values through value_Int, so they return a primitive and
     * never null.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public int getHeadFiscalPeriod() throws Throwable {
        return value_Int(HeadFiscalPeriod);
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public int getHeadFiscalYearPeriod() throws Throwable {
        return value_Int(HeadFiscalYearPeriod);
    }
    
    /**
     * IsReversalDoc, IsReversalDocument, IsReverse and IsReversed are four distinct columns. This
     * class reads only IsReversalDoc and writes only IsReverse.
     */
    public int getIsReversalDoc() throws Throwable {
        return value_Int(IsReversalDoc);
    }
    
    /**
     * Writes IsReverse into this entity's row through valueByColumnName and returns this, so
     * setters chain.
     */
    public ECO_SettleVoucherHead setIsReverse(int value) throws Throwable {
        valueByColumnName(IsReverse, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * setOID and setSOID both write through valueByColumnName. getOID() and primaryID() then read
     * back whatever OID was set.
     */
    public ECO_SettleVoucherHead setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public ECO_SettleVoucherHead setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public String getSettleCategory() throws Throwable {
        return value_String(SettleCategory);
    }
    
    public Long getSettlementObjID() throws Throwable {
        return value_Long(SettlementObjID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ECO_SettleVoucherHead_Loader per call, so each query starts with no
     * conditions.
     */
    public static ECO_SettleVoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SettleVoucherHead_Loader(context);
    }
    
    /**
     * Loads by primary key. If the table is null or has zero rows, throwTableEntityNotNullError is
     * called with the class and the key. Otherwise row 0 is wrapped using primaryValue itself as
     * the oid, not a value read from the row.
     */
    public static ECO_SettleVoucherHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_SettleVoucherHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_SettleVoucherHead.class, primaryValue);
        }
        return new ECO_SettleVoucherHead(context, data, primaryValue, 0);
    }

    /**
     * Looks up tableKey in the parent's document. If it is present, this returns an
     * EntityArrayList over it, with clz and map passed through. If it is absent, this returns
     * EntityUtil.newSmallArrayList(), so callers get a list rather than null.
     */
    public static List<ECO_SettleVoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SettleVoucherHead> clz, final Map<Long, ECO_SettleVoucherHead> map) throws Throwable {
        List<ECO_SettleVoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_SettleVoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, is empty, or holds no row with this oid. fastFilter
     * on OID_SYS_KEY gives the matching row indexes, and only the first is used; e.g. bks = {4, 9}
     * yields the entity at row 4.
     */
    public static ECO_SettleVoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SettleVoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_SettleVoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
