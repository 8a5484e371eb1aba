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
 * EPP_MRPGroup(EPP_MRPGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPGroup_Loader extends AbstractTableLoader<EPP_MRPGroup_Loader> {

    /**
     * Obtained through EPP_MRPGroup.loader(context); the table key scopes every condition to this
     * table.
     */
    protected EPP_MRPGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPGroup.EPP_MRPGroup);
    }
    
    /**
     * IsRequirementGroup takes an int condition value; like OID and PlantID it adds through
     * addMetaColumnValue and returns this, so conditions chain and accumulate.
     */
    public EPP_MRPGroup_Loader IsRequirementGroup(int value) throws Throwable {
        addMetaColumnValue(EPP_MRPGroup.IsRequirementGroup, value);
        return this;
    }
    
    public EPP_MRPGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPGroup.OID, value);
        return this;
    }
    
    public EPP_MRPGroup_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPGroup.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_MRPGroup load() throws Throwable {
        // A null result is the only no-match case; otherwise row 0 and its OID back the entity, so
        // a query matching several groups returns just the first row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPGroup.EPP_MRPGroup);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MRPGroup loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with this class.
        EPP_MRPGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MRPGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPGroup.EPP_MRPGroup);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_MRPGroup> resultList = new ArrayList<EPP_MRPGroup>(length);
        // The OID column index is found once; every entity wraps the shared rst at its own row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MRPGroup tmp = new EPP_MRPGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MRPGroup> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError.
        List<EPP_MRPGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPGroup.class);
        }
        return result;
    }
    
}
