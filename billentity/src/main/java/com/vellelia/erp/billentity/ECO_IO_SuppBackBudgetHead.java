/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * ECO_IO_SuppBackBudgetHead(ECO_IO_SuppBackBudgetHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_SuppBackBudgetHead extends AbstractTableEntity {
    /**
     * Key of this table; the four-argument constructor stores it, and callers pass it as tableKey
     * when reading the table from a bill document.
     */
    public static final String ECO_IO_SuppBackBudgetHead = "ECO_IO_SuppBackBudgetHead";
    /**
     * Runs only the base class's no-argument constructor; no data, row or context is attached.
     */
    protected ECO_IO_SuppBackBudgetHead() {
        super();
    }
    
    /**
     * Constructor for a head row inside a bill: it records the owning bill entity and the table
     * key supplied by the caller, not the class constant.
     */
    public ECO_IO_SuppBackBudgetHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row read on its own; it sets tableKey to the class constant and leaves
     * billEntity as the base class has it.
     */
    public ECO_IO_SuppBackBudgetHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IO_SuppBackBudgetHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the same bill key as ECO_IO_SuppBackBudgetDtl, so head and detail rows are tied
        // to one CO_IO_SupplementBackBudget bill.
        return CO_IO_SupplementBackBudget.CO_IO_SupplementBackBudget;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String HeadBudgetType = "HeadBudgetType";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadCostOrderID = "HeadCostOrderID";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String OID = "OID";
    /**
     * Each key maps to an identical column name; getColumnNameByKey reads this map only, so a key
     * left out here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("HeadBudgetType", HeadBudgetType);
        key2ColumnNames.put("HeadControllingAreaID", HeadControllingAreaID);
        key2ColumnNames.put("HeadCostOrderID", HeadCostOrderID);
        key2ColumnNames.put("HeadVersionID", HeadVersionID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get yields null for any key not registered in the static block.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so the setters below can be chained while
     * a head row is filled in.
     */
    public ECO_IO_SuppBackBudgetHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * CreateTime takes a java.sql.Timestamp, while DocumentDate below takes a Long, so the two
     * date columns are set with different value types.
     */
    public ECO_IO_SuppBackBudgetHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * HeadBudgetType is a String column, unlike the ID setters around it, which all take Long.
     */
    public ECO_IO_SuppBackBudgetHead setHeadBudgetType(String value) throws Throwable {
        valueByColumnName(HeadBudgetType, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetHead setHeadControllingAreaID(Long value) throws Throwable {
        valueByColumnName(HeadControllingAreaID, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetHead setHeadCostOrderID(Long value) throws Throwable {
        valueByColumnName(HeadCostOrderID, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetHead setHeadVersionID(Long value) throws Throwable {
        valueByColumnName(HeadVersionID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id of a head row is its OID column, read by getOID.
        return getOID();
    }
    
    public static List<ECO_IO_SuppBackBudgetHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_IO_SuppBackBudgetHead> clz, final Map<Long, ECO_IO_SuppBackBudgetHead> map) throws Throwable {
        List<ECO_IO_SuppBackBudgetHead> result = null;

        // The table is looked up in the parent bill's document under tableKey; without it, an
        // empty small list from EntityUtil is returned, never null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList receives the caller's map along with parent, key and class, so
            // the entities it yields are tied to that document table.
            result = new EntityArrayList<ECO_IO_SuppBackBudgetHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_IO_SuppBackBudgetHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_IO_SuppBackBudgetHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Skips the search when the table is absent or empty, leaving the result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID equals oid; a null or empty array means
            // no match and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped; if bks is {2, 5}, the entity points at row 2
            // of the document table.
            result = new ECO_IO_SuppBackBudgetHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
