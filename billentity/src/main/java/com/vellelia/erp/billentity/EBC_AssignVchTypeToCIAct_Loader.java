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
 * EBC_AssignVchTypeToCIAct(EBC_AssignVchTypeToCIAct)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignVchTypeToCIAct_Loader extends AbstractTableLoader<EBC_AssignVchTypeToCIAct_Loader> {

    /**
     * Ties the loader to the context and to the EBC_AssignVchTypeToCIAct table key. Outside code
     * obtains an instance through the entity's static loader method.
     */
    protected EBC_AssignVchTypeToCIAct_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AssignVchTypeToCIAct.EBC_AssignVchTypeToCIAct);
    }
    
    /**
     * Adds a CIActivityID condition and returns the same loader for chaining.
     */
    public EBC_AssignVchTypeToCIAct_Loader CIActivityID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToCIAct.CIActivityID, value);
        return this;
    }
    
    /**
     * Adds a DimensionID condition and returns this loader.
     */
    public EBC_AssignVchTypeToCIAct_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToCIAct.DimensionID, value);
        return this;
    }
    
    /**
     * Adds a StartFiscalYearPeriod condition with no explicit operator; the next overload accepts
     * one.
     */
    public EBC_AssignVchTypeToCIAct_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToCIAct.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator text is handed to the base class as given, and no check is made here.
     */
    public EBC_AssignVchTypeToCIAct_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AssignVchTypeToCIAct.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Adds a VersionID condition. Together with the other condition methods, this builds the
     * filter that load and loadList use.
     */
    public EBC_AssignVchTypeToCIAct_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToCIAct.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToCIAct load() throws Throwable {
        // Queries with the accumulated conditions. When the table is null, the method returns null
        // and does not throw.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AssignVchTypeToCIAct.EBC_AssignVchTypeToCIAct);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its OID from the system key column. Extra matching rows stay in
        // the table but get no entity of their own.
        return new EBC_AssignVchTypeToCIAct(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_AssignVchTypeToCIAct loadNotNull() throws Throwable {
        // Reuses load and hands a null result to the base error helper, which names
        // EBC_AssignVchTypeToCIAct.
        EBC_AssignVchTypeToCIAct result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AssignVchTypeToCIAct.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_AssignVchTypeToCIAct> loadList() throws Throwable {
        // This query receives orderBys, whereas load does not, so row order here follows the
        // orderBy, asc and desc calls.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AssignVchTypeToCIAct.EBC_AssignVchTypeToCIAct);
        // Both a null table and a table with zero rows give a length of 0, and the method returns
        // null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AssignVchTypeToCIAct> resultList = new ArrayList<EBC_AssignVchTypeToCIAct>(length);
        // The OID column position is resolved once, and each row is then read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list refer to the same DataTable, each at its own row. For
            // example, with two rows, the entities use rowIndex 0 and 1.
            EBC_AssignVchTypeToCIAct tmp = new EBC_AssignVchTypeToCIAct(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_AssignVchTypeToCIAct> loadListNotNull() throws Throwable {
        // Converts the null that loadList returns for zero rows into an error raised through the
        // base helper.
        List<EBC_AssignVchTypeToCIAct> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AssignVchTypeToCIAct.class);
        }
        return result;
    }
    
    public EBC_AssignVchTypeToCIAct_Loader orderBy(String fieldKey) {
        // Looks up the column name for the field key in EBC_AssignVchTypeToCIAct.key2ColumnNames.
        // An unlisted key produces a null name for the OrderByExpression.
        super.orderBy(new OrderByExpression(EBC_AssignVchTypeToCIAct.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToCIAct_Loader desc() {
        // Calls the base desc and returns this concrete loader type, so the chain can continue
        // with the entity-specific methods.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToCIAct_Loader asc() {
        // Calls the base asc and returns this loader's own type, for the same reason as desc.
        super.asc();
        return this;
    }
}
