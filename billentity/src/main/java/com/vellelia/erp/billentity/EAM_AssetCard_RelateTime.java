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
 * EAM_AssetCard_RelateTime(EAM_AssetCard_RelateTime)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_RelateTime extends AbstractTableEntity {
    /**
     * Table key string. It is also the fixed tableKey of standalone rows.
     */
    public static final String EAM_AssetCard_RelateTime = "EAM_AssetCard_RelateTime";
    protected EAM_AssetCard_RelateTime() {
        super();
    }
    
    /**
     * For rows inside a bill document. It stores the owning bill entity and the caller's table
     * key.
     */
    public EAM_AssetCard_RelateTime(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows loaded on their own. billEntity is left unassigned, and tableKey is the class
     * constant.
     */
    public EAM_AssetCard_RelateTime(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard_RelateTime;
    }
    
    /**
     * Wraps a single row with no lookup; the caller gives the OID and row index.
     */
    public static EAM_AssetCard_RelateTime parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetCard_RelateTime(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, and zero rows give an empty list. Each row's OID is read by the system
     * OID key, so a table of four rows yields four entities over the same data at rows 0 to 3.
     */
    public static List<EAM_AssetCard_RelateTime> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetCard_RelateTime> result = new ArrayList<EAM_AssetCard_RelateTime>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetCard_RelateTime resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports AM_AssetCard as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetCard.AM_AssetCard;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostCenterCode = "CostCenterCode";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderID = "CostOrderID";
    public static final String EndDate = "EndDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsAssetShutDown = "IsAssetShutDown";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Position = "Position";
    public static final String RpbCostCenterCode = "RpbCostCenterCode";
    public static final String RpbCostCenterID = "RpbCostCenterID";
    public static final String SOID = "SOID";
    public static final String StartDate = "StartDate";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each field key to its column name, here identical strings. The loader's orderBy also
     * reads this map to turn a field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostCenterCode", CostCenterCode);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsAssetShutDown", IsAssetShutDown);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("RpbCostCenterCode", RpbCostCenterCode);
        key2ColumnNames.put("RpbCostCenterID", RpbCostCenterID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Returns null for an unknown key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * The cost center appears both as a code string and as an ID. Only the ID has a setter, so
     * calling setCostCenterID does not change CostCenterCode through this class.
     */
    public String getCostCenterCode() throws Throwable {
        return value_String(CostCenterCode);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EAM_AssetCard_RelateTime setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    /**
     * Dates are Long values read through value_Long.
     */
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    /**
     * The flag is an int, not a boolean, read via value_Int.
     */
    public int getIsAssetShutDown() throws Throwable {
        return value_Int(IsAssetShutDown);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getPosition() throws Throwable {
        return value_String(Position);
    }
    
    /**
     * Writes via valueByColumnName and returns this for chaining.
     */
    public EAM_AssetCard_RelateTime setPosition(String value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    /**
     * Follows the same split as the cost center: the code is read-only, while RpbCostCenterID has
     * a setter.
     */
    public String getRpbCostCenterCode() throws Throwable {
        return value_String(RpbCostCenterCode);
    }
    
    public Long getRpbCostCenterID() throws Throwable {
        return value_Long(RpbCostCenterID);
    }
    
    public EAM_AssetCard_RelateTime setRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(RpbCostCenterID, value);
        return this;
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    /**
     * Writes the start date. This class has no setter for EndDate.
     */
    public EAM_AssetCard_RelateTime setStartDate(Long value) throws Throwable {
        valueByColumnName(StartDate, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Static factory, since the loader's constructor is protected.
     */
    public static EAM_AssetCard_RelateTime_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetCard_RelateTime_Loader(context);
    }
    /**
     * Never returns null. It returns an EntityArrayList over the parent's table with the given map
     * when the table exists, and a small empty list otherwise.
     */
    public static List<EAM_AssetCard_RelateTime> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetCard_RelateTime> clz, final Map<Long, EAM_AssetCard_RelateTime> map) throws Throwable {
        List<EAM_AssetCard_RelateTime> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetCard_RelateTime>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, is empty, or has no row with this OID. When several
     * rows share the OID, bks[0], the first index, is used.
     */
    public static EAM_AssetCard_RelateTime getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetCard_RelateTime result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetCard_RelateTime(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
