/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_QualityInfoRecordPO(EQM_QualityInfoRecordPO)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityInfoRecordPO extends AbstractTableEntity {
    /**
     * Table key; the constructor stores it as tableKey and load passes it to
     * EntityContext.findTableEntityData.
     */
    public static final String EQM_QualityInfoRecordPO = "EQM_QualityInfoRecordPO";
    protected EQM_QualityInfoRecordPO() {
        super();
    }
    
    /**
     * The only row-binding constructor here: it takes no owning bill and fixes tableKey to
     * EQM_QualityInfoRecordPO.
     */
    public EQM_QualityInfoRecordPO(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualityInfoRecordPO;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key, unlike the notification task tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BlockFunctionID = "BlockFunctionID";
    public static final String InspControl = "InspControl";
    public static final String IsReleaseQtyActive = "IsReleaseQtyActive";
    public static final String IsSourceInspNoGR = "IsSourceInspNoGR";
    public static final String LeadTime = "LeadTime";
    public static final String MaterialID = "MaterialID";
    public static final String MeasureUnitID = "MeasureUnitID";
    public static final String OID = "OID";
    public static final String OrderedQuantity = "OrderedQuantity";
    public static final String PlantID = "PlantID";
    public static final String ReleaseQuantity = "ReleaseQuantity";
    public static final String ReleaseUntilDate = "ReleaseUntilDate";
    public static final String SourceInspectionID = "SourceInspectionID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each column key to an identical name and is built once in the static block; keys
     * outside it resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BlockFunctionID", BlockFunctionID);
        key2ColumnNames.put("InspControl", InspControl);
        key2ColumnNames.put("IsReleaseQtyActive", IsReleaseQtyActive);
        key2ColumnNames.put("IsSourceInspNoGR", IsSourceInspNoGR);
        key2ColumnNames.put("LeadTime", LeadTime);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MeasureUnitID", MeasureUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderedQuantity", OrderedQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReleaseQuantity", ReleaseQuantity);
        key2ColumnNames.put("ReleaseUntilDate", ReleaseUntilDate);
        key2ColumnNames.put("SourceInspectionID", SourceInspectionID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Most columns have getters only; ReleaseQuantity is the one column with a setter.
     */
    public Long getBlockFunctionID() throws Throwable {
        return value_Long(BlockFunctionID);
    }
    
    public String getInspControl() throws Throwable {
        return value_String(InspControl);
    }
    
    /**
     * Flag-like columns such as IsReleaseQtyActive and IsSourceInspNoGR are read as int, as is
     * LeadTime.
     */
    public int getIsReleaseQtyActive() throws Throwable {
        return value_Int(IsReleaseQtyActive);
    }
    
    public int getIsSourceInspNoGR() throws Throwable {
        return value_Int(IsSourceInspNoGR);
    }
    
    public int getLeadTime() throws Throwable {
        return value_Int(LeadTime);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMeasureUnitID() throws Throwable {
        return value_Long(MeasureUnitID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderedQuantity and ReleaseQuantity both come back as BigDecimal, so arithmetic between them
     * can stay in BigDecimal.
     */
    public BigDecimal getOrderedQuantity() throws Throwable {
        return value_BigDecimal(OrderedQuantity);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getReleaseQuantity() throws Throwable {
        return value_BigDecimal(ReleaseQuantity);
    }
    
    /**
     * Writes ReleaseQuantity on the bound row and returns this for chaining.
     */
    public EQM_QualityInfoRecordPO setReleaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReleaseQuantity, value);
        return this;
    }
    
    public Long getReleaseUntilDate() throws Throwable {
        return value_Long(ReleaseUntilDate);
    }
    
    public Long getSourceInspectionID() throws Throwable {
        return value_Long(SourceInspectionID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fluent query: set filters such as MaterialID, PlantID or VendorID on the returned
     * loader, then call one of its load methods.
     */
    public static EQM_QualityInfoRecordPO_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_QualityInfoRecordPO_Loader(context);
    }
    
    /**
     * Loads by primary key. A null or empty result goes to throwTableEntityNotNullError with the
     * key; otherwise row 0 of the returned table is wrapped, with primaryValue as its OID.
     */
    public static EQM_QualityInfoRecordPO load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_QualityInfoRecordPO, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_QualityInfoRecordPO.class, primaryValue);
        }
        return new EQM_QualityInfoRecordPO(context, data, primaryValue, 0);
    }

}
