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
 * EPM_DefultUnit4Routing(EPM_DefultUnit4Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_DefultUnit4Routing extends AbstractTableEntity {
    public static final String EPM_DefultUnit4Routing = "EPM_DefultUnit4Routing";
    public static final String[] metaFormKeys = {"PM_DefultUnit4Routing"};
    public static final String[] dataObjectKeys = {};
    protected EPM_DefultUnit4Routing() {
        super();
    }
    
    public EPM_DefultUnit4Routing(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EPM_DefultUnit4Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_DefultUnit4Routing;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_DefultUnit4Routing.PM_DefultUnit4Routing;
    }
    
    public static final String OID = "OID";
    public static final String PeriodUnitID = "PeriodUnitID";
    public static final String PlantID = "PlantID";
    public static final String WorkUnitID = "WorkUnitID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodUnitID", PeriodUnitID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("WorkUnitID", WorkUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodUnitID() throws Throwable {
        return value_Long(PeriodUnitID);
    }
    
    public EPM_DefultUnit4Routing setPeriodUnitID(Long value) throws Throwable {
        valueByColumnName(PeriodUnitID, value);
        return this;
    }
    
    public EPM_DefultUnit4Routing setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getWorkUnitID() throws Throwable {
        return value_Long(WorkUnitID);
    }
    
    public EPM_DefultUnit4Routing setWorkUnitID(Long value) throws Throwable {
        valueByColumnName(WorkUnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPM_DefultUnit4Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_DefultUnit4Routing_Loader(context);
    }
    public static List<EPM_DefultUnit4Routing> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_DefultUnit4Routing> clz, final Map<Long, EPM_DefultUnit4Routing> map) throws Throwable {
        List<EPM_DefultUnit4Routing> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_DefultUnit4Routing>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_DefultUnit4Routing getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_DefultUnit4Routing result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_DefultUnit4Routing(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
