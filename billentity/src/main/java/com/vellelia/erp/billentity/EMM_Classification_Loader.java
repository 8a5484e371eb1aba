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
 * EMM_Classification(EMM_Classification)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Classification_Loader extends AbstractTableLoader<EMM_Classification_Loader> {

    /**
     * Ties this loader to the EMM_Classification table. It is reached through
     * EMM_Classification.loader.
     */
    protected EMM_Classification_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Classification.EMM_Classification);
    }
    
    /**
     * Records an OID condition and returns the loader. Repeated calls each pass their value to
     * addMetaColumnValue.
     */
    public EMM_Classification_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Classification.OID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the result, taking the entity's OID from that row's system OID column. A
     * null table returns null.
     */
    @Override
    public EMM_Classification load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Classification.EMM_Classification);
        if (rst == null) {
            return null;
        }
        return new EMM_Classification(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a missing result raises the not-null error for EMM_Classification.
     */
    @Override
    public EMM_Classification loadNotNull() throws Throwable {
        EMM_Classification result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Classification.class);
        }
        return result;
    }
    
    /**
     * Both a null table and zero rows give null. Otherwise there is one entity per row, in the
     * order the query returned them.
     */
    @Override
    public List<EMM_Classification> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Classification.EMM_Classification);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Classification> resultList = new ArrayList<EMM_Classification>(length);
        // The column index is resolved once and then used for every row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst. Two rows, for example, give entities at rowIndex 0 and 1
            // over the same table.
            EMM_Classification tmp = new EMM_Classification(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list error when loadList returned null, and otherwise passes the list through
     * unchanged.
     */
    @Override
    public List<EMM_Classification> loadListNotNull() throws Throwable {
        List<EMM_Classification> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Classification.class);
        }
        return result;
    }
    
}
