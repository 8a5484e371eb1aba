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
 * ESD_SalePartnerItem(ESD_SalePartnerItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnerItem extends AbstractTableEntity {
    public static final String ESD_SalePartnerItem = "ESD_SalePartnerItem";
    protected ESD_SalePartnerItem() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill document. It keeps the owning bill entity and the
     * caller's table key, which getTableEntitie supplies.
     */
    public ESD_SalePartnerItem(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor with the table key fixed to ESD_SalePartnerItem; billEntity is not
     * assigned here.
     */
    public ESD_SalePartnerItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalePartnerItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the owner stored by the six-argument constructor, if that one was used.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the SD_SaleBilling key constant.
        return SD_SaleBilling.SD_SaleBilling;
    }
    
    public static final String BusinessPartnerID = "BusinessPartnerID";
    public static final String IsHierarchyType = "IsHierarchyType";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PartnerDef = "PartnerDef";
    public static final String PartnerFunctionID = "PartnerFunctionID";
    public static final String SOID = "SOID";
    public static final String SPI_IsMandatory_NODB = "SPI_IsMandatory_NODB";
    public static final String SPI_IsNoChange_NODB = "SPI_IsNoChange_NODB";
    /**
     * Every key, including POID and the _NODB keys, maps to an identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessPartnerID", BusinessPartnerID);
        key2ColumnNames.put("IsHierarchyType", IsHierarchyType);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PartnerDef", PartnerDef);
        key2ColumnNames.put("PartnerFunctionID", PartnerFunctionID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SPI_IsMandatory_NODB", SPI_IsMandatory_NODB);
        key2ColumnNames.put("SPI_IsNoChange_NODB", SPI_IsNoChange_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is absent from the map returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public ESD_SalePartnerItem setBusinessPartnerID(Long value) throws Throwable {
        // Setters write through valueByColumnName and return this, so values for one row can be
        // chained.
        valueByColumnName(BusinessPartnerID, value);
        return this;
    }
    
    /**
     * The int setters take primitives, so these columns cannot be cleared to null through them.
     */
    public ESD_SalePartnerItem setIsHierarchyType(int value) throws Throwable {
        valueByColumnName(IsHierarchyType, value);
        return this;
    }
    
    public ESD_SalePartnerItem setIsRelevant4Pricing(int value) throws Throwable {
        valueByColumnName(IsRelevant4Pricing, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_SalePartnerItem setPartnerDef(String value) throws Throwable {
        valueByColumnName(PartnerDef, value);
        return this;
    }
    
    /**
     * PartnerFunctionID can be read here but has no setter in this class.
     */
    public Long getPartnerFunctionID() throws Throwable {
        return value_Long(PartnerFunctionID);
    }
    
    /**
     * Unlike ESD_SalePartnerHead, this class lets callers write both _NODB values but offers no
     * getters for them.
     */
    public ESD_SalePartnerItem setSPI_IsMandatory_NODB(int value) throws Throwable {
        valueByColumnName(SPI_IsMandatory_NODB, value);
        return this;
    }
    
    public ESD_SalePartnerItem setSPI_IsNoChange_NODB(int value) throws Throwable {
        valueByColumnName(SPI_IsNoChange_NODB, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    public static ESD_SalePartnerItem_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader, so filters never carry over between queries.
        return new ESD_SalePartnerItem_Loader(context);
    }
    public static List<ESD_SalePartnerItem> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalePartnerItem> clz, final Map<Long, ESD_SalePartnerItem> map) throws Throwable {
        List<ESD_SalePartnerItem> result = null;

        // The table is looked up by the caller's tableKey in the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, an EntityArrayList is built from context, parent, tableKey,
            // clz and the caller's map; curRst is not passed to it.
            result = new EntityArrayList<ESD_SalePartnerItem>(context, parent, tableKey, clz, map);
        } else {
            // When the document lacks the table, a small list from EntityUtil is returned, never
            // null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_SalePartnerItem getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalePartnerItem result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or a table with zero rows returns null without searching.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns indexes of rows whose OID equals oid; null or empty means no
            // match, and the method returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. If rows 2 and 5 both carry the OID, row 2 is used.
            result = new ESD_SalePartnerItem(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
