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
 * EECS_ExpenseRequisitionAmountDtl(EECS_ExpenseRequisitionAmountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseRequisitionAmountDtl extends AbstractTableEntity {
    /**
     * Default table key, used as tableKey when an entity is built without a bill context.
     */
    public static final String EECS_ExpenseRequisitionAmountDtl = "EECS_ExpenseRequisitionAmountDtl";
    protected EECS_ExpenseRequisitionAmountDtl() {
        super();
    }
    
    /**
     * Constructor for rows held inside a bill's document. It records the owning bill and the
     * caller's table key, which may differ from the default name.
     */
    public EECS_ExpenseRequisitionAmountDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows read on their own. tableKey is fixed to the default name and billEntity
     * is not assigned.
     */
    public EECS_ExpenseRequisitionAmountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseRequisitionAmountDtl;
    }
    
    /**
     * Returns whatever bill was passed to the six-argument constructor. It is not assigned by the
     * four-argument one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the ECS_ExpenseRequisition bill key as this table's owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseRequisition.ECS_ExpenseRequisition;
    }
    
    public static final String IsSingle = "IsSingle";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ReturnSeatingClassID = "ReturnSeatingClassID";
    public static final String SeatingClassID = "SeatingClassID";
    public static final String TotalMoney = "TotalMoney";
    /**
     * Each key maps to an identical column name. Unknown keys give null through
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsSingle", IsSingle);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ReturnSeatingClassID", ReturnSeatingClassID);
        key2ColumnNames.put("SeatingClassID", SeatingClassID);
        key2ColumnNames.put("TotalMoney", TotalMoney);
    }

    /**
     * Lookup into key2ColumnNames. Absent keys return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so the column is handled as an int.
     */
    public int getIsSingle() throws Throwable {
        return value_Int(IsSingle);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Resolves the return seating class ID to an entity.
     */
    public EECS_ExpenseSeatingClass getReturnSeatingClass() throws Throwable {
        // An ID of 0 triggers no lookup; EECS_ExpenseSeatingClass.getInstance() is returned
        // instead. With ID 0 you get getInstance(); with ID 5001 you get load(context, 5001).
        if (value_Long(ReturnSeatingClassID).equals(0L)) {
            return EECS_ExpenseSeatingClass.getInstance();
        } else {
            // The ID column is read a second time here rather than reused from the zero check.
            return EECS_ExpenseSeatingClass.load((RichDocumentContext)context, value_Long(ReturnSeatingClassID));
        }
    }
    
    /**
     * Raw ID, including 0 when no seating class is set.
     */
    public Long getReturnSeatingClassID() throws Throwable {
        return value_Long(ReturnSeatingClassID);
    }
    
    /**
     * Same zero rule as getReturnSeatingClass, applied to SeatingClassID.
     */
    public EECS_ExpenseSeatingClass getSeatingClass() throws Throwable {
        if (value_Long(SeatingClassID).equals(0L)) {
            return EECS_ExpenseSeatingClass.getInstance();
        } else {
            return EECS_ExpenseSeatingClass.load((RichDocumentContext)context, value_Long(SeatingClassID));
        }
    }
    
    public Long getSeatingClassID() throws Throwable {
        return value_Long(SeatingClassID);
    }
    
    /**
     * Primary key is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of row entities for this table inside a parent bill. clz and map are used
     * only to build the EntityArrayList.
     */
    public static List<EECS_ExpenseRequisitionAmountDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseRequisitionAmountDtl> clz, final Map<Long, EECS_ExpenseRequisitionAmountDtl> map) throws Throwable {
        List<EECS_ExpenseRequisitionAmountDtl> result = null;

        // The table is looked up in the parent's document by the caller's tableKey, not by the
        // default name.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The table exists, so an EntityArrayList over it is returned, even when it has zero
            // rows.
            result = new EntityArrayList<EECS_ExpenseRequisitionAmountDtl>(context, parent, tableKey, clz, map);
        } else {
            // No such table in the document: a new list from EntityUtil.newSmallArrayList is
            // returned instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table. Returns null when the table is absent
     * or empty, or has no row with that OID.
     */
    public static EECS_ExpenseRequisitionAmountDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseRequisitionAmountDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose system OID equals oid. Only the first is
            // used, so {2, 6} gives an entity at row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is tied to the parent bill and the caller's tableKey through the
            // six-argument constructor.
            result = new EECS_ExpenseRequisitionAmountDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
