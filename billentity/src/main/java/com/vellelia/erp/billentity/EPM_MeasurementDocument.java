/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EPM_MeasurementDocument(EPM_MeasurementDocument)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasurementDocument extends AbstractTableEntity {
    /**
     * Table key of this entity, also passed by EPM_MeasurementDocument_Loader to its base class
     * and to the entity lookups in its load methods.
     */
    public static final String EPM_MeasurementDocument = "EPM_MeasurementDocument";
    protected EPM_MeasurementDocument() {
        super();
    }
    
    /**
     * Wraps one row of a table owned by billEntity. tableKey comes from the caller, so the row can
     * live in a table stored under a key other than the class constant.
     */
    public EPM_MeasurementDocument(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read straight from the database. billEntity is not assigned
     * here, and tableKey is fixed to this class's constant.
     */
    public EPM_MeasurementDocument(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MeasurementDocument;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PM_MeasurementDocument bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MeasurementDocument.PM_MeasurementDocument;
    }
    
    public static final String CharacteristicUnitID = "CharacteristicUnitID";
    public static final String CounterReading = "CounterReading";
    public static final String IsReversed = "IsReversed";
    public static final String MeasDocument = "MeasDocument";
    public static final String MeasurementDate = "MeasurementDate";
    public static final String MeasurementTime = "MeasurementTime";
    public static final String MeasuringPointID = "MeasuringPointID";
    public static final String OID = "OID";
    public static final String TotalCtrReading = "TotalCtrReading";
    /**
     * Each key maps to the same string as its column name. The loader's orderBy also reads this
     * map to turn a field key into a column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicUnitID", CharacteristicUnitID);
        key2ColumnNames.put("CounterReading", CounterReading);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("MeasDocument", MeasDocument);
        key2ColumnNames.put("MeasurementDate", MeasurementDate);
        key2ColumnNames.put("MeasurementTime", MeasurementTime);
        key2ColumnNames.put("MeasuringPointID", MeasuringPointID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TotalCtrReading", TotalCtrReading);
    }

    /**
     * Unknown keys give null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicUnitID() throws Throwable {
        return value_Long(CharacteristicUnitID);
    }
    
    public BigDecimal getCounterReading() throws Throwable {
        return value_BigDecimal(CounterReading);
    }
    
    public String getMeasDocument() throws Throwable {
        return value_String(MeasDocument);
    }
    
    /**
     * MeasurementDate is read from a Long column, while MeasurementTime is read as a Timestamp.
     * The two are separate columns.
     */
    public Long getMeasurementDate() throws Throwable {
        return value_Long(MeasurementDate);
    }
    
    public Timestamp getMeasurementTime() throws Throwable {
        return value_Timestamp(MeasurementTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getTotalCtrReading() throws Throwable {
        return value_BigDecimal(TotalCtrReading);
    }
    
    /**
     * Returns the value of the OID column in the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Each call returns a new loader, which gets its filters through
     * chained calls before load or loadList.
     */
    public static EPM_MeasurementDocument_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MeasurementDocument_Loader(context);
    }
    /**
     * When the parent document has no table under tableKey, it falls back to
     * EntityUtil.newSmallArrayList() instead of an EntityArrayList bound to the parent.
     */
    public static List<EPM_MeasurementDocument> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MeasurementDocument> clz, final Map<Long, EPM_MeasurementDocument> map) throws Throwable {
        List<EPM_MeasurementDocument> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MeasurementDocument>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_MeasurementDocument getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MeasurementDocument result = null;

        // Gives null for a missing or empty table, or when no row has this OID. If fastFilter
        // returns several row indexes, only the first one is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MeasurementDocument(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
