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
 * ECO_ActivityPriceCalSetting(ECO_ActivityPriceCalSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityPriceCalSetting_Loader extends AbstractTableLoader<ECO_ActivityPriceCalSetting_Loader> {

    /**
     * Binds the loader to the ECO_ActivityPriceCalSetting table key. The constructor is protected,
     * so only this package or a subclass can create one.
     */
    protected ECO_ActivityPriceCalSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityPriceCalSetting.ECO_ActivityPriceCalSetting);
    }
    
    /**
     * Passes the controlling-area ID to addMetaColumnValue under the ControllingAreaID column key
     * and returns this loader, so conditions can be chained before load or loadList runs.
     */
    public ECO_ActivityPriceCalSetting_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityPriceCalSetting.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Looks up the table data for this loader's conditions and wraps row 0 as the entity, taking
     * its ID from the column keyed SystemField.OID_SYS_KEY. A null lookup yields null, and rows
     * after the first are not used.
     */
    @Override
    public ECO_ActivityPriceCalSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityPriceCalSetting.ECO_ActivityPriceCalSetting);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityPriceCalSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result becomes an error through
     * throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public ECO_ActivityPriceCalSetting loadNotNull() throws Throwable {
        ECO_ActivityPriceCalSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityPriceCalSetting.class);
        }
        return result;
    }
    
    /**
     * Fetches all rows matching the conditions, ordered by orderBys, and wraps each row as an
     * entity over the same DataTable. For three rows the list holds entities at row indexes 0, 1
     * and 2.
     */
    @Override
    public List<ECO_ActivityPriceCalSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityPriceCalSetting.ECO_ActivityPriceCalSetting);
        // A null table and an empty table both count as zero rows, so no match gives null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityPriceCalSetting> resultList = new ArrayList<ECO_ActivityPriceCalSetting>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityPriceCalSetting tmp = new ECO_ActivityPriceCalSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no matching rows into an error through
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_ActivityPriceCalSetting> loadListNotNull() throws Throwable {
        List<ECO_ActivityPriceCalSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityPriceCalSetting.class);
        }
        return result;
    }
    
}
