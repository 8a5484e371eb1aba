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
 * EGS_ApplicationArea(EGS_ApplicationArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ApplicationArea_Loader extends AbstractTableLoader<EGS_ApplicationArea_Loader> {

    /**
     * Reached through EGS_ApplicationArea.loader(context); fixes the EGS_ApplicationArea table for
     * all queries.
     */
    protected EGS_ApplicationArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ApplicationArea.EGS_ApplicationArea);
    }
    
    /**
     * Adds an equality condition on Code and returns this loader; loader(ctx).Code(c).load()
     * fetches the first area with that code.
     */
    public EGS_ApplicationArea_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ApplicationArea.Code, value);
        return this;
    }
    
    @Override
    public EGS_ApplicationArea load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ApplicationArea.EGS_ApplicationArea);
        if (rst == null) {
            return null;
        }
        return new EGS_ApplicationArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ApplicationArea loadNotNull() throws Throwable {
        EGS_ApplicationArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ApplicationArea.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ApplicationArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ApplicationArea.EGS_ApplicationArea);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ApplicationArea> resultList = new ArrayList<EGS_ApplicationArea>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ApplicationArea tmp = new EGS_ApplicationArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ApplicationArea> loadListNotNull() throws Throwable {
        List<EGS_ApplicationArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ApplicationArea.class);
        }
        return result;
    }
    
}
