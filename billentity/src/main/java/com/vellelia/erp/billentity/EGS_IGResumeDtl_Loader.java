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
 * EGS_IGResumeDtl(EGS_IGResumeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGResumeDtl_Loader extends AbstractTableLoader<EGS_IGResumeDtl_Loader> {

    /**
     * Ties every query to the EGS_IGResumeDtl table key.
     */
    protected EGS_IGResumeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGResumeDtl.EGS_IGResumeDtl);
    }
    
    /**
     * The sole filter: it records SOID and returns this, e.g. loader(ctx).SOID(id).loadList().
     */
    public EGS_IGResumeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGResumeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IGResumeDtl load() throws Throwable {
        // Uses the SOID condition recorded on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGResumeDtl.EGS_IGResumeDtl);
        // Null means no match and is returned as is.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; further matches are ignored.
        return new EGS_IGResumeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGResumeDtl loadNotNull() throws Throwable {
        // A null from load is routed to throwTableEntityNotNullError.
        EGS_IGResumeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGResumeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IGResumeDtl> loadList() throws Throwable {
        // The inherited orderBys sets the list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGResumeDtl.EGS_IGResumeDtl);
        int length = rst == null ? 0 : rst.size();
        // Null or empty results return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_IGResumeDtl> resultList = new ArrayList<EGS_IGResumeDtl>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst, each at its own rowIndex, so four rows give rows 0 to 3.
            EGS_IGResumeDtl tmp = new EGS_IGResumeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGResumeDtl> loadListNotNull() throws Throwable {
        // Zero rows reach throwTableEntityListNotNullError.
        List<EGS_IGResumeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGResumeDtl.class);
        }
        return result;
    }
    
}
