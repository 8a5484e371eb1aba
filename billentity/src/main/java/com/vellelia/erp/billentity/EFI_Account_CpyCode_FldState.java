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
 * EFI_Account_CpyCode_FldState(EFI_Account_CpyCode_FldState)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Account_CpyCode_FldState extends AbstractTableEntity {
    /**
     * Table key for this table. The four-argument constructor and the loader use it.
     */
    public static final String EFI_Account_CpyCode_FldState = "EFI_Account_CpyCode_FldState";
    protected EFI_Account_CpyCode_FldState() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill's document. It keeps the owning bill entity and the table
     * key passed in. getTableEntitie builds rows this way.
     */
    public EFI_Account_CpyCode_FldState(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows fetched on their own. The table key is fixed, and billEntity is not
     * assigned here.
     */
    public EFI_Account_CpyCode_FldState(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Account_CpyCode_FldState;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to V_Account's bill key, the same one EFI_Account_CpyCodeDtl uses.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Account.V_Account;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FieldKeyInVoucher = "FieldKeyInVoucher";
    public static final String FieldStatus = "FieldStatus";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each key to a column name with the same text. A key that is not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FieldKeyInVoucher", FieldKeyInVoucher);
        key2ColumnNames.put("FieldStatus", FieldStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FieldKeyInVoucher is read as a string and FieldStatus as an int.
     */
    public String getFieldKeyInVoucher() throws Throwable {
        return value_String(FieldKeyInVoucher);
    }
    
    public int getFieldStatus() throws Throwable {
        return value_Int(FieldStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's primary ID is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for each query, so filters are not shared between queries.
     */
    public static EFI_Account_CpyCode_FldState_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_Account_CpyCode_FldState_Loader(context);
    }
    /**
     * Builds the list of rows for tableKey in parent's document. If the table is present, the
     * result is an EntityArrayList over parent, tableKey, clz and map. If it is absent, the result
     * is the list from EntityUtil.newSmallArrayList(). Rows are not counted here.
     */
    public static List<EFI_Account_CpyCode_FldState> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_Account_CpyCode_FldState> clz, final Map<Long, EFI_Account_CpyCode_FldState> map) throws Throwable {
        List<EFI_Account_CpyCode_FldState> result = null;

        // get_impl reads the table from the parent's document. A null result means that table is
        // not in the document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_Account_CpyCode_FldState>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of tableKey by OID. A missing table, an empty table or no matching row each
     * give null.
     */
    public static EFI_Account_CpyCode_FldState getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_Account_CpyCode_FldState result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the positions of rows whose OID matches. If there are duplicates,
            // only the first position is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and tableKey, so getBillEntity returns parent.
            result = new EFI_Account_CpyCode_FldState(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
