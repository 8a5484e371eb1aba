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
 * ECO_CostCompCostElement(ECO_CostCompCostElement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCompCostElement_Loader extends AbstractTableLoader<ECO_CostCompCostElement_Loader> {

    /**
     * Fixes the loader's table to ECO_CostCompCostElement; both queries below use this key.
     */
    protected ECO_CostCompCostElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostCompCostElement.ECO_CostCompCostElement);
    }
    
    /**
     * Adds an OriginalGroupID condition and returns this so it chains with SOID.
     */
    public ECO_CostCompCostElement_Loader OriginalGroupID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCompCostElement.OriginalGroupID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this, e.g. .SOID(s).loadList() reads all rows with that
     * SOID.
     */
    public ECO_CostCompCostElement_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCompCostElement.SOID, value);
        return this;
    }
    
    @Override
    public ECO_CostCompCostElement load() throws Throwable {
        // A null table means no match, and null is returned instead of raising.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostCompCostElement.ECO_CostCompCostElement);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; if more rows match, the rest are ignored.
        return new ECO_CostCompCostElement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostCompCostElement loadNotNull() throws Throwable {
        // Calls load and passes the null case to throwTableEntityNotNullError.
        ECO_CostCompCostElement result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostCompCostElement.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostCompCostElement> loadList() throws Throwable {
        // Also passes orderBys, so list order follows ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostCompCostElement.ECO_CostCompCostElement);
        int length = rst == null ? 0 : rst.size();
        // Null and zero-row results both give null, unlike parseRowset, which gives an empty list
        // for zero rows.
        if (length == 0) {
            return null;
        }
        List<ECO_CostCompCostElement> resultList = new ArrayList<ECO_CostCompCostElement>(length);
        // Finds the OID column index once, then reads each row by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostCompCostElement tmp = new ECO_CostCompCostElement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostCompCostElement> loadListNotNull() throws Throwable {
        // Sends the null result of loadList to throwTableEntityListNotNullError.
        List<ECO_CostCompCostElement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostCompCostElement.class);
        }
        return result;
    }
    
}
