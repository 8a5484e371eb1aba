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
 * EPS_NetworkType_Plant(EPS_NetworkType_Plant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkType_Plant_Loader extends AbstractTableLoader<EPS_NetworkType_Plant_Loader> {

    /**
     * The constructor is protected, so callers obtain the loader through
     * EPS_NetworkType_Plant.loader. The superclass receives the table key that the query uses.
     */
    protected EPS_NetworkType_Plant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkType_Plant.EPS_NetworkType_Plant);
    }
    
    /**
     * Adds value as a condition on the PlantID column and returns this loader, so calls chain,
     * e.g. loader(ctx).PlantID(p).SOID(s).load().
     */
    public EPS_NetworkType_Plant_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkType_Plant.PlantID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column. Like PlantID, it returns this loader for chaining.
     */
    public EPS_NetworkType_Plant_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkType_Plant.SOID, value);
        return this;
    }
    
    /**
     * Fetches rows matching the accumulated conditions and returns null when there are none.
     * Otherwise it builds an entity bound to row 0, reading the OID from that row, so when several
     * rows match only the first is wrapped.
     */
    @Override
    public EPS_NetworkType_Plant load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkType_Plant.EPS_NetworkType_Plant);
        if (rst == null) {
            return null;
        }
        return new EPS_NetworkType_Plant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result is handed to throwTableEntityNotNullError instead of
     * being returned.
     */
    @Override
    public EPS_NetworkType_Plant loadNotNull() throws Throwable {
        EPS_NetworkType_Plant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_NetworkType_Plant.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Otherwise it builds one entity per
     * row, all sharing the same DataTable rst and differing only by row index and OID; three rows
     * give entities at rows 0, 1 and 2. The superclass field orderBys is passed along with the
     * query.
     */
    @Override
    public List<EPS_NetworkType_Plant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkType_Plant.EPS_NetworkType_Plant);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkType_Plant> resultList = new ArrayList<EPS_NetworkType_Plant>(length);
        // The OID column index is looked up once, before the loop, so each row read uses the index
        // instead of resolving the key again.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_NetworkType_Plant tmp = new EPS_NetworkType_Plant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null no-match result into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_NetworkType_Plant> loadListNotNull() throws Throwable {
        List<EPS_NetworkType_Plant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_NetworkType_Plant.class);
        }
        return result;
    }
    
}
