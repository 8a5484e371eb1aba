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
 * EGS_ValueStringDeterminate(EGS_ValueStringDeterminate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueStringDeterminate_Loader extends AbstractTableLoader<EGS_ValueStringDeterminate_Loader> {

    /**
     * Passes the EGS_ValueStringDeterminate table key to the base loader; outside callers reach
     * this protected constructor through that entity's loader factory.
     */
    protected EGS_ValueStringDeterminate_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValueStringDeterminate.EGS_ValueStringDeterminate);
    }
    
    /**
     * Hands the Code column key and value to addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EGS_ValueStringDeterminate_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDeterminate.Code, value);
        return this;
    }
    
    /**
     * Adds FormKey the same way as Code. Both can be chained on one loader, for example
     * Code(c).FormKey(f).load().
     */
    public EGS_ValueStringDeterminate_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDeterminate.FormKey, value);
        return this;
    }
    
    /**
     * Fetches with this loader as the query. A null table yields null; otherwise the entity is
     * built on row 0, its OID read by the system OID key.
     */
    @Override
    public EGS_ValueStringDeterminate load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValueStringDeterminate.EGS_ValueStringDeterminate);
        if (rst == null) {
            return null;
        }
        return new EGS_ValueStringDeterminate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and turns a null result into a call to throwTableEntityNotNullError.
     */
    @Override
    public EGS_ValueStringDeterminate loadNotNull() throws Throwable {
        EGS_ValueStringDeterminate result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValueStringDeterminate.class);
        }
        return result;
    }
    
    /**
     * Applies the inherited orderBys. A null table and an empty table both return null rather than
     * an empty list, so callers must check for null or use loadListNotNull.
     */
    @Override
    public List<EGS_ValueStringDeterminate> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValueStringDeterminate.EGS_ValueStringDeterminate);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ValueStringDeterminate> resultList = new ArrayList<EGS_ValueStringDeterminate>(length);
        // The OID column index is resolved once and reused for every row. Each entity keeps a
        // reference to the shared rst plus its own row index, so two rows give entities at indices
        // 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValueStringDeterminate tmp = new EGS_ValueStringDeterminate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and sends a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_ValueStringDeterminate> loadListNotNull() throws Throwable {
        List<EGS_ValueStringDeterminate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValueStringDeterminate.class);
        }
        return result;
    }
    
}
