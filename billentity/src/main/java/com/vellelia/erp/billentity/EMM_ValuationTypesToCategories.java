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
 * EMM_ValuationTypesToCategories(EMM_ValuationTypesToCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationTypesToCategories extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor uses it as this entity's table key, and
     * the loader passes it both to its base class and to the EntityContext lookups, so both sides
     * address the same table.
     */
    public static final String EMM_ValuationTypesToCategories = "EMM_ValuationTypesToCategories";
    /**
     * Runs only the base constructor and leaves context, data and row unset; being protected, it
     * keeps outside code on the public constructors or the loader.
     */
    protected EMM_ValuationTypesToCategories() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data as a child of billEntity under the caller's table
     * key; getTableEntitie uses this form with the first row whose OID matches.
     */
    public EMM_ValuationTypesToCategories(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: billEntity is not assigned here, so getBillEntity
     * returns whatever the base class holds, and the table key is always the class constant.
     */
    public EMM_ValuationTypesToCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ValuationTypesToCategories;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the MM_GlobalCategories bill key rather than to a bill named after
        // the table.
        return MM_GlobalCategories.MM_GlobalCategories;
    }
    
    public static final String Activated = "Activated";
    public static final String IsAutoCreate = "IsAutoCreate";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Maps each column key to the identical column name; only the five keys put in the static
     * block resolve, and any other key, such as "Status", gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Activated", Activated);
        key2ColumnNames.put("IsAutoCreate", IsAutoCreate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Activated column of this entity's row as an int through the base class.
     */
    public int getActivated() throws Throwable {
        return value_Int(Activated);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setValuationTypeID(id).setActivated(1).setIsAutoCreate(0).
     */
    public EMM_ValuationTypesToCategories setActivated(int value) throws Throwable {
        valueByColumnName(Activated, value);
        return this;
    }
    
    public EMM_ValuationTypesToCategories setIsAutoCreate(int value) throws Throwable {
        valueByColumnName(IsAutoCreate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_ValuationTypesToCategories setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Outside code can get a loader only through this method, since the loader's constructor is
     * protected; each call returns a fresh loader with no conditions.
     */
    public static EMM_ValuationTypesToCategories_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ValuationTypesToCategories_Loader(context);
    }
    /**
     * Returns a list bound to the parent document's table under tableKey, or a new small list from
     * EntityUtil when the document has no such table, so the result is never null; the map is
     * handed to EntityArrayList as given.
     */
    public static List<EMM_ValuationTypesToCategories> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ValuationTypesToCategories> clz, final Map<Long, EMM_ValuationTypesToCategories> map) throws Throwable {
        List<EMM_ValuationTypesToCategories> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ValuationTypesToCategories>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row with this OID; when
     * several rows match, only bks[0] is wrapped, e.g. matches at rows {2, 5} give the entity for
     * row 2.
     */
    public static EMM_ValuationTypesToCategories getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ValuationTypesToCategories result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ValuationTypesToCategories(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
