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
 * SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB(SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB extends AbstractTableEntity {
    /**
     * Table key of the grid. The two-argument-context constructor fixes tableKey to this value.
     */
    public static final String SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB = "SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB";
    protected SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB() {
        super();
    }
    
    /**
     * Wraps one row of the given DataTable as a row of the given parent bill. The parent bill and
     * table key are stored for getBillEntity and later lookups.
     */
    public SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Takes no parent bill and fixes the table key to this class's constant, so only the data, OID
     * and row index come from the caller.
     */
    public SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Points every row of this grid at the SD_CreateBillingDocument bill, whichever constructor
     * built it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CreateBillingDocument.SD_CreateBillingDocument;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String SelectDocumentType = "SelectDocumentType";
    /**
     * Maps each field key to its column name. The keys and columns are the same strings here, and
     * an unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectDocumentType", SelectDocumentType);
    }

    /**
     * Column lookup used by the superclass. It returns null for any key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDocumentNumber() throws Throwable {
        return value_Long(DocumentNumber);
    }
    
    /**
     * Reads the OID column as a Long, which primaryID returns as the row's primary ID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the document-type selection as a String through value_String.
     */
    public String getSelectDocumentType() throws Throwable {
        return value_String(SelectDocumentType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for the parent's document. When the document holds this table, an
     * EntityArrayList is made over it with the given context, parent, key, class and map. When it
     * does not, EntityUtil.newSmallArrayList() is returned rather than null.
     */
    public static List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> clz, final Map<Long, SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> map) throws Throwable {
        List<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB> result = null;

        // The parent's document is checked for this table key before anything is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It returns null when the table is absent, has no rows, or has no row
     * with that OID.
     */
    public static SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID matches. A null or empty result
            // means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter returned {3, 7}, row 3 would be wrapped
            // and row 7 ignored.
            result = new SD_CreateBillingDocumentCreateBillingDocumentGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
