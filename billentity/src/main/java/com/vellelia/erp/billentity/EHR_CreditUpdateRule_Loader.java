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
 * EHR_CreditUpdateRule(EHR_CreditUpdateRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditUpdateRule_Loader extends AbstractTableLoader<EHR_CreditUpdateRule_Loader> {

    /**
     * Passes the EHR_CreditUpdateRule table key to the base loader; the same key is passed again
     * in load and loadList when the table is looked up.
     */
    protected EHR_CreditUpdateRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_CreditUpdateRule.EHR_CreditUpdateRule);
    }
    
    /**
     * Records an equality condition on CreditRangeID through the inherited helper and returns this
     * for chaining.
     */
    public EHR_CreditUpdateRule_Loader CreditRangeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditUpdateRule.CreditRangeID, value);
        return this;
    }
    
    /**
     * Plain-value forms of EndDate and StartDate use addMetaColumnValue, while the two-argument
     * forms use the operator helper and pass the operator string unchanged.
     */
    public EHR_CreditUpdateRule_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditUpdateRule.EndDate, value);
        return this;
    }
    
    /**
     * Lets the caller choose how EndDate is compared instead of using the plain value form.
     */
    public EHR_CreditUpdateRule_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_CreditUpdateRule.EndDate, operator, value);
        return this;
    }
    
    public EHR_CreditUpdateRule_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditUpdateRule.StartDate, value);
        return this;
    }
    
    public EHR_CreditUpdateRule_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_CreditUpdateRule.StartDate, operator, value);
        return this;
    }
    
    /**
     * A null table gives null; otherwise the first row becomes the entity and its OID is read by
     * the OID_SYS_KEY column key, leaving any later rows unused.
     */
    @Override
    public EHR_CreditUpdateRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_CreditUpdateRule.EHR_CreditUpdateRule);
        if (rst == null) {
            return null;
        }
        return new EHR_CreditUpdateRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to the inherited not-null error helper, naming
     * EHR_CreditUpdateRule.class.
     */
    @Override
    public EHR_CreditUpdateRule loadNotNull() throws Throwable {
        EHR_CreditUpdateRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_CreditUpdateRule.class);
        }
        return result;
    }
    
    /**
     * Both a null table and a table with zero rows end here as null, not as an empty list.
     */
    @Override
    public List<EHR_CreditUpdateRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_CreditUpdateRule.EHR_CreditUpdateRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_CreditUpdateRule> resultList = new ArrayList<EHR_CreditUpdateRule>(length);
        // Finds the OID column position once so the loop can read each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity is a view on the shared result table at its own row index; with two rows
            // the list holds entities for rows 0 and 1.
            EHR_CreditUpdateRule tmp = new EHR_CreditUpdateRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList never returns an empty list, the null check alone covers the no-rows case.
     */
    @Override
    public List<EHR_CreditUpdateRule> loadListNotNull() throws Throwable {
        List<EHR_CreditUpdateRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_CreditUpdateRule.class);
        }
        return result;
    }
    
}
