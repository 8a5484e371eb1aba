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
 * EAM_BatchTransInCompanyDtl(EAM_BatchTransInCompanyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_BatchTransInCompanyDtl extends AbstractTableEntity {
    /**
     * Table key shared by the standalone constructor, the loader's constructor and its lookups, so
     * all of them refer to the same table.
     */
    public static final String EAM_BatchTransInCompanyDtl = "EAM_BatchTransInCompanyDtl";
    /**
     * No-arg constructor that leaves the context, data and row unset for whatever fills them
     * through the superclass.
     */
    protected EAM_BatchTransInCompanyDtl() {
        super();
    }
    
    /**
     * Constructor for a row that belongs to a bill document, used by getTableEntitie. It keeps the
     * owning bill so getBillEntity can return it. It also keeps the caller's tableKey, which may
     * differ from the default key.
     */
    public EAM_BatchTransInCompanyDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a standalone row, used by the loader. The tableKey is fixed to the default
     * key, and billEntity is not assigned here, so getBillEntity yields whatever the superclass
     * holds.
     */
    public EAM_BatchTransInCompanyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_BatchTransInCompanyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the AM_BatchTransInCompany bill by returning that bill's key
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_BatchTransInCompany.AM_BatchTransInCompany;
    }
    
    public static final String AssetsQuantity = "AssetsQuantity";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String ReceiveAssetCardSOID = "ReceiveAssetCardSOID";
    public static final String SOID = "SOID";
    public static final String TransMoney = "TransMoney";
    public static final String TransReceiverID = "TransReceiverID";
    /**
     * Maps every column constant to itself. A key that is not listed gets null from the HashMap
     * lookup.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsQuantity", AssetsQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ReceiveAssetCardSOID", ReceiveAssetCardSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransMoney", TransMoney);
        key2ColumnNames.put("TransReceiverID", TransReceiverID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The return type is a primitive int, so this getter never hands the caller a null. It either
     * yields a number or throws.
     */
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so updates chain, as in
     * dtl.setPercentage(p).setTransReceiverID(id).
     */
    public EAM_BatchTransInCompanyDtl setAssetsQuantity(int value) throws Throwable {
        valueByColumnName(AssetsQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage and TransMoney are separate BigDecimal columns. Neither is computed from the
     * other in this class.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public EAM_BatchTransInCompanyDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public Long getReceiveAssetCardSOID() throws Throwable {
        return value_Long(ReceiveAssetCardSOID);
    }
    
    public BigDecimal getTransMoney() throws Throwable {
        return value_BigDecimal(TransMoney);
    }
    
    public Long getTransReceiverID() throws Throwable {
        return value_Long(TransReceiverID);
    }
    
    public EAM_BatchTransInCompanyDtl setTransReceiverID(Long value) throws Throwable {
        valueByColumnName(TransReceiverID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the given context. The loader's constructor is protected, so
     * this factory is how other code obtains one.
     */
    public static EAM_BatchTransInCompanyDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_BatchTransInCompanyDtl_Loader(context);
    }
    public static List<EAM_BatchTransInCompanyDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_BatchTransInCompanyDtl> clz, final Map<Long, EAM_BatchTransInCompanyDtl> map) throws Throwable {
        List<EAM_BatchTransInCompanyDtl> result = null;

        // Reads the table for tableKey from the parent bill's document. It takes no context of its
        // own.
        DataTable curRst = parent.document.get_impl(tableKey);
        // When the document has no such table, callers get a fresh empty list instead of null, so
        // they can iterate without a check. Otherwise the table is wrapped in an EntityArrayList,
        // which receives the class and the map.
        if (curRst != null) {
            result = new EntityArrayList<EAM_BatchTransInCompanyDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID.
     */
    public static EAM_BatchTransInCompanyDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_BatchTransInCompanyDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // If the OID matches more than one row, the first index wins. For example, matches at
            // rows [3, 7] give an entity for row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_BatchTransInCompanyDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
