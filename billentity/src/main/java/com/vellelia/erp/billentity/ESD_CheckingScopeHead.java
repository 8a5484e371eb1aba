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
    /**
     * Table key used by the public constructor and by ESD_CheckingScopeHead_Loader to address this
     * table.
     */
    public static final String ESD_CheckingScopeHead = "ESD_CheckingScopeHead";
    /**
     * Leaves tableKey unset, unlike the public constructor.
     */
    protected ESD_CheckingScopeHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data and then sets tableKey, since the base constructor does not
     * receive it. The loader's loadList passes one shared table with successive row indexes.
     */
    public ESD_CheckingScopeHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CheckingScopeHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // No constructor here assigns billEntity, so this returns what the base class holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill key is tied to this table.
        return null;
    }
    
    public static final String CheckWithoutRLT = "CheckWithoutRLT";
    /**
     * CheckingGroupID and CheckingRuleID have no getters in this class. They are used only as
     * filter columns by the loader's methods of the same names.
     */
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String CheckingRuleID = "CheckingRuleID";
    public static final String IncludeBlocked = "IncludeBlocked";
    public static final String IncludeDeliveryNotes = "IncludeDeliveryNotes";
    public static final String IncludeDependRes = "IncludeDependRes";
    public static final String IncludeIndependReq = "IncludeIndependReq";
    public static final String IncludePlannedOrders = "IncludePlannedOrders";
    public static final String IncludeProductionOrder = "IncludeProductionOrder";
    public static final String IncludePurOrder = "IncludePurOrder";
    public static final String IncludePurReq = "IncludePurReq";
    public static final String IncludeQualityInspection = "IncludeQualityInspection";
    public static final String IncludeRelOrderRes = "IncludeRelOrderRes";
    public static final String IncludeReservation = "IncludeReservation";
    public static final String IncludeSafety = "IncludeSafety";
    public static final String IncludeSalesReq = "IncludeSalesReq";
    public static final String IncludeTransfer = "IncludeTransfer";
    /**
     * IsCheckWithoutRLT, IsIncludeSafety and IsNoStorageLocationInspect are separate columns from
     * CheckWithoutRLT, IncludeSafety and NoStorageLocInspect. Each pair has its own getter and its
     * own map entry, and reading one never reads the other.
     */
    public static final String IsCheckWithoutRLT = "IsCheckWithoutRLT";
    public static final String IsIncludeSafety = "IsIncludeSafety";
    public static final String IsNoStorageLocationInspect = "IsNoStorageLocationInspect";
    public static final String NoStorageLocInspect = "NoStorageLocInspect";
    public static final String OID = "OID";
    public static final String ReceiptsInPast = "ReceiptsInPast";
    public static final String WithoutSubcontracting = "WithoutSubcontracting";
    /**
     * Each key maps to the same column name, so getColumnNameByKey("IncludeSafety") gives
     * "IncludeSafety". Any key not listed, such as "Code", gets null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckWithoutRLT", CheckWithoutRLT);
        key2ColumnNames.put("CheckingGroupID", CheckingGroupID);
        key2ColumnNames.put("CheckingRuleID", CheckingRuleID);
        key2ColumnNames.put("IncludeBlocked", IncludeBlocked);
        key2ColumnNames.put("IncludeDeliveryNotes", IncludeDeliveryNotes);
        key2ColumnNames.put("IncludeDependRes", IncludeDependRes);
        key2ColumnNames.put("IncludeIndependReq", IncludeIndependReq);
        key2ColumnNames.put("IncludePlannedOrders", IncludePlannedOrders);
        key2ColumnNames.put("IncludeProductionOrder", IncludeProductionOrder);
        key2ColumnNames.put("IncludePurOrder", IncludePurOrder);
        key2ColumnNames.put("IncludePurReq", IncludePurReq);
        key2ColumnNames.put("IncludeQualityInspection", IncludeQualityInspection);
        key2ColumnNames.put("IncludeRelOrderRes", IncludeRelOrderRes);
        key2ColumnNames.put("IncludeReservation", IncludeReservation);
        key2ColumnNames.put("IncludeSafety", IncludeSafety);
        key2ColumnNames.put("IncludeSalesReq", IncludeSalesReq);
        key2ColumnNames.put("IncludeTransfer", IncludeTransfer);
        key2ColumnNames.put("IsCheckWithoutRLT", IsCheckWithoutRLT);
        key2ColumnNames.put("IsIncludeSafety", IsIncludeSafety);
        key2ColumnNames.put("IsNoStorageLocationInspect", IsNoStorageLocationInspect);
        key2ColumnNames.put("NoStorageLocInspect", NoStorageLocInspect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReceiptsInPast", ReceiptsInPast);
        key2ColumnNames.put("WithoutSubcontracting", WithoutSubcontracting);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a key through key2ColumnNames. The parameter holds a key, not a column name;
        // here the two happen to be equal.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The int getters read their columns through value_Int. Several columns with similar names are
     * read as String instead, so check the return type before comparing a value.
     */
    public int getCheckWithoutRLT() throws Throwable {
        return value_Int(CheckWithoutRLT);
    }
    
    public int getIncludeBlocked() throws Throwable {
        return value_Int(IncludeBlocked);
    }
    
    public int getIncludeDeliveryNotes() throws Throwable {
        return value_Int(IncludeDeliveryNotes);
    }
    
    /**
     * IncludeDependRes is read as a String through value_String, unlike the int Include flags such
     * as IncludeBlocked.
     */
    public String getIncludeDependRes() throws Throwable {
        return value_String(IncludeDependRes);
    }
    
    public int getIncludeIndependReq() throws Throwable {
        return value_Int(IncludeIndependReq);
    }
    
    /**
     * IncludePlannedOrders, IncludeProductionOrder, IncludePurOrder, IncludeRelOrderRes and
     * ReceiptsInPast are also read as Strings. A caller that compares them with int flags has to
     * convert them first.
     */
    public String getIncludePlannedOrders() throws Throwable {
        return value_String(IncludePlannedOrders);
    }
    
    public String getIncludeProductionOrder() throws Throwable {
        return value_String(IncludeProductionOrder);
    }
    
    public String getIncludePurOrder() throws Throwable {
        return value_String(IncludePurOrder);
    }
    
    /**
     * IncludePurReq is an int column, while IncludePurOrder above is a String.
     */
    public int getIncludePurReq() throws Throwable {
        return value_Int(IncludePurReq);
    }
    
    public int getIncludeQualityInspection() throws Throwable {
        return value_Int(IncludeQualityInspection);
    }
    
    public String getIncludeRelOrderRes() throws Throwable {
        return value_String(IncludeRelOrderRes);
    }
    
    public int getIncludeReservation() throws Throwable {
        return value_Int(IncludeReservation);
    }
    
    public int getIncludeSafety() throws Throwable {
        return value_Int(IncludeSafety);
    }
    
    public int getIncludeSalesReq() throws Throwable {
        return value_Int(IncludeSalesReq);
    }
    
    public int getIncludeTransfer() throws Throwable {
        return value_Int(IncludeTransfer);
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
    
    public int getNoStorageLocInspect() throws Throwable {
        return value_Int(NoStorageLocInspect);
    }
    
    /**
     * Reads the OID column of the current row; primaryID below returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReceiptsInPast() throws Throwable {
        return value_String(ReceiptsInPast);
    }
    
    public int getWithoutSubcontracting() throws Throwable {
        return value_Int(WithoutSubcontracting);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Returns the OID column of the wrapped row, not the constructor's oid argument.
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader with no recorded column values. Filters are added by
     * chaining CheckingGroupID and CheckingRuleID.
     */
    public static ESD_CheckingScopeHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CheckingScopeHead_Loader(context);
    }
}
