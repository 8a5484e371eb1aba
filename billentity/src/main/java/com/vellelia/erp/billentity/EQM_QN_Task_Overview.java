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
 * EQM_QN_Task_Overview(EQM_QN_Task_Overview)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QN_Task_Overview extends AbstractTableEntity {
    /**
     * Default table key; instances built through getTableEntities or getTableEntitie use the
     * tableKey the caller passes instead.
     */
    public static final String EQM_QN_Task_Overview = "EQM_QN_Task_Overview";
    protected EQM_QN_Task_Overview() {
        super();
    }
    
    /**
     * Binds one row of a parent's table, storing the parent in billEntity and the given tableKey,
     * so value reads and writes go to that row of data.
     */
    public EQM_QN_Task_Overview(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form that fixes tableKey to the class constant and does not set billEntity.
     */
    public EQM_QN_Task_Overview(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QN_Task_Overview;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PM_Notification as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Notification.PM_Notification;
    }
    
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String ProblemCode = "ProblemCode";
    public static final String ProblemCodeGroup = "ProblemCodeGroup";
    /**
     * Four keys mapped to identical column names; getColumnNameByKey relies on this map, and a key
     * outside it yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProblemCode", ProblemCode);
        key2ColumnNames.put("ProblemCodeGroup", ProblemCodeGroup);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Notes is read and written as a String through the column named Notes.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    /**
     * Writes the value through valueByColumnName and returns this, so the setters can be chained,
     * e.g. setProblemCodeGroup(g).setProblemCode(c).setNotes(n).
     */
    public EQM_QN_Task_Overview setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The problem code and its group sit in separate String columns, each with its own getter and
     * setter.
     */
    public String getProblemCode() throws Throwable {
        return value_String(ProblemCode);
    }
    
    /**
     * Writes ProblemCode only; ProblemCodeGroup is written by its own setter.
     */
    public EQM_QN_Task_Overview setProblemCode(String value) throws Throwable {
        valueByColumnName(ProblemCode, value);
        return this;
    }
    
    public String getProblemCodeGroup() throws Throwable {
        return value_String(ProblemCodeGroup);
    }
    
    /**
     * Returns this like the other setters, so it can end or start a chain.
     */
    public EQM_QN_Task_Overview setProblemCodeGroup(String value) throws Throwable {
        valueByColumnName(ProblemCodeGroup, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document has a table under tableKey, the list is an EntityArrayList tied to the
     * parent, clz and map, even if that table has zero rows. Otherwise it is an empty list from
     * EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<EQM_QN_Task_Overview> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QN_Task_Overview> clz, final Map<Long, EQM_QN_Task_Overview> map) throws Throwable {
        List<EQM_QN_Task_Overview> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QN_Task_Overview>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Unlike getTableEntities, this returns null when the table is missing or empty, and also when
     * fastFilter reports no row whose OID equals oid.
     */
    public static EQM_QN_Task_Overview getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QN_Task_Overview result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first matching row, bks[0], under the parent and the caller's tableKey.
            result = new EQM_QN_Task_Overview(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
