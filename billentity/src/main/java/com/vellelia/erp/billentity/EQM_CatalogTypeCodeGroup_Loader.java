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
 * EQM_CatalogTypeCodeGroup(EQM_CatalogTypeCodeGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypeCodeGroup_Loader extends AbstractTableLoader<EQM_CatalogTypeCodeGroup_Loader> {

    /**
     * Binds the loader to the EQM_CatalogTypeCodeGroup table key; protected, so instances come
     * from EQM_CatalogTypeCodeGroup.loader.
     */
    protected EQM_CatalogTypeCodeGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogTypeCodeGroup.EQM_CatalogTypeCodeGroup);
    }
    
    /**
     * Adds a CatalogCodeGroup condition and returns this loader for chaining, as in
     * loader(context).CatalogCodeGroup("A").SOID(5L).load().
     */
    public EQM_CatalogTypeCodeGroup_Loader CatalogCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypeCodeGroup.CatalogCodeGroup, value);
        return this;
    }
    
    /**
     * Adds an SOID condition; conditions from both methods go to the same loader, so a load uses
     * all of them.
     */
    public EQM_CatalogTypeCodeGroup_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypeCodeGroup.SOID, value);
        return this;
    }
    
    @Override
    public EQM_CatalogTypeCodeGroup load() throws Throwable {
        // Hands this loader and its conditions to the finder; only conditions added before this
        // call count.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogTypeCodeGroup.EQM_CatalogTypeCodeGroup);
        // With no data found, load answers null; loadNotNull reports an error instead.
        if (rst == null) {
            return null;
        }
        // Wraps only the first returned row, reading its OID by the system key; later matching
        // rows are dropped.
        return new EQM_CatalogTypeCodeGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogTypeCodeGroup loadNotNull() throws Throwable {
        // Calls load and passes a null result to the not-null error helper.
        EQM_CatalogTypeCodeGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogTypeCodeGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogTypeCodeGroup> loadList() throws Throwable {
        // The rows come back in the order set by the base class's orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogTypeCodeGroup.EQM_CatalogTypeCodeGroup);
        // A null table counts as zero rows, the same as an empty one, so both end in null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        // The list is sized to the row count, one entity per row.
        List<EQM_CatalogTypeCodeGroup> resultList = new ArrayList<EQM_CatalogTypeCodeGroup>(length);
        // Finds the OID column index once, before the loop, instead of per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads each row's OID by column index; all entities wrap the same DataTable at their
            // own rowIndex.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_CatalogTypeCodeGroup tmp = new EQM_CatalogTypeCodeGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogTypeCodeGroup> loadListNotNull() throws Throwable {
        // Converts loadList's null for zero rows into the list not-null error.
        List<EQM_CatalogTypeCodeGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogTypeCodeGroup.class);
        }
        return result;
    }
    
}
