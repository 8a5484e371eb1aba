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
 * ECO_ActiveWIP(ECO_ActiveWIP)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActiveWIP_Loader extends AbstractTableLoader<ECO_ActiveWIP_Loader> {

    /**
     * Ties the loader to the ECO_ActiveWIP table key and the caller's context; callers reach it
     * through ECO_ActiveWIP.loader.
     */
    protected ECO_ActiveWIP_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActiveWIP.ECO_ActiveWIP);
    }
    
    /**
     * Records the PlantID condition and returns this, so load or loadList can follow in the same
     * chain.
     */
    public ECO_ActiveWIP_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActiveWIP.PlantID, value);
        return this;
    }
    
    @Override
    public ECO_ActiveWIP load() throws Throwable {
        // A null table yields null. Otherwise row 0 becomes the entity, with its id read through
        // the OID system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActiveWIP.ECO_ActiveWIP);
        if (rst == null) {
            return null;
        }
        return new ECO_ActiveWIP(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ActiveWIP loadNotNull() throws Throwable {
        ECO_ActiveWIP result = load();
        if (result == null) {
            // Raises the inherited not-null error when no row matches.
            throwTableEntityNotNullError(ECO_ActiveWIP.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ActiveWIP> loadList() throws Throwable {
        // Passes the PlantID condition and the inherited orderBys list to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActiveWIP.ECO_ActiveWIP);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, for a null or empty result.
        if (length == 0) {
            return null;
        }
        List<ECO_ActiveWIP> resultList = new ArrayList<ECO_ActiveWIP>(length);
        // Finds the OID column index once and builds one entity per row, each sharing the table
        // and holding its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActiveWIP tmp = new ECO_ActiveWIP(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ActiveWIP> loadListNotNull() throws Throwable {
        List<ECO_ActiveWIP> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActiveWIP.class);
        }
        return result;
    }
    
}
