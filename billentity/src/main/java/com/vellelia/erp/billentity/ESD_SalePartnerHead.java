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
 * ESD_SalePartnerHead(ESD_SalePartnerHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnerHead extends AbstractTableEntity {
    public static final String ESD_SalePartnerHead = "ESD_SalePartnerHead";
    protected ESD_SalePartnerHead() {
        super();
    }
    
    /**
     * Constructor for rows that live inside a bill document. It keeps the owning bill entity and
     * the caller's table key, which need not equal the ESD_SalePartnerHead constant.
     * getTableEntitie uses it this way.
     */
    public ESD_SalePartnerHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows loaded on their own: the table key is fixed to this class's constant
     * and billEntity is left as the base constructor set it.
     */
    public ESD_SalePartnerHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalePartnerHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the owner stored by the six-argument constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the SD_OutboundDelivery key constant.
        return SD_OutboundDelivery.SD_OutboundDelivery;
    }
    
    public static final String BusinessPartnerID = "BusinessPartnerID";
    public static final String IsHierarchyType = "IsHierarchyType";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String OID = "OID";
    public static final String PartnerDef = "PartnerDef";
    public static final String PartnerFunctionCode = "PartnerFunctionCode";
    public static final String PartnerFunctionID = "PartnerFunctionID";
    public static final String SOID = "SOID";
    public static final String SPH_IsMandatory_NODB = "SPH_IsMandatory_NODB";
    public static final String SPH_IsNoChange_NODB = "SPH_IsNoChange_NODB";
    /**
     * The map holds the _NODB keys alongside the other columns, and each maps to a column name
     * equal to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessPartnerID", BusinessPartnerID);
        key2ColumnNames.put("IsHierarchyType", IsHierarchyType);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerDef", PartnerDef);
        key2ColumnNames.put("PartnerFunctionCode", PartnerFunctionCode);
        key2ColumnNames.put("PartnerFunctionID", PartnerFunctionID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SPH_IsMandatory_NODB", SPH_IsMandatory_NODB);
        key2ColumnNames.put("SPH_IsNoChange_NODB", SPH_IsNoChange_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unknown key gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessPartnerID() throws Throwable {
        return value_Long(BusinessPartnerID);
    }
    
    public ESD_SalePartnerHead setBusinessPartnerID(Long value) throws Throwable {
        // Writes through valueByColumnName and returns this, so several setters can be chained on
        // one row.
        valueByColumnName(BusinessPartnerID, value);
        return this;
    }
    
    /**
     * Flag-like columns are read with value_Int and written with primitive ints, so a null cannot
     * be written through these setters.
     */
    public int getIsHierarchyType() throws Throwable {
        return value_Int(IsHierarchyType);
    }
    
    public ESD_SalePartnerHead setIsHierarchyType(int value) throws Throwable {
        valueByColumnName(IsHierarchyType, value);
        return this;
    }
    
    public int getIsRelevant4Pricing() throws Throwable {
        return value_Int(IsRelevant4Pricing);
    }
    
    public ESD_SalePartnerHead setIsRelevant4Pricing(int value) throws Throwable {
        valueByColumnName(IsRelevant4Pricing, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPartnerDef() throws Throwable {
        return value_String(PartnerDef);
    }
    
    public ESD_SalePartnerHead setPartnerDef(String value) throws Throwable {
        valueByColumnName(PartnerDef, value);
        return this;
    }
    
    /**
     * PartnerFunctionCode can only be read here, since this class has no setter for it.
     */
    public String getPartnerFunctionCode() throws Throwable {
        return value_String(PartnerFunctionCode);
    }
    
    public Long getPartnerFunctionID() throws Throwable {
        return value_Long(PartnerFunctionID);
    }
    
    public ESD_SalePartnerHead setPartnerFunctionID(Long value) throws Throwable {
        valueByColumnName(PartnerFunctionID, value);
        return this;
    }
    
    /**
     * Both _NODB values have getters only in this class.
     */
    public int getSPH_IsMandatory_NODB() throws Throwable {
        return value_Int(SPH_IsMandatory_NODB);
    }
    
    public int getSPH_IsNoChange_NODB() throws Throwable {
        return value_Int(SPH_IsNoChange_NODB);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    public static ESD_SalePartnerHead_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh loader on each call, with no filters carried over.
        return new ESD_SalePartnerHead_Loader(context);
    }
    public static List<ESD_SalePartnerHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalePartnerHead> clz, final Map<Long, ESD_SalePartnerHead> map) throws Throwable {
        List<ESD_SalePartnerHead> result = null;

        // The table is looked up by the caller's tableKey in the parent bill's document, not by
        // this class's constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, an EntityArrayList is built from context, parent, tableKey,
            // clz and map; curRst itself is not handed to it.
            result = new EntityArrayList<ESD_SalePartnerHead>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a small list from EntityUtil is returned
            // instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_SalePartnerHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalePartnerHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or a table with zero rows skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid; null or empty means no
            // match, and the method returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, if fastFilter gives {4, 7}, the
            // entity wraps row 4.
            result = new ESD_SalePartnerHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
