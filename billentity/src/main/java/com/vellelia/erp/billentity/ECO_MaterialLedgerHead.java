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
 * ECO_MaterialLedgerHead(ECO_MaterialLedgerHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialLedgerHead extends AbstractTableEntity {
    /**
     * Table key used as the tableKey of standalone entities and as the lookup key that load passes
     * to EntityContext.
     */
    public static final String ECO_MaterialLedgerHead = "ECO_MaterialLedgerHead";
    protected ECO_MaterialLedgerHead() {
        super();
    }
    
    /**
     * Builds a row view inside a bill. The entity points at row rowIndex of data, remembers the
     * owning bill for getBillEntity, and keeps the caller's tableKey, which may differ from this
     * table's own name.
     */
    public ECO_MaterialLedgerHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load. No bill entity is assigned here, and tableKey is fixed to
     * ECO_MaterialLedgerHead.
     */
    public ECO_MaterialLedgerHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialLedgerHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports CO_MaterialLedger's constant as the owning bill key, whichever constructor built the
     * entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedger.CO_MaterialLedger;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String RefMaterialDocumentNo = "RefMaterialDocumentNo";
    /**
     * Each key maps to an identical column name, so the map works as the set of known keys.
     * getColumnNameByKey returns null for any key outside these seven.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("HeadFiscalYear", HeadFiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("RefMaterialDocumentNo", RefMaterialDocumentNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read and setters write by column name through the inherited value_ and
     * valueByColumnName helpers. Setters return this so several fields can be set in one chain.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public ECO_MaterialLedgerHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MaterialLedgerHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MaterialLedgerHead setHeadFiscalYear(int value) throws Throwable {
        valueByColumnName(HeadFiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MaterialLedgerHead setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * PostingDate is passed and stored as a Long here, not as a date type.
     */
    public ECO_MaterialLedgerHead setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public ECO_MaterialLedgerHead setRefMaterialDocumentNo(String value) throws Throwable {
        valueByColumnName(RefMaterialDocumentNo, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up a row by primary value. When the table comes back null or with zero rows, the
     * not-null error helper is called with both the class and the value. Otherwise the entity
     * wraps row 0 and uses primaryValue as its OID instead of reading the OID from the row.
     */
    public static ECO_MaterialLedgerHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_MaterialLedgerHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_MaterialLedgerHead.class, primaryValue);
        }
        return new ECO_MaterialLedgerHead(context, data, primaryValue, 0);
    }

    /**
     * Reads the table from the parent bill's document. When the table exists, the result is an
     * EntityArrayList over it that shares the given map; when it does not, a small list from
     * EntityUtil is returned instead of null.
     */
    public static List<ECO_MaterialLedgerHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialLedgerHead> clz, final Map<Long, ECO_MaterialLedgerHead> map) throws Throwable {
        List<ECO_MaterialLedgerHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialLedgerHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Uses fastFilter to find the rows whose system OID equals oid and wraps the first match, e.g.
     * a match array of {4} gives an entity at row 4. Returns null when the table is missing, is
     * empty, or has no such row.
     */
    public static ECO_MaterialLedgerHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialLedgerHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MaterialLedgerHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
