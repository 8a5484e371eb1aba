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
 * EPP_MaterialBOMHead(EPP_MaterialBOMHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMHead_Loader extends AbstractTableLoader<EPP_MaterialBOMHead_Loader> {

    /**
     * Binds the loader to the EPP_MaterialBOMHead table key used by load, loadList and loadFirst.
     */
    protected EPP_MaterialBOMHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialBOMHead.EPP_MaterialBOMHead);
    }
    
    /**
     * Each condition passes its column and value to addMetaColumnValue and returns this, e.g.
     * loader(context).MaterialID(m).SOID(s).loadFirst(); OID also has a Long[] form.
     */
    public EPP_MaterialBOMHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.DocumentNumber, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader EquipmentID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.EquipmentID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader FunctionalLocationID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.FunctionalLocationID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.MaterialID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.OID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.OID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.SOID, value);
        return this;
    }
    
    public EPP_MaterialBOMHead_Loader SaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMHead.SaleOrderBillID, value);
        return this;
    }
    
    /**
     * A null table gives null; otherwise the entity wraps row 0, with its OID taken from the
     * system OID column.
     */
    @Override
    public EPP_MaterialBOMHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialBOMHead.EPP_MaterialBOMHead);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialBOMHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Forwards a null from load to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EPP_MaterialBOMHead loadNotNull() throws Throwable {
        EPP_MaterialBOMHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialBOMHead.class);
        }
        return result;
    }
    
    /**
     * Applies the conditions and orderBys; a null table or zero rows give null, not an empty list.
     * The OID column index is found once, and every entity shares the table with its own row
     * index.
     */
    @Override
    public List<EPP_MaterialBOMHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialBOMHead.EPP_MaterialBOMHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialBOMHead> resultList = new ArrayList<EPP_MaterialBOMHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MaterialBOMHead tmp = new EPP_MaterialBOMHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands loadList's null to throwTableEntityListNotNullError instead of returning it.
     */
    @Override
    public List<EPP_MaterialBOMHead> loadListNotNull() throws Throwable {
        List<EPP_MaterialBOMHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialBOMHead.class);
        }
        return result;
    }
    
    /**
     * Takes the first entity of the list query, so unlike load the sort set by orderBy, asc and
     * desc decides which row is returned. Because loadList gives null instead of an empty list, a
     * non-null list always has an element for get(0).
     */
    public EPP_MaterialBOMHead loadFirst() throws Throwable {
        List<EPP_MaterialBOMHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Maps the field key through EPP_MaterialBOMHead.key2ColumnNames; an unlisted key gives a null
     * column name to OrderByExpression.
     */
    public EPP_MaterialBOMHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_MaterialBOMHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden to return this loader's own type, so desc() and asc() chain with orderBy and then
     * loadList or loadFirst.
     */
    @Override
    public EPP_MaterialBOMHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_MaterialBOMHead_Loader asc() {
        super.asc();
        return this;
    }
}
