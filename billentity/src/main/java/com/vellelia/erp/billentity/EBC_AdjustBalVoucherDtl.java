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
 * EBC_AdjustBalVoucherDtl(EBC_AdjustBalVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AdjustBalVoucherDtl extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor stores it as tableKey, while the six-argument
     * constructor takes the key from its caller.
     */
    public static final String EBC_AdjustBalVoucherDtl = "EBC_AdjustBalVoucherDtl";
    /**
     * Kept protected so only subclasses and same-package code can create an entity that is not
     * bound to a row.
     */
    protected EBC_AdjustBalVoucherDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and to the owning bill entity. The caller supplies
     * tableKey, which lets getTableEntitie wrap whichever table key it was given.
     */
    public EBC_AdjustBalVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that uses this class's own table name as the key. It does not assign
     * billEntity.
     */
    public EBC_AdjustBalVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AdjustBalVoucherDtl;
    }
    
    /**
     * Returns the owner assigned by the six-argument constructor. For the four-argument form, this
     * class sets nothing.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this detail table belongs to, using the constant on BC_AdjustBalVoucher.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AdjustBalVoucher.BC_AdjustBalVoucher;
    }
    
    /**
     * Column keys. Each constant's value is the same text as its own name.
     */
    public static final String GroupCryMoney = "GroupCryMoney";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String Money = "Money";
    public static final String OID = "OID";
    /**
     * Four entries, each key mapped to itself. Any other key resolves to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GroupCryMoney", GroupCryMoney);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three amount columns are read separately as BigDecimal objects and may be null. This
     * class performs no conversion between them.
     */
    public BigDecimal getGroupCryMoney() throws Throwable {
        return value_BigDecimal(GroupCryMoney);
    }
    
    public BigDecimal getLocalCryMoney() throws Throwable {
        return value_BigDecimal(LocalCryMoney);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * OID is the row identity, returned by primaryID and matched by getTableEntitie.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table when that table exists.
     * Otherwise it returns a small list from EntityUtil, so the result is never null.
     */
    public static List<EBC_AdjustBalVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AdjustBalVoucherDtl> clz, final Map<Long, EBC_AdjustBalVoucherDtl> map) throws Throwable {
        List<EBC_AdjustBalVoucherDtl> result = null;

        // A null result here means the parent document has no table under tableKey, which selects
        // the fallback branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AdjustBalVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID equals oid. It returns null when the table is missing, the table is
     * empty, or no row has that OID.
     */
    public static EBC_AdjustBalVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AdjustBalVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If fastFilter reports rows {0, 4}, the entity is bound to row 0, because only bks[0]
            // is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor keeps parent as the bill entity and keeps the caller's
            // tableKey.
            result = new EBC_AdjustBalVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
