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
 * EDMS_ObjectLinks(EDMS_ObjectLinks)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_ObjectLinks extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor assigns it, while the six-argument
     * constructor keeps whatever key the caller passes, such as the key used by getTableEntities
     * or getTableEntitie.
     */
    public static final String EDMS_ObjectLinks = "EDMS_ObjectLinks";
    /**
     * Builds an entity without binding a context, data table or row through this constructor.
     */
    protected EDMS_ObjectLinks() {
        super();
    }
    
    /**
     * Builds an entity for a row of a bill entity's document, keeping the parent bill for
     * getBillEntity and the caller's table key; getTableEntitie uses this form after it has found
     * the row index.
     */
    public EDMS_ObjectLinks(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity bound only to a data table, OID and row index, under the default table key;
     * billEntity is not assigned here.
     */
    public EDMS_ObjectLinks(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_ObjectLinks;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names DMS_DocumentVoucher as the owning bill key, the same key EDMS_Script reports, rather
     * than a key named after this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentVoucher.DMS_DocumentVoucher;
    }
    
    /**
     * Column key constants: each string is identical to its constant name and is also the column
     * name, so key and column lookups give the same text.
     */
    public static final String BCMaterialID_NODB = "BCMaterialID_NODB";
    public static final String BCPlantID_NODB = "BCPlantID_NODB";
    public static final String BOMUsageID_NODB = "BOMUsageID_NODB";
    public static final String BatchCode_NODB = "BatchCode_NODB";
    public static final String DocVcrNotes_NODB = "DocVcrNotes_NODB";
    public static final String DocVcrNumber_NODB = "DocVcrNumber_NODB";
    public static final String DocVcrPart_NODB = "DocVcrPart_NODB";
    public static final String DocVcrTypeCode_NODB = "DocVcrTypeCode_NODB";
    public static final String DocVcrTypeID_NODB = "DocVcrTypeID_NODB";
    public static final String DocVcrVersion_NODB = "DocVcrVersion_NODB";
    public static final String FormKey = "FormKey";
    public static final String MaterialBOMDocumentNumber_NODB = "MaterialBOMDocumentNumber_NODB";
    public static final String MaterialBOMDtlDocumentNumber_NODB = "MaterialBOMDtlDocumentNumber_NODB";
    public static final String MaterialBOMDtlMaterialID_NODB = "MaterialBOMDtlMaterialID_NODB";
    public static final String MaterialBOMDtlPlantID_NODB = "MaterialBOMDtlPlantID_NODB";
    public static final String MaterialBOMDtlQuantity_NODB = "MaterialBOMDtlQuantity_NODB";
    public static final String MaterialBOMDtlSelectBOM_NODB = "MaterialBOMDtlSelectBOM_NODB";
    public static final String MaterialBOMDtlSubMaterialID_NODB = "MaterialBOMDtlSubMaterialID_NODB";
    public static final String MaterialBOMDtlTechnicalType_NODB = "MaterialBOMDtlTechnicalType_NODB";
    public static final String MaterialBOMDtlUnitID_NODB = "MaterialBOMDtlUnitID_NODB";
    public static final String MaterialBOMMaterialID_NODB = "MaterialBOMMaterialID_NODB";
    public static final String MaterialBOMPlantID_NODB = "MaterialBOMPlantID_NODB";
    public static final String MaterialBOMSelectBOM_NODB = "MaterialBOMSelectBOM_NODB";
    public static final String MaterialBOMTechnicalType_NODB = "MaterialBOMTechnicalType_NODB";
    public static final String MaterialBOMUsageID_NODB = "MaterialBOMUsageID_NODB";
    public static final String OID = "OID";
    public static final String OLEDictItemIDCode_NODB = "OLEDictItemIDCode_NODB";
    public static final String OLEDictItemID_NODB = "OLEDictItemID_NODB";
    public static final String OLEDocumentNumber_NODB = "OLEDocumentNumber_NODB";
    public static final String OLEDocumentSummary_NODB = "OLEDocumentSummary_NODB";
    public static final String OLEItem_NODB = "OLEItem_NODB";
    public static final String ObjectOID = "ObjectOID";
    public static final String ObjectSOID = "ObjectSOID";
    public static final String ProVerID_NODB = "ProVerID_NODB";
    public static final String ProVerMaterialID_NODB = "ProVerMaterialID_NODB";
    public static final String ProVerPlantID_NODB = "ProVerPlantID_NODB";
    public static final String PurOrdItemProjectNo_NODB = "PurOrdItemProjectNo_NODB";
    public static final String PurReqItemProjectNo_NODB = "PurReqItemProjectNo_NODB";
    public static final String QualityInfoRecordPOMaterialID_NODB = "QualityInfoRecordPOMaterialID_NODB";
    public static final String QualityInfoRecordPOPlantID_NODB = "QualityInfoRecordPOPlantID_NODB";
    public static final String QualityInfoRecordPOVendorID_NODB = "QualityInfoRecordPOVendorID_NODB";
    public static final String QualityInfoRecordSDCustomerID_NODB = "QualityInfoRecordSDCustomerID_NODB";
    public static final String QualityInfoRecordSDMaterialID_NODB = "QualityInfoRecordSDMaterialID_NODB";
    public static final String QualityInfoRecordSDSaleOrganizationID_NODB = "QualityInfoRecordSDSaleOrganizationID_NODB";
    public static final String TableKey = "TableKey";
    /**
     * Maps each of the column keys to itself; getColumnNameByKey depends on it, and a key missing
     * here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCMaterialID_NODB", BCMaterialID_NODB);
        key2ColumnNames.put("BCPlantID_NODB", BCPlantID_NODB);
        key2ColumnNames.put("BOMUsageID_NODB", BOMUsageID_NODB);
        key2ColumnNames.put("BatchCode_NODB", BatchCode_NODB);
        key2ColumnNames.put("DocVcrNotes_NODB", DocVcrNotes_NODB);
        key2ColumnNames.put("DocVcrNumber_NODB", DocVcrNumber_NODB);
        key2ColumnNames.put("DocVcrPart_NODB", DocVcrPart_NODB);
        key2ColumnNames.put("DocVcrTypeCode_NODB", DocVcrTypeCode_NODB);
        key2ColumnNames.put("DocVcrTypeID_NODB", DocVcrTypeID_NODB);
        key2ColumnNames.put("DocVcrVersion_NODB", DocVcrVersion_NODB);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("MaterialBOMDocumentNumber_NODB", MaterialBOMDocumentNumber_NODB);
        key2ColumnNames.put("MaterialBOMDtlDocumentNumber_NODB", MaterialBOMDtlDocumentNumber_NODB);
        key2ColumnNames.put("MaterialBOMDtlMaterialID_NODB", MaterialBOMDtlMaterialID_NODB);
        key2ColumnNames.put("MaterialBOMDtlPlantID_NODB", MaterialBOMDtlPlantID_NODB);
        key2ColumnNames.put("MaterialBOMDtlQuantity_NODB", MaterialBOMDtlQuantity_NODB);
        key2ColumnNames.put("MaterialBOMDtlSelectBOM_NODB", MaterialBOMDtlSelectBOM_NODB);
        key2ColumnNames.put("MaterialBOMDtlSubMaterialID_NODB", MaterialBOMDtlSubMaterialID_NODB);
        key2ColumnNames.put("MaterialBOMDtlTechnicalType_NODB", MaterialBOMDtlTechnicalType_NODB);
        key2ColumnNames.put("MaterialBOMDtlUnitID_NODB", MaterialBOMDtlUnitID_NODB);
        key2ColumnNames.put("MaterialBOMMaterialID_NODB", MaterialBOMMaterialID_NODB);
        key2ColumnNames.put("MaterialBOMPlantID_NODB", MaterialBOMPlantID_NODB);
        key2ColumnNames.put("MaterialBOMSelectBOM_NODB", MaterialBOMSelectBOM_NODB);
        key2ColumnNames.put("MaterialBOMTechnicalType_NODB", MaterialBOMTechnicalType_NODB);
        key2ColumnNames.put("MaterialBOMUsageID_NODB", MaterialBOMUsageID_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OLEDictItemIDCode_NODB", OLEDictItemIDCode_NODB);
        key2ColumnNames.put("OLEDictItemID_NODB", OLEDictItemID_NODB);
        key2ColumnNames.put("OLEDocumentNumber_NODB", OLEDocumentNumber_NODB);
        key2ColumnNames.put("OLEDocumentSummary_NODB", OLEDocumentSummary_NODB);
        key2ColumnNames.put("OLEItem_NODB", OLEItem_NODB);
        key2ColumnNames.put("ObjectOID", ObjectOID);
        key2ColumnNames.put("ObjectSOID", ObjectSOID);
        key2ColumnNames.put("ProVerID_NODB", ProVerID_NODB);
        key2ColumnNames.put("ProVerMaterialID_NODB", ProVerMaterialID_NODB);
        key2ColumnNames.put("ProVerPlantID_NODB", ProVerPlantID_NODB);
        key2ColumnNames.put("PurOrdItemProjectNo_NODB", PurOrdItemProjectNo_NODB);
        key2ColumnNames.put("PurReqItemProjectNo_NODB", PurReqItemProjectNo_NODB);
        key2ColumnNames.put("QualityInfoRecordPOMaterialID_NODB", QualityInfoRecordPOMaterialID_NODB);
        key2ColumnNames.put("QualityInfoRecordPOPlantID_NODB", QualityInfoRecordPOPlantID_NODB);
        key2ColumnNames.put("QualityInfoRecordPOVendorID_NODB", QualityInfoRecordPOVendorID_NODB);
        key2ColumnNames.put("QualityInfoRecordSDCustomerID_NODB", QualityInfoRecordSDCustomerID_NODB);
        key2ColumnNames.put("QualityInfoRecordSDMaterialID_NODB", QualityInfoRecordSDMaterialID_NODB);
        key2ColumnNames.put("QualityInfoRecordSDSaleOrganizationID_NODB", QualityInfoRecordSDSaleOrganizationID_NODB);
        key2ColumnNames.put("TableKey", TableKey);
    }

    /**
     * Resolves a key through key2ColumnNames; unknown keys and keys in the wrong letter case
     * return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter passes its value to valueByColumnName under its own column and returns this
     * entity, so several columns can be filled in one chained expression; Long parameters also
     * accept null.
     */
    public EDMS_ObjectLinks setBCMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(BCMaterialID_NODB, value);
        return this;
    }
    
    /**
     * BCPlantID_NODB is set on its own; setting BCMaterialID_NODB does not touch it.
     */
    public EDMS_ObjectLinks setBCPlantID_NODB(Long value) throws Throwable {
        valueByColumnName(BCPlantID_NODB, value);
        return this;
    }
    
    /**
     * BOMUsageID_NODB takes a Long id, like the other ID columns in this class.
     */
    public EDMS_ObjectLinks setBOMUsageID_NODB(Long value) throws Throwable {
        valueByColumnName(BOMUsageID_NODB, value);
        return this;
    }
    
    /**
     * BatchCode_NODB is a text value, unlike the Long id columns beside it.
     */
    public EDMS_ObjectLinks setBatchCode_NODB(String value) throws Throwable {
        valueByColumnName(BatchCode_NODB, value);
        return this;
    }
    
    /**
     * The DocVcr setters each write only their own column; for example setting DocVcrTypeID_NODB
     * does not update DocVcrTypeCode_NODB, so callers fill both when both are needed.
     */
    public EDMS_ObjectLinks setDocVcrNotes_NODB(String value) throws Throwable {
        valueByColumnName(DocVcrNotes_NODB, value);
        return this;
    }
    
    /**
     * DocVcrNumber_NODB and DocVcrPart_NODB are plain Strings, so any text is passed through
     * unchanged by this method.
     */
    public EDMS_ObjectLinks setDocVcrNumber_NODB(String value) throws Throwable {
        valueByColumnName(DocVcrNumber_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setDocVcrPart_NODB(String value) throws Throwable {
        valueByColumnName(DocVcrPart_NODB, value);
        return this;
    }
    
    /**
     * The type code is text while the matching type id below is a Long.
     */
    public EDMS_ObjectLinks setDocVcrTypeCode_NODB(String value) throws Throwable {
        valueByColumnName(DocVcrTypeCode_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setDocVcrTypeID_NODB(Long value) throws Throwable {
        valueByColumnName(DocVcrTypeID_NODB, value);
        return this;
    }
    
    /**
     * DocVcrVersion_NODB is stored as a String, not a number.
     */
    public EDMS_ObjectLinks setDocVcrVersion_NODB(String value) throws Throwable {
        valueByColumnName(DocVcrVersion_NODB, value);
        return this;
    }
    
    /**
     * Reads FormKey as a String; FormKey, OID, ObjectOID, ObjectSOID and TableKey are the only
     * columns this class reads, and none of them has a setter here.
     */
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    /**
     * The MaterialBOM setters fill header columns (document number, material, plant, select BOM,
     * technical type, usage) and the MaterialBOMDtl setters fill detail columns; both groups write
     * independently.
     */
    public EDMS_ObjectLinks setMaterialBOMDocumentNumber_NODB(String value) throws Throwable {
        valueByColumnName(MaterialBOMDocumentNumber_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMDtlDocumentNumber_NODB(String value) throws Throwable {
        valueByColumnName(MaterialBOMDtlDocumentNumber_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMDtlMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlMaterialID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMDtlPlantID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlPlantID_NODB, value);
        return this;
    }
    
    /**
     * Quantity takes a BigDecimal, so the exact decimal value is passed on without floating-point
     * rounding in this method.
     */
    public EDMS_ObjectLinks setMaterialBOMDtlQuantity_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialBOMDtlQuantity_NODB, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot store null; the value is autoboxed when handed
     * to valueByColumnName.
     */
    public EDMS_ObjectLinks setMaterialBOMDtlSelectBOM_NODB(int value) throws Throwable {
        valueByColumnName(MaterialBOMDtlSelectBOM_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMDtlSubMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlSubMaterialID_NODB, value);
        return this;
    }
    
    /**
     * Also a primitive int, so an unset state cannot be written back through this method.
     */
    public EDMS_ObjectLinks setMaterialBOMDtlTechnicalType_NODB(int value) throws Throwable {
        valueByColumnName(MaterialBOMDtlTechnicalType_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMDtlUnitID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMDtlUnitID_NODB, value);
        return this;
    }
    
    /**
     * Header material id, separate from MaterialBOMDtlMaterialID_NODB and
     * MaterialBOMDtlSubMaterialID_NODB above.
     */
    public EDMS_ObjectLinks setMaterialBOMMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMMaterialID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMPlantID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMPlantID_NODB, value);
        return this;
    }
    
    /**
     * SelectBOM and TechnicalType on the header are ints as well, matching the detail columns of
     * the same names.
     */
    public EDMS_ObjectLinks setMaterialBOMSelectBOM_NODB(int value) throws Throwable {
        valueByColumnName(MaterialBOMSelectBOM_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMTechnicalType_NODB(int value) throws Throwable {
        valueByColumnName(MaterialBOMTechnicalType_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setMaterialBOMUsageID_NODB(Long value) throws Throwable {
        valueByColumnName(MaterialBOMUsageID_NODB, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID uses this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OLE setters write a dictionary item id (Long) and its code (String) as separate columns,
     * plus document number, summary and item text.
     */
    public EDMS_ObjectLinks setOLEDictItemIDCode_NODB(String value) throws Throwable {
        valueByColumnName(OLEDictItemIDCode_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setOLEDictItemID_NODB(Long value) throws Throwable {
        valueByColumnName(OLEDictItemID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setOLEDocumentNumber_NODB(String value) throws Throwable {
        valueByColumnName(OLEDocumentNumber_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setOLEDocumentSummary_NODB(String value) throws Throwable {
        valueByColumnName(OLEDocumentSummary_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setOLEItem_NODB(String value) throws Throwable {
        valueByColumnName(OLEItem_NODB, value);
        return this;
    }
    
    /**
     * ObjectOID and ObjectSOID are read-only through this class and come back as Long values.
     */
    public Long getObjectOID() throws Throwable {
        return value_Long(ObjectOID);
    }
    
    public Long getObjectSOID() throws Throwable {
        return value_Long(ObjectSOID);
    }
    
    /**
     * ProVer setters take Long ids for the version, material and plant columns.
     */
    public EDMS_ObjectLinks setProVerID_NODB(Long value) throws Throwable {
        valueByColumnName(ProVerID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setProVerMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(ProVerMaterialID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setProVerPlantID_NODB(Long value) throws Throwable {
        valueByColumnName(ProVerPlantID_NODB, value);
        return this;
    }
    
    /**
     * Project numbers for purchase order and purchase requisition items are Strings.
     */
    public EDMS_ObjectLinks setPurOrdItemProjectNo_NODB(String value) throws Throwable {
        valueByColumnName(PurOrdItemProjectNo_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setPurReqItemProjectNo_NODB(String value) throws Throwable {
        valueByColumnName(PurReqItemProjectNo_NODB, value);
        return this;
    }
    
    /**
     * The QualityInfoRecordPO setters take Long ids for material, plant and vendor.
     */
    public EDMS_ObjectLinks setQualityInfoRecordPOMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordPOMaterialID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setQualityInfoRecordPOPlantID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordPOPlantID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setQualityInfoRecordPOVendorID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordPOVendorID_NODB, value);
        return this;
    }
    
    /**
     * The QualityInfoRecordSD setters take Long ids for customer, material and sales organization,
     * written independently of the PO group.
     */
    public EDMS_ObjectLinks setQualityInfoRecordSDCustomerID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordSDCustomerID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setQualityInfoRecordSDMaterialID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordSDMaterialID_NODB, value);
        return this;
    }
    
    public EDMS_ObjectLinks setQualityInfoRecordSDSaleOrganizationID_NODB(Long value) throws Throwable {
        valueByColumnName(QualityInfoRecordSDSaleOrganizationID_NODB, value);
        return this;
    }
    
    /**
     * Reads the TableKey column of this row, which is separate from the entity's tableKey field
     * set in the constructors.
     */
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    /**
     * The OID column serves as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent document's table whenever the table exists, even
     * when it has no rows; a missing table gives the list from EntityUtil.newSmallArrayList
     * instead.
     */
    public static List<EDMS_ObjectLinks> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_ObjectLinks> clz, final Map<Long, EDMS_ObjectLinks> map) throws Throwable {
        List<EDMS_ObjectLinks> result = null;

        // Looks the table up by the caller's key, which need not equal the EDMS_ObjectLinks
        // default.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_ObjectLinks>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid; returns null if the table is missing, has no rows
     * or has no match.
     */
    public static EDMS_ObjectLinks getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_ObjectLinks result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking size first keeps fastFilter from running on an empty table, which then returns
        // null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields matching row indexes; with duplicate OIDs only the first index is
            // used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is bound to the parent bill, the first matching row index and the
            // caller's table key.
            result = new EDMS_ObjectLinks(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
