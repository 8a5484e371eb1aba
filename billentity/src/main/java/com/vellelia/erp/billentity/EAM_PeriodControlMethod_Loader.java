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
 * EAM_PeriodControlMethod(EAM_PeriodControlMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_PeriodControlMethod_Loader extends AbstractTableLoader<EAM_PeriodControlMethod_Loader> {

    protected EAM_PeriodControlMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_PeriodControlMethod.EAM_PeriodControlMethod);
    }
    
    public EAM_PeriodControlMethod_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_PeriodControlMethod.SOID, value);
        return this;
    }
    
    @Override
    public EAM_PeriodControlMethod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_PeriodControlMethod.EAM_PeriodControlMethod);
        if (rst == null) {
            return null;
        }
        return new EAM_PeriodControlMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_PeriodControlMethod loadNotNull() throws Throwable {
        EAM_PeriodControlMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_PeriodControlMethod.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_PeriodControlMethod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_PeriodControlMethod.EAM_PeriodControlMethod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_PeriodControlMethod> resultList = new ArrayList<EAM_PeriodControlMethod>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_PeriodControlMethod tmp = new EAM_PeriodControlMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_PeriodControlMethod> loadListNotNull() throws Throwable {
        List<EAM_PeriodControlMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_PeriodControlMethod.class);
        }
        return result;
    }
    
}
