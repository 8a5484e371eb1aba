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
 * ESD_AssignSaleArea(ESD_AssignSaleArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignSaleArea_Loader extends AbstractTableLoader<ESD_AssignSaleArea_Loader> {

    /**
     * Ties the loader to the ESD_AssignSaleArea table key used by every lookup below.
     */
    protected ESD_AssignSaleArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignSaleArea.ESD_AssignSaleArea);
    }
    
    /**
     * Each setter records one column value and returns this; several calls send several column
     * values with one lookup, e.g.
     * SaleOrganizationID(a).DistributionChannelID(b).DivisionID(c).load().
     */
    public ESD_AssignSaleArea_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.CustomerHierarchyTypeID, value);
        return this;
    }
    
    /**
     * Records the distribution channel value under its own column key.
     */
    public ESD_AssignSaleArea_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.DistributionChannelID, value);
        return this;
    }
    
    /**
     * Records the division value under its own column key.
     */
    public ESD_AssignSaleArea_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.DivisionID, value);
        return this;
    }
    
    /**
     * The Higher* setters fill the higher-level columns the same way as the plain ones, each under
     * its own column key.
     */
    public ESD_AssignSaleArea_Loader HigherDisChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.HigherDisChannelID, value);
        return this;
    }
    
    public ESD_AssignSaleArea_Loader HigherLevelDivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.HigherLevelDivisionID, value);
        return this;
    }
    
    public ESD_AssignSaleArea_Loader HigherSaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.HigherSaleOrganizationID, value);
        return this;
    }
    
    /**
     * Records the sales organization value; distinct from HigherSaleOrganizationID, which targets
     * another column.
     */
    public ESD_AssignSaleArea_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Passes this loader, carrying its column values, to EntityContext and wraps the first row
     * only; orderBys is not passed here.
     */
    @Override
    public ESD_AssignSaleArea load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignSaleArea.ESD_AssignSaleArea);
        // An absent result is returned as null; use loadNotNull where a missing row must fail.
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 by the system key name and wraps that row at index 0.
        return new ESD_AssignSaleArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError with the
     * ESD_AssignSaleArea class.
     */
    @Override
    public ESD_AssignSaleArea loadNotNull() throws Throwable {
        ESD_AssignSaleArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignSaleArea.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this sends orderBys with the lookup and returns every row as its own entity.
     */
    @Override
    public List<ESD_AssignSaleArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignSaleArea.ESD_AssignSaleArea);
        // Null and empty tables both give length 0.
        int length = rst == null ? 0 : rst.size();
        // Zero rows returns null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_AssignSaleArea> resultList = new ArrayList<ESD_AssignSaleArea>(length);
        // Column index of the OID is found once, then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // With 2 rows, entities are built for row indexes 0 and 1 over the same DataTable.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignSaleArea tmp = new ESD_AssignSaleArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of an empty lookup to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignSaleArea> loadListNotNull() throws Throwable {
        List<ESD_AssignSaleArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignSaleArea.class);
        }
        return result;
    }
    
}
