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
 * EPP_Routing_HeadDtl(EPP_Routing_HeadDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_HeadDtl extends AbstractTableEntity {
    /**
     * Table key for this entity, and the default tableKey when a row is wrapped by the loader.
     */
    public static final String EPP_Routing_HeadDtl = "EPP_Routing_HeadDtl";
    protected EPP_Routing_HeadDtl() {
        super();
    }
    
    /**
     * Constructor for rows belonging to a loaded bill. It attaches the owning billEntity and lets
     * the caller choose tableKey; getTableEntitie uses it to bind a row of the parent's document
     * table.
     */
    public EPP_Routing_HeadDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by the loader: it leaves billEntity unassigned by this class and fixes
     * tableKey to EPP_Routing_HeadDtl.
     */
    public EPP_Routing_HeadDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_HeadDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PP_Routing as the owning bill key, tying this detail table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String InspectionPointsID = "InspectionPointsID";
    public static final String IsDeleteFlag = "IsDeleteFlag";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String ModifyNumberID = "ModifyNumberID";
    public static final String ModifyNumberToID = "ModifyNumberToID";
    public static final String OID = "OID";
    public static final String PartialLotAssign = "PartialLotAssign";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String SOID = "SOID";
    public static final String SampleDrawingProcedureID = "SampleDrawingProcedureID";
    public static final String UnitID = "UnitID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Filled once in the static block with identical key and column names. getColumnNameByKey
     * returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynamicModifyLevel", DynamicModifyLevel);
        key2ColumnNames.put("DynamicModifyRuleID", DynamicModifyRuleID);
        key2ColumnNames.put("InspectionPointsID", InspectionPointsID);
        key2ColumnNames.put("IsDeleteFlag", IsDeleteFlag);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("ModifyNumberID", ModifyNumberID);
        key2ColumnNames.put("ModifyNumberToID", ModifyNumberToID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartialLotAssign", PartialLotAssign);
        key2ColumnNames.put("PlannerGroupID", PlannerGroupID);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SampleDrawingProcedureID", SampleDrawingProcedureID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the base class's typed value_ helpers. Setters write
     * through valueByColumnName and return this, so several fields can be set in one chain, e.g.
     * setLotSizeFrom(a).setLotSizeTo(b).
     */
    public String getDynamicModifyLevel() throws Throwable {
        return value_String(DynamicModifyLevel);
    }
    
    public EPP_Routing_HeadDtl setDynamicModifyLevel(String value) throws Throwable {
        valueByColumnName(DynamicModifyLevel, value);
        return this;
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public EPP_Routing_HeadDtl setDynamicModifyRuleID(Long value) throws Throwable {
        valueByColumnName(DynamicModifyRuleID, value);
        return this;
    }
    
    public Long getInspectionPointsID() throws Throwable {
        return value_Long(InspectionPointsID);
    }
    
    public EPP_Routing_HeadDtl setInspectionPointsID(Long value) throws Throwable {
        valueByColumnName(InspectionPointsID, value);
        return this;
    }
    
    /**
     * IsDeleteFlag is read and written as a primitive int, as is PartialLotAssign, so neither
     * setter can be given null.
     */
    public int getIsDeleteFlag() throws Throwable {
        return value_Int(IsDeleteFlag);
    }
    
    public EPP_Routing_HeadDtl setIsDeleteFlag(int value) throws Throwable {
        valueByColumnName(IsDeleteFlag, value);
        return this;
    }
    
    /**
     * Lot sizes travel as BigDecimal, so a value such as 10.5 keeps its exact decimal form. This
     * class does not compare LotSizeFrom with LotSizeTo.
     */
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public EPP_Routing_HeadDtl setLotSizeFrom(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeFrom, value);
        return this;
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public EPP_Routing_HeadDtl setLotSizeTo(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeTo, value);
        return this;
    }
    
    /**
     * ModifyNumberID and ModifyNumberToID are separate columns with separate setters, and this
     * class does not relate them.
     */
    public Long getModifyNumberID() throws Throwable {
        return value_Long(ModifyNumberID);
    }
    
    public EPP_Routing_HeadDtl setModifyNumberID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberID, value);
        return this;
    }
    
    public Long getModifyNumberToID() throws Throwable {
        return value_Long(ModifyNumberToID);
    }
    
    public EPP_Routing_HeadDtl setModifyNumberToID(Long value) throws Throwable {
        valueByColumnName(ModifyNumberToID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPartialLotAssign() throws Throwable {
        return value_Int(PartialLotAssign);
    }
    
    public EPP_Routing_HeadDtl setPartialLotAssign(int value) throws Throwable {
        valueByColumnName(PartialLotAssign, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public EPP_Routing_HeadDtl setPlannerGroupID(Long value) throws Throwable {
        valueByColumnName(PlannerGroupID, value);
        return this;
    }
    
    public Long getRoutingStatusID() throws Throwable {
        return value_Long(RoutingStatusID);
    }
    
    public EPP_Routing_HeadDtl setRoutingStatusID(Long value) throws Throwable {
        valueByColumnName(RoutingStatusID, value);
        return this;
    }
    
    public Long getRoutingUsageID() throws Throwable {
        return value_Long(RoutingUsageID);
    }
    
    public EPP_Routing_HeadDtl setRoutingUsageID(Long value) throws Throwable {
        valueByColumnName(RoutingUsageID, value);
        return this;
    }
    
    public Long getSampleDrawingProcedureID() throws Throwable {
        return value_Long(SampleDrawingProcedureID);
    }
    
    public EPP_Routing_HeadDtl setSampleDrawingProcedureID(Long value) throws Throwable {
        valueByColumnName(SampleDrawingProcedureID, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_Routing_HeadDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Validity dates are stored as Long, and their setters pass the value on without conversion.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public EPP_Routing_HeadDtl setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public EPP_Routing_HeadDtl setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_Routing_HeadDtl setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The row's OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader with no conditions set.
     */
    public static EPP_Routing_HeadDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_HeadDtl_Loader(context);
    }
    /**
     * Returns a list over the parent's document table when that table exists. Otherwise it returns
     * a new list from EntityUtil.newSmallArrayList. Both branches assign a list object, so this
     * method does not itself produce null.
     */
    public static List<EPP_Routing_HeadDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_HeadDtl> clz, final Map<Long, EPP_Routing_HeadDtl> map) throws Throwable {
        List<EPP_Routing_HeadDtl> result = null;

        // The table is looked up by the caller's tableKey in parent.document, not by the
        // EPP_Routing_HeadDtl constant. The same class can therefore wrap a table stored under
        // another key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_HeadDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is missing, has
     * no rows, or holds no row with that OID.
     */
    public static EPP_Routing_HeadDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_HeadDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows, and only bks[0] is used. If several
            // rows share the OID, the first match wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is bound to the parent, to curRst as returned by get_impl, and to the
            // matched row index.
            result = new EPP_Routing_HeadDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
