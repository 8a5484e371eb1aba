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
 * ECO_SubAddAccountSetting(ECO_SubAddAccountSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SubAddAccountSetting_Loader extends AbstractTableLoader<ECO_SubAddAccountSetting_Loader> {

    /**
     * Fixes the queried table to ECO_SubAddAccountSetting. ControllingAreaID is the only filter
     * method this loader offers.
     */
    protected ECO_SubAddAccountSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SubAddAccountSetting.ECO_SubAddAccountSetting);
    }
    
    public ECO_SubAddAccountSetting_Loader ControllingAreaID(Long value) throws Throwable {
        // Records the controlling area as a column value on this loader and returns this for
        // chaining. load and loadList then pass the loader to EntityContext.
        addMetaColumnValue(ECO_SubAddAccountSetting.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public ECO_SubAddAccountSetting load() throws Throwable {
        // Looks up the data matching the recorded values. A null result makes load return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SubAddAccountSetting.ECO_SubAddAccountSetting);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, reading its OID by system key. Extra matching rows
        // are ignored.
        return new ECO_SubAddAccountSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SubAddAccountSetting loadNotNull() throws Throwable {
        // Calls load and, when it finds nothing, calls throwTableEntityNotNullError with this
        // entity class.
        ECO_SubAddAccountSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SubAddAccountSetting.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SubAddAccountSetting> loadList() throws Throwable {
        // Fetches all matching rows, ordered by the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SubAddAccountSetting.ECO_SubAddAccountSetting);
        // A null table or zero rows makes the method return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SubAddAccountSetting> resultList = new ArrayList<ECO_SubAddAccountSetting>(length);
        // Finds the OID column position once before the loop, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst at its own row index, so two matches give rows 0 and
            // 1.
            ECO_SubAddAccountSetting tmp = new ECO_SubAddAccountSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SubAddAccountSetting> loadListNotNull() throws Throwable {
        // Hands the null case from loadList to throwTableEntityListNotNullError, naming this
        // class.
        List<ECO_SubAddAccountSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SubAddAccountSetting.class);
        }
        return result;
    }
    
}
