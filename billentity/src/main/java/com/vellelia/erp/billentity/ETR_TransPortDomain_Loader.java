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
 * ETR_TransPortDomain(ETR_TransPortDomain)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ETR_TransPortDomain_Loader extends AbstractTableLoader<ETR_TransPortDomain_Loader> {

    protected ETR_TransPortDomain_Loader(RichDocumentContext context) throws Throwable {
        // Creates a loader fixed to the ETR_TransPortDomain table.
        super(context, ETR_TransPortDomain.ETR_TransPortDomain);
    }
    
    public ETR_TransPortDomain_Loader IsActive(int value) throws Throwable {
        // Adds an int condition on the IsActive column and returns this loader, so calls chain as
        // in loader(ctx).IsActive(1).loadList().
        addMetaColumnValue(ETR_TransPortDomain.IsActive, value);
        return this;
    }
    
    @Override
    public ETR_TransPortDomain load() throws Throwable {
        // The conditions collected on this loader are passed to EntityContext along with the table
        // key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ETR_TransPortDomain.ETR_TransPortDomain);
        if (rst == null) {
            // Null means nothing matched. loadNotNull turns this case into an error.
            return null;
        }
        // Builds the entity from row 0 only, taking its OID by column key.
        return new ETR_TransPortDomain(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ETR_TransPortDomain loadNotNull() throws Throwable {
        ETR_TransPortDomain result = load();
        if (result == null) {
            // When load came back with nothing, the class is handed to the inherited not-null
            // error helper.
            throwTableEntityNotNullError(ETR_TransPortDomain.class);
        }
        return result;
    }
    
    @Override
    public List<ETR_TransPortDomain> loadList() throws Throwable {
        // orderBys, inherited from the loader base, decides the row order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ETR_TransPortDomain.ETR_TransPortDomain);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a null table both give null here, never an empty list.
        if (length == 0) {
            return null;
        }
        List<ETR_TransPortDomain> resultList = new ArrayList<ETR_TransPortDomain>(length);
        // The column index is resolved once, then used for each row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only in rowIndex and oid, so row 2 becomes the
            // third list element.
            ETR_TransPortDomain tmp = new ETR_TransPortDomain(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ETR_TransPortDomain> loadListNotNull() throws Throwable {
        List<ETR_TransPortDomain> result = loadList();
        // A null from loadList covers both the no-table case and the no-rows case.
        if (result == null) {
            throwTableEntityListNotNullError(ETR_TransPortDomain.class);
        }
        return result;
    }
    
}
