/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_PeriodControlMethod(EAM_PeriodControlMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_PeriodControlMethod extends AbstractTableEntity {
    public static final String EAM_PeriodControlMethod = "EAM_PeriodControlMethod";
    protected EAM_PeriodControlMethod() {
        super();
    }
    
    public EAM_PeriodControlMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_PeriodControlMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AcqPeriodControl = "AcqPeriodControl";
    public static final String OID = "OID";
    public static final String RetirementPeriodControl = "RetirementPeriodControl";
    public static final String SOID = "SOID";
    public static final String SubsequentAcqPeriodControl = "SubsequentAcqPeriodControl";
    public static final String TransferPeriodControl = "TransferPeriodControl";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcqPeriodControl", AcqPeriodControl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RetirementPeriodControl", RetirementPeriodControl);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SubsequentAcqPeriodControl", SubsequentAcqPeriodControl);
        key2ColumnNames.put("TransferPeriodControl", TransferPeriodControl);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getAcqPeriodControl() throws Throwable {
        return value_Int(AcqPeriodControl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRetirementPeriodControl() throws Throwable {
        return value_Int(RetirementPeriodControl);
    }
    
    public int getSubsequentAcqPeriodControl() throws Throwable {
        return value_Int(SubsequentAcqPeriodControl);
    }
    
    public int getTransferPeriodControl() throws Throwable {
        return value_Int(TransferPeriodControl);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAM_PeriodControlMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_PeriodControlMethod_Loader(context);
    }
    
    public static EAM_PeriodControlMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_PeriodControlMethod, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_PeriodControlMethod.class, primaryValue);
        }
        return new EAM_PeriodControlMethod(context, data, primaryValue, 0);
    }

}
