/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MeasuringPointOverview(EPM_MeasuringPointOverview)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasuringPointOverview extends AbstractTableEntity {
    public static final String EPM_MeasuringPointOverview = "EPM_MeasuringPointOverview";
    protected EPM_MeasuringPointOverview() {
        super();
    }
    
    public EPM_MeasuringPointOverview(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MeasuringPointOverview;
    }
    
    public static EPM_MeasuringPointOverview parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPM_MeasuringPointOverview(context, data, oid, rowIndex);
    }
    
    public static List<EPM_MeasuringPointOverview> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPM_MeasuringPointOverview> result = new ArrayList<EPM_MeasuringPointOverview>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPM_MeasuringPointOverview resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CatalogTypeID = "CatalogTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicUnitID = "CharacteristicUnitID";
    public static final String CodeGroup = "CodeGroup";
    public static final String CodeGroupNotes = "CodeGroupNotes";
    public static final String IsCounter = "IsCounter";
    public static final String IsTransfer = "IsTransfer";
    public static final String MeasuringPointCategoryID = "MeasuringPointCategoryID";
    public static final String MeasuringPointSOID = "MeasuringPointSOID";
    public static final String MeasuringPosition = "MeasuringPosition";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogTypeID", CatalogTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicUnitID", CharacteristicUnitID);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("CodeGroupNotes", CodeGroupNotes);
        key2ColumnNames.put("IsCounter", IsCounter);
        key2ColumnNames.put("IsTransfer", IsTransfer);
        key2ColumnNames.put("MeasuringPointCategoryID", MeasuringPointCategoryID);
        key2ColumnNames.put("MeasuringPointSOID", MeasuringPointSOID);
        key2ColumnNames.put("MeasuringPosition", MeasuringPosition);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCatalogTypeID() throws Throwable {
        return value_Long(CatalogTypeID);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public Long getCharacteristicUnitID() throws Throwable {
        return value_Long(CharacteristicUnitID);
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public String getCodeGroupNotes() throws Throwable {
        return value_String(CodeGroupNotes);
    }
    
    public int getIsCounter() throws Throwable {
        return value_Int(IsCounter);
    }
    
    public int getIsTransfer() throws Throwable {
        return value_Int(IsTransfer);
    }
    
    public Long getMeasuringPointCategoryID() throws Throwable {
        return value_Long(MeasuringPointCategoryID);
    }
    
    public Long getMeasuringPointSOID() throws Throwable {
        return value_Long(MeasuringPointSOID);
    }
    
    public EPM_MeasuringPointOverview setMeasuringPointSOID(Long value) throws Throwable {
        valueByColumnName(MeasuringPointSOID, value);
        return this;
    }
    
    public String getMeasuringPosition() throws Throwable {
        return value_String(MeasuringPosition);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
