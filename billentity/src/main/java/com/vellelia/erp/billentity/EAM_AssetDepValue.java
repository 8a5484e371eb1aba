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
 * EAM_AssetDepValue(EAM_AssetDepValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetDepValue extends AbstractTableEntity {
    /**
     * Table key of this row type; the four-argument constructor and the loader use it as both the
     * table name and the tableKey.
     */
    public static final String EAM_AssetDepValue = "EAM_AssetDepValue";
    /**
     * Leaves context, data and row unset; it is protected, so only subclasses and code in this
     * package can call it.
     */
    protected EAM_AssetDepValue() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the key its table has in that bill's document;
     * getTableEntitie uses this form, so getBillEntity returns the parent.
     */
    public EAM_AssetDepValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent: billEntity is not assigned here, and tableKey is fixed to the
     * table name.
     */
    public EAM_AssetDepValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetDepValue;
    }
    
    /**
     * Wraps one row as a parentless entity; the caller's oid and rowIndex are not checked against
     * the data.
     */
    public static EAM_AssetDepValue parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetDepValue(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table and an empty list for a table with no rows. Otherwise each
     * row's oid comes from its system OID column, so a 4-row table yields 4 entities at rowIndex 0
     * to 3, in order.
     */
    public static List<EAM_AssetDepValue> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetDepValue> result = new ArrayList<EAM_AssetDepValue>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetDepValue resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the AM_AssetDepValue bill, unlike the card detail tables, which report
     * AM_AssetCard.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetDepValue.AM_AssetDepValue;
    }
    
    public static final String AccountAllocationID = "AccountAllocationID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostOrderID = "CostOrderID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsTakeOverValueDep = "IsTakeOverValueDep";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String OrdinaryDepMoney = "OrdinaryDepMoney";
    public static final String PostingSign = "PostingSign";
    public static final String RevaluedMoney = "RevaluedMoney";
    public static final String SpecialDepMoney = "SpecialDepMoney";
    public static final String SubAssetNumber = "SubAssetNumber";
    public static final String UnPlannedDepMoney = "UnPlannedDepMoney";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each key to the same-named column; a key not put in the static block gives null from
     * getColumnNameByKey, so adding a column means adding both its constant and its entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAllocationID", AccountAllocationID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("DepPostRunSOID", DepPostRunSOID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsTakeOverValueDep", IsTakeOverValueDep);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryDepMoney", OrdinaryDepMoney);
        key2ColumnNames.put("PostingSign", PostingSign);
        key2ColumnNames.put("RevaluedMoney", RevaluedMoney);
        key2ColumnNames.put("SpecialDepMoney", SpecialDepMoney);
        key2ColumnNames.put("SubAssetNumber", SubAssetNumber);
        key2ColumnNames.put("UnPlannedDepMoney", UnPlannedDepMoney);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames; an unlisted or misspelled key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through valueByColumnName and returns this, so a new row can
     * be filled in one chain, e.g. setCompanyCodeID(c).setCostCenterID(k).setFiscalYear(y).
     */
    public EAM_AssetDepValue setAccountAllocationID(Long value) throws Throwable {
        valueByColumnName(AccountAllocationID, value);
        return this;
    }
    
    /**
     * AssetCardSOID links this row to an asset card; it has both a getter and a setter, so it can
     * be read back after being written.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_AssetDepValue setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public EAM_AssetDepValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EAM_AssetDepValue setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetDepValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EAM_AssetDepValue setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    /**
     * DepPostRunSOID is a Long id, read and written with the Long accessors.
     */
    public Long getDepPostRunSOID() throws Throwable {
        return value_Long(DepPostRunSOID);
    }
    
    public EAM_AssetDepValue setDepPostRunSOID(Long value) throws Throwable {
        valueByColumnName(DepPostRunSOID, value);
        return this;
    }
    
    /**
     * DepreciationAreaID can be read back, but DepreciationKeyID below can only be written through
     * this class.
     */
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_AssetDepValue setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public EAM_AssetDepValue setDepreciationKeyID(Long value) throws Throwable {
        valueByColumnName(DepreciationKeyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are separate int columns. Each setter writes
     * only its own column, and nothing in this class derives FiscalYearPeriod from the other two,
     * so callers set all three.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Takes a primitive int, so this setter cannot write null to the column.
     */
    public EAM_AssetDepValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EAM_AssetDepValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EAM_AssetDepValue setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public EAM_AssetDepValue setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * The flag is read as a primitive int through value_Int.
     */
    public int getIsTakeOverValueDep() throws Throwable {
        return value_Int(IsTakeOverValueDep);
    }
    
    /**
     * MainAssetNumber and SubAssetNumber are stored as String values, not as numeric types.
     */
    public EAM_AssetDepValue setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrdinaryDepMoney, RevaluedMoney, SpecialDepMoney and UnPlannedDepMoney are each kept as a
     * separate BigDecimal column, with a getter and setter for each, and no total is computed
     * here.
     */
    public BigDecimal getOrdinaryDepMoney() throws Throwable {
        return value_BigDecimal(OrdinaryDepMoney);
    }
    
    public EAM_AssetDepValue setOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepMoney, value);
        return this;
    }
    
    /**
     * PostingSign is read and written as a plain int; this class applies no sign to any money
     * column itself.
     */
    public int getPostingSign() throws Throwable {
        return value_Int(PostingSign);
    }
    
    /**
     * Stores the int as given; no range is enforced here.
     */
    public EAM_AssetDepValue setPostingSign(int value) throws Throwable {
        valueByColumnName(PostingSign, value);
        return this;
    }
    
    public BigDecimal getRevaluedMoney() throws Throwable {
        return value_BigDecimal(RevaluedMoney);
    }
    
    public EAM_AssetDepValue setRevaluedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedMoney, value);
        return this;
    }
    
    public BigDecimal getSpecialDepMoney() throws Throwable {
        return value_BigDecimal(SpecialDepMoney);
    }
    
    public EAM_AssetDepValue setSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepMoney, value);
        return this;
    }
    
    public EAM_AssetDepValue setSubAssetNumber(String value) throws Throwable {
        valueByColumnName(SubAssetNumber, value);
        return this;
    }
    
    public BigDecimal getUnPlannedDepMoney() throws Throwable {
        return value_BigDecimal(UnPlannedDepMoney);
    }
    
    public EAM_AssetDepValue setUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * WBSElementID joins the other assignment ids (cost center, cost order, functional area,
     * account allocation) as a write-only Long column in this class.
     */
    public EAM_AssetDepValue setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, so primaryID and getOID always agree.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table through EAM_AssetDepValue_Loader; filters are set on the loader
     * before load or loadList.
     */
    public static EAM_AssetDepValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetDepValue_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it
     * with clz and map passed through; otherwise returns a new small list from EntityUtil. The
     * result is never null.
     */
    public static List<EAM_AssetDepValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetDepValue> clz, final Map<Long, EAM_AssetDepValue> map) throws Throwable {
        List<EAM_AssetDepValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetDepValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table. Returns null when the
     * table is absent or empty, or when fastFilter matches nothing. If oid 7 sits at row 2, the
     * entity is built at rowIndex 2 and linked to parent and tableKey.
     */
    public static EAM_AssetDepValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetDepValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index from fastFilter is used, so any other rows with the same oid
            // are ignored.
            result = new EAM_AssetDepValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
