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
 * ESD_SalePartnersItem(ESD_SalePartnersItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalePartnersItem_Loader extends AbstractTableLoader<ESD_SalePartnersItem_Loader> {

    /**
     * Protected; ESD_SalePartnersItem.loader(context) is the way in from outside the package. The
     * table key matches the entity's constant.
     */
    protected ESD_SalePartnersItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalePartnersItem.ESD_SalePartnersItem);
    }
    
    /**
     * Adds a POID condition and returns this, so conditions chain before a load call.
     */
    public ESD_SalePartnersItem_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalePartnersItem.POID, value);
        return this;
    }
    
    /**
     * Runs the query with the collected conditions and wraps row 0, taking its OID from that row.
     * Gives null when no table is found, and rows after the first are not wrapped.
     */
    @Override
    public ESD_SalePartnersItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalePartnersItem.ESD_SalePartnersItem);
        if (rst == null) {
            return null;
        }
        return new ESD_SalePartnersItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_SalePartnersItem loadNotNull() throws Throwable {
        ESD_SalePartnersItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalePartnersItem.class);
        }
        return result;
    }
    
    /**
     * Gives null instead of an empty list when nothing matches, so callers must test for null. Row
     * order follows orderBys from the superclass.
     */
    @Override
    public List<ESD_SalePartnersItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalePartnersItem.ESD_SalePartnersItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalePartnersItem> resultList = new ArrayList<ESD_SalePartnersItem>(length);
        // OID's column index is resolved once. Each entity wraps the same DataTable at its own
        // rowIndex, so five rows yield entities at rows 0 through 4.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalePartnersItem tmp = new ESD_SalePartnersItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; an absent list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SalePartnersItem> loadListNotNull() throws Throwable {
        List<ESD_SalePartnersItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalePartnersItem.class);
        }
        return result;
    }
    
}
