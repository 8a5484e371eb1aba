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
 * ESD_SalePartnersItem(ESD_SalePartnersItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnersItem extends AbstractTableEntity {
    /**
     * Table key shared by the four-argument constructor, the loader and EntityContext lookups, so
     * they all address the same table.
     */
    public static final String ESD_SalePartnersItem = "ESD_SalePartnersItem";
    /**
     * Protected no-argument constructor; it sets no context, data or row.
     */
    protected ESD_SalePartnersItem() {
        super();
    }
    
    /**
     * Binds the row at rowIndex to its owning bill and keeps the caller's tableKey, not the class
     * constant. getTableEntitie builds rows this way, passing the key it looked the table up by.
     */
    public ESD_SalePartnersItem(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader: the table key is fixed to the class constant and no bill is
     * assigned.
     */
    public ESD_SalePartnersItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalePartnersItem;
    }
    
    /**
     * Holds the bill only when the six-argument constructor supplied one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table's metadata to the SD_SaleContract bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleContract.SD_SaleContract;
    }
    
    /**
     * Column keys equal to their own names. Getters and setters pass them to value_Long, value_Int
     * and valueByColumnName.
     */
    public static final String IsHierarchyType = "IsHierarchyType";
    public static final String IsMandatory_Item_NODB = "IsMandatory_Item_NODB";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String NoChange_Item_NODB = "NoChange_Item_NODB";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PartnerNumberID = "PartnerNumberID";
    public static final String PartnerRolesID = "PartnerRolesID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String SrcPRBillDtlID = "SrcPRBillDtlID";
    public static final String SrcPartnerNumberID = "SrcPartnerNumberID";
    /**
     * Identity map from column key to column name with one entry per constant above, built once
     * when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsHierarchyType", IsHierarchyType);
        key2ColumnNames.put("IsMandatory_Item_NODB", IsMandatory_Item_NODB);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("NoChange_Item_NODB", NoChange_Item_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PartnerNumberID", PartnerNumberID);
        key2ColumnNames.put("PartnerRolesID", PartnerRolesID);
        key2ColumnNames.put("PartnerSchemasID", PartnerSchemasID);
        key2ColumnNames.put("SrcPRBillDtlID", SrcPRBillDtlID);
        key2ColumnNames.put("SrcPartnerNumberID", SrcPartnerNumberID);
    }

    /**
     * Null comes back for keys absent from the map. For example, "POID" maps to "POID", but "Poid"
     * maps to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsHierarchyType, IsRelevant4Pricing and the two _NODB columns are handled as int.
     */
    public int getIsHierarchyType() throws Throwable {
        return value_Int(IsHierarchyType);
    }
    
    /**
     * Setters change the current row and return this, e.g.
     * item.setPOID(p).setPartnerRolesID(r).setPartnerNumberID(n).
     */
    public ESD_SalePartnersItem setIsHierarchyType(int value) throws Throwable {
        valueByColumnName(IsHierarchyType, value);
        return this;
    }
    
    public ESD_SalePartnersItem setIsMandatory_Item_NODB(int value) throws Throwable {
        valueByColumnName(IsMandatory_Item_NODB, value);
        return this;
    }
    
    public int getIsRelevant4Pricing() throws Throwable {
        return value_Int(IsRelevant4Pricing);
    }
    
    public ESD_SalePartnersItem setIsRelevant4Pricing(int value) throws Throwable {
        valueByColumnName(IsRelevant4Pricing, value);
        return this;
    }
    
    public ESD_SalePartnersItem setNoChange_Item_NODB(int value) throws Throwable {
        valueByColumnName(NoChange_Item_NODB, value);
        return this;
    }
    
    /**
     * Backs primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is also the column ESD_SalePartnersItem_Loader filters on.
     */
    public ESD_SalePartnersItem setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getPartnerNumberID() throws Throwable {
        return value_Long(PartnerNumberID);
    }
    
    public ESD_SalePartnersItem setPartnerNumberID(Long value) throws Throwable {
        valueByColumnName(PartnerNumberID, value);
        return this;
    }
    
    public Long getPartnerRolesID() throws Throwable {
        return value_Long(PartnerRolesID);
    }
    
    public ESD_SalePartnersItem setPartnerRolesID(Long value) throws Throwable {
        valueByColumnName(PartnerRolesID, value);
        return this;
    }
    
    /**
     * PartnerSchemasID is read here, but this class offers no setter for it.
     */
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    public Long getSrcPRBillDtlID() throws Throwable {
        return value_Long(SrcPRBillDtlID);
    }
    
    public ESD_SalePartnersItem setSrcPRBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPRBillDtlID, value);
        return this;
    }
    
    /**
     * SrcPartnerNumberID and PartnerNumberID are separate columns; writing one leaves the other
     * unchanged.
     */
    public Long getSrcPartnerNumberID() throws Throwable {
        return value_Long(SrcPartnerNumberID);
    }
    
    public ESD_SalePartnersItem setSrcPartnerNumberID(Long value) throws Throwable {
        valueByColumnName(SrcPartnerNumberID, value);
        return this;
    }
    
    /**
     * The OID column of the current row, read on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each time; conditions added to one do not carry over to the next.
     */
    public static ESD_SalePartnersItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalePartnersItem_Loader(context);
    }
    /**
     * The table is looked up only to test that it exists; EntityArrayList receives the parent and
     * key instead. If the bill has no table under tableKey, a list from
     * EntityUtil.newSmallArrayList() is returned rather than null.
     */
    public static List<ESD_SalePartnersItem> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalePartnersItem> clz, final Map<Long, ESD_SalePartnersItem> map) throws Throwable {
        List<ESD_SalePartnersItem> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SalePartnersItem>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing, has no rows, or has no row with this OID.
     */
    public static ESD_SalePartnersItem getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalePartnersItem result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With duplicate OIDs the first index wins. For example, fastFilter giving [2, 6]
            // wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SalePartnersItem(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
