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
 * EMM_CheckOrderHead(EMM_CheckOrderHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CheckOrderHead extends AbstractTableEntity {
    /**
     * Table key of this head entity, used as tableKey and as the lookup name in load.
     */
    public static final String EMM_CheckOrderHead = "EMM_CheckOrderHead";
    protected EMM_CheckOrderHead() {
        super();
    }
    
    /**
     * The only public constructor. billEntity is not assigned, so getBillEntity returns whatever
     * the base holds.
     */
    public EMM_CheckOrderHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CheckOrderHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsBillconfirmation = "IsBillconfirmation";
    public static final String OID = "OID";
    public static final String Status = "Status";
    public static final String VendorID = "VendorID";
    /**
     * Identity mapping for the five keys above. It is static and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsBillconfirmation", IsBillconfirmation);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsBillconfirmation() throws Throwable {
        // IsBillconfirmation and Status are read as primitive ints through value_Int. VendorID and
        // OID are read as Long.
        return value_Int(IsBillconfirmation);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value of this row's OID column.
        return getOID();
    }
    
    public static EMM_CheckOrderHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_CheckOrderHead_Loader(context);
    }
    
    public static EMM_CheckOrderHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks the row up by primary value. A null or empty result is passed to
        // throwTableEntityNotNullError together with that value, so the failure names both the
        // type and the key.
        DataTable data = EntityContext.findTableEntityData(context, EMM_CheckOrderHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_CheckOrderHead.class, primaryValue);
        }
        // The entity is built on row 0 with primaryValue as its OID, not with an OID read back
        // from data.
        return new EMM_CheckOrderHead(context, data, primaryValue, 0);
    }

}
