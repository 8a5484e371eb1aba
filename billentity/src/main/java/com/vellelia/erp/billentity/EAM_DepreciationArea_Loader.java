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
 * EAM_DepreciationArea(EAM_DepreciationArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationArea_Loader extends AbstractTableLoader<EAM_DepreciationArea_Loader> {

    /**
     * Hands this table's key to the base loader, which load and loadList pass on to EntityContext.
     */
    protected EAM_DepreciationArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DepreciationArea.EAM_DepreciationArea);
    }
    
    /**
     * Passes the DepreciationChartID column and value to addMetaColumnValue and returns this
     * loader, so conditions chain, e.g.
     * loader(ctx).DepreciationChartID(c).IsRealDepreciationArea(1).loadList().
     */
    public EAM_DepreciationArea_Loader DepreciationChartID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationArea.DepreciationChartID, value);
        return this;
    }
    
    /**
     * Takes an int, matching the int returned by getIsRealDepreciationArea.
     */
    public EAM_DepreciationArea_Loader IsRealDepreciationArea(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationArea.IsRealDepreciationArea, value);
        return this;
    }
    
    /**
     * Filters on OID through the same mechanism as the other columns, as an alternative to the
     * static EAM_DepreciationArea.load by primary value.
     */
    public EAM_DepreciationArea_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationArea.OID, value);
        return this;
    }
    
    public EAM_DepreciationArea_Loader PostingInGLAccount(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationArea.PostingInGLAccount, value);
        return this;
    }
    
    /**
     * Plain SOID filter. The overload below also takes an operator.
     */
    public EAM_DepreciationArea_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationArea.SOID, value);
        return this;
    }
    
    /**
     * Passes the column, the caller's operator string and the value to
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue. The operator is forwarded
     * unchanged.
     */
    public EAM_DepreciationArea_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_DepreciationArea.SOID, operator, value);
        return this;
    }
    
    @Override
    public EAM_DepreciationArea load() throws Throwable {
        // Only a null table gives null. Otherwise row 0 supplies both the OID and the bound row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DepreciationArea.EAM_DepreciationArea);
        if (rst == null) {
            return null;
        }
        return new EAM_DepreciationArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DepreciationArea loadNotNull() throws Throwable {
        // As load, but null is passed to throwTableEntityNotNullError.
        EAM_DepreciationArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_DepreciationArea.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DepreciationArea> loadList() throws Throwable {
        // Both the filters and the inherited orderBys are sent, so the list follows the row order
        // that comes back.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DepreciationArea.EAM_DepreciationArea);
        // A null table counts as zero rows, and zero rows give null, not an empty list. Use
        // loadListNotNull when a list is required.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DepreciationArea> resultList = new ArrayList<EAM_DepreciationArea>(length);
        // The OID column index is found once and reused for each row. Each entity shares rst and
        // keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DepreciationArea tmp = new EAM_DepreciationArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DepreciationArea> loadListNotNull() throws Throwable {
        // A null list from loadList is sent to the list error helper.
        List<EAM_DepreciationArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_DepreciationArea.class);
        }
        return result;
    }
    
}
