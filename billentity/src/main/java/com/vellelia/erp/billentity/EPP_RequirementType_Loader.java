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
 * EPP_RequirementType(EPP_RequirementType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RequirementType_Loader extends AbstractTableLoader<EPP_RequirementType_Loader> {

    /**
     * Protected constructor reached through EPP_RequirementType.loader; the table key fixes which
     * table the queries read.
     */
    protected EPP_RequirementType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RequirementType.EPP_RequirementType);
    }
    
    /**
     * Condition setters hand their column constant and value to addMetaColumnValue and return
     * this, so several can chain before a load call.
     */
    public EPP_RequirementType_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RequirementType.ClientID, value);
        return this;
    }
    
    /**
     * Code takes a String value; the other setters take Long.
     */
    public EPP_RequirementType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_RequirementType.Code, value);
        return this;
    }
    
    public EPP_RequirementType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RequirementType.OID, value);
        return this;
    }
    
    /**
     * Lets callers select types by PPRequirementClassID, a column the entity exposes through
     * getPPRequirementClassID.
     */
    public EPP_RequirementType_Loader PPRequirementClassID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RequirementType.PPRequirementClassID, value);
        return this;
    }
    
    /**
     * Single-row fetch: null when no table comes back, otherwise row 0 wrapped with its OID read
     * by system key.
     */
    @Override
    public EPP_RequirementType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RequirementType.EPP_RequirementType);
        if (rst == null) {
            return null;
        }
        return new EPP_RequirementType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError.
     */
    @Override
    public EPP_RequirementType loadNotNull() throws Throwable {
        EPP_RequirementType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RequirementType.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with orderBys. Zero rows or no table gives null; otherwise one entity
     * per row shares the table, each with its own row index and OID.
     */
    @Override
    public List<EPP_RequirementType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RequirementType.EPP_RequirementType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RequirementType> resultList = new ArrayList<EPP_RequirementType>(length);
        // The OID column position is looked up once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RequirementType tmp = new EPP_RequirementType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and sends its null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_RequirementType> loadListNotNull() throws Throwable {
        List<EPP_RequirementType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RequirementType.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0. Because loadList gives null when there are
     * no rows, that null is passed through here, so get(0) is reached only when at least one row
     * exists.
     */
    public EPP_RequirementType loadFirst() throws Throwable {
        List<EPP_RequirementType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
