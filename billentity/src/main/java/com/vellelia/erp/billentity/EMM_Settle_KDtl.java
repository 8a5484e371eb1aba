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
 * EMM_Settle_KDtl(EMM_Settle_KDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Settle_KDtl extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor; the six-argument form takes
     * the key from its caller.
     */
    public static final String EMM_Settle_KDtl = "EMM_Settle_KDtl";
    protected EMM_Settle_KDtl() {
        super();
    }
    
    /**
     * Binds a row owned by a bill: billEntity is stored for getBillEntity, and tableKey is the
     * caller's key, which getTableEntitie passes through unchanged.
     */
    public EMM_Settle_KDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here and tableKey is fixed to this table.
     */
    public EMM_Settle_KDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Settle_KDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Settle_K bill key, like the other settlement tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Settle_K.MM_Settle_K;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsInventorySettleK = "IsInventorySettleK";
    public static final String MaterialDocumentOID = "MaterialDocumentOID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String MsgText_NODB = "MsgText_NODB";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SrcSettle_KDtlOID = "SrcSettle_KDtlOID";
    public static final String SrcSettle_KSOID = "SrcSettle_KSOID";
    public static final String TaxMoney = "TaxMoney";
    public static final String VendorID = "VendorID";
    /**
     * Identity map of the 13 field keys to column names; getColumnNameByKey returns null for any
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsInventorySettleK", IsInventorySettleK);
        key2ColumnNames.put("MaterialDocumentOID", MaterialDocumentOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MsgText_NODB", MsgText_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SrcSettle_KDtlOID", SrcSettle_KDtlOID);
        key2ColumnNames.put("SrcSettle_KSOID", SrcSettle_KSOID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseQuantity, Money and TaxMoney are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Writes the IsInventorySettleK int flag through valueByColumnName and returns this for
     * chaining.
     */
    public EMM_Settle_KDtl setIsInventorySettleK(int value) throws Throwable {
        valueByColumnName(IsInventorySettleK, value);
        return this;
    }
    
    /**
     * MaterialDocumentOID, SrcSettle_KDtlOID and SrcSettle_KSOID are Long reference columns read
     * through value_Long; these getters only read and never set them.
     */
    public Long getMaterialDocumentOID() throws Throwable {
        return value_Long(MaterialDocumentOID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_Settle_KDtl setMsgText_NODB(String value) throws Throwable {
        valueByColumnName(MsgText_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getSrcSettle_KDtlOID() throws Throwable {
        return value_Long(SrcSettle_KDtlOID);
    }
    
    public Long getSrcSettle_KSOID() throws Throwable {
        return value_Long(SrcSettle_KSOID);
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Primary identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table for tableKey, even an empty one, returns an
     * EntityArrayList bound to context, parent, tableKey, clz and map; otherwise returns a list
     * from EntityUtil.newSmallArrayList.
     */
    public static List<EMM_Settle_KDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Settle_KDtl> clz, final Map<Long, EMM_Settle_KDtl> map) throws Throwable {
        List<EMM_Settle_KDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Settle_KDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, has no rows, or holds no row with this OID; otherwise
     * wraps the first matching row, so a duplicated OID resolves to its earliest row.
     */
    public static EMM_Settle_KDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Settle_KDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID column equals oid; e.g.
            // matches at rows 2 and 5 give {2, 5}, and only row 2 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Settle_KDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
