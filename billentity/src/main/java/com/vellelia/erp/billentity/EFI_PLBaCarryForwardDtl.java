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
 * EFI_PLBaCarryForwardDtl(EFI_PLBaCarryForwardDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PLBaCarryForwardDtl extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor fixes tableKey to it, while the six-argument
     * constructor uses whatever key its caller supplies.
     */
    public static final String EFI_PLBaCarryForwardDtl = "EFI_PLBaCarryForwardDtl";
    protected EFI_PLBaCarryForwardDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to a parent bill entity; getTableEntitie supplies the row index
     * found for oid, so both arguments refer to the same row.
     */
    public EFI_PLBaCarryForwardDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view: assigns tableKey only, and billEntity is not set by this constructor.
     */
    public EFI_PLBaCarryForwardDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PLBaCarryForwardDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports FI_PLBalanceCarryForward's key as the bill that owns this detail table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_PLBalanceCarryForward.FI_PLBalanceCarryForward;
    }
    
    public static final String AccountID = "AccountID";
    public static final String OID = "OID";
    public static final String PLAccountID = "PLAccountID";
    public static final String Sequence = "Sequence";
    /**
     * Key-to-column lookup with identical keys and values; lookups are case-sensitive, so
     * "Sequence" maps to "Sequence" while "sequence" gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PLAccountID", PLAccountID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AccountID and PLAccountID are both Long columns read through value_Long and written through
     * valueByColumnName.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Setters write into the shared DataTable row and return this, so calls chain, e.g.
     * dtl.setAccountID(a).setPLAccountID(b).setSequence(1).
     */
    public EFI_PLBaCarryForwardDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPLAccountID() throws Throwable {
        return value_Long(PLAccountID);
    }
    
    public EFI_PLBaCarryForwardDtl setPLAccountID(Long value) throws Throwable {
        valueByColumnName(PLAccountID, value);
        return this;
    }
    
    /**
     * Sequence is read as a primitive int through value_Int, so the getter returns an int rather
     * than a nullable Integer.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EFI_PLBaCarryForwardDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent's table when the document holds one under
     * tableKey; otherwise it returns a new small list from EntityUtil instead of null.
     */
    public static List<EFI_PLBaCarryForwardDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PLBaCarryForwardDtl> clz, final Map<Long, EFI_PLBaCarryForwardDtl> map) throws Throwable {
        List<EFI_PLBaCarryForwardDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PLBaCarryForwardDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Locates a row by OID: returns null when the table is missing or empty or when no row
     * matches; when several rows match, only bks[0] is wrapped, e.g. {2, 5} gives row 2.
     */
    public static EFI_PLBaCarryForwardDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PLBaCarryForwardDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_PLBaCarryForwardDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
