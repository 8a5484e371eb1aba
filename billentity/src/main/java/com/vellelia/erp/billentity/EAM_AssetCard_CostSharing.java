/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EAM_AssetCard_CostSharing(EAM_AssetCard_CostSharing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_CostSharing extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns as tableKey.
     */
    public static final String EAM_AssetCard_CostSharing = "EAM_AssetCard_CostSharing";
    protected EAM_AssetCard_CostSharing() {
        super();
    }
    
    /**
     * The only public constructor and the one parseRowset uses. It fixes tableKey to the constant
     * and does not assign billEntity in this class.
     */
    public EAM_AssetCard_CostSharing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard_CostSharing;
    }
    
    /**
     * Wraps the given row with no checks; the list overload calls this once per row.
     */
    public static EAM_AssetCard_CostSharing parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetCard_CostSharing(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, and a table with zero rows gives an empty list. Otherwise each row
     * becomes an entity sharing data, with its OID read by key. For example, three rows give
     * entities on rows 0, 1 and 2.
     */
    public static List<EAM_AssetCard_CostSharing> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetCard_CostSharing> result = new ArrayList<EAM_AssetCard_CostSharing>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetCard_CostSharing resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CostCenterID = "CostCenterID";
    public static final String FromYearMonth = "FromYearMonth";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String SOID = "SOID";
    public static final String ToYearMonth = "ToYearMonth";
    /**
     * Seven entries, each key mapped to the identical column name; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FromYearMonth", FromYearMonth);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ToYearMonth", ToYearMonth);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * FromYearMonth and ToYearMonth are read as a primitive int through value_Int. This class does
     * not check how the two values relate.
     */
    public int getFromYearMonth() throws Throwable {
        return value_Int(FromYearMonth);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage comes back as the BigDecimal value_BigDecimal gives, unscaled by this class.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public int getToYearMonth() throws Throwable {
        return value_Int(ToYearMonth);
    }
    
    /**
     * The primary key is the OID column value, obtained through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a separate loader bound to context.
     */
    public static EAM_AssetCard_CostSharing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetCard_CostSharing_Loader(context);
    }
}
