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
 * EGS_ClearData(EGS_ClearData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ClearData_Loader extends AbstractTableLoader<EGS_ClearData_Loader> {

    /**
     * Binds the loader to the EGS_ClearData table key. This loader offers no filter methods, so
     * its queries carry only what the superclass supplies.
     */
    protected EGS_ClearData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ClearData.EGS_ClearData);
    }
    
    @Override
    public EGS_ClearData load() throws Throwable {
        // Looks up the matching data for EGS_ClearData; null means no row and gives a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ClearData.EGS_ClearData);
        if (rst == null) {
            return null;
        }
        // Uses row 0 and its OID value, so even if several rows match, only the first is returned.
        return new EGS_ClearData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ClearData loadNotNull() throws Throwable {
        // Delegates to load and hands a missing result to throwTableEntityNotNullError with the
        // entity class.
        EGS_ClearData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ClearData.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ClearData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ClearData.EGS_ClearData);
        // length is 0 whether rst is null or has no rows, and both cases return null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ClearData> resultList = new ArrayList<EGS_ClearData>(length);
        // The OID column index is found once. Each entity then shares rst at its own row index, so
        // list position i matches table row i.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ClearData tmp = new EGS_ClearData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ClearData> loadListNotNull() throws Throwable {
        // Uses loadList and passes a null list to throwTableEntityListNotNullError.
        List<EGS_ClearData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ClearData.class);
        }
        return result;
    }
    
}
