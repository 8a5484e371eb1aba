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
 * EBC_SpeSelItemsForPost_BS(EBC_SpeSelItemsForPost_BS)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SpeSelItemsForPost_BS_Loader extends AbstractTableLoader<EBC_SpeSelItemsForPost_BS_Loader> {

    /**
     * Binds the loader to this entity's table key. Every query below searches
     * EBC_SpeSelItemsForPost_BS.
     */
    protected EBC_SpeSelItemsForPost_BS_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS);
    }
    
    /**
     * Each filter adds one column and value condition and returns this. Calls chain, as in
     * loader(ctx).AccountChartID(a).ClassifyKey(k).VersionID(v).loadList().
     */
    public EBC_SpeSelItemsForPost_BS_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpeSelItemsForPost_BS.AccountChartID, value);
        return this;
    }
    
    public EBC_SpeSelItemsForPost_BS_Loader ClassifyKey(String value) throws Throwable {
        addMetaColumnValue(EBC_SpeSelItemsForPost_BS.ClassifyKey, value);
        return this;
    }
    
    public EBC_SpeSelItemsForPost_BS_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpeSelItemsForPost_BS.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_SpeSelItemsForPost_BS load() throws Throwable {
        // Queries the table with the conditions added so far. A null result means nothing was
        // found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key. Any further matching rows
        // are ignored.
        return new EBC_SpeSelItemsForPost_BS(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SpeSelItemsForPost_BS loadNotNull() throws Throwable {
        // Turns a null load into a call to throwTableEntityNotNullError with the entity class.
        EBC_SpeSelItemsForPost_BS result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_SpeSelItemsForPost_BS.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SpeSelItemsForPost_BS> loadList() throws Throwable {
        // orderBys is passed through, so the rows keep the order the query returned them in.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty one give null rather than an empty list. Callers that
        // need a list use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBC_SpeSelItemsForPost_BS> resultList = new ArrayList<EBC_SpeSelItemsForPost_BS>(length);
        // The OID column index is looked up once, and each row then reads its OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only by rowIndex.
            EBC_SpeSelItemsForPost_BS tmp = new EBC_SpeSelItemsForPost_BS(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SpeSelItemsForPost_BS> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to throwTableEntityListNotNullError.
        List<EBC_SpeSelItemsForPost_BS> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SpeSelItemsForPost_BS.class);
        }
        return result;
    }
    
}
