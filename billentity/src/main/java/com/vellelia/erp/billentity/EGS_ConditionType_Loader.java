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
 * EGS_ConditionType(EGS_ConditionType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionType_Loader extends AbstractTableLoader<EGS_ConditionType_Loader> {

    /**
     * Protected, so callers obtain instances through EGS_ConditionType.loader; binds the loader to
     * the EGS_ConditionType table key.
     */
    protected EGS_ConditionType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConditionType.EGS_ConditionType);
    }
    
    /**
     * Adds an equality condition on the column and returns this so conditions chain, for example
     * loader(ctx).Code("A").UseCode("B").load().
     */
    public EGS_ConditionType_Loader Application(String value) throws Throwable {
        addMetaColumnValue(EGS_ConditionType.Application, value);
        return this;
    }
    
    public EGS_ConditionType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ConditionType.Code, value);
        return this;
    }
    
    public EGS_ConditionType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionType.OID, value);
        return this;
    }
    
    public EGS_ConditionType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionType.SOID, value);
        return this;
    }
    
    public EGS_ConditionType_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EGS_ConditionType.UseCode, value);
        return this;
    }
    
    /**
     * Refuses to run if a where expression is already set, then adds an OID condition for
     * primaryValue and delegates to loadNotNull, so a missing row raises an error rather than
     * returning null.
     */
    public EGS_ConditionType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EGS_ConditionType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConditionType.EGS_ConditionType);
        if (rst == null) {
            return null;
        }
        return new EGS_ConditionType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a null result goes to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EGS_ConditionType loadNotNull() throws Throwable {
        EGS_ConditionType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConditionType.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches; the OID column index is
     * resolved once outside the loop, and every entity shares the same DataTable at its own row,
     * so three rows give entities at rowIndex 0, 1 and 2.
     */
    @Override
    public List<EGS_ConditionType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConditionType.EGS_ConditionType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConditionType> resultList = new ArrayList<EGS_ConditionType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConditionType tmp = new EGS_ConditionType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_ConditionType> loadListNotNull() throws Throwable {
        List<EGS_ConditionType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConditionType.class);
        }
        return result;
    }
    
    /**
     * Relies on loadListNotNull never passing on a null list; returns the first row in the query's
     * order.
     */
    public EGS_ConditionType loadFirstNotNull() throws Throwable {
        List<EGS_ConditionType> result = loadListNotNull();
        return result.get(0);
    }
    
}
