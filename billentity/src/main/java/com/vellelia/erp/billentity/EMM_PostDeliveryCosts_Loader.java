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
 * EMM_PostDeliveryCosts(EMM_PostDeliveryCosts)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PostDeliveryCosts_Loader extends AbstractTableLoader<EMM_PostDeliveryCosts_Loader> {

    /**
     * Protected, so callers obtain it from EMM_PostDeliveryCosts.loader(context). The table name
     * handed to the base class is the one that load and loadList query.
     */
    protected EMM_PostDeliveryCosts_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PostDeliveryCosts.EMM_PostDeliveryCosts);
    }
    
    /**
     * Adds the value against the OID column through addMetaColumnValue and returns this loader, so
     * conditions can be chained before load or loadList.
     */
    public EMM_PostDeliveryCosts_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostDeliveryCosts.OID, value);
        return this;
    }
    
    @Override
    public EMM_PostDeliveryCosts load() throws Throwable {
        // A null table means nothing matched, and the method returns null. Otherwise the entity is
        // bound to row 0 only, with its OID read from that row by column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PostDeliveryCosts.EMM_PostDeliveryCosts);
        if (rst == null) {
            return null;
        }
        return new EMM_PostDeliveryCosts(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PostDeliveryCosts loadNotNull() throws Throwable {
        // Runs the same lookup as load. Only a null result reaches throwTableEntityNotNullError,
        // which receives this entity class.
        EMM_PostDeliveryCosts result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PostDeliveryCosts.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PostDeliveryCosts> loadList() throws Throwable {
        // The inherited orderBys is passed along, so list order follows it. A null table and a
        // zero-row table both return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PostDeliveryCosts.EMM_PostDeliveryCosts);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PostDeliveryCosts> resultList = new ArrayList<EMM_PostDeliveryCosts>(length);
        // The OID column index is looked up once and reused for every row. With three rows the
        // list gets three entities at rowIndex 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PostDeliveryCosts tmp = new EMM_PostDeliveryCosts(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PostDeliveryCosts> loadListNotNull() throws Throwable {
        // Only a null from loadList reaches throwTableEntityListNotNullError. Since loadList never
        // returns an empty list, this also covers the zero-row case.
        List<EMM_PostDeliveryCosts> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PostDeliveryCosts.class);
        }
        return result;
    }
    
}
