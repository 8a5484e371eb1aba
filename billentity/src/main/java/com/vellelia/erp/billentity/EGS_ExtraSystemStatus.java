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
 * EGS_ExtraSystemStatus(EGS_ExtraSystemStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtraSystemStatus extends AbstractTableEntity {
    public static final String EGS_ExtraSystemStatus = "EGS_ExtraSystemStatus";
    public static final String[] metaFormKeys = {"PP_ProductionOrder"};
    public static final String[] dataObjectKeys = {};
    protected EGS_ExtraSystemStatus() {
        super();
    }
    
    public EGS_ExtraSystemStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EGS_ExtraSystemStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExtraSystemStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    public static final String ERPSystemStatusID = "ERPSystemStatusID";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPSystemStatusID", ERPSystemStatusID);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getERPSystemStatusID() throws Throwable {
        return value_Long(ERPSystemStatusID);
    }
    
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<EGS_ExtraSystemStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ExtraSystemStatus> clz, final Map<Long, EGS_ExtraSystemStatus> map) throws Throwable {
        List<EGS_ExtraSystemStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ExtraSystemStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ExtraSystemStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ExtraSystemStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ExtraSystemStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
