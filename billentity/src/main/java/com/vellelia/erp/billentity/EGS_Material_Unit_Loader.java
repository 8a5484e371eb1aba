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
 * EGS_Material_Unit(EGS_Material_Unit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_Unit_Loader extends AbstractTableLoader<EGS_Material_Unit_Loader> {

    /**
     * Binds the loader to the context and to the EGS_Material_Unit table key. load and loadList
     * later pass that key on to EntityContext.
     */
    protected EGS_Material_Unit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_Unit.EGS_Material_Unit);
    }
    
    /**
     * Passes the OID column key and the value to addMetaColumnValue, then returns this so further
     * calls can chain before load or loadList.
     */
    public EGS_Material_Unit_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Unit.OID, value);
        return this;
    }
    
    /**
     * Same pattern as OID, but for the SOID column; both take a boxed Long.
     */
    public EGS_Material_Unit_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_Unit.SOID, value);
        return this;
    }
    
    @Override
    public EGS_Material_Unit load() throws Throwable {
        // A null table is returned as null. Otherwise the entity is built on row 0, with the OID
        // read from that row by the key SystemField.OID_SYS_KEY.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_Unit.EGS_Material_Unit);
        if (rst == null) {
            return null;
        }
        return new EGS_Material_Unit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Material_Unit loadNotNull() throws Throwable {
        // Runs the same lookup as load, but a missing row becomes the error raised by
        // throwTableEntityNotNullError instead of null.
        EGS_Material_Unit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_Unit.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_Unit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_Unit.EGS_Material_Unit);
        // A null table and a zero-row table are treated alike, so callers get null and never an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Material_Unit> resultList = new ArrayList<EGS_Material_Unit>(length);
        // The OID column index is resolved once and reused for every row. All entities share the
        // same DataTable and each keeps its own row index; for example, three rows give entities
        // on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_Material_Unit tmp = new EGS_Material_Unit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_Unit> loadListNotNull() throws Throwable {
        List<EGS_Material_Unit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_Unit.class);
        }
        return result;
    }
    
    public EGS_Material_Unit_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EGS_Material_Unit.key2ColumnNames
        // before the order expression is built.
        super.orderBy(new OrderByExpression(EGS_Material_Unit.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_Material_Unit_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_Material_Unit_Loader asc() {
        super.asc();
        return this;
    }
}
