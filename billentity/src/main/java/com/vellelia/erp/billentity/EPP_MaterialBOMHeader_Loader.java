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
 * EPP_MaterialBOMHeader(EPP_MaterialBOMHeader)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMHeader_Loader extends AbstractTableLoader<EPP_MaterialBOMHeader_Loader> {

    /**
     * The constructor is protected, so loaders are obtained through
     * EPP_MaterialBOMHeader.loader(context). The key passed up selects the table that the queries
     * read.
     */
    protected EPP_MaterialBOMHeader_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader);
    }
    
    /**
     * Records ModifyNumberID as a filter value. Filters collect on this loader until a load method
     * runs the query, and returning this allows chaining, e.g.
     * loader(ctx).SOID(id).ModifyNumberID(n).
     */
    public EPP_MaterialBOMHeader_Loader ModifyNumberID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHeader.ModifyNumberID, value);
        return this;
    }
    
    public EPP_MaterialBOMHeader_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHeader.SOID, value);
        return this;
    }
    
    @Override
    public EPP_MaterialBOMHeader load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialBOMHeader(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MaterialBOMHeader loadNotNull() throws Throwable {
        EPP_MaterialBOMHeader result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialBOMHeader.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MaterialBOMHeader> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialBOMHeader> resultList = new ArrayList<EPP_MaterialBOMHeader>(length);
        // The OID column index is found once, before the loop, and then used to read each row's
        // OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MaterialBOMHeader tmp = new EPP_MaterialBOMHeader(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MaterialBOMHeader> loadListNotNull() throws Throwable {
        List<EPP_MaterialBOMHeader> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialBOMHeader.class);
        }
        return result;
    }
    
    /**
     * Goes through loadListNotNull, so an empty result is reported there before get(0) is reached.
     */
    public EPP_MaterialBOMHeader loadFirstNotNull() throws Throwable {
        List<EPP_MaterialBOMHeader> result = loadListNotNull();
        return result.get(0);
    }
    
}
