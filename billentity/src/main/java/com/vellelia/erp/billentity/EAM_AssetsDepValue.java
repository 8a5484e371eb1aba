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
 * EAM_AssetsDepValue(EAM_AssetsDepValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsDepValue extends AbstractTableEntity {
    /**
     * Table key of this entity, used as the default tableKey and as the loader's table.
     */
    public static final String EAM_AssetsDepValue = "EAM_AssetsDepValue";
    protected EAM_AssetsDepValue() {
        super();
    }
    
    /**
     * Used for rows inside a bill document. It keeps the owning bill entity and the caller's table
     * key.
     */
    public EAM_AssetsDepValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read directly from the table. tableKey is fixed to the table constant and no
     * bill entity is assigned here.
     */
    public EAM_AssetsDepValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsDepValue;
    }
    
    /**
     * Wraps one row, with the OID and row index supplied by the caller. Nothing checks that they
     * belong together.
     */
    public static EAM_AssetsDepValue parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetsDepValue(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null. An empty table gives an empty list. The OID is looked up by the
     * system key column name on every row. Example: 3 rows give entities at row indexes 0, 1 and
     * 2.
     */
    public static List<EAM_AssetsDepValue> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetsDepValue> result = new ArrayList<EAM_AssetsDepValue>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetsDepValue resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Delegates with a null context, which every resulting entity then carries.
     */
    public static List<EAM_AssetsDepValue> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the stored bill entity. Only the six-argument constructor sets it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the AM_AssetsDepValue bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsDepValue.AM_AssetsDepValue;
    }
    
    /**
     * Column keys of the table. Each key string equals its column name.
     */
    public static final String AssetsCardID = "AssetsCardID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsTakeOverValueDep = "IsTakeOverValueDep";
    public static final String OID = "OID";
    public static final String OrdinaryDepValue = "OrdinaryDepValue";
    public static final String PostingSign = "PostingSign";
    public static final String RevaluedAmount = "RevaluedAmount";
    public static final String SpecialDepValue = "SpecialDepValue";
    public static final String UnplannedDepValue = "UnplannedDepValue";
    /**
     * Identity map from field key to column name, built once in the static block and used by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsTakeOverValueDep", IsTakeOverValueDep);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrdinaryDepValue", OrdinaryDepValue);
        key2ColumnNames.put("PostingSign", PostingSign);
        key2ColumnNames.put("RevaluedAmount", RevaluedAmount);
        key2ColumnNames.put("SpecialDepValue", SpecialDepValue);
        key2ColumnNames.put("UnplannedDepValue", UnplannedDepValue);
    }

    /**
     * A key that is not in key2ColumnNames resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters can be chained. Every setter
     * below writes only its own column.
     */
    public EAM_AssetsDepValue setAssetsCardID(Long value) throws Throwable {
        valueByColumnName(AssetsCardID, value);
        return this;
    }
    
    public EAM_AssetsDepValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EAM_AssetsDepValue setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetsDepValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_AssetsDepValue setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EAM_AssetsDepValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * FiscalYear, FiscalPeriod and FiscalYearPeriod are stored separately. Setting one does not
     * derive or update the others here, so callers must keep them consistent.
     */
    public EAM_AssetsDepValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EAM_AssetsDepValue setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The flag is written as an int, as is PostingSign.
     */
    public EAM_AssetsDepValue setIsTakeOverValueDep(int value) throws Throwable {
        valueByColumnName(IsTakeOverValueDep, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The depreciation amounts (ordinary, special, unplanned) and the revalued amount are read as
     * BigDecimal through value_BigDecimal. RevaluedAmount has no setter in this class.
     */
    public BigDecimal getOrdinaryDepValue() throws Throwable {
        return value_BigDecimal(OrdinaryDepValue);
    }
    
    public EAM_AssetsDepValue setOrdinaryDepValue(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepValue, value);
        return this;
    }
    
    public int getPostingSign() throws Throwable {
        return value_Int(PostingSign);
    }
    
    public EAM_AssetsDepValue setPostingSign(int value) throws Throwable {
        valueByColumnName(PostingSign, value);
        return this;
    }
    
    public BigDecimal getRevaluedAmount() throws Throwable {
        return value_BigDecimal(RevaluedAmount);
    }
    
    public BigDecimal getSpecialDepValue() throws Throwable {
        return value_BigDecimal(SpecialDepValue);
    }
    
    public EAM_AssetsDepValue setSpecialDepValue(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepValue, value);
        return this;
    }
    
    public BigDecimal getUnplannedDepValue() throws Throwable {
        return value_BigDecimal(UnplannedDepValue);
    }
    
    public EAM_AssetsDepValue setUnplannedDepValue(BigDecimal value) throws Throwable {
        valueByColumnName(UnplannedDepValue, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries through EAM_AssetsDepValue_Loader.
     */
    public static EAM_AssetsDepValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsDepValue_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * bound to the parent, key, class and map. Otherwise a small list from EntityUtil is returned,
     * so the result is never null.
     */
    public static List<EAM_AssetsDepValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsDepValue> clz, final Map<Long, EAM_AssetsDepValue> map) throws Throwable {
        List<EAM_AssetsDepValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsDepValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, when it is empty, or when no row has this OID. When
     * several rows match, the first index from fastFilter is used. Example: {1, 3} gives an entity
     * over row 1.
     */
    public static EAM_AssetsDepValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsDepValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsDepValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
