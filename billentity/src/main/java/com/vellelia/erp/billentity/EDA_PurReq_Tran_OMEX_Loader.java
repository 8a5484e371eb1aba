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
 * EDA_PurReq_Tran_OMEX(EDA_PurReq_Tran_OMEX)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDA_PurReq_Tran_OMEX_Loader extends AbstractTableLoader<EDA_PurReq_Tran_OMEX_Loader> {

    /**
     * Protected, so instances come from EDA_PurReq_Tran_OMEX.loader; the base class is told which
     * table key to query.
     */
    protected EDA_PurReq_Tran_OMEX_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDA_PurReq_Tran_OMEX.EDA_PurReq_Tran_OMEX);
    }
    
    /**
     * Fetches matching data through EntityContext and wraps row 0, taking that row's OID. A null
     * lookup result returns null.
     */
    @Override
    public EDA_PurReq_Tran_OMEX load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDA_PurReq_Tran_OMEX.EDA_PurReq_Tran_OMEX);
        if (rst == null) {
            return null;
        }
        return new EDA_PurReq_Tran_OMEX(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a missing row goes to throwTableEntityNotNullError with the entity class
     * instead of returning null.
     */
    @Override
    public EDA_PurReq_Tran_OMEX loadNotNull() throws Throwable {
        EDA_PurReq_Tran_OMEX result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDA_PurReq_Tran_OMEX.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Otherwise it returns one entity per
     * row, all sharing the DataTable rst and differing only in row index, in the order given by
     * orderBys.
     */
    @Override
    public List<EDA_PurReq_Tran_OMEX> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDA_PurReq_Tran_OMEX.EDA_PurReq_Tran_OMEX);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDA_PurReq_Tran_OMEX> resultList = new ArrayList<EDA_PurReq_Tran_OMEX>(length);
        // The OID column index is resolved once before the loop, so each row is read by index
        // rather than looked up by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDA_PurReq_Tran_OMEX tmp = new EDA_PurReq_Tran_OMEX(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList goes to throwTableEntityListNotNullError, so callers relying on this
     * method need no null check.
     */
    @Override
    public List<EDA_PurReq_Tran_OMEX> loadListNotNull() throws Throwable {
        List<EDA_PurReq_Tran_OMEX> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDA_PurReq_Tran_OMEX.class);
        }
        return result;
    }
    
}
