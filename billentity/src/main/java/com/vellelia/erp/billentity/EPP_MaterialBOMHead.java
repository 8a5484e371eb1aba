/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.ArrayList;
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
 * EPP_MaterialBOMHead(EPP_MaterialBOMHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMHead extends AbstractTableEntity {
    /**
     * Table key constant; used as tableKey by the standalone constructor, as the loader's table
     * and as the table name in the static load.
     */
    public static final String EPP_MaterialBOMHead = "EPP_MaterialBOMHead";
    protected EPP_MaterialBOMHead() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill document, keeping the bill entity for getBillEntity
     * and the key of the document table that holds the row.
     */
    public EPP_MaterialBOMHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row read on its own; tableKey becomes the table's own key.
     */
    public EPP_MaterialBOMHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MaterialBOMHead;
    }
    
    /**
     * Wraps one row of an existing table as an entity with no bill entity; it is the per-row step
     * of the list form below.
     */
    public static EPP_MaterialBOMHead parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_MaterialBOMHead(context, data, oid, rowIndex);
    }
    
    /**
     * Turns each row of a table into an entity in row order, each sharing the table and keyed by
     * that row's system OID. A null table gives null, while a table with zero rows gives an empty
     * list; two rows, for example, yield entities for rows 0 and 1.
     */
    public static List<EPP_MaterialBOMHead> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_MaterialBOMHead> result = new ArrayList<EPP_MaterialBOMHead>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Unlike the loaders, the OID is read by column key on each row rather than through a
            // column index found once.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_MaterialBOMHead resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill this table belongs to is PP_MaterialBOM, the same bill EPP_MaterialBOMEngineChange
     * reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MaterialBOM.PP_MaterialBOM;
    }
    
    public static final String BOMGroup = "BOMGroup";
    public static final String BOMType = "BOMType";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String MaterialID = "MaterialID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SelectBOM = "SelectBOM";
    public static final String TechnicalType = "TechnicalType";
    /**
     * Field key to column name; all nineteen entries map a key to an identical string, and a key
     * not listed gives null from getColumnNameByKey and from the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMGroup", BOMGroup);
        key2ColumnNames.put("BOMType", BOMType);
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FunctionalLocationID", FunctionalLocationID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SelectBOM", SelectBOM);
        key2ColumnNames.put("TechnicalType", TechnicalType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the base value_ helpers; setters write through
     * valueByColumnName and return this, so several fields can be set in one chain, e.g.
     * head.setMaterialID(m).setBOMUsageID(u).
     */
    public String getBOMGroup() throws Throwable {
        return value_String(BOMGroup);
    }
    
    public EPP_MaterialBOMHead setBOMGroup(String value) throws Throwable {
        valueByColumnName(BOMGroup, value);
        return this;
    }
    
    public String getBOMType() throws Throwable {
        return value_String(BOMType);
    }
    
    public EPP_MaterialBOMHead setBOMType(String value) throws Throwable {
        valueByColumnName(BOMType, value);
        return this;
    }
    
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public EPP_MaterialBOMHead setBOMUsageID(Long value) throws Throwable {
        valueByColumnName(BOMUsageID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EPP_MaterialBOMHead setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * ClientID, CreateTime, Creator, Modifier, ModifyTime, SaleOrderBillID and SaleOrderItemID
     * have setters but no getters in this class.
     */
    public EPP_MaterialBOMHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public EPP_MaterialBOMHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EPP_MaterialBOMHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_MaterialBOMHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EPP_MaterialBOMHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_MaterialBOMHead setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead setSaleOrderItemID(Long value) throws Throwable {
        valueByColumnName(SaleOrderItemID, value);
        return this;
    }
    
    /**
     * SelectBOM and TechnicalType are held as primitive int, so their getters and setters cannot
     * carry null.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    public EPP_MaterialBOMHead setSelectBOM(int value) throws Throwable {
        valueByColumnName(SelectBOM, value);
        return this;
    }
    
    public int getTechnicalType() throws Throwable {
        return value_Int(TechnicalType);
    }
    
    public EPP_MaterialBOMHead setTechnicalType(int value) throws Throwable {
        valueByColumnName(TechnicalType, value);
        return this;
    }
    
    /**
     * A row's primary identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_MaterialBOMHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MaterialBOMHead_Loader(context);
    }
    
    /**
     * Loads the row whose primary key is primaryValue. A null or empty result is reported through
     * throwTableEntityNotNullError with the class and the key; otherwise the entity wraps row 0
     * and takes primaryValue as its OID rather than reading the OID back from the row.
     */
    public static EPP_MaterialBOMHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MaterialBOMHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MaterialBOMHead.class, primaryValue);
        }
        return new EPP_MaterialBOMHead(context, data, primaryValue, 0);
    }

    /**
     * Returns the parent document's rows for tableKey as an EntityArrayList bound to the parent,
     * class and map, or falls back to EntityUtil.newSmallArrayList when the document has no such
     * table.
     */
    public static List<EPP_MaterialBOMHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MaterialBOMHead> clz, final Map<Long, EPP_MaterialBOMHead> map) throws Throwable {
        List<EPP_MaterialBOMHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MaterialBOMHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID. It gives null if the table is absent or empty or if no row
     * matches; with several matches, fastFilter's first index bks[0] is taken.
     */
    public static EPP_MaterialBOMHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MaterialBOMHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MaterialBOMHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
