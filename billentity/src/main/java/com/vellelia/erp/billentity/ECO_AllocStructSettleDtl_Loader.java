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
 * ECO_AllocStructSettleDtl(ECO_AllocStructSettleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AllocStructSettleDtl_Loader extends AbstractTableLoader<ECO_AllocStructSettleDtl_Loader> {

    /**
     * Protected, so the static loader(context) factory on ECO_AllocStructSettleDtl is the shown
     * way to get one. It fixes the table key that load and loadList pass on every query.
     */
    protected ECO_AllocStructSettleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AllocStructSettleDtl.ECO_AllocStructSettleDtl);
    }
    
    /**
     * Adds SOID to the loader's filter values and returns this so another filter or a load call
     * can follow.
     */
    public ECO_AllocStructSettleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AllocStructSettleDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds SettleControllingAreaID the same way; e.g.
     * loader(ctx).SOID(s).SettleControllingAreaID(c).loadList() queries with both values.
     */
    public ECO_AllocStructSettleDtl_Loader SettleControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AllocStructSettleDtl.SettleControllingAreaID, value);
        return this;
    }
    
    @Override
    public ECO_AllocStructSettleDtl load() throws Throwable {
        // A null table from the lookup means nothing matched; that null is returned as is, with no
        // error.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AllocStructSettleDtl.ECO_AllocStructSettleDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, reading its OID from that row; further matching rows
        // are ignored here.
        return new ECO_AllocStructSettleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_AllocStructSettleDtl loadNotNull() throws Throwable {
        // Turns the null case of load() into a call to throwTableEntityNotNullError with the
        // entity class; a found entity is returned.
        ECO_AllocStructSettleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AllocStructSettleDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_AllocStructSettleDtl> loadList() throws Throwable {
        // Uses the filters and the inherited orderBys; null and zero rows are treated alike as
        // length 0, and then null, not an empty list, is returned.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AllocStructSettleDtl.ECO_AllocStructSettleDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AllocStructSettleDtl> resultList = new ArrayList<ECO_AllocStructSettleDtl>(length);
        // The OID column index is found once before the loop. Example: 2 rows give a list of 2
        // entities at rowIndex 0 and 1 over one shared DataTable, each with the OID of its own
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_AllocStructSettleDtl tmp = new ECO_AllocStructSettleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_AllocStructSettleDtl> loadListNotNull() throws Throwable {
        // The null result that loadList gives for no rows is handed to
        // throwTableEntityListNotNullError.
        List<ECO_AllocStructSettleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AllocStructSettleDtl.class);
        }
        return result;
    }
    
}
