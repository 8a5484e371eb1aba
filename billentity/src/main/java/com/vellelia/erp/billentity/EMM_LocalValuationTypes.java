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
 * EMM_LocalValuationTypes(EMM_LocalValuationTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalValuationTypes extends AbstractTableEntity {
    /**
     * Table key string: the four-argument constructor stores it as tableKey, and
     * EMM_LocalValuationTypes_Loader passes it to its base loader, so both sides name the table
     * the same way.
     */
    public static final String EMM_LocalValuationTypes = "EMM_LocalValuationTypes";
    /**
     * Only calls super(), so no data table, row, OID or tableKey is set here.
     */
    protected EMM_LocalValuationTypes() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill. It keeps both billEntity and
     * the caller's tableKey, so getBillEntity returns the parent and the key may differ from the
     * table-name constant. getTableEntitie builds its result through this constructor.
     */
    public EMM_LocalValuationTypes(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own: tableKey is fixed to the table-name constant
     * and billEntity is not assigned here.
     */
    public EMM_LocalValuationTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_LocalValuationTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key constant of MM_SplitValuationLocalDefine as the bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_SplitValuationLocalDefine.MM_SplitValuationLocalDefine;
    }
    
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String ExternalPOAllowed = "ExternalPOAllowed";
    public static final String InternalPOAllowed = "InternalPOAllowed";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Every entry maps a key to an equal column name, so a lookup only succeeds for one of the six
     * listed columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCategoryRefID", AccountCategoryRefID);
        key2ColumnNames.put("ExternalPOAllowed", ExternalPOAllowed);
        key2ColumnNames.put("InternalPOAllowed", InternalPOAllowed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * The argument is used as a map key; any key not in key2ColumnNames gives null, as HashMap.get
     * does for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountCategoryRefID() throws Throwable {
        return value_Long(AccountCategoryRefID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * setAccountCategoryRefID(a).setValuationTypeID(v).setInternalPOAllowed(s).
     */
    public EMM_LocalValuationTypes setAccountCategoryRefID(Long value) throws Throwable {
        valueByColumnName(AccountCategoryRefID, value);
        return this;
    }
    
    public EMM_LocalValuationTypes setExternalPOAllowed(String value) throws Throwable {
        valueByColumnName(ExternalPOAllowed, value);
        return this;
    }
    
    public EMM_LocalValuationTypes setInternalPOAllowed(String value) throws Throwable {
        valueByColumnName(InternalPOAllowed, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_LocalValuationTypes setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions added to one loader do not carry over to
     * another query.
     */
    public static EMM_LocalValuationTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_LocalValuationTypes_Loader(context);
    }
    /**
     * Requires a non-null parent, since its document is read. If the document holds a table under
     * tableKey, the result is an EntityArrayList built from context, parent, tableKey, clz and
     * map. Otherwise the list from EntityUtil.newSmallArrayList is returned, so callers get a list
     * rather than null.
     */
    public static List<EMM_LocalValuationTypes> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_LocalValuationTypes> clz, final Map<Long, EMM_LocalValuationTypes> map) throws Throwable {
        List<EMM_LocalValuationTypes> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_LocalValuationTypes>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the document has no table under tableKey, the table has no rows, or no
     * row's OID equals oid. Otherwise the entity is bound to the first matching row: if fastFilter
     * returns {3, 7}, row 3 is used and row 7 is ignored.
     */
    public static EMM_LocalValuationTypes getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_LocalValuationTypes result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_LocalValuationTypes(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
