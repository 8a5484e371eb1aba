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
 * EMM_DocumentTypeLink_SA(EMM_DocumentTypeLink_SA)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_DocumentTypeLink_SA extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it, while the six-argument
     * constructor takes the key as a parameter.
     */
    public static final String EMM_DocumentTypeLink_SA = "EMM_DocumentTypeLink_SA";
    protected EMM_DocumentTypeLink_SA() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given owning bill entity and table key;
     * this is the form getTableEntitie uses.
     */
    public EMM_DocumentTypeLink_SA(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Sets no owning bill entity here and fixes the table key to EMM_DocumentTypeLink_SA.
     */
    public EMM_DocumentTypeLink_SA(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_DocumentTypeLink_SA;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // MM_DocumentType is the bill that owns this table.
        return MM_DocumentType.MM_DocumentType;
    }
    
    public static final String OID = "OID";
    public static final String TgtItemCategoryID = "TgtItemCategoryID";
    /**
     * Keys map to identical column names, and getColumnNameByKey returns null for unregistered
     * keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TgtItemCategoryID", TgtItemCategoryID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTgtItemCategoryID() throws Throwable {
        return value_Long(TgtItemCategoryID);
    }
    
    /**
     * Writes the value to the TgtItemCategoryID column of the bound row via valueByColumnName and
     * returns this entity for chaining.
     */
    public EMM_DocumentTypeLink_SA setTgtItemCategoryID(Long value) throws Throwable {
        valueByColumnName(TgtItemCategoryID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID comes from the OID column of the bound row.
        return getOID();
    }
    
    /**
     * When the parent document has a table under tableKey, returns an EntityArrayList constructed
     * from context, parent, tableKey, clz and map; when it does not, returns the list from
     * EntityUtil.newSmallArrayList, so both branches yield a list.
     */
    public static List<EMM_DocumentTypeLink_SA> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_DocumentTypeLink_SA> clz, final Map<Long, EMM_DocumentTypeLink_SA> map) throws Throwable {
        List<EMM_DocumentTypeLink_SA> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_DocumentTypeLink_SA>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid, returning null when the table is absent, empty, or has
     * no match.
     */
    public static EMM_DocumentTypeLink_SA getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_DocumentTypeLink_SA result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first of several matching rows is used; for example, {0, 8} gives an entity
            // on row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_DocumentTypeLink_SA(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
