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
 * BK_UnitSystem(BK_UnitSystem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_UnitSystem_Loader extends AbstractTableLoader<BK_UnitSystem_Loader> {

    /**
     * Binds the loader to the context and the BK_UnitSystem table key.
     */
    protected BK_UnitSystem_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_UnitSystem.BK_UnitSystem);
    }
    
    /**
     * Adds a Code equality condition and returns this loader so calls can be chained.
     */
    public BK_UnitSystem_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.Code, value);
        return this;
    }
    
    /**
     * Integer conditions such as this one and the Unit... setters below are passed to
     * addMetaColumnValue as int values.
     */
    public BK_UnitSystem_Loader IsNonSystem(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.IsNonSystem, value);
        return this;
    }
    
    /**
     * Adds an OID condition. load(Long) relies on this setter to apply the primary key.
     */
    public BK_UnitSystem_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.OID, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitCurrent(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitCurrent, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitLength(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitLength, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitLuminosity(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitLuminosity, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitMass(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitMass, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitMoleQuantity(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitMoleQuantity, value);
        return this;
    }
    
    public BK_UnitSystem_Loader UnitTemperature(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitTemperature, value);
        return this;
    }
    
    /**
     * Chaining works across setters, for example UnitLength(1).UnitTime(0).loadList() combines
     * both conditions.
     */
    public BK_UnitSystem_Loader UnitTime(int value) throws Throwable {
        addMetaColumnValue(BK_UnitSystem.UnitTime, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It fails first when whereExpression is already set, so that the key is
     * the only condition. It then adds OID and goes through loadNotNull, so a missing row raises
     * the not-null error.
     */
    public BK_UnitSystem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public BK_UnitSystem load() throws Throwable {
        // Runs the query with the current conditions and returns null when no data comes back.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_UnitSystem.BK_UnitSystem);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, with its OID read by column key from row 0.
        return new BK_UnitSystem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_UnitSystem loadNotNull() throws Throwable {
        // Converts a null from load into the BK_UnitSystem not-null error.
        BK_UnitSystem result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_UnitSystem.class);
        }
        return result;
    }
    
    @Override
    public List<BK_UnitSystem> loadList() throws Throwable {
        // Passes orderBys, so the list order follows any ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_UnitSystem.BK_UnitSystem);
        // A null table and a table with zero rows both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_UnitSystem> resultList = new ArrayList<BK_UnitSystem>(length);
        // The OID column index is looked up once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the result table and is told apart only by rowIndex.
            BK_UnitSystem tmp = new BK_UnitSystem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_UnitSystem> loadListNotNull() throws Throwable {
        // Raises the list-not-null error for BK_UnitSystem when loadList returns null.
        List<BK_UnitSystem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_UnitSystem.class);
        }
        return result;
    }
    
}
