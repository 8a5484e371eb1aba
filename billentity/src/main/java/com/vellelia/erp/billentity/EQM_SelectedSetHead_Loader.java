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
 * EQM_SelectedSetHead(EQM_SelectedSetHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetHead_Loader extends AbstractTableLoader<EQM_SelectedSetHead_Loader> {

    /**
     * Ties this loader to the EQM_SelectedSetHead table key for every later query.
     */
    protected EQM_SelectedSetHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SelectedSetHead.EQM_SelectedSetHead);
    }
    
    /**
     * The only condition setter here: it records CatalogTypeID through addMetaColumnValue and
     * returns this so a load call can follow.
     */
    public EQM_SelectedSetHead_Loader CatalogTypeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SelectedSetHead.CatalogTypeID, value);
        return this;
    }
    
    /**
     * Null when the lookup finds no table; otherwise an entity over row 0, with its id taken from
     * that row's OID system column.
     */
    @Override
    public EQM_SelectedSetHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SelectedSetHead.EQM_SelectedSetHead);
        if (rst == null) {
            return null;
        }
        return new EQM_SelectedSetHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SelectedSetHead loadNotNull() throws Throwable {
        EQM_SelectedSetHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SelectedSetHead.class);
        }
        return result;
    }
    
    /**
     * Queries with the current conditions and orderBys, then wraps each row as an entity sharing
     * the one DataTable.
     */
    @Override
    public List<EQM_SelectedSetHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SelectedSetHead.EQM_SelectedSetHead);
        // An absent or empty result gives null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SelectedSetHead> resultList = new ArrayList<EQM_SelectedSetHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_SelectedSetHead tmp = new EQM_SelectedSetHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list-not-null error when loadList returned null, so a returned list always has at
     * least one entity.
     */
    @Override
    public List<EQM_SelectedSetHead> loadListNotNull() throws Throwable {
        List<EQM_SelectedSetHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SelectedSetHead.class);
        }
        return result;
    }
    
}
