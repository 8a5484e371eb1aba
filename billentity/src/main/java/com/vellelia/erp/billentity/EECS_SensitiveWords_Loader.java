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
 * EECS_SensitiveWords(EECS_SensitiveWords)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_SensitiveWords_Loader extends AbstractTableLoader<EECS_SensitiveWords_Loader> {

    /**
     * Protected, so callers obtain loaders through EECS_SensitiveWords.loader(context). The table
     * key passed up names the table that load and loadList query.
     */
    protected EECS_SensitiveWords_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_SensitiveWords.EECS_SensitiveWords);
    }
    
    /**
     * Records a FormKey condition through addMetaColumnValue and returns this for chaining, e.g.
     * EECS_SensitiveWords.loader(ctx).FormKey(k).OID(id).load().
     */
    public EECS_SensitiveWords_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EECS_SensitiveWords.FormKey, value);
        return this;
    }
    
    public EECS_SensitiveWords_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EECS_SensitiveWords.OID, value);
        return this;
    }
    
    /**
     * Same column as OID(Long), but the operator string is passed with the value to
     * addMetaColumnValueObjectOperator instead of using addMetaColumnValue.
     */
    public EECS_SensitiveWords_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EECS_SensitiveWords.OID, operator, value);
        return this;
    }
    
    @Override
    public EECS_SensitiveWords load() throws Throwable {
        // The conditions collected on this loader are handed to EntityContext.findTableEntityData.
        // A null table is the no-result case and yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_SensitiveWords.EECS_SensitiveWords);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the returned table is wrapped. Its OID is read through the system OID key,
        // and that OID and row index 0 go to the entity.
        return new EECS_SensitiveWords(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_SensitiveWords loadNotNull() throws Throwable {
        // A null result is passed to throwTableEntityNotNullError with the entity class. result is
        // returned only if that call returns normally.
        EECS_SensitiveWords result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_SensitiveWords.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_SensitiveWords> loadList() throws Throwable {
        // The inherited orderBys are passed along with the conditions, so the row order of rst
        // follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_SensitiveWords.EECS_SensitiveWords);
        // A null table counts as zero rows. Both cases return null rather than an empty list, so
        // callers of loadList must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_SensitiveWords> resultList = new ArrayList<EECS_SensitiveWords>(length);
        // The OID column index is resolved once before the loop and reused for every row, instead
        // of looking up the key per row as load does.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and keeps its own row index. For a three-row result the list
            // holds entities on rows 0, 1 and 2, in table order.
            EECS_SensitiveWords tmp = new EECS_SensitiveWords(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_SensitiveWords> loadListNotNull() throws Throwable {
        List<EECS_SensitiveWords> result = loadList();
        // The null returned by loadList for an empty or missing table is handed to
        // throwTableEntityListNotNullError with the entity class.
        if (result == null) {
            throwTableEntityListNotNullError(EECS_SensitiveWords.class);
        }
        return result;
    }
    
}
