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
 * ESD_Customer_Partner(ESD_Customer_Partner)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_Partner extends AbstractTableEntity {
    /**
     * Default table key; the six-argument constructor replaces it with the caller's tableKey.
     */
    public static final String ESD_Customer_Partner = "ESD_Customer_Partner";
    protected ESD_Customer_Partner() {
        super();
    }
    
    /**
     * Binds a row that belongs to a bill, keeping the owning billEntity and the table key under
     * which the row is stored in that bill's document.
     */
    public ESD_Customer_Partner(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by the loader, with no owning bill and the tableKey fixed to
     * ESD_Customer_Partner.
     */
    public ESD_Customer_Partner(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Customer_Partner;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; after the four-argument form, it is
     * whatever the inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill through the key constant declared on V_Customer.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Customer.V_Customer;
    }
    
    public static final String BusinessPartnerID = "BusinessPartnerID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String IsDefault = "IsDefault";
    public static final String MM_PartnerRolesID = "MM_PartnerRolesID";
    public static final String OID = "OID";
    public static final String PartnerDistributionChannelID = "PartnerDistributionChannelID";
    public static final String PartnerDivisionID = "PartnerDivisionID";
    public static final String PartnerFunctionID = "PartnerFunctionID";
    public static final String PartnerIsMandatory = "PartnerIsMandatory";
    public static final String PartnerNumber = "PartnerNumber";
    public static final String PartnerSaleOrganizationID = "PartnerSaleOrganizationID";
    public static final String PertnerDescription = "PertnerDescription";
    public static final String SOID = "SOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Identity map from field key to column name. PartnerDistributionChannelID, PartnerDivisionID
     * and PartnerSaleOrganizationID are resolvable here, though this class has no accessors for
     * them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessPartnerID", BusinessPartnerID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("MM_PartnerRolesID", MM_PartnerRolesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerDistributionChannelID", PartnerDistributionChannelID);
        key2ColumnNames.put("PartnerDivisionID", PartnerDivisionID);
        key2ColumnNames.put("PartnerFunctionID", PartnerFunctionID);
        key2ColumnNames.put("PartnerIsMandatory", PartnerIsMandatory);
        key2ColumnNames.put("PartnerNumber", PartnerNumber);
        key2ColumnNames.put("PartnerSaleOrganizationID", PartnerSaleOrganizationID);
        key2ColumnNames.put("PertnerDescription", PertnerDescription);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessPartnerID() throws Throwable {
        return value_Long(BusinessPartnerID);
    }
    
    /**
     * Each setter writes through valueByColumnName into the bound row and returns this, so partner
     * fields chain, e.g. setBusinessPartnerID(b).setPartnerFunctionID(f).
     */
    public ESD_Customer_Partner setBusinessPartnerID(Long value) throws Throwable {
        valueByColumnName(BusinessPartnerID, value);
        return this;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public ESD_Customer_Partner setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public ESD_Customer_Partner setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    /**
     * IsDefault can be written here but has no typed getter.
     */
    public ESD_Customer_Partner setIsDefault(int value) throws Throwable {
        valueByColumnName(IsDefault, value);
        return this;
    }
    
    /**
     * MM_PartnerRolesID, PartnerIsMandatory and PertnerDescription are exposed for reading only.
     */
    public Long getMM_PartnerRolesID() throws Throwable {
        return value_Long(MM_PartnerRolesID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerFunctionID() throws Throwable {
        return value_Long(PartnerFunctionID);
    }
    
    public ESD_Customer_Partner setPartnerFunctionID(Long value) throws Throwable {
        valueByColumnName(PartnerFunctionID, value);
        return this;
    }
    
    public int getPartnerIsMandatory() throws Throwable {
        return value_Int(PartnerIsMandatory);
    }
    
    /**
     * PartnerNumber is held as a Long.
     */
    public Long getPartnerNumber() throws Throwable {
        return value_Long(PartnerNumber);
    }
    
    public ESD_Customer_Partner setPartnerNumber(Long value) throws Throwable {
        valueByColumnName(PartnerNumber, value);
        return this;
    }
    
    public String getPertnerDescription() throws Throwable {
        return value_String(PertnerDescription);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public ESD_Customer_Partner setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_Customer_Partner_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_Customer_Partner_Loader(context);
    }
    /**
     * If the parent's document has a table under tableKey, the returned EntityArrayList is tied to
     * context, parent, tableKey, clz and map. Otherwise a new list from
     * EntityUtil.newSmallArrayList is returned in place of null.
     */
    public static List<ESD_Customer_Partner> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Customer_Partner> clz, final Map<Long, ESD_Customer_Partner> map) throws Throwable {
        List<ESD_Customer_Partner> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_Customer_Partner>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID system column equals oid. Returns null when the table is missing,
     * is empty or has no match.
     */
    public static ESD_Customer_Partner getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Customer_Partner result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the matching row indexes. If it gave {2, 5}, row 2 would be used
            // and any later match ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor keeps the parent bill and tableKey on the new entity.
            result = new ESD_Customer_Partner(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
