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
 * BK_MaterialType(BK_MaterialType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialType_Loader extends AbstractTableLoader<BK_MaterialType_Loader> {

    /**
     * Binds the loader to the BK_MaterialType table key, and the conditions added afterwards
     * filter that table.
     */
    protected BK_MaterialType_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_MaterialType.BK_MaterialType);
    }
    
    /**
     * Adds an equality condition on Code and returns this loader, so calls can be chained before a
     * load method runs.
     */
    public BK_MaterialType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_MaterialType.Code, value);
        return this;
    }
    
    /**
     * Code condition with an explicit operator string, which is passed unchanged to
     * addMetaColumnValueObjectOperator.
     */
    public BK_MaterialType_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_MaterialType.Code, operator, value);
        return this;
    }
    
    /**
     * Adds an equality condition on the OID column.
     */
    public BK_MaterialType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialType.OID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on SOID. Each call on the same loader adds a further condition.
     */
    public BK_MaterialType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialType.SOID, value);
        return this;
    }
    
    /**
     * Returns null only when no table comes back. Otherwise the entity comes from row 0, keyed by
     * that row's OID system column.
     */
    @Override
    public BK_MaterialType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_MaterialType.BK_MaterialType);
        if (rst == null) {
            return null;
        }
        return new BK_MaterialType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError.
     */
    @Override
    public BK_MaterialType loadNotNull() throws Throwable {
        BK_MaterialType result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_MaterialType.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the conditions and the inherited orderBys, which decide the row
     * order of the result.
     */
    @Override
    public List<BK_MaterialType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_MaterialType.BK_MaterialType);
        // Both a null table and zero rows make this method return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_MaterialType> resultList = new ArrayList<BK_MaterialType>(length);
        // Resolves the OID column index once, then builds one entity per row that shares rst and
        // has its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_MaterialType tmp = new BK_MaterialType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_MaterialType> loadListNotNull() throws Throwable {
        List<BK_MaterialType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_MaterialType.class);
        }
        return result;
    }
    
}
