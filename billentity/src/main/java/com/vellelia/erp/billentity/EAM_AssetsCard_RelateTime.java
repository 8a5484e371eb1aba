/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EAM_AssetsCard_RelateTime(EAM_AssetsCard_RelateTime)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_RelateTime extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor uses it, and therefore parseRowset
     * does too.
     */
    public static final String EAM_AssetsCard_RelateTime = "EAM_AssetsCard_RelateTime";
    /**
     * The protected no-argument constructor sets no data or row, and it is reachable only from
     * subclasses and same-package code.
     */
    protected EAM_AssetsCard_RelateTime() {
        super();
    }
    
    /**
     * Binds the row to billEntity under the caller's tableKey. getTableEntitie calls this after
     * finding the row index by OID.
     */
    public EAM_AssetsCard_RelateTime(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form used by parseRowset and the loader. billEntity is not assigned, so
     * getBillEntity gives whatever the superclass left there.
     */
    public EAM_AssetsCard_RelateTime(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_RelateTime;
    }
    
    /**
     * Thin factory over the four-argument constructor. It does not check that rowIndex lies within
     * data.
     */
    public static EAM_AssetsCard_RelateTime parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetsCard_RelateTime(context, data, oid, rowIndex);
    }
    
    /**
     * A null table returns null, and a table with zero rows returns an empty list. Otherwise
     * entity k wraps row k of data, with the OID read by the system OID key on each row.
     */
    public static List<EAM_AssetsCard_RelateTime> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetsCard_RelateTime> result = new ArrayList<EAM_AssetsCard_RelateTime>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetsCard_RelateTime resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Delegates with a null context, so the entities it builds carry no RichDocumentContext.
     */
    public static List<EAM_AssetsCard_RelateTime> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table is AM_AssetsCard's.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    public static final String AssetsBusinessClassID = "AssetsBusinessClassID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderID = "CostOrderID";
    public static final String FromDate = "FromDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsAssetsShutDown = "IsAssetsShutDown";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Position = "Position";
    public static final String RpbCostCenterID = "RpbCostCenterID";
    public static final String SOID = "SOID";
    public static final String ToDate = "ToDate";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map over the fourteen listed keys. Any other key makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsBusinessClassID", AssetsBusinessClassID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("FromDate", FromDate);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsAssetsShutDown", IsAssetsShutDown);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("RpbCostCenterID", RpbCostCenterID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ToDate", ToDate);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The ID getters read boxed Long values through value_Long. Only some of them have setters:
     * AssetsBusinessClassID, CostOrderID and WBSElementID are read-only here.
     */
    public Long getAssetsBusinessClassID() throws Throwable {
        return value_Long(AssetsBusinessClassID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be updated in one
     * chain, as in setCostCenterID(c).setPlantID(p).setBusinessAreaID(b).
     */
    public EAM_AssetsCard_RelateTime setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EAM_AssetsCard_RelateTime setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    /**
     * FromDate and ToDate are stored and exchanged as Long values, with no conversion in this
     * class. Their getters and setters pass that Long through unchanged.
     */
    public Long getFromDate() throws Throwable {
        return value_Long(FromDate);
    }
    
    public EAM_AssetsCard_RelateTime setFromDate(Long value) throws Throwable {
        valueByColumnName(FromDate, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public EAM_AssetsCard_RelateTime setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * IsAssetsShutDown is read as a primitive int and has no setter in this class.
     */
    public int getIsAssetsShutDown() throws Throwable {
        return value_Int(IsAssetsShutDown);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EAM_AssetsCard_RelateTime setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Position is the only String column here. It is read through value_String and written
     * unchanged by setPosition.
     */
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    public EAM_AssetsCard_RelateTime setPosition(String value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    /**
     * RpbCostCenterID is a Long column separate from CostCenterID. The two are read and written
     * independently.
     */
    public Long getRpbCostCenterID() throws Throwable {
        return value_Long(RpbCostCenterID);
    }
    
    public EAM_AssetsCard_RelateTime setRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(RpbCostCenterID, value);
        return this;
    }
    
    public Long getToDate() throws Throwable {
        return value_Long(ToDate);
    }
    
    /**
     * ToDate is written on its own, with no check against FromDate in this class.
     */
    public EAM_AssetsCard_RelateTime setToDate(Long value) throws Throwable {
        valueByColumnName(ToDate, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives code outside the package its way to reach the protected
     * EAM_AssetsCard_RelateTime_Loader constructor. Conditions are then chained onto the loader
     * before a finder is called.
     */
    public static EAM_AssetsCard_RelateTime_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsCard_RelateTime_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table named tableKey when it exists. Otherwise
     * it returns EntityUtil.newSmallArrayList(), so callers can iterate without a null check.
     */
    public static List<EAM_AssetsCard_RelateTime> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard_RelateTime> clz, final Map<Long, EAM_AssetsCard_RelateTime> map) throws Throwable {
        List<EAM_AssetsCard_RelateTime> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard_RelateTime>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null comes back when the table is missing, empty, or has no row with this OID. With
     * duplicate OIDs, the first index reported by fastFilter is wrapped.
     */
    public static EAM_AssetsCard_RelateTime getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard_RelateTime result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard_RelateTime(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
