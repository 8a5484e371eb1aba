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
 * EMM_Settle_KDetail(EMM_Settle_KDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Settle_KDetail extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader; the six-argument
     * constructor takes its key from the caller instead.
     */
    public static final String EMM_Settle_KDetail = "EMM_Settle_KDetail";
    protected EMM_Settle_KDetail() {
        super();
    }
    
    /**
     * Binds a row that belongs to a bill: billEntity becomes the owner returned by getBillEntity,
     * and tableKey is whatever the caller passes, so it can differ from the EMM_Settle_KDetail
     * constant. getTableEntitie builds entities this way.
     */
    public EMM_Settle_KDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader: billEntity is not assigned here, and tableKey is fixed
     * to this table.
     */
    public EMM_Settle_KDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Settle_KDetail;
    }
    
    /**
     * Returns the owner set by the six-argument constructor; entities built by the loader hold
     * whatever the base class left in billEntity.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_Settle_K bill key, unlike the standalone tables whose override
     * returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Settle_K.MM_Settle_K;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String IdentityID = "IdentityID";
    public static final String IsSettleK = "IsSettleK";
    public static final String MSEGDocumentNumber = "MSEGDocumentNumber";
    public static final String MSEGDtlOID = "MSEGDtlOID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String MsgText_NODB = "MsgText_NODB";
    public static final String OID = "OID";
    public static final String OriginalMoney = "OriginalMoney";
    public static final String OriginalTaxAmount = "OriginalTaxAmount";
    public static final String PlantID = "PlantID";
    public static final String Sequence = "Sequence";
    public static final String SrcSettle_KDetailID = "SrcSettle_KDetailID";
    public static final String SrcSettle_KHeadID = "SrcSettle_KHeadID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TaxRate = "TaxRate";
    /**
     * Field key to column name map; all 22 entries map a key to the identical string, and
     * getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsSettleK", IsSettleK);
        key2ColumnNames.put("MSEGDocumentNumber", MSEGDocumentNumber);
        key2ColumnNames.put("MSEGDtlOID", MSEGDtlOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MsgText_NODB", MsgText_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginalMoney", OriginalMoney);
        key2ColumnNames.put("OriginalTaxAmount", OriginalTaxAmount);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcSettle_KDetailID", SrcSettle_KDetailID);
        key2ColumnNames.put("SrcSettle_KHeadID", SrcSettle_KHeadID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("TaxRate", TaxRate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities, amounts and the tax rate are BigDecimal values, read through value_BigDecimal
     * and written through valueByColumnName.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Each setter writes through valueByColumnName into the bound row and returns this, so several
     * columns can be filled in one chained expression, e.g.
     * setPlantID(p).setMaterialID(m).setBaseQuantity(q).
     */
    public EMM_Settle_KDetail setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public EMM_Settle_KDetail setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public EMM_Settle_KDetail setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EMM_Settle_KDetail setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DocumentDate is written as a Long, not as a date object.
     */
    public EMM_Settle_KDetail setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * FiscalYear is stored as a plain int.
     */
    public EMM_Settle_KDetail setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EMM_Settle_KDetail setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * IsSettleK is written as an int flag; EMM_Settle_KDetail_Loader can filter on the same
     * column.
     */
    public EMM_Settle_KDetail setIsSettleK(int value) throws Throwable {
        valueByColumnName(IsSettleK, value);
        return this;
    }
    
    public EMM_Settle_KDetail setMSEGDocumentNumber(String value) throws Throwable {
        valueByColumnName(MSEGDocumentNumber, value);
        return this;
    }
    
    /**
     * MSEGDtlOID is a Long reference column that the loader can also use as a query condition.
     */
    public Long getMSEGDtlOID() throws Throwable {
        return value_Long(MSEGDtlOID);
    }
    
    public EMM_Settle_KDetail setMSEGDtlOID(Long value) throws Throwable {
        valueByColumnName(MSEGDtlOID, value);
        return this;
    }
    
    public EMM_Settle_KDetail setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_Settle_KDetail setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EMM_Settle_KDetail setMsgText_NODB(String value) throws Throwable {
        valueByColumnName(MsgText_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OriginalMoney and OriginalTaxAmount sit beside Money and TaxAmount as separate columns; each
     * setter writes only its own column and derives nothing from the others.
     */
    public EMM_Settle_KDetail setOriginalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OriginalMoney, value);
        return this;
    }
    
    public EMM_Settle_KDetail setOriginalTaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(OriginalTaxAmount, value);
        return this;
    }
    
    /**
     * Reads PlantID as a Long through value_Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_Settle_KDetail setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Sequence is read and written as an int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_Settle_KDetail setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SrcSettle_KDetailID and SrcSettle_KHeadID are Long reference columns; the loader offers both
     * a plain and an operator form of the SrcSettle_KDetailID condition.
     */
    public Long getSrcSettle_KDetailID() throws Throwable {
        return value_Long(SrcSettle_KDetailID);
    }
    
    public EMM_Settle_KDetail setSrcSettle_KDetailID(Long value) throws Throwable {
        valueByColumnName(SrcSettle_KDetailID, value);
        return this;
    }
    
    public Long getSrcSettle_KHeadID() throws Throwable {
        return value_Long(SrcSettle_KHeadID);
    }
    
    public EMM_Settle_KDetail setSrcSettle_KHeadID(Long value) throws Throwable {
        valueByColumnName(SrcSettle_KHeadID, value);
        return this;
    }
    
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public EMM_Settle_KDetail setTaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(TaxAmount, value);
        return this;
    }
    
    public EMM_Settle_KDetail setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    /**
     * Primary identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader per call, so conditions never carry over between queries.
     */
    public static EMM_Settle_KDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Settle_KDetail_Loader(context);
    }
    /**
     * Looks up tableKey in the parent bill's document. When that table exists, even with zero
     * rows, the result is an EntityArrayList bound to context, parent, tableKey, clz and map; when
     * it does not exist, a list from EntityUtil.newSmallArrayList is returned instead.
     */
    public static List<EMM_Settle_KDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Settle_KDetail> clz, final Map<Long, EMM_Settle_KDetail> map) throws Throwable {
        List<EMM_Settle_KDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Settle_KDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no table for tableKey, the table has no rows, or
     * no row carries this OID; otherwise it wraps the first matching row, so with duplicate OIDs
     * the later rows are ignored.
     */
    public static EMM_Settle_KDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Settle_KDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indices whose system OID column equals oid; e.g. a single
            // match at row 4 gives {4}, and the entity is bound to row 4 of curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity records parent as its owner and
            // keeps the caller's tableKey.
            result = new EMM_Settle_KDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
