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
 * EBC_ConsGroup(EBC_ConsGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_Loader extends AbstractTableLoader<EBC_ConsGroup_Loader> {

    /**
     * Binds the loader to the EBC_ConsGroup table key, and all conditions and queries made through
     * this instance target that table.
     */
    protected EBC_ConsGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsGroup.EBC_ConsGroup);
    }
    
    /**
     * Each condition method adds a column/value pair through the base class and returns this for
     * chaining. Code and UseCode take strings, while the ID columns take Long values.
     */
    public EBC_ConsGroup_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.Code, value);
        return this;
    }
    
    public EBC_ConsGroup_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.DimensionID, value);
        return this;
    }
    
    public EBC_ConsGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.OID, value);
        return this;
    }
    
    /**
     * The array form hands several OIDs to the same base method as a single condition on the OID
     * column.
     */
    public EBC_ConsGroup_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.OID, value);
        return this;
    }
    
    public EBC_ConsGroup_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.SOID, value);
        return this;
    }
    
    public EBC_ConsGroup_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup.UseCode, value);
        return this;
    }
    
    @Override
    public EBC_ConsGroup load() throws Throwable {
        // The single-row lookup builds its entity from row 0 only. When there is no result it
        // returns null, and loadNotNull turns that case into an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsGroup.EBC_ConsGroup);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by column key, and the entity wraps that same table at row
        // index 0.
        return new EBC_ConsGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsGroup loadNotNull() throws Throwable {
        EBC_ConsGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsGroup> loadList() throws Throwable {
        // The query uses the inherited orderBys field, because this loader declares no ordering
        // method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsGroup.EBC_ConsGroup);
        // A missing table and an empty table both lead to null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsGroup> resultList = new ArrayList<EBC_ConsGroup>(length);
        // The OID column index is resolved once. Each row then becomes an entity that shares this
        // table and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsGroup tmp = new EBC_ConsGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsGroup> loadListNotNull() throws Throwable {
        List<EBC_ConsGroup> result = loadList();
        if (result == null) {
            // Turns a null list result into an error that names EBC_ConsGroup, so callers of this
            // method get either rows or that error.
            throwTableEntityListNotNullError(EBC_ConsGroup.class);
        }
        return result;
    }
    
}
