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
 * EFI_CashBillInit(EFI_CashBillInit)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashBillInit extends AbstractTableEntity {
    /**
     * This key is the default tableKey for rows read on their own and the table the loader works
     * on.
     */
    public static final String EFI_CashBillInit = "EFI_CashBillInit";
    protected EFI_CashBillInit() {
        super();
    }
    
    /**
     * This constructor is used for rows inside a bill document. It keeps the parent entity and the
     * caller's table key; getTableEntitie builds rows this way.
     */
    public EFI_CashBillInit(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor is used for rows read without a parent bill. tableKey becomes the default
     * name and billEntity is not assigned here.
     */
    public EFI_CashBillInit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashBillInit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This names FI_CashBillInit as the bill this table belongs to, for superclass code that
        // asks for the owning bill key.
        return FI_CashBillInit.FI_CashBillInit;
    }
    
    public static final String CJNumberID = "CJNumberID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String InitMoney = "InitMoney";
    public static final String InitStatus = "InitStatus";
    public static final String OID = "OID";
    public static final String StartDate = "StartDate";
    /**
     * Each column key maps to the identical name. Keys not listed here resolve to null through
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CJNumberID", CJNumberID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("InitMoney", InitMoney);
        key2ColumnNames.put("InitStatus", InitStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCJNumberID() throws Throwable {
        return value_Long(CJNumberID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The initial amount comes back as BigDecimal, so it keeps its decimal scale.
     */
    public BigDecimal getInitMoney() throws Throwable {
        return value_BigDecimal(InitMoney);
    }
    
    /**
     * InitStatus is read as an int. setInitStatus is the only setter in this class, so the status
     * is the one column callers can change through it.
     */
    public int getInitStatus() throws Throwable {
        return value_Int(InitStatus);
    }
    
    /**
     * This writes the status into the underlying row through valueByColumnName and returns this,
     * so the change can be chained with other calls.
     */
    public EFI_CashBillInit setInitStatus(int value) throws Throwable {
        valueByColumnName(InitStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StartDate is stored as a Long value, not as a date type.
     */
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    /**
     * The primary ID is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * This hands out the loader, whose constructor is not public.
     */
    public static EFI_CashBillInit_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CashBillInit_Loader(context);
    }
    /**
     * This gives the EFI_CashBillInit rows held in the parent document under tableKey. If that
     * table exists, the list is an EntityArrayList over it bound to the parent, key, class and
     * map.
     */
    public static List<EFI_CashBillInit> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashBillInit> clz, final Map<Long, EFI_CashBillInit> map) throws Throwable {
        List<EFI_CashBillInit> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashBillInit>(context, parent, tableKey, clz, map);
        } else {
            // If the document lacks the table, a list from EntityUtil.newSmallArrayList is
            // returned, so callers receive a list object rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * This finds one row in the parent's table by OID. The result is null when the table is absent
     * or empty, or when no row carries that OID.
     */
    public static EFI_CashBillInit getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashBillInit result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the positions of rows whose system OID equals oid. An empty table
            // never reaches it because of the size check above.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching position is used as the row index. For example, if OID 55 matched
            // rows [2, 9], the entity would point at row 2.
            result = new EFI_CashBillInit(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
