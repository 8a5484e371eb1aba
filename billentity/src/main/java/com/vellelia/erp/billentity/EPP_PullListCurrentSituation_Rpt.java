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
 * EPP_PullListCurrentSituation_Rpt(EPP_PullListCurrentSituation_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PullListCurrentSituation_Rpt extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor falls back to it as its tableKey.
     */
    public static final String EPP_PullListCurrentSituation_Rpt = "EPP_PullListCurrentSituation_Rpt";
    /**
     * The protected no-argument constructor only delegates to the superclass default; no data or
     * bill is attached.
     */
    protected EPP_PullListCurrentSituation_Rpt() {
        super();
    }
    
    public EPP_PullListCurrentSituation_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Binds row rowIndex of data to a parent bill. billEntity and tableKey are assigned after
        // super, so getBillEntity returns the parent and the key given by the caller is kept.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPP_PullListCurrentSituation_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Builds an entity with no parent bill assigned here. tableKey defaults to this class's
        // own key. No loader is declared in this class, so callers must supply data and rowIndex
        // directly.
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PullListCurrentSituation_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key comes from PP_PullListCurrentSituation_Rpt, not from the
        // engineering-change bill used by the project-change tables.
        return PP_PullListCurrentSituation_Rpt.PP_PullListCurrentSituation_Rpt;
    }
    
    /**
     * Each column key constant equals its own name. The quantity columns are written as BigDecimal
     * and the ID and date columns as Long.
     */
    public static final String AvailableStockQuantity = "AvailableStockQuantity";
    public static final String IssueStorageLocationID = "IssueStorageLocationID";
    public static final String MaterialID = "MaterialID";
    public static final String MissQuantity = "MissQuantity";
    public static final String NetDemandQuantity = "NetDemandQuantity";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RemainingShortageQuantity = "RemainingShortageQuantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String SubMaterialID = "SubMaterialID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map filled once by the static block with all eleven column keys. Lookups for any
     * other key return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailableStockQuantity", AvailableStockQuantity);
        key2ColumnNames.put("IssueStorageLocationID", IssueStorageLocationID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MissQuantity", MissQuantity);
        key2ColumnNames.put("NetDemandQuantity", NetDemandQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RemainingShortageQuantity", RemainingShortageQuantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a key by map lookup, so "MissQuantity" yields "MissQuantity" and an unlisted
        // key yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public EPP_PullListCurrentSituation_Rpt setAvailableStockQuantity(BigDecimal value) throws Throwable {
        // Writes the value into the bound row through valueByColumnName and returns this for
        // chaining.
        valueByColumnName(AvailableStockQuantity, value);
        return this;
    }
    
    /**
     * ID setters take a Long, for example
     * setMaterialID(m).setPlantID(p).setIssueStorageLocationID(s).
     */
    public EPP_PullListCurrentSituation_Rpt setIssueStorageLocationID(Long value) throws Throwable {
        valueByColumnName(IssueStorageLocationID, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setMissQuantity(BigDecimal value) throws Throwable {
        // MissQuantity, NetDemandQuantity and RemainingShortageQuantity are BigDecimal, so
        // fractional quantities are stored without floating-point rounding.
        valueByColumnName(MissQuantity, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setNetDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(NetDemandQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        // The only getter in this class. It reads OID as a Long from the bound row, and primaryID
        // returns it.
        return value_Long(OID);
    }
    
    public EPP_PullListCurrentSituation_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setRemainingShortageQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RemainingShortageQuantity, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setRequirementDate(Long value) throws Throwable {
        // RequirementDate is written as a Long value.
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setSubMaterialID(Long value) throws Throwable {
        // SubMaterialID is stored in its own column, separate from MaterialID; both take Long.
        valueByColumnName(SubMaterialID, value);
        return this;
    }
    
    public EPP_PullListCurrentSituation_Rpt setUnitID(Long value) throws Throwable {
        // UnitID is the last of the setters; like the others, it returns this so a row can be
        // filled in one chained expression.
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's primary identity is its OID column.
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map. Otherwise it returns a new small list from
     * EntityUtil rather than null.
     */
    public static List<EPP_PullListCurrentSituation_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PullListCurrentSituation_Rpt> clz, final Map<Long, EPP_PullListCurrentSituation_Rpt> map) throws Throwable {
        List<EPP_PullListCurrentSituation_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PullListCurrentSituation_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row in the parent's table whose system OID equals oid and wraps it. The table must
     * exist and contain rows, or the result is null.
     */
    public static EPP_PullListCurrentSituation_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PullListCurrentSituation_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching OID leaves result null, which is returned at once.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Of several rows with the same OID, only the first index, bks[0], is wrapped.
            result = new EPP_PullListCurrentSituation_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
