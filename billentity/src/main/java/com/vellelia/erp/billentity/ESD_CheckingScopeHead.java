/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CheckingScopeHead(ESD_CheckingScopeHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckingScopeHead extends AbstractTableEntity {
    public static final String ESD_CheckingScopeHead = "ESD_CheckingScopeHead";
    public static final String[] metaFormKeys = {};
    public static final String[] dataObjectKeys = {};
    protected ESD_CheckingScopeHead() {
        super();
    }
    
    public ESD_CheckingScopeHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CheckingScopeHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CheckWithoutRLT = "CheckWithoutRLT";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String CheckingRuleID = "CheckingRuleID";
    public static final String IncludePurOrder = "IncludePurOrder";
    public static final String IncludeRelOrderRes = "IncludeRelOrderRes";
    public static final String IncludeSafety = "IncludeSafety";
    public static final String IsCheckWithoutRLT = "IsCheckWithoutRLT";
    public static final String IsIncludeSafety = "IsIncludeSafety";
    public static final String IsNoStorageLocationInspect = "IsNoStorageLocationInspect";
    public static final String NoStorageLocInspect = "NoStorageLocInspect";
    public static final String OID = "OID";
    public static final String ReceiptsInPast = "ReceiptsInPast";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckWithoutRLT", CheckWithoutRLT);
        key2ColumnNames.put("CheckingGroupID", CheckingGroupID);
        key2ColumnNames.put("CheckingRuleID", CheckingRuleID);
        key2ColumnNames.put("IncludePurOrder", IncludePurOrder);
        key2ColumnNames.put("IncludeRelOrderRes", IncludeRelOrderRes);
        key2ColumnNames.put("IncludeSafety", IncludeSafety);
        key2ColumnNames.put("IsCheckWithoutRLT", IsCheckWithoutRLT);
        key2ColumnNames.put("IsIncludeSafety", IsIncludeSafety);
        key2ColumnNames.put("IsNoStorageLocationInspect", IsNoStorageLocationInspect);
        key2ColumnNames.put("NoStorageLocInspect", NoStorageLocInspect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReceiptsInPast", ReceiptsInPast);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCheckWithoutRLT() throws Throwable {
        return value_String(CheckWithoutRLT);
    }
    
    public String getIncludePurOrder() throws Throwable {
        return value_String(IncludePurOrder);
    }
    
    public String getIncludeRelOrderRes() throws Throwable {
        return value_String(IncludeRelOrderRes);
    }
    
    public String getIncludeSafety() throws Throwable {
        return value_String(IncludeSafety);
    }
    
    public int getIsCheckWithoutRLT() throws Throwable {
        return value_Int(IsCheckWithoutRLT);
    }
    
    public int getIsIncludeSafety() throws Throwable {
        return value_Int(IsIncludeSafety);
    }
    
    public int getIsNoStorageLocationInspect() throws Throwable {
        return value_Int(IsNoStorageLocationInspect);
    }
    
    public String getNoStorageLocInspect() throws Throwable {
        return value_String(NoStorageLocInspect);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReceiptsInPast() throws Throwable {
        return value_String(ReceiptsInPast);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_CheckingScopeHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CheckingScopeHead_Loader(context);
    }
}
