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
 * ESD_AutomaticCreditControl(ESD_AutomaticCreditControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AutomaticCreditControl_Loader extends AbstractTableLoader<ESD_AutomaticCreditControl_Loader> {

    /**
     * Ties the loader to the ESD_AutomaticCreditControl table key.
     */
    protected ESD_AutomaticCreditControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AutomaticCreditControl.ESD_AutomaticCreditControl);
    }
    
    /**
     * Records the credit control area value and returns this for chaining.
     */
    public ESD_AutomaticCreditControl_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AutomaticCreditControl.CreditControlAreaID, value);
        return this;
    }
    
    /**
     * Records the document credit group value under its column key.
     */
    public ESD_AutomaticCreditControl_Loader DocumentCreditGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AutomaticCreditControl.DocumentCreditGroupID, value);
        return this;
    }
    
    /**
     * Records the risk category value; with the two setters above, a lookup can be made on all
     * three id columns at once.
     */
    public ESD_AutomaticCreditControl_Loader RiskCategoryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AutomaticCreditControl.RiskCategoryID, value);
        return this;
    }
    
    /**
     * Passes this loader to EntityContext and wraps the first row; orderBys is not sent, so
     * orderBy, desc and asc reach only loadList.
     */
    @Override
    public ESD_AutomaticCreditControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AutomaticCreditControl.ESD_AutomaticCreditControl);
        // Absent data gives null; loadNotNull turns it into an error.
        if (rst == null) {
            return null;
        }
        // Row 0's OID, read by the system key name, becomes the entity's identity.
        return new ESD_AutomaticCreditControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_AutomaticCreditControl loadNotNull() throws Throwable {
        ESD_AutomaticCreditControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AutomaticCreditControl.class);
        }
        return result;
    }
    
    /**
     * Sends orderBys, built up by orderBy, desc and asc, with the lookup and wraps every returned
     * row.
     */
    @Override
    public List<ESD_AutomaticCreditControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AutomaticCreditControl.ESD_AutomaticCreditControl);
        // Null and empty tables both give length 0.
        int length = rst == null ? 0 : rst.size();
        // No rows returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_AutomaticCreditControl> resultList = new ArrayList<ESD_AutomaticCreditControl>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 2 rows, entities are built at indexes 0 and 1, sharing one DataTable.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AutomaticCreditControl tmp = new ESD_AutomaticCreditControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null, no-rows case to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AutomaticCreditControl> loadListNotNull() throws Throwable {
        List<ESD_AutomaticCreditControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AutomaticCreditControl.class);
        }
        return result;
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames before building the
     * OrderByExpression; a key not in that map gives a null column name.
     */
    public ESD_AutomaticCreditControl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_AutomaticCreditControl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so a chain such as
     * orderBy("ItemCheck").desc().loadList() compiles.
     */
    @Override
    public ESD_AutomaticCreditControl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc, for ascending order; returns this loader's own type for chaining.
     */
    @Override
    public ESD_AutomaticCreditControl_Loader asc() {
        super.asc();
        return this;
    }
}
