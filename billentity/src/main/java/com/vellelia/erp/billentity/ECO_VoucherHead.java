/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_VoucherHead(ECO_VoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherHead extends AbstractTableEntity {
    /**
     * Table key of this entity; it also serves as the default tableKey and as the table named by
     * the loader and by the static load.
     */
    public static final String ECO_VoucherHead = "ECO_VoucherHead";
    protected ECO_VoucherHead() {
        super();
    }
    
    /**
     * Wraps one row of a table held by a bill entity; tableKey names the table inside that bill,
     * and getTableEntitie uses this form.
     */
    public ECO_VoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loaders and by the static load: it does not assign billEntity
     * and fixes tableKey to ECO_VoucherHead.
     */
    public ECO_VoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_VoucherHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the COVoucher bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return COVoucher.COVoucher;
    }
    
    /**
     * Column keys; each constant's value is identical to its own name.
     */
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String HeadBusinessType = "HeadBusinessType";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadObjectBillID = "HeadObjectBillID";
    public static final String HeadObjectKey = "HeadObjectKey";
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String OID = "OID";
    public static final String ObjectFormKey = "ObjectFormKey";
    public static final String ObjectFormSOID = "ObjectFormSOID";
    public static final String ReversalBillID = "ReversalBillID";
    public static final String SOID = "SOID";
    /**
     * Static map shared by all instances, filled once in the static block; each key maps to the
     * same string, so the lookup is an identity mapping over the sixteen listed columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("HeadBusinessType", HeadBusinessType);
        key2ColumnNames.put("HeadControllingAreaID", HeadControllingAreaID);
        key2ColumnNames.put("HeadFiscalPeriod", HeadFiscalPeriod);
        key2ColumnNames.put("HeadFiscalYear", HeadFiscalYear);
        key2ColumnNames.put("HeadObjectBillID", HeadObjectBillID);
        key2ColumnNames.put("HeadObjectKey", HeadObjectKey);
        key2ColumnNames.put("HeadPostingDate", HeadPostingDate);
        key2ColumnNames.put("HeadVersionID", HeadVersionID);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectFormKey", ObjectFormKey);
        key2ColumnNames.put("ObjectFormSOID", ObjectFormSOID);
        key2ColumnNames.put("ReversalBillID", ReversalBillID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * HashMap.get gives null for any key that is not one of the listed columns.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row's value by column key through value_String or value_Long.
     */
    public String getHeadBusinessType() throws Throwable {
        return value_String(HeadBusinessType);
    }
    
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    /**
     * The posting date is held and returned as a Long, not as a date type.
     */
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReversalBillID() throws Throwable {
        return value_Long(ReversalBillID);
    }
    
    /**
     * The primary ID is the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for a chained, condition-based query; the loader's constructor is protected, and
     * this factory creates it.
     */
    public static ECO_VoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_VoucherHead_Loader(context);
    }
    
    /**
     * Looks up a single record by primary value; a null or empty table triggers the not-null error
     * with primaryValue included.
     */
    public static ECO_VoucherHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_VoucherHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_VoucherHead.class, primaryValue);
        }
        // The entity's OID is primaryValue as passed in, not read back from row 0.
        return new ECO_VoucherHead(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document has a table under tableKey, the result is an EntityArrayList
     * bound to that parent, table key, class and map; otherwise EntityUtil.newSmallArrayList
     * supplies the list.
     */
    public static List<ECO_VoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_VoucherHead> clz, final Map<Long, ECO_VoucherHead> map) throws Throwable {
        List<ECO_VoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_VoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid.
     */
    public static ECO_VoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_VoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches; when several match, only the
            // first index is used below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_VoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
