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
 * EPP_BulletinBoardErrorLog(EPP_BulletinBoardErrorLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BulletinBoardErrorLog extends AbstractTableEntity {
    /**
     * Table key for the four-argument constructor, equal to the class name.
     */
    public static final String EPP_BulletinBoardErrorLog = "EPP_BulletinBoardErrorLog";
    protected EPP_BulletinBoardErrorLog() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity under a caller-chosen table key. This is the form
     * getTableEntitie uses.
     */
    public EPP_BulletinBoardErrorLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: the table key is fixed and billEntity is not assigned here.
     */
    public EPP_BulletinBoardErrorLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BulletinBoardErrorLog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Error-log rows belong to the same bill as EPP_BulletinBoard, since both return
     * PP_BulletinBoard's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BulletinBoard.PP_BulletinBoard;
    }
    
    public static final String BulletinBoardIDNumber = "BulletinBoardIDNumber";
    public static final String BulletinBoardNo = "BulletinBoardNo";
    public static final String ErrorDate = "ErrorDate";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String ErrorTime = "ErrorTime";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String State = "State";
    public static final String SupplyAreaID = "SupplyAreaID";
    /**
     * Key-to-column map read by getColumnNameByKey. Keys and column names are identical, and a key
     * not listed here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BulletinBoardIDNumber", BulletinBoardIDNumber);
        key2ColumnNames.put("BulletinBoardNo", BulletinBoardNo);
        key2ColumnNames.put("ErrorDate", ErrorDate);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("ErrorTime", ErrorTime);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("State", State);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
    }

    /**
     * Looks up the argument in key2ColumnNames, so "ErrorMessage" gives "ErrorMessage" and any
     * unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes one column through valueByColumnName and returns this, so calls chain,
     * as in log.setPlantID(p).setMaterialID(m).setState(s). The value is passed on as given, with
     * no checks in this class.
     */
    public EPP_BulletinBoardErrorLog setBulletinBoardIDNumber(int value) throws Throwable {
        valueByColumnName(BulletinBoardIDNumber, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setBulletinBoardNo(int value) throws Throwable {
        valueByColumnName(BulletinBoardNo, value);
        return this;
    }
    
    /**
     * Date and time are separate columns: the date is written as a Long and the time as a String
     * through setErrorTime.
     */
    public EPP_BulletinBoardErrorLog setErrorDate(Long value) throws Throwable {
        valueByColumnName(ErrorDate, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setErrorTime(String value) throws Throwable {
        valueByColumnName(ErrorTime, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back. Every other column here has only a setter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_BulletinBoardErrorLog setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setState(int value) throws Throwable {
        valueByColumnName(State, value);
        return this;
    }
    
    public EPP_BulletinBoardErrorLog setSupplyAreaID(Long value) throws Throwable {
        valueByColumnName(SupplyAreaID, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList when the parent's document holds tableKey, and otherwise a small
     * list from EntityUtil, so the result is never null.
     */
    public static List<EPP_BulletinBoardErrorLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BulletinBoardErrorLog> clz, final Map<Long, EPP_BulletinBoardErrorLog> map) throws Throwable {
        List<EPP_BulletinBoardErrorLog> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BulletinBoardErrorLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when fastFilter finds no row with this
     * OID. When several rows match, only the first index, bks[0], is used.
     */
    public static EPP_BulletinBoardErrorLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BulletinBoardErrorLog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BulletinBoardErrorLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
