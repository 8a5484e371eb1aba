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
 * EFI_AutoPayParameterDtl(EFI_AutoPayParameterDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AutoPayParameterDtl extends AbstractTableEntity {
    /**
     * Default table key, set by the four-argument constructor and passed by the loader.
     */
    public static final String EFI_AutoPayParameterDtl = "EFI_AutoPayParameterDtl";
    protected EFI_AutoPayParameterDtl() {
        super();
    }
    
    /**
     * For rows held by a parent bill: it records that bill and the caller's tableKey.
     */
    public EFI_AutoPayParameterDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with the fixed table key EFI_AutoPayParameterDtl and no parent bill assigned.
     */
    public EFI_AutoPayParameterDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AutoPayParameterDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Associates this detail table with the FI_AutoPayParameter bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AutoPayParameter.FI_AutoPayParameter;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String NextPostingDate = "NextPostingDate";
    public static final String OID = "OID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentMethodsID = "PaymentMethodsID";
    public static final String SOID = "SOID";
    /**
     * Six keys, each mapped to the identical column name. getColumnNameByKey returns null for
     * anything not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("NextPostingDate", NextPostingDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("PaymentMethodsID", PaymentMethodsID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * NextPostingDate is read as a Long through value_Long, not as a date type, so callers receive
     * the stored number.
     */
    public Long getNextPostingDate() throws Throwable {
        return value_Long(NextPostingDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PaymentMethodID and PaymentMethodsID are separate columns. Each getter reads only its own
     * column.
     */
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public Long getPaymentMethodsID() throws Throwable {
        return value_Long(PaymentMethodsID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table. Filters such as CompanyCodeID or SOID are then set on
     * that loader.
     */
    public static EFI_AutoPayParameterDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AutoPayParameterDtl_Loader(context);
    }
    /**
     * Wraps the parent document's table tableKey in an EntityArrayList when it exists, even with
     * zero rows, and otherwise returns a small list from EntityUtil. Callers always get a list,
     * never null.
     */
    public static List<EFI_AutoPayParameterDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_AutoPayParameterDtl> clz, final Map<Long, EFI_AutoPayParameterDtl> map) throws Throwable {
        List<EFI_AutoPayParameterDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_AutoPayParameterDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Searches the parent's table tableKey for the given OID. Returns null when the table is
     * absent or empty, or when nothing matches.
     */
    public static EFI_AutoPayParameterDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_AutoPayParameterDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds only the first hit from fastFilter, for example row 1 when it returns [1, 6].
            result = new EFI_AutoPayParameterDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
