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
 * ECO_PCCTypeDtl(ECO_PCCTypeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PCCTypeDtl_Loader extends AbstractTableLoader<ECO_PCCTypeDtl_Loader> {

    /**
     * Ties every query this loader builds to the ECO_PCCTypeDtl table.
     */
    protected ECO_PCCTypeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PCCTypeDtl.ECO_PCCTypeDtl);
    }
    
    /**
     * Records a PlantID condition and returns this loader, so SOID can be chained after it.
     */
    public ECO_PCCTypeDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PCCTypeDtl.PlantID, value);
        return this;
    }
    
    /**
     * Records an SOID condition the same way. The conditions are held until load or loadList runs.
     */
    public ECO_PCCTypeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PCCTypeDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_PCCTypeDtl load() throws Throwable {
        // Sends the collected conditions to the lookup and returns null only for a null result.
        // Otherwise it wraps row 0, taking its key from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PCCTypeDtl.ECO_PCCTypeDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_PCCTypeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_PCCTypeDtl loadNotNull() throws Throwable {
        // Calls load and, when it returns null, calls throwTableEntityNotNullError with the class.
        ECO_PCCTypeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PCCTypeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_PCCTypeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PCCTypeDtl.ECO_PCCTypeDtl);
        // A null table and a zero-row table are treated alike: both make loadList return null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PCCTypeDtl> resultList = new ArrayList<ECO_PCCTypeDtl>(length);
        // The OID column index is found once, and each loop pass reads its row's key from it. All
        // entities share the one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PCCTypeDtl tmp = new ECO_PCCTypeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_PCCTypeDtl> loadListNotNull() throws Throwable {
        // Turns loadList's null for no matches into a call to throwTableEntityListNotNullError.
        List<ECO_PCCTypeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PCCTypeDtl.class);
        }
        return result;
    }
    
}
