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
 * EAP_EmployeePaymentDtl(EAP_EmployeePaymentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAP_EmployeePaymentDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor and the loader both use it to name
     * the table they read.
     */
    public static final String EAP_EmployeePaymentDtl = "EAP_EmployeePaymentDtl";
    protected EAP_EmployeePaymentDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the table key the caller gives, which may
     * differ from EAP_EmployeePaymentDtl. getTableEntitie builds its rows this way.
     */
    public EAP_EmployeePaymentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The loader builds rows with this constructor. The table key is fixed to
     * EAP_EmployeePaymentDtl, and billEntity is not assigned here.
     */
    public EAP_EmployeePaymentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAP_EmployeePaymentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the bill this table belongs to by returning the key constant held on
        // AP_EmployeePayment.
        return AP_EmployeePayment.AP_EmployeePayment;
    }
    
    public static final String ApprovalMoney = "ApprovalMoney";
    public static final String CostAccountID = "CostAccountID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostCustomerID = "CostCustomerID";
    public static final String CostSpecialGLID = "CostSpecialGLID";
    public static final String CostTypeID = "CostTypeID";
    public static final String CostVendorID = "CostVendorID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Keys and values are the same strings. The map therefore only tells whether a key is one of
     * the nine columns put in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApprovalMoney", ApprovalMoney);
        key2ColumnNames.put("CostAccountID", CostAccountID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostCustomerID", CostCustomerID);
        key2ColumnNames.put("CostSpecialGLID", CostSpecialGLID);
        key2ColumnNames.put("CostTypeID", CostTypeID);
        key2ColumnNames.put("CostVendorID", CostVendorID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key not put in the static block, so a lookup of "Remark"
        // gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the ApprovalMoney column of this entity's row as a BigDecimal. The Cost getters below
     * read their ID columns as Long in the same way.
     */
    public BigDecimal getApprovalMoney() throws Throwable {
        return value_BigDecimal(ApprovalMoney);
    }
    
    public Long getCostAccountID() throws Throwable {
        return value_Long(CostAccountID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getCostCustomerID() throws Throwable {
        return value_Long(CostCustomerID);
    }
    
    public Long getCostSpecialGLID() throws Throwable {
        return value_Long(CostSpecialGLID);
    }
    
    public Long getCostTypeID() throws Throwable {
        return value_Long(CostTypeID);
    }
    
    public Long getCostVendorID() throws Throwable {
        return value_Long(CostVendorID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID column value.
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Conditions are added on the returned loader before
     * calling load, loadList or delete.
     */
    public static EAP_EmployeePaymentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAP_EmployeePaymentDtl_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, the result is an EntityArrayList bound
     * to that parent, table key, class and caller-supplied map. Otherwise the list made by
     * EntityUtil.newSmallArrayList is returned.
     */
    public static List<EAP_EmployeePaymentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAP_EmployeePaymentDtl> clz, final Map<Long, EAP_EmployeePaymentDtl> map) throws Throwable {
        List<EAP_EmployeePaymentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAP_EmployeePaymentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID equals oid.
     */
    public static EAP_EmployeePaymentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAP_EmployeePaymentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the matching rows. If it gave {4, 9}, only row 4
            // would be wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAP_EmployeePaymentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
