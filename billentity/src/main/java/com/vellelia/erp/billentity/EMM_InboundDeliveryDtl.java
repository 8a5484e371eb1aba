/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_InboundDeliveryDtl(EMM_InboundDeliveryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_InboundDeliveryDtl extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor uses it as the default tableKey and
     * load uses it as the lookup name, so it must match the stored table key exactly.
     */
    public static final String EMM_InboundDeliveryDtl = "EMM_InboundDeliveryDtl";
    /**
     * The no-argument constructor leaves context, data and row unset, and it is protected, so only
     * subclasses or code in the same package can create such an empty instance.
     */
    protected EMM_InboundDeliveryDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside an owning bill and keeps the table key under
     * which the parent's document holds that table; getTableEntitie builds its result this way.
     */
    public EMM_InboundDeliveryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by the loader: it sets the table key to this table's own
     * name and does not assign billEntity, so getBillEntity returns whatever that field already
     * held.
     */
    public EMM_InboundDeliveryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_InboundDeliveryDtl;
    }
    
    /**
     * Returns the bill assigned by the six-argument constructor; the four-argument constructor
     * does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the MM_InboundDelivery bill key, the same key that
     * EMM_InboundDeliveryHead reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_InboundDelivery.MM_InboundDelivery;
    }
    
    /**
     * Each column constant's value is also the column name, and the getters and setters below pass
     * these constants straight to the value accessors, so renaming a constant's value changes
     * which column is read.
     */
    public static final String BaseDenominator = "BaseDenominator";
    public static final String BaseNumerator = "BaseNumerator";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String DataBillKey = "DataBillKey";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String Description = "Description";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IdentityID = "IdentityID";
    public static final String IdentityIDItemKey = "IdentityIDItemKey";
    public static final String IsBatchSplited = "IsBatchSplited";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String IsNoGoodsMovement = "IsNoGoodsMovement";
    public static final String ItemCategoryGroupID = "ItemCategoryGroupID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    /**
     * OverPushGRQuantity and its numbered variants are separate columns, each with its own getter
     * and setter; the numeric suffix is only part of the column name.
     */
    public static final String OverPushGRQuantity = "OverPushGRQuantity";
    public static final String OverPushGRQuantity103 = "OverPushGRQuantity103";
    public static final String OverPushGRQuantity105 = "OverPushGRQuantity105";
    public static final String OverPushGRQuantity107 = "OverPushGRQuantity107";
    public static final String OverPushGRQuantity109 = "OverPushGRQuantity109";
    public static final String OverPushGRQuantity122 = "OverPushGRQuantity122";
    public static final String OverPushGRQuantity124 = "OverPushGRQuantity124";
    public static final String POID = "POID";
    public static final String POItemCategoryID = "POItemCategoryID";
    public static final String ParentDeliveryDtlID = "ParentDeliveryDtlID";
    public static final String PickedQuantity = "PickedQuantity";
    public static final String PickingStatus = "PickingStatus";
    public static final String PlantID = "PlantID";
    /**
     * The PushedGRQuantity columns have getters but no setters here, so this class can only read
     * them.
     */
    public static final String PushedGRQuantity = "PushedGRQuantity";
    public static final String PushedGRQuantity105 = "PushedGRQuantity105";
    public static final String PushedGRQuantity109 = "PushedGRQuantity109";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String ShelfLifeExpirationDate = "ShelfLifeExpirationDate";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WMStatus = "WMStatus";
    /**
     * Maps field keys to column names, and every entry maps a key to an identical string, so a
     * lookup returns its argument for a listed key and null for any other, as HashMap.get does on
     * a miss; the loader's orderBy also reads this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Filled once when the class loads; a new column needs both a constant and an entry here,
        // or getColumnNameByKey and the loader's orderBy will not resolve it.
        key2ColumnNames.put("BaseDenominator", BaseDenominator);
        key2ColumnNames.put("BaseNumerator", BaseNumerator);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("DataBillKey", DataBillKey);
        key2ColumnNames.put("DateOfManufacture", DateOfManufacture);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IdentityIDItemKey", IdentityIDItemKey);
        key2ColumnNames.put("IsBatchSplited", IsBatchSplited);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("IsNoGoodsMovement", IsNoGoodsMovement);
        key2ColumnNames.put("ItemCategoryGroupID", ItemCategoryGroupID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverPushGRQuantity", OverPushGRQuantity);
        key2ColumnNames.put("OverPushGRQuantity103", OverPushGRQuantity103);
        key2ColumnNames.put("OverPushGRQuantity105", OverPushGRQuantity105);
        key2ColumnNames.put("OverPushGRQuantity107", OverPushGRQuantity107);
        key2ColumnNames.put("OverPushGRQuantity109", OverPushGRQuantity109);
        key2ColumnNames.put("OverPushGRQuantity122", OverPushGRQuantity122);
        key2ColumnNames.put("OverPushGRQuantity124", OverPushGRQuantity124);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("POItemCategoryID", POItemCategoryID);
        key2ColumnNames.put("ParentDeliveryDtlID", ParentDeliveryDtlID);
        key2ColumnNames.put("PickedQuantity", PickedQuantity);
        key2ColumnNames.put("PickingStatus", PickingStatus);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PushedGRQuantity", PushedGRQuantity);
        key2ColumnNames.put("PushedGRQuantity105", PushedGRQuantity105);
        key2ColumnNames.put("PushedGRQuantity109", PushedGRQuantity109);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShelfLifeExpirationDate", ShelfLifeExpirationDate);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WMStatus", WMStatus);
    }

    /**
     * Resolves a field key through key2ColumnNames, e.g. "PlantID" gives "PlantID", while a key
     * that differs only in case, such as "plantid", gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Int columns are read through value_Int and returned as a primitive int, so how a stored null
     * is handled is left to value_Int.
     */
    public int getBaseDenominator() throws Throwable {
        return value_Int(BaseDenominator);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setBaseNumerator(1).setBaseDenominator(1).
     */
    public EMM_InboundDeliveryDtl setBaseDenominator(int value) throws Throwable {
        valueByColumnName(BaseDenominator, value);
        return this;
    }
    
    public int getBaseNumerator() throws Throwable {
        return value_Int(BaseNumerator);
    }
    
    public EMM_InboundDeliveryDtl setBaseNumerator(int value) throws Throwable {
        valueByColumnName(BaseNumerator, value);
        return this;
    }
    
    /**
     * Quantities are read and written as BigDecimal, which keeps their decimal digits exactly.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_InboundDeliveryDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * Reference IDs such as units, materials, plants and storage locations are Long values, and
     * most of them have only a getter in this class.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * BatchCode is one of the String columns that can be both read and written here.
     */
    public EMM_InboundDeliveryDtl setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_InboundDeliveryDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    /**
     * DataBillKey has a setter and no getter here, so this class writes it but cannot read it
     * back.
     */
    public EMM_InboundDeliveryDtl setDataBillKey(String value) throws Throwable {
        valueByColumnName(DataBillKey, value);
        return this;
    }
    
    /**
     * DateOfManufacture, like ShelfLifeExpirationDate, is held as a Long rather than a date type,
     * so callers convert it themselves.
     */
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    /**
     * Direction is read as an int and has no setter in this class.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_InboundDeliveryDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    public String getIdentityIDItemKey() throws Throwable {
        return value_String(IdentityIDItemKey);
    }
    
    /**
     * IsBatchSplited and IsNoGoodsMovement are int columns, read with value_Int and written with
     * int setters.
     */
    public int getIsBatchSplited() throws Throwable {
        return value_Int(IsBatchSplited);
    }
    
    public EMM_InboundDeliveryDtl setIsBatchSplited(int value) throws Throwable {
        valueByColumnName(IsBatchSplited, value);
        return this;
    }
    
    /**
     * Unlike the other Is columns, IsDeliveryCompleted is read as a String, so compare it as text
     * rather than as a number.
     */
    public String getIsDeliveryCompleted() throws Throwable {
        return value_String(IsDeliveryCompleted);
    }
    
    public int getIsNoGoodsMovement() throws Throwable {
        return value_Int(IsNoGoodsMovement);
    }
    
    public EMM_InboundDeliveryDtl setIsNoGoodsMovement(int value) throws Throwable {
        valueByColumnName(IsNoGoodsMovement, value);
        return this;
    }
    
    public Long getItemCategoryGroupID() throws Throwable {
        return value_Long(ItemCategoryGroupID);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EMM_InboundDeliveryDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public Long getItemCategoryUsageID() throws Throwable {
        return value_Long(ItemCategoryUsageID);
    }
    
    public EMM_InboundDeliveryDtl setItemCategoryUsageID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryUsageID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EMM_InboundDeliveryDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * OID holds the row's primary key; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writing OID here also changes what primaryID reports, because primaryID reads the same
     * column.
     */
    public EMM_InboundDeliveryDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * Every OverPushGRQuantity accessor pair follows one pattern and differs only in the column
     * constant, so a new variant must pass its own constant to both methods.
     */
    public BigDecimal getOverPushGRQuantity() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity103() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity103);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity103(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity103, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity105() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity105);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity105(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity105, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity107() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity107);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity107(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity107, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity109() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity109);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity109(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity109, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity122() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity122);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity122(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity122, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity124() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity124);
    }
    
    public EMM_InboundDeliveryDtl setOverPushGRQuantity124(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity124, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public Long getPOItemCategoryID() throws Throwable {
        return value_Long(POItemCategoryID);
    }
    
    public Long getParentDeliveryDtlID() throws Throwable {
        return value_Long(ParentDeliveryDtlID);
    }
    
    public BigDecimal getPickedQuantity() throws Throwable {
        return value_BigDecimal(PickedQuantity);
    }
    
    public EMM_InboundDeliveryDtl setPickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickedQuantity, value);
        return this;
    }
    
    /**
     * PickingStatus is stored as a String and can only be written through this class.
     */
    public EMM_InboundDeliveryDtl setPickingStatus(String value) throws Throwable {
        valueByColumnName(PickingStatus, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getPushedGRQuantity() throws Throwable {
        return value_BigDecimal(PushedGRQuantity);
    }
    
    public BigDecimal getPushedGRQuantity105() throws Throwable {
        return value_BigDecimal(PushedGRQuantity105);
    }
    
    public BigDecimal getPushedGRQuantity109() throws Throwable {
        return value_BigDecimal(PushedGRQuantity109);
    }
    
    /**
     * Sequence is an int column that can be read and written, and its setter chains like the
     * others.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_InboundDeliveryDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getShelfLifeExpirationDate() throws Throwable {
        return value_Long(ShelfLifeExpirationDate);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_InboundDeliveryDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public EMM_InboundDeliveryDtl setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    /**
     * TCodeID has a setter and no getter in this class.
     */
    public EMM_InboundDeliveryDtl setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_InboundDeliveryDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WMStatus is read and written as a String.
     */
    public String getWMStatus() throws Throwable {
        return value_String(WMStatus);
    }
    
    public EMM_InboundDeliveryDtl setWMStatus(String value) throws Throwable {
        valueByColumnName(WMStatus, value);
        return this;
    }
    
    /**
     * The primary identity comes from the OID column of the bound row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table; add conditions with SOID or SrcSOID, then call load,
     * loadList or loadFirst.
     */
    public static EMM_InboundDeliveryDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_InboundDeliveryDtl_Loader(context);
    }
    
    /**
     * Loads one row by primary key: a null or empty lookup result is passed to
     * throwTableEntityNotNullError, and otherwise row 0 of the result is wrapped with primaryValue
     * as its oid.
     */
    public static EMM_InboundDeliveryDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_InboundDeliveryDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_InboundDeliveryDtl.class, primaryValue);
        }
        return new EMM_InboundDeliveryDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns the rows stored under tableKey in the parent bill's document as an EntityArrayList
     * bound to that parent; when the document has no such table, a list from
     * EntityUtil.newSmallArrayList is returned instead.
     */
    public static List<EMM_InboundDeliveryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_InboundDeliveryDtl> clz, final Map<Long, EMM_InboundDeliveryDtl> map) throws Throwable {
        List<EMM_InboundDeliveryDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // context, parent, tableKey, clz and the caller's map are all handed to
            // EntityArrayList, which builds the entities; this method does not read the map
            // itself.
            result = new EntityArrayList<EMM_InboundDeliveryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table; it returns null when that
     * table is missing, has no rows, or has no matching row.
     */
    public static EMM_InboundDeliveryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_InboundDeliveryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows, and only the first is used, so if
            // two rows share an OID and the indexes are {3, 7}, the entity is bound to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row carries that OID, so null is returned even
            // though the table exists.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_InboundDeliveryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
