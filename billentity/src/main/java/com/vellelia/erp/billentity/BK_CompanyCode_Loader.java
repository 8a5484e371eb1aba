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
 * BK_CompanyCode(BK_CompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CompanyCode_Loader extends AbstractTableLoader<BK_CompanyCode_Loader> {

    /**
     * The constructor binds this loader to the BK_CompanyCode table key. It is protected, so only
     * this package and subclasses can create a loader.
     */
    protected BK_CompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CompanyCode.BK_CompanyCode);
    }
    
    /**
     * Each column setter passes its column key and value to addMetaColumnValue and returns this,
     * so conditions can be chained, for example AccountChartID(a).Code(c).loadList().
     */
    public BK_CompanyCode_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.AccountChartID, value);
        return this;
    }
    
    public BK_CompanyCode_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.Code, value);
        return this;
    }
    
    public BK_CompanyCode_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.OID, value);
        return this;
    }
    
    /**
     * This array overload sends the whole array to addMetaColumnValue under the same OID column
     * key as the single-value form.
     */
    public BK_CompanyCode_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.OID, value);
        return this;
    }
    
    public BK_CompanyCode_Loader PostPeriodTypeID(Long value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.PostPeriodTypeID, value);
        return this;
    }
    
    public BK_CompanyCode_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_CompanyCode.SOID, value);
        return this;
    }
    
    /**
     * Looks up a row by primary key. It refuses to run if whereExpression is already set, then
     * adds the key as the OID condition and delegates to loadNotNull, so a missing row goes to the
     * not-null error path instead of coming back as null.
     */
    public BK_CompanyCode load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // The OID condition is added only after the whereExpression check has passed.
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public BK_CompanyCode load() throws Throwable {
        // Queries with the conditions collected on this loader. Only a null table is treated as no
        // match; a table with zero rows is not checked here.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CompanyCode.BK_CompanyCode);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 of the result and reads its OID from the column keyed by
        // SystemField.OID_SYS_KEY. Any further rows are ignored.
        return new BK_CompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_CompanyCode loadNotNull() throws Throwable {
        // Reuses load, and a null result is passed with the entity class to
        // throwTableEntityNotNullError.
        BK_CompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<BK_CompanyCode> loadList() throws Throwable {
        // Runs the same lookup with orderBys, so both row order and list order follow the
        // requested sorting.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CompanyCode.BK_CompanyCode);
        // A null table and a zero-row table both map to a null list, never an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CompanyCode> resultList = new ArrayList<BK_CompanyCode>(length);
        // The OID column index is resolved once, outside the loop. Every entity shares rst and
        // differs only by row index, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CompanyCode tmp = new BK_CompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_CompanyCode> loadListNotNull() throws Throwable {
        // Reuses loadList, and a null list is passed with the entity class to
        // throwTableEntityListNotNullError.
        List<BK_CompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CompanyCode.class);
        }
        return result;
    }
    
    public BK_CompanyCode loadFirst() throws Throwable {
        // loadList returns null instead of an empty list, so any list that reaches get(0) has at
        // least one element. The first element is the first row in orderBys order.
        List<BK_CompanyCode> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
