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
 * EPP_ATPCheckRule4MRPGroup(EPP_ATPCheckRule4MRPGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ATPCheckRule4MRPGroup_Loader extends AbstractTableLoader<EPP_ATPCheckRule4MRPGroup_Loader> {

    /**
     * Protected, so it is obtained through EPP_ATPCheckRule4MRPGroup.loader. The superclass
     * receives this table's key.
     */
    protected EPP_ATPCheckRule4MRPGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ATPCheckRule4MRPGroup.EPP_ATPCheckRule4MRPGroup);
    }
    
    /**
     * Each filter records its value through addMetaColumnValue and returns this, so both can be
     * chained, e.g. loader(ctx).PP_MRPGroupID(group).PlantID(plant).load().
     */
    public EPP_ATPCheckRule4MRPGroup_Loader PP_MRPGroupID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckRule4MRPGroup.PP_MRPGroupID, value);
        return this;
    }
    
    public EPP_ATPCheckRule4MRPGroup_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckRule4MRPGroup.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_ATPCheckRule4MRPGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ATPCheckRule4MRPGroup.EPP_ATPCheckRule4MRPGroup);
        if (rst == null) {
            return null;
        }
        return new EPP_ATPCheckRule4MRPGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ATPCheckRule4MRPGroup loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with the entity
        // class.
        EPP_ATPCheckRule4MRPGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ATPCheckRule4MRPGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ATPCheckRule4MRPGroup> loadList() throws Throwable {
        // The inherited orderBys control row order. Both a null table and a zero-row table yield
        // null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ATPCheckRule4MRPGroup.EPP_ATPCheckRule4MRPGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ATPCheckRule4MRPGroup> resultList = new ArrayList<EPP_ATPCheckRule4MRPGroup>(length);
        // The OID column index is resolved once. Then row i becomes entity i over the shared
        // table; for example, four rows give entities on rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ATPCheckRule4MRPGroup tmp = new EPP_ATPCheckRule4MRPGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ATPCheckRule4MRPGroup> loadListNotNull() throws Throwable {
        // Same as loadList, except that a null list is passed to throwTableEntityListNotNullError.
        List<EPP_ATPCheckRule4MRPGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ATPCheckRule4MRPGroup.class);
        }
        return result;
    }
    
}
