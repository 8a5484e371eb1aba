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
 * ESD_CreateBillingDocument(ESD_CreateBillingDocument)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreateBillingDocument extends AbstractTableEntity {
    /**
     * Default table key, used when the entity is built without a parent.
     */
    public static final String ESD_CreateBillingDocument = "ESD_CreateBillingDocument";
    protected ESD_CreateBillingDocument() {
        super();
    }
    
    /**
     * Builds a row of a parent bill's table. It keeps the parent in billEntity and uses the
     * caller's tableKey, which getTableEntitie passes through unchanged.
     */
    public ESD_CreateBillingDocument(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent. tableKey falls back to the constant, and billEntity is not
     * assigned.
     */
    public ESD_CreateBillingDocument(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CreateBillingDocument;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent set by the six-argument constructor, or the base class value for
        // parentless rows.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill key of SD_CreateBillingDocument.
        return SD_CreateBillingDocument.SD_CreateBillingDocument;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentType = "DocumentType";
    public static final String OID = "OID";
    /**
     * Key-to-column map for the three columns. Any other key resolves to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentType", DocumentType);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes DocumentNumber through valueByColumnName and returns this, so it can be chained with
     * setDocumentType.
     */
    public ESD_CreateBillingDocument setDocumentNumber(Long value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * DocumentType is set as an int, unlike DocumentNumber, which is a Long.
     */
    public ESD_CreateBillingDocument setDocumentType(int value) throws Throwable {
        valueByColumnName(DocumentType, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's OID is its primary ID.
        return getOID();
    }
    
    /**
     * Wraps the parent document's table in an EntityArrayList when the table exists. Otherwise it
     * returns an empty small list, so the result is never null.
     */
    public static List<ESD_CreateBillingDocument> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CreateBillingDocument> clz, final Map<Long, ESD_CreateBillingDocument> map) throws Throwable {
        List<ESD_CreateBillingDocument> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CreateBillingDocument>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null if the table is absent, has
     * no rows, or lacks that OID.
     */
    public static ESD_CreateBillingDocument getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CreateBillingDocument result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows carry the OID, bks[0] is used. For example, a result of [4, 9]
            // selects row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_CreateBillingDocument(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
