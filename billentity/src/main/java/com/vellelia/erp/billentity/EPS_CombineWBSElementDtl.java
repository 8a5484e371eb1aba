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
 * EPS_CombineWBSElementDtl(EPS_CombineWBSElementDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CombineWBSElementDtl extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey and by the loader to name its table.
     */
    public static final String EPS_CombineWBSElementDtl = "EPS_CombineWBSElementDtl";
    /**
     * Only delegates to the base class; it sets neither tableKey nor billEntity.
     */
    protected EPS_CombineWBSElementDtl() {
        super();
    }
    
    /**
     * Used for rows of a loaded bill. It keeps the parent bill and the caller's table key, which
     * can differ from this class's own table name.
     */
    public EPS_CombineWBSElementDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for loader-built rows. It does not set billEntity, and tableKey defaults to this
     * class's table name.
     */
    public EPS_CombineWBSElementDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CombineWBSElementDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent only for rows built with the six-argument constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PS_CombineWBSElement bill through that bill's key constant.
        return PS_CombineWBSElement.PS_CombineWBSElement;
    }
    
    public static final String CombineWBSElementID = "CombineWBSElementID";
    public static final String IsAutoGrouping = "IsAutoGrouping";
    public static final String IsCheck = "IsCheck";
    public static final String OID = "OID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each of the five entries maps a key to an identical column name; unlisted keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CombineWBSElementID", CombineWBSElementID);
        key2ColumnNames.put("IsAutoGrouping", IsAutoGrouping);
        key2ColumnNames.put("IsCheck", IsCheck);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves through key2ColumnNames; an unknown key yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Values are read on this entity's row through the base value_* helpers.
     */
    public Long getCombineWBSElementID() throws Throwable {
        return value_Long(CombineWBSElementID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, e.g.
     * setCombineWBSElementID(c).setWBSElementID(w).setIsCheck(1).
     */
    public EPS_CombineWBSElementDtl setCombineWBSElementID(Long value) throws Throwable {
        valueByColumnName(CombineWBSElementID, value);
        return this;
    }
    
    /**
     * IsAutoGrouping can only be set here; this class has no getter for it.
     */
    public EPS_CombineWBSElementDtl setIsAutoGrouping(int value) throws Throwable {
        valueByColumnName(IsAutoGrouping, value);
        return this;
    }
    
    /**
     * IsCheck is an int flag, read with value_Int and written through setIsCheck.
     */
    public int getIsCheck() throws Throwable {
        return value_Int(IsCheck);
    }
    
    public EPS_CombineWBSElementDtl setIsCheck(int value) throws Throwable {
        valueByColumnName(IsCheck, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_CombineWBSElementDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // OID serves as the primary key.
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so earlier conditions do not carry over.
     */
    public static EPS_CombineWBSElementDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_CombineWBSElementDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when the document holds it under
     * tableKey; otherwise it returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_CombineWBSElementDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CombineWBSElementDtl> clz, final Map<Long, EPS_CombineWBSElementDtl> map) throws Throwable {
        List<EPS_CombineWBSElementDtl> result = null;

        // A null from get_impl means the document has no such table, which selects the fallback
        // list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CombineWBSElementDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent document's table. It returns null if the table is
     * absent, has no rows, or lacks that OID.
     */
    public static EPS_CombineWBSElementDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CombineWBSElementDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter lists the row indexes whose system OID equals oid; a result of {2} makes
            // the entity wrap row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used.
            result = new EPS_CombineWBSElementDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
