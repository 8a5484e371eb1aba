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
 * EMM_ClassificationDtl(EMM_ClassificationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ClassificationDtl_Loader extends AbstractTableLoader<EMM_ClassificationDtl_Loader> {

    /**
     * Binds the loader to the EMM_ClassificationDtl table. It is protected, so instances come from
     * EMM_ClassificationDtl.loader.
     */
    protected EMM_ClassificationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ClassificationDtl.EMM_ClassificationDtl);
    }
    
    /**
     * Adds a CharacteristicID condition through addMetaColumnValue and returns this, so further
     * conditions chain onto the same loader.
     */
    public EMM_ClassificationDtl_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ClassificationDtl.CharacteristicID, value);
        return this;
    }
    
    /**
     * The single-value SOID form. Combined with CharacteristicID it narrows the rows that load or
     * loadList will read.
     */
    public EMM_ClassificationDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ClassificationDtl.SOID, value);
        return this;
    }
    
    /**
     * The array overload hands the whole SOID array to addMetaColumnValue in one call, instead of
     * requiring one call per value.
     */
    public EMM_ClassificationDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_ClassificationDtl.SOID, value);
        return this;
    }
    
    /**
     * A null table gives null. Otherwise only the first row is wrapped, using the OID read from
     * that row.
     */
    @Override
    public EMM_ClassificationDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ClassificationDtl.EMM_ClassificationDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_ClassificationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts a null from load into the error raised by throwTableEntityNotNullError.
     */
    @Override
    public EMM_ClassificationDtl loadNotNull() throws Throwable {
        EMM_ClassificationDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ClassificationDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with orderBys. It returns null, not an empty list, when there is no
     * table or the table has zero rows.
     */
    @Override
    public List<EMM_ClassificationDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ClassificationDtl.EMM_ClassificationDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ClassificationDtl> resultList = new ArrayList<EMM_ClassificationDtl>(length);
        // The OID column position is computed once. Each row then yields an entity sharing the
        // same DataTable at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ClassificationDtl tmp = new EMM_ClassificationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Fails through throwTableEntityListNotNullError whenever loadList returned null.
     */
    @Override
    public List<EMM_ClassificationDtl> loadListNotNull() throws Throwable {
        List<EMM_ClassificationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ClassificationDtl.class);
        }
        return result;
    }
    
}
