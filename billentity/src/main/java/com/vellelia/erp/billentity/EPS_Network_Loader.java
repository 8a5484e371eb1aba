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
 * EPS_Network(EPS_Network)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Network_Loader extends AbstractTableLoader<EPS_Network_Loader> {

    /**
     * The constructor is protected. The superclass receives EPS_Network's table key as the table
     * to query.
     */
    protected EPS_Network_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Network.EPS_Network);
    }
    
    /**
     * Adds a condition on the OID column. load(Long) uses this to select a record by primary key.
     */
    public EPS_Network_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Network.OID, value);
        return this;
    }
    
    /**
     * Adds a ProjectID condition and returns this loader, so further conditions can be chained.
     */
    public EPS_Network_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Network.ProjectID, value);
        return this;
    }
    
    /**
     * WBSElement and WBSElementID are separate columns, each taking its own Long condition.
     */
    public EPS_Network_Loader WBSElement(Long value) throws Throwable {
        addMetaColumnValue(EPS_Network.WBSElement, value);
        return this;
    }
    
    public EPS_Network_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Network.WBSElementID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It refuses to run once whereExpression is already set, so a key lookup
     * is never combined with earlier conditions. It then adds the OID condition and defers to
     * loadNotNull, so a missing record goes to throwTableEntityNotNullError rather than being
     * returned as null.
     */
    public EPS_Network load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Queries with the accumulated conditions and returns null when nothing is found. Otherwise it
     * wraps row 0 only, reading that row's OID.
     */
    @Override
    public EPS_Network load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Network.EPS_Network);
        if (rst == null) {
            return null;
        }
        return new EPS_Network(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null result from load to throwTableEntityNotNullError, naming EPS_Network.
     */
    @Override
    public EPS_Network loadNotNull() throws Throwable {
        EPS_Network result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Network.class);
        }
        return result;
    }
    
    /**
     * Returns null for no rows, whether the result is absent or empty. Otherwise it returns one
     * entity per row over the shared result table, in the order set by the superclass field
     * orderBys.
     */
    @Override
    public List<EPS_Network> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Network.EPS_Network);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Network> resultList = new ArrayList<EPS_Network>(length);
        // Resolves the OID column position once, so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Network tmp = new EPS_Network(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into a throwTableEntityListNotNullError call instead of returning it.
     */
    @Override
    public List<EPS_Network> loadListNotNull() throws Throwable {
        List<EPS_Network> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Network.class);
        }
        return result;
    }
    
}
