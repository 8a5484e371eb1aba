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
 * E_DocumentVoucherFlowDtl(E_DocumentVoucherFlowDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class E_DocumentVoucherFlowDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor. The six-argument one takes its key
     * from the caller.
     */
    public static final String E_DocumentVoucherFlowDtl = "E_DocumentVoucherFlowDtl";
    protected E_DocumentVoucherFlowDtl() {
        super();
    }
    
    /**
     * Used for rows belonging to a loaded bill. It stores the parent entity, which getBillEntity
     * then returns, and the table key the parent read the data from.
     */
    public E_DocumentVoucherFlowDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here, and tableKey falls back to this class's
     * own key.
     */
    public E_DocumentVoucherFlowDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = E_DocumentVoucherFlowDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names V_DocumentVoucherFlow as the bill this table belongs to, unlike the standalone tables
     * in this package, which return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_DocumentVoucherFlow.V_DocumentVoucherFlow;
    }
    
    public static final String CurSOID = "CurSOID";
    public static final String FormKey = "FormKey";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    /**
     * Maps field keys such as Sequence to their column names. getColumnNameByKey returns null for
     * unknown keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurSOID", CurSOID);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurSOID() throws Throwable {
        return value_Long(CurSOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is read as a primitive int through value_Int, unlike the Long ids.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds the table, the rows come back as an EntityArrayList built
     * over that parent, key, class and the caller's oid map. If the document lacks the table, the
     * method returns an empty small list rather than null.
     */
    public static List<E_DocumentVoucherFlowDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<E_DocumentVoucherFlowDtl> clz, final Map<Long, E_DocumentVoucherFlowDtl> map) throws Throwable {
        List<E_DocumentVoucherFlowDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<E_DocumentVoucherFlowDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID equals oid within the parent's table. The result is null when the
     * table is missing, has no rows or has no matching row.
     */
    public static E_DocumentVoucherFlowDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        E_DocumentVoucherFlowDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID matches. Only the first is used, so
            // indexes {3, 7} would bind the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is tied to the parent, to the parent's own DataTable and to the caller's
            // tableKey, at the matched row.
            result = new E_DocumentVoucherFlowDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
