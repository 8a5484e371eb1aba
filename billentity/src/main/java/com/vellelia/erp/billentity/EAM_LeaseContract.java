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
 * EAM_LeaseContract(EAM_LeaseContract)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaseContract extends AbstractTableEntity {
    /**
     * Table key for EAM_LeaseContract, used by the constructor, the primary-key load and
     * EAM_LeaseContract_Loader.
     */
    public static final String EAM_LeaseContract = "EAM_LeaseContract";
    protected EAM_LeaseContract() {
        super();
    }
    
    /**
     * The only public constructor here. It leaves billEntity unassigned and sets tableKey to the
     * table-name constant, so rows from load and the loader are not attached to a bill.
     */
    public EAM_LeaseContract(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_LeaseContract;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String OID = "OID";
    /**
     * Maps the two field keys used here, AssetCardSOID and OID, to their columns. Any other key
     * resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes AssetCardSOID into this row and returns this entity, so calls can be chained.
     */
    public EAM_LeaseContract setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query through EAM_LeaseContract_Loader, which can filter by
     * AssetCardSOID.
     */
    public static EAM_LeaseContract_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_LeaseContract_Loader(context);
    }
    
    /**
     * Loads a single contract row by primary key through EntityContext.findTableEntityData.
     */
    public static EAM_LeaseContract load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_LeaseContract, primaryValue);
        // A null or empty result is reported through throwTableEntityNotNullError with the key,
        // before row 0 is wrapped under primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_LeaseContract.class, primaryValue);
        }
        return new EAM_LeaseContract(context, data, primaryValue, 0);
    }

}
