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
 * EMM_PO_ServicesDtl(EMM_PO_ServicesDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_ServicesDtl_Loader extends AbstractTableLoader<EMM_PO_ServicesDtl_Loader> {

    /**
     * Queries the EMM_PO_ServicesDtl table. POID passes a column value to addMetaColumnValue and
     * returns the loader for chaining. The load methods then send the loader, and for lists the
     * inherited orderBys, to EntityContext and wrap the resulting rows as EMM_PO_ServicesDtl
     * entities. loadNotNull and loadListNotNull call load and loadList and pass a null result to
     * the inherited error helpers.
     */
    protected EMM_PO_ServicesDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl);
    }
    
    public EMM_PO_ServicesDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PO_ServicesDtl.POID, value);
        return this;
    }
    
    /**
     * Builds one entity from row 0 and takes its oid from that row's OID system column. If
     * EntityContext returns no table, the result is null.
     */
    @Override
    public EMM_PO_ServicesDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PO_ServicesDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PO_ServicesDtl loadNotNull() throws Throwable {
        EMM_PO_ServicesDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PO_ServicesDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PO_ServicesDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl);
        // A null table and an empty table are treated alike: both give length 0 and a null return,
        // never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PO_ServicesDtl> resultList = new ArrayList<EMM_PO_ServicesDtl>(length);
        // The OID column index is resolved once outside the loop. Each row then yields an entity
        // sharing the same DataTable, with its own oid and row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PO_ServicesDtl tmp = new EMM_PO_ServicesDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PO_ServicesDtl> loadListNotNull() throws Throwable {
        List<EMM_PO_ServicesDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PO_ServicesDtl.class);
        }
        return result;
    }
    
}
