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
 * EPP_RepeatManufactSchedule(EPP_RepeatManufactSchedule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RepeatManufactSchedule extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, while the six-argument constructor
     * takes the key from the caller.
     */
    public static final String EPP_RepeatManufactSchedule = "EPP_RepeatManufactSchedule";
    protected EPP_RepeatManufactSchedule() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table owned by billEntity. tableKey is stored exactly
     * as passed, so the class can wrap rows of a table registered under another key.
     * getTableEntitie builds its result this way.
     */
    public EPP_RepeatManufactSchedule(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: sets tableKey to EPP_RepeatManufactSchedule and does not assign billEntity.
     */
    public EPP_RepeatManufactSchedule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RepeatManufactSchedule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_RepeatManufactureSchedule bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_RepeatManufactureSchedule.PP_RepeatManufactureSchedule;
    }
    
    public static final String BecomeDueQuantity = "BecomeDueQuantity";
    public static final String IsAvailableQuantity = "IsAvailableQuantity";
    public static final String MaterialData = "MaterialData";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlannedBaseQuantity = "PlannedBaseQuantity";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String RequirementDate = "RequirementDate";
    public static final String UnitID = "UnitID";
    /**
     * Lookup behind getColumnNameByKey. Each key maps to the identical column name, and a key
     * missing from the static block yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BecomeDueQuantity", BecomeDueQuantity);
        key2ColumnNames.put("IsAvailableQuantity", IsAvailableQuantity);
        key2ColumnNames.put("MaterialData", MaterialData);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedBaseQuantity", PlannedBaseQuantity);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBecomeDueQuantity() throws Throwable {
        return value_BigDecimal(BecomeDueQuantity);
    }
    
    /**
     * Writes into the current row's column and returns this, so setters chain, for example
     * setMaterialID(m).setUnitID(u).setPlannedBaseQuantity(q).
     */
    public EPP_RepeatManufactSchedule setBecomeDueQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BecomeDueQuantity, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, not as a boolean, and written back as an int by the
     * matching setter.
     */
    public int getIsAvailableQuantity() throws Throwable {
        return value_Int(IsAvailableQuantity);
    }
    
    public EPP_RepeatManufactSchedule setIsAvailableQuantity(int value) throws Throwable {
        valueByColumnName(IsAvailableQuantity, value);
        return this;
    }
    
    public EPP_RepeatManufactSchedule setMaterialData(String value) throws Throwable {
        valueByColumnName(MaterialData, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_RepeatManufactSchedule setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPlannedBaseQuantity() throws Throwable {
        return value_BigDecimal(PlannedBaseQuantity);
    }
    
    public EPP_RepeatManufactSchedule setPlannedBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedBaseQuantity, value);
        return this;
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public EPP_RepeatManufactSchedule setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * In this table RequirementDate is read and written as an int, unlike tables that hold it as a
     * Long.
     */
    public int getRequirementDate() throws Throwable {
        return value_Int(RequirementDate);
    }
    
    public EPP_RepeatManufactSchedule setRequirementDate(int value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public EPP_RepeatManufactSchedule setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Identity comes from the row's OID value through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Fetches the table named tableKey from parent.document. If it exists, the method returns an
     * EntityArrayList over it, built with clz and the caller's map. If it does not, the method
     * returns EntityUtil.newSmallArrayList(), so callers always receive a list object rather than
     * null.
     */
    public static List<EPP_RepeatManufactSchedule> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_RepeatManufactSchedule> clz, final Map<Long, EPP_RepeatManufactSchedule> map) throws Throwable {
        List<EPP_RepeatManufactSchedule> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_RepeatManufactSchedule>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID system field
     * equals oid.
     */
    public static EPP_RepeatManufactSchedule getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_RepeatManufactSchedule result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID matches, and only bks[0] is
            // used. For example, with matches {4, 9} the entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_RepeatManufactSchedule(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
