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
 * SD_SalesVoucherFlowgrid1_NODB(SD_SalesVoucherFlowgrid1_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class SD_SalesVoucherFlowgrid1_NODB extends AbstractTableEntity {
    public static final String SD_SalesVoucherFlowgrid1_NODB = "SD_SalesVoucherFlowgrid1_NODB";
    public static final String[] metaFormKeys = {"SD_SalesVoucherFlow"};
    public static final String[] dataObjectKeys = {};
    protected SD_SalesVoucherFlowgrid1_NODB() {
        super();
    }
    
    public SD_SalesVoucherFlowgrid1_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public SD_SalesVoucherFlowgrid1_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SD_SalesVoucherFlowgrid1_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SalesVoucherFlow.SD_SalesVoucherFlow;
    }
    
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<SD_SalesVoucherFlowgrid1_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SD_SalesVoucherFlowgrid1_NODB> clz, final Map<Long, SD_SalesVoucherFlowgrid1_NODB> map) throws Throwable {
        List<SD_SalesVoucherFlowgrid1_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<SD_SalesVoucherFlowgrid1_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static SD_SalesVoucherFlowgrid1_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SD_SalesVoucherFlowgrid1_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new SD_SalesVoucherFlowgrid1_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
