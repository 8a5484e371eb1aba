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
 * EAM_AssetsCard_SubDep(EAM_AssetsCard_SubDep)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_SubDep extends AbstractTableEntity {
    /**
     * Table key of this entity. It is used as the default tableKey, and the loader passes it when
     * it queries the table.
     */
    public static final String EAM_AssetsCard_SubDep = "EAM_AssetsCard_SubDep";
    /**
     * The no-argument constructor is protected, so instances outside the package or subclasses
     * come from the public constructors, parseRowset or the loaders.
     */
    protected EAM_AssetsCard_SubDep() {
        super();
    }
    
    /**
     * Used for rows that live inside a bill document. It keeps the owning bill entity and the
     * caller's table key, which may differ from the default table key.
     */
    public EAM_AssetsCard_SubDep(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read directly from the table, as the loader does. tableKey is fixed to the
     * table constant and no bill entity is assigned here.
     */
    public EAM_AssetsCard_SubDep(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_SubDep;
    }
    
    /**
     * Wraps one row. The caller supplies both the OID and the row index, and nothing checks that
     * they match.
     */
    public static EAM_AssetsCard_SubDep parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetsCard_SubDep(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null. An empty table gives an empty list, unlike the loaders, which
     * return null for no rows. The OID is read by the system key column name on every row.
     * Example: 2 rows give entities at row indexes 0 and 1.
     */
    public static List<EAM_AssetsCard_SubDep> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetsCard_SubDep> result = new ArrayList<EAM_AssetsCard_SubDep>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetsCard_SubDep resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, but with a null context passed to every entity.
     */
    public static List<EAM_AssetsCard_SubDep> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns whatever bill entity was stored. Only the six-argument constructor assigns it in
     * this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the AM_AssetsCard bill key, even when the entity was built without a
     * bill entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    /**
     * Column keys of the table. Each key string equals its column name.
     */
    public static final String CutOffRate = "CutOffRate";
    public static final String CutOffValue = "CutOffValue";
    public static final String DepStartDate = "DepStartDate";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String EndDate = "EndDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String NagetiveValiueAllowed = "NagetiveValiueAllowed";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String StarteDate = "StarteDate";
    public static final String SubExpiredUsePeriodYearAtYearStart_NODB = "SubExpiredUsePeriodYearAtYearStart_NODB";
    public static final String SubExpiredUseYearAtYearStart_NODB = "SubExpiredUseYearAtYearStart_NODB";
    public static final String UseLife = "UseLife";
    /**
     * Maps each field key to the identical column name. It is filled once in the static block and
     * read by getColumnNameByKey and by loader orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CutOffRate", CutOffRate);
        key2ColumnNames.put("CutOffValue", CutOffValue);
        key2ColumnNames.put("DepStartDate", DepStartDate);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("NagetiveValiueAllowed", NagetiveValiueAllowed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StarteDate", StarteDate);
        key2ColumnNames.put("SubExpiredUsePeriodYearAtYearStart_NODB", SubExpiredUsePeriodYearAtYearStart_NODB);
        key2ColumnNames.put("SubExpiredUseYearAtYearStart_NODB", SubExpiredUseYearAtYearStart_NODB);
        key2ColumnNames.put("UseLife", UseLife);
    }

    /**
     * Resolves a column name through key2ColumnNames. A key that is not in the map gives null, as
     * HashMap.get returns.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as BigDecimal through value_BigDecimal. The getters below follow the same
     * pattern, using value_Long or value_Int to match each column's type.
     */
    public BigDecimal getCutOffRate() throws Throwable {
        return value_BigDecimal(CutOffRate);
    }
    
    public BigDecimal getCutOffValue() throws Throwable {
        return value_BigDecimal(CutOffValue);
    }
    
    /**
     * Writes the value through valueByColumnName and returns this, so that setters can be chained.
     * The other setters here work the same way. Each one writes only its own column and updates no
     * related column.
     */
    public EAM_AssetsCard_SubDep setDepStartDate(Long value) throws Throwable {
        valueByColumnName(DepStartDate, value);
        return this;
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_AssetsCard_SubDep setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    public EAM_AssetsCard_SubDep setDepreciationKeyID(Long value) throws Throwable {
        valueByColumnName(DepreciationKeyID, value);
        return this;
    }
    
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    public EAM_AssetsCard_SubDep setEndDate(Long value) throws Throwable {
        valueByColumnName(EndDate, value);
        return this;
    }
    
    /**
     * FiscalPeriod is handled as a primitive int, so the getter returns an int and the setter
     * accepts one.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EAM_AssetsCard_SubDep setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getNagetiveValiueAllowed() throws Throwable {
        return value_Int(NagetiveValiueAllowed);
    }
    
    public EAM_AssetsCard_SubDep setNagetiveValiueAllowed(int value) throws Throwable {
        valueByColumnName(NagetiveValiueAllowed, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_AssetsCard_SubDep setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getStarteDate() throws Throwable {
        return value_Long(StarteDate);
    }
    
    public EAM_AssetsCard_SubDep setStarteDate(Long value) throws Throwable {
        valueByColumnName(StarteDate, value);
        return this;
    }
    
    /**
     * The two _NODB fields can only be set here; this class offers no getter for them.
     */
    public EAM_AssetsCard_SubDep setSubExpiredUsePeriodYearAtYearStart_NODB(int value) throws Throwable {
        valueByColumnName(SubExpiredUsePeriodYearAtYearStart_NODB, value);
        return this;
    }
    
    public EAM_AssetsCard_SubDep setSubExpiredUseYearAtYearStart_NODB(int value) throws Throwable {
        valueByColumnName(SubExpiredUseYearAtYearStart_NODB, value);
        return this;
    }
    
    public int getUseLife() throws Throwable {
        return value_Int(UseLife);
    }
    
    public EAM_AssetsCard_SubDep setUseLife(int value) throws Throwable {
        valueByColumnName(UseLife, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for building filtered queries over this table with EAM_AssetsCard_SubDep_Loader.
     */
    public static EAM_AssetsCard_SubDep_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsCard_SubDep_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * bound to the context, parent, key, class and map. Otherwise a small list from EntityUtil is
     * returned, so callers never receive null.
     */
    public static List<EAM_AssetsCard_SubDep> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard_SubDep> clz, final Map<Long, EAM_AssetsCard_SubDep> map) throws Throwable {
        List<EAM_AssetsCard_SubDep> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard_SubDep>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, when it is empty, or when fastFilter finds no row
     * with this OID. When several rows match, the first index is used. Example: fastFilter
     * returning {4, 7} gives an entity over row 4.
     */
    public static EAM_AssetsCard_SubDep getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard_SubDep result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard_SubDep(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
