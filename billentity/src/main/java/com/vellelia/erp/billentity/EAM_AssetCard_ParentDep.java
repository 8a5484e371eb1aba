/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EAM_AssetCard_ParentDep(EAM_AssetCard_ParentDep)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_ParentDep extends AbstractTableEntity {
    /**
     * Table key string. The constructor without a bill entity stores it as tableKey.
     */
    public static final String EAM_AssetCard_ParentDep = "EAM_AssetCard_ParentDep";
    protected EAM_AssetCard_ParentDep() {
        super();
    }
    
    /**
     * Constructor for rows held inside a bill document. It keeps the owner and the table key
     * passed in.
     */
    public EAM_AssetCard_ParentDep(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. billEntity is not assigned, and tableKey is fixed to the class
     * constant.
     */
    public EAM_AssetCard_ParentDep(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard_ParentDep;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports AM_AssetCard as the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetCard.AM_AssetCard;
    }
    
    public static final String DepStartDate = "DepStartDate";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String ExpUsePeriodsAtYearStart = "ExpUsePeriodsAtYearStart";
    public static final String ExpUseYearsAtYearStart = "ExpUseYearsAtYearStart";
    public static final String OID = "OID";
    public static final String PlanUsePeriods = "PlanUsePeriods";
    public static final String PlanUseYears = "PlanUseYears";
    /**
     * Key-to-column map filled once in the static block, where every key maps to itself. Unlike
     * the depreciation table, it has no SOID entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DepStartDate", DepStartDate);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("ExpUsePeriodsAtYearStart", ExpUsePeriodsAtYearStart);
        key2ColumnNames.put("ExpUseYearsAtYearStart", ExpUseYearsAtYearStart);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanUsePeriods", PlanUsePeriods);
        key2ColumnNames.put("PlanUseYears", PlanUseYears);
    }

    /**
     * Returns null for an unknown key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDepStartDate() throws Throwable {
        return value_Long(DepStartDate);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so several setters can be chained on one
     * row.
     */
    public EAM_AssetCard_ParentDep setDepStartDate(Long value) throws Throwable {
        valueByColumnName(DepStartDate, value);
        return this;
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    /**
     * The year-start expected values are read-only in this class. Only the start date and the two
     * plan values have setters.
     */
    public int getExpUsePeriodsAtYearStart() throws Throwable {
        return value_Int(ExpUsePeriodsAtYearStart);
    }
    
    public int getExpUseYearsAtYearStart() throws Throwable {
        return value_Int(ExpUseYearsAtYearStart);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a primitive int via value_Int.
     */
    public int getPlanUsePeriods() throws Throwable {
        return value_Int(PlanUsePeriods);
    }
    
    public EAM_AssetCard_ParentDep setPlanUsePeriods(int value) throws Throwable {
        valueByColumnName(PlanUsePeriods, value);
        return this;
    }
    
    public int getPlanUseYears() throws Throwable {
        return value_Int(PlanUseYears);
    }
    
    public EAM_AssetCard_ParentDep setPlanUseYears(int value) throws Throwable {
        valueByColumnName(PlanUseYears, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null. If a table exists under tableKey, it returns an EntityArrayList built
     * with the passed map; if the table is missing, it returns an empty small list from
     * EntityUtil.
     */
    public static List<EAM_AssetCard_ParentDep> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetCard_ParentDep> clz, final Map<Long, EAM_AssetCard_ParentDep> map) throws Throwable {
        List<EAM_AssetCard_ParentDep> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetCard_ParentDep>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, is empty, or lacks the OID. When several rows share
     * the OID, only the first matching row index from fastFilter is used.
     */
    public static EAM_AssetCard_ParentDep getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetCard_ParentDep result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetCard_ParentDep(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
