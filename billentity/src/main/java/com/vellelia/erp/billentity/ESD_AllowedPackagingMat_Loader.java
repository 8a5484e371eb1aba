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
 * ESD_AllowedPackagingMat(ESD_AllowedPackagingMat)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AllowedPackagingMat_Loader extends AbstractTableLoader<ESD_AllowedPackagingMat_Loader> {

    /**
     * The constructor is protected, so a loader is obtained from ESD_AllowedPackagingMat.loader.
     * The table key it passes fixes which table is queried.
     */
    protected ESD_AllowedPackagingMat_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AllowedPackagingMat.ESD_AllowedPackagingMat);
    }
    
    /**
     * Records the MatGroupForPackMat value through addMetaColumnValue and returns this loader so a
     * load call can follow directly.
     */
    public ESD_AllowedPackagingMat_Loader MatGroupForPackMat(Long value) throws Throwable {
        addMetaColumnValue(ESD_AllowedPackagingMat.MatGroupForPackMat, value);
        return this;
    }
    
    /**
     * One-row lookup. The context, this loader and the table key go to
     * EntityContext.findTableEntityData, and a null answer comes back as null.
     */
    @Override
    public ESD_AllowedPackagingMat load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AllowedPackagingMat.ESD_AllowedPackagingMat);
        if (rst == null) {
            return null;
        }
        // Only the first row becomes an entity, with its OID read by the system key. Any extra
        // rows are ignored.
        return new ESD_AllowedPackagingMat(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load; if that yields null, throwTableEntityNotNullError receives this entity
     * class.
     */
    @Override
    public ESD_AllowedPackagingMat loadNotNull() throws Throwable {
        ESD_AllowedPackagingMat result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AllowedPackagingMat.class);
        }
        return result;
    }
    
    /**
     * Fetches every match, passing the inherited orderBys so the order of rows follows the
     * loader's ordering settings.
     */
    @Override
    public List<ESD_AllowedPackagingMat> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AllowedPackagingMat.ESD_AllowedPackagingMat);
        // No table and an empty table are treated alike, and both give null instead of an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AllowedPackagingMat> resultList = new ArrayList<ESD_AllowedPackagingMat>(length);
        // The OID column index is found once so the loop can read each row's OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each row becomes an entity that shares the DataTable and keeps its row index. Rows 0 to
        // length minus 1 are added in order, so 4 rows give a 4-entry list.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AllowedPackagingMat tmp = new ESD_AllowedPackagingMat(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Replaces a null from loadList with a call to throwTableEntityListNotNullError for this
     * entity class.
     */
    @Override
    public List<ESD_AllowedPackagingMat> loadListNotNull() throws Throwable {
        List<ESD_AllowedPackagingMat> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AllowedPackagingMat.class);
        }
        return result;
    }
    
}
