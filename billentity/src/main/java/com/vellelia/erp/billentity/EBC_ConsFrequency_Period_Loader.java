/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ConsFrequency_Period(EBC_ConsFrequency_Period)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsFrequency_Period_Loader extends AbstractTableLoader<EBC_ConsFrequency_Period_Loader> {

    /**
     * Points the loader at the EBC_ConsFrequency_Period table. It is protected, so callers use
     * EBC_ConsFrequency_Period.loader.
     */
    protected EBC_ConsFrequency_Period_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsFrequency_Period.EBC_ConsFrequency_Period);
    }
    
    /**
     * Records a condition on EndFiscalPeriod with the plain int value and returns this loader.
     */
    public EBC_ConsFrequency_Period_Loader EndFiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsFrequency_Period.EndFiscalPeriod, value);
        return this;
    }
    
    /**
     * Records a condition on EndFiscalPeriod that uses the given operator string, which is passed
     * through unchanged to addMetaColumnValueObjectOperator.
     */
    public EBC_ConsFrequency_Period_Loader EndFiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsFrequency_Period.EndFiscalPeriod, operator, value);
        return this;
    }
    
    /**
     * Records a condition on SOID. It is usually chained with an EndFiscalPeriod condition.
     */
    public EBC_ConsFrequency_Period_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsFrequency_Period.SOID, value);
        return this;
    }
    
    @Override
    public EBC_ConsFrequency_Period load() throws Throwable {
        // Queries with the recorded conditions. No ordering is involved, because this loader does
        // not expose orderBy.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsFrequency_Period.EBC_ConsFrequency_Period);
        // No match gives null.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID by the system OID key. Any other matching rows are
        // ignored.
        return new EBC_ConsFrequency_Period(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsFrequency_Period loadNotNull() throws Throwable {
        // On no result, calls throwTableEntityNotNullError with the class.
        EBC_ConsFrequency_Period result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsFrequency_Period.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsFrequency_Period> loadList() throws Throwable {
        // Passes the inherited orderBys, which this class never sets itself, along with the
        // conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsFrequency_Period.EBC_ConsFrequency_Period);
        // A null table counts as zero rows, and zero rows return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsFrequency_Period> resultList = new ArrayList<EBC_ConsFrequency_Period>(length);
        // The OID column index is looked up once, not once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps its own row of the shared DataTable. For example, 4 rows give
            // entities at rows 0 to 3.
            EBC_ConsFrequency_Period tmp = new EBC_ConsFrequency_Period(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsFrequency_Period> loadListNotNull() throws Throwable {
        List<EBC_ConsFrequency_Period> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsFrequency_Period.class);
        }
        return result;
    }
    
}
