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
 * EAM_InventoryLossListDtl(EAM_InventoryLossListDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryLossListDtl extends AbstractTableEntity {
    /**
     * Table key of this detail row class. The four-argument constructor, used by
     * EAM_InventoryLossListDtl_Loader, assigns it to tableKey.
     */
    public static final String EAM_InventoryLossListDtl = "EAM_InventoryLossListDtl";
    /**
     * Creates an instance without passing a context, table or row to the superclass. It is
     * protected, so only subclasses and code in this package can call it.
     */
    protected EAM_InventoryLossListDtl() {
        super();
    }
    
    /**
     * Binds the entity to a detail row inside a bill. It keeps the bill for getBillEntity and
     * takes the table key from the caller; getTableEntitie uses this constructor.
     */
    public EAM_InventoryLossListDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row read without a bill. billEntity is not set here and the table key
     * is fixed to the class constant.
     */
    public EAM_InventoryLossListDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_InventoryLossListDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports AM_InventoryLossList as the bill that owns this table. EAM_InventoryLossListHead
     * reports the same bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_InventoryLossList.AM_InventoryLossList;
    }
    
    /**
     * Column keys. Each string equals its constant name and is passed unchanged to value_* and
     * valueByColumnName.
     */
    public static final String AccumulateOrdinaryDepMoney = "AccumulateOrdinaryDepMoney";
    public static final String AccumulateSpecialDepMoney = "AccumulateSpecialDepMoney";
    public static final String AccumulateUnPlannedDepMoney = "AccumulateUnPlannedDepMoney";
    public static final String AcqEndMoney = "AcqEndMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetCardStatus = "AssetCardStatus";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetDescription = "AssetDescription";
    public static final String CutOffRate = "CutOffRate";
    public static final String CutOffValue = "CutOffValue";
    public static final String DepStartDate = "DepStartDate";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String IsBlock = "IsBlock";
    public static final String IsInventoryLoss = "IsInventoryLoss";
    public static final String IsSelect = "IsSelect";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String NetBookValueMoney = "NetBookValueMoney";
    public static final String OID = "OID";
    public static final String OrdinaryDepMoney = "OrdinaryDepMoney";
    public static final String PlanUsePeriods = "PlanUsePeriods";
    public static final String PlanUseYears = "PlanUseYears";
    public static final String Position = "Position";
    public static final String RpbCostCenterID = "RpbCostCenterID";
    /**
     * Maps each of the keys above to an identical column name. A key absent from this map resolves
     * to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccumulateOrdinaryDepMoney", AccumulateOrdinaryDepMoney);
        key2ColumnNames.put("AccumulateSpecialDepMoney", AccumulateSpecialDepMoney);
        key2ColumnNames.put("AccumulateUnPlannedDepMoney", AccumulateUnPlannedDepMoney);
        key2ColumnNames.put("AcqEndMoney", AcqEndMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetCardStatus", AssetCardStatus);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("AssetDescription", AssetDescription);
        key2ColumnNames.put("CutOffRate", CutOffRate);
        key2ColumnNames.put("CutOffValue", CutOffValue);
        key2ColumnNames.put("DepStartDate", DepStartDate);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("IsBlock", IsBlock);
        key2ColumnNames.put("IsInventoryLoss", IsInventoryLoss);
        key2ColumnNames.put("IsSelect", IsSelect);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("NetBookValueMoney", NetBookValueMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryDepMoney", OrdinaryDepMoney);
        key2ColumnNames.put("PlanUsePeriods", PlanUsePeriods);
        key2ColumnNames.put("PlanUseYears", PlanUseYears);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("RpbCostCenterID", RpbCostCenterID);
    }

    /**
     * Resolves a key by map lookup. "CutOffRate" gives "CutOffRate", and a key that is not
     * registered gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The accumulated depreciation amounts are BigDecimal, so any value is stored with its own
     * scale.
     */
    public EAM_InventoryLossListDtl setAccumulateOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateOrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setAccumulateSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateSpecialDepMoney, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setAccumulateUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateUnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * AcqEndMoney, NetBookValueMoney, CutOffValue and CutOffRate are BigDecimal like the
     * depreciation amounts. Each setter writes one column and returns this.
     */
    public EAM_InventoryLossListDtl setAcqEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcqEndMoney, value);
        return this;
    }
    
    /**
     * The asset card SOID links the row to its card. EAM_InventoryLossListDtl_Loader can filter on
     * this column.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_InventoryLossListDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * The status is written as a plain int, with no check of its range in this class.
     */
    public EAM_InventoryLossListDtl setAssetCardStatus(int value) throws Throwable {
        valueByColumnName(AssetCardStatus, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setAssetDescription(String value) throws Throwable {
        valueByColumnName(AssetDescription, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setCutOffRate(BigDecimal value) throws Throwable {
        valueByColumnName(CutOffRate, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setCutOffValue(BigDecimal value) throws Throwable {
        valueByColumnName(CutOffValue, value);
        return this;
    }
    
    /**
     * The depreciation start date is passed as a Long, in the same numeric form as the other dates
     * in these entities.
     */
    public EAM_InventoryLossListDtl setDepStartDate(Long value) throws Throwable {
        valueByColumnName(DepStartDate, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setDepreciationKeyID(Long value) throws Throwable {
        valueByColumnName(DepreciationKeyID, value);
        return this;
    }
    
    /**
     * The Is* flags are written as ints. getIsSelect reads IsSelect back with value_Int, but no
     * getter is defined for IsBlock or IsInventoryLoss.
     */
    public EAM_InventoryLossListDtl setIsBlock(int value) throws Throwable {
        valueByColumnName(IsBlock, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setIsInventoryLoss(int value) throws Throwable {
        valueByColumnName(IsInventoryLoss, value);
        return this;
    }
    
    /**
     * Reads the IsSelect column of the bound row as an int, converted by value_Int.
     */
    public int getIsSelect() throws Throwable {
        return value_Int(IsSelect);
    }
    
    /**
     * MainAssetNumber has both a getter and a setter, so it can be read back after it is copied
     * into the row.
     */
    public String getMainAssetNumber() throws Throwable {
        return value_String(MainAssetNumber);
    }
    
    public EAM_InventoryLossListDtl setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setNetBookValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetBookValueMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_InventoryLossListDtl setOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepMoney, value);
        return this;
    }
    
    /**
     * PlanUseYears and PlanUsePeriods are set independently; this class does not relate them to
     * each other.
     */
    public EAM_InventoryLossListDtl setPlanUsePeriods(int value) throws Throwable {
        valueByColumnName(PlanUsePeriods, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setPlanUseYears(int value) throws Throwable {
        valueByColumnName(PlanUseYears, value);
        return this;
    }
    
    /**
     * Position and RpbCostCenterID are written as given, with no lookup or validation here.
     */
    public EAM_InventoryLossListDtl setPosition(String value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    public EAM_InventoryLossListDtl setRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(RpbCostCenterID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Conditions are added on the returned loader before calling
     * load, loadList or loadFirst.
     */
    public static EAM_InventoryLossListDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_InventoryLossListDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table stored under tableKey. If that table is
     * absent, it returns the list from EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EAM_InventoryLossListDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_InventoryLossListDtl> clz, final Map<Long, EAM_InventoryLossListDtl> map) throws Throwable {
        List<EAM_InventoryLossListDtl> result = null;

        // Requires parent.document to be set, because the table is fetched from it by key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_InventoryLossListDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one detail row by OID and returns null when the table is absent, empty or has no
     * row with that OID.
     */
    public static EAM_InventoryLossListDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_InventoryLossListDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows. Only bks[0] is used, so any
            // further rows with the same OID are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_InventoryLossListDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
