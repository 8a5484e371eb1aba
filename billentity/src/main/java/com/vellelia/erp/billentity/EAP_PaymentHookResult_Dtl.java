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
 * EAP_PaymentHookResult_Dtl(EAP_PaymentHookResult_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAP_PaymentHookResult_Dtl extends AbstractTableEntity {
    public static final String EAP_PaymentHookResult_Dtl = "EAP_PaymentHookResult_Dtl";
    public static final String[] metaFormKeys = {"AP_PaymentHookResult"};
    public static final String[] dataObjectKeys = {};
    protected EAP_PaymentHookResult_Dtl() {
        super();
    }
    
    public EAP_PaymentHookResult_Dtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EAP_PaymentHookResult_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAP_PaymentHookResult_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AP_PaymentHookResult.AP_PaymentHookResult;
    }
    
    public static final String AdvanceDoc = "AdvanceDoc";
    public static final String AdvancePaymentID = "AdvancePaymentID";
    public static final String AdvanceText = "AdvanceText";
    public static final String HookDate = "HookDate";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PaymentBillID = "PaymentBillID";
    public static final String PaymentDoc = "PaymentDoc";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdvanceDoc", AdvanceDoc);
        key2ColumnNames.put("AdvancePaymentID", AdvancePaymentID);
        key2ColumnNames.put("AdvanceText", AdvanceText);
        key2ColumnNames.put("HookDate", HookDate);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentBillID", PaymentBillID);
        key2ColumnNames.put("PaymentDoc", PaymentDoc);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public EAP_PaymentHookResult_Dtl setAdvanceDoc(String value) throws Throwable {
        valueByColumnName(AdvanceDoc, value);
        return this;
    }
    
    public Long getAdvancePaymentID() throws Throwable {
        return value_Long(AdvancePaymentID);
    }
    
    public EAP_PaymentHookResult_Dtl setAdvancePaymentID(Long value) throws Throwable {
        valueByColumnName(AdvancePaymentID, value);
        return this;
    }
    
    public EAP_PaymentHookResult_Dtl setAdvanceText(String value) throws Throwable {
        valueByColumnName(AdvanceText, value);
        return this;
    }
    
    public EAP_PaymentHookResult_Dtl setHookDate(Long value) throws Throwable {
        valueByColumnName(HookDate, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EAP_PaymentHookResult_Dtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAP_PaymentHookResult_Dtl setPaymentBillID(Long value) throws Throwable {
        valueByColumnName(PaymentBillID, value);
        return this;
    }
    
    public EAP_PaymentHookResult_Dtl setPaymentDoc(String value) throws Throwable {
        valueByColumnName(PaymentDoc, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAP_PaymentHookResult_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAP_PaymentHookResult_Dtl_Loader(context);
    }
    public static List<EAP_PaymentHookResult_Dtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAP_PaymentHookResult_Dtl> clz, final Map<Long, EAP_PaymentHookResult_Dtl> map) throws Throwable {
        List<EAP_PaymentHookResult_Dtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAP_PaymentHookResult_Dtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAP_PaymentHookResult_Dtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAP_PaymentHookResult_Dtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAP_PaymentHookResult_Dtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
