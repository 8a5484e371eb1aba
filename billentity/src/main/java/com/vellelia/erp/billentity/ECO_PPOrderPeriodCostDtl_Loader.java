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
 * ECO_PPOrderPeriodCostDtl(ECO_PPOrderPeriodCostDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderPeriodCostDtl_Loader extends AbstractTableLoader<ECO_PPOrderPeriodCostDtl_Loader> {

    /**
     * Protected; callers get an instance from ECO_PPOrderPeriodCostDtl.loader(context). The loader
     * is bound to the detail table key, which the superclass uses as the table to query.
     */
    protected ECO_PPOrderPeriodCostDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl);
    }
    
    /**
     * Adds an equality condition on SOID and returns this for chaining, as in
     * loader(ctx).SOID(id).loadList().
     */
    public ECO_PPOrderPeriodCostDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_PPOrderPeriodCostDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_PPOrderPeriodCostDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_PPOrderPeriodCostDtl loadNotNull() throws Throwable {
        ECO_PPOrderPeriodCostDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PPOrderPeriodCostDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_PPOrderPeriodCostDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PPOrderPeriodCostDtl> resultList = new ArrayList<ECO_PPOrderPeriodCostDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PPOrderPeriodCostDtl tmp = new ECO_PPOrderPeriodCostDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_PPOrderPeriodCostDtl> loadListNotNull() throws Throwable {
        List<ECO_PPOrderPeriodCostDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PPOrderPeriodCostDtl.class);
        }
        return result;
    }
    
}
