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
 * EPS_NetworkCostEstimateHead(EPS_NetworkCostEstimateHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkCostEstimateHead_Loader extends AbstractTableLoader<EPS_NetworkCostEstimateHead_Loader> {

    /**
     * Passes the Head table key to the superclass; instances are obtained through
     * EPS_NetworkCostEstimateHead.loader.
     */
    protected EPS_NetworkCostEstimateHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkCostEstimateHead.EPS_NetworkCostEstimateHead);
    }
    
    /**
     * Records a NetworkID condition and returns this; it takes effect when load or loadList hands
     * this loader to EntityContext.
     */
    public EPS_NetworkCostEstimateHead_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkCostEstimateHead.NetworkID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found; otherwise only row 0 becomes the entity, with its OID
     * read from OID_SYS_KEY, so any extra matches are dropped.
     */
    @Override
    public EPS_NetworkCostEstimateHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkCostEstimateHead.EPS_NetworkCostEstimateHead);
        if (rst == null) {
            return null;
        }
        return new EPS_NetworkCostEstimateHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the error raised by throwTableEntityNotNullError for the Head
     * class.
     */
    @Override
    public EPS_NetworkCostEstimateHead loadNotNull() throws Throwable {
        EPS_NetworkCostEstimateHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_NetworkCostEstimateHead.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there is no table or it has zero rows. Otherwise
     * the OID column index is resolved once, and each row becomes an entity over the shared
     * DataTable at its own index. The inherited orderBys is passed to the query.
     */
    @Override
    public List<EPS_NetworkCostEstimateHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkCostEstimateHead.EPS_NetworkCostEstimateHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkCostEstimateHead> resultList = new ArrayList<EPS_NetworkCostEstimateHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_NetworkCostEstimateHead tmp = new EPS_NetworkCostEstimateHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull, using throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_NetworkCostEstimateHead> loadListNotNull() throws Throwable {
        List<EPS_NetworkCostEstimateHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_NetworkCostEstimateHead.class);
        }
        return result;
    }
    
}
