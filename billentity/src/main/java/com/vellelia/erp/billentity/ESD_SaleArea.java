/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_SaleArea(ESD_SaleArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleArea extends AbstractTableEntity {
    /**
     * Table key for sale areas. It is used by the row constructor, by the loader and by the static
     * load lookup.
     */
    public static final String ESD_SaleArea = "ESD_SaleArea";
    /**
     * The no-argument constructor leaves context, data and row unset.
     */
    protected ESD_SaleArea() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid, then fixes tableKey to this table.
     */
    public ESD_SaleArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleArea;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table through this method.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AvailCheckRule = "AvailCheckRule";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String Code = "Code";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String DeterminingRule = "DeterminingRule";
    public static final String DistributionChannelCode = "DistributionChannelCode";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SaleOrganizationCode = "SaleOrganizationCode";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Identity map from column key to column name. getColumnNameByKey returns null for keys
     * missing from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailCheckRule", AvailCheckRule);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("DeterminingRule", DeterminingRule);
        key2ColumnNames.put("DistributionChannelCode", DistributionChannelCode);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleOrganizationCode", SaleOrganizationCode);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Text columns such as AvailCheckRule are read through value_String, and id columns through
     * value_Long.
     */
    public String getAvailCheckRule() throws Throwable {
        return value_String(AvailCheckRule);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Writes Code through valueByColumnName and returns this entity, so setters chain, e.g.
     * area.setCode(c).setName(n).
     */
    public ESD_SaleArea setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    /**
     * DeterminingRule is read as a primitive int through value_Int, unlike the Long id getters, so
     * it cannot come back as null from this method.
     */
    public int getDeterminingRule() throws Throwable {
        return value_Int(DeterminingRule);
    }
    
    /**
     * DistributionChannelCode and DistributionChannelID are separate columns read independently.
     * Nothing in this class keeps them consistent with each other.
     */
    public String getDistributionChannelCode() throws Throwable {
        return value_String(DistributionChannelCode);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Like setCode, this changes only the Name value in the row held by this entity and returns
     * this entity for chaining.
     */
    public ESD_SaleArea setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SaleOrganizationCode is a separate text column next to SaleOrganizationID.
     */
    public String getSaleOrganizationCode() throws Throwable {
        return value_String(SaleOrganizationCode);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * The primary id comes from the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call starts a new, empty condition chain.
     */
    public static ESD_SaleArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleArea_Loader(context);
    }
    
    /**
     * Looks the row up directly by its primary value, without a loader. A null or empty result
     * goes to throwTableEntityNotNullError together with primaryValue, so the error can name the
     * missing key.
     */
    public static ESD_SaleArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleArea, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleArea.class, primaryValue);
        }
        // The entity's oid is primaryValue itself, not a value read back from the row, and row 0
        // of the result is used.
        return new ESD_SaleArea(context, data, primaryValue, 0);
    }

}
