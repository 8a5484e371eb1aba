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
 * ECO_DistributeAssessProcessDTL(ECO_DistributeAssessProcessDTL)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_DistributeAssessProcessDTL extends AbstractTableEntity {
    /**
     * Table key for process detail rows; used as the default tableKey and for lookups in a bill's
     * document.
     */
    public static final String ECO_DistributeAssessProcessDTL = "ECO_DistributeAssessProcessDTL";
    /**
     * Protected no-argument constructor.
     */
    protected ECO_DistributeAssessProcessDTL() {
        super();
    }
    
    /**
     * Binds a row held by billEntity and keeps the caller's tableKey, which getTableEntitie passes
     * through unchanged.
     */
    public ECO_DistributeAssessProcessDTL(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binding with no parent bill; tableKey is the class constant and billEntity is not set here.
     */
    public ECO_DistributeAssessProcessDTL(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_DistributeAssessProcessDTL;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Owning bill is CO_CostCenterDistributionOrAssessmentProcess.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterDistributionOrAssessmentProcess.CO_CostCenterDistributionOrAssessmentProcess;
    }
    
    public static final String CycleID = "CycleID";
    public static final String OID = "OID";
    /**
     * Maps the two field keys to identical column names for getColumnNameByKey; any other key
     * returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CycleID", CycleID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CycleID from the bound row as a Long.
     */
    public Long getCycleID() throws Throwable {
        return value_Long(CycleID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary identifier comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's tableKey table, or the result of
     * EntityUtil.newSmallArrayList when that table is absent. clz and map are handed to the list
     * unchanged.
     */
    public static List<ECO_DistributeAssessProcessDTL> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_DistributeAssessProcessDTL> clz, final Map<Long, ECO_DistributeAssessProcessDTL> map) throws Throwable {
        List<ECO_DistributeAssessProcessDTL> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_DistributeAssessProcessDTL>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row entity for the given OID, or null when the table is missing, has no rows, or
     * holds no row with that OID.
     */
    public static ECO_DistributeAssessProcessDTL getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_DistributeAssessProcessDTL result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used, so a duplicate OID resolves to the lowest index fastFilter
            // reports first.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_DistributeAssessProcessDTL(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
