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
 * EFI_OpenItemSelectDtl(EFI_OpenItemSelectDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItemSelectDtl extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stores it in tableKey, and the same name
     * also names the class.
     */
    public static final String EFI_OpenItemSelectDtl = "EFI_OpenItemSelectDtl";
    protected EFI_OpenItemSelectDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie so the row keeps a link to its parent bill entity and to the key it
     * was found under.
     */
    public EFI_OpenItemSelectDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves billEntity as the superclass has it and fixes tableKey to EFI_OpenItemSelectDtl.
     * getBillEntity then returns that unassigned field.
     */
    public EFI_OpenItemSelectDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenItemSelectDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table answers with the FI_NewTypePayment bill key constant.
        return FI_NewTypePayment.FI_NewTypePayment;
    }
    
    public static final String ClearingMoney = "ClearingMoney";
    public static final String OID = "OID";
    public static final String OpenItemID = "OpenItemID";
    public static final String OpenItemOID = "OpenItemOID";
    public static final String OpenItemSOID = "OpenItemSOID";
    /**
     * The static block registers five keys, each mapped to an identical column name. Any other key
     * resolves to null through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingMoney", ClearingMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpenItemID", OpenItemID);
        key2ColumnNames.put("OpenItemOID", OpenItemOID);
        key2ColumnNames.put("OpenItemSOID", OpenItemSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getClearingMoney() throws Throwable {
        return value_BigDecimal(ClearingMoney);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so calls chain, e.g.
     * setOpenItemOID(a).setOpenItemSOID(b).setClearingMoney(m).
     */
    public EFI_OpenItemSelectDtl setClearingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOpenItemID() throws Throwable {
        return value_Long(OpenItemID);
    }
    
    public Long getOpenItemOID() throws Throwable {
        return value_Long(OpenItemOID);
    }
    
    public EFI_OpenItemSelectDtl setOpenItemOID(Long value) throws Throwable {
        valueByColumnName(OpenItemOID, value);
        return this;
    }
    
    /**
     * Write-only here: the class has no getter for OpenItemSOID, so the value is read back only
     * through the underlying table.
     */
    public EFI_OpenItemSelectDtl setOpenItemSOID(Long value) throws Throwable {
        valueByColumnName(OpenItemSOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity is the OID column read through getOID.
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList view when parent.document holds the table named tableKey.
     * Otherwise it returns the list made by EntityUtil.newSmallArrayList(), so this method itself
     * never hands back null.
     */
    public static List<EFI_OpenItemSelectDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_OpenItemSelectDtl> clz, final Map<Long, EFI_OpenItemSelectDtl> map) throws Throwable {
        List<EFI_OpenItemSelectDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_OpenItemSelectDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid. It returns null for a missing table, an
     * empty table or no match. With duplicate matches, e.g. [2, 5], it wraps only row 2.
     */
    public static EFI_OpenItemSelectDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_OpenItemSelectDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // bks[0] is the row index inside curRst, and the entity reads and writes that row of
            // the shared table.
            result = new EFI_OpenItemSelectDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
