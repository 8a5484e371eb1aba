/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_ConversionReportgrid0_NODB(MM_ConversionReportgrid0_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class MM_ConversionReportgrid0_NODB extends AbstractTableEntity {
    /**
     * Table key used both for reading the table from the document and as the default tableKey.
     */
    public static final String MM_ConversionReportgrid0_NODB = "MM_ConversionReportgrid0_NODB";
    /**
     * No-argument form left to the base class; such an instance has no data table or owning bill
     * set here.
     */
    protected MM_ConversionReportgrid0_NODB() {
        super();
    }
    
    /**
     * Wraps one row of the data table for the given bill; rowIndex locates the row and oid is its
     * system OID.
     */
    public MM_ConversionReportgrid0_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Variant without an owning bill, so getBillEntity returns null for it; the table key is fixed
     * to this class's key.
     */
    public MM_ConversionReportgrid0_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = MM_ConversionReportgrid0_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the MM_ConversionReport form key, linking each row entity to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ConversionReport.MM_ConversionReport;
    }
    
    public static final String Abstract = "Abstract";
    public static final String BatchCode = "BatchCode";
    public static final String MSEGDocumentNumber = "MSEGDocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Year = "Year";
    /**
     * Maps each public field key to its column name; both are equal here, so the map mainly
     * rejects unknown keys, which get null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Abstract", Abstract);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("MSEGDocumentNumber", MSEGDocumentNumber);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Year", Year);
    }

    /**
     * Lets the base class resolve a field key to its column through key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained.
     */
    public MM_ConversionReportgrid0_NODB setAbstract(String value) throws Throwable {
        valueByColumnName(Abstract, value);
        return this;
    }
    
    public MM_ConversionReportgrid0_NODB setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public MM_ConversionReportgrid0_NODB setMSEGDocumentNumber(String value) throws Throwable {
        valueByColumnName(MSEGDocumentNumber, value);
        return this;
    }
    
    public MM_ConversionReportgrid0_NODB setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public MM_ConversionReportgrid0_NODB setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * The year is written as a plain int, so it cannot be null.
     */
    public MM_ConversionReportgrid0_NODB setYear(int value) throws Throwable {
        valueByColumnName(Year, value);
        return this;
    }
    
    /**
     * The primary id is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of row entities for a bill, sharing the passed map with the list so rows can
     * also be found by OID.
     */
    public static List<MM_ConversionReportgrid0_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<MM_ConversionReportgrid0_NODB> clz, final Map<Long, MM_ConversionReportgrid0_NODB> map) throws Throwable {
        List<MM_ConversionReportgrid0_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the document has no table under this key, an empty small list is returned and the
        // map is not handed on.
        if (curRst != null) {
            result = new EntityArrayList<MM_ConversionReportgrid0_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID; returns null when the table is missing, empty, or holds no row with
     * that OID.
     */
    public static MM_ConversionReportgrid0_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        MM_ConversionReportgrid0_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID matches; only the first index
            // is used, so if two rows carried the same OID the second would be ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new MM_ConversionReportgrid0_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
