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
 * ECO_IO_MakeBudgetHead(ECO_IO_MakeBudgetHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_MakeBudgetHead extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and the loader; the bill-bound
     * constructor takes its key from the caller.
     */
    public static final String ECO_IO_MakeBudgetHead = "ECO_IO_MakeBudgetHead";
    /**
     * Protected no-argument constructor; it sets neither billEntity nor tableKey.
     */
    protected ECO_IO_MakeBudgetHead() {
        super();
    }
    
    /**
     * Bill-bound constructor, used by getTableEntitie: it stores the parent bill entity, so
     * getBillEntity returns it, and uses the caller's tableKey.
     */
    public ECO_IO_MakeBudgetHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone constructor for loader results: it does not set billEntity and fixes tableKey to
     * ECO_IO_MakeBudgetHead.
     */
    public ECO_IO_MakeBudgetHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IO_MakeBudgetHead;
    }
    
    /**
     * Returns the parent given to the bill-bound constructor, or the superclass default otherwise.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Same CO_IO_MakeBudget bill key as ECO_IO_MakeBudgetDtl, so head and detail belong to one
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_IO_MakeBudget.CO_IO_MakeBudget;
    }
    
    /**
     * Not every column has both accessors: ClientID, Creator and HeadCostOrderTypeID are
     * write-only here, and HeadBudgetType is read-only.
     */
    public static final String ClientID = "ClientID";
    public static final String Creator = "Creator";
    public static final String HeadBudgetType = "HeadBudgetType";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadCostOrderID = "HeadCostOrderID";
    public static final String HeadCostOrderTypeID = "HeadCostOrderTypeID";
    public static final String HeadInputTotalBackMoney = "HeadInputTotalBackMoney";
    public static final String HeadInputTotalSupplementMoney = "HeadInputTotalSupplementMoney";
    public static final String HeadTotalBackMoney = "HeadTotalBackMoney";
    public static final String HeadTotalSupplementMoney = "HeadTotalSupplementMoney";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String OID = "OID";
    public static final String TotalCurrencyID = "TotalCurrencyID";
    /**
     * Identity map from key to column name, filled once below; unmapped keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("HeadBudgetType", HeadBudgetType);
        key2ColumnNames.put("HeadControllingAreaID", HeadControllingAreaID);
        key2ColumnNames.put("HeadCostOrderID", HeadCostOrderID);
        key2ColumnNames.put("HeadCostOrderTypeID", HeadCostOrderTypeID);
        key2ColumnNames.put("HeadInputTotalBackMoney", HeadInputTotalBackMoney);
        key2ColumnNames.put("HeadInputTotalSupplementMoney", HeadInputTotalSupplementMoney);
        key2ColumnNames.put("HeadTotalBackMoney", HeadTotalBackMoney);
        key2ColumnNames.put("HeadTotalSupplementMoney", HeadTotalSupplementMoney);
        key2ColumnNames.put("HeadVersionID", HeadVersionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TotalCurrencyID", TotalCurrencyID);
    }

    /**
     * Looks up key2ColumnNames; returns null for any key not mapped in the static block.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName under the column constant and return this, so they
     * chain, e.g. head.setClientID(c).setCreator(u).
     */
    public ECO_IO_MakeBudgetHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Creator is stored as a Long id.
     */
    public ECO_IO_MakeBudgetHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * HeadBudgetType is read as a String and has no setter in this class.
     */
    public String getHeadBudgetType() throws Throwable {
        return value_String(HeadBudgetType);
    }
    
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    /**
     * HeadControllingAreaID is written as a Long id and chains like the other setters.
     */
    public ECO_IO_MakeBudgetHead setHeadControllingAreaID(Long value) throws Throwable {
        valueByColumnName(HeadControllingAreaID, value);
        return this;
    }
    
    public Long getHeadCostOrderID() throws Throwable {
        return value_Long(HeadCostOrderID);
    }
    
    /**
     * HeadCostOrderID can be both read and written.
     */
    public ECO_IO_MakeBudgetHead setHeadCostOrderID(Long value) throws Throwable {
        valueByColumnName(HeadCostOrderID, value);
        return this;
    }
    
    /**
     * HeadCostOrderTypeID can be written but has no getter here.
     */
    public ECO_IO_MakeBudgetHead setHeadCostOrderTypeID(Long value) throws Throwable {
        valueByColumnName(HeadCostOrderTypeID, value);
        return this;
    }
    
    public BigDecimal getHeadInputTotalBackMoney() throws Throwable {
        return value_BigDecimal(HeadInputTotalBackMoney);
    }
    
    /**
     * The Input totals and the plain totals are separate columns; setting HeadInputTotalBackMoney
     * leaves HeadTotalBackMoney untouched.
     */
    public ECO_IO_MakeBudgetHead setHeadInputTotalBackMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HeadInputTotalBackMoney, value);
        return this;
    }
    
    public BigDecimal getHeadInputTotalSupplementMoney() throws Throwable {
        return value_BigDecimal(HeadInputTotalSupplementMoney);
    }
    
    /**
     * Likewise, HeadInputTotalSupplementMoney is kept apart from HeadTotalSupplementMoney.
     */
    public ECO_IO_MakeBudgetHead setHeadInputTotalSupplementMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HeadInputTotalSupplementMoney, value);
        return this;
    }
    
    public BigDecimal getHeadTotalBackMoney() throws Throwable {
        return value_BigDecimal(HeadTotalBackMoney);
    }
    
    /**
     * Writes HeadTotalBackMoney alone; nothing here derives it from other columns.
     */
    public ECO_IO_MakeBudgetHead setHeadTotalBackMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HeadTotalBackMoney, value);
        return this;
    }
    
    public BigDecimal getHeadTotalSupplementMoney() throws Throwable {
        return value_BigDecimal(HeadTotalSupplementMoney);
    }
    
    /**
     * Writes HeadTotalSupplementMoney alone, with no link to the Input column.
     */
    public ECO_IO_MakeBudgetHead setHeadTotalSupplementMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HeadTotalSupplementMoney, value);
        return this;
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    /**
     * HeadVersionID is written as a Long id.
     */
    public ECO_IO_MakeBudgetHead setHeadVersionID(Long value) throws Throwable {
        valueByColumnName(HeadVersionID, value);
        return this;
    }
    
    /**
     * OID is read-only in this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTotalCurrencyID() throws Throwable {
        return value_Long(TotalCurrencyID);
    }
    
    /**
     * TotalCurrencyID is written as a Long id and chains like the other setters.
     */
    public ECO_IO_MakeBudgetHead setTotalCurrencyID(Long value) throws Throwable {
        valueByColumnName(TotalCurrencyID, value);
        return this;
    }
    
    /**
     * Primary id is the OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, bound to the given context.
     */
    public static ECO_IO_MakeBudgetHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_IO_MakeBudgetHead_Loader(context);
    }
    /**
     * Builds the head entity list for a bill. It returns an EntityArrayList over tableKey when the
     * parent's document has that table, and otherwise a small empty list from EntityUtil. The
     * result is never null.
     */
    public static List<ECO_IO_MakeBudgetHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_IO_MakeBudgetHead> clz, final Map<Long, ECO_IO_MakeBudgetHead> map) throws Throwable {
        List<ECO_IO_MakeBudgetHead> result = null;

        // The table is looked up in the parent bill's document by the given key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_IO_MakeBudgetHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the head entity with the given OID from the parent's document. The result is null
     * when the table is absent or empty, or when no row has that OID.
     */
    public static ECO_IO_MakeBudgetHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_IO_MakeBudgetHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table is empty, fastFilter is not called and null is returned.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty match array both mean no row, and null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first matching index, e.g. row 2 for {2, 5}, and binds the entity to the
            // parent and tableKey.
            result = new ECO_IO_MakeBudgetHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
