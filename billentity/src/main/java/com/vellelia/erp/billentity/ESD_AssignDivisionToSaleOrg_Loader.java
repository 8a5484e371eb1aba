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
 * ESD_AssignDivisionToSaleOrg(ESD_AssignDivisionToSaleOrg)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignDivisionToSaleOrg_Loader extends AbstractTableLoader<ESD_AssignDivisionToSaleOrg_Loader> {

    /**
     * Protected; callers go through ESD_AssignDivisionToSaleOrg.loader(context), and the table key
     * passed to super names the queried table.
     */
    protected ESD_AssignDivisionToSaleOrg_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignDivisionToSaleOrg.ESD_AssignDivisionToSaleOrg);
    }
    
    /**
     * Adds value as a condition on DivisionID and returns this for chaining, e.g.
     * loader(ctx).SaleOrganizationID(s).DivisionID(d).load().
     */
    public ESD_AssignDivisionToSaleOrg_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignDivisionToSaleOrg.DivisionID, value);
        return this;
    }
    
    public ESD_AssignDivisionToSaleOrg_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignDivisionToSaleOrg.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Gives null when findTableEntityData returns null; otherwise builds the entity from row 0
     * alone.
     */
    @Override
    public ESD_AssignDivisionToSaleOrg load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignDivisionToSaleOrg.ESD_AssignDivisionToSaleOrg);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system key, so oid and row index 0 match.
        return new ESD_AssignDivisionToSaleOrg(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is sent to throwTableEntityNotNullError with
     * ESD_AssignDivisionToSaleOrg.class.
     */
    @Override
    public ESD_AssignDivisionToSaleOrg loadNotNull() throws Throwable {
        ESD_AssignDivisionToSaleOrg result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignDivisionToSaleOrg.class);
        }
        return result;
    }
    
    /**
     * No table and no rows both give null, not an empty list; the inherited orderBys is passed to
     * the lookup.
     */
    @Override
    public List<ESD_AssignDivisionToSaleOrg> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignDivisionToSaleOrg.ESD_AssignDivisionToSaleOrg);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignDivisionToSaleOrg> resultList = new ArrayList<ESD_AssignDivisionToSaleOrg>(length);
        // The OID column index is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex; three rows give entities at rows
            // 0, 1 and 2 in rst order.
            ESD_AssignDivisionToSaleOrg tmp = new ESD_AssignDivisionToSaleOrg(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList becomes a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignDivisionToSaleOrg> loadListNotNull() throws Throwable {
        List<ESD_AssignDivisionToSaleOrg> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignDivisionToSaleOrg.class);
        }
        return result;
    }
    
}
