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
 * EQM_InspeLotSampleRelation(EQM_InspeLotSampleRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspeLotSampleRelation extends AbstractTableEntity {
    /**
     * Table key constant; the standalone constructor stores it as tableKey, and the loader passes
     * it to its superclass as the table to query.
     */
    public static final String EQM_InspeLotSampleRelation = "EQM_InspeLotSampleRelation";
    protected EQM_InspeLotSampleRelation() {
        super();
    }
    
    /**
     * Constructor for a row held inside a bill document: it keeps the owning bill entity and the
     * caller's table key, which may differ from the class constant; getTableEntitie uses this
     * form.
     */
    public EQM_InspeLotSampleRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row loaded on its own, as the loader does; tableKey is fixed to the class
     * constant and no bill entity is assigned here.
     */
    public EQM_InspeLotSampleRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspeLotSampleRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key reported for this table is the QM_InspectionLot key constant.
        return QM_InspectionLot.QM_InspectionLot;
    }
    
    public static final String OID = "OID";
    public static final String Relation_PhysicalSampleID = "Relation_PhysicalSampleID";
    public static final String Relation_ProcessNo = "Relation_ProcessNo";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to its column name; every entry here maps a key to the identical string,
     * and a key not in the map gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Relation_PhysicalSampleID", Relation_PhysicalSampleID);
        key2ColumnNames.put("Relation_ProcessNo", Relation_ProcessNo);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column as a Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRelation_PhysicalSampleID() throws Throwable {
        return value_Long(Relation_PhysicalSampleID);
    }
    
    /**
     * Setters pass the value to valueByColumnName under the column constant and return this, so
     * several columns can be set in one chain.
     */
    public EQM_InspeLotSampleRelation setRelation_PhysicalSampleID(Long value) throws Throwable {
        valueByColumnName(Relation_PhysicalSampleID, value);
        return this;
    }
    
    /**
     * Relation_ProcessNo is written as a String, matching the String filter the loader offers for
     * it.
     */
    public EQM_InspeLotSampleRelation setRelation_ProcessNo(String value) throws Throwable {
        valueByColumnName(Relation_ProcessNo, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is the public way for callers to
     * obtain one bound to the context.
     */
    public static EQM_InspeLotSampleRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspeLotSampleRelation_Loader(context);
    }
    public static List<EQM_InspeLotSampleRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspeLotSampleRelation> clz, final Map<Long, EQM_InspeLotSampleRelation> map) throws Throwable {
        List<EQM_InspeLotSampleRelation> result = null;

        // If the parent's document holds a table under tableKey, the result is an EntityArrayList
        // tied to the parent, key, class and the caller's map; otherwise a list from
        // EntityUtil.newSmallArrayList is returned, so the caller never gets null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspeLotSampleRelation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_InspeLotSampleRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspeLotSampleRelation result = null;

        // Returns null when the table is missing, has no rows, or has no row with this OID; if
        // fastFilter reports several rows, for example {4, 7}, the entity wraps row 4.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EQM_InspeLotSampleRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
