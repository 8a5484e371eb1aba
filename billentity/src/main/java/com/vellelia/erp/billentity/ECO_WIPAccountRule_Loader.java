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
 * ECO_WIPAccountRule(ECO_WIPAccountRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPAccountRule_Loader extends AbstractTableLoader<ECO_WIPAccountRule_Loader> {

    protected ECO_WIPAccountRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_WIPAccountRule.ECO_WIPAccountRule);
    }
    
    /**
     * CompanyCodeID is the only filter this loader offers. It records the condition through
     * addMetaColumnValue and returns this for chaining.
     */
    public ECO_WIPAccountRule_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPAccountRule.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data; otherwise it builds an entity on row 0, with
     * the OID read from that row.
     */
    @Override
    public ECO_WIPAccountRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_WIPAccountRule.ECO_WIPAccountRule);
        if (rst == null) {
            return null;
        }
        return new ECO_WIPAccountRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load goes to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public ECO_WIPAccountRule loadNotNull() throws Throwable {
        ECO_WIPAccountRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_WIPAccountRule.class);
        }
        return result;
    }
    
    /**
     * Returns null instead of an empty list when nothing matches. Otherwise it returns one entity
     * per row, ordered by orderBys, all sharing one DataTable and indexed 0 to length minus 1.
     */
    @Override
    public List<ECO_WIPAccountRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_WIPAccountRule.ECO_WIPAccountRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_WIPAccountRule> resultList = new ArrayList<ECO_WIPAccountRule>(length);
        // The OID column index is resolved once and used for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_WIPAccountRule tmp = new ECO_WIPAccountRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList, whether no table or zero rows, goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_WIPAccountRule> loadListNotNull() throws Throwable {
        List<ECO_WIPAccountRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_WIPAccountRule.class);
        }
        return result;
    }
    
    /**
     * loadList gives either null or a list with at least one entity, so any list that reaches
     * get(0) has a first element. Unlike load, this goes through loadList, so orderBys decides
     * which row comes first.
     */
    public ECO_WIPAccountRule loadFirstNotNull() throws Throwable {
        List<ECO_WIPAccountRule> result = loadListNotNull();
        return result.get(0);
    }
    
}
