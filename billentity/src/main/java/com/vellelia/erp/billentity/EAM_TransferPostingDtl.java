/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EAM_TransferPostingDtl(EAM_TransferPostingDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_TransferPostingDtl extends AbstractTableEntity {
    /**
     * Table key constant; the standalone constructor uses it as the default tableKey.
     */
    public static final String EAM_TransferPostingDtl = "EAM_TransferPostingDtl";
    /**
     * No-argument constructor that sets no context, data or row.
     */
    protected EAM_TransferPostingDtl() {
        super();
    }
    
    /**
     * Wraps a row owned by a bill entity and keeps the caller's tableKey; getTableEntitie builds
     * rows this way.
     */
    public EAM_TransferPostingDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no owning bill entity. billEntity is left unassigned, and tableKey is set
     * to EAM_TransferPostingDtl.
     */
    public EAM_TransferPostingDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_TransferPostingDtl;
    }
    
    /**
     * Returns the bill entity passed to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the AM_TransferPosting bill key.
        return AM_TransferPosting.AM_TransferPosting;
    }
    
    /**
     * Column keys, each spelled the same as its column name.
     */
    public static final String AccountID = "AccountID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Direction = "Direction";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SegmentID = "SegmentID";
    /**
     * Each of the eight keys maps to an identical string; getColumnNameByKey gives null for any
     * key outside them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("SegmentID", SegmentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * Read as a primitive int through value_Int, unlike the Long ID columns around it.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * The only decimal amount in this table, read as BigDecimal.
     */
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    /**
     * Free text read through value_String.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ID columns such as ProfitCenterID and SegmentID are read as Long through value_Long.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // OID doubles as the primary ID.
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent document's table stored under tableKey, handing
     * clz and map on. With no such table, it returns a list from EntityUtil.newSmallArrayList.
     */
    public static List<EAM_TransferPostingDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_TransferPostingDtl> clz, final Map<Long, EAM_TransferPostingDtl> map) throws Throwable {
        List<EAM_TransferPostingDtl> result = null;

        // parent.document is dereferenced unchecked, so parent must carry a document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_TransferPostingDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID equals oid; returns null when the table is missing, empty or has
     * no match.
     */
    public static EAM_TransferPostingDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_TransferPostingDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If duplicate OIDs make fastFilter return several indexes, only the first, bks[0], is
            // used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The wrapper keeps parent as its bill entity and tableKey as its key.
            result = new EAM_TransferPostingDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
