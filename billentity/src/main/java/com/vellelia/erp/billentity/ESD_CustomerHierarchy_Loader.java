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
 * ESD_CustomerHierarchy(ESD_CustomerHierarchy)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CustomerHierarchy_Loader extends AbstractTableLoader<ESD_CustomerHierarchy_Loader> {

    /**
     * Binds the loader to the ESD_CustomerHierarchy table key, so load and loadList both query
     * that table. The constructor is protected, so only code in this package or a subclass can
     * create a loader.
     */
    protected ESD_CustomerHierarchy_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CustomerHierarchy.ESD_CustomerHierarchy);
    }
    
    /**
     * Each one-argument condition method records a column/value pair on this loader and returns
     * the same loader, so conditions chain, e.g. CustomerID(c).SaleAreaID(s).load(). The pairs
     * reach the query because load and loadList pass the loader itself to EntityContext.
     */
    public ESD_CustomerHierarchy_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.CustomerHierarchyTypeID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.CustomerID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.DistributionChannelID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.DivisionID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader HigherDistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.HigherDistributionChannelID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader HigherDivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.HigherDivisionID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader HigherSaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.HigherSaleOrganizationID, value);
        return this;
    }
    
    /**
     * NodeType takes a primitive int, so unlike the Long-typed conditions it cannot be given null.
     */
    public ESD_CustomerHierarchy_Loader NodeType(int value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.NodeType, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.OID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader SaleAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.SaleAreaID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.SaleOrganizationID, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader TLeft(int value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.TLeft, value);
        return this;
    }
    
    /**
     * The two-argument overloads pass a caller-supplied operator string, unchanged, to
     * addMetaColumnValueObjectOperator along with the column and value. Which operator strings are
     * accepted is decided there.
     */
    public ESD_CustomerHierarchy_Loader TLeft(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.TLeft, operator, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader TRight(int value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.TRight, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader TRight(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.TRight, operator, value);
        return this;
    }
    
    /**
     * Each date column has an operator overload like TLeft and TRight, so a date can be compared
     * as well as matched.
     */
    public ESD_CustomerHierarchy_Loader ValidDateEndDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.ValidDateEndDate, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidDateEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.ValidDateEndDate, operator, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidDateFromDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.ValidDateFromDate, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidDateFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.ValidDateFromDate, operator, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.ValidEndDate, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.ValidEndDate, operator, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_CustomerHierarchy.ValidStartDate, value);
        return this;
    }
    
    public ESD_CustomerHierarchy_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_CustomerHierarchy.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * Queries with the recorded conditions and wraps the first returned row. Unlike loadList it
     * does not pass orderBys, so any ordering set on the loader does not decide which row is used.
     */
    @Override
    public ESD_CustomerHierarchy load() throws Throwable {
        // A null result means nothing matched. This method returns null in that case; loadNotNull
        // is the variant that reports an error instead.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CustomerHierarchy.ESD_CustomerHierarchy);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by its system key, and the entity is bound to that same
        // DataTable at row index 0.
        return new ESD_CustomerHierarchy(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public ESD_CustomerHierarchy loadNotNull() throws Throwable {
        ESD_CustomerHierarchy result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CustomerHierarchy.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CustomerHierarchy> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CustomerHierarchy.ESD_CustomerHierarchy);
        // A null table and an empty one both give length 0, and both return null rather than an
        // empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CustomerHierarchy> resultList = new ArrayList<ESD_CustomerHierarchy>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only in rowIndex. For three
            // rows, the entities are bound to rows 0, 1 and 2, each with the OID read from its own
            // row.
            ESD_CustomerHierarchy tmp = new ESD_CustomerHierarchy(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, except that a null list is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_CustomerHierarchy> loadListNotNull() throws Throwable {
        List<ESD_CustomerHierarchy> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CustomerHierarchy.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList rather than load, so the first element follows the orderBys ordering.
     * When nothing matched it returns null. Because loadList returns null for length 0, a non-null
     * list holds at least one entity and get(0) is in range.
     */
    public ESD_CustomerHierarchy loadFirst() throws Throwable {
        List<ESD_CustomerHierarchy> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
