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
 * EBC_ManualFIToCVBackTaskRstDtl(EBC_ManualFIToCVBackTaskRstDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ManualFIToCVBackTaskRstDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the EBC_ManualFIToCVBackTaskRstDtl table, which belongs to the
     * BC_ManualFIToCVBackTaskRst bill. The row lives in a shared DataTable, and the entity writes
     * the correct, repeated and wrong counts plus DetailRstSOID through valueByColumnName. getOID
     * and primaryID read its key. Rows inside a bill document are reached through the static
     * getTableEntities, which wraps the whole table as a list, and getTableEntitie, which picks
     * one row by OID. This constant is the default table key.
     */
    public static final String EBC_ManualFIToCVBackTaskRstDtl = "EBC_ManualFIToCVBackTaskRstDtl";
    protected EBC_ManualFIToCVBackTaskRstDtl() {
        super();
    }
    
    /**
     * Bill-bound form: stores the owning bill and the table key used to find the row, so
     * getBillEntity returns that bill.
     */
    public EBC_ManualFIToCVBackTaskRstDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: only the table key is set, to this class's own table name, and billEntity
     * is left as inherited.
     */
    public EBC_ManualFIToCVBackTaskRstDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ManualFIToCVBackTaskRstDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the BC_ManualFIToCVBackTaskRst bill.
        return BC_ManualFIToCVBackTaskRst.BC_ManualFIToCVBackTaskRst;
    }
    
    public static final String CorrectNum = "CorrectNum";
    public static final String DetailRstSOID = "DetailRstSOID";
    public static final String OID = "OID";
    public static final String RepeatedNum = "RepeatedNum";
    public static final String WrongNum = "WrongNum";
    /**
     * Every key maps to an identical column name, and an unlisted key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CorrectNum", CorrectNum);
        key2ColumnNames.put("DetailRstSOID", DetailRstSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RepeatedNum", RepeatedNum);
        key2ColumnNames.put("WrongNum", WrongNum);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The count setters take a primitive int, so a count cannot be set to null. Each setter
     * returns this, so they chain, for example setCorrectNum(3).setWrongNum(1).setRepeatedNum(0).
     */
    public EBC_ManualFIToCVBackTaskRstDtl setCorrectNum(int value) throws Throwable {
        valueByColumnName(CorrectNum, value);
        return this;
    }
    
    /**
     * Stores the DetailRstSOID column as a Long.
     */
    public EBC_ManualFIToCVBackTaskRstDtl setDetailRstSOID(Long value) throws Throwable {
        valueByColumnName(DetailRstSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_ManualFIToCVBackTaskRstDtl setRepeatedNum(int value) throws Throwable {
        valueByColumnName(RepeatedNum, value);
        return this;
    }
    
    public EBC_ManualFIToCVBackTaskRstDtl setWrongNum(int value) throws Throwable {
        valueByColumnName(WrongNum, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the row's OID column.
        return getOID();
    }
    
    public static List<EBC_ManualFIToCVBackTaskRstDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ManualFIToCVBackTaskRstDtl> clz, final Map<Long, EBC_ManualFIToCVBackTaskRstDtl> map) throws Throwable {
        List<EBC_ManualFIToCVBackTaskRstDtl> result = null;

        // The table is looked up in the parent bill's document by tableKey. If it is absent, the
        // list comes from EntityUtil.newSmallArrayList, so callers never receive null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list is built over the parent, tableKey, class and the caller's Long-keyed map.
            result = new EntityArrayList<EBC_ManualFIToCVBackTaskRstDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_ManualFIToCVBackTaskRstDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ManualFIToCVBackTaskRstDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is missing or empty, or when no row has this OID.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows matching oid, and only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The bill-bound constructor keeps parent and tableKey on the entity.
            result = new EBC_ManualFIToCVBackTaskRstDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
