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
 * ESD_SalePartnersHead(ESD_SalePartnersHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnersHead extends AbstractTableEntity {
    public static final String ESD_SalePartnersHead = "ESD_SalePartnersHead";
    /**
     * No-argument constructor that leaves context, data and row unset. It is protected, so code
     * outside the package and its subclasses builds instances through the other constructors or
     * the loader.
     */
    protected ESD_SalePartnersHead() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, identified by oid, and ties it to its owning bill. The
     * table key comes from the caller rather than the class constant, so a row kept under another
     * key in the bill document keeps that key. getTableEntitie builds entities this way.
     */
    public ESD_SalePartnersHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read with no owning bill. The table key is always the class
     * constant, and billEntity is not assigned here.
     */
    public ESD_SalePartnersHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalePartnersHead;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. The four-argument constructor does
     * not assign this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table's metadata to the SD_OutboundDelivery bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_OutboundDelivery.SD_OutboundDelivery;
    }
    
    /**
     * Column keys, each equal to its own name; the getters and setters below pass these to the
     * base-class accessors.
     */
    public static final String City = "City";
    public static final String IsHierarchyType = "IsHierarchyType";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String NoChange_Head_NODB = "NoChange_Head_NODB";
    public static final String OID = "OID";
    public static final String PartnerNumberID = "PartnerNumberID";
    public static final String PartnerRolesID = "PartnerRolesID";
    public static final String PostalCode = "PostalCode";
    public static final String SOID = "SOID";
    public static final String Street = "Street";
    /**
     * Filled once by the static block with one identity entry per column constant.
     * getColumnNameByKey answers from this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // The map keys are string literals separate from the constants. If a constant's value
        // changes, the literal stays, and the old key then maps to the new name.
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("IsHierarchyType", IsHierarchyType);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("NoChange_Head_NODB", NoChange_Head_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerNumberID", PartnerNumberID);
        key2ColumnNames.put("PartnerRolesID", PartnerRolesID);
        key2ColumnNames.put("PostalCode", PostalCode);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Street", Street);
    }

    /**
     * Returns null for any key not in the map. For example, "City" gives "City", while "Town" or
     * "city" gives null, because HashMap lookup is exact.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes the current row through valueByColumnName and returns this, so calls
     * chain, e.g. setCity(c).setPostalCode(p).setStreet(s).
     */
    public ESD_SalePartnersHead setCity(String value) throws Throwable {
        valueByColumnName(City, value);
        return this;
    }
    
    /**
     * Flag-like columns such as IsHierarchyType and IsRelevant4Pricing are read and written as
     * int.
     */
    public int getIsHierarchyType() throws Throwable {
        return value_Int(IsHierarchyType);
    }
    
    public ESD_SalePartnersHead setIsHierarchyType(int value) throws Throwable {
        valueByColumnName(IsHierarchyType, value);
        return this;
    }
    
    public int getIsRelevant4Pricing() throws Throwable {
        return value_Int(IsRelevant4Pricing);
    }
    
    public ESD_SalePartnersHead setIsRelevant4Pricing(int value) throws Throwable {
        valueByColumnName(IsRelevant4Pricing, value);
        return this;
    }
    
    public ESD_SalePartnersHead setNoChange_Head_NODB(int value) throws Throwable {
        valueByColumnName(NoChange_Head_NODB, value);
        return this;
    }
    
    /**
     * Backs primaryID, so the entity's identity is the OID column of its row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPartnerNumberID() throws Throwable {
        return value_Long(PartnerNumberID);
    }
    
    public ESD_SalePartnersHead setPartnerNumberID(Long value) throws Throwable {
        valueByColumnName(PartnerNumberID, value);
        return this;
    }
    
    public Long getPartnerRolesID() throws Throwable {
        return value_Long(PartnerRolesID);
    }
    
    public ESD_SalePartnersHead setPartnerRolesID(Long value) throws Throwable {
        valueByColumnName(PartnerRolesID, value);
        return this;
    }
    
    public ESD_SalePartnersHead setPostalCode(String value) throws Throwable {
        valueByColumnName(PostalCode, value);
        return this;
    }
    
    public ESD_SalePartnersHead setStreet(String value) throws Throwable {
        valueByColumnName(Street, value);
        return this;
    }
    
    /**
     * Identity is the OID value read from the current row, not the oid passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader. Add conditions such as SOID(...) before calling load or
     * loadList.
     */
    public static ESD_SalePartnersHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalePartnersHead_Loader(context);
    }
    /**
     * curRst is only checked for presence; the EntityArrayList gets context, parent, key, class
     * and map, not the table itself. When the bill document has no table under tableKey, a list
     * from EntityUtil.newSmallArrayList() is returned instead of null.
     */
    public static List<ESD_SalePartnersHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalePartnersHead> clz, final Map<Long, ESD_SalePartnersHead> map) throws Throwable {
        List<ESD_SalePartnersHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SalePartnersHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent bill's table. Returns null when the table is absent, has
     * no rows, or has no row with that OID.
     */
    public static ESD_SalePartnersHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalePartnersHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid. If it gives [4, 9], only
            // row 4 is wrapped, so with duplicate OIDs the first match wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SalePartnersHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
