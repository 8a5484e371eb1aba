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
 * EPP_MRPDataPersistent(EPP_MRPDataPersistent)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPDataPersistent_Loader extends AbstractTableLoader<EPP_MRPDataPersistent_Loader> {

    /**
     * Obtained through EPP_MRPDataPersistent.loader(context); PlantID is the only filter offered,
     * so a query can narrow rows by plant alone.
     */
    protected EPP_MRPDataPersistent_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPDataPersistent.EPP_MRPDataPersistent);
    }
    
    /**
     * Adds the plant condition and returns this so the call chains into load or loadList.
     */
    public EPP_MRPDataPersistent_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPDataPersistent.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_MRPDataPersistent load() throws Throwable {
        // A null result means no match; otherwise the entity wraps row 0 with that row's OID, and
        // any other matching rows are dropped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPDataPersistent.EPP_MRPDataPersistent);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPDataPersistent(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MRPDataPersistent loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with this class.
        EPP_MRPDataPersistent result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPDataPersistent.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MRPDataPersistent> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPDataPersistent.EPP_MRPDataPersistent);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_MRPDataPersistent> resultList = new ArrayList<EPP_MRPDataPersistent>(length);
        // The OID column index is looked up once; each entity shares rst and keeps its own row
        // index, so entity n points at row n.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MRPDataPersistent tmp = new EPP_MRPDataPersistent(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MRPDataPersistent> loadListNotNull() throws Throwable {
        // Passes a null list to throwTableEntityListNotNullError.
        List<EPP_MRPDataPersistent> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPDataPersistent.class);
        }
        return result;
    }
    
}
