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
 * ESD_CopyControlBill2BillDtl(ESD_CopyControlBill2BillDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlBill2BillDtl extends AbstractTableEntity {
    /**
     * Default table key. The six-argument constructor can override it with a caller-supplied key,
     * so an instance's tableKey is not always this value.
     */
    public static final String ESD_CopyControlBill2BillDtl = "ESD_CopyControlBill2BillDtl";
    /**
     * Leaves tableKey unset, unlike both other constructors.
     */
    protected ESD_CopyControlBill2BillDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie for rows taken from a parent bill's document. It sets billEntity to
     * that parent and tableKey to the caller's key rather than the default.
     */
    public ESD_CopyControlBill2BillDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. billEntity is not assigned here, and tableKey
     * takes the default.
     */
    public ESD_CopyControlBill2BillDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CopyControlBill2BillDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Holds the parent only when the six-argument constructor built the entity. Otherwise it
        // returns what the base class holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the other tables here, this ties the detail rows to the
        // SD_CopyControlBilling2Billing bill key.
        return SD_CopyControlBilling2Billing.SD_CopyControlBilling2Billing;
    }
    
    public static final String OID = "OID";
    public static final String PricingType = "PricingType";
    /**
     * SD_ItemCategoriesID and SOID have no getters. They serve as filter columns in
     * ESD_CopyControlBill2BillDtl_Loader.
     */
    public static final String SD_ItemCategoriesID = "SD_ItemCategoriesID";
    public static final String SOID = "SOID";
    /**
     * Maps the four keys to identical column names, so getColumnNameByKey("SOID") gives "SOID".
     * Unlisted keys get null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PricingType", PricingType);
        key2ColumnNames.put("SD_ItemCategoriesID", SD_ItemCategoriesID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPricingType() throws Throwable {
        return value_String(PricingType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Returns the OID column of the wrapped row, not the oid passed to a constructor.
        return getOID();
    }
    
    /**
     * A fresh loader per call with no recorded column values.
     */
    public static ESD_CopyControlBill2BillDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CopyControlBill2BillDtl_Loader(context);
    }
    /**
     * Builds the entity list for one table of the parent's document. clz and map are handed
     * unchanged to EntityArrayList.
     */
    public static List<ESD_CopyControlBill2BillDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CopyControlBill2BillDtl> clz, final Map<Long, ESD_CopyControlBill2BillDtl> map) throws Throwable {
        List<ESD_CopyControlBill2BillDtl> result = null;

        // The table is read from the parent's document by tableKey. If it is absent, the result
        // falls back to an empty list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // If the table exists, an EntityArrayList bound to parent, tableKey, clz and map is
            // returned, even when the table has no rows.
            result = new EntityArrayList<ESD_CopyControlBill2BillDtl>(context, parent, tableKey, clz, map);
        } else {
            // If the parent's document lacks the table, EntityUtil.newSmallArrayList supplies the
            // list, so callers get a list rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the one row whose OID equals oid in the parent's table. It returns null when the table
     * is absent, has no rows, or has no matching row.
     */
    public static ESD_CopyControlBill2BillDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CopyControlBill2BillDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID column equals oid. A null or empty
            // result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows share the OID, only the first index, bks[0], is used. The entity is
            // bound to the parent and the given tableKey.
            result = new ESD_CopyControlBill2BillDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
