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
 * EQM_MaterialSpecificationHead(EQM_MaterialSpecificationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_MaterialSpecificationHead_Loader extends AbstractTableLoader<EQM_MaterialSpecificationHead_Loader> {

    protected EQM_MaterialSpecificationHead_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to EQM_MaterialSpecificationHead. Outside callers obtain it through the
        // entity's static loader(context).
        super(context, EQM_MaterialSpecificationHead.EQM_MaterialSpecificationHead);
    }
    
    public EQM_MaterialSpecificationHead_Loader MaterialID(Long value) throws Throwable {
        // Adds a MaterialID condition to the superclass state and returns this loader, so the
        // condition must be set before a load call for it to apply.
        addMetaColumnValue(EQM_MaterialSpecificationHead.MaterialID, value);
        return this;
    }
    
    @Override
    public EQM_MaterialSpecificationHead load() throws Throwable {
        // Returns null when the lookup yields no table. Otherwise it builds the entity on row 0,
        // taking the OID from that row by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_MaterialSpecificationHead.EQM_MaterialSpecificationHead);
        if (rst == null) {
            return null;
        }
        return new EQM_MaterialSpecificationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_MaterialSpecificationHead loadNotNull() throws Throwable {
        // Calls load once and converts its null result into the not-found error for
        // EQM_MaterialSpecificationHead.
        EQM_MaterialSpecificationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_MaterialSpecificationHead.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_MaterialSpecificationHead> loadList() throws Throwable {
        // The sort comes from orderBys. A null result and a zero-row result are both treated as no
        // match and return null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_MaterialSpecificationHead.EQM_MaterialSpecificationHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_MaterialSpecificationHead> resultList = new ArrayList<EQM_MaterialSpecificationHead>(length);
        // Looks up the OID column position once and reuses it for every row. All entities share
        // one DataTable and are told apart by rowIndex, from 0 up to length − 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_MaterialSpecificationHead tmp = new EQM_MaterialSpecificationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_MaterialSpecificationHead> loadListNotNull() throws Throwable {
        // Raises the list not-found error in exactly the cases where loadList would return null.
        List<EQM_MaterialSpecificationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_MaterialSpecificationHead.class);
        }
        return result;
    }
    
}
