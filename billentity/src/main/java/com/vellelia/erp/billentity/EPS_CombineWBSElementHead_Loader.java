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
 * EPS_CombineWBSElementHead(EPS_CombineWBSElementHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CombineWBSElementHead_Loader extends AbstractTableLoader<EPS_CombineWBSElementHead_Loader> {

    /**
     * Binds the loader to the EPS_CombineWBSElementHead table key; the constructor is protected,
     * so callers get a loader through EPS_CombineWBSElementHead.loader.
     */
    protected EPS_CombineWBSElementHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CombineWBSElementHead.EPS_CombineWBSElementHead);
    }
    
    /**
     * Adds a WBSElementID condition through addMetaColumnValue and returns this loader, so a load
     * call can follow in the same chain.
     */
    public EPS_CombineWBSElementHead_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CombineWBSElementHead.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_CombineWBSElementHead load() throws Throwable {
        // A null result gives null. Otherwise only row 0 is wrapped, with its OID read from the
        // system OID column, and any further rows in the result are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CombineWBSElementHead.EPS_CombineWBSElementHead);
        if (rst == null) {
            return null;
        }
        return new EPS_CombineWBSElementHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CombineWBSElementHead loadNotNull() throws Throwable {
        // Behaves like load, but a missing row goes to throwTableEntityNotNullError instead of
        // coming back as null.
        EPS_CombineWBSElementHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_CombineWBSElementHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CombineWBSElementHead> loadList() throws Throwable {
        // Hands the inherited orderBys to the query along with this loader's conditions; a null or
        // empty result gives null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CombineWBSElementHead.EPS_CombineWBSElementHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_CombineWBSElementHead> resultList = new ArrayList<EPS_CombineWBSElementHead>(length);
        // The OID column index is found once and reused for each row. All entities share the one
        // DataTable rst, each at its own row, so 3 rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_CombineWBSElementHead tmp = new EPS_CombineWBSElementHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CombineWBSElementHead> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError, so an empty result is
        // reported rather than returned.
        List<EPS_CombineWBSElementHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_CombineWBSElementHead.class);
        }
        return result;
    }
    
}
