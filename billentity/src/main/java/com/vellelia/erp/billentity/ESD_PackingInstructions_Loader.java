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
 * ESD_PackingInstructions(ESD_PackingInstructions)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackingInstructions_Loader extends AbstractTableLoader<ESD_PackingInstructions_Loader> {

    /**
     * Collects filter values on the packing-instructions table and turns the matching rows into
     * entities. OID records a filter value before loading. load wraps the first row found,
     * loadList wraps every row in order, and the NotNull variants raise the inherited table-entity
     * error instead of returning null. The constructor is protected, so instances come from code
     * in this package.
     */
    protected ESD_PackingInstructions_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackingInstructions.ESD_PackingInstructions);
    }
    
    public ESD_PackingInstructions_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackingInstructions.OID, value);
        return this;
    }
    
    @Override
    public ESD_PackingInstructions load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackingInstructions.ESD_PackingInstructions);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key; this method ignores any
        // further rows in rst.
        return new ESD_PackingInstructions(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackingInstructions loadNotNull() throws Throwable {
        ESD_PackingInstructions result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackingInstructions.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackingInstructions> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackingInstructions.ESD_PackingInstructions);
        // A null result and a zero-row table both yield null, never an empty list. Callers that
        // want a list must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackingInstructions> resultList = new ArrayList<ESD_PackingInstructions>(length);
        // The OID column index is looked up once. Every entity then shares rst and differs only by
        // row index, so three rows give entities over rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_PackingInstructions tmp = new ESD_PackingInstructions(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackingInstructions> loadListNotNull() throws Throwable {
        List<ESD_PackingInstructions> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackingInstructions.class);
        }
        return result;
    }
    
}
