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
 * EAM_MultilevelMethod(EAM_MultilevelMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_MultilevelMethod extends AbstractTableEntity {
    public static final String EAM_MultilevelMethod = "EAM_MultilevelMethod";
    protected EAM_MultilevelMethod() {
        super();
    }
    
    public EAM_MultilevelMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_MultilevelMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BaseValueForDep = "BaseValueForDep";
    public static final String IsCalPercentRemainUseLife = "IsCalPercentRemainUseLife";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseValueForDep", BaseValueForDep);
        key2ColumnNames.put("IsCalPercentRemainUseLife", IsCalPercentRemainUseLife);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getBaseValueForDep() throws Throwable {
        return value_Int(BaseValueForDep);
    }
    
    public int getIsCalPercentRemainUseLife() throws Throwable {
        return value_Int(IsCalPercentRemainUseLife);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EAM_MultilevelMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_MultilevelMethod, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_MultilevelMethod.class, primaryValue);
        }
        return new EAM_MultilevelMethod(context, data, primaryValue, 0);
    }

}
