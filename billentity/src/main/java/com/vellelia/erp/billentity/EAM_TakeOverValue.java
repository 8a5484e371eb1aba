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
 * EAM_TakeOverValue(EAM_TakeOverValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_TakeOverValue extends AbstractTableEntity {
    /**
     * Table key used both as this entity's default tableKey and by EAM_TakeOverValue_Loader to
     * select the table.
     */
    public static final String EAM_TakeOverValue = "EAM_TakeOverValue";
    protected EAM_TakeOverValue() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill document: keeps the owning bill entity and the key of
     * the table the row came from, which getBillEntity and later writes rely on.
     */
    public EAM_TakeOverValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader; it does not assign billEntity, and tableKey is fixed to
     * this table's own key.
     */
    public EAM_TakeOverValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_TakeOverValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the AM_TakeOverValue bill through that bill's key constant.
        return AM_TakeOverValue.AM_TakeOverValue;
    }
    
    public static final String AccumulateAcqMoney = "AccumulateAcqMoney";
    public static final String AccumulateOrdinaryDepMoney = "AccumulateOrdinaryDepMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CumulativeAcqValue = "CumulativeAcqValue";
    public static final String CumulativeOrdValue = "CumulativeOrdValue";
    public static final String CumulativeSpecialValue = "CumulativeSpecialValue";
    public static final String CumulativeUnPlanValue = "CumulativeUnPlanValue";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String GeneralValue = "GeneralValue";
    public static final String OID = "OID";
    public static final String ShowAccumulateOrdDepMoney = "ShowAccumulateOrdDepMoney";
    public static final String SpecialAccountingValue = "SpecialAccountingValue";
    public static final String UnplanAccountingValue = "UnplanAccountingValue";
    /**
     * Maps each column key to its column name; here every key maps to an identical string. Because
     * it is a HashMap, getColumnNameByKey returns null for a key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccumulateAcqMoney", AccumulateAcqMoney);
        key2ColumnNames.put("AccumulateOrdinaryDepMoney", AccumulateOrdinaryDepMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CumulativeAcqValue", CumulativeAcqValue);
        key2ColumnNames.put("CumulativeOrdValue", CumulativeOrdValue);
        key2ColumnNames.put("CumulativeSpecialValue", CumulativeSpecialValue);
        key2ColumnNames.put("CumulativeUnPlanValue", CumulativeUnPlanValue);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("GeneralValue", GeneralValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShowAccumulateOrdDepMoney", ShowAccumulateOrdDepMoney);
        key2ColumnNames.put("SpecialAccountingValue", SpecialAccountingValue);
        key2ColumnNames.put("UnplanAccountingValue", UnplanAccountingValue);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into the current row through valueByColumnName and return this, so several
     * values can be set in one chained expression.
     */
    public EAM_TakeOverValue setAccumulateAcqMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateAcqMoney, value);
        return this;
    }
    
    public EAM_TakeOverValue setAccumulateOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AccumulateOrdinaryDepMoney, value);
        return this;
    }
    
    public EAM_TakeOverValue setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * Getters read the typed value of the wrapped row's column; ID columns come back as Long and
     * amount columns as BigDecimal.
     */
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EAM_TakeOverValue setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public BigDecimal getCumulativeAcqValue() throws Throwable {
        return value_BigDecimal(CumulativeAcqValue);
    }
    
    public BigDecimal getCumulativeOrdValue() throws Throwable {
        return value_BigDecimal(CumulativeOrdValue);
    }
    
    public BigDecimal getCumulativeSpecialValue() throws Throwable {
        return value_BigDecimal(CumulativeSpecialValue);
    }
    
    public BigDecimal getCumulativeUnPlanValue() throws Throwable {
        return value_BigDecimal(CumulativeUnPlanValue);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_TakeOverValue setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public BigDecimal getGeneralValue() throws Throwable {
        return value_BigDecimal(GeneralValue);
    }
    
    /**
     * OID is the row's own key and is what primaryID reports.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_TakeOverValue setShowAccumulateOrdDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ShowAccumulateOrdDepMoney, value);
        return this;
    }
    
    public BigDecimal getSpecialAccountingValue() throws Throwable {
        return value_BigDecimal(SpecialAccountingValue);
    }
    
    public BigDecimal getUnplanAccountingValue() throws Throwable {
        return value_BigDecimal(UnplanAccountingValue);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table by condition; filtering and loading are done by the
     * returned loader.
     */
    public static EAM_TakeOverValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_TakeOverValue_Loader(context);
    }
    /**
     * Returns the rows of tableKey inside the parent bill's document. When the document has that
     * table, the result is an EntityArrayList bound to the parent, the key, the class and the
     * caller's OID map; otherwise it is a new list from EntityUtil.newSmallArrayList, so the
     * result is never null.
     */
    public static List<EAM_TakeOverValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_TakeOverValue> clz, final Map<Long, EAM_TakeOverValue> map) throws Throwable {
        List<EAM_TakeOverValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_TakeOverValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table; returns null when the table is missing
     * or empty or no row has that OID.
     */
    public static EAM_TakeOverValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_TakeOverValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid; if it returns, say, [3,
            // 7], only row 3 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_TakeOverValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
