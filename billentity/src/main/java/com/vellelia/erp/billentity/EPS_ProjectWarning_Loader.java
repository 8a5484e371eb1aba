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
 * EPS_ProjectWarning(EPS_ProjectWarning)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectWarning_Loader extends AbstractTableLoader<EPS_ProjectWarning_Loader> {

    /**
     * Protected and bound to the EPS_ProjectWarning table; callers get one through
     * EPS_ProjectWarning.loader.
     */
    protected EPS_ProjectWarning_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectWarning.EPS_ProjectWarning);
    }
    
    /**
     * Condition methods register a column and value with the base loader and return this, for
     * example loader(ctx).SOID(s).DateDeviationType(t).WarningLevel(n).
     */
    public EPS_ProjectWarning_Loader DateDeviationType(String value) throws Throwable {
        addMetaColumnValue(EPS_ProjectWarning.DateDeviationType, value);
        return this;
    }
    
    public EPS_ProjectWarning_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectWarning.SOID, value);
        return this;
    }
    
    public EPS_ProjectWarning_Loader WarningLevel(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectWarning.WarningLevel, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it builds the entity from row 0 with that
     * row's OID.
     */
    @Override
    public EPS_ProjectWarning load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectWarning.EPS_ProjectWarning);
        if (rst == null) {
            return null;
        }
        return new EPS_ProjectWarning(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load, turning null into the base loader's not-null error.
     */
    @Override
    public EPS_ProjectWarning loadNotNull() throws Throwable {
        EPS_ProjectWarning result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectWarning.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list for no rows. Otherwise it returns one entity per row
     * over the same DataTable, in the order set by orderBys.
     */
    @Override
    public List<EPS_ProjectWarning> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectWarning.EPS_ProjectWarning);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectWarning> resultList = new ArrayList<EPS_ProjectWarning>(length);
        // The OID column index is found once so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ProjectWarning tmp = new EPS_ProjectWarning(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the base loader's list not-null error.
     */
    @Override
    public List<EPS_ProjectWarning> loadListNotNull() throws Throwable {
        List<EPS_ProjectWarning> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectWarning.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the ordering. A key that is
     * not in the map passes null into OrderByExpression.
     */
    public EPS_ProjectWarning_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_ProjectWarning.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only narrow the return type to this loader, so calls chain, for example
     * orderBy("WarningLevel").desc().loadList().
     */
    @Override
    public EPS_ProjectWarning_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing as desc, keeping the chain typed as this loader.
     */
    @Override
    public EPS_ProjectWarning_Loader asc() {
        super.asc();
        return this;
    }
}
