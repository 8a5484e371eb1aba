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
 * EQM_SelectedSetsHead(EQM_SelectedSetsHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetsHead_Loader extends AbstractTableLoader<EQM_SelectedSetsHead_Loader> {

    /**
     * Binds the loader to the EQM_SelectedSetsHead table key.
     */
    protected EQM_SelectedSetsHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SelectedSetsHead.EQM_SelectedSetsHead);
    }
    
    /**
     * Each setter records its column and value through addMetaColumnValue and returns this, so
     * conditions such as CatalogID, PlantID and SelectedSet can be combined before loading.
     */
    public EQM_SelectedSetsHead_Loader CatalogID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsHead.CatalogID, value);
        return this;
    }
    
    public EQM_SelectedSetsHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsHead.PlantID, value);
        return this;
    }
    
    public EQM_SelectedSetsHead_Loader SelectedSet(String value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetsHead.SelectedSet, value);
        return this;
    }
    
    /**
     * Gives null when the lookup returns no table; otherwise one entity over row 0.
     */
    @Override
    public EQM_SelectedSetsHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SelectedSetsHead.EQM_SelectedSetsHead);
        if (rst == null) {
            return null;
        }
        // The id is read from row 0's OID system column, and the entity points at that same row.
        return new EQM_SelectedSetsHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SelectedSetsHead loadNotNull() throws Throwable {
        EQM_SelectedSetsHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SelectedSetsHead.class);
        }
        return result;
    }
    
    /**
     * Applies the set conditions and orderBys and wraps each returned row, in table order, as its
     * own entity over the shared table.
     */
    @Override
    public List<EQM_SelectedSetsHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SelectedSetsHead.EQM_SelectedSetsHead);
        // Both a missing and an empty result give null, so callers must check for null or use
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SelectedSetsHead> resultList = new ArrayList<EQM_SelectedSetsHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_SelectedSetsHead tmp = new EQM_SelectedSetsHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null from loadList into the error from throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_SelectedSetsHead> loadListNotNull() throws Throwable {
        List<EQM_SelectedSetsHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SelectedSetsHead.class);
        }
        return result;
    }
    
}
