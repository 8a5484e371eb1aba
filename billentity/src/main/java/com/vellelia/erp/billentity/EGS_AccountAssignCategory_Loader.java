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
 * EGS_AccountAssignCategory(EGS_AccountAssignCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AccountAssignCategory_Loader extends AbstractTableLoader<EGS_AccountAssignCategory_Loader> {

    /**
     * Reached through EGS_AccountAssignCategory.loader(context); binds every query to the
     * EGS_AccountAssignCategory table.
     */
    protected EGS_AccountAssignCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_AccountAssignCategory.EGS_AccountAssignCategory);
    }
    
    /**
     * ClientID, Code and OID each add one equality condition and return this loader, so conditions
     * accumulate in call order.
     */
    public EGS_AccountAssignCategory_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AccountAssignCategory.ClientID, value);
        return this;
    }
    
    public EGS_AccountAssignCategory_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_AccountAssignCategory.Code, value);
        return this;
    }
    
    public EGS_AccountAssignCategory_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AccountAssignCategory.OID, value);
        return this;
    }
    
    /**
     * Primary-key lookup that refuses to run if any condition is already held in whereExpression,
     * so a key lookup is never silently narrowed by earlier filters. It then adds the OID
     * condition and goes through loadNotNull, so a missing row raises an error instead of
     * returning null.
     */
    public EGS_AccountAssignCategory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EGS_AccountAssignCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AccountAssignCategory.EGS_AccountAssignCategory);
        if (rst == null) {
            return null;
        }
        return new EGS_AccountAssignCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_AccountAssignCategory loadNotNull() throws Throwable {
        EGS_AccountAssignCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AccountAssignCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_AccountAssignCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AccountAssignCategory.EGS_AccountAssignCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AccountAssignCategory> resultList = new ArrayList<EGS_AccountAssignCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_AccountAssignCategory tmp = new EGS_AccountAssignCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_AccountAssignCategory> loadListNotNull() throws Throwable {
        List<EGS_AccountAssignCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_AccountAssignCategory.class);
        }
        return result;
    }
    
}
