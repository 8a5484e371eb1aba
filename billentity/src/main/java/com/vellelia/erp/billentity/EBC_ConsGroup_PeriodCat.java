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
 * EBC_ConsGroup_PeriodCat(EBC_ConsGroup_PeriodCat)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_PeriodCat extends AbstractTableEntity {
    /**
     * The table key serves three purposes: it is the tableKey of entities built by the
     * four-argument constructor, the key the loader queries, and the name used in getTableEntities
     * callers' lookups.
     */
    public static final String EBC_ConsGroup_PeriodCat = "EBC_ConsGroup_PeriodCat";
    protected EBC_ConsGroup_PeriodCat() {
        super();
    }
    
    /**
     * This constructor is used for rows held inside a bill document. It records the parent bill
     * entity and the key of the document table the row lives in, which may differ from the default
     * key.
     */
    public EBC_ConsGroup_PeriodCat(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This is the standalone form used by the loader. It assigns no bill entity and fixes tableKey
     * to this table's own key.
     */
    public EBC_ConsGroup_PeriodCat(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsGroup_PeriodCat;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key returned here is BC_AssignConfirmToConsGroup, not a bill named after
        // this table.
        return BC_AssignConfirmToConsGroup.BC_AssignConfirmToConsGroup;
    }
    
    public static final String ConsEnhancementPointID = "ConsEnhancementPointID";
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String PeriodCategoryID = "PeriodCategoryID";
    public static final String SOID = "SOID";
    public static final String VersionID = "VersionID";
    /**
     * Maps field keys to column names. Each key equals its column name, and the static block below
     * fills the map once.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsEnhancementPointID", ConsEnhancementPointID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodCategoryID", PeriodCategoryID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key missing from the map gives null, because HashMap.get returns null for keys it does
        // not hold.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConsEnhancementPointID() throws Throwable {
        // The value is read from this entity's row, using the table and row index given at
        // construction.
        return value_Long(ConsEnhancementPointID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodCategoryID() throws Throwable {
        return value_Long(PeriodCategoryID);
    }
    
    public EBC_ConsGroup_PeriodCat setPeriodCategoryID(Long value) throws Throwable {
        // The value is written into this entity's row by column name, and the method returns this
        // so several setters can be chained.
        valueByColumnName(PeriodCategoryID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsGroup_PeriodCat setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the current row.
        return getOID();
    }
    
    public static EBC_ConsGroup_PeriodCat_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsGroup_PeriodCat_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList built
     * over it using the given class and map. Otherwise it returns a fallback list from
     * EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EBC_ConsGroup_PeriodCat> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsGroup_PeriodCat> clz, final Map<Long, EBC_ConsGroup_PeriodCat> map) throws Throwable {
        List<EBC_ConsGroup_PeriodCat> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsGroup_PeriodCat>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID matches. It returns null when the table is missing or empty, or when
     * no row has that OID.
     */
    public static EBC_ConsGroup_PeriodCat getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsGroup_PeriodCat result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes and only the first is used. If an OID
            // appears more than once, the earliest matching row wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsGroup_PeriodCat(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
