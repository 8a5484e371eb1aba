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
 * EBC_DataStreamVersion(EBC_DataStreamVersion)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_DataStreamVersion_Loader extends AbstractTableLoader<EBC_DataStreamVersion_Loader> {

    /**
     * Binds the loader to the EBC_DataStreamVersion table. Conditions from IsActive and POID
     * accumulate on this instance until load or loadList runs.
     */
    protected EBC_DataStreamVersion_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_DataStreamVersion.EBC_DataStreamVersion);
    }
    
    /**
     * Adds an equality condition on the int IsActive column and returns this, so a query can
     * chain, e.g. loader(ctx).POID(id).IsActive(1).loadList().
     */
    public EBC_DataStreamVersion_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EBC_DataStreamVersion.IsActive, value);
        return this;
    }
    
    /**
     * Equality condition on POID, the column linking these rows to a parent record.
     */
    public EBC_DataStreamVersion_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EBC_DataStreamVersion.POID, value);
        return this;
    }
    
    /**
     * Runs the query and wraps row 0 only, reading its OID from that row. Any additional matching
     * rows are not turned into entities. Returns null when the lookup gives no table.
     */
    @Override
    public EBC_DataStreamVersion load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_DataStreamVersion.EBC_DataStreamVersion);
        if (rst == null) {
            return null;
        }
        return new EBC_DataStreamVersion(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError with this class.
     */
    @Override
    public EBC_DataStreamVersion loadNotNull() throws Throwable {
        EBC_DataStreamVersion result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_DataStreamVersion.class);
        }
        return result;
    }
    
    /**
     * This loader has no orderBy method, so orderBys holds only what the base class holds. Returns
     * null, not an empty list, when there are no rows.
     */
    @Override
    public List<EBC_DataStreamVersion> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_DataStreamVersion.EBC_DataStreamVersion);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_DataStreamVersion> resultList = new ArrayList<EBC_DataStreamVersion>(length);
        // The OID column index is resolved once before the loop. Each row then becomes an entity
        // over the shared DataTable at its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_DataStreamVersion tmp = new EBC_DataStreamVersion(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList, and a null list is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_DataStreamVersion> loadListNotNull() throws Throwable {
        List<EBC_DataStreamVersion> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_DataStreamVersion.class);
        }
        return result;
    }
    
}
