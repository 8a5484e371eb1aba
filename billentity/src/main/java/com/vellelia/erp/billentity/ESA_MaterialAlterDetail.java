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
 * ESA_MaterialAlterDetail(ESA_MaterialAlterDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESA_MaterialAlterDetail extends AbstractTableEntity {
    public static final String ESA_MaterialAlterDetail = "ESA_MaterialAlterDetail";
    /**
     * Table name of ESA_MaterialAlterDetail; the four-argument constructor stores it as the
     * default tableKey.
     */
    protected ESA_MaterialAlterDetail() {
        // Calls only super(), so billEntity and tableKey are not assigned here.
        super();
    }
    
    public ESA_MaterialAlterDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Binds the entity to row rowIndex of data and records the owning bill entity and the
        // table key chosen by the caller; getTableEntitie passes its own tableKey straight
        // through.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESA_MaterialAlterDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Binds a row without an owning bill: billEntity is not assigned here, and tableKey is
        // fixed to this class's own table name.
        super(context, data, oid, rowIndex);
        this.tableKey = ESA_MaterialAlterDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports MM_MaterialAlter's key as the bill this table belongs to.
        return MM_MaterialAlter.MM_MaterialAlter;
    }
    
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String MaterialOID = "MaterialOID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PlantOID = "PlantOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Shared static map, filled once in the static block below, where each key maps to the
     * identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("MaterialOID", MaterialOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PlantOID", PlantOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside the six entries put into key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        // Each getter in this class reads one named column of the bound row as a Long through
        // value_Long.
        return value_Long(DistributionChannelID);
    }
    
    public Long getMaterialOID() throws Throwable {
        return value_Long(MaterialOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPlantOID() throws Throwable {
        return value_Long(PlantOID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identifier is the OID column of the bound row.
        return getOID();
    }
    
    public static List<ESA_MaterialAlterDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESA_MaterialAlterDetail> clz, final Map<Long, ESA_MaterialAlterDetail> map) throws Throwable {
        List<ESA_MaterialAlterDetail> result = null;

        // Looks up the detail table in the parent bill's document by the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The table exists, so the list is an EntityArrayList built over parent and tableKey,
            // with clz and map passed through unchanged.
            result = new EntityArrayList<ESA_MaterialAlterDetail>(context, parent, tableKey, clz, map);
        } else {
            // With no such table the result falls back to EntityUtil.newSmallArrayList() instead
            // of staying null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESA_MaterialAlterDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESA_MaterialAlterDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An absent or zero-row table skips the search, so result stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                // No matching row returns null.
                return result;
            }
            // Only the first matching row is bound: if fastFilter returns {4, 9}, the entity wraps
            // row 4 and row 9 is not used.
            result = new ESA_MaterialAlterDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
