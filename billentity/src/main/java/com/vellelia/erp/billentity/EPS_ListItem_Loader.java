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
 * EPS_ListItem(EPS_ListItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ListItem_Loader extends AbstractTableLoader<EPS_ListItem_Loader> {

    /**
     * Registers EPS_ListItem as the table to read. Callers reach this constructor through
     * EPS_ListItem.loader.
     */
    protected EPS_ListItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ListItem.EPS_ListItem);
    }
    
    /**
     * IsRelatedProject takes an int, unlike the Long ID filters. Each filter records its value and
     * returns this for chaining.
     */
    public EPS_ListItem_Loader IsRelatedProject(int value) throws Throwable {
        addMetaColumnValue(EPS_ListItem.IsRelatedProject, value);
        return this;
    }
    
    public EPS_ListItem_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ListItem.ParentID, value);
        return this;
    }
    
    public EPS_ListItem_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ListItem.ProjectID, value);
        return this;
    }
    
    /**
     * A null result from findTableEntityData returns null. Otherwise only row 0 is wrapped, with
     * its OID read through the system OID key.
     */
    @Override
    public EPS_ListItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ListItem.EPS_ListItem);
        if (rst == null) {
            return null;
        }
        return new EPS_ListItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EPS_ListItem loadNotNull() throws Throwable {
        EPS_ListItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ListItem.class);
        }
        return result;
    }
    
    /**
     * Returns null when there is no table and when there are zero rows. Otherwise each row index i
     * becomes an entity whose OID comes from the column located once before the loop.
     */
    @Override
    public List<EPS_ListItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ListItem.EPS_ListItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ListItem> resultList = new ArrayList<EPS_ListItem>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ListItem tmp = new EPS_ListItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands a null from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_ListItem> loadListNotNull() throws Throwable {
        List<EPS_ListItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ListItem.class);
        }
        return result;
    }
    
    /**
     * Converts the field key to a column name through EPS_ListItem.key2ColumnNames before adding
     * the order expression. A key not in that map passes null into OrderByExpression. A typical
     * call is orderBy("UseCode").desc().
     */
    public EPS_ListItem_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_ListItem.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return EPS_ListItem_Loader, so chained calls keep access to the filter and
     * orderBy methods.
     */
    @Override
    public EPS_ListItem_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Uses the same covariant return as desc so the chain keeps the loader's own type.
     */
    @Override
    public EPS_ListItem_Loader asc() {
        super.asc();
        return this;
    }
}
