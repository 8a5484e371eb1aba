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
 * EMM_ChangeMaterialPriceHead(EMM_ChangeMaterialPriceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ChangeMaterialPriceHead extends AbstractTableEntity {
    /**
     * Table key for this entity; only the four-argument constructor assigns it to tableKey.
     */
    public static final String EMM_ChangeMaterialPriceHead = "EMM_ChangeMaterialPriceHead";
    /**
     * Kept protected so that only subclasses and same-package code make an instance with no row.
     */
    protected EMM_ChangeMaterialPriceHead() {
        super();
    }
    
    /**
     * Bill-bound form, used by getTableEntitie. tableKey is the caller's lookup key, not
     * necessarily the EMM_ChangeMaterialPriceHead constant.
     */
    public EMM_ChangeMaterialPriceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this constructor assigns no bill entity, and the table key is fixed to
     * EMM_ChangeMaterialPriceHead.
     */
    public EMM_ChangeMaterialPriceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ChangeMaterialPriceHead;
    }
    
    /**
     * Returns the bill given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from MM_ChangeMaterialPrice, whereas EMM_ChangeMaterialPriceDtl reports
     * ChangeMaterialPrice.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ChangeMaterialPrice.MM_ChangeMaterialPrice;
    }
    
    /**
     * Each field key below is also the exact column name it stands for.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String TCodeCode = "TCodeCode";
    /**
     * Identity map from field key to column name; unknown or differently-cased keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("TCodeCode", TCodeCode);
    }

    /**
     * Resolves a key through key2ColumnNames; a key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PostingDate is read as a Long through value_Long, not as a date object.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public String getTCodeCode() throws Throwable {
        return value_String(TCodeCode);
    }
    
    /**
     * The primary id is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map; otherwise falls back to
     * EntityUtil.newSmallArrayList. If parent.document is null, the lookup throws
     * NullPointerException.
     */
    public static List<EMM_ChangeMaterialPriceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ChangeMaterialPriceHead> clz, final Map<Long, EMM_ChangeMaterialPriceHead> map) throws Throwable {
        List<EMM_ChangeMaterialPriceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ChangeMaterialPriceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's OID equals oid; otherwise
     * wraps the first match, so with duplicate OIDs only the lowest row index is used.
     */
    public static EMM_ChangeMaterialPriceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ChangeMaterialPriceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty result from fastFilter means no row matched.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ChangeMaterialPriceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
