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
 * EPP_StandardValueDefault(EPP_StandardValueDefault)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardValueDefault extends AbstractTableEntity {
    /**
     * Table key for EPP_StandardValueDefault. The four-argument constructor uses it as tableKey,
     * and the loader passes it to its base class.
     */
    public static final String EPP_StandardValueDefault = "EPP_StandardValueDefault";
    protected EPP_StandardValueDefault() {
        super();
    }
    
    /**
     * Used for rows inside a bill. It keeps the owning bill entity, which getBillEntity returns,
     * and the caller's table key, which need not equal EPP_StandardValueDefault.
     */
    public EPP_StandardValueDefault(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. tableKey is fixed to EPP_StandardValueDefault, and billEntity is not
     * assigned here.
     */
    public EPP_StandardValueDefault(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_StandardValueDefault;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The table's bill-key metadata names the V_WorkCenter bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_WorkCenter.V_WorkCenter;
    }
    
    public static final String OID = "OID";
    public static final String ParameterID = "ParameterID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its column name; here each key equals its column, so "Sequence" maps
     * to "Sequence". The loader's orderBy reads this same public static map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParameterID", ParameterID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * HashMap.get returns null for any key that is not one of the five entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParameterID() throws Throwable {
        return value_Long(ParameterID);
    }
    
    public EPP_StandardValueDefault setParameterID(Long value) throws Throwable {
        valueByColumnName(ParameterID, value);
        return this;
    }
    
    /**
     * Read through value_Int, so the result is a primitive int and never null.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_StandardValueDefault setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions added to one loader are not seen by another.
     */
    public static EPP_StandardValueDefault_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_StandardValueDefault_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList built over
     * parent, tableKey, clz and map. Otherwise returns a new list from
     * EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<EPP_StandardValueDefault> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_StandardValueDefault> clz, final Map<Long, EPP_StandardValueDefault> map) throws Throwable {
        List<EPP_StandardValueDefault> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_StandardValueDefault>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid. Returns null when the table is absent, has no
     * rows, or has no match.
     */
    public static EPP_StandardValueDefault getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_StandardValueDefault result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows. If several rows match, only the first
            // is used, so oid 42 matched at rows [3, 7] yields the entity at row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_StandardValueDefault(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
