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
 * EPS_ProjectNamingFeature(EPS_ProjectNamingFeature)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectNamingFeature_Loader extends AbstractTableLoader<EPS_ProjectNamingFeature_Loader> {

    /**
     * Registers the table key with AbstractTableLoader; callers reach this protected constructor
     * through EPS_ProjectNamingFeature.loader(context).
     */
    protected EPS_ProjectNamingFeature_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectNamingFeature.EPS_ProjectNamingFeature);
    }
    
    @Override
    public EPS_ProjectNamingFeature load() throws Throwable {
        // Queries with whatever conditions the superclass holds; this loader declares no condition
        // methods of its own.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectNamingFeature.EPS_ProjectNamingFeature);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its OID from that row, so with several matches only the first is
        // returned.
        return new EPS_ProjectNamingFeature(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ProjectNamingFeature loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when load found no data.
        EPS_ProjectNamingFeature result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectNamingFeature.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ProjectNamingFeature> loadList() throws Throwable {
        // Passes orderBys so rows keep the order set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectNamingFeature.EPS_ProjectNamingFeature);
        // Null and zero rows both give null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectNamingFeature> resultList = new ArrayList<EPS_ProjectNamingFeature>(length);
        // Finds the OID column index once and reuses it for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and points at its own rowIndex.
            EPS_ProjectNamingFeature tmp = new EPS_ProjectNamingFeature(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ProjectNamingFeature> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError when loadList found no rows.
        List<EPS_ProjectNamingFeature> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectNamingFeature.class);
        }
        return result;
    }
    
}
