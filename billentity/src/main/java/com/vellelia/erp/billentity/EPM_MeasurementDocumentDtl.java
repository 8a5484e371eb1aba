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
 * EPM_MeasurementDocumentDtl(EPM_MeasurementDocumentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasurementDocumentDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey.
     */
    public static final String EPM_MeasurementDocumentDtl = "EPM_MeasurementDocumentDtl";
    protected EPM_MeasurementDocumentDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for billEntity under the caller's tableKey.
     */
    public EPM_MeasurementDocumentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no owning bill. billEntity is left as the inherited field holds it, and
     * tableKey is fixed to this class's constant.
     */
    public EPM_MeasurementDocumentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MeasurementDocumentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the PM_CollectiveEntryOfMeasurementDocs key, the same bill key that
     * EPM_MeasurementDocumentHead returns. Rows of both tables therefore belong to that one bill
     * type.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_CollectiveEntryOfMeasurementDocs.PM_CollectiveEntryOfMeasurementDocs;
    }
    
    public static final String Difference = "Difference";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String MeasurementDate = "MeasurementDate";
    public static final String MeasurementTime = "MeasurementTime";
    public static final String MeasuringPointID = "MeasuringPointID";
    public static final String MeasuringPostion = "MeasuringPostion";
    public static final String OID = "OID";
    public static final String Reading = "Reading";
    /**
     * Filled once at class load. Every key maps to the identical column name, including
     * MeasuringPostion, which is used exactly as spelled.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Difference", Difference);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("MeasurementDate", MeasurementDate);
        key2ColumnNames.put("MeasurementTime", MeasurementTime);
        key2ColumnNames.put("MeasuringPointID", MeasuringPointID);
        key2ColumnNames.put("MeasuringPostion", MeasuringPostion);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Reading", Reading);
    }

    /**
     * Unknown keys return null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Difference is only stored and read here. This class does not derive it from Reading or any
     * other column.
     */
    public BigDecimal getDifference() throws Throwable {
        return value_BigDecimal(Difference);
    }
    
    /**
     * Writes the value into the row through valueByColumnName and returns this for chaining, for
     * example row.setReading(r).setDifference(d).
     */
    public EPM_MeasurementDocumentDtl setDifference(BigDecimal value) throws Throwable {
        valueByColumnName(Difference, value);
        return this;
    }
    
    /**
     * DocumentNumber is a Long column, read with value_Long and written by the setter below.
     */
    public Long getDocumentNumber() throws Throwable {
        return value_Long(DocumentNumber);
    }
    
    public EPM_MeasurementDocumentDtl setDocumentNumber(Long value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * MeasurementDate is read as Long, while MeasurementTime below is read and written as a
     * Timestamp.
     */
    public Long getMeasurementDate() throws Throwable {
        return value_Long(MeasurementDate);
    }
    
    public Timestamp getMeasurementTime() throws Throwable {
        return value_Timestamp(MeasurementTime);
    }
    
    public EPM_MeasurementDocumentDtl setMeasurementTime(Timestamp value) throws Throwable {
        valueByColumnName(MeasurementTime, value);
        return this;
    }
    
    public Long getMeasuringPointID() throws Throwable {
        return value_Long(MeasuringPointID);
    }
    
    /**
     * Reads the column keyed MeasuringPostion, the key listed in key2ColumnNames.
     */
    public String getMeasuringPostion() throws Throwable {
        return value_String(MeasuringPostion);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getReading() throws Throwable {
        return value_BigDecimal(Reading);
    }
    
    /**
     * Same chaining pattern as the other setters. The value goes into the Reading column of the
     * wrapped row.
     */
    public EPM_MeasurementDocumentDtl setReading(BigDecimal value) throws Throwable {
        valueByColumnName(Reading, value);
        return this;
    }
    
    /**
     * Identity comes from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table under tableKey. If the parent document
     * has no such table, it returns EntityUtil.newSmallArrayList() instead.
     */
    public static List<EPM_MeasurementDocumentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MeasurementDocumentDtl> clz, final Map<Long, EPM_MeasurementDocumentDtl> map) throws Throwable {
        List<EPM_MeasurementDocumentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MeasurementDocumentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_MeasurementDocumentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MeasurementDocumentDtl result = null;

        // Returns null for a missing table, an empty table, or an OID with no row. Otherwise it
        // wraps the first row index that fastFilter returns.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MeasurementDocumentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
