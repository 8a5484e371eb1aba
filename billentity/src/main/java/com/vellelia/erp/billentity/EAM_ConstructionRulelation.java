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
 * EAM_ConstructionRulelation(EAM_ConstructionRulelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_ConstructionRulelation extends AbstractTableEntity {
    /**
     * Table key constant. The standalone constructor stores it as tableKey, and the loader passes
     * it as the table to query.
     */
    public static final String EAM_ConstructionRulelation = "EAM_ConstructionRulelation";
    protected EAM_ConstructionRulelation() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill. The caller supplies the owning bill entity and the key
     * the table has in that bill's document; getTableEntitie calls it this way with the row index
     * it found.
     */
    public EAM_ConstructionRulelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. tableKey is set to this table's name, and
     * billEntity is not assigned here, so getBillEntity returns whatever the base class holds
     * rather than a parent bill.
     */
    public EAM_ConstructionRulelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_ConstructionRulelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the AM_ConstructionRuleRelation constant, not
        // this table's own name.
        return AM_ConstructionRuleRelation.AM_ConstructionRuleRelation;
    }
    
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String ChangeDetailID = "ChangeDetailID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DistributionRuleID = "DistributionRuleID";
    public static final String OID = "OID";
    public static final String RowStatus = "RowStatus";
    /**
     * Maps each field key to its column name. Every entry maps a key to the identical string, so
     * "RowStatus" yields "RowStatus".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("ChangeDetailID", ChangeDetailID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DistributionRuleID", DistributionRuleID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RowStatus", RowStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for any key not put in the static block, such as a misspelt
        // one.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through value_Long with the column constants, and setters write through
     * valueByColumnName. Each setter returns this so several updates can chain on one entity.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_ConstructionRulelation setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getChangeDetailID() throws Throwable {
        return value_Long(ChangeDetailID);
    }
    
    public EAM_ConstructionRulelation setChangeDetailID(Long value) throws Throwable {
        valueByColumnName(ChangeDetailID, value);
        return this;
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_ConstructionRulelation setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    public Long getDistributionRuleID() throws Throwable {
        return value_Long(DistributionRuleID);
    }
    
    public EAM_ConstructionRulelation setDistributionRuleID(Long value) throws Throwable {
        valueByColumnName(DistributionRuleID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RowStatus has a setter but no getter in this class, and its value is a primitive int.
     */
    public EAM_ConstructionRulelation setRowStatus(int value) throws Throwable {
        valueByColumnName(RowStatus, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static EAM_ConstructionRulelation_Loader loader(RichDocumentContext context) throws Throwable {
        // Public factory around the loader's protected constructor, giving callers outside the
        // package a way to start a query.
        return new EAM_ConstructionRulelation_Loader(context);
    }
    public static List<EAM_ConstructionRulelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_ConstructionRulelation> clz, final Map<Long, EAM_ConstructionRulelation> map) throws Throwable {
        List<EAM_ConstructionRulelation> result = null;

        // Looks up the table stored under tableKey in the parent bill's document. When it is
        // absent, the caller still gets a list, an empty one from EntityUtil.newSmallArrayList,
        // instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Context, parent, key, class and the caller's Long-keyed map are all passed through
            // to EntityArrayList as given.
            result = new EntityArrayList<EAM_ConstructionRulelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_ConstructionRulelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_ConstructionRulelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is missing, has no rows, or has no row whose system OID
        // equals oid.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows, and only the first is used. If rows 4
            // and 7 both carried this OID, the entity would be bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_ConstructionRulelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
