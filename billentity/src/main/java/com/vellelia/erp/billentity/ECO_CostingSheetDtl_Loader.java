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
 * ECO_CostingSheetDtl(ECO_CostingSheetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingSheetDtl_Loader extends AbstractTableLoader<ECO_CostingSheetDtl_Loader> {

    /**
     * Protected, so callers use ECO_CostingSheetDtl.loader. The loader targets table
     * ECO_CostingSheetDtl.
     */
    protected ECO_CostingSheetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostingSheetDtl.ECO_CostingSheetDtl);
    }
    
    /**
     * Records an SOID condition and returns this, for example
     * loader(ctx).SOID(id).orderBy("Sequence").asc().loadList().
     */
    public ECO_CostingSheetDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostingSheetDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data. Otherwise it builds the entity on row 0,
     * taking the OID from the system OID column.
     */
    @Override
    public ECO_CostingSheetDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostingSheetDtl.ECO_CostingSheetDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_CostingSheetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returns null.
     */
    @Override
    public ECO_CostingSheetDtl loadNotNull() throws Throwable {
        ECO_CostingSheetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostingSheetDtl.class);
        }
        return result;
    }
    
    /**
     * List query with the recorded conditions and ordering. It gives null for no rows. The OID
     * column index is looked up once, and each entity shares the same DataTable at its own row
     * index.
     */
    @Override
    public List<ECO_CostingSheetDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostingSheetDtl.ECO_CostingSheetDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostingSheetDtl> resultList = new ArrayList<ECO_CostingSheetDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostingSheetDtl tmp = new ECO_CostingSheetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ECO_CostingSheetDtl> loadListNotNull() throws Throwable {
        List<ECO_CostingSheetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostingSheetDtl.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into its column through ECO_CostingSheetDtl.key2ColumnNames and adds an
     * OrderByExpression for it. fieldKey must be one of that map's keys; otherwise the expression
     * gets a null column.
     */
    public ECO_CostingSheetDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_CostingSheetDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so a chain can keep calling SOID, orderBy
     * or loadList after desc().
     */
    @Override
    public ECO_CostingSheetDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc, it calls the superclass and returns this typed loader so the chain continues.
     */
    @Override
    public ECO_CostingSheetDtl_Loader asc() {
        super.asc();
        return this;
    }
}
