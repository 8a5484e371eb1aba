/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankStatement_Dtl(EFI_BankStatement_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatement_Dtl extends AbstractTableEntity {
    public static final String EFI_BankStatement_Dtl = "EFI_BankStatement_Dtl";
    protected EFI_BankStatement_Dtl() {
        super();
    }
    
    public EFI_BankStatement_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankStatement_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Abstract = "Abstract";
    public static final String BusinessDate = "BusinessDate";
    public static final String CheckResultID = "CheckResultID";
    public static final String ContraFlag = "ContraFlag";
    public static final String HookDate = "HookDate";
    public static final String HookingDate = "HookingDate";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String VDirection = "VDirection";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Abstract", Abstract);
        key2ColumnNames.put("BusinessDate", BusinessDate);
        key2ColumnNames.put("CheckResultID", CheckResultID);
        key2ColumnNames.put("ContraFlag", ContraFlag);
        key2ColumnNames.put("HookDate", HookDate);
        key2ColumnNames.put("HookingDate", HookingDate);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VDirection", VDirection);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAbstract() throws Throwable {
        return value_String(Abstract);
    }
    
    public Long getBusinessDate() throws Throwable {
        return value_Long(BusinessDate);
    }
    
    public EFI_BankStatement_Dtl setCheckResultID(Long value) throws Throwable {
        valueByColumnName(CheckResultID, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl setContraFlag(int value) throws Throwable {
        valueByColumnName(ContraFlag, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl setHookDate(Long value) throws Throwable {
        valueByColumnName(HookDate, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl setHookingDate(Long value) throws Throwable {
        valueByColumnName(HookingDate, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getVDirection() throws Throwable {
        return value_Int(VDirection);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_BankStatement_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankStatement_Dtl_Loader(context);
    }
    
    public static EFI_BankStatement_Dtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_BankStatement_Dtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_BankStatement_Dtl.class, primaryValue);
        }
        return new EFI_BankStatement_Dtl(context, data, primaryValue, 0);
    }

}
