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
 * BK_MaterialGroup(BK_MaterialGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialGroup_Loader extends AbstractTableLoader<BK_MaterialGroup_Loader> {

    /**
     * Binds the loader to the BK_MaterialGroup table key. Conditions collected by the fluent
     * methods apply to that table.
     */
    protected BK_MaterialGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_MaterialGroup.BK_MaterialGroup);
    }
    
    /**
     * Adds an equality condition on Code and returns this loader for chaining. Conditions must be
     * added before load or loadList reads them.
     */
    public BK_MaterialGroup_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_MaterialGroup.Code, value);
        return this;
    }
    
    /**
     * Same as Code(value), but the comparison operator string is passed unchanged to
     * addMetaColumnValueObjectOperator, which decides which operators it accepts.
     */
    public BK_MaterialGroup_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_MaterialGroup.Code, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on OID, which selects at most the rows with that key.
     */
    public BK_MaterialGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialGroup.OID, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID. Calling this together with Code or OID adds further conditions to
     * the same loader.
     */
    public BK_MaterialGroup_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialGroup.SOID, value);
        return this;
    }
    
    /**
     * Queries with the gathered conditions. It returns null only for a null table, and otherwise
     * builds the entity at row 0 keyed by that row's OID system column.
     */
    @Override
    public BK_MaterialGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_MaterialGroup.BK_MaterialGroup);
        if (rst == null) {
            return null;
        }
        return new BK_MaterialGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public BK_MaterialGroup loadNotNull() throws Throwable {
        BK_MaterialGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_MaterialGroup.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the conditions and the inherited orderBys, so the row order of the
     * returned list follows that ordering.
     */
    @Override
    public List<BK_MaterialGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_MaterialGroup.BK_MaterialGroup);
        // A missing table and an empty one both make loadList return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_MaterialGroup> resultList = new ArrayList<BK_MaterialGroup>(length);
        // The OID column index is looked up once; each row then gives one entity sharing rst, so
        // four rows give entities at row indexes 0 through 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_MaterialGroup tmp = new BK_MaterialGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null case from loadList, meaning no table or no rows, to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_MaterialGroup> loadListNotNull() throws Throwable {
        List<BK_MaterialGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_MaterialGroup.class);
        }
        return result;
    }
    
}
