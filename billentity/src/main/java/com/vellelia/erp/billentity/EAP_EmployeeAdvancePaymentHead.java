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
 * EAP_EmployeeAdvancePaymentHead(EAP_EmployeeAdvancePaymentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAP_EmployeeAdvancePaymentHead extends AbstractTableEntity {
    /**
     * Table key for the employee advance payment head, also the default tableKey.
     */
    public static final String EAP_EmployeeAdvancePaymentHead = "EAP_EmployeeAdvancePaymentHead";
    protected EAP_EmployeeAdvancePaymentHead() {
        super();
    }
    
    /**
     * Keeps the owning bill and the table key so the entity can report its bill and the table it
     * was read under.
     */
    public EAP_EmployeeAdvancePaymentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates an entity with no owning bill recorded, for rows not read through a bill.
     */
    public EAP_EmployeeAdvancePaymentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAP_EmployeeAdvancePaymentHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names AP_EmployeeAdvancePayment as the bill this head table belongs to.
        return AP_EmployeeAdvancePayment.AP_EmployeeAdvancePayment;
    }
    
    public static final String OID = "OID";
    /**
     * Holds only the OID key, so getColumnNameByKey resolves OID and returns null for every other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads OID from the current row as a Long; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when it is present, using the given map;
     * otherwise it returns a list from EntityUtil.newSmallArrayList.
     */
    public static List<EAP_EmployeeAdvancePaymentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAP_EmployeeAdvancePaymentHead> clz, final Map<Long, EAP_EmployeeAdvancePaymentHead> map) throws Throwable {
        List<EAP_EmployeeAdvancePaymentHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAP_EmployeeAdvancePaymentHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAP_EmployeeAdvancePaymentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAP_EmployeeAdvancePaymentHead result = null;

        // Searches only the parent document's table under tableKey; an absent or empty table gives
        // null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Wraps the first row whose OID matches; for example, if rows 2 and 5 match, the
            // entity is bound to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAP_EmployeeAdvancePaymentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
