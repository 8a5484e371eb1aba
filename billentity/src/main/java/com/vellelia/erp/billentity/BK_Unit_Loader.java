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
 * BK_Unit(BK_Unit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Unit_Loader extends AbstractTableLoader<BK_Unit_Loader> {

    /**
     * Binds the loader to the context and the BK_Unit table key.
     */
    protected BK_Unit_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Unit.BK_Unit);
    }
    
    /**
     * Adds a Code equality condition and returns this loader for chaining.
     */
    public BK_Unit_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Unit.Code, value);
        return this;
    }
    
    public BK_Unit_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Unit.OID, value);
        return this;
    }
    
    /**
     * Adds a UnitSystemID condition, for example UnitSystemID(3L).loadList() for every unit that
     * carries that system ID.
     */
    public BK_Unit_Loader UnitSystemID(Long value) throws Throwable {
        addMetaColumnValue(BK_Unit.UnitSystemID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It is rejected when whereExpression is already set, so the OID is the
     * sole condition, and it reports a missing row through loadNotNull rather than returning null.
     */
    public BK_Unit load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public BK_Unit load() throws Throwable {
        // Runs the query with the accumulated conditions and returns null when there is no data.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Unit.BK_Unit);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by column key.
        return new BK_Unit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_Unit loadNotNull() throws Throwable {
        // Raises the BK_Unit not-null error when load returns null.
        BK_Unit result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Unit.class);
        }
        return result;
    }
    
    @Override
    public List<BK_Unit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Unit.BK_Unit);
        // Null and zero rows both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Unit> resultList = new ArrayList<BK_Unit>(length);
        // The OID column index is resolved once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Unit tmp = new BK_Unit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_Unit> loadListNotNull() throws Throwable {
        List<BK_Unit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Unit.class);
        }
        return result;
    }
    
    /**
     * Fetches the full list and returns its first element, or null when nothing matched.
     */
    public BK_Unit loadFirst() throws Throwable {
        List<BK_Unit> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
