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
 * BK_CreditControlArea(BK_CreditControlArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CreditControlArea_Loader extends AbstractTableLoader<BK_CreditControlArea_Loader> {

    /**
     * Ties the loader to the BK_CreditControlArea table key. Callers get an instance through
     * BK_CreditControlArea.loader(context).
     */
    protected BK_CreditControlArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CreditControlArea.BK_CreditControlArea);
    }
    
    /**
     * Code is the only condition this loader offers. The value goes to addMetaColumnValue under
     * the Code key, and the loader is returned for chaining.
     */
    public BK_CreditControlArea_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_CreditControlArea.Code, value);
        return this;
    }
    
    @Override
    public BK_CreditControlArea load() throws Throwable {
        // Returns null when no row matches. Otherwise it builds the entity on row 0 and takes the
        // oid from that row's OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CreditControlArea.BK_CreditControlArea);
        if (rst == null) {
            return null;
        }
        return new BK_CreditControlArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_CreditControlArea loadNotNull() throws Throwable {
        // Wraps load(). When it finds nothing, throwTableEntityNotNullError is called with
        // BK_CreditControlArea.class.
        BK_CreditControlArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CreditControlArea.class);
        }
        return result;
    }
    
    @Override
    public List<BK_CreditControlArea> loadList() throws Throwable {
        // The query uses the Code condition plus the inherited orderBys. No result and zero rows
        // are handled the same way, and both return null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CreditControlArea.BK_CreditControlArea);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CreditControlArea> resultList = new ArrayList<BK_CreditControlArea>(length);
        // The OID column position is found once. Each row then becomes an entity over the shared
        // table at its own row index, so the list order follows the table order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CreditControlArea tmp = new BK_CreditControlArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_CreditControlArea> loadListNotNull() throws Throwable {
        // Reports an empty result as an error through throwTableEntityListNotNullError instead of
        // returning null.
        List<BK_CreditControlArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CreditControlArea.class);
        }
        return result;
    }
    
}
