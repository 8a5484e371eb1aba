/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_HistoryRelatedField(EPM_HistoryRelatedField)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_HistoryRelatedField extends AbstractTableEntity {
    /**
     * Table key of this entity; the constructor uses it as tableKey and the loader queries this
     * table.
     */
    public static final String EPM_HistoryRelatedField = "EPM_HistoryRelatedField";
    protected EPM_HistoryRelatedField() {
        super();
    }
    
    /**
     * This is the only public constructor; it binds a standalone row and leaves billEntity
     * unassigned.
     */
    public EPM_HistoryRelatedField(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_HistoryRelatedField;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * There is no owning bill form, so the bill key is null, unlike the bill-bound tables in this
     * document.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String EquipmentReferenceCategory = "EquipmentReferenceCategory";
    public static final String IsUsageHistory = "IsUsageHistory";
    public static final String OID = "OID";
    public static final String RelatedColumnKey = "RelatedColumnKey";
    /**
     * Each key maps to the same column name; a key not listed makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EquipmentReferenceCategory", EquipmentReferenceCategory);
        key2ColumnNames.put("IsUsageHistory", IsUsageHistory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RelatedColumnKey", RelatedColumnKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Only OID and RelatedColumnKey have getters; EquipmentReferenceCategory and IsUsageHistory
     * are used here only as query criteria by EPM_HistoryRelatedField_Loader.
     */
    public String getRelatedColumnKey() throws Throwable {
        return value_String(RelatedColumnKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on each call, so conditions set on one loader do not carry over to
     * the next.
     */
    public static EPM_HistoryRelatedField_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_HistoryRelatedField_Loader(context);
    }
}
