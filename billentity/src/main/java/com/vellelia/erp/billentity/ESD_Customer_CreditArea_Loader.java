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
 * ESD_Customer_CreditArea(ESD_Customer_CreditArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_CreditArea_Loader extends AbstractTableLoader<ESD_Customer_CreditArea_Loader> {

    /**
     * Targets the ESD_Customer_CreditArea table; only code in this package or a subclass can
     * construct it.
     */
    protected ESD_Customer_CreditArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_Customer_CreditArea.ESD_Customer_CreditArea);
    }
    
    /**
     * Each condition method records a column/value pair and returns this loader, so filters chain,
     * e.g. CustomerID(c).CreditControlAreaID(a).loadList().
     */
    public ESD_Customer_CreditArea_Loader CreditAccountID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_CreditArea.CreditAccountID, value);
        return this;
    }
    
    public ESD_Customer_CreditArea_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_CreditArea.CreditControlAreaID, value);
        return this;
    }
    
    public ESD_Customer_CreditArea_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_CreditArea.CustomerID, value);
        return this;
    }
    
    /**
     * Operator form: the operator string is passed unchanged with the value to
     * addMetaColumnValueObjectOperator, so CustomerID can be compared as well as matched.
     */
    public ESD_Customer_CreditArea_Loader CustomerID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_Customer_CreditArea.CustomerID, operator, value);
        return this;
    }
    
    public ESD_Customer_CreditArea_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_Customer_CreditArea.SOID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found; otherwise builds the entity on row 0 with that row's
     * OID. Ordering is not passed here, so it does not choose the row.
     */
    @Override
    public ESD_Customer_CreditArea load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_Customer_CreditArea.ESD_Customer_CreditArea);
        if (rst == null) {
            return null;
        }
        return new ESD_Customer_CreditArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands a null result from load to throwTableEntityNotNullError.
     */
    @Override
    public ESD_Customer_CreditArea loadNotNull() throws Throwable {
        ESD_Customer_CreditArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_Customer_CreditArea.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, so rows arrive in the order set through orderBy, asc and desc. Null and
     * empty results both return null. Each entity shares rst and is bound to its own rowIndex.
     */
    @Override
    public List<ESD_Customer_CreditArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_Customer_CreditArea.ESD_Customer_CreditArea);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_Customer_CreditArea> resultList = new ArrayList<ESD_Customer_CreditArea>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_Customer_CreditArea tmp = new ESD_Customer_CreditArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands a null list from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_Customer_CreditArea> loadListNotNull() throws Throwable {
        List<ESD_Customer_CreditArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_Customer_CreditArea.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the OrderByExpression. A
     * key not in the map gives a null column name, e.g. orderBy("Unknown") wraps null.
     */
    public ESD_Customer_CreditArea_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_Customer_CreditArea.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type, so a chain such as
     * orderBy(k).desc().CustomerID(c) keeps this loader's own methods.
     */
    @Override
    public ESD_Customer_CreditArea_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing as desc, so asc can sit in the middle of a chain.
     */
    @Override
    public ESD_Customer_CreditArea_Loader asc() {
        super.asc();
        return this;
    }
}
