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
 * ESD_SaleContract(ESD_SaleContract)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContract_Loader extends AbstractTableLoader<ESD_SaleContract_Loader> {

    /**
     * Binds the loader to the ESD_SaleContract table key. Every query this loader runs targets
     * that table through the given context.
     */
    protected ESD_SaleContract_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleContract.ESD_SaleContract);
    }
    
    /**
     * Passes an OID condition to addMetaColumnValue and returns this loader for chaining.
     * load(Long) uses it for its primary-key lookup.
     */
    public ESD_SaleContract_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleContract.OID, value);
        return this;
    }
    
    /**
     * Fetches one contract by primary key. It adds the key as an OID condition and delegates to
     * loadNotNull, so it does not return null.
     */
    public ESD_SaleContract load(Long primaryValue) throws Throwable {
        // A loader that already holds a where expression is refused before the OID condition is
        // added. This keeps the key lookup from being combined with conditions set earlier on the
        // same loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Runs the single-row query. A null table gives null. Otherwise row 0 is wrapped with the OID
     * read from its system OID column.
     */
    @Override
    public ESD_SaleContract load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleContract.ESD_SaleContract);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleContract(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public ESD_SaleContract loadNotNull() throws Throwable {
        ESD_SaleContract result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleContract.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys and builds one entity per row, all
     * sharing the same DataTable. No table or zero rows gives null rather than an empty list.
     */
    @Override
    public List<ESD_SaleContract> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleContract.ESD_SaleContract);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleContract> resultList = new ArrayList<ESD_SaleContract>(length);
        // The OID column index is resolved once before the loop. With two rows, entities get row
        // indexes 0 and 1 and their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleContract tmp = new ESD_SaleContract(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleContract> loadListNotNull() throws Throwable {
        List<ESD_SaleContract> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleContract.class);
        }
        return result;
    }
    
}
