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
 * EGS_AccessSequenceDtl(EGS_AccessSequenceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AccessSequenceDtl_Loader extends AbstractTableLoader<EGS_AccessSequenceDtl_Loader> {

    /**
     * Protected, so callers reach it through EGS_AccessSequenceDtl.loader(context); the table key
     * passed up fixes which table every query reads.
     */
    protected EGS_AccessSequenceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_AccessSequenceDtl.EGS_AccessSequenceDtl);
    }
    
    /**
     * Adds an equality condition on SOID and returns this loader for chaining, e.g.
     * loader(ctx).SOID(id).loadList().
     */
    public EGS_AccessSequenceDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AccessSequenceDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_AccessSequenceDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AccessSequenceDtl.EGS_AccessSequenceDtl);
        if (rst == null) {
            return null;
        }
        // Row 0's OID is read by column key and becomes the entity's oid.
        return new EGS_AccessSequenceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_AccessSequenceDtl loadNotNull() throws Throwable {
        EGS_AccessSequenceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AccessSequenceDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_AccessSequenceDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AccessSequenceDtl.EGS_AccessSequenceDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AccessSequenceDtl> resultList = new ArrayList<EGS_AccessSequenceDtl>(length);
        // The OID column index is resolved once before the loop instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_AccessSequenceDtl tmp = new EGS_AccessSequenceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_AccessSequenceDtl> loadListNotNull() throws Throwable {
        List<EGS_AccessSequenceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_AccessSequenceDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the sort expression; only
     * the six registered keys resolve to a column name.
     */
    public EGS_AccessSequenceDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_AccessSequenceDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_AccessSequenceDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_AccessSequenceDtl_Loader asc() {
        super.asc();
        return this;
    }
}
