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
 * EPP_CapacityEvaluation(EPP_CapacityEvaluation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CapacityEvaluation extends AbstractTableEntity {
    public static final String EPP_CapacityEvaluation = "EPP_CapacityEvaluation";
    public static final String[] metaFormKeys = {"PP_CapacityEvaluation"};
    public static final String[] dataObjectKeys = {};
    protected EPP_CapacityEvaluation() {
        super();
    }
    
    public EPP_CapacityEvaluation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPP_CapacityEvaluation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CapacityEvaluation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_CapacityEvaluation.PP_CapacityEvaluation;
    }
    
    public static final String AvailableCapacity = "AvailableCapacity";
    public static final String AvailableCapacityUnitID = "AvailableCapacityUnitID";
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String OID = "OID";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String PlantID = "PlantID";
    public static final String RestAvailableCapacity = "RestAvailableCapacity";
    public static final String RestAvailableCapacityUnitID = "RestAvailableCapacityUnitID";
    public static final String RestCapacityRequire = "RestCapacityRequire";
    public static final String RestCapacityRequireRate = "RestCapacityRequireRate";
    public static final String RestCapacityRequireUnitID = "RestCapacityRequireUnitID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailableCapacity", AvailableCapacity);
        key2ColumnNames.put("AvailableCapacityUnitID", AvailableCapacityUnitID);
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RestAvailableCapacity", RestAvailableCapacity);
        key2ColumnNames.put("RestAvailableCapacityUnitID", RestAvailableCapacityUnitID);
        key2ColumnNames.put("RestCapacityRequire", RestCapacityRequire);
        key2ColumnNames.put("RestCapacityRequireRate", RestCapacityRequireRate);
        key2ColumnNames.put("RestCapacityRequireUnitID", RestCapacityRequireUnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EPP_CapacityEvaluation setAvailableCapacity(BigDecimal value) throws Throwable {
        valueByColumnName(AvailableCapacity, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setAvailableCapacityUnitID(Long value) throws Throwable {
        valueByColumnName(AvailableCapacityUnitID, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setCapacityCategoriesID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoriesID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_CapacityEvaluation setPlanningPeriod(Long value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setRestAvailableCapacity(BigDecimal value) throws Throwable {
        valueByColumnName(RestAvailableCapacity, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setRestAvailableCapacityUnitID(Long value) throws Throwable {
        valueByColumnName(RestAvailableCapacityUnitID, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setRestCapacityRequire(BigDecimal value) throws Throwable {
        valueByColumnName(RestCapacityRequire, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setRestCapacityRequireRate(BigDecimal value) throws Throwable {
        valueByColumnName(RestCapacityRequireRate, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setRestCapacityRequireUnitID(Long value) throws Throwable {
        valueByColumnName(RestCapacityRequireUnitID, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EPP_CapacityEvaluation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_CapacityEvaluation> clz, final Map<Long, EPP_CapacityEvaluation> map) throws Throwable {
        List<EPP_CapacityEvaluation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_CapacityEvaluation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_CapacityEvaluation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_CapacityEvaluation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_CapacityEvaluation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
