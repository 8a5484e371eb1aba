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
 * ESD_PackProcessPackedMat(ESD_PackProcessPackedMat)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PackProcessPackedMat extends AbstractTableEntity {
    /**
     * Table key of this table; the four-argument constructor stores it as tableKey.
     */
    public static final String ESD_PackProcessPackedMat = "ESD_PackProcessPackedMat";
    protected ESD_PackProcessPackedMat() {
        super();
    }
    
    /**
     * Wraps a row bound to its owning bill: getBillEntity returns billEntity, and tableKey is
     * whatever the caller passes, so the class can wrap a row of a table held under another key.
     */
    public ESD_PackProcessPackedMat(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a standalone row: tableKey is fixed to the class constant and billEntity is not
     * assigned here.
     */
    public ESD_PackProcessPackedMat(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PackProcessPackedMat;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Every row reports the SD_PackProcess bill key, whichever constructor made it.
        return SD_PackProcess.SD_PackProcess;
    }
    
    /**
     * Each constant is both the field key and the column name; the getters and setters pass them
     * to the value_ readers and to valueByColumnName.
     */
    public static final String BatchCode = "BatchCode";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DeliveryTotalQty = "DeliveryTotalQty";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HUID_MaterialBePacked = "HUID_MaterialBePacked";
    public static final String ItemNo = "ItemNo";
    public static final String MatGrp4PackMat = "MatGrp4PackMat";
    public static final String MatPlant = "MatPlant";
    public static final String MatTotalVolume = "MatTotalVolume";
    public static final String MatTotalWeight = "MatTotalWeight";
    public static final String MatVolumeUnit = "MatVolumeUnit";
    /**
     * The key text is MatWeithtUnit in the constant, the map entry and both accessors, so renaming
     * it means changing all of them together.
     */
    public static final String MatWeithtUnit = "MatWeithtUnit";
    public static final String MaterialBePacked = "MaterialBePacked";
    public static final String OID = "OID";
    public static final String OneVolume = "OneVolume";
    public static final String OneWeight = "OneWeight";
    public static final String PMItemCategoryID = "PMItemCategoryID";
    public static final String PMRefMaterialID = "PMRefMaterialID";
    public static final String PackQuantity = "PackQuantity";
    public static final String PartQty = "PartQty";
    public static final String SOID = "SOID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TotalQty = "TotalQty";
    public static final String Unit = "Unit";
    /**
     * Lookup table for getColumnNameByKey; keys map to identical column names, and a key absent
     * from the map gives null from HashMap.get, so a new column needs both a constant and an entry
     * here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("DeliveryTotalQty", DeliveryTotalQty);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("HUID_MaterialBePacked", HUID_MaterialBePacked);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MatGrp4PackMat", MatGrp4PackMat);
        key2ColumnNames.put("MatPlant", MatPlant);
        key2ColumnNames.put("MatTotalVolume", MatTotalVolume);
        key2ColumnNames.put("MatTotalWeight", MatTotalWeight);
        key2ColumnNames.put("MatVolumeUnit", MatVolumeUnit);
        key2ColumnNames.put("MatWeithtUnit", MatWeithtUnit);
        key2ColumnNames.put("MaterialBePacked", MaterialBePacked);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OneVolume", OneVolume);
        key2ColumnNames.put("OneWeight", OneWeight);
        key2ColumnNames.put("PMItemCategoryID", PMItemCategoryID);
        key2ColumnNames.put("PMRefMaterialID", PMRefMaterialID);
        key2ColumnNames.put("PackQuantity", PackQuantity);
        key2ColumnNames.put("PartQty", PartQty);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TotalQty", TotalQty);
        key2ColumnNames.put("Unit", Unit);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The argument is a field key despite its name; it is resolved through key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public String getBatchCode() throws Throwable {
        // Read as a String via value_String; the other getters use value_Long, value_BigDecimal or
        // value_Int to match the Java type of their column.
        return value_String(BatchCode);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * row.setBatchCode(b).setUnit(u).setTotalQty(q).
     */
    public ESD_PackProcessPackedMat setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * BusinessQuantity, DeliveryTotalQty, MatTotalVolume, MatTotalWeight, OneVolume, OneWeight,
     * PackQuantity, PartQty and TotalQty are BigDecimal, so exact decimal values are kept rather
     * than binary floating point.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    /**
     * No setter checks its argument; the value goes straight to valueByColumnName.
     */
    public ESD_PackProcessPackedMat setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public BigDecimal getDeliveryTotalQty() throws Throwable {
        return value_BigDecimal(DeliveryTotalQty);
    }
    
    public ESD_PackProcessPackedMat setDeliveryTotalQty(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveryTotalQty, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public ESD_PackProcessPackedMat setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * HUID_MaterialBePacked and MaterialBePacked are separate Long columns; each has its own
     * setter, and neither setter touches the other column.
     */
    public Long getHUID_MaterialBePacked() throws Throwable {
        return value_Long(HUID_MaterialBePacked);
    }
    
    public ESD_PackProcessPackedMat setHUID_MaterialBePacked(Long value) throws Throwable {
        valueByColumnName(HUID_MaterialBePacked, value);
        return this;
    }
    
    /**
     * ItemNo is read and written as a primitive int, unlike the Long ID columns.
     */
    public int getItemNo() throws Throwable {
        return value_Int(ItemNo);
    }
    
    public ESD_PackProcessPackedMat setItemNo(int value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    public String getMatGrp4PackMat() throws Throwable {
        return value_String(MatGrp4PackMat);
    }
    
    public ESD_PackProcessPackedMat setMatGrp4PackMat(String value) throws Throwable {
        valueByColumnName(MatGrp4PackMat, value);
        return this;
    }
    
    /**
     * MatPlant, MatVolumeUnit, MatWeithtUnit and Unit are Long IDs, not text.
     */
    public Long getMatPlant() throws Throwable {
        return value_Long(MatPlant);
    }
    
    public ESD_PackProcessPackedMat setMatPlant(Long value) throws Throwable {
        valueByColumnName(MatPlant, value);
        return this;
    }
    
    /**
     * MatTotalVolume and MatTotalWeight are stored exactly as given; no setter here derives them
     * from OneVolume, OneWeight or a quantity, so keeping them in step is up to the caller.
     */
    public BigDecimal getMatTotalVolume() throws Throwable {
        return value_BigDecimal(MatTotalVolume);
    }
    
    public ESD_PackProcessPackedMat setMatTotalVolume(BigDecimal value) throws Throwable {
        valueByColumnName(MatTotalVolume, value);
        return this;
    }
    
    public BigDecimal getMatTotalWeight() throws Throwable {
        return value_BigDecimal(MatTotalWeight);
    }
    
    public ESD_PackProcessPackedMat setMatTotalWeight(BigDecimal value) throws Throwable {
        valueByColumnName(MatTotalWeight, value);
        return this;
    }
    
    public Long getMatVolumeUnit() throws Throwable {
        return value_Long(MatVolumeUnit);
    }
    
    public ESD_PackProcessPackedMat setMatVolumeUnit(Long value) throws Throwable {
        valueByColumnName(MatVolumeUnit, value);
        return this;
    }
    
    public Long getMatWeithtUnit() throws Throwable {
        return value_Long(MatWeithtUnit);
    }
    
    public ESD_PackProcessPackedMat setMatWeithtUnit(Long value) throws Throwable {
        valueByColumnName(MatWeithtUnit, value);
        return this;
    }
    
    public Long getMaterialBePacked() throws Throwable {
        return value_Long(MaterialBePacked);
    }
    
    public ESD_PackProcessPackedMat setMaterialBePacked(Long value) throws Throwable {
        valueByColumnName(MaterialBePacked, value);
        return this;
    }
    
    /**
     * Supplies the value that primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getOneVolume() throws Throwable {
        return value_BigDecimal(OneVolume);
    }
    
    public ESD_PackProcessPackedMat setOneVolume(BigDecimal value) throws Throwable {
        valueByColumnName(OneVolume, value);
        return this;
    }
    
    public BigDecimal getOneWeight() throws Throwable {
        return value_BigDecimal(OneWeight);
    }
    
    public ESD_PackProcessPackedMat setOneWeight(BigDecimal value) throws Throwable {
        valueByColumnName(OneWeight, value);
        return this;
    }
    
    public Long getPMItemCategoryID() throws Throwable {
        return value_Long(PMItemCategoryID);
    }
    
    public ESD_PackProcessPackedMat setPMItemCategoryID(Long value) throws Throwable {
        valueByColumnName(PMItemCategoryID, value);
        return this;
    }
    
    public Long getPMRefMaterialID() throws Throwable {
        return value_Long(PMRefMaterialID);
    }
    
    public ESD_PackProcessPackedMat setPMRefMaterialID(Long value) throws Throwable {
        valueByColumnName(PMRefMaterialID, value);
        return this;
    }
    
    public BigDecimal getPackQuantity() throws Throwable {
        return value_BigDecimal(PackQuantity);
    }
    
    public ESD_PackProcessPackedMat setPackQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PackQuantity, value);
        return this;
    }
    
    public BigDecimal getPartQty() throws Throwable {
        return value_BigDecimal(PartQty);
    }
    
    public ESD_PackProcessPackedMat setPartQty(BigDecimal value) throws Throwable {
        valueByColumnName(PartQty, value);
        return this;
    }
    
    /**
     * Writes only the SOID column; OID, and so primaryID, stays unchanged.
     */
    public ESD_PackProcessPackedMat setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is text, not an ID.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public ESD_PackProcessPackedMat setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcSaleOrderBillID is a Long ID; ESD_PackProcessAllHU_Loader offers a condition on a column
     * with the same key.
     */
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public ESD_PackProcessPackedMat setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are independent columns; setting one leaves the other
     * as it was.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public ESD_PackProcessPackedMat setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public ESD_PackProcessPackedMat setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    public BigDecimal getTotalQty() throws Throwable {
        return value_BigDecimal(TotalQty);
    }
    
    public ESD_PackProcessPackedMat setTotalQty(BigDecimal value) throws Throwable {
        valueByColumnName(TotalQty, value);
        return this;
    }
    
    public Long getUnit() throws Throwable {
        return value_Long(Unit);
    }
    
    public ESD_PackProcessPackedMat setUnit(Long value) throws Throwable {
        valueByColumnName(Unit, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // primaryID is the OID column, read through getOID.
        return getOID();
    }
    
    /**
     * Each call builds a fresh loader bound to context, so conditions added to one loader are not
     * shared with another.
     */
    public static ESD_PackProcessPackedMat_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PackProcessPackedMat_Loader(context);
    }
    public static List<ESD_PackProcessPackedMat> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_PackProcessPackedMat> clz, final Map<Long, ESD_PackProcessPackedMat> map) throws Throwable {
        List<ESD_PackProcessPackedMat> result = null;

        // The table is looked up in the parent's document by tableKey; clz and map are only passed
        // to EntityArrayList when it exists, otherwise EntityUtil.newSmallArrayList supplies the
        // list.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_PackProcessPackedMat>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row of the parent's table with the given OID, or null.
     */
    public static ESD_PackProcessPackedMat getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_PackProcessPackedMat result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table yields null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system key equals oid; a null or
            // empty result returns null, and with several matches only bks[0] is used, e.g. {4, 9}
            // wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The row is bound to the parent bill and the given tableKey through the six-argument
            // constructor.
            result = new ESD_PackProcessPackedMat(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
