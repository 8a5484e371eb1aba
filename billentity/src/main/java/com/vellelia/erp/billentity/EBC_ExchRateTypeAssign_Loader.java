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
 * EBC_ExchRateTypeAssign(EBC_ExchRateTypeAssign)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ExchRateTypeAssign_Loader extends AbstractTableLoader<EBC_ExchRateTypeAssign_Loader> {

    /**
     * Binds the loader to context and to the EBC_ExchRateTypeAssign table key. It is created
     * through EBC_ExchRateTypeAssign.loader.
     */
    protected EBC_ExchRateTypeAssign_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ExchRateTypeAssign.EBC_ExchRateTypeAssign);
    }
    
    /**
     * Adds a SOID condition and returns this so conditions chain, e.g.
     * loader(ctx).SOID(id).StartFiscalYearPeriod(p).loadFirst().
     */
    public EBC_ExchRateTypeAssign_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ExchRateTypeAssign.SOID, value);
        return this;
    }
    
    public EBC_ExchRateTypeAssign_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ExchRateTypeAssign.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Unlike the int-only overload, this passes operator along with value to
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EBC_ExchRateTypeAssign_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ExchRateTypeAssign.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    @Override
    public EBC_ExchRateTypeAssign load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ExchRateTypeAssign.EBC_ExchRateTypeAssign);
        if (rst == null) {
            return null;
        }
        return new EBC_ExchRateTypeAssign(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ExchRateTypeAssign loadNotNull() throws Throwable {
        // A null result from load goes to throwTableEntityNotNullError with this entity class.
        EBC_ExchRateTypeAssign result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ExchRateTypeAssign.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ExchRateTypeAssign> loadList() throws Throwable {
        // Queries with the accumulated conditions and orderBys. A null or zero-row result returns
        // null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ExchRateTypeAssign.EBC_ExchRateTypeAssign);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ExchRateTypeAssign> resultList = new ArrayList<EBC_ExchRateTypeAssign>(length);
        // The OID column index is looked up once, before the loop. Every entity shares rst and
        // differs only by row, e.g. three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ExchRateTypeAssign tmp = new EBC_ExchRateTypeAssign(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ExchRateTypeAssign> loadListNotNull() throws Throwable {
        // Turns a null from loadList into a call to throwTableEntityListNotNullError.
        List<EBC_ExchRateTypeAssign> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ExchRateTypeAssign.class);
        }
        return result;
    }
    
    /**
     * Loads the whole list and takes element 0, so with orderBy and desc set it gives the first
     * row in that order. It returns null when nothing matches.
     */
    public EBC_ExchRateTypeAssign loadFirst() throws Throwable {
        List<EBC_ExchRateTypeAssign> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EBC_ExchRateTypeAssign_Loader orderBy(String fieldKey) {
        // Looks fieldKey up in EBC_ExchRateTypeAssign.key2ColumnNames. It must be a listed key
        // such as "StartFiscalYearPeriod", since an unlisted one yields a null column.
        super.orderBy(new OrderByExpression(EBC_ExchRateTypeAssign.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_ExchRateTypeAssign_Loader desc() {
        // Delegates to the base loader and returns this, so the chain keeps this loader's own
        // type.
        super.desc();
        return this;
    }
}
