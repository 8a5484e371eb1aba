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
 * EAM_YearEndAssetAccount(EAM_YearEndAssetAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_YearEndAssetAccount extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey when no bill is supplied.
     */
    public static final String EAM_YearEndAssetAccount = "EAM_YearEndAssetAccount";
    protected EAM_YearEndAssetAccount() {
        super();
    }
    
    /**
     * Constructor for a row read from a bill document: it keeps the owning bill, returned by
     * getBillEntity, and the table key the row was read under.
     */
    public EAM_YearEndAssetAccount(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves the owning bill unassigned; the row is identified only by its data, OID and index
     * within this table.
     */
    public EAM_YearEndAssetAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_YearEndAssetAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the AM_YearEndAssetAccount bill, the same bill key as the
        // EAM_YearEndAsseAccDtl detail table.
        return AM_YearEndAssetAccount.AM_YearEndAssetAccount;
    }
    
    public static final String CloseCarriedOut = "CloseCarriedOut";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String OID = "OID";
    public static final String OtherError = "OtherError";
    /**
     * Key-to-column lookup used by getColumnNameByKey; each of the four keys maps to the same
     * text, and unknown keys yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CloseCarriedOut", CloseCarriedOut);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OtherError", OtherError);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores the flag as an int through valueByColumnName; the value range is not checked here.
     */
    public EAM_YearEndAssetAccount setCloseCarriedOut(int value) throws Throwable {
        valueByColumnName(CloseCarriedOut, value);
        return this;
    }
    
    /**
     * Sets the company code ID on the current row; a null Long is passed straight on to
     * valueByColumnName.
     */
    public EAM_YearEndAssetAccount setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Like setCloseCarriedOut, writes an int flag into the shared row and returns this so setters
     * can be chained.
     */
    public EAM_YearEndAssetAccount setOtherError(int value) throws Throwable {
        valueByColumnName(OtherError, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A parent document lacking the table gets a list from EntityUtil.newSmallArrayList instead of
     * an EntityArrayList bound to the document table and map.
     */
    public static List<EAM_YearEndAssetAccount> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_YearEndAssetAccount> clz, final Map<Long, EAM_YearEndAssetAccount> map) throws Throwable {
        List<EAM_YearEndAssetAccount> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_YearEndAssetAccount>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_YearEndAssetAccount getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_YearEndAssetAccount result = null;

        // Requires the table to exist and hold at least one row before filtering; otherwise null
        // is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters on the OID system column; with no match null is returned, and with several
            // matches only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_YearEndAssetAccount(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
