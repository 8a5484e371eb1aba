/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EAM_LeaStaInterestPosting(EAM_LeaStaInterestPosting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaStaInterestPosting extends AbstractTableEntity {
    /**
     * Table key shared by the standalone constructor, the loader and the primary-key load below.
     */
    public static final String EAM_LeaStaInterestPosting = "EAM_LeaStaInterestPosting";
    protected EAM_LeaStaInterestPosting() {
        super();
    }
    
    /**
     * Builds a row that belongs to a parent bill: billEntity and the caller's tableKey are stored,
     * so getBillEntity returns the parent. getTableEntitie builds rows this way.
     */
    public EAM_LeaStaInterestPosting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent bill assigned here. tableKey is set to the table-name constant.
     * parseRowset, load and the loader use this form.
     */
    public EAM_LeaStaInterestPosting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_LeaStaInterestPosting;
    }
    
    /**
     * Wraps one known row of data, without looking anything up, when the caller already has its
     * OID and index.
     */
    public static EAM_LeaStaInterestPosting parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_LeaStaInterestPosting(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity that shares the same DataTable. A null table gives
     * null, and a table with zero rows gives an empty list. Each row's OID is read by the OID
     * system key, so two rows become entities at indexes 0 and 1.
     */
    public static List<EAM_LeaStaInterestPosting> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_LeaStaInterestPosting> result = new ArrayList<EAM_LeaStaInterestPosting>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_LeaStaInterestPosting resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the AM_LeaStaInterestPosting bill key as the owner in this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_LeaStaInterestPosting.AM_LeaStaInterestPosting;
    }
    
    /**
     * The constants below double as field keys and column names, and key2ColumnNames maps each one
     * to itself.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String BusinessDocumentFormKey = "BusinessDocumentFormKey";
    public static final String BusinessDocumentSOID = "BusinessDocumentSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Description = "Description";
    public static final String DiscountRate = "DiscountRate";
    public static final String FIDocumentNumber = "FIDocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InterestPayableMoney = "InterestPayableMoney";
    public static final String InterestPostSOID = "InterestPostSOID";
    public static final String IsPostingSign = "IsPostingSign";
    public static final String LeaseLiabilityBegingMoney = "LeaseLiabilityBegingMoney";
    public static final String LeaseLiabilityEndMoney = "LeaseLiabilityEndMoney";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String RentMoney = "RentMoney";
    public static final String ReversalDetailID = "ReversalDetailID";
    public static final String SOID = "SOID";
    public static final String SubAssetNumber = "SubAssetNumber";
    public static final String UniqueNumber = "UniqueNumber";
    /**
     * Backs getColumnNameByKey. A key that is not listed resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("BusinessDocumentFormKey", BusinessDocumentFormKey);
        key2ColumnNames.put("BusinessDocumentSOID", BusinessDocumentSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("DiscountRate", DiscountRate);
        key2ColumnNames.put("FIDocumentNumber", FIDocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("InterestPayableMoney", InterestPayableMoney);
        key2ColumnNames.put("InterestPostSOID", InterestPostSOID);
        key2ColumnNames.put("IsPostingSign", IsPostingSign);
        key2ColumnNames.put("LeaseLiabilityBegingMoney", LeaseLiabilityBegingMoney);
        key2ColumnNames.put("LeaseLiabilityEndMoney", LeaseLiabilityEndMoney);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RentMoney", RentMoney);
        key2ColumnNames.put("ReversalDetailID", ReversalDetailID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SubAssetNumber", SubAssetNumber);
        key2ColumnNames.put("UniqueNumber", UniqueNumber);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Each setter writes through valueByColumnName into this row of the shared DataTable and
     * returns this entity, so several fields can be set in one chained expression.
     */
    public EAM_LeaStaInterestPosting setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public String getBusinessDocumentFormKey() throws Throwable {
        return value_String(BusinessDocumentFormKey);
    }
    
    public EAM_LeaStaInterestPosting setBusinessDocumentFormKey(String value) throws Throwable {
        valueByColumnName(BusinessDocumentFormKey, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setBusinessDocumentSOID(Long value) throws Throwable {
        valueByColumnName(BusinessDocumentSOID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EAM_LeaStaInterestPosting setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setDescription(String value) throws Throwable {
        valueByColumnName(Description, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setDiscountRate(BigDecimal value) throws Throwable {
        valueByColumnName(DiscountRate, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setFIDocumentNumber(String value) throws Throwable {
        valueByColumnName(FIDocumentNumber, value);
        return this;
    }
    
    /**
     * The fiscal fields are read and written as primitive int through value_Int and the int
     * setters, unlike the Long id fields.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EAM_LeaStaInterestPosting setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EAM_LeaStaInterestPosting setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is set on its own and is not derived from setFiscalYear or setFiscalPeriod,
     * so callers set it separately.
     */
    public EAM_LeaStaInterestPosting setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public BigDecimal getInterestPayableMoney() throws Throwable {
        return value_BigDecimal(InterestPayableMoney);
    }
    
    public EAM_LeaStaInterestPosting setInterestPayableMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InterestPayableMoney, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setInterestPostSOID(Long value) throws Throwable {
        valueByColumnName(InterestPostSOID, value);
        return this;
    }
    
    /**
     * IsPostingSign is stored as an int value.
     */
    public EAM_LeaStaInterestPosting setIsPostingSign(int value) throws Throwable {
        valueByColumnName(IsPostingSign, value);
        return this;
    }
    
    /**
     * The beginning and ending lease-liability amounts are separate BigDecimal columns; neither is
     * computed from the other here.
     */
    public BigDecimal getLeaseLiabilityBegingMoney() throws Throwable {
        return value_BigDecimal(LeaseLiabilityBegingMoney);
    }
    
    public EAM_LeaStaInterestPosting setLeaseLiabilityBegingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeaseLiabilityBegingMoney, value);
        return this;
    }
    
    public BigDecimal getLeaseLiabilityEndMoney() throws Throwable {
        return value_BigDecimal(LeaseLiabilityEndMoney);
    }
    
    public EAM_LeaStaInterestPosting setLeaseLiabilityEndMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeaseLiabilityEndMoney, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_LeaStaInterestPosting setRentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RentMoney, value);
        return this;
    }
    
    /**
     * ReversalDetailID is a Long column that has both a getter and a setter in this class.
     */
    public Long getReversalDetailID() throws Throwable {
        return value_Long(ReversalDetailID);
    }
    
    public EAM_LeaStaInterestPosting setReversalDetailID(Long value) throws Throwable {
        valueByColumnName(ReversalDetailID, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setSubAssetNumber(String value) throws Throwable {
        valueByColumnName(SubAssetNumber, value);
        return this;
    }
    
    public EAM_LeaStaInterestPosting setUniqueNumber(String value) throws Throwable {
        valueByColumnName(UniqueNumber, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query through EAM_LeaStaInterestPosting_Loader. Callers chain
     * conditions on it and then call load or loadList.
     */
    public static EAM_LeaStaInterestPosting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_LeaStaInterestPosting_Loader(context);
    }
    
    /**
     * Loads one row by its primary key through EntityContext.findTableEntityData.
     */
    public static EAM_LeaStaInterestPosting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_LeaStaInterestPosting, primaryValue);
        // A missing table or one with zero rows is reported through throwTableEntityNotNullError
        // with the requested key, before row 0 is wrapped.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_LeaStaInterestPosting.class, primaryValue);
        }
        // The entity keeps the requested primaryValue as its OID and points at row 0 of the
        // result.
        return new EAM_LeaStaInterestPosting(context, data, primaryValue, 0);
    }

    /**
     * Gives the child rows under tableKey in the parent's document. When that table exists, the
     * result is an EntityArrayList over it. Otherwise it is a list from
     * EntityUtil.newSmallArrayList, so the result is not null.
     */
    public static List<EAM_LeaStaInterestPosting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_LeaStaInterestPosting> clz, final Map<Long, EAM_LeaStaInterestPosting> map) throws Throwable {
        List<EAM_LeaStaInterestPosting> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_LeaStaInterestPosting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the parent-table row whose OID matches. Returns null when the table is absent, has
     * zero rows or holds no match.
     */
    public static EAM_LeaStaInterestPosting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_LeaStaInterestPosting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. Only the first, bks[0], is wrapped if
            // more than one row matches.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_LeaStaInterestPosting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
