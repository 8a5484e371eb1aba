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
 * EMM_PADSuppliersQuery(EMM_PADSuppliersQuery)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PADSuppliersQuery extends AbstractTableEntity {
    /**
     * Table key of this entity, used by the standalone constructor.
     */
    public static final String EMM_PADSuppliersQuery = "EMM_PADSuppliersQuery";
    protected EMM_PADSuppliersQuery() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity. tableKey comes from the caller and
     * matches the key the parent document uses.
     */
    public EMM_PADSuppliersQuery(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that sets no bill entity and fixes tableKey to EMM_PADSuppliersQuery.
     */
    public EMM_PADSuppliersQuery(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PADSuppliersQuery;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_PADSuppliersQuery as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PADSuppliersQuery.MM_PADSuppliersQuery;
    }
    
    public static final String FixedVendorID = "FixedVendorID";
    public static final String OID = "OID";
    public static final String Select_NODB = "Select_NODB";
    public static final String VendorCount = "VendorCount";
    /**
     * Maps the four field keys to identical column names, for getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FixedVendorID", FixedVendorID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Select_NODB", Select_NODB);
        key2ColumnNames.put("VendorCount", VendorCount);
    }

    /**
     * Returns null for any key other than FixedVendorID, OID, Select_NODB or VendorCount.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes value to the FixedVendorID column of this row through valueByColumnName and returns
     * this entity, so setters can be chained.
     */
    public EMM_PADSuppliersQuery setFixedVendorID(Long value) throws Throwable {
        valueByColumnName(FixedVendorID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Select_NODB is read as an int through value_Int.
     */
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    /**
     * VendorCount is read as an int. setVendorCount writes the same column.
     */
    public int getVendorCount() throws Throwable {
        return value_Int(VendorCount);
    }
    
    /**
     * Writes value to the VendorCount column of this row and returns this entity, so the call can
     * be chained with setFixedVendorID.
     */
    public EMM_PADSuppliersQuery setVendorCount(int value) throws Throwable {
        valueByColumnName(VendorCount, value);
        return this;
    }
    
    /**
     * The entity's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * parent must be non-null because its document is read. If a table exists under tableKey, this
     * returns an EntityArrayList bound to parent, tableKey, clz and map; otherwise it returns a
     * new small list from EntityUtil.
     */
    public static List<EMM_PADSuppliersQuery> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PADSuppliersQuery> clz, final Map<Long, EMM_PADSuppliersQuery> map) throws Throwable {
        List<EMM_PADSuppliersQuery> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PADSuppliersQuery>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the given oid.
     */
    public static EMM_PADSuppliersQuery getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PADSuppliersQuery result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When oid matches several rows, only the first index is wrapped; for example, {1, 6}
            // wraps row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PADSuppliersQuery(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
