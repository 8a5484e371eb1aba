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
 * ESD_AssignSaleArea2SaleType(ESD_AssignSaleArea2SaleType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignSaleArea2SaleType_Loader extends AbstractTableLoader<ESD_AssignSaleArea2SaleType_Loader> {

    /**
     * Binds the loader to the ESD_AssignSaleArea2SaleType table key, so every lookup made through
     * it targets that table.
     */
    protected ESD_AssignSaleArea2SaleType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignSaleArea2SaleType.ESD_AssignSaleArea2SaleType);
    }
    
    /**
     * Records the distribution channel value under its column key and returns this, so setters
     * chain, e.g. loader(ctx).DistributionChannelID(a).DivisionID(b).load().
     */
    public ESD_AssignSaleArea2SaleType_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea2SaleType.DistributionChannelID, value);
        return this;
    }
    
    /**
     * Adds the division value to the column values that load and loadList send along with this
     * loader.
     */
    public ESD_AssignSaleArea2SaleType_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea2SaleType.DivisionID, value);
        return this;
    }
    
    /**
     * Adds the order type value; like the other setters it returns this for chaining.
     */
    public ESD_AssignSaleArea2SaleType_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea2SaleType.OrderTypeID, value);
        return this;
    }
    
    /**
     * Adds the sales organization value to the loader's column values.
     */
    public ESD_AssignSaleArea2SaleType_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSaleArea2SaleType.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Fetches data for the values set on this loader and wraps only the first row; unlike
     * loadList, load does not pass orderBys.
     */
    @Override
    public ESD_AssignSaleArea2SaleType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignSaleArea2SaleType.ESD_AssignSaleArea2SaleType);
        // No data comes back as null rather than an exception; loadNotNull turns this case into an
        // error.
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system key column name and becomes the entity's
        // identity, with row index 0.
        return new ESD_AssignSaleArea2SaleType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs load and passes a null result to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public ESD_AssignSaleArea2SaleType loadNotNull() throws Throwable {
        ESD_AssignSaleArea2SaleType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignSaleArea2SaleType.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per returned row, all sharing the same DataTable and differing only by row
     * index and OID.
     */
    @Override
    public List<ESD_AssignSaleArea2SaleType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignSaleArea2SaleType.ESD_AssignSaleArea2SaleType);
        // A null table and an empty table are treated alike, giving length 0.
        int length = rst == null ? 0 : rst.size();
        // Nothing found yields null, not an empty list, so callers must check for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ESD_AssignSaleArea2SaleType> resultList = new ArrayList<ESD_AssignSaleArea2SaleType>(length);
        // The OID column index is looked up once here instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 3 rows this creates entities at row indexes 0, 1 and 2, each with the OID read from
        // that row.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignSaleArea2SaleType tmp = new ESD_AssignSaleArea2SaleType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and passes the null, no-rows case to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignSaleArea2SaleType> loadListNotNull() throws Throwable {
        List<ESD_AssignSaleArea2SaleType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignSaleArea2SaleType.class);
        }
        return result;
    }
    
}
