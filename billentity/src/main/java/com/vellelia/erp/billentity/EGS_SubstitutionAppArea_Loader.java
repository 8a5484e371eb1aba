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
 * EGS_SubstitutionAppArea(EGS_SubstitutionAppArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionAppArea_Loader extends AbstractTableLoader<EGS_SubstitutionAppArea_Loader> {

    /**
     * Every fetch made by this loader targets EGS_SubstitutionAppArea.
     */
    protected EGS_SubstitutionAppArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionAppArea.EGS_SubstitutionAppArea);
    }
    
    /**
     * Code is the only filter column. addMetaColumnValue records it, and this is returned so a
     * load call can follow.
     */
    public EGS_SubstitutionAppArea_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionAppArea.Code, value);
        return this;
    }
    
    @Override
    public EGS_SubstitutionAppArea load() throws Throwable {
        // The loader, with its Code condition, is passed to EntityContext. A null table returns
        // null; otherwise row 0 becomes the entity, with its OID from the OID_SYS_KEY column and
        // other rows ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionAppArea.EGS_SubstitutionAppArea);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionAppArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SubstitutionAppArea loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError with the entity class.
        EGS_SubstitutionAppArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionAppArea.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SubstitutionAppArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionAppArea.EGS_SubstitutionAppArea);
        // A null table gives length 0, so it and an empty table both return null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionAppArea> resultList = new ArrayList<EGS_SubstitutionAppArea>(length);
        // The OID column index is found once. Each row becomes an entity sharing rst at its own
        // index, e.g. rows 0 and 1 give two entities.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionAppArea tmp = new EGS_SubstitutionAppArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SubstitutionAppArea> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError.
        List<EGS_SubstitutionAppArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionAppArea.class);
        }
        return result;
    }
    
}
