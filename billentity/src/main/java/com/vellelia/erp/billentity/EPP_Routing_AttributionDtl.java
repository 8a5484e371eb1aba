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
 * EPP_Routing_AttributionDtl(EPP_Routing_AttributionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_AttributionDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its lookups.
     */
    public static final String EPP_Routing_AttributionDtl = "EPP_Routing_AttributionDtl";
    protected EPP_Routing_AttributionDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity. tableKey is kept as passed, so
     * reads and writes go to the table the caller named.
     */
    public EPP_Routing_AttributionDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by EPP_Routing_AttributionDtl_Loader. tableKey is fixed to
     * EPP_Routing_AttributionDtl, and billEntity is not assigned here.
     */
    public EPP_Routing_AttributionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_AttributionDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    /**
     * Each constant is both the field key and the column name. The accessors below hand them
     * directly to value_* or valueByColumnName.
     */
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String GroupCounter = "GroupCounter";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingListType = "RoutingListType";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String Sequence = "Sequence";
    public static final String StrategiesID = "StrategiesID";
    public static final String UnitID = "UnitID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Filled once when the class loads with 18 entries, one per constant above. Each entry maps a
     * key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StrategiesID", StrategiesID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * EquipmentID and FunctionalLocationID can be set but not read through this class.
     */
    public EPP_Routing_AttributionDtl setEquipmentID(Long value) throws Throwable {
        valueByColumnName(EquipmentID, value);
        return this;
    }
    
    public EPP_Routing_AttributionDtl setFunctionalLocationID(Long value) throws Throwable {
        valueByColumnName(FunctionalLocationID, value);
        return this;
    }
    
    /**
     * GroupCounter is read and written as a primitive int.
     */
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    public EPP_Routing_AttributionDtl setGroupCounter(int value) throws Throwable {
        valueByColumnName(GroupCounter, value);
        return this;
    }
    
    /**
     * LotSizeFrom and LotSizeTo are separate BigDecimal columns. Nothing here checks that From
     * does not exceed To, so callers must keep that order themselves.
     */
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public EPP_Routing_AttributionDtl setLotSizeFrom(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeFrom, value);
        return this;
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public EPP_Routing_AttributionDtl setLotSizeTo(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeTo, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_Routing_AttributionDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column of this row. primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_Routing_AttributionDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * RoutingGroup and RoutingListType are String columns, while RoutingStatusID and
     * RoutingUsageID below are Long.
     */
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public EPP_Routing_AttributionDtl setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    public EPP_Routing_AttributionDtl setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    public Long getRoutingStatusID() throws Throwable {
        return value_Long(RoutingStatusID);
    }
    
    public EPP_Routing_AttributionDtl setRoutingStatusID(Long value) throws Throwable {
        valueByColumnName(RoutingStatusID, value);
        return this;
    }
    
    public Long getRoutingUsageID() throws Throwable {
        return value_Long(RoutingUsageID);
    }
    
    public EPP_Routing_AttributionDtl setRoutingUsageID(Long value) throws Throwable {
        valueByColumnName(RoutingUsageID, value);
        return this;
    }
    
    /**
     * Sequence can be set as an int but has no getter here.
     */
    public EPP_Routing_AttributionDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * UnitID is read-only in this class.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Date columns are written as Long values. ValidStartDate has a key but no accessor here.
     */
    public EPP_Routing_AttributionDtl setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    /**
     * ValidFromDate is a separate column from ValidStartDate. This setter writes only
     * ValidFromDate.
     */
    public EPP_Routing_AttributionDtl setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query against this table. Add column conditions on the returned loader, then call
     * its load methods.
     */
    public static EPP_Routing_AttributionDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_AttributionDtl_Loader(context);
    }
    /**
     * If the parent bill's document holds tableKey, returns an EntityArrayList bound to that
     * table, the entity class and map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList, so result is assigned on both paths.
     */
    public static List<EPP_Routing_AttributionDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_AttributionDtl> clz, final Map<Long, EPP_Routing_AttributionDtl> map) throws Throwable {
        List<EPP_Routing_AttributionDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_AttributionDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. The size
     * check keeps fastFilter from running on an empty table.
     */
    public static EPP_Routing_AttributionDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_AttributionDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields every row index whose OID equals oid. When several match, for
            // example rows 1 and 3, only bks[0], here row 1, is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Passes the oid argument directly rather than re-reading it from the row, and keeps
            // the caller's tableKey.
            result = new EPP_Routing_AttributionDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
