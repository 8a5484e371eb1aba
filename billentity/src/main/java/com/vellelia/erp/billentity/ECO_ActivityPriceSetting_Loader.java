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
 * ECO_ActivityPriceSetting(ECO_ActivityPriceSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityPriceSetting_Loader extends AbstractTableLoader<ECO_ActivityPriceSetting_Loader> {

    /**
     * Binds the loader to the ECO_ActivityPriceSetting table key. Being protected, it is reached
     * through ECO_ActivityPriceSetting.loader from outside the package.
     */
    protected ECO_ActivityPriceSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityPriceSetting.ECO_ActivityPriceSetting);
    }
    
    /**
     * Adds the ControllingAreaID condition through addMetaColumnValue and returns this, so further
     * conditions or a load call can follow in one chain.
     */
    public ECO_ActivityPriceSetting_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityPriceSetting.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Single-row read: if the lookup finds data, row 0 becomes the entity and its ID is read from
     * the SystemField.OID_SYS_KEY column. Otherwise the result is null.
     */
    @Override
    public ECO_ActivityPriceSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityPriceSetting.ECO_ActivityPriceSetting);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityPriceSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result raises throwTableEntityNotNullError for this entity
     * class.
     */
    @Override
    public ECO_ActivityPriceSetting loadNotNull() throws Throwable {
        ECO_ActivityPriceSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityPriceSetting.class);
        }
        return result;
    }
    
    /**
     * Multi-row read honouring orderBys. Each row i becomes an entity at rowIndex i, and all of
     * them share one DataTable.
     */
    @Override
    public List<ECO_ActivityPriceSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityPriceSetting.ECO_ActivityPriceSetting);
        // A null table is treated as length 0, so both a null and an empty result return null from
        // this method.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityPriceSetting> resultList = new ArrayList<ECO_ActivityPriceSetting>(length);
        // The OID column is located by key once; the loop then reads each row's ID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityPriceSetting tmp = new ECO_ActivityPriceSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Callers that need at least one row use this method; loadList's null becomes
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_ActivityPriceSetting> loadListNotNull() throws Throwable {
        List<ECO_ActivityPriceSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityPriceSetting.class);
        }
        return result;
    }
    
}
