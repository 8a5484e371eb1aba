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
 * EBC_VoucherDeleteDtl(EBC_VoucherDeleteDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherDeleteDtl extends AbstractTableEntity {
    /**
     * Table key that the standalone constructor stores as tableKey.
     */
    public static final String EBC_VoucherDeleteDtl = "EBC_VoucherDeleteDtl";
    protected EBC_VoucherDeleteDtl() {
        super();
    }
    
    /**
     * Bill-bound form that records the parent bill and the caller's table key; getTableEntitie
     * builds entities this way.
     */
    public EBC_VoucherDeleteDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is the class constant and billEntity is left to the inherited
     * field.
     */
    public EBC_VoucherDeleteDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherDeleteDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the BC_VoucherDelete bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_VoucherDelete.BC_VoucherDelete;
    }
    
    public static final String BCVoucherDocNo = "BCVoucherDocNo";
    public static final String Message = "Message";
    public static final String OID = "OID";
    /**
     * Identity map of the three columns; getColumnNameByKey gives null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCVoucherDocNo", BCVoucherDocNo);
        key2ColumnNames.put("Message", Message);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the document number through valueByColumnName and returns this row for chaining.
     */
    public EBC_VoucherDeleteDtl setBCVoucherDocNo(String value) throws Throwable {
        valueByColumnName(BCVoucherDocNo, value);
        return this;
    }
    
    /**
     * Reads Message as a String via value_String; setMessage below writes the same column.
     */
    public String getMessage() throws Throwable {
        return value_String(Message);
    }
    
    public EBC_VoucherDeleteDtl setMessage(String value) throws Throwable {
        valueByColumnName(Message, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Always returns a list: an EntityArrayList over the parent's table when it exists, otherwise
     * a new list from EntityUtil.newSmallArrayList.
     */
    public static List<EBC_VoucherDeleteDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherDeleteDtl> clz, final Map<Long, EBC_VoucherDeleteDtl> map) throws Throwable {
        List<EBC_VoucherDeleteDtl> result = null;

        // Lookup is under the caller's tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherDeleteDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is absent or empty or no row has the given OID; otherwise one entity for
     * the first match.
     */
    public static EBC_VoucherDeleteDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherDeleteDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID_SYS_KEY equals oid; a null or empty
            // result returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is wrapped, e.g. matches [2, 5] give the row at index 2, bound to the
            // parent bill and tableKey.
            result = new EBC_VoucherDeleteDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
