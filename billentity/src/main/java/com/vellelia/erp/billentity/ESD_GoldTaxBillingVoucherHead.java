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
 * ESD_GoldTaxBillingVoucherHead(ESD_GoldTaxBillingVoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxBillingVoucherHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor and the static load both use it.
     */
    public static final String ESD_GoldTaxBillingVoucherHead = "ESD_GoldTaxBillingVoucherHead";
    protected ESD_GoldTaxBillingVoucherHead() {
        super();
    }
    
    /**
     * Ties the row to its owning bill and to the caller's table key. The row position goes to the
     * superclass.
     */
    public ESD_GoldTaxBillingVoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows loaded on their own. tableKey is fixed to ESD_GoldTaxBillingVoucherHead, and
     * billEntity is left unassigned by this constructor.
     */
    public ESD_GoldTaxBillingVoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_GoldTaxBillingVoucherHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_GoldTaxBillingVoucher.SD_GoldTaxBillingVoucher;
    }
    
    /**
     * Field keys, each identical to its column name.
     */
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CompanyCodeCode = "CompanyCodeCode";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String VATBillingDocNo = "VATBillingDocNo";
    /**
     * Used by getColumnNameByKey and by the loader's orderBy to turn a field key into a column
     * name. An unlisted key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("CompanyCodeCode", CompanyCodeCode);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VATBillingDocNo", VATBillingDocNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBusinessStatus() throws Throwable {
        return value_String(BusinessStatus);
    }
    
    /**
     * BusinessStatus is the only column with a setter here. It writes through valueByColumnName
     * and returns this.
     */
    public ESD_GoldTaxBillingVoucherHead setBusinessStatus(String value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public String getCompanyCodeCode() throws Throwable {
        return value_String(CompanyCodeCode);
    }
    
    /**
     * CompanyCodeID and CompanyCodeCode are separate columns, and neither getter derives one from
     * the other.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getVATBillingDocNo() throws Throwable {
        return value_String(VATBillingDocNo);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for a filtered query, e.g.
     * loader(ctx).OID(ids).orderBy("DocumentNumber").loadList().
     */
    public static ESD_GoldTaxBillingVoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_GoldTaxBillingVoucherHead_Loader(context);
    }
    
    /**
     * Loads by primary value. A null or empty table goes to throwTableEntityNotNullError along
     * with primaryValue. The entity wraps row 0 and takes primaryValue as its OID instead of
     * reading it from the row.
     */
    public static ESD_GoldTaxBillingVoucherHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_GoldTaxBillingVoucherHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_GoldTaxBillingVoucherHead.class, primaryValue);
        }
        return new ESD_GoldTaxBillingVoucherHead(context, data, primaryValue, 0);
    }

    /**
     * Returns a list over the parent document's table under tableKey when that table exists.
     * Otherwise it returns a new small list from EntityUtil.
     */
    public static List<ESD_GoldTaxBillingVoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_GoldTaxBillingVoucherHead> clz, final Map<Long, ESD_GoldTaxBillingVoucherHead> map) throws Throwable {
        List<ESD_GoldTaxBillingVoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_GoldTaxBillingVoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has this OID. With several
     * matches, only the first row index from fastFilter is used.
     */
    public static ESD_GoldTaxBillingVoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_GoldTaxBillingVoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_GoldTaxBillingVoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
