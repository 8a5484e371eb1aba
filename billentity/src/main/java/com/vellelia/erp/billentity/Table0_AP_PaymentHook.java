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
 * Table0_AP_PaymentHook(Table0_AP_PaymentHook)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_AP_PaymentHook extends AbstractTableEntity {
    public static final String Table0_AP_PaymentHook = "Table0_AP_PaymentHook";
    public static final String[] metaFormKeys = {"AP_PaymentHook"};
    public static final String[] dataObjectKeys = {};
    protected Table0_AP_PaymentHook() {
        super();
    }
    
    public Table0_AP_PaymentHook(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public Table0_AP_PaymentHook(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_AP_PaymentHook;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AP_PaymentHook.AP_PaymentHook;
    }
    
    public static final String AdvanceBillID = "AdvanceBillID";
    public static final String Description = "Description";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HookMoney = "HookMoney";
    public static final String OID = "OID";
    public static final String SelectValue = "SelectValue";
    public static final String SpareMoney = "SpareMoney";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdvanceBillID", AdvanceBillID);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("HookMoney", HookMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectValue", SelectValue);
        key2ColumnNames.put("SpareMoney", SpareMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAdvanceBillID() throws Throwable {
        return value_Long(AdvanceBillID);
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getHookMoney() throws Throwable {
        return value_BigDecimal(HookMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getSpareMoney() throws Throwable {
        return value_BigDecimal(SpareMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<Table0_AP_PaymentHook> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_AP_PaymentHook> clz, final Map<Long, Table0_AP_PaymentHook> map) throws Throwable {
        List<Table0_AP_PaymentHook> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_AP_PaymentHook>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static Table0_AP_PaymentHook getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_AP_PaymentHook result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_AP_PaymentHook(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
