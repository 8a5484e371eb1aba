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
 * BK_CostCenterGroupDtl(BK_CostCenterGroupDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CostCenterGroupDtl_Loader extends AbstractTableLoader<BK_CostCenterGroupDtl_Loader> {

    /**
     * Binds this loader to the BK_CostCenterGroupDtl table key. The constructor is protected and
     * is reached through BK_CostCenterGroupDtl.loader.
     */
    protected BK_CostCenterGroupDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CostCenterGroupDtl.BK_CostCenterGroupDtl);
    }
    
    /**
     * SOID is the only condition setter here. It passes the column key and value to
     * addMetaColumnValue and returns this for chaining.
     */
    public BK_CostCenterGroupDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenterGroupDtl.SOID, value);
        return this;
    }
    
    @Override
    public BK_CostCenterGroupDtl load() throws Throwable {
        // Only a null table counts as no match. The table is not checked for zero rows before row
        // 0 is read.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CostCenterGroupDtl.BK_CostCenterGroupDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, taking its oid from the SystemField.OID_SYS_KEY column.
        return new BK_CostCenterGroupDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_CostCenterGroupDtl loadNotNull() throws Throwable {
        // A null result from load is passed with the entity class to throwTableEntityNotNullError.
        BK_CostCenterGroupDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CostCenterGroupDtl.class);
        }
        return result;
    }
    
    @Override
    public List<BK_CostCenterGroupDtl> loadList() throws Throwable {
        // orderBys is applied, so list order follows the requested sorting.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CostCenterGroupDtl.BK_CostCenterGroupDtl);
        // A null table and a zero-row table both give a null list instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CostCenterGroupDtl> resultList = new ArrayList<BK_CostCenterGroupDtl>(length);
        // The OID column index is resolved once. Each entity shares rst and differs only by row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CostCenterGroupDtl tmp = new BK_CostCenterGroupDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_CostCenterGroupDtl> loadListNotNull() throws Throwable {
        // A null list from loadList is passed with the entity class to
        // throwTableEntityListNotNullError.
        List<BK_CostCenterGroupDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CostCenterGroupDtl.class);
        }
        return result;
    }
    
}
