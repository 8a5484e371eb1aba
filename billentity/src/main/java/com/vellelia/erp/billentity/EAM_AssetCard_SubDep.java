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
 * EAM_AssetCard_SubDep(EAM_AssetCard_SubDep)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_SubDep extends AbstractTableEntity {
    /**
     * Table key of this row type; the four-argument constructor and the loader use it as both the
     * table name and the tableKey.
     */
    public static final String EAM_AssetCard_SubDep = "EAM_AssetCard_SubDep";
    /**
     * Leaves context, data and row unset; it is protected, so only subclasses and code in this
     * package can call it.
     */
    protected EAM_AssetCard_SubDep() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the key its table has in that bill's document;
     * getTableEntitie builds rows this way, so getBillEntity returns that parent.
     */
    public EAM_AssetCard_SubDep(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent: billEntity is not assigned here, and tableKey is fixed to the
     * table name.
     */
    public EAM_AssetCard_SubDep(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard_SubDep;
    }
    
    /**
     * Wraps one row as a parentless entity; oid and rowIndex come from the caller unchecked.
     */
    public static EAM_AssetCard_SubDep parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetCard_SubDep(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table and an empty list for a table with no rows. Otherwise each row
     * becomes one entity whose oid is read from that row's system OID column, kept in table order.
     */
    public static List<EAM_AssetCard_SubDep> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetCard_SubDep> result = new ArrayList<EAM_AssetCard_SubDep>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetCard_SubDep resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the AM_AssetCard bill, the same bill key that EAM_AssetCard_RentFree
     * reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetCard.AM_AssetCard;
    }
    
    public static final String CutOffRate = "CutOffRate";
    public static final String CutOffValue = "CutOffValue";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String EndDate = "EndDate";
    public static final String IsNagetiveValiueAllowed = "IsNagetiveValiueAllowed";
    public static final String OID = "OID";
    public static final String PlanUsePeriods = "PlanUsePeriods";
    public static final String PlanUseYears = "PlanUseYears";
    public static final String SOID = "SOID";
    public static final String StarteDate = "StarteDate";
    /**
     * Maps each key to the same-named column; a key not put in the static block maps to nothing,
     * and getColumnNameByKey then returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CutOffRate", CutOffRate);
        key2ColumnNames.put("CutOffValue", CutOffValue);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("IsNagetiveValiueAllowed", IsNagetiveValiueAllowed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanUsePeriods", PlanUsePeriods);
        key2ColumnNames.put("PlanUseYears", PlanUseYears);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StarteDate", StarteDate);
    }

    /**
     * Resolves a key through key2ColumnNames; an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CutOffRate and CutOffValue are read as BigDecimal, keeping the scale of the stored decimal.
     */
    public BigDecimal getCutOffRate() throws Throwable {
        return value_BigDecimal(CutOffRate);
    }
    
    public BigDecimal getCutOffValue() throws Throwable {
        return value_BigDecimal(CutOffValue);
    }
    
    /**
     * DepreciationAreaID and DepreciationKeyID are Long ids, and the loader can filter on
     * DepreciationAreaID.
     */
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    /**
     * EndDate and StarteDate are held as Long values, read through value_Long.
     */
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    /**
     * The flag is returned as a primitive int from value_Int, not as a boolean.
     */
    public int getIsNagetiveValiueAllowed() throws Throwable {
        return value_Int(IsNagetiveValiueAllowed);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlanUsePeriods and PlanUseYears are separate int columns; nothing in this class derives one
     * from the other.
     */
    public int getPlanUsePeriods() throws Throwable {
        return value_Int(PlanUsePeriods);
    }
    
    public int getPlanUseYears() throws Throwable {
        return value_Int(PlanUseYears);
    }
    
    public Long getStarteDate() throws Throwable {
        return value_Long(StarteDate);
    }
    
    /**
     * The primary key is the OID column, so primaryID and getOID always agree.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table; chain SOID and DepreciationAreaID filters, then call load or
     * loadList.
     */
    public static EAM_AssetCard_SubDep_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetCard_SubDep_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it
     * with clz and map passed through; otherwise returns a new small list from EntityUtil, so the
     * result is never null.
     */
    public static List<EAM_AssetCard_SubDep> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetCard_SubDep> clz, final Map<Long, EAM_AssetCard_SubDep> map) throws Throwable {
        List<EAM_AssetCard_SubDep> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetCard_SubDep>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table. Returns null when the
     * table is absent or empty, or when fastFilter matches nothing.
     */
    public static EAM_AssetCard_SubDep getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetCard_SubDep result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index from fastFilter is used, so any other rows sharing the oid are
            // ignored.
            result = new EAM_AssetCard_SubDep(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
