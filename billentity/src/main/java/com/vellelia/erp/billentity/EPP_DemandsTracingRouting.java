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
 * EPP_DemandsTracingRouting(EPP_DemandsTracingRouting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DemandsTracingRouting extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor.
     */
    public static final String EPP_DemandsTracingRouting = "EPP_DemandsTracingRouting";
    protected EPP_DemandsTracingRouting() {
        super();
    }
    
    /**
     * Wraps a row inside a parent bill's document, keeping the parent and the caller's tableKey.
     * getTableEntitie builds entities with this form.
     */
    public EPP_DemandsTracingRouting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no parent bill; billEntity stays unset, and tableKey is the class constant.
     */
    public EPP_DemandsTracingRouting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DemandsTracingRouting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the PP_FindSourceDemands bill key.
        return PP_FindSourceDemands.PP_FindSourceDemands;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String MRPElement = "MRPElement";
    public static final String MRPElementData = "MRPElementData";
    public static final String MRPElementDescribe = "MRPElementDescribe";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanDate = "PlanDate";
    public static final String SupplyOrDemandQuantity = "SupplyOrDemandQuantity";
    /**
     * Field key to column name map for all nine fields; every key equals its column name, and
     * getColumnNameByKey returns null for a key outside this set.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("MRPElement", MRPElement);
        key2ColumnNames.put("MRPElementData", MRPElementData);
        key2ColumnNames.put("MRPElementDescribe", MRPElementDescribe);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanDate", PlanDate);
        key2ColumnNames.put("SupplyOrDemandQuantity", SupplyOrDemandQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Apart from getOID, this class offers only setters for its columns. Each one writes through
     * valueByColumnName and returns this entity, so a row can be filled in one chain.
     */
    public EPP_DemandsTracingRouting setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * String setters for the three MRPElement columns; the value is stored as given.
     */
    public EPP_DemandsTracingRouting setMRPElement(String value) throws Throwable {
        valueByColumnName(MRPElement, value);
        return this;
    }
    
    public EPP_DemandsTracingRouting setMRPElementData(String value) throws Throwable {
        valueByColumnName(MRPElementData, value);
        return this;
    }
    
    public EPP_DemandsTracingRouting setMRPElementDescribe(String value) throws Throwable {
        valueByColumnName(MRPElementDescribe, value);
        return this;
    }
    
    /**
     * IDs such as MaterialID, BaseUnitID and POID are set as Long values.
     */
    public EPP_DemandsTracingRouting setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns this entity so POID can be chained with the other setters, for example
     * row.setPOID(parentId).setMaterialID(matId).
     */
    public EPP_DemandsTracingRouting setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PlanDate is written as a Long, not as a date object.
     */
    public EPP_DemandsTracingRouting setPlanDate(Long value) throws Throwable {
        valueByColumnName(PlanDate, value);
        return this;
    }
    
    /**
     * The quantity is written as a BigDecimal, which keeps exact decimal digits; for example,
     * 12.50 is stored without any floating-point rounding.
     */
    public EPP_DemandsTracingRouting setSupplyOrDemandQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(SupplyOrDemandQuantity, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary id is read from the OID column.
        return getOID();
    }
    
    /**
     * Looks up tableKey in the parent's document. If the table is present, it returns an
     * EntityArrayList bound to context, parent, key, class and map; otherwise it returns an
     * EntityUtil small list. A null list is never returned.
     */
    public static List<EPP_DemandsTracingRouting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_DemandsTracingRouting> clz, final Map<Long, EPP_DemandsTracingRouting> map) throws Throwable {
        List<EPP_DemandsTracingRouting> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_DemandsTracingRouting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with the given OID, or null when the table is missing, has no
     * rows, or has no row with that OID.
     */
    public static EPP_DemandsTracingRouting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_DemandsTracingRouting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns all matching row indexes, and only bks[0] is used. For example,
            // {2, 9} wraps row 2, so a duplicated OID resolves to its first row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built over the parent's table with the caller's tableKey, so changes made through
            // this entity apply to that row of the document.
            result = new EPP_DemandsTracingRouting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
