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
 * ECO_CostingRun(ECO_CostingRun)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingRun_Loader extends AbstractTableLoader<ECO_CostingRun_Loader> {

    /**
     * Protected, so instances are created through ECO_CostingRun.loader. The table key is
     * ECO_CostingRun.
     */
    protected ECO_CostingRun_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostingRun.ECO_CostingRun);
    }
    
    /**
     * Each filter method records one column condition and returns this. Chained calls, for example
     * CompanyCodeID(c).FiscalYearPeriod(p), add their conditions together to the same loader.
     */
    public ECO_CostingRun_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostingRun.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Condition on FiscalYearPeriod as an int, recorded through addMetaColumnValue with no
     * operator.
     */
    public ECO_CostingRun_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_CostingRun.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Operator form: passes the caller's operator string and the value to
     * addMetaColumnValueObjectOperator, keyed by the FiscalYearPeriod column.
     */
    public ECO_CostingRun_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostingRun.FiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * MLStatus condition as a String value with no operator.
     */
    public ECO_CostingRun_Loader MLStatus(String value) throws Throwable {
        addMetaColumnValue(ECO_CostingRun.MLStatus, value);
        return this;
    }
    
    /**
     * MLStatus condition with an operator string supplied by the caller, recorded through
     * addMetaColumnValueObjectOperator.
     */
    public ECO_CostingRun_Loader MLStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostingRun.MLStatus, operator, value);
        return this;
    }
    
    /**
     * Single-row query. Returns null when nothing is found, otherwise builds the entity on row 0
     * with the OID read from the system OID column.
     */
    @Override
    public ECO_CostingRun load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostingRun.ECO_CostingRun);
        if (rst == null) {
            return null;
        }
        return new ECO_CostingRun(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returns null.
     */
    @Override
    public ECO_CostingRun loadNotNull() throws Throwable {
        ECO_CostingRun result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostingRun.class);
        }
        return result;
    }
    
    /**
     * List query using the recorded conditions and orderBys. Returns null when the result is
     * missing or has zero rows. Each entity shares one DataTable and points at its own row; the
     * OID column index is resolved once before the loop.
     */
    @Override
    public List<ECO_CostingRun> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostingRun.ECO_CostingRun);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostingRun> resultList = new ArrayList<ECO_CostingRun>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostingRun tmp = new ECO_CostingRun(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ECO_CostingRun> loadListNotNull() throws Throwable {
        List<ECO_CostingRun> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostingRun.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only element 0, the first row in the order the query
     * returned. Returns null when there are no rows, so the whole result set is fetched even
     * though one entity is used.
     */
    public ECO_CostingRun loadFirst() throws Throwable {
        List<ECO_CostingRun> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
