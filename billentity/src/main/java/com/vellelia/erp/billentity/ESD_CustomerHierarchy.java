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
 * ESD_CustomerHierarchy(ESD_CustomerHierarchy)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CustomerHierarchy extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the six-argument one takes
     * its key from the caller.
     */
    public static final String ESD_CustomerHierarchy = "ESD_CustomerHierarchy";
    protected ESD_CustomerHierarchy() {
        super();
    }
    
    /**
     * Binds the entity to a row of a table held by an owning bill; billEntity and tableKey come
     * from the caller, so tableKey may differ from ESD_CustomerHierarchy. getTableEntitie uses
     * this form.
     */
    public ESD_CustomerHierarchy(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESD_CustomerHierarchy(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Standalone form: no owning bill is set and the key is always this table's, as used by
        // the static load.
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CustomerHierarchy;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CustomerHierarchy.SD_CustomerHierarchy;
    }
    
    public static final String CustomerAccountGroupID = "CustomerAccountGroupID";
    public static final String CustomerHierarchyTypeID = "CustomerHierarchyTypeID";
    public static final String CustomerID = "CustomerID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String HigherDistributionChannelID = "HigherDistributionChannelID";
    public static final String HigherDivisionID = "HigherDivisionID";
    public static final String HigherLevelCustomerID = "HigherLevelCustomerID";
    public static final String HigherSaleOrganizationID = "HigherSaleOrganizationID";
    public static final String IsRebateProcessing = "IsRebateProcessing";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String RebateProcessingEditor = "RebateProcessingEditor";
    public static final String Relevant4Pricing = "Relevant4Pricing";
    public static final String Relevant4PricingEditor = "Relevant4PricingEditor";
    public static final String SaleAreaID = "SaleAreaID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String ValidDateEndDate = "ValidDateEndDate";
    public static final String ValidDateFromDate = "ValidDateFromDate";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Maps each column key to an identical column name; getColumnNameByKey relies on it to tell
     * known keys from unknown ones.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CustomerAccountGroupID", CustomerAccountGroupID);
        key2ColumnNames.put("CustomerHierarchyTypeID", CustomerHierarchyTypeID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("HigherDistributionChannelID", HigherDistributionChannelID);
        key2ColumnNames.put("HigherDivisionID", HigherDivisionID);
        key2ColumnNames.put("HigherLevelCustomerID", HigherLevelCustomerID);
        key2ColumnNames.put("HigherSaleOrganizationID", HigherSaleOrganizationID);
        key2ColumnNames.put("IsRebateProcessing", IsRebateProcessing);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("RebateProcessingEditor", RebateProcessingEditor);
        key2ColumnNames.put("Relevant4Pricing", Relevant4Pricing);
        key2ColumnNames.put("Relevant4PricingEditor", Relevant4PricingEditor);
        key2ColumnNames.put("SaleAreaID", SaleAreaID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("ValidDateEndDate", ValidDateEndDate);
        key2ColumnNames.put("ValidDateFromDate", ValidDateFromDate);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for any key not listed in the static block, e.g. "TLEFT", since lookups are
        // case-sensitive.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCustomerAccountGroupID() throws Throwable {
        // Each Long getter reads its own column of the bound row through value_Long.
        return value_Long(CustomerAccountGroupID);
    }
    
    public Long getCustomerHierarchyTypeID() throws Throwable {
        return value_Long(CustomerHierarchyTypeID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getHigherDistributionChannelID() throws Throwable {
        return value_Long(HigherDistributionChannelID);
    }
    
    public Long getHigherDivisionID() throws Throwable {
        return value_Long(HigherDivisionID);
    }
    
    public Long getHigherLevelCustomerID() throws Throwable {
        return value_Long(HigherLevelCustomerID);
    }
    
    public Long getHigherSaleOrganizationID() throws Throwable {
        return value_Long(HigherSaleOrganizationID);
    }
    
    public ESD_CustomerHierarchy setIsRebateProcessing(int value) throws Throwable {
        // Writes the value into the IsRebateProcessing column of the bound row through
        // valueByColumnName and returns this entity so setters chain; there is no matching getter
        // in this class.
        valueByColumnName(IsRebateProcessing, value);
        return this;
    }
    
    public int getIsRelevant4Pricing() throws Throwable {
        // Int getters such as this one read through value_Int; a setter for the same column
        // follows below.
        return value_Int(IsRelevant4Pricing);
    }
    
    public ESD_CustomerHierarchy setIsRelevant4Pricing(int value) throws Throwable {
        // Writes the IsRelevant4Pricing column and returns this entity for chaining.
        valueByColumnName(IsRelevant4Pricing, value);
        return this;
    }
    
    public int getNodeType() throws Throwable {
        // Reads NodeType as an int from the bound row.
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public ESD_CustomerHierarchy setRebateProcessingEditor(String value) throws Throwable {
        // Writes a String into the RebateProcessingEditor column and returns this entity; no
        // getter for this column exists here.
        valueByColumnName(RebateProcessingEditor, value);
        return this;
    }
    
    public int getRelevant4Pricing() throws Throwable {
        // Reads the Relevant4Pricing column as an int; it is a separate column from
        // IsRelevant4Pricing.
        return value_Int(Relevant4Pricing);
    }
    
    public ESD_CustomerHierarchy setRelevant4PricingEditor(String value) throws Throwable {
        // Writes a String into the Relevant4PricingEditor column and returns this entity for
        // chaining.
        valueByColumnName(Relevant4PricingEditor, value);
        return this;
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public int getTLeft() throws Throwable {
        // TLeft and TRight are both read as ints from the bound row.
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public Long getValidDateEndDate() throws Throwable {
        // The four date-named getters return the stored column values as Long through value_Long.
        return value_Long(ValidDateEndDate);
    }
    
    public Long getValidDateFromDate() throws Throwable {
        return value_Long(ValidDateFromDate);
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value as read by getOID.
        return getOID();
    }
    
    public static ESD_CustomerHierarchy_Loader loader(RichDocumentContext context) throws Throwable {
        // Starts a chained query on this table through ESD_CustomerHierarchy_Loader.
        return new ESD_CustomerHierarchy_Loader(context);
    }
    
    public static ESD_CustomerHierarchy load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Direct lookup by primary value on the default table key, without an owning bill.
        DataTable data = EntityContext.findTableEntityData(context, ESD_CustomerHierarchy, primaryValue);
        // A null or empty result goes to throwTableEntityNotNullError with the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_CustomerHierarchy.class, primaryValue);
        }
        // The entity uses primaryValue as its oid and binds to row 0, with no owning bill.
        return new ESD_CustomerHierarchy(context, data, primaryValue, 0);
    }

    /**
     * Builds the list view of one table inside the parent bill's document; clz and map are passed
     * on unchanged to EntityArrayList.
     */
    public static List<ESD_CustomerHierarchy> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CustomerHierarchy> clz, final Map<Long, ESD_CustomerHierarchy> map) throws Throwable {
        List<ESD_CustomerHierarchy> result = null;

        // The table is looked up by the caller's tableKey in the parent's document, not by the
        // default key.
        DataTable curRst = parent.document.get_impl(tableKey);
        // A present table gives an EntityArrayList even when it has no rows, so an empty table and
        // a missing one lead to different list types.
        if (curRst != null) {
            result = new EntityArrayList<ESD_CustomerHierarchy>(context, parent, tableKey, clz, map);
        } else {
            // The missing-table case returns the list from EntityUtil.newSmallArrayList instead of
            // null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid within the parent's table and wraps it; it
     * returns null when the table is missing, has no rows, or has no such row.
     */
    public static ESD_CustomerHierarchy getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CustomerHierarchy result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Requiring size above 0 skips the filter for an empty table, which then falls through to
        // the null result.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches; a null or empty array means
            // no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so if several rows share the oid the later ones are
            // ignored; the entity is tied to parent and to the caller's tableKey.
            result = new ESD_CustomerHierarchy(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
