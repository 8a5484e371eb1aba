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
 * EECS_UrbanAreaStandard(EECS_UrbanAreaStandard)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_UrbanAreaStandard_Loader extends AbstractTableLoader<EECS_UrbanAreaStandard_Loader> {

    /**
     * Protected, so instances come from EECS_UrbanAreaStandard.loader(context). The table key
     * given to the superclass fixes which table is queried.
     */
    protected EECS_UrbanAreaStandard_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_UrbanAreaStandard.EECS_UrbanAreaStandard);
    }
    
    /**
     * Adds a RegionID condition and returns this. It chains with SOID, e.g.
     * loader(ctx).RegionID(r).SOID(s).loadList().
     */
    public EECS_UrbanAreaStandard_Loader RegionID(Long value) throws Throwable {
        addMetaColumnValue(EECS_UrbanAreaStandard.RegionID, value);
        return this;
    }
    
    /**
     * Adds a SOID condition through addMetaColumnValue and returns this for further chaining.
     */
    public EECS_UrbanAreaStandard_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EECS_UrbanAreaStandard.SOID, value);
        return this;
    }
    
    @Override
    public EECS_UrbanAreaStandard load() throws Throwable {
        // The collected conditions go to EntityContext.findTableEntityData. When the table comes
        // back null, load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_UrbanAreaStandard.EECS_UrbanAreaStandard);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the returned table holds more rows. Its OID is read by
        // the system OID key.
        return new EECS_UrbanAreaStandard(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_UrbanAreaStandard loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with
        // EECS_UrbanAreaStandard.class before result is returned.
        EECS_UrbanAreaStandard result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_UrbanAreaStandard.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_UrbanAreaStandard> loadList() throws Throwable {
        // orderBys, inherited from AbstractTableLoader, is passed with the conditions and decides
        // the order of the rows in rst.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_UrbanAreaStandard.EECS_UrbanAreaStandard);
        // Null and zero-row results both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_UrbanAreaStandard> resultList = new ArrayList<EECS_UrbanAreaStandard>(length);
        // The OID column index is found once. Every row's OID is then read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity keeps a reference to the shared rst plus its own row index. Rows 0 to
            // length-1 become list items in the same order.
            EECS_UrbanAreaStandard tmp = new EECS_UrbanAreaStandard(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_UrbanAreaStandard> loadListNotNull() throws Throwable {
        List<EECS_UrbanAreaStandard> result = loadList();
        // An empty or missing result from loadList reaches throwTableEntityListNotNullError with
        // the entity class.
        if (result == null) {
            throwTableEntityListNotNullError(EECS_UrbanAreaStandard.class);
        }
        return result;
    }
    
}
