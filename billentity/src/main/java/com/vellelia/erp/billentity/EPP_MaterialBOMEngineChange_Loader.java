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
 * EPP_MaterialBOMEngineChange(EPP_MaterialBOMEngineChange)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMEngineChange_Loader extends AbstractTableLoader<EPP_MaterialBOMEngineChange_Loader> {

    /**
     * Binds the loader to the EPP_MaterialBOMEngineChange table; SOID is the only condition this
     * loader offers.
     */
    protected EPP_MaterialBOMEngineChange_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange);
    }
    
    /**
     * Adds the SOID condition through addMetaColumnValue and returns this for chaining, as in
     * loader(context).SOID(soid).loadList().
     */
    public EPP_MaterialBOMEngineChange_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMEngineChange.SOID, value);
        return this;
    }
    
    /**
     * A null table from findTableEntityData gives null; otherwise row 0 becomes the entity, its
     * OID read from the system OID column of that row.
     */
    @Override
    public EPP_MaterialBOMEngineChange load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialBOMEngineChange(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Forwards a null from load to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EPP_MaterialBOMEngineChange loadNotNull() throws Throwable {
        EPP_MaterialBOMEngineChange result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialBOMEngineChange.class);
        }
        return result;
    }
    
    /**
     * A null table and zero rows both give null rather than an empty list. Otherwise there is one
     * entity per row, all sharing the table, with the OID column index looked up once before the
     * loop.
     */
    @Override
    public List<EPP_MaterialBOMEngineChange> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialBOMEngineChange> resultList = new ArrayList<EPP_MaterialBOMEngineChange>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MaterialBOMEngineChange tmp = new EPP_MaterialBOMEngineChange(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands loadList's null to throwTableEntityListNotNullError instead of returning it.
     */
    @Override
    public List<EPP_MaterialBOMEngineChange> loadListNotNull() throws Throwable {
        List<EPP_MaterialBOMEngineChange> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialBOMEngineChange.class);
        }
        return result;
    }
    
}
