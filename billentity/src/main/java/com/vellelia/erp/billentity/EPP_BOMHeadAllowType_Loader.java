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
 * EPP_BOMHeadAllowType(EPP_BOMHeadAllowType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMHeadAllowType_Loader extends AbstractTableLoader<EPP_BOMHeadAllowType_Loader> {

    /**
     * Protected, so it is reached only through EPP_BOMHeadAllowType.loader. It passes this table's
     * key.
     */
    protected EPP_BOMHeadAllowType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMHeadAllowType.EPP_BOMHeadAllowType);
    }
    
    /**
     * BOMUsageID is the sole filter here. It records the value and returns this so a load call can
     * follow directly.
     */
    public EPP_BOMHeadAllowType_Loader BOMUsageID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMHeadAllowType.BOMUsageID, value);
        return this;
    }
    
    /**
     * Returns null when the find yields no table. Otherwise it returns an entity on row 0 with its
     * OID read by the system key.
     */
    @Override
    public EPP_BOMHeadAllowType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMHeadAllowType.EPP_BOMHeadAllowType);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMHeadAllowType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and calls throwTableEntityNotNullError with the class when no entity comes back.
     */
    @Override
    public EPP_BOMHeadAllowType loadNotNull() throws Throwable {
        EPP_BOMHeadAllowType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMHeadAllowType.class);
        }
        return result;
    }
    
    /**
     * Returns null for a missing or zero-row result. Otherwise it looks up the OID column index
     * once and creates one entity per row over the same rst, ordered by orderBys; two rows give
     * entities for rows 0 and 1.
     */
    @Override
    public List<EPP_BOMHeadAllowType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMHeadAllowType.EPP_BOMHeadAllowType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMHeadAllowType> resultList = new ArrayList<EPP_BOMHeadAllowType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMHeadAllowType tmp = new EPP_BOMHeadAllowType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and calls throwTableEntityListNotNullError with the class when the list is
     * null.
     */
    @Override
    public List<EPP_BOMHeadAllowType> loadListNotNull() throws Throwable {
        List<EPP_BOMHeadAllowType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMHeadAllowType.class);
        }
        return result;
    }
    
}
