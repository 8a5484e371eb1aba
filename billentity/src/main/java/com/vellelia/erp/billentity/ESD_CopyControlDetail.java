/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CopyControlDetail(ESD_CopyControlDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlDetail extends AbstractTableEntity {
    /**
     * Table key used for the primary-key lookup in load and as the entity's tableKey.
     */
    public static final String ESD_CopyControlDetail = "ESD_CopyControlDetail";
    protected ESD_CopyControlDetail() {
        super();
    }
    
    /**
     * Binds row rowIndex of data with oid as its id; no parent bill is set by this constructor.
     */
    public ESD_CopyControlDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CopyControlDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table is not tied to a bill key, so null is returned.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DefaultItemCategoryID = "DefaultItemCategoryID";
    public static final String OID = "OID";
    /**
     * Maps both column keys to same-named columns; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DefaultItemCategoryID", DefaultItemCategoryID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the default item category id of the bound row as a Long.
     */
    public Long getDefaultItemCategoryID() throws Throwable {
        return value_Long(DefaultItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks the row up directly by primary value, with no loader; a null or empty result is passed
     * to throwTableEntityNotNullError together with primaryValue.
     */
    public static ESD_CopyControlDetail load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_CopyControlDetail, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_CopyControlDetail.class, primaryValue);
        }
        // The entity is bound to row 0 and takes primaryValue itself as its oid rather than
        // reading the OID column.
        return new ESD_CopyControlDetail(context, data, primaryValue, 0);
    }

}
