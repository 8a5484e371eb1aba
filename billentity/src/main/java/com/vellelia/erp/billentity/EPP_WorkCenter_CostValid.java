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
 * EPP_WorkCenter_CostValid(EPP_WorkCenter_CostValid)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenter_CostValid extends AbstractTableEntity {
    /**
     * Table key shared by the class. The four-argument constructor uses it as the default
     * tableKey, load passes it to EntityContext.findTableEntityData, and the loader's constructor
     * passes it to its superclass.
     */
    public static final String EPP_WorkCenter_CostValid = "EPP_WorkCenter_CostValid";
    /**
     * Protected no-argument constructor: the context, data, oid and row fields are left to the
     * superclass defaults.
     */
    protected EPP_WorkCenter_CostValid() {
        super();
    }
    
    /**
     * Binds a row to a parent bill entity. Both billEntity and tableKey come from the caller, so
     * getBillEntity returns that parent, and tableKey can differ from the table name.
     * getTableEntitie builds rows this way.
     */
    public EPP_WorkCenter_CostValid(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row used by load and by the loader. billEntity is not assigned here, so
     * getBillEntity returns whatever the inherited field holds. tableKey is fixed to the table
     * name.
     */
    public EPP_WorkCenter_CostValid(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_WorkCenter_CostValid;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill whose key is the V_WorkCenter constant.
        return V_WorkCenter.V_WorkCenter;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Every one of the nine keys maps to an identical column string, so a lookup returns its input
     * for these keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    /**
     * Resolves keys through key2ColumnNames. An unlisted key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls chain; for example,
     * setSequence(10).getSequence() reads back 10 from the same row.
     */
    public EPP_WorkCenter_CostValid setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    /**
     * Identity of the row is its OID column value, read from the row this entity is bound to.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_WorkCenter_CostValid_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_WorkCenter_CostValid_Loader(context);
    }
    
    /**
     * Looks the row up by primary value. A null or zero-row result goes to
     * throwTableEntityNotNullError with the class and value. Otherwise row 0 is wrapped, with
     * primaryValue as its oid.
     */
    public static EPP_WorkCenter_CostValid load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_WorkCenter_CostValid, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_WorkCenter_CostValid.class, primaryValue);
        }
        return new EPP_WorkCenter_CostValid(context, data, primaryValue, 0);
    }

    /**
     * Builds the row list for one child table of a parent bill, keyed by tableKey inside the
     * parent's document.
     */
    public static List<EPP_WorkCenter_CostValid> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_WorkCenter_CostValid> clz, final Map<Long, EPP_WorkCenter_CostValid> map) throws Throwable {
        List<EPP_WorkCenter_CostValid> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the parent's document has no table under tableKey, the method falls back to
        // EntityUtil.newSmallArrayList rather than returning null.
        if (curRst != null) {
            // clz and map are handed unchanged to EntityArrayList, together with the context,
            // parent and key.
            result = new EntityArrayList<EPP_WorkCenter_CostValid>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is absent, when
     * the table has zero rows, or when no row matches.
     */
    public static EPP_WorkCenter_CostValid getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_WorkCenter_CostValid result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows. Only the first is used, so if
            // it returned {3, 7} the entity is bound to row 3 and row 7 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the parent-bound constructor, so the result shares curRst with the parent
            // document rather than holding separate data.
            result = new EPP_WorkCenter_CostValid(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
