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
 * EPP_PlanOrderConvertDtl(EPP_PlanOrderConvertDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanOrderConvertDtl extends AbstractTableEntity {
    /**
     * Table key of this row type; the four-argument constructor stores it as tableKey, while the
     * six-argument constructor takes tableKey from its caller instead.
     */
    public static final String EPP_PlanOrderConvertDtl = "EPP_PlanOrderConvertDtl";
    protected EPP_PlanOrderConvertDtl() {
        super();
    }
    
    /**
     * Protected no-argument constructor only calls the base default constructor; neither
     * billEntity nor tableKey is assigned here.
     */
    public EPP_PlanOrderConvertDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no bill entity is assigned in this constructor, and tableKey is fixed to
     * the EPP_PlanOrderConvertDtl constant.
     */
    public EPP_PlanOrderConvertDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanOrderConvertDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from PP_PartConvertPlanOrder no matter which constructor built the row.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PartConvertPlanOrder.PP_PartConvertPlanOrder;
    }
    
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String Generate = "Generate";
    public static final String OID = "OID";
    public static final String ProductionOrderSOID = "ProductionOrderSOID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String TargetBaseQuantity = "TargetBaseQuantity";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String UnitID = "UnitID";
    /**
     * Maps each field key to its column name; every listed key maps to an identical string, so a
     * lookup returns its argument for the ten keys put below and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("Generate", Generate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductionOrderSOID", ProductionOrderSOID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ScrapBaseQuantity", ScrapBaseQuantity);
        key2ColumnNames.put("TargetBaseQuantity", TargetBaseQuantity);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Lookup goes through key2ColumnNames, so a key that is not one of the ten put above yields
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BasicEndDate and BasicStartDate are read through value_Long, so callers receive a Long
     * rather than a date type.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public String getGenerate() throws Throwable {
        return value_String(Generate);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this so calls chain, for example
     * row.setTargetQuantity(q).setTargetBaseQuantity(b).setGenerate(g).
     */
    public EPP_PlanOrderConvertDtl setGenerate(String value) throws Throwable {
        valueByColumnName(Generate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_PlanOrderConvertDtl setProductionOrderSOID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderSOID, value);
        return this;
    }
    
    public EPP_PlanOrderConvertDtl setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * ScrapBaseQuantity is write-only here: no getter for it is declared in this class.
     */
    public EPP_PlanOrderConvertDtl setScrapBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScrapBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getTargetBaseQuantity() throws Throwable {
        return value_BigDecimal(TargetBaseQuantity);
    }
    
    public EPP_PlanOrderConvertDtl setTargetBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TargetBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getTargetQuantity() throws Throwable {
        return value_BigDecimal(TargetQuantity);
    }
    
    public EPP_PlanOrderConvertDtl setTargetQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TargetQuantity, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary key is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList over it,
     * given the same context, parent, clz and map; otherwise returns the list made by
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPP_PlanOrderConvertDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PlanOrderConvertDtl> clz, final Map<Long, EPP_PlanOrderConvertDtl> map) throws Throwable {
        List<EPP_PlanOrderConvertDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PlanOrderConvertDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid and wraps it bound to parent; returns null
     * when the table is missing, empty or has no matching row.
     */
    public static EPP_PlanOrderConvertDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PlanOrderConvertDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the OID filter on an empty table, leaving result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows; only bks[0] is used, so for {3, 7}
            // the entity wraps row 3 and row 7 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_PlanOrderConvertDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
