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
 * ESD_RebateAgreementDtl(ESD_RebateAgreementDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor assigns it as tableKey.
     */
    public static final String ESD_RebateAgreementDtl = "ESD_RebateAgreementDtl";
    /**
     * Only delegates to the base constructor; sets no tableKey or billEntity here.
     */
    protected ESD_RebateAgreementDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data as a child of billEntity under the caller's tableKey;
     * getTableEntitie builds rows this way.
     */
    public ESD_RebateAgreementDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form with no parent bill: tableKey becomes ESD_RebateAgreementDtl and billEntity is not
     * assigned in this class.
     */
    public ESD_RebateAgreementDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateAgreementDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports SD_RebateAgreement's key as the owning bill, the same key the drill-down and
     * sale-volume entities return.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_RebateAgreement.SD_RebateAgreement;
    }
    
    /**
     * Each constant's value is its own name and serves as the column name. Every field here has
     * only a getter, so this class reads rows and offers no way to change them.
     */
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionUnitID = "ConditionUnitID";
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String ConditionValue = "ConditionValue";
    public static final String ConditionValueCurrencyID = "ConditionValueCurrencyID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PayerID = "PayerID";
    public static final String SD_MaterialRebateGroupsID = "SD_MaterialRebateGroupsID";
    public static final String ValidDateEnd = "ValidDateEnd";
    public static final String ValidDateFrom = "ValidDateFrom";
    /**
     * Static map filled once at class initialisation; each key maps to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionUnitID", ConditionUnitID);
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("ConditionValueCurrencyID", ConditionValueCurrencyID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("SD_MaterialRebateGroupsID", SD_MaterialRebateGroupsID);
        key2ColumnNames.put("ValidDateEnd", ValidDateEnd);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
    }

    /**
     * Looks the key up in key2ColumnNames; any key not put in the static block comes back as null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getConditionTableKey() throws Throwable {
        return value_String(ConditionTableKey);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getConditionUnitID() throws Throwable {
        return value_Long(ConditionUnitID);
    }
    
    /**
     * Quantity and value are read as BigDecimal through value_BigDecimal, and currency and unit as
     * separate Long IDs.
     */
    public BigDecimal getConditionUnitQuantity() throws Throwable {
        return value_BigDecimal(ConditionUnitQuantity);
    }
    
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    public Long getConditionValueCurrencyID() throws Throwable {
        return value_Long(ConditionValueCurrencyID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public Long getSD_MaterialRebateGroupsID() throws Throwable {
        return value_Long(SD_MaterialRebateGroupsID);
    }
    
    /**
     * Both validity bounds are read as Long values through value_Long, not as date objects.
     */
    public Long getValidDateEnd() throws Throwable {
        return value_Long(ValidDateEnd);
    }
    
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    /**
     * The primary ID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent document's table tableKey in an EntityArrayList with clz and map when that
     * table exists. Otherwise it returns a list from EntityUtil.newSmallArrayList() instead of the
     * initial null.
     */
    public static List<ESD_RebateAgreementDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_RebateAgreementDtl> clz, final Map<Long, ESD_RebateAgreementDtl> map) throws Throwable {
        List<ESD_RebateAgreementDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_RebateAgreementDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the first row whose system OID equals oid. Returns null if the table is absent, empty,
     * or has no such row.
     */
    public static ESD_RebateAgreementDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_RebateAgreementDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking size first skips fastFilter on an empty table, and that case also ends in null.
        if (curRst != null && curRst.size() > 0) {
            // When the filter returns {0, 5}, only row 0 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_RebateAgreementDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
