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
 * BK_CostCenter(BK_CostCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CostCenter_Loader extends AbstractTableLoader<BK_CostCenter_Loader> {

    /**
     * Binds this loader to the BK_CostCenter table key. The constructor is protected, so only this
     * package or a subclass can create the loader.
     */
    protected BK_CostCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CostCenter.BK_CostCenter);
    }
    
    /**
     * Each condition method passes its column key and value to addMetaColumnValue and then returns
     * this same loader, so calls can chain, for example ClientID(c).Code(x).load().
     */
    public BK_CostCenter_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.ClientID, value);
        return this;
    }
    
    public BK_CostCenter_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.Code, value);
        return this;
    }
    
    public BK_CostCenter_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.ControllingAreaID, value);
        return this;
    }
    
    public BK_CostCenter_Loader FunctionalAreaID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.FunctionalAreaID, value);
        return this;
    }
    
    public BK_CostCenter_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.OID, value);
        return this;
    }
    
    public BK_CostCenter_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(BK_CostCenter.UseCode, value);
        return this;
    }
    
    @Override
    public BK_CostCenter load() throws Throwable {
        // This is a single-row lookup. A null table means no row matched, and the method returns
        // null. Otherwise row 0 is wrapped, and its OID is read from the OID system column by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CostCenter.BK_CostCenter);
        if (rst == null) {
            return null;
        }
        return new BK_CostCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_CostCenter loadNotNull() throws Throwable {
        // Uses the same lookup as load(). A null result is passed to throwTableEntityNotNullError
        // together with this entity class.
        BK_CostCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CostCenter.class);
        }
        return result;
    }
    
    @Override
    public List<BK_CostCenter> loadList() throws Throwable {
        // Runs the list query with the collected conditions and the inherited orderBys. A null
        // table or a table with zero rows gives null instead of an empty list, so callers of
        // loadList() must check for null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CostCenter.BK_CostCenter);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CostCenter> resultList = new ArrayList<BK_CostCenter>(length);
        // The OID column index is found once and reused for every row. All entities share the same
        // DataTable and differ only by row index, so three rows produce entities at rows 0, 1 and
        // 2, in query order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CostCenter tmp = new BK_CostCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_CostCenter> loadListNotNull() throws Throwable {
        // Turns the null that loadList() returns for zero rows into a call to
        // throwTableEntityListNotNullError.
        List<BK_CostCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CostCenter.class);
        }
        return result;
    }
    
}
