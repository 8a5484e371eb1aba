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
 * EMM_ExtendProfileDtl(EMM_ExtendProfileDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ExtendProfileDtl_Loader extends AbstractTableLoader<EMM_ExtendProfileDtl_Loader> {

    /**
     * Protected, so callers get a loader through EMM_ExtendProfileDtl.loader(context). The table
     * key passed to the base class is the entity's constant.
     */
    protected EMM_ExtendProfileDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ExtendProfileDtl.EMM_ExtendProfileDtl);
    }
    
    /**
     * Records a DynItemKey value on the loader and returns this. load and loadList pass the loader
     * itself to EntityContext, so recorded values shape which rows come back.
     */
    public EMM_ExtendProfileDtl_Loader DynItemKey(String value) throws Throwable {
        addMetaColumnValue(EMM_ExtendProfileDtl.DynItemKey, value);
        return this;
    }
    
    /**
     * Takes an int, unlike the string filters around it. It returns this so calls chain, e.g.
     * loader(ctx).TableKey(t).IsCopyField(1).load().
     */
    public EMM_ExtendProfileDtl_Loader IsCopyField(int value) throws Throwable {
        addMetaColumnValue(EMM_ExtendProfileDtl.IsCopyField, value);
        return this;
    }
    
    public EMM_ExtendProfileDtl_Loader TableKey(String value) throws Throwable {
        addMetaColumnValue(EMM_ExtendProfileDtl.TableKey, value);
        return this;
    }
    
    /**
     * Builds one entity from row 0 of the table that EntityContext finds, or returns null if no
     * table is found. orderBys is not passed here, unlike in loadList.
     */
    @Override
    public EMM_ExtendProfileDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ExtendProfileDtl.EMM_ExtendProfileDtl);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by system column key, and the entity is bound to that same
        // row 0.
        return new EMM_ExtendProfileDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returned null. Otherwise it hands back the
     * loaded entity.
     */
    @Override
    public EMM_ExtendProfileDtl loadNotNull() throws Throwable {
        EMM_ExtendProfileDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ExtendProfileDtl.class);
        }
        return result;
    }
    
    /**
     * Wraps every row of the found table in its own entity. All entities share the one DataTable
     * and differ only in rowIndex.
     */
    @Override
    public List<EMM_ExtendProfileDtl> loadList() throws Throwable {
        // Unlike load, this passes the inherited orderBys, so the list follows the sort order set
        // on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ExtendProfileDtl.EMM_ExtendProfileDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both give null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_ExtendProfileDtl> resultList = new ArrayList<EMM_ExtendProfileDtl>(length);
        // The OID column index is looked up once, before the loop. With 3 rows, entities are built
        // for rows 0, 1 and 2, each with that row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ExtendProfileDtl tmp = new EMM_ExtendProfileDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList gave null, meaning no table or zero
     * rows.
     */
    @Override
    public List<EMM_ExtendProfileDtl> loadListNotNull() throws Throwable {
        List<EMM_ExtendProfileDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ExtendProfileDtl.class);
        }
        return result;
    }
    
}
