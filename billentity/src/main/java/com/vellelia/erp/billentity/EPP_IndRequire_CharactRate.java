/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EPP_IndRequire_CharactRate(EPP_IndRequire_CharactRate)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_IndRequire_CharactRate extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor uses it as the default tableKey.
     */
    public static final String EPP_IndRequire_CharactRate = "EPP_IndRequire_CharactRate";
    /**
     * Creates an instance bound to no row, context or bill entity.
     */
    protected EPP_IndRequire_CharactRate() {
        super();
    }
    
    /**
     * Binds one row of data to its owning bill entity and to the given tableKey, which may differ
     * from the class constant. getBillEntity returns the billEntity set here, and getTableEntitie
     * builds entities this way.
     */
    public EPP_IndRequire_CharactRate(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without an owning bill, so billEntity keeps whatever the superclass holds. The
     * table key is fixed to EPP_IndRequire_CharactRate.
     */
    public EPP_IndRequire_CharactRate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_IndRequire_CharactRate;
    }
    
    /**
     * Wraps the row at rowIndex as an entity with no owning bill entity.
     */
    public static EPP_IndRequire_CharactRate parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_IndRequire_CharactRate(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table and an empty list for a table with no rows. Otherwise each row
     * becomes one entity, in row order, with its OID read from the system OID column of that row;
     * a table of 3 rows gives 3 entities bound to rows 0, 1 and 2.
     */
    public static List<EPP_IndRequire_CharactRate> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_IndRequire_CharactRate> result = new ArrayList<EPP_IndRequire_CharactRate>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_IndRequire_CharactRate resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context.
     */
    public static List<EPP_IndRequire_CharactRate> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill keyed by PP_PlannedIndependentRequirement's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PlannedIndependentRequirement.PP_PlannedIndependentRequirement;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String ClassificationID = "ClassificationID";
    public static final String GroupKey = "GroupKey";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanProfileBillDtlID = "PlanProfileBillDtlID";
    public static final String PlanRelation = "PlanRelation";
    public static final String UseProportion = "UseProportion";
    /**
     * Maps each of the nine field keys to an identical column name; it is filled once in the
     * static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("GroupKey", GroupKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanProfileBillDtlID", PlanProfileBillDtlID);
        key2ColumnNames.put("PlanRelation", PlanRelation);
        key2ColumnNames.put("UseProportion", UseProportion);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls can be chained.
     */
    public EPP_IndRequire_CharactRate setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public EPP_IndRequire_CharactRate setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public EPP_IndRequire_CharactRate setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    public EPP_IndRequire_CharactRate setGroupKey(String value) throws Throwable {
        valueByColumnName(GroupKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_IndRequire_CharactRate setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPP_IndRequire_CharactRate setPlanProfileBillDtlID(Long value) throws Throwable {
        valueByColumnName(PlanProfileBillDtlID, value);
        return this;
    }
    
    /**
     * PlanRelation is stored as an int.
     */
    public EPP_IndRequire_CharactRate setPlanRelation(int value) throws Throwable {
        valueByColumnName(PlanRelation, value);
        return this;
    }
    
    /**
     * UseProportion is read as a BigDecimal, keeping decimal precision.
     */
    public BigDecimal getUseProportion() throws Throwable {
        return value_BigDecimal(UseProportion);
    }
    
    /**
     * The primary ID is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when the parent document has a table
     * under tableKey. Otherwise it returns a new small list from EntityUtil, so callers get a list
     * rather than null either way.
     */
    public static List<EPP_IndRequire_CharactRate> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_IndRequire_CharactRate> clz, final Map<Long, EPP_IndRequire_CharactRate> map) throws Throwable {
        List<EPP_IndRequire_CharactRate> result = null;

        // Both parent and parent.document are dereferenced here, so neither may be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_IndRequire_CharactRate>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. If it finds
     * a match, the entity is bound to the parent bill and to the given tableKey.
     */
    public static EPP_IndRequire_CharactRate getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_IndRequire_CharactRate result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid. When several match, for
            // example bks = [2, 5], the entity is bound to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_IndRequire_CharactRate(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
