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
 * ECO_MLExecuteLogDetail(ECO_MLExecuteLogDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteLogDetail extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor stores it as tableKey, so rows built that way are
     * tied to this table.
     */
    public static final String ECO_MLExecuteLogDetail = "ECO_MLExecuteLogDetail";
    protected ECO_MLExecuteLogDetail() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table, keeping the parent for getBillEntity and the table key
     * the caller used; getTableEntitie builds entities this way.
     */
    public ECO_MLExecuteLogDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: billEntity is not assigned here, and tableKey is fixed to this table's
     * constant.
     */
    public ECO_MLExecuteLogDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLExecuteLogDetail;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; the four-argument one leaves it
     * unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table belongs to the bill keyed by CO_MLExecuteLog's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLExecuteLog.CO_MLExecuteLog;
    }
    
    public static final String CircleNumber = "CircleNumber";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String ErrorType = "ErrorType";
    public static final String MLLevel = "MLLevel";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProcessNum = "ProcessNum";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String Sequence = "Sequence";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each of the fourteen keys to equal column text and backs getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CircleNumber", CircleNumber);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("ErrorType", ErrorType);
        key2ColumnNames.put("MLLevel", MLLevel);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNum", ProcessNum);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Returns the column for a key, or null for a key outside the fourteen in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CircleNumber and MLLevel are written as text, while ErrorType, ProcessNum,
     * SalesOrderItemNumber and Sequence take ints.
     */
    public ECO_MLExecuteLogDetail setCircleNumber(String value) throws Throwable {
        valueByColumnName(CircleNumber, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    /**
     * ErrorType and OID are the only columns here with getters; the others can only be written.
     */
    public int getErrorType() throws Throwable {
        return value_Int(ErrorType);
    }
    
    /**
     * Writes the error type and returns this, e.g. d.setErrorType(t).setErrorMessage(m).
     */
    public ECO_MLExecuteLogDetail setErrorType(int value) throws Throwable {
        valueByColumnName(ErrorType, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setMLLevel(String value) throws Throwable {
        valueByColumnName(MLLevel, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLExecuteLogDetail setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setProcessNum(int value) throws Throwable {
        valueByColumnName(ProcessNum, value);
        return this;
    }
    
    /**
     * The column names differ in spelling: SaleOrderBillID against SalesOrderDtlID and
     * SalesOrderItemNumber, so use the constants rather than retyping them.
     */
    public ECO_MLExecuteLogDetail setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public ECO_MLExecuteLogDetail setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table named tableKey, built from
     * context, parent, tableKey, clz and map, or a new small list from EntityUtil when the
     * document has no such table.
     */
    public static List<ECO_MLExecuteLogDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLExecuteLogDetail> clz, final Map<Long, ECO_MLExecuteLogDetail> map) throws Throwable {
        List<ECO_MLExecuteLogDetail> result = null;

        // A null result from get_impl means the parent's document holds no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLExecuteLogDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity wrapping the row whose OID equals oid in the parent's tableKey table, or
     * null when the table is absent, has no rows, or no row matches.
     */
    public static ECO_MLExecuteLogDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLExecuteLogDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An empty table skips the filter and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used; e.g. indexes {2, 5} give an entity on row 2.
            result = new ECO_MLExecuteLogDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
