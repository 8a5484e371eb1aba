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
 * EPP_BOMMaterialAttribution(EPP_BOMMaterialAttribution)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMMaterialAttribution extends AbstractTableEntity {
    /**
     * Table key. The standalone constructor stores it, while the six-argument one takes the
     * caller's key instead.
     */
    public static final String EPP_BOMMaterialAttribution = "EPP_BOMMaterialAttribution";
    /**
     * Runs only the superclass no-argument constructor, leaving tableKey and billEntity
     * unassigned.
     */
    protected EPP_BOMMaterialAttribution() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It binds to row rowIndex of data and records both the owning bill
     * and the caller's table key, which can differ from EPP_BOMMaterialAttribution.
     */
    public EPP_BOMMaterialAttribution(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It fixes tableKey to this table's name and does not assign billEntity.
     */
    public EPP_BOMMaterialAttribution(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMMaterialAttribution;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill key declared on PP_BOMMaterialAttribution.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_BOMMaterialAttribution.PP_BOMMaterialAttribution;
    }
    
    public static final String AttributionMaterialID = "AttributionMaterialID";
    public static final String AttributionPlantID = "AttributionPlantID";
    public static final String BOMGroup = "BOMGroup";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String OID = "OID";
    public static final String SelectBOM = "SelectBOM";
    /**
     * Eight keys, each mapped to the identical column name and read by getColumnNameByKey. A key
     * missing from this map, such as "PlantID", returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AttributionMaterialID", AttributionMaterialID);
        key2ColumnNames.put("AttributionPlantID", AttributionPlantID);
        key2ColumnNames.put("BOMGroup", BOMGroup);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("MaterialBOMID", MaterialBOMID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectBOM", SelectBOM);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so writes chain,
     * for example e.setAttributionMaterialID(m).setAttributionPlantID(p).setSelectBOM(1).
     */
    public EPP_BOMMaterialAttribution setAttributionMaterialID(Long value) throws Throwable {
        valueByColumnName(AttributionMaterialID, value);
        return this;
    }
    
    public EPP_BOMMaterialAttribution setAttributionPlantID(Long value) throws Throwable {
        valueByColumnName(AttributionPlantID, value);
        return this;
    }
    
    /**
     * BOMGroup is the only text column set here. The other IDs are Long and the lot sizes are
     * BigDecimal.
     */
    public EPP_BOMMaterialAttribution setBOMGroup(String value) throws Throwable {
        valueByColumnName(BOMGroup, value);
        return this;
    }
    
    /**
     * LotSizeFrom and LotSizeTo are set independently, and no check here compares the two.
     */
    public EPP_BOMMaterialAttribution setLotSizeFrom(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeFrom, value);
        return this;
    }
    
    public EPP_BOMMaterialAttribution setLotSizeTo(BigDecimal value) throws Throwable {
        valueByColumnName(LotSizeTo, value);
        return this;
    }
    
    public EPP_BOMMaterialAttribution setMaterialBOMID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMID, value);
        return this;
    }
    
    /**
     * OID is the only column with a getter in this entity. All others are write-only here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectBOM is written as an int, not a Long like the ID columns.
     */
    public EPP_BOMMaterialAttribution setSelectBOM(int value) throws Throwable {
        valueByColumnName(SelectBOM, value);
        return this;
    }
    
    /**
     * Primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table named tableKey, it returns an EntityArrayList over
     * it, with clz and map passed through. Otherwise it returns a small list from EntityUtil, so
     * result is assigned on both paths.
     */
    public static List<EPP_BOMMaterialAttribution> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_BOMMaterialAttribution> clz, final Map<Long, EPP_BOMMaterialAttribution> map) throws Throwable {
        List<EPP_BOMMaterialAttribution> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_BOMMaterialAttribution>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a row by system OID in the parent's table. It returns null if the table is absent,
     * has size zero, or no row matches. With matches {2, 5}, only row 2 is bound.
     */
    public static EPP_BOMMaterialAttribution getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_BOMMaterialAttribution result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_BOMMaterialAttribution(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
