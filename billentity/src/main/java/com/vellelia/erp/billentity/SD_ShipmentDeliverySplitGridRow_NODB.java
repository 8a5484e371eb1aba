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
 * SD_ShipmentDeliverySplitGridRow_NODB(SD_ShipmentDeliverySplitGridRow_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class SD_ShipmentDeliverySplitGridRow_NODB extends AbstractTableEntity {
    /**
     * Table key of this grid. It equals the class name, and the four-argument constructor uses it
     * as the default tableKey.
     */
    public static final String SD_ShipmentDeliverySplitGridRow_NODB = "SD_ShipmentDeliverySplitGridRow_NODB";
    /**
     * No-argument constructor that passes nothing to the base class, so the object is bound to no
     * data row.
     */
    protected SD_ShipmentDeliverySplitGridRow_NODB() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given parent bill and table key.
     * getTableEntitie builds its result this way once it has found the row index for an OID.
     */
    public SD_ShipmentDeliverySplitGridRow_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Variant without a parent bill. tableKey falls back to this grid's own name, and billEntity
     * is not assigned here, so getBillEntity returns whatever the base class holds.
     */
    public SD_ShipmentDeliverySplitGridRow_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SD_ShipmentDeliverySplitGridRow_NODB;
    }
    
    /**
     * Returns the parent bill that the six-argument constructor stored.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this grid to the SD_Shipment bill by returning that entity's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_Shipment.SD_Shipment;
    }
    
    /**
     * Column keys. Each constant's value equals its own name, and the same strings feed
     * key2ColumnNames and every getter and setter below.
     */
    public static final String OID = "OID";
    public static final String OS_BatchCode = "OS_BatchCode";
    public static final String OS_MaterialID = "OS_MaterialID";
    public static final String OS_PickedQuantity = "OS_PickedQuantity";
    public static final String OS_PlantID = "OS_PlantID";
    public static final String OS_Quantity = "OS_Quantity";
    public static final String OS_ShipToPartyID = "OS_ShipToPartyID";
    public static final String OS_SrcOID = "OS_SrcOID";
    public static final String OS_SrcOutboundDeliveryItem = "OS_SrcOutboundDeliveryItem";
    public static final String OS_SrcOutboundDeliveryNum = "OS_SrcOutboundDeliveryNum";
    public static final String OS_StorageLocationID = "OS_StorageLocationID";
    public static final String OS_StoragePointID = "OS_StoragePointID";
    public static final String OS_UnitID = "OS_UnitID";
    public static final String OS_Volume = "OS_Volume";
    public static final String OS_VolumeUnitID = "OS_VolumeUnitID";
    public static final String OS_Weight = "OS_Weight";
    public static final String OS_WeightUnitID = "OS_WeightUnitID";
    /**
     * Key-to-column lookup, filled once by the static block below before any instance can use it.
     * Every entry maps a key to an identical string, so the lookup only screens out keys that are
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OS_BatchCode", OS_BatchCode);
        key2ColumnNames.put("OS_MaterialID", OS_MaterialID);
        key2ColumnNames.put("OS_PickedQuantity", OS_PickedQuantity);
        key2ColumnNames.put("OS_PlantID", OS_PlantID);
        key2ColumnNames.put("OS_Quantity", OS_Quantity);
        key2ColumnNames.put("OS_ShipToPartyID", OS_ShipToPartyID);
        key2ColumnNames.put("OS_SrcOID", OS_SrcOID);
        key2ColumnNames.put("OS_SrcOutboundDeliveryItem", OS_SrcOutboundDeliveryItem);
        key2ColumnNames.put("OS_SrcOutboundDeliveryNum", OS_SrcOutboundDeliveryNum);
        key2ColumnNames.put("OS_StorageLocationID", OS_StorageLocationID);
        key2ColumnNames.put("OS_StoragePointID", OS_StoragePointID);
        key2ColumnNames.put("OS_UnitID", OS_UnitID);
        key2ColumnNames.put("OS_Volume", OS_Volume);
        key2ColumnNames.put("OS_VolumeUnitID", OS_VolumeUnitID);
        key2ColumnNames.put("OS_Weight", OS_Weight);
        key2ColumnNames.put("OS_WeightUnitID", OS_WeightUnitID);
    }

    /**
     * Plain HashMap lookup, so an unlisted key such as "OS_Foo" yields null rather than an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column of the bound row as a Long. primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, e.g.
     * row.setOS_MaterialID(m).setOS_PlantID(p).setOS_UnitID(u).
     */
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_BatchCode(String value) throws Throwable {
        valueByColumnName(OS_BatchCode, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_MaterialID(Long value) throws Throwable {
        valueByColumnName(OS_MaterialID, value);
        return this;
    }
    
    /**
     * Reads the column through the base class's value_BigDecimal. The other decimal getters
     * (quantity, volume, weight) work the same way.
     */
    public BigDecimal getOS_PickedQuantity() throws Throwable {
        return value_BigDecimal(OS_PickedQuantity);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_PickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OS_PickedQuantity, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_PlantID(Long value) throws Throwable {
        valueByColumnName(OS_PlantID, value);
        return this;
    }
    
    public BigDecimal getOS_Quantity() throws Throwable {
        return value_BigDecimal(OS_Quantity);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_Quantity(BigDecimal value) throws Throwable {
        valueByColumnName(OS_Quantity, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_ShipToPartyID(Long value) throws Throwable {
        valueByColumnName(OS_ShipToPartyID, value);
        return this;
    }
    
    /**
     * Reads the source OID as a Long. It and the two source-delivery string getters below are the
     * only source fields this entity can read back.
     */
    public Long getOS_SrcOID() throws Throwable {
        return value_Long(OS_SrcOID);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_SrcOID(Long value) throws Throwable {
        valueByColumnName(OS_SrcOID, value);
        return this;
    }
    
    public String getOS_SrcOutboundDeliveryItem() throws Throwable {
        return value_String(OS_SrcOutboundDeliveryItem);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_SrcOutboundDeliveryItem(String value) throws Throwable {
        valueByColumnName(OS_SrcOutboundDeliveryItem, value);
        return this;
    }
    
    public String getOS_SrcOutboundDeliveryNum() throws Throwable {
        return value_String(OS_SrcOutboundDeliveryNum);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_SrcOutboundDeliveryNum(String value) throws Throwable {
        valueByColumnName(OS_SrcOutboundDeliveryNum, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_StorageLocationID(Long value) throws Throwable {
        valueByColumnName(OS_StorageLocationID, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_StoragePointID(Long value) throws Throwable {
        valueByColumnName(OS_StoragePointID, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_UnitID(Long value) throws Throwable {
        valueByColumnName(OS_UnitID, value);
        return this;
    }
    
    public BigDecimal getOS_Volume() throws Throwable {
        return value_BigDecimal(OS_Volume);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_Volume(BigDecimal value) throws Throwable {
        valueByColumnName(OS_Volume, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_VolumeUnitID(Long value) throws Throwable {
        valueByColumnName(OS_VolumeUnitID, value);
        return this;
    }
    
    public BigDecimal getOS_Weight() throws Throwable {
        return value_BigDecimal(OS_Weight);
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_Weight(BigDecimal value) throws Throwable {
        valueByColumnName(OS_Weight, value);
        return this;
    }
    
    public SD_ShipmentDeliverySplitGridRow_NODB setOS_WeightUnitID(Long value) throws Throwable {
        valueByColumnName(OS_WeightUnitID, value);
        return this;
    }
    
    /**
     * The row's primary key is its OID column, so primaryID and the OID filter in getTableEntitie
     * refer to the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list view of this grid for a parent bill. clz and map go straight to
     * EntityArrayList, which receives the context, parent and tableKey as well.
     */
    public static List<SD_ShipmentDeliverySplitGridRow_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SD_ShipmentDeliverySplitGridRow_NODB> clz, final Map<Long, SD_ShipmentDeliverySplitGridRow_NODB> map) throws Throwable {
        List<SD_ShipmentDeliverySplitGridRow_NODB> result = null;

        // Looks the table up in the parent's document by tableKey. Null means the document holds
        // no table under that key.
        DataTable curRst = parent.document.get_impl(tableKey);
        // Only null is tested, so a table with zero rows still gets an EntityArrayList.
        if (curRst != null) {
            result = new EntityArrayList<SD_ShipmentDeliverySplitGridRow_NODB>(context, parent, tableKey, clz, map);
        } else {
            // When the table is missing, a list from EntityUtil.newSmallArrayList() is returned,
            // and nothing here links it to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with a given OID. It returns null when the table is missing, has no rows, or
     * holds no row with that OID.
     */
    public static SD_ShipmentDeliverySplitGridRow_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SD_ShipmentDeliverySplitGridRow_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size() > 0 test skips the filter on an empty table, which then falls through to the
        // initial null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match, as either a null or an empty array, returns null instead of an entity.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows match, only the first index is used. For example, bks = {3, 7} gives
            // an entity wrapping row 3.
            result = new SD_ShipmentDeliverySplitGridRow_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
