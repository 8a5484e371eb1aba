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
 * ESD_Pricing_Rpt(ESD_Pricing_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Pricing_Rpt extends AbstractTableEntity {
    /**
     * Wraps one row of the pricing report table as a child entity of the bill keyed by
     * SD_Pricing_Rpt, with setters for prices, scales, units and the validity range.
     * getTableEntities turns a parent bill's table under a given key into a list of these
     * entities, and getTableEntitie finds the single row with a given OID. Setters go through the
     * inherited valueByColumnName and return this for chaining. OID is read back and also serves
     * as primaryID.
     */
    public static final String ESD_Pricing_Rpt = "ESD_Pricing_Rpt";
    protected ESD_Pricing_Rpt() {
        super();
    }
    
    /**
     * Child form used by getTableEntitie. It records the parent bill and the caller's table key,
     * which may differ from the class's own table name.
     */
    public ESD_Pricing_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey defaults to the table name, and this class does not assign
     * billEntity.
     */
    public ESD_Pricing_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Pricing_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties the table to the SD_Pricing_Rpt bill key, unlike the detail table
        // ESD_PricingReportDtl, which names none.
        return SD_Pricing_Rpt.SD_Pricing_Rpt;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Price = "Price";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ScaleQuantity = "ScaleQuantity";
    public static final String ScaleType = "ScaleType";
    public static final String ScaleUnitID = "ScaleUnitID";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Keys and column names are identical. getColumnNameByKey returns null for anything unlisted,
     * such as "ConditionUnitID", which only the detail table carries.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("ScaleQuantity", ScaleQuantity);
        key2ColumnNames.put("ScaleType", ScaleType);
        key2ColumnNames.put("ScaleUnitID", ScaleUnitID);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public ESD_Pricing_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_Pricing_Rpt setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * PriceQuantity, ScaleQuantity and Price are BigDecimal, so fractional quantities pass on
     * without binary floating-point rounding.
     */
    public ESD_Pricing_Rpt setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setScaleQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleQuantity, value);
        return this;
    }
    
    /**
     * ScaleType is a primitive int, so it always passes a number, while the unit IDs around it
     * accept null.
     */
    public ESD_Pricing_Rpt setScaleType(int value) throws Throwable {
        valueByColumnName(ScaleType, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setScaleUnitID(Long value) throws Throwable {
        valueByColumnName(ScaleUnitID, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setSoldToPartyID(Long value) throws Throwable {
        valueByColumnName(SoldToPartyID, value);
        return this;
    }
    
    /**
     * Start and end dates go in unchanged as Long values; nothing here checks that ValidStartDate
     * is not after ValidEndDate.
     */
    public ESD_Pricing_Rpt setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public ESD_Pricing_Rpt setValidStartDate(Long value) throws Throwable {
        valueByColumnName(ValidStartDate, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ESD_Pricing_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Pricing_Rpt> clz, final Map<Long, ESD_Pricing_Rpt> map) throws Throwable {
        List<ESD_Pricing_Rpt> result = null;

        // parent.document is dereferenced, so it must be non-null. The table is looked up by the
        // key the caller passes, not by this class's name.
        DataTable curRst = parent.document.get_impl(tableKey);
        // Only a missing table falls back to EntityUtil's small list. A table that is present but
        // has no rows still yields an EntityArrayList over it.
        if (curRst != null) {
            result = new EntityArrayList<ESD_Pricing_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_Pricing_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Pricing_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null without calling fastFilter when the table is missing or has no rows.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty match array means no row carries this OID, so null goes back to the
            // caller.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With duplicate OIDs the first matching index is used: a match array of {2, 5} gives
            // the entity at row 2.
            result = new ESD_Pricing_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
