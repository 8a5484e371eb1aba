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
 * EMM_ResetQuotaAmount(EMM_ResetQuotaAmount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ResetQuotaAmount_Loader extends AbstractTableLoader<EMM_ResetQuotaAmount_Loader> {

    /**
     * Binds the loader to the EMM_ResetQuotaAmount table key. Being protected, it is reached from
     * subclasses or this package, not by arbitrary callers.
     */
    protected EMM_ResetQuotaAmount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ResetQuotaAmount.EMM_ResetQuotaAmount);
    }
    
    /**
     * Each condition method stores its value under the matching EMM_ResetQuotaAmount column key
     * and returns this loader, so conditions chain, for example
     * PlanOrderID(p).RequisitionDtlID(r).load().
     */
    public EMM_ResetQuotaAmount_Loader PlanOrderID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ResetQuotaAmount.PlanOrderID, value);
        return this;
    }
    
    public EMM_ResetQuotaAmount_Loader RequisitionDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ResetQuotaAmount.RequisitionDtlID, value);
        return this;
    }
    
    public EMM_ResetQuotaAmount_Loader RequisitionDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ResetQuotaAmount.RequisitionDtlOID, value);
        return this;
    }
    
    @Override
    public EMM_ResetQuotaAmount load() throws Throwable {
        // A null lookup result means no match. Otherwise the entity wraps row 0 of the result,
        // with its OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ResetQuotaAmount.EMM_ResetQuotaAmount);
        if (rst == null) {
            return null;
        }
        return new EMM_ResetQuotaAmount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ResetQuotaAmount loadNotNull() throws Throwable {
        EMM_ResetQuotaAmount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ResetQuotaAmount.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ResetQuotaAmount> loadList() throws Throwable {
        // A null result and an empty result both give length 0 and a null return, not an empty
        // list, so loadListNotNull and loadFirst test for null. Any orderBys set on this loader
        // decide the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ResetQuotaAmount.EMM_ResetQuotaAmount);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ResetQuotaAmount> resultList = new ArrayList<EMM_ResetQuotaAmount>(length);
        // The OID column index is found once. Each row then becomes an entity sharing the same
        // DataTable, so three rows give entities at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ResetQuotaAmount tmp = new EMM_ResetQuotaAmount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ResetQuotaAmount> loadListNotNull() throws Throwable {
        List<EMM_ResetQuotaAmount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ResetQuotaAmount.class);
        }
        return result;
    }
    
    public EMM_ResetQuotaAmount loadFirst() throws Throwable {
        // Runs the full list query and keeps only its first entity, so which row comes first
        // follows any orderBys. Returns null when nothing matched.
        List<EMM_ResetQuotaAmount> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
