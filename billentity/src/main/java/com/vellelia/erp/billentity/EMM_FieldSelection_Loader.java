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
 * EMM_FieldSelection(EMM_FieldSelection)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_FieldSelection_Loader extends AbstractTableLoader<EMM_FieldSelection_Loader> {

    /**
     * Protected, so loaders are made through EMM_FieldSelection.loader(context).
     */
    protected EMM_FieldSelection_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_FieldSelection.EMM_FieldSelection);
    }
    
    /**
     * Records an SOID value on the loader and returns this. The loader is passed to EntityContext
     * in load and loadList, so recorded values shape the lookup, e.g.
     * loader(ctx).SOID(id).SpecialIdentity(s).load().
     */
    public EMM_FieldSelection_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FieldSelection.SOID, value);
        return this;
    }
    
    public EMM_FieldSelection_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_FieldSelection.SpecialIdentity, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise it returns an entity for row 0 of that table,
     * without orderBys.
     */
    @Override
    public EMM_FieldSelection load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_FieldSelection.EMM_FieldSelection);
        if (rst == null) {
            return null;
        }
        // Row 0 supplies both the OID and the row index of the entity.
        return new EMM_FieldSelection(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returned null.
     */
    @Override
    public EMM_FieldSelection loadNotNull() throws Throwable {
        EMM_FieldSelection result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_FieldSelection.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row. All of them share the same DataTable rst.
     */
    @Override
    public List<EMM_FieldSelection> loadList() throws Throwable {
        // The inherited orderBys are passed here but not in load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_FieldSelection.EMM_FieldSelection);
        int length = rst == null ? 0 : rst.size();
        // Zero rows or no table give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_FieldSelection> resultList = new ArrayList<EMM_FieldSelection>(length);
        // Resolved once before the loop, so each row's OID is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // With 2 rows, entities for rows 0 and 1 are built, each keeping its own OID.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_FieldSelection tmp = new EMM_FieldSelection(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList gave null.
     */
    @Override
    public List<EMM_FieldSelection> loadListNotNull() throws Throwable {
        List<EMM_FieldSelection> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_FieldSelection.class);
        }
        return result;
    }
    
}
