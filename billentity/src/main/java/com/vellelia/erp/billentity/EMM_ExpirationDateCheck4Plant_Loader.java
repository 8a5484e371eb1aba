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
 * EMM_ExpirationDateCheck4Plant(EMM_ExpirationDateCheck4Plant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ExpirationDateCheck4Plant_Loader extends AbstractTableLoader<EMM_ExpirationDateCheck4Plant_Loader> {

    /**
     * Protected, so a loader is obtained through EMM_ExpirationDateCheck4Plant.loader(context).
     * The table key passed to the superclass selects the table queried.
     */
    protected EMM_ExpirationDateCheck4Plant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ExpirationDateCheck4Plant.EMM_ExpirationDateCheck4Plant);
    }
    
    /**
     * Adds a PlantID equals value condition and returns this, as in loader(ctx).PlantID(p).load().
     */
    public EMM_ExpirationDateCheck4Plant_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ExpirationDateCheck4Plant.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_ExpirationDateCheck4Plant load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ExpirationDateCheck4Plant.EMM_ExpirationDateCheck4Plant);
        if (rst == null) {
            return null;
        }
        return new EMM_ExpirationDateCheck4Plant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ExpirationDateCheck4Plant loadNotNull() throws Throwable {
        EMM_ExpirationDateCheck4Plant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ExpirationDateCheck4Plant.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ExpirationDateCheck4Plant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ExpirationDateCheck4Plant.EMM_ExpirationDateCheck4Plant);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ExpirationDateCheck4Plant> resultList = new ArrayList<EMM_ExpirationDateCheck4Plant>(length);
        // The OID column index is found once outside the loop. Each entity shares rst and holds
        // only its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ExpirationDateCheck4Plant tmp = new EMM_ExpirationDateCheck4Plant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ExpirationDateCheck4Plant> loadListNotNull() throws Throwable {
        List<EMM_ExpirationDateCheck4Plant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ExpirationDateCheck4Plant.class);
        }
        return result;
    }
    
}
