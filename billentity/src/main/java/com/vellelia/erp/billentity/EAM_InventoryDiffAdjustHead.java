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
 * EAM_InventoryDiffAdjustHead(EAM_InventoryDiffAdjustHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryDiffAdjustHead extends AbstractTableEntity {
    /**
     * Table key of this header row class. The four-argument constructor, which the loader uses,
     * assigns it to tableKey.
     */
    public static final String EAM_InventoryDiffAdjustHead = "EAM_InventoryDiffAdjustHead";
    /**
     * Creates an instance without passing a context, table or row to the superclass. It is
     * protected, so only subclasses and code in this package can call it.
     */
    protected EAM_InventoryDiffAdjustHead() {
        super();
    }
    
    /**
     * Binds the entity to a header row that belongs to a bill. It keeps the bill for getBillEntity
     * and takes the table key from the caller; getTableEntitie uses this constructor.
     */
    public EAM_InventoryDiffAdjustHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row read without a bill, for example by
     * EAM_InventoryDiffAdjustHead_Loader. billEntity is not set here.
     */
    public EAM_InventoryDiffAdjustHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_InventoryDiffAdjustHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The header reports the same owning bill as EAM_InventoryDiffAdjustDtl, which is
     * AM_InventoryDiffAdjustList.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_InventoryDiffAdjustList.AM_InventoryDiffAdjustList;
    }
    
    /**
     * Column keys of the header. SrcAssetInventoryKey and SrcAssetInventorySOID together name the
     * source document, and the loader can filter on the SOID.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String InventoryDate = "InventoryDate";
    public static final String OID = "OID";
    public static final String SrcAssetInventoryKey = "SrcAssetInventoryKey";
    public static final String SrcAssetInventorySOID = "SrcAssetInventorySOID";
    /**
     * Keys map to identical column names. A key not listed here resolves to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("InventoryDate", InventoryDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcAssetInventoryKey", SrcAssetInventoryKey);
        key2ColumnNames.put("SrcAssetInventorySOID", SrcAssetInventorySOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining. The only getter in
     * this class is getOID.
     */
    public EAM_InventoryDiffAdjustHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * The inventory date is passed as a Long, the same numeric form used for dates elsewhere in
     * these entities.
     */
    public EAM_InventoryDiffAdjustHead setInventoryDate(Long value) throws Throwable {
        valueByColumnName(InventoryDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The key names the kind of source document and SrcAssetInventorySOID gives its id; the two
     * are set by separate calls.
     */
    public EAM_InventoryDiffAdjustHead setSrcAssetInventoryKey(String value) throws Throwable {
        valueByColumnName(SrcAssetInventoryKey, value);
        return this;
    }
    
    public EAM_InventoryDiffAdjustHead setSrcAssetInventorySOID(Long value) throws Throwable {
        valueByColumnName(SrcAssetInventorySOID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Conditions are added on the returned loader, then load or
     * loadList runs it.
     */
    public static EAM_InventoryDiffAdjustHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_InventoryDiffAdjustHead_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table stored under tableKey. If the document
     * has no such table, it returns the list from EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EAM_InventoryDiffAdjustHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_InventoryDiffAdjustHead> clz, final Map<Long, EAM_InventoryDiffAdjustHead> map) throws Throwable {
        List<EAM_InventoryDiffAdjustHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_InventoryDiffAdjustHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one header by OID and returns null when the table is absent, empty or has no match.
     */
    public static EAM_InventoryDiffAdjustHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_InventoryDiffAdjustHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If several rows share the OID, only the first index returned by fastFilter is used
            // to build the entity.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_InventoryDiffAdjustHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
