/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CustomerCreditInfoQuery_Rpt(ESD_CustomerCreditInfoQuery_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CustomerCreditInfoQuery_Rpt extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey by the four-argument constructor.
     */
    public static final String ESD_CustomerCreditInfoQuery_Rpt = "ESD_CustomerCreditInfoQuery_Rpt";
    protected ESD_CustomerCreditInfoQuery_Rpt() {
        super();
    }
    
    public ESD_CustomerCreditInfoQuery_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Binds the entity to row rowIndex of data under the given oid; this class has no static
        // lookup, so callers build it from a table they already hold.
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CustomerCreditInfoQuery_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CustomerID = "CustomerID";
    public static final String OID = "OID";
    /**
     * Known column keys, each mapped to an identical name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        // Reads the credit control area from the bound row through value_Long; the other getters
        // follow the same pattern.
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
