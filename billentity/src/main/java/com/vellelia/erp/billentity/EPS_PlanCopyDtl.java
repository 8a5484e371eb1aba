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
 * EPS_PlanCopyDtl(EPS_PlanCopyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanCopyDtl extends AbstractTableEntity {
    /**
     * Table name, assigned as tableKey by the constructor that wraps a row without a bill entity.
     */
    public static final String EPS_PlanCopyDtl = "EPS_PlanCopyDtl";
    /**
     * Protected, so code outside the package and outside subclasses must use one of the data-bound
     * constructors below.
     */
    protected EPS_PlanCopyDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and to its owning bill. The caller's tableKey is
     * stored as given, so getTableEntitie can wrap rows found under whatever key it was asked for.
     */
    public EPS_PlanCopyDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone variant: billEntity is not assigned here, and the table name constant becomes
     * tableKey.
     */
    public EPS_PlanCopyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanCopyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill by PS_PlanCopy's key constant, whichever constructor built the
        // row.
        return PS_PlanCopy.PS_PlanCopy;
    }
    
    public static final String ExecutionMessage = "ExecutionMessage";
    public static final String OID = "OID";
    public static final String PlanData = "PlanData";
    public static final String UpdataQuantity = "UpdataQuantity";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once by the static block below. Each of the six keys maps to an identical column
     * name, so a lookup only confirms that the key belongs to this table.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExecutionMessage", ExecutionMessage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanData", PlanData);
        key2ColumnNames.put("UpdataQuantity", UpdataQuantity);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside the six entries, because HashMap.get yields null on a
        // miss.
        return key2ColumnNames.get(columnName);
    }
    
    public EPS_PlanCopyDtl setExecutionMessage(String value) throws Throwable {
        valueByColumnName(ExecutionMessage, value);
        return this;
    }
    
    /**
     * OID is the only column in this class with a getter; the other five columns have setters
     * only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_PlanCopyDtl setPlanData(String value) throws Throwable {
        valueByColumnName(PlanData, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot write a null quantity.
     */
    public EPS_PlanCopyDtl setUpdataQuantity(int value) throws Throwable {
        valueByColumnName(UpdataQuantity, value);
        return this;
    }
    
    public EPS_PlanCopyDtl setWBSElementCode(String value) throws Throwable {
        valueByColumnName(WBSElementCode, value);
        return this;
    }
    
    public EPS_PlanCopyDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's primary key is its OID column value, read through getOID.
        return getOID();
    }
    
    /**
     * When parent.document holds a table under tableKey, that table is wrapped in an
     * EntityArrayList, with clz and map passed through unchanged. Otherwise the list from
     * EntityUtil.newSmallArrayList() is returned, and no row entities are built.
     */
    public static List<EPS_PlanCopyDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanCopyDtl> clz, final Map<Long, EPS_PlanCopyDtl> map) throws Throwable {
        List<EPS_PlanCopyDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanCopyDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid. Returns null when the table is absent, has
     * no rows, or has no match. If fastFilter yields several row indexes, only the first is used;
     * for example, {4, 9} gives the entity for row 4.
     */
    public static EPS_PlanCopyDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanCopyDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanCopyDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
