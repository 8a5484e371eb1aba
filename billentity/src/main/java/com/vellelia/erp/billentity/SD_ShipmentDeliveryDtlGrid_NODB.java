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
 * SD_ShipmentDeliveryDtlGrid_NODB(SD_ShipmentDeliveryDtlGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class SD_ShipmentDeliveryDtlGrid_NODB extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, while the six-argument constructor
     * takes the key from its caller.
     */
    public static final String SD_ShipmentDeliveryDtlGrid_NODB = "SD_ShipmentDeliveryDtlGrid_NODB";
    /**
     * Protected no-argument constructor that leaves the row, table key and bill entity to the base
     * class.
     */
    protected SD_ShipmentDeliveryDtlGrid_NODB() {
        super();
    }
    
    /**
     * Binds the wrapper to row rowIndex of data, to its parent bill and to the given table key;
     * getTableEntitie builds rows this way.
     */
    public SD_ShipmentDeliveryDtlGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Does not assign billEntity, so getBillEntity returns whatever the base class holds. The
     * table key is fixed to this table's own key.
     */
    public SD_ShipmentDeliveryDtlGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SD_ShipmentDeliveryDtlGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports SD_Shipment as the owning bill key for this grid's rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_Shipment.SD_Shipment;
    }
    
    /**
     * Column keys of the grid; each key equals its column name.
     */
    public static final String OD_BatchCode = "OD_BatchCode";
    public static final String OD_DeliveryDocumentNumber = "OD_DeliveryDocumentNumber";
    public static final String OD_DeliveryItem = "OD_DeliveryItem";
    public static final String OD_MaterialID = "OD_MaterialID";
    public static final String OD_OID = "OD_OID";
    public static final String OD_OutboundDeliveryOID = "OD_OutboundDeliveryOID";
    public static final String OD_OutboundDeliverySOID = "OD_OutboundDeliverySOID";
    public static final String OD_PickedQuantity = "OD_PickedQuantity";
    public static final String OD_PlantID = "OD_PlantID";
    public static final String OD_Quantity = "OD_Quantity";
    public static final String OD_ShipToPartyID = "OD_ShipToPartyID";
    public static final String OD_SplitQuantity = "OD_SplitQuantity";
    public static final String OD_SrcPickedQuantity = "OD_SrcPickedQuantity";
    public static final String OD_SrcQuantity = "OD_SrcQuantity";
    public static final String OD_SrcVolume = "OD_SrcVolume";
    public static final String OD_SrcWeight = "OD_SrcWeight";
    public static final String OD_StorageLocationID = "OD_StorageLocationID";
    public static final String OD_StoragePointID = "OD_StoragePointID";
    public static final String OD_UnitID = "OD_UnitID";
    public static final String OD_Volume = "OD_Volume";
    public static final String OD_VolumeUnitID = "OD_VolumeUnitID";
    public static final String OD_Weight = "OD_Weight";
    public static final String OD_WeightUnitID = "OD_WeightUnitID";
    public static final String OID = "OID";
    /**
     * Maps each key to the same column name for getColumnNameByKey. A key not listed here gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OD_BatchCode", OD_BatchCode);
        key2ColumnNames.put("OD_DeliveryDocumentNumber", OD_DeliveryDocumentNumber);
        key2ColumnNames.put("OD_DeliveryItem", OD_DeliveryItem);
        key2ColumnNames.put("OD_MaterialID", OD_MaterialID);
        key2ColumnNames.put("OD_OID", OD_OID);
        key2ColumnNames.put("OD_OutboundDeliveryOID", OD_OutboundDeliveryOID);
        key2ColumnNames.put("OD_OutboundDeliverySOID", OD_OutboundDeliverySOID);
        key2ColumnNames.put("OD_PickedQuantity", OD_PickedQuantity);
        key2ColumnNames.put("OD_PlantID", OD_PlantID);
        key2ColumnNames.put("OD_Quantity", OD_Quantity);
        key2ColumnNames.put("OD_ShipToPartyID", OD_ShipToPartyID);
        key2ColumnNames.put("OD_SplitQuantity", OD_SplitQuantity);
        key2ColumnNames.put("OD_SrcPickedQuantity", OD_SrcPickedQuantity);
        key2ColumnNames.put("OD_SrcQuantity", OD_SrcQuantity);
        key2ColumnNames.put("OD_SrcVolume", OD_SrcVolume);
        key2ColumnNames.put("OD_SrcWeight", OD_SrcWeight);
        key2ColumnNames.put("OD_StorageLocationID", OD_StorageLocationID);
        key2ColumnNames.put("OD_StoragePointID", OD_StoragePointID);
        key2ColumnNames.put("OD_UnitID", OD_UnitID);
        key2ColumnNames.put("OD_Volume", OD_Volume);
        key2ColumnNames.put("OD_VolumeUnitID", OD_VolumeUnitID);
        key2ColumnNames.put("OD_Weight", OD_Weight);
        key2ColumnNames.put("OD_WeightUnitID", OD_WeightUnitID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Despite its name, the parameter is an entity key. It is resolved through key2ColumnNames, so
     * unknown keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the inherited typed value_ helpers.
     */
    public String getOD_BatchCode() throws Throwable {
        return value_String(OD_BatchCode);
    }
    
    /**
     * Setters write the current row through valueByColumnName and return this for chaining.
     */
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_BatchCode(String value) throws Throwable {
        valueByColumnName(OD_BatchCode, value);
        return this;
    }
    
    public String getOD_DeliveryDocumentNumber() throws Throwable {
        return value_String(OD_DeliveryDocumentNumber);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_DeliveryDocumentNumber(String value) throws Throwable {
        valueByColumnName(OD_DeliveryDocumentNumber, value);
        return this;
    }
    
    public BigDecimal getOD_DeliveryItem() throws Throwable {
        return value_BigDecimal(OD_DeliveryItem);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_DeliveryItem(BigDecimal value) throws Throwable {
        valueByColumnName(OD_DeliveryItem, value);
        return this;
    }
    
    public Long getOD_MaterialID() throws Throwable {
        return value_Long(OD_MaterialID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_MaterialID(Long value) throws Throwable {
        valueByColumnName(OD_MaterialID, value);
        return this;
    }
    
    /**
     * OD_OID, OD_OutboundDeliveryOID and OD_OutboundDeliverySOID are read and written as
     * BigDecimal, while OID is read as a Long.
     */
    public BigDecimal getOD_OID() throws Throwable {
        return value_BigDecimal(OD_OID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_OID(BigDecimal value) throws Throwable {
        valueByColumnName(OD_OID, value);
        return this;
    }
    
    public BigDecimal getOD_OutboundDeliveryOID() throws Throwable {
        return value_BigDecimal(OD_OutboundDeliveryOID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_OutboundDeliveryOID(BigDecimal value) throws Throwable {
        valueByColumnName(OD_OutboundDeliveryOID, value);
        return this;
    }
    
    public BigDecimal getOD_OutboundDeliverySOID() throws Throwable {
        return value_BigDecimal(OD_OutboundDeliverySOID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_OutboundDeliverySOID(BigDecimal value) throws Throwable {
        valueByColumnName(OD_OutboundDeliverySOID, value);
        return this;
    }
    
    public BigDecimal getOD_PickedQuantity() throws Throwable {
        return value_BigDecimal(OD_PickedQuantity);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_PickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OD_PickedQuantity, value);
        return this;
    }
    
    public Long getOD_PlantID() throws Throwable {
        return value_Long(OD_PlantID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_PlantID(Long value) throws Throwable {
        valueByColumnName(OD_PlantID, value);
        return this;
    }
    
    /**
     * OD_Quantity and OD_SplitQuantity have only getters, while OD_SrcQuantity has only a setter.
     */
    public BigDecimal getOD_Quantity() throws Throwable {
        return value_BigDecimal(OD_Quantity);
    }
    
    public Long getOD_ShipToPartyID() throws Throwable {
        return value_Long(OD_ShipToPartyID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_ShipToPartyID(Long value) throws Throwable {
        valueByColumnName(OD_ShipToPartyID, value);
        return this;
    }
    
    public BigDecimal getOD_SplitQuantity() throws Throwable {
        return value_BigDecimal(OD_SplitQuantity);
    }
    
    public BigDecimal getOD_SrcPickedQuantity() throws Throwable {
        return value_BigDecimal(OD_SrcPickedQuantity);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_SrcPickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OD_SrcPickedQuantity, value);
        return this;
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_SrcQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OD_SrcQuantity, value);
        return this;
    }
    
    public BigDecimal getOD_SrcVolume() throws Throwable {
        return value_BigDecimal(OD_SrcVolume);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_SrcVolume(BigDecimal value) throws Throwable {
        valueByColumnName(OD_SrcVolume, value);
        return this;
    }
    
    public BigDecimal getOD_SrcWeight() throws Throwable {
        return value_BigDecimal(OD_SrcWeight);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_SrcWeight(BigDecimal value) throws Throwable {
        valueByColumnName(OD_SrcWeight, value);
        return this;
    }
    
    public Long getOD_StorageLocationID() throws Throwable {
        return value_Long(OD_StorageLocationID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_StorageLocationID(Long value) throws Throwable {
        valueByColumnName(OD_StorageLocationID, value);
        return this;
    }
    
    public Long getOD_StoragePointID() throws Throwable {
        return value_Long(OD_StoragePointID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_StoragePointID(Long value) throws Throwable {
        valueByColumnName(OD_StoragePointID, value);
        return this;
    }
    
    public Long getOD_UnitID() throws Throwable {
        return value_Long(OD_UnitID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_UnitID(Long value) throws Throwable {
        valueByColumnName(OD_UnitID, value);
        return this;
    }
    
    public BigDecimal getOD_Volume() throws Throwable {
        return value_BigDecimal(OD_Volume);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_Volume(BigDecimal value) throws Throwable {
        valueByColumnName(OD_Volume, value);
        return this;
    }
    
    public Long getOD_VolumeUnitID() throws Throwable {
        return value_Long(OD_VolumeUnitID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_VolumeUnitID(Long value) throws Throwable {
        valueByColumnName(OD_VolumeUnitID, value);
        return this;
    }
    
    public BigDecimal getOD_Weight() throws Throwable {
        return value_BigDecimal(OD_Weight);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_Weight(BigDecimal value) throws Throwable {
        valueByColumnName(OD_Weight, value);
        return this;
    }
    
    public Long getOD_WeightUnitID() throws Throwable {
        return value_Long(OD_WeightUnitID);
    }
    
    public SD_ShipmentDeliveryDtlGrid_NODB setOD_WeightUnitID(Long value) throws Throwable {
        valueByColumnName(OD_WeightUnitID, value);
        return this;
    }
    
    /**
     * The row's own OID column, which primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the grid row list for parent. When the parent's document holds the table, it returns
     * an EntityArrayList bound to the context, parent, table key, class and map.
     */
    public static List<SD_ShipmentDeliveryDtlGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SD_ShipmentDeliveryDtlGrid_NODB> clz, final Map<Long, SD_ShipmentDeliveryDtlGrid_NODB> map) throws Throwable {
        List<SD_ShipmentDeliveryDtlGrid_NODB> result = null;

        // The table is looked up in the parent's document by the tableKey argument, not by this
        // class's default key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<SD_ShipmentDeliveryDtlGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives a list from EntityUtil.newSmallArrayList instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It returns null when the table is missing, the table is empty or no
     * row has that OID; otherwise it wraps the first match.
     */
    public static SD_ShipmentDeliveryDtlGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SD_ShipmentDeliveryDtlGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the OID system column yields row indexes, as their use as rowIndex
            // shows. If only row 4 holds OID 1001, bks is {4} and the wrapper is built at row
            // index 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so if several rows shared one OID the rest would not
            // be returned.
            result = new SD_ShipmentDeliveryDtlGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
