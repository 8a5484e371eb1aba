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
 * ESD_SaleContractDtl(ESD_SaleContractDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContractDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it; the six-argument constructor takes
     * the key from the caller instead.
     */
    public static final String ESD_SaleContractDtl = "ESD_SaleContractDtl";
    protected ESD_SaleContractDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill document. It records the parent billEntity and the
     * caller's tableKey, so the same class can wrap a table held under a different key.
     */
    public ESD_SaleContractDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by standalone lookups such as load and the loader. It fixes tableKey to
     * ESD_SaleContractDtl and does not set billEntity.
     */
    public ESD_SaleContractDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleContractDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_SaleContract.SD_SaleContract as the bill key of this table, whereas
     * ESD_SaleBillingHead and ESD_SaleContract return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleContract.SD_SaleContract;
    }
    
    /**
     * Field keys; each constant's value is the same text as its name and is the column name used
     * by the getters and setters below.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FirstDeliveryDate = "FirstDeliveryDate";
    public static final String IsUnLimitedTolerance = "IsUnLimitedTolerance";
    public static final String ItemCategoriesID = "ItemCategoriesID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialID = "MaterialID";
    public static final String NetAmount = "NetAmount";
    public static final String OID = "OID";
    public static final String OverDeliveryLimit = "OverDeliveryLimit";
    public static final String PartialDeliveryAtItemLevel = "PartialDeliveryAtItemLevel";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String ShortText = "ShortText";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String UnderDeliveryLimit = "UnderDeliveryLimit";
    public static final String UnitID = "UnitID";
    /**
     * Static map filled once in the static block, with each key mapped to an identical column
     * name. getColumnNameByKey and the loader's orderBy return null for a key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FirstDeliveryDate", FirstDeliveryDate);
        key2ColumnNames.put("IsUnLimitedTolerance", IsUnLimitedTolerance);
        key2ColumnNames.put("ItemCategoriesID", ItemCategoriesID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverDeliveryLimit", OverDeliveryLimit);
        key2ColumnNames.put("PartialDeliveryAtItemLevel", PartialDeliveryAtItemLevel);
        key2ColumnNames.put("PartnerSchemaID", PartnerSchemaID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("UnderDeliveryLimit", UnderDeliveryLimit);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities and amounts are read through value_BigDecimal, so callers get BigDecimal values.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFirstDeliveryDate() throws Throwable {
        return value_Long(FirstDeliveryDate);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining. For example,
     * setPlantID(p).setShortText(t) updates two columns of the same row.
     */
    public ESD_SaleContractDtl setIsUnLimitedTolerance(int value) throws Throwable {
        valueByColumnName(IsUnLimitedTolerance, value);
        return this;
    }
    
    public Long getItemCategoriesID() throws Throwable {
        return value_Long(ItemCategoriesID);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The over- and under-delivery limits are written as String values, not as numbers.
     */
    public ESD_SaleContractDtl setOverDeliveryLimit(String value) throws Throwable {
        valueByColumnName(OverDeliveryLimit, value);
        return this;
    }
    
    public ESD_SaleContractDtl setPartialDeliveryAtItemLevel(int value) throws Throwable {
        valueByColumnName(PartialDeliveryAtItemLevel, value);
        return this;
    }
    
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    public ESD_SaleContractDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Sequence is read through value_Int as a primitive int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ESD_SaleContractDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public BigDecimal getTargetQuantity() throws Throwable {
        return value_BigDecimal(TargetQuantity);
    }
    
    public ESD_SaleContractDtl setUnderDeliveryLimit(String value) throws Throwable {
        valueByColumnName(UnderDeliveryLimit, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary ID is the OID column of this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_SaleContractDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleContractDtl_Loader(context);
    }
    
    /**
     * Looks up by primary key. A null or zero-row result is passed to throwTableEntityNotNullError
     * with the class and key. Otherwise it wraps row 0 using primaryValue as the oid.
     */
    public static ESD_SaleContractDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleContractDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleContractDtl.class, primaryValue);
        }
        return new ESD_SaleContractDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the entity list for one table of a parent bill's document. The map argument is handed
     * to EntityArrayList together with the context, parent, tableKey and class.
     */
    public static List<ESD_SaleContractDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleContractDtl> clz, final Map<Long, ESD_SaleContractDtl> map) throws Throwable {
        List<ESD_SaleContractDtl> result = null;

        // Fetches the table by key from the parent's document; a null result means the document
        // holds no such table.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleContractDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the table is absent, the result comes from EntityUtil.newSmallArrayList and is
            // not tied to the parent document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of the parent document's table by OID. It returns null when the table is
     * absent, has zero rows, or has no row with that OID.
     */
    public static ESD_SaleContractDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleContractDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes for the OID system column.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows match, only the first index, bks[0], is used. The entity is bound to
            // the parent and the caller's tableKey through the six-argument constructor.
            result = new ESD_SaleContractDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
