/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_ProjectConstruct(EPS_ProjectConstruct)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectConstruct_Loader extends AbstractTableLoader<EPS_ProjectConstruct_Loader> {

    /**
     * Registers the table key with AbstractTableLoader; the constructor is protected, so callers
     * obtain a loader through EPS_ProjectConstruct.loader(context).
     */
    protected EPS_ProjectConstruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectConstruct.EPS_ProjectConstruct);
    }
    
    /**
     * Each single-value condition method hands its column key and value to addMetaColumnValue and
     * returns this, so conditions chain, e.g. loader.ProjectID(p).ParentID(q).
     */
    public EPS_ProjectConstruct_Loader AttributeType(String value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.AttributeType, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.OID, value);
        return this;
    }
    
    /**
     * The array overload passes all given OIDs to addMetaColumnValue as one condition.
     */
    public EPS_ProjectConstruct_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.OID, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.ParentID, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.ProjectID, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.SOID, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader TLeft(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.TLeft, value);
        return this;
    }
    
    /**
     * Passes the operator string with the value to addMetaColumnValueObjectOperator; e.g.
     * TLeft(">=", 5).TRight("<=", 20) adds two such conditions, one per column.
     */
    public EPS_ProjectConstruct_Loader TLeft(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_ProjectConstruct.TLeft, operator, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader TRight(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectConstruct.TRight, value);
        return this;
    }
    
    public EPS_ProjectConstruct_Loader TRight(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_ProjectConstruct.TRight, operator, value);
        return this;
    }
    
    /**
     * Primary-key load; it throws if whereExpression is already set, so it must run on a loader
     * with no conditions added, then adds the OID condition and defers to loadNotNull.
     */
    public EPS_ProjectConstruct load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EPS_ProjectConstruct load() throws Throwable {
        // Queries with the conditions gathered on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectConstruct.EPS_ProjectConstruct);
        // A null result gives null here; loadNotNull turns that case into an error.
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 and reads its OID from that row, so when several rows match
        // only the first is returned.
        return new EPS_ProjectConstruct(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ProjectConstruct loadNotNull() throws Throwable {
        EPS_ProjectConstruct result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectConstruct.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ProjectConstruct> loadList() throws Throwable {
        // Passes orderBys so the rows arrive in the order set by orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectConstruct.EPS_ProjectConstruct);
        // A null table and a table with zero rows both lead to null, not an empty list; callers
        // must check for it or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectConstruct> resultList = new ArrayList<EPS_ProjectConstruct>(length);
        // Finds the OID column index once, then reads each row's OID by that index inside the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst, each pointing at its own rowIndex.
            EPS_ProjectConstruct tmp = new EPS_ProjectConstruct(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ProjectConstruct> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError when loadList yields null, meaning no rows
        // matched.
        List<EPS_ProjectConstruct> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectConstruct.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through EPS_ProjectConstruct.key2ColumnNames before building the
     * OrderByExpression, e.g. orderBy("Code") orders on column "Code".
     */
    public EPS_ProjectConstruct_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_ProjectConstruct.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Narrows the return type to this loader so chains such as orderBy("Code").desc().loadList()
     * keep the loader's own methods.
     */
    @Override
    public EPS_ProjectConstruct_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_ProjectConstruct_Loader asc() {
        super.asc();
        return this;
    }
}
