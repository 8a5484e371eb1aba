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
 * EBC_ReclassifyMethod(EBC_ReclassifyMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyMethod_Loader extends AbstractTableLoader<EBC_ReclassifyMethod_Loader> {

    /**
     * Binds the loader to the EBC_ReclassifyMethod table key.
     */
    protected EBC_ReclassifyMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ReclassifyMethod.EBC_ReclassifyMethod);
    }
    
    /**
     * Adds a DimensionID condition via addMetaColumnValue and returns this loader for chaining.
     */
    public EBC_ReclassifyMethod_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyMethod.DimensionID, value);
        return this;
    }
    
    /**
     * String-valued condition on UseCode, chained the same way as DimensionID.
     */
    public EBC_ReclassifyMethod_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyMethod.UseCode, value);
        return this;
    }
    
    /**
     * Null when the lookup gives no table. Otherwise row 0 is wrapped with the OID read from that
     * row, so only the first match is returned.
     */
    @Override
    public EBC_ReclassifyMethod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ReclassifyMethod.EBC_ReclassifyMethod);
        if (rst == null) {
            return null;
        }
        return new EBC_ReclassifyMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null case of load to the inherited not-null error for EBC_ReclassifyMethod.
     */
    @Override
    public EBC_ReclassifyMethod loadNotNull() throws Throwable {
        EBC_ReclassifyMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ReclassifyMethod.class);
        }
        return result;
    }
    
    /**
     * Null for no table or zero rows, never an empty list. Otherwise every entity shares the one
     * DataTable at its own row index; two rows give entities on rows 0 and 1. The OID column index
     * is resolved once, before the loop.
     */
    @Override
    public List<EBC_ReclassifyMethod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ReclassifyMethod.EBC_ReclassifyMethod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ReclassifyMethod> resultList = new ArrayList<EBC_ReclassifyMethod>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ReclassifyMethod tmp = new EBC_ReclassifyMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to the inherited list not-null error.
     */
    @Override
    public List<EBC_ReclassifyMethod> loadListNotNull() throws Throwable {
        List<EBC_ReclassifyMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ReclassifyMethod.class);
        }
        return result;
    }
    
}
