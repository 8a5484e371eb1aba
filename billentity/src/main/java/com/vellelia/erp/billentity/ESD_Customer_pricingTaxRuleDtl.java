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
 * ESD_Customer_pricingTaxRuleDtl(ESD_Customer_pricingTaxRuleDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_pricingTaxRuleDtl extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey of standalone rows and as the table name the loader's
     * finder calls query.
     */
    public static final String ESD_Customer_pricingTaxRuleDtl = "ESD_Customer_pricingTaxRuleDtl";
    /**
     * Binds no context, table or row; accessors rely on the state that the other two constructors
     * set up.
     */
    protected ESD_Customer_pricingTaxRuleDtl() {
        super();
    }
    
    /**
     * Row reached through a parent bill: keeps the owning bill entity and takes the caller's table
     * key rather than the class constant, so the entity reads from whatever table the parent
     * document holds under that key.
     */
    public ESD_Customer_pricingTaxRuleDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, as built by the loader: leaves billEntity untouched and fixes tableKey to
     * the class constant.
     */
    public ESD_Customer_pricingTaxRuleDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Customer_pricingTaxRuleDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the V_Customer bill key as the owner of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Customer.V_Customer;
    }
    
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String DepartureCountryID = "DepartureCountryID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String TaxClassificationID = "TaxClassificationID";
    public static final String TaxDistributionChannelID = "TaxDistributionChannelID";
    public static final String TaxDivisionID = "TaxDivisionID";
    public static final String TaxSaleOrganizationID = "TaxSaleOrganizationID";
    /**
     * Each key maps to the identical string, so the map mainly serves as the set of field keys
     * this class recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("DepartureCountryID", DepartureCountryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TaxClassificationID", TaxClassificationID);
        key2ColumnNames.put("TaxDistributionChannelID", TaxDistributionChannelID);
        key2ColumnNames.put("TaxDivisionID", TaxDivisionID);
        key2ColumnNames.put("TaxSaleOrganizationID", TaxSaleOrganizationID);
    }

    /**
     * Yields null for any key not put in the static block above, since HashMap.get returns null
     * for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTaxClassificationID() throws Throwable {
        return value_Long(TaxClassificationID);
    }
    
    /**
     * Writes through the inherited valueByColumnName and returns this, so setters chain, e.g.
     * setTaxDistributionChannelID(a).setTaxDivisionID(b).setTaxSaleOrganizationID(c).
     */
    public ESD_Customer_pricingTaxRuleDtl setTaxDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(TaxDistributionChannelID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl setTaxDivisionID(Long value) throws Throwable {
        valueByColumnName(TaxDivisionID, value);
        return this;
    }
    
    public ESD_Customer_pricingTaxRuleDtl setTaxSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(TaxSaleOrganizationID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder; add column filters on the returned loader before calling one of its
     * load methods.
     */
    public static ESD_Customer_pricingTaxRuleDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_Customer_pricingTaxRuleDtl_Loader(context);
    }
    /**
     * If the parent document holds no table under tableKey, the EntityUtil small list is returned
     * and clz and map go unused; otherwise the EntityArrayList receives context, parent, key,
     * class and map to produce its entries.
     */
    public static List<ESD_Customer_pricingTaxRuleDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Customer_pricingTaxRuleDtl> clz, final Map<Long, ESD_Customer_pricingTaxRuleDtl> map) throws Throwable {
        List<ESD_Customer_pricingTaxRuleDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_Customer_pricingTaxRuleDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row whose OID equals oid.
     * With several matching rows only the first index is used: if fastFilter gives {3, 7}, the
     * entity is bound to row 3.
     */
    public static ESD_Customer_pricingTaxRuleDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Customer_pricingTaxRuleDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_Customer_pricingTaxRuleDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
