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
 * ECO_MLPriceAnalyseDtl(ECO_MLPriceAnalyseDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLPriceAnalyseDtl extends AbstractTableEntity {
    /**
     * This table's name. The four-argument constructor assigns it as tableKey.
     */
    public static final String ECO_MLPriceAnalyseDtl = "ECO_MLPriceAnalyseDtl";
    /**
     * Protected no-argument constructor for subclasses and package code. It supplies no context,
     * table or row to the superclass.
     */
    protected ECO_MLPriceAnalyseDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and stores the owning bill entity with the caller's
     * tableKey. getTableEntitie creates its result this way.
     */
    public ECO_MLPriceAnalyseDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor without an owning bill entity. tableKey is set to this class's table name.
     */
    public ECO_MLPriceAnalyseDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLPriceAnalyseDtl;
    }
    
    /**
     * Returns the bill entity from the six-argument constructor. The four-argument one never sets
     * the inherited field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the CO_MaterialLedgerPriceAnalyse key, the same bill key ECO_MLPriceAnalyseHead
     * returns, so both tables are tied to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialLedgerPriceAnalyse.CO_MaterialLedgerPriceAnalyse;
    }
    
    /**
     * Column keys. Each constant's text equals its column name, and the static block maps every
     * one of them to itself.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillDtlID = "BillDtlID";
    public static final String BillID = "BillID";
    public static final String CurrencyID = "CurrencyID";
    public static final String ExchRateDifference = "ExchRateDifference";
    public static final String MaterialAnalysisLevel = "MaterialAnalysisLevel";
    public static final String MaterialAnalysisType = "MaterialAnalysisType";
    public static final String MtlUpdateStructureCategory = "MtlUpdateStructureCategory";
    public static final String OID = "OID";
    public static final String OrgProcessCategory = "OrgProcessCategory";
    public static final String Prelimval = "Prelimval";
    public static final String Price = "Price";
    public static final String PriceDifference = "PriceDifference";
    public static final String TotalMoney = "TotalMoney";
    public static final String TypeDesc = "TypeDesc";
    /**
     * Sixteen entries, one per column constant, filled once in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BillDtlID", BillDtlID);
        key2ColumnNames.put("BillID", BillID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("ExchRateDifference", ExchRateDifference);
        key2ColumnNames.put("MaterialAnalysisLevel", MaterialAnalysisLevel);
        key2ColumnNames.put("MaterialAnalysisType", MaterialAnalysisType);
        key2ColumnNames.put("MtlUpdateStructureCategory", MtlUpdateStructureCategory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrgProcessCategory", OrgProcessCategory);
        key2ColumnNames.put("Prelimval", Prelimval);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TypeDesc", TypeDesc);
    }

    /**
     * Maps a key through key2ColumnNames. An unlisted key such as "MaterialID" returns null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads BaseQuantity of the bound row through the inherited BigDecimal accessor.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Setters write a single column of the bound row and return this, so they chain, e.g.
     * setBillID(b).setBillDtlID(d).setPrice(p).
     */
    public ECO_MLPriceAnalyseDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BillDtlID and BillID take Long values. The shown setters write them but expose no getter for
     * them.
     */
    public ECO_MLPriceAnalyseDtl setBillDtlID(Long value) throws Throwable {
        valueByColumnName(BillDtlID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setBillID(Long value) throws Throwable {
        valueByColumnName(BillID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * ExchRateDifference, Prelimval, PriceDifference and TotalMoney each have both a getter and a
     * setter. Price can only be set.
     */
    public BigDecimal getExchRateDifference() throws Throwable {
        return value_BigDecimal(ExchRateDifference);
    }
    
    public ECO_MLPriceAnalyseDtl setExchRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ExchRateDifference, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot store null in MaterialAnalysisLevel.
     */
    public ECO_MLPriceAnalyseDtl setMaterialAnalysisLevel(int value) throws Throwable {
        valueByColumnName(MaterialAnalysisLevel, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setMaterialAnalysisType(String value) throws Throwable {
        valueByColumnName(MaterialAnalysisType, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setMtlUpdateStructureCategory(String value) throws Throwable {
        valueByColumnName(MtlUpdateStructureCategory, value);
        return this;
    }
    
    /**
     * Reads the OID column, which primaryID reports as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLPriceAnalyseDtl setOrgProcessCategory(String value) throws Throwable {
        valueByColumnName(OrgProcessCategory, value);
        return this;
    }
    
    public BigDecimal getPrelimval() throws Throwable {
        return value_BigDecimal(Prelimval);
    }
    
    public ECO_MLPriceAnalyseDtl setPrelimval(BigDecimal value) throws Throwable {
        valueByColumnName(Prelimval, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MLPriceAnalyseDtl setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public ECO_MLPriceAnalyseDtl setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseDtl setTypeDesc(String value) throws Throwable {
        valueByColumnName(TypeDesc, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table with key tableKey, using the
     * given class and map. With no such table, it returns the list EntityUtil.newSmallArrayList
     * creates rather than null. Passing a null parent raises NullPointerException at
     * parent.document.
     */
    public static List<ECO_MLPriceAnalyseDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLPriceAnalyseDtl> clz, final Map<Long, ECO_MLPriceAnalyseDtl> map) throws Throwable {
        List<ECO_MLPriceAnalyseDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLPriceAnalyseDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLPriceAnalyseDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLPriceAnalyseDtl result = null;

        // Looks up the table by key in the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or one with no rows leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // Finds the indexes of rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Returns null when no row matches.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first matching index. If the filter gave {1, 6}, row 1 is bound and row 6
            // is not reachable through this call.
            result = new ECO_MLPriceAnalyseDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
