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
 * EQM_QN_Item_Cause(EQM_QN_Item_Cause)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QN_Item_Cause extends AbstractTableEntity {
    /**
     * Default table key used by the four-argument constructor; getTableEntities and
     * getTableEntitie instead bind entities under a key the caller supplies.
     */
    public static final String EQM_QN_Item_Cause = "EQM_QN_Item_Cause";
    protected EQM_QN_Item_Cause() {
        super();
    }
    
    /**
     * Used for rows that belong to a parent bill: it records the parent in billEntity and takes
     * tableKey from the caller, so this class can wrap rows stored under another key in the parent
     * document.
     */
    public EQM_QN_Item_Cause(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is the class constant and billEntity is not assigned here.
     */
    public EQM_QN_Item_Cause(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QN_Item_Cause;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PM_Notification's key as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_Notification.PM_Notification;
    }
    
    public static final String CauseCode = "CauseCode";
    public static final String CauseText = "CauseText";
    public static final String CodeGroup = "CodeGroup";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Key-to-column lookup used by getColumnNameByKey. All five keys map to identical column
     * names, and an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CauseCode", CauseCode);
        key2ColumnNames.put("CauseText", CauseText);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCauseCode() throws Throwable {
        return value_String(CauseCode);
    }
    
    /**
     * Writes through valueByColumnName and returns this so that calls chain, e.g.
     * setCodeGroup(g).setCauseCode(c).setCauseText(t).
     */
    public EQM_QN_Item_Cause setCauseCode(String value) throws Throwable {
        valueByColumnName(CauseCode, value);
        return this;
    }
    
    public String getCauseText() throws Throwable {
        return value_String(CauseText);
    }
    
    public EQM_QN_Item_Cause setCauseText(String value) throws Throwable {
        valueByColumnName(CauseText, value);
        return this;
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    public EQM_QN_Item_Cause setCodeGroup(String value) throws Throwable {
        valueByColumnName(CodeGroup, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID has a setter only; no getter in this class reads it back.
     */
    public EQM_QN_Item_Cause setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the parent's table stored under tableKey. When parent.document holds
     * that table, an EntityArrayList is built over it, with clz and map passed through; when the
     * table is absent, a fresh list comes from EntityUtil.newSmallArrayList. The result is never
     * null, and a table that is present but has zero rows still gets an EntityArrayList.
     */
    public static List<EQM_QN_Item_Cause> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QN_Item_Cause> clz, final Map<Long, EQM_QN_Item_Cause> map) throws Throwable {
        List<EQM_QN_Item_Cause> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QN_Item_Cause>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by oid and returns null when the table is absent, has no rows, or has no row
     * whose OID equals oid according to fastFilter.
     */
    public static EQM_QN_Item_Cause getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QN_Item_Cause result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used; if bks were {3, 7}, the entity would wrap row
            // 3.
            result = new EQM_QN_Item_Cause(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
