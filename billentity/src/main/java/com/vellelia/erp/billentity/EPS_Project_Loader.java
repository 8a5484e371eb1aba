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
 * EPS_Project(EPS_Project)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Project_Loader extends AbstractTableLoader<EPS_Project_Loader> {

    /**
     * Protected and bound to the EPS_Project table.
     */
    protected EPS_Project_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Project.EPS_Project);
    }
    
    /**
     * Condition methods register their column and value with the base loader and return this, so
     * calls chain, for example Code(c).ControllingAreaID(a).CodeRuleID(r).
     */
    public EPS_Project_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPS_Project.Code, value);
        return this;
    }
    
    /**
     * Code condition with a caller-given operator string instead of the plain form.
     */
    public EPS_Project_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_Project.Code, operator, value);
        return this;
    }
    
    public EPS_Project_Loader CodeRuleID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Project.CodeRuleID, value);
        return this;
    }
    
    public EPS_Project_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Project.ControllingAreaID, value);
        return this;
    }
    
    public EPS_Project_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Project.OID, value);
        return this;
    }
    
    /**
     * Array overload hands every OID in value to the base loader as one condition on the OID
     * column.
     */
    public EPS_Project_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_Project.OID, value);
        return this;
    }
    
    /**
     * Lookup by primary key. It throws if whereExpression is already set, so that only the OID
     * condition applies. It then adds that condition and goes through loadNotNull, so a missing
     * row raises the not-null error instead of returning null.
     */
    public EPS_Project load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, with OID read from the system
     * key column.
     */
    @Override
    public EPS_Project load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Project.EPS_Project);
        if (rst == null) {
            return null;
        }
        return new EPS_Project(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and turns a null result into the base loader's not-null error.
     */
    @Override
    public EPS_Project loadNotNull() throws Throwable {
        EPS_Project result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Project.class);
        }
        return result;
    }
    
    /**
     * Zero rows give null, not an empty list. Each row becomes an entity over the shared
     * DataTable, in the order set by orderBys.
     */
    @Override
    public List<EPS_Project> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Project.EPS_Project);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Project> resultList = new ArrayList<EPS_Project>(length);
        // OID column index resolved once, then read by index for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Project tmp = new EPS_Project(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the base loader's list not-null error.
     */
    @Override
    public List<EPS_Project> loadListNotNull() throws Throwable {
        List<EPS_Project> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Project.class);
        }
        return result;
    }
    
}
