/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_StatusProfileItem(EPS_StatusProfileItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_StatusProfileItem_Loader extends AbstractTableLoader<EPS_StatusProfileItem_Loader> {

    /**
     * Binds the loader to the EPS_StatusProfileItem table.
     */
    protected EPS_StatusProfileItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_StatusProfileItem.EPS_StatusProfileItem);
    }
    
    /**
     * Adds an SOID condition and returns this, so it can be chained with StatusCode.
     */
    public EPS_StatusProfileItem_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_StatusProfileItem.SOID, value);
        return this;
    }
    
    /**
     * Adds a StatusCode condition; a String value is passed through unchanged.
     */
    public EPS_StatusProfileItem_Loader StatusCode(String value) throws Throwable {
        addMetaColumnValue(EPS_StatusProfileItem.StatusCode, value);
        return this;
    }
    
    @Override
    public EPS_StatusProfileItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_StatusProfileItem.EPS_StatusProfileItem);
        if (rst == null) {
            return null;
        }
        return new EPS_StatusProfileItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_StatusProfileItem loadNotNull() throws Throwable {
        EPS_StatusProfileItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_StatusProfileItem.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_StatusProfileItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_StatusProfileItem.EPS_StatusProfileItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_StatusProfileItem> resultList = new ArrayList<EPS_StatusProfileItem>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_StatusProfileItem tmp = new EPS_StatusProfileItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_StatusProfileItem> loadListNotNull() throws Throwable {
        List<EPS_StatusProfileItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_StatusProfileItem.class);
        }
        return result;
    }
    
    /**
     * fieldKey is translated through EPS_StatusProfileItem.key2ColumnNames, so it must be one of
     * the seven keys there; any other key gives a null column name.
     */
    public EPS_StatusProfileItem_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_StatusProfileItem.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPS_StatusProfileItem_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_StatusProfileItem_Loader asc() {
        super.asc();
        return this;
    }
}
