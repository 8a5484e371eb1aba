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
 * EMM_GenerateSourceList(EMM_GenerateSourceList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_GenerateSourceList extends AbstractTableEntity {
    /**
     * Table key of this entity, which the four-argument constructor stores as tableKey.
     */
    public static final String EMM_GenerateSourceList = "EMM_GenerateSourceList";
    /**
     * Leaves context, data and row unset; being protected, it is open only to subclasses and this
     * package.
     */
    protected EMM_GenerateSourceList() {
        super();
    }
    
    /**
     * Used for rows held inside a bill document: keeps the owning bill entity and the key of the
     * row's table within that document.
     */
    public EMM_GenerateSourceList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity straight from a DataTable row; billEntity is not assigned here, and
     * tableKey is fixed to the EMM_GenerateSourceList constant.
     */
    public EMM_GenerateSourceList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_GenerateSourceList;
    }
    
    /**
     * Returns the bill entity set by the six-argument constructor; for entities from the
     * four-argument constructor it is whatever the superclass field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_GenerateSourceList bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_GenerateSourceList.MM_GenerateSourceList;
    }
    
    /**
     * Each column constant holds the same text as its name, and the accessors below read and write
     * the current row through them.
     */
    public static final String Agreement = "Agreement";
    public static final String AgreementItem = "AgreementItem";
    public static final String BlockedSource = "BlockedSource";
    public static final String FixedSource = "FixedSource";
    public static final String MaterialDtlID = "MaterialDtlID";
    public static final String MaterialsPlanning = "MaterialsPlanning";
    public static final String OID = "OID";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String PPlantID = "PPlantID";
    public static final String PlantDtlID = "PlantDtlID";
    public static final String ProcessingStatus = "ProcessingStatus";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SelectField = "SelectField";
    public static final String SourceGroup = "SourceGroup";
    public static final String SrcSourceListDtlID = "SrcSourceListDtlID";
    public static final String ValidFromDtl = "ValidFromDtl";
    public static final String ValidToDtl = "ValidToDtl";
    public static final String VendorID = "VendorID";
    /**
     * Maps every column key to the identical name, so a lookup returns its argument for the 18
     * keys listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Agreement", Agreement);
        key2ColumnNames.put("AgreementItem", AgreementItem);
        key2ColumnNames.put("BlockedSource", BlockedSource);
        key2ColumnNames.put("FixedSource", FixedSource);
        key2ColumnNames.put("MaterialDtlID", MaterialDtlID);
        key2ColumnNames.put("MaterialsPlanning", MaterialsPlanning);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderUnitID", OrderUnitID);
        key2ColumnNames.put("PPlantID", PPlantID);
        key2ColumnNames.put("PlantDtlID", PlantDtlID);
        key2ColumnNames.put("ProcessingStatus", ProcessingStatus);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SourceGroup", SourceGroup);
        key2ColumnNames.put("SrcSourceListDtlID", SrcSourceListDtlID);
        key2ColumnNames.put("ValidFromDtl", ValidFromDtl);
        key2ColumnNames.put("ValidToDtl", ValidToDtl);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Used to resolve a column key; a key outside the map returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Agreement and AgreementItem are written as String and have no getters in this class; every
     * setter returns this for chaining.
     */
    public EMM_GenerateSourceList setAgreement(String value) throws Throwable {
        valueByColumnName(Agreement, value);
        return this;
    }
    
    public EMM_GenerateSourceList setAgreementItem(String value) throws Throwable {
        valueByColumnName(AgreementItem, value);
        return this;
    }
    
    /**
     * BlockedSource, FixedSource, MaterialsPlanning, ProcessingStatus, SourceGroup and SelectField
     * are read as primitive ints through value_Int.
     */
    public int getBlockedSource() throws Throwable {
        return value_Int(BlockedSource);
    }
    
    public EMM_GenerateSourceList setBlockedSource(int value) throws Throwable {
        valueByColumnName(BlockedSource, value);
        return this;
    }
    
    public int getFixedSource() throws Throwable {
        return value_Int(FixedSource);
    }
    
    public EMM_GenerateSourceList setFixedSource(int value) throws Throwable {
        valueByColumnName(FixedSource, value);
        return this;
    }
    
    /**
     * ID columns are read as Long objects through value_Long.
     */
    public Long getMaterialDtlID() throws Throwable {
        return value_Long(MaterialDtlID);
    }
    
    public EMM_GenerateSourceList setMaterialDtlID(Long value) throws Throwable {
        valueByColumnName(MaterialDtlID, value);
        return this;
    }
    
    public int getMaterialsPlanning() throws Throwable {
        return value_Int(MaterialsPlanning);
    }
    
    public EMM_GenerateSourceList setMaterialsPlanning(int value) throws Throwable {
        valueByColumnName(MaterialsPlanning, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderUnitID() throws Throwable {
        return value_Long(OrderUnitID);
    }
    
    public EMM_GenerateSourceList setOrderUnitID(Long value) throws Throwable {
        valueByColumnName(OrderUnitID, value);
        return this;
    }
    
    /**
     * PPlantID can be written but has no getter here, and is a different column from PlantDtlID.
     */
    public EMM_GenerateSourceList setPPlantID(Long value) throws Throwable {
        valueByColumnName(PPlantID, value);
        return this;
    }
    
    public Long getPlantDtlID() throws Throwable {
        return value_Long(PlantDtlID);
    }
    
    public EMM_GenerateSourceList setPlantDtlID(Long value) throws Throwable {
        valueByColumnName(PlantDtlID, value);
        return this;
    }
    
    public int getProcessingStatus() throws Throwable {
        return value_Int(ProcessingStatus);
    }
    
    public EMM_GenerateSourceList setProcessingStatus(int value) throws Throwable {
        valueByColumnName(ProcessingStatus, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_GenerateSourceList setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * SelectField can be read but has no setter in this class.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public int getSourceGroup() throws Throwable {
        return value_Int(SourceGroup);
    }
    
    public EMM_GenerateSourceList setSourceGroup(int value) throws Throwable {
        valueByColumnName(SourceGroup, value);
        return this;
    }
    
    public Long getSrcSourceListDtlID() throws Throwable {
        return value_Long(SrcSourceListDtlID);
    }
    
    public EMM_GenerateSourceList setSrcSourceListDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSourceListDtlID, value);
        return this;
    }
    
    /**
     * ValidFromDtl and ValidToDtl are both read and written as Long values.
     */
    public Long getValidFromDtl() throws Throwable {
        return value_Long(ValidFromDtl);
    }
    
    public EMM_GenerateSourceList setValidFromDtl(Long value) throws Throwable {
        valueByColumnName(ValidFromDtl, value);
        return this;
    }
    
    public Long getValidToDtl() throws Throwable {
        return value_Long(ValidToDtl);
    }
    
    public EMM_GenerateSourceList setValidToDtl(Long value) throws Throwable {
        valueByColumnName(ValidToDtl, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_GenerateSourceList setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The row's OID column serves as the entity's primary ID; OID itself has no setter here.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the table stored under tableKey in the parent's document as an EntityArrayList with
     * clz and map; when the document holds no such table, a small list from EntityUtil is returned
     * instead.
     */
    public static List<EMM_GenerateSourceList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_GenerateSourceList> clz, final Map<Long, EMM_GenerateSourceList> map) throws Throwable {
        List<EMM_GenerateSourceList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_GenerateSourceList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with the given OID.
     */
    public static EMM_GenerateSourceList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_GenerateSourceList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals oid; only the first is used,
            // so {0, 3} binds the entity to row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and tableKey, so it stays bound to the bill and table it was
            // found in.
            result = new EMM_GenerateSourceList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
