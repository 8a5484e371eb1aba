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
 * EAM_AssetCard_Depreciation(EAM_AssetCard_Depreciation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_Depreciation extends AbstractTableEntity {
    /**
     * Table key string. The constructor without a bill entity also stores it as tableKey.
     */
    public static final String EAM_AssetCard_Depreciation = "EAM_AssetCard_Depreciation";
    protected EAM_AssetCard_Depreciation() {
        super();
    }
    
    /**
     * Used when the row lives inside a bill document. It keeps the owning bill entity and the
     * caller's table key, which need not equal the class constant.
     */
    public EAM_AssetCard_Depreciation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, as built by the loader and by parseRowset. billEntity is not assigned here,
     * and tableKey is fixed to the class constant.
     */
    public EAM_AssetCard_Depreciation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard_Depreciation;
    }
    
    /**
     * Wraps a single row without reading any data. The caller supplies the OID and the row index.
     */
    public static EAM_AssetCard_Depreciation parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetCard_Depreciation(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null only when data is null; zero rows give an empty list. Each row's OID is read by
     * the system OID key, and each entity keeps that row's index into the shared table.
     */
    public static List<EAM_AssetCard_Depreciation> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetCard_Depreciation> result = new ArrayList<EAM_AssetCard_Depreciation>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetCard_Depreciation resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names AM_AssetCard as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetCard.AM_AssetCard;
    }
    
    public static final String DepStartDate = "DepStartDate";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String OID = "OID";
    public static final String PlanUsePeriods = "PlanUsePeriods";
    public static final String PlanUseYears = "PlanUseYears";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to its column name; here every key maps to the identical string. The map
     * is filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DepStartDate", DepStartDate);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanUsePeriods", PlanUsePeriods);
        key2ColumnNames.put("PlanUseYears", PlanUseYears);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Returns null for a key that is not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The start date is read as a Long through value_Long, not as a date type.
     */
    public Long getDepStartDate() throws Throwable {
        return value_Long(DepStartDate);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both plan values come back as a primitive int through value_Int.
     */
    public int getPlanUsePeriods() throws Throwable {
        return value_Int(PlanUsePeriods);
    }
    
    public int getPlanUseYears() throws Throwable {
        return value_Int(PlanUseYears);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Static entry point to the loader, since the loader's constructor is protected.
     */
    public static EAM_AssetCard_Depreciation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetCard_Depreciation_Loader(context);
    }
    /**
     * The map argument is passed unchanged to EntityArrayList. When the parent's document has no
     * table under tableKey, a small empty list from EntityUtil is returned instead, so this method
     * never returns null.
     */
    public static List<EAM_AssetCard_Depreciation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetCard_Depreciation> clz, final Map<Long, EAM_AssetCard_Depreciation> map) throws Throwable {
        List<EAM_AssetCard_Depreciation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetCard_Depreciation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, has no rows, or holds no row with this OID. If
     * fastFilter finds several matching rows, only the first index is used: matches at rows 2 and
     * 5 give the entity at row 2.
     */
    public static EAM_AssetCard_Depreciation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetCard_Depreciation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetCard_Depreciation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
