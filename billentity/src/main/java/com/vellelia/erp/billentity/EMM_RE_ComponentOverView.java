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
 * EMM_RE_ComponentOverView(EMM_RE_ComponentOverView)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_RE_ComponentOverView extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, while bill-owned rows may carry a
     * different key passed in by the caller.
     */
    public static final String EMM_RE_ComponentOverView = "EMM_RE_ComponentOverView";
    protected EMM_RE_ComponentOverView() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill: keeps the parent billEntity and the caller's tableKey.
     * getTableEntitie builds entities this way.
     */
    public EMM_RE_ComponentOverView(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone constructor: billEntity is not assigned here, and tableKey falls back to the
     * class's own table name.
     */
    public EMM_RE_ComponentOverView(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_RE_ComponentOverView;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the billEntity field, which only the six-argument constructor in this class
        // assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_RequestForQuotation as the owning bill key of this table.
        return MM_RequestForQuotation.MM_RequestForQuotation;
    }
    
    public static final String AssemblyLossRate = "AssemblyLossRate";
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ComponentQuantity = "ComponentQuantity";
    public static final String CostElementID = "CostElementID";
    public static final String FormulaID = "FormulaID";
    public static final String IsQuantityFixed = "IsQuantityFixed";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSupplyIndicator = "MaterialSupplyIndicator";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String ProcessLossRate = "ProcessLossRate";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String RequiredQuantity = "RequiredQuantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String Sequence = "Sequence";
    public static final String Size1 = "Size1";
    public static final String Size2 = "Size2";
    public static final String Size3 = "Size3";
    public static final String SizeChangedItemCount = "SizeChangedItemCount";
    public static final String SizeCount = "SizeCount";
    public static final String SizeUnitID = "SizeUnitID";
    public static final String SrcBOMBillDtlID = "SrcBOMBillDtlID";
    public static final String SrcBOMBillID = "SrcBOMBillID";
    public static final String SrcMaterialID = "SrcMaterialID";
    public static final String UnitID = "UnitID";
    /**
     * Field-key-to-column-name lookup. Every key maps to the identically spelled constant, and
     * getColumnNameByKey reads it, so a column missing from this map cannot be resolved by key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyLossRate", AssemblyLossRate);
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ComponentQuantity", ComponentQuantity);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("FormulaID", FormulaID);
        key2ColumnNames.put("IsQuantityFixed", IsQuantityFixed);
        key2ColumnNames.put("IsVirtualAssembly", IsVirtualAssembly);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSupplyIndicator", MaterialSupplyIndicator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("ProcessLossRate", ProcessLossRate);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("RequiredQuantity", RequiredQuantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Size1", Size1);
        key2ColumnNames.put("Size2", Size2);
        key2ColumnNames.put("Size3", Size3);
        key2ColumnNames.put("SizeChangedItemCount", SizeChangedItemCount);
        key2ColumnNames.put("SizeCount", SizeCount);
        key2ColumnNames.put("SizeUnitID", SizeUnitID);
        key2ColumnNames.put("SrcBOMBillDtlID", SrcBOMBillDtlID);
        key2ColumnNames.put("SrcBOMBillID", SrcBOMBillID);
        key2ColumnNames.put("SrcMaterialID", SrcMaterialID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the current row through valueByColumnName with the column
     * constant and returns this. Setters therefore chain, e.g.
     * setMaterialID(m).setPlantID(p).setRequiredQuantity(q).
     */
    public EMM_RE_ComponentOverView setAssemblyLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(AssemblyLossRate, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setAssemblyTypeID(Long value) throws Throwable {
        valueByColumnName(AssemblyTypeID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setComponentQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ComponentQuantity, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setFormulaID(Long value) throws Throwable {
        valueByColumnName(FormulaID, value);
        return this;
    }
    
    /**
     * IsQuantityFixed and IsVirtualAssembly take a primitive int, so these setters cannot write
     * null, unlike the Long and BigDecimal ones.
     */
    public EMM_RE_ComponentOverView setIsQuantityFixed(int value) throws Throwable {
        valueByColumnName(IsQuantityFixed, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setIsVirtualAssembly(int value) throws Throwable {
        valueByColumnName(IsVirtualAssembly, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialSupplyIndicator is the only String column set in this class.
     */
    public EMM_RE_ComponentOverView setMaterialSupplyIndicator(String value) throws Throwable {
        valueByColumnName(MaterialSupplyIndicator, value);
        return this;
    }
    
    /**
     * OID is the only column read here. It has no setter, and primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The denominator and the numerator are two separate int columns, each written by its own
     * call; nothing here sets them together.
     */
    public EMM_RE_ComponentOverView setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price and PriceUnitID are written by separate calls, one BigDecimal and one Long.
     */
    public EMM_RE_ComponentOverView setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    /**
     * ProcessLossRate and AssemblyLossRate are both BigDecimal columns; these setters enforce no
     * range on them.
     */
    public EMM_RE_ComponentOverView setProcessLossRate(BigDecimal value) throws Throwable {
        valueByColumnName(ProcessLossRate, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setRequiredQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequiredQuantity, value);
        return this;
    }
    
    /**
     * RequirementDate is stored as a Long, like the date columns filtered in the quota arrangement
     * loader.
     */
    public EMM_RE_ComponentOverView setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so this setter cannot give a row a null sequence.
     */
    public EMM_RE_ComponentOverView setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Size1, Size2, Size3, SizeCount and SizeChangedItemCount all take BigDecimal; the size unit
     * is set separately through setSizeUnitID.
     */
    public EMM_RE_ComponentOverView setSize1(BigDecimal value) throws Throwable {
        valueByColumnName(Size1, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSize2(BigDecimal value) throws Throwable {
        valueByColumnName(Size2, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSize3(BigDecimal value) throws Throwable {
        valueByColumnName(Size3, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSizeChangedItemCount(BigDecimal value) throws Throwable {
        valueByColumnName(SizeChangedItemCount, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSizeCount(BigDecimal value) throws Throwable {
        valueByColumnName(SizeCount, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSizeUnitID(Long value) throws Throwable {
        valueByColumnName(SizeUnitID, value);
        return this;
    }
    
    /**
     * SrcBOMBillDtlID, SrcBOMBillID and SrcMaterialID are plain Long columns, each written by its
     * own call.
     */
    public EMM_RE_ComponentOverView setSrcBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcBOMBillDtlID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSrcBOMBillID(Long value) throws Throwable {
        valueByColumnName(SrcBOMBillID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setSrcMaterialID(Long value) throws Throwable {
        valueByColumnName(SrcMaterialID, value);
        return this;
    }
    
    public EMM_RE_ComponentOverView setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the entity list for one child table of the parent bill. The table fetched from
     * parent.document only decides which kind of list is made; the EntityArrayList itself receives
     * tableKey, clz and map rather than curRst.
     */
    public static List<EMM_RE_ComponentOverView> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_RE_ComponentOverView> clz, final Map<Long, EMM_RE_ComponentOverView> map) throws Throwable {
        List<EMM_RE_ComponentOverView> result = null;

        // parent and parent.document must be non-null here. A null from get_impl is treated as the
        // bill having no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table is present, the list is built over the parent with the shared map,
            // even if the table has zero rows.
            result = new EntityArrayList<EMM_RE_ComponentOverView>(context, parent, tableKey, clz, map);
        } else {
            // When the table is absent, a small list from EntityUtil stands in for it.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table under tableKey and wraps it.
     * Returns null when the table is missing, empty or has no such row.
     */
    public static EMM_RE_ComponentOverView getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_RE_ComponentOverView result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size test skips fastFilter on an empty table and returns null straight away.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID column gives the indexes of matching rows, e.g. [3]
            // when the row at index 3 carries oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null and an empty index array mean no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if several rows shared the OID the first index wins. The
            // entity gets parent as its billEntity and the caller's tableKey.
            result = new EMM_RE_ComponentOverView(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
