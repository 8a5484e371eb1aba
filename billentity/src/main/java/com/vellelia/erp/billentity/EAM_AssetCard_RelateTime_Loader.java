/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssetCard_RelateTime(EAM_AssetCard_RelateTime)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_RelateTime_Loader extends AbstractTableLoader<EAM_AssetCard_RelateTime_Loader> {

    /**
     * Binds this loader to the EAM_AssetCard_RelateTime table key.
     */
    protected EAM_AssetCard_RelateTime_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime);
    }
    
    /**
     * Plain condition on EndDate via addMetaColumnValue, returning this loader for chaining.
     */
    public EAM_AssetCard_RelateTime_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard_RelateTime.EndDate, value);
        return this;
    }
    
    /**
     * Operator form: the caller's operator string travels with the value to
     * addMetaColumnValueObjectOperator. StartDate has the same pair of methods.
     */
    public EAM_AssetCard_RelateTime_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_AssetCard_RelateTime.EndDate, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID.
     */
    public EAM_AssetCard_RelateTime_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard_RelateTime.SOID, value);
        return this;
    }
    
    public EAM_AssetCard_RelateTime_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard_RelateTime.StartDate, value);
        return this;
    }
    
    public EAM_AssetCard_RelateTime_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_AssetCard_RelateTime.StartDate, operator, value);
        return this;
    }
    
    @Override
    public EAM_AssetCard_RelateTime load() throws Throwable {
        // A null table returns null; otherwise only row 0 becomes the entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetCard_RelateTime(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetCard_RelateTime loadNotNull() throws Throwable {
        // Runs load, then passes a null result to the not-null error helper.
        EAM_AssetCard_RelateTime result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetCard_RelateTime.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetCard_RelateTime> loadList() throws Throwable {
        // Uses the conditions plus any orderBys set through orderBy. A null table or zero rows
        // give null. The OID column index is looked up once, and each entity shares rst with its
        // own row index.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetCard_RelateTime> resultList = new ArrayList<EAM_AssetCard_RelateTime>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetCard_RelateTime tmp = new EAM_AssetCard_RelateTime(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetCard_RelateTime> loadListNotNull() throws Throwable {
        // A null, including the zero-row case, goes to the list not-null error helper.
        List<EAM_AssetCard_RelateTime> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetCard_RelateTime.class);
        }
        return result;
    }
    
    /**
     * The field key is mapped through EAM_AssetCard_RelateTime.key2ColumnNames before the
     * OrderByExpression is built, so passing "StartDate" orders by the StartDate column. A key not
     * in that map reaches OrderByExpression as null.
     */
    public EAM_AssetCard_RelateTime_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EAM_AssetCard_RelateTime.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EAM_AssetCard_RelateTime_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EAM_AssetCard_RelateTime_Loader asc() {
        super.asc();
        return this;
    }
}
