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
 * EPS_ExemptCostElementDtl(EPS_ExemptCostElementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ExemptCostElementDtl_Loader extends AbstractTableLoader<EPS_ExemptCostElementDtl_Loader> {

    /**
     * Registers EPS_ExemptCostElementDtl as the table this loader reads. The constructor is
     * protected; callers reach it through EPS_ExemptCostElementDtl.loader.
     */
    protected EPS_ExemptCostElementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ExemptCostElementDtl.EPS_ExemptCostElementDtl);
    }
    
    /**
     * Records the value against the column key and returns this, so filters chain, for example
     * loader(ctx).ControllingAreaID(a).CostElementID(c).load().
     */
    public EPS_ExemptCostElementDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ExemptCostElementDtl.ControllingAreaID, value);
        return this;
    }
    
    public EPS_ExemptCostElementDtl_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ExemptCostElementDtl.CostElementID, value);
        return this;
    }
    
    /**
     * Passes the loader itself, with its recorded values, to EntityContext.findTableEntityData. A
     * null result returns null; otherwise only row 0 is wrapped, with the OID read from that row's
     * system OID field.
     */
    @Override
    public EPS_ExemptCostElementDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ExemptCostElementDtl.EPS_ExemptCostElementDtl);
        if (rst == null) {
            return null;
        }
        return new EPS_ExemptCostElementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError, together with the entity
     * class.
     */
    @Override
    public EPS_ExemptCostElementDtl loadNotNull() throws Throwable {
        EPS_ExemptCostElementDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ExemptCostElementDtl.class);
        }
        return result;
    }
    
    /**
     * Queries with the recorded values and orderBys. A null table and a table with zero rows both
     * return null, not an empty list. The OID column index is found once and reused, so row i
     * becomes an entity at index i carrying its own OID.
     */
    @Override
    public List<EPS_ExemptCostElementDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ExemptCostElementDtl.EPS_ExemptCostElementDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ExemptCostElementDtl> resultList = new ArrayList<EPS_ExemptCostElementDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ExemptCostElementDtl tmp = new EPS_ExemptCostElementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Works like loadList, but a null list is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_ExemptCostElementDtl> loadListNotNull() throws Throwable {
        List<EPS_ExemptCostElementDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ExemptCostElementDtl.class);
        }
        return result;
    }
    
}
