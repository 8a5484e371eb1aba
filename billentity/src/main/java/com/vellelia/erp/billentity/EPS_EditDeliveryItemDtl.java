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
 * EPS_EditDeliveryItemDtl(EPS_EditDeliveryItemDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_EditDeliveryItemDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor sets it as the tableKey, so rows
     * built that way are always addressed under this name rather than under a key the caller
     * supplies.
     */
    public static final String EPS_EditDeliveryItemDtl = "EPS_EditDeliveryItemDtl";
    /**
     * Passes nothing to the superclass, so no context, DataTable or row is bound. It is protected,
     * so only subclasses and classes in this package can call it.
     */
    protected EPS_EditDeliveryItemDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a bill's DataTable. The superclass receives the context, the
     * table, the OID and the row index, and this constructor also records the owning bill entity
     * and the key the table was found under. getTableEntitie builds its result this way, passing
     * the parent bill and the key it looked up.
     */
    public EPS_EditDeliveryItemDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row the same way as the six-argument constructor but never assigns billEntity, and
     * it fixes the table key to EPS_EditDeliveryItemDtl instead of taking one from the caller.
     */
    public EPS_EditDeliveryItemDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_EditDeliveryItemDtl;
    }
    
    /**
     * Returns whatever billEntity holds. Within this class, only the six-argument constructor
     * assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_EditDeliveryItem bill by returning that class's bill key constant.
     * The header table returns the same key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_EditDeliveryItem.PS_EditDeliveryItem;
    }
    
    /**
     * Each column key's value equals its own name. The accessors below read and write through
     * these keys, and key2ColumnNames uses them as map keys.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AvailableOpenQuantity = "AvailableOpenQuantity";
    public static final String DeliveriedQuantity = "DeliveriedQuantity";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DeliveryQuantity = "DeliveryQuantity";
    public static final String GoodsIssueDate = "GoodsIssueDate";
    public static final String IdentityID = "IdentityID";
    public static final String InDeliveryQuantity = "InDeliveryQuantity";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MCItemNo = "MCItemNo";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OpenQuantity = "OpenQuantity";
    public static final String PlantID = "PlantID";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitCode = "UnitCode";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once by the static block. Every entry maps a key to the identical string, so
     * "DeliveryQuantity" maps to "DeliveryQuantity".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AvailableOpenQuantity", AvailableOpenQuantity);
        key2ColumnNames.put("DeliveriedQuantity", DeliveriedQuantity);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DeliveryQuantity", DeliveryQuantity);
        key2ColumnNames.put("GoodsIssueDate", GoodsIssueDate);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("InDeliveryQuantity", InDeliveryQuantity);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MCItemNo", MCItemNo);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpenQuantity", OpenQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("RequirementQuantity", RequirementQuantity);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitCode", UnitCode);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Looks the key up in key2ColumnNames. A key outside the listed columns gets null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row's column by name through value_Long, value_BigDecimal or
     * value_String, and setters write it through valueByColumnName. Setters return this so calls
     * can be chained, for example setMaterialID(m).setPlantID(p).setStorageLocationID(s).
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public EPS_EditDeliveryItemDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * Quantities are written and read as BigDecimal. Some quantity columns have only a setter here
     * and some have a getter too.
     */
    public EPS_EditDeliveryItemDtl setAvailableOpenQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AvailableOpenQuantity, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setDeliveriedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveriedQuantity, value);
        return this;
    }
    
    /**
     * Dates in this table are read and written as Long values, not as date objects.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public BigDecimal getDeliveryQuantity() throws Throwable {
        return value_BigDecimal(DeliveryQuantity);
    }
    
    public EPS_EditDeliveryItemDtl setDeliveryQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveryQuantity, value);
        return this;
    }
    
    public Long getGoodsIssueDate() throws Throwable {
        return value_Long(GoodsIssueDate);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EPS_EditDeliveryItemDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setInDeliveryQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(InDeliveryQuantity, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setMCItemNo(String value) throws Throwable {
        valueByColumnName(MCItemNo, value);
        return this;
    }
    
    /**
     * A MaterialID of 0 means no material: the method returns BK_Material.getInstance() without
     * loading anything. Any other ID is loaded through BK_Material.load, with this entity's
     * context cast to RichDocumentContext. The column is read twice, once for the zero test and
     * once for the load.
     */
    public BK_Material getMaterial() throws Throwable {
        if (value_Long(MaterialID).equals(0L)) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load((RichDocumentContext)context, value_Long(MaterialID));
        }
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPS_EditDeliveryItemDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EPS_EditDeliveryItemDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EPS_EditDeliveryItemDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_EditDeliveryItemDtl setOpenQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OpenQuantity, value);
        return this;
    }
    
    /**
     * Follows the same pattern as getMaterial: a PlantID of 0 returns BK_Plant.getInstance(), and
     * any other value is loaded by ID through the context.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID).equals(0L)) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load((RichDocumentContext)context, value_Long(PlantID));
        }
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPS_EditDeliveryItemDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public EPS_EditDeliveryItemDtl setRequirementQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequirementQuantity, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column with both a getter and a setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EPS_EditDeliveryItemDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * The Src columns hold a form key as a String and two IDs as Long. They are copied between
     * rows through these paired getters and setters.
     */
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public EPS_EditDeliveryItemDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EPS_EditDeliveryItemDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EPS_EditDeliveryItemDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EPS_EditDeliveryItemDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public String getUnitCode() throws Throwable {
        return value_String(UnitCode);
    }
    
    public EPS_EditDeliveryItemDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_EditDeliveryItemDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the detail list for a parent bill. When the parent's document has a DataTable under
     * tableKey, the result is an EntityArrayList bound to the context, parent, key, class and map.
     * Otherwise the result is a fresh list from EntityUtil.newSmallArrayList with no tie to the
     * parent. In both cases the caller receives a list, never null.
     */
    public static List<EPS_EditDeliveryItemDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_EditDeliveryItemDtl> clz, final Map<Long, EPS_EditDeliveryItemDtl> map) throws Throwable {
        List<EPS_EditDeliveryItemDtl> result = null;

        // A null from get_impl means the document holds no table under this key, and that selects
        // the fallback branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_EditDeliveryItemDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is missing, when
     * it has no rows, or when no row's system OID field matches. Otherwise it wraps the first
     * matching row, bound to the parent and tableKey.
     */
    public static EPS_EditDeliveryItemDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_EditDeliveryItemDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, so an empty table also returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID field equals oid. When
            // several rows match, only bks[0] is used: a result of {3, 7} builds the entity for
            // row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_EditDeliveryItemDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
