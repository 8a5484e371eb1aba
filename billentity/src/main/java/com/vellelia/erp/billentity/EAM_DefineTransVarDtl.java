/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_DefineTransVarDtl(EAM_DefineTransVarDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DefineTransVarDtl extends AbstractTableEntity {
    public static final String EAM_DefineTransVarDtl = "EAM_DefineTransVarDtl";
    protected EAM_DefineTransVarDtl() {
        super();
    }
    
    /**
     * Only public constructor. It sets tableKey to this table's name and leaves billEntity
     * unassigned, matching how the loader creates rows.
     */
    public EAM_DefineTransVarDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DefineTransVarDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String AcquisitionTransactionTypeID = "AcquisitionTransactionTypeID";
    public static final String ApprovalType = "ApprovalType";
    public static final String OID = "OID";
    public static final String RetirementTransactionTypeID = "RetirementTransactionTypeID";
    public static final String SOID = "SOID";
    /**
     * ApprovalType and SOID have map entries but no getters here; the loader uses them as filter
     * columns. Each key maps to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcquisitionTransactionTypeID", AcquisitionTransactionTypeID);
        key2ColumnNames.put("ApprovalType", ApprovalType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RetirementTransactionTypeID", RetirementTransactionTypeID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the acquisition transaction type ID of the bound row as a Long through value_Long.
     */
    public Long getAcquisitionTransactionTypeID() throws Throwable {
        return value_Long(AcquisitionTransactionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the retirement transaction type ID the same way, from the same bound row.
     */
    public Long getRetirementTransactionTypeID() throws Throwable {
        return value_Long(RetirementTransactionTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary ID is the OID column of the bound row.
        return getOID();
    }
    
    public static EAM_DefineTransVarDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Public way to obtain the loader, whose constructor is protected.
        return new EAM_DefineTransVarDtl_Loader(context);
    }
}
