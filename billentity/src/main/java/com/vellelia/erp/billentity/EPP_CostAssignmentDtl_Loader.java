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
 * EPP_CostAssignmentDtl(EPP_CostAssignmentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_CostAssignmentDtl_Loader extends AbstractTableLoader<EPP_CostAssignmentDtl_Loader> {

    /**
     * Binds the loader to the EPP_CostAssignmentDtl table. Construction goes through
     * EPP_CostAssignmentDtl.loader.
     */
    protected EPP_CostAssignmentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_CostAssignmentDtl.EPP_CostAssignmentDtl);
    }
    
    /**
     * Adds a POID value through addMetaColumnValue and returns this loader for further chaining.
     */
    public EPP_CostAssignmentDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_CostAssignmentDtl.POID, value);
        return this;
    }
    
    public EPP_CostAssignmentDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_CostAssignmentDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPP_CostAssignmentDtl load() throws Throwable {
        // Sends this loader's collected values to EntityContext.findTableEntityData. A null table
        // is returned as a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_CostAssignmentDtl.EPP_CostAssignmentDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity over row 0, with the OID read from that row by key.
        return new EPP_CostAssignmentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_CostAssignmentDtl loadNotNull() throws Throwable {
        EPP_CostAssignmentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_CostAssignmentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_CostAssignmentDtl> loadList() throws Throwable {
        // Passes the inherited orderBys, so orderBy, desc and asc calls made before this affect
        // row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_CostAssignmentDtl.EPP_CostAssignmentDtl);
        // A null or zero-row table makes the method return null, so a returned list always has at
        // least one element.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_CostAssignmentDtl> resultList = new ArrayList<EPP_CostAssignmentDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex. For four rows, rowIndex runs
            // from 0 to 3 in table order.
            EPP_CostAssignmentDtl tmp = new EPP_CostAssignmentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_CostAssignmentDtl> loadListNotNull() throws Throwable {
        List<EPP_CostAssignmentDtl> result = loadList();
        if (result == null) {
            // A null list is reported through throwTableEntityListNotNullError with
            // EPP_CostAssignmentDtl.class.
            throwTableEntityListNotNullError(EPP_CostAssignmentDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through EPP_CostAssignmentDtl.key2ColumnNames before building the
     * OrderByExpression, so only the six mapped keys give a column name. For example, "Weight"
     * gives "Weight".
     */
    public EPP_CostAssignmentDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_CostAssignmentDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_CostAssignmentDtl_Loader desc() {
        // Overridden only to return this loader's own type, so a chain such as
        // orderBy("Weight").desc().loadList() still compiles.
        super.desc();
        return this;
    }
    
    @Override
    public EPP_CostAssignmentDtl_Loader asc() {
        // Same as desc: delegates to super and narrows the return type for chaining.
        super.asc();
        return this;
    }
}
