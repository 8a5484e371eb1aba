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
 * EPP_AlternateRouting(EPP_AlternateRouting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_AlternateRouting extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor.
     */
    public static final String EPP_AlternateRouting = "EPP_AlternateRouting";
    /**
     * Leaves context, data and row unset; only this package or subclasses can call it.
     */
    protected EPP_AlternateRouting() {
        super();
    }
    
    /**
     * Binds the entity to a row of a table held in a parent bill: billEntity links it back to that
     * parent, and tableKey comes from the caller, so the same class can wrap a table stored under
     * another key. getTableEntitie builds entities through this form.
     */
    public EPP_AlternateRouting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to EPP_AlternateRouting and no parent bill is set.
     */
    public EPP_AlternateRouting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_AlternateRouting;
    }
    
    /**
     * Returns the parent bill given to the six-argument constructor; the four-argument form leaves
     * this inherited field unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PP_RoutingSelect's key as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_RoutingSelect.PP_RoutingSelect;
    }
    
    /**
     * Column constants; each string equals its field name and is what the setters pass to
     * valueByColumnName.
     */
    public static final String GroupCounter = "GroupCounter";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String UnitID = "UnitID";
    /**
     * Twelve entries, each mapping a column name to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * A key missing from key2ColumnNames gives null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes into the bound row through valueByColumnName and returns this so setters chain, for
     * example row.setPlantID(p).setMaterialID(m).setGroupCounter(1); every setter here follows
     * this pattern.
     */
    public EPP_AlternateRouting setGroupCounter(int value) throws Throwable {
        valueByColumnName(GroupCounter, value);
        return this;
    }
    
    /**
     * LotSizeFrom and LotSizeTo are held as BigDecimal, so the lot-size bounds keep their exact
     * decimal scale.
     */
    public EPP_AlternateRouting setLotSizeFrom(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeFrom, value);
        return this;
    }
    
    public EPP_AlternateRouting setLotSizeTo(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeTo, value);
        return this;
    }
    
    public EPP_AlternateRouting setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * The only getter in this class; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_AlternateRouting setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_AlternateRouting setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    public EPP_AlternateRouting setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    public EPP_AlternateRouting setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    public EPP_AlternateRouting setRoutingStatusID(Long value) throws Throwable {
        valueByColumnName(RoutingStatusID, value);
        return this;
    }
    
    public EPP_AlternateRouting setRoutingUsageID(Long value) throws Throwable {
        valueByColumnName(RoutingUsageID, value);
        return this;
    }
    
    public EPP_AlternateRouting setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the rows of tableKey inside the parent bill's document as a list: if the document
     * holds that table, an EntityArrayList is built from context, parent, key, class and the
     * caller's map; if it does not, a fresh list comes from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_AlternateRouting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_AlternateRouting> clz, final Map<Long, EPP_AlternateRouting> map) throws Throwable {
        List<EPP_AlternateRouting> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_AlternateRouting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. The result is null when the table is absent, has no rows or holds no
     * row with that OID; otherwise the first index from fastFilter is wrapped, so bks = {4} gives
     * an entity at rowIndex 4 tied to parent and tableKey.
     */
    public static EPP_AlternateRouting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_AlternateRouting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table with zero rows is not filtered at all and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter may return null or an empty array; both mean no row carries this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_AlternateRouting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
