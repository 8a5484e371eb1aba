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
 * EPP_BOMDtlAllowType(EPP_BOMDtlAllowType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMDtlAllowType_Loader extends AbstractTableLoader<EPP_BOMDtlAllowType_Loader> {

    /**
     * Protected, so callers reach it through EPP_BOMDtlAllowType.loader. It passes the table key
     * that the find calls in load and loadList query.
     */
    protected EPP_BOMDtlAllowType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMDtlAllowType.EPP_BOMDtlAllowType);
    }
    
    /**
     * Records value against the BOMUsageID column for the later find calls and returns this, so
     * calls chain, for example loader(ctx).BOMUsageID(u).MaterialTypeHeadID(h).loadList().
     */
    public EPP_BOMDtlAllowType_Loader BOMUsageID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMDtlAllowType.BOMUsageID, value);
        return this;
    }
    
    public EPP_BOMDtlAllowType_Loader MaterialTypeDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMDtlAllowType.MaterialTypeDtlID, value);
        return this;
    }
    
    public EPP_BOMDtlAllowType_Loader MaterialTypeHeadID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMDtlAllowType.MaterialTypeHeadID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it returns an entity over row 0, with the
     * OID read by its system key, so only the first row is used even when several match.
     */
    @Override
    public EPP_BOMDtlAllowType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMDtlAllowType.EPP_BOMDtlAllowType);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMDtlAllowType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, when it gives null, hands the entity class to throwTableEntityNotNullError
     * before returning result.
     */
    @Override
    public EPP_BOMDtlAllowType loadNotNull() throws Throwable {
        EPP_BOMDtlAllowType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMDtlAllowType.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing is found or the table has zero rows. The
     * inherited orderBys is passed through to set row order. The OID column index is looked up
     * once, then each row gets its own entity sharing rst, so three rows give entities for rows 0,
     * 1 and 2.
     */
    @Override
    public List<EPP_BOMDtlAllowType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMDtlAllowType.EPP_BOMDtlAllowType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMDtlAllowType> resultList = new ArrayList<EPP_BOMDtlAllowType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMDtlAllowType tmp = new EPP_BOMDtlAllowType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull. It hands the class to throwTableEntityListNotNullError when
     * loadList gives null.
     */
    @Override
    public List<EPP_BOMDtlAllowType> loadListNotNull() throws Throwable {
        List<EPP_BOMDtlAllowType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMDtlAllowType.class);
        }
        return result;
    }
    
}
