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
 * EAM_LeaConDiscountRateDtl(EAM_LeaConDiscountRateDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaConDiscountRateDtl_Loader extends AbstractTableLoader<EAM_LeaConDiscountRateDtl_Loader> {

    protected EAM_LeaConDiscountRateDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_LeaConDiscountRateDtl.EAM_LeaConDiscountRateDtl);
    }
    
    /**
     * Adds a FromDate condition with the base loader's default comparison; the overload below
     * takes the operator explicitly.
     */
    public EAM_LeaConDiscountRateDtl_Loader FromDate(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaConDiscountRateDtl.FromDate, value);
        return this;
    }
    
    /**
     * The operator string and value go to the base loader unchanged, so this class does not check
     * which operators are valid.
     */
    public EAM_LeaConDiscountRateDtl_Loader FromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_LeaConDiscountRateDtl.FromDate, operator, value);
        return this;
    }
    
    public EAM_LeaConDiscountRateDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaConDiscountRateDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_LeaConDiscountRateDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_LeaConDiscountRateDtl.EAM_LeaConDiscountRateDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, so when several rows match, the order set on the
        // loader decides which one is returned.
        return new EAM_LeaConDiscountRateDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_LeaConDiscountRateDtl loadNotNull() throws Throwable {
        EAM_LeaConDiscountRateDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_LeaConDiscountRateDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_LeaConDiscountRateDtl> loadList() throws Throwable {
        // Ordering set through orderBy, desc and asc reaches the query through orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_LeaConDiscountRateDtl.EAM_LeaConDiscountRateDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_LeaConDiscountRateDtl> resultList = new ArrayList<EAM_LeaConDiscountRateDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_LeaConDiscountRateDtl tmp = new EAM_LeaConDiscountRateDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_LeaConDiscountRateDtl> loadListNotNull() throws Throwable {
        List<EAM_LeaConDiscountRateDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_LeaConDiscountRateDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0, or null when nothing matches; the whole list
     * is built even though only the first entity is used.
     */
    public EAM_LeaConDiscountRateDtl loadFirst() throws Throwable {
        List<EAM_LeaConDiscountRateDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EAM_LeaConDiscountRateDtl_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through the entity's key2ColumnNames; a key
        // missing from that map gives null, which is passed to OrderByExpression as it is.
        super.orderBy(new OrderByExpression(EAM_LeaConDiscountRateDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EAM_LeaConDiscountRateDtl_Loader desc() {
        // Overridden only to return this concrete loader type, so chaining can continue with
        // loadFirst or the column methods; asc below does the same.
        super.desc();
        return this;
    }
    
    @Override
    public EAM_LeaConDiscountRateDtl_Loader asc() {
        super.asc();
        return this;
    }
}
