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
 * ECO_SettleTimeDistribRule(ECO_SettleTimeDistribRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleTimeDistribRule_Loader extends AbstractTableLoader<ECO_SettleTimeDistribRule_Loader> {

    /**
     * Binds this loader to the ECO_SettleTimeDistribRule table key. Every query it runs reads from
     * that table.
     */
    protected ECO_SettleTimeDistribRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleTimeDistribRule.ECO_SettleTimeDistribRule);
    }
    
    /**
     * Adds a ClientID condition through addMetaColumnValue and returns this for chaining, e.g.
     * loader(ctx).ClientID(c).OrderTypeID(t).load().
     */
    public ECO_SettleTimeDistribRule_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleTimeDistribRule.ClientID, value);
        return this;
    }
    
    /**
     * Adds the OrderTypeID condition in the same way; it combines with any ClientID condition
     * already recorded.
     */
    public ECO_SettleTimeDistribRule_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleTimeDistribRule.OrderTypeID, value);
        return this;
    }
    
    @Override
    public ECO_SettleTimeDistribRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleTimeDistribRule.ECO_SettleTimeDistribRule);
        if (rst == null) {
            return null;
        }
        return new ECO_SettleTimeDistribRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleTimeDistribRule loadNotNull() throws Throwable {
        ECO_SettleTimeDistribRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleTimeDistribRule.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleTimeDistribRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleTimeDistribRule.ECO_SettleTimeDistribRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleTimeDistribRule> resultList = new ArrayList<ECO_SettleTimeDistribRule>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleTimeDistribRule tmp = new ECO_SettleTimeDistribRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleTimeDistribRule> loadListNotNull() throws Throwable {
        List<ECO_SettleTimeDistribRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleTimeDistribRule.class);
        }
        return result;
    }
    
}
