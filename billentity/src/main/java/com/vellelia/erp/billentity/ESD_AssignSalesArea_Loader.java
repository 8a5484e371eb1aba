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
 * ESD_AssignSalesArea(ESD_AssignSalesArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignSalesArea_Loader extends AbstractTableLoader<ESD_AssignSalesArea_Loader> {

    /**
     * Ties the loader to the ESD_AssignSalesArea table key.
     */
    protected ESD_AssignSalesArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignSalesArea.ESD_AssignSalesArea);
    }
    
    /**
     * Records the customer hierarchy type value and returns this so further setters or a load call
     * can follow.
     */
    public ESD_AssignSalesArea_Loader CustomerHierarchyTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSalesArea.CustomerHierarchyTypeID, value);
        return this;
    }
    
    /**
     * Records the distribution channel value under its column key.
     */
    public ESD_AssignSalesArea_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSalesArea.DistributionChannelID, value);
        return this;
    }
    
    /**
     * Records the division value under its column key.
     */
    public ESD_AssignSalesArea_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSalesArea.DivisionID, value);
        return this;
    }
    
    /**
     * Records the sales organization value; the four setters together allow lookup on every
     * non-OID column of the entity.
     */
    public ESD_AssignSalesArea_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignSalesArea.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Passes this loader to EntityContext and wraps the first row; orderBys is used only by
     * loadList.
     */
    @Override
    public ESD_AssignSalesArea load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignSalesArea.ESD_AssignSalesArea);
        // Absent data gives null, not an exception.
        if (rst == null) {
            return null;
        }
        // Row 0's OID, read by the system key name, becomes the entity's identity.
        return new ESD_AssignSalesArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result goes to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_AssignSalesArea loadNotNull() throws Throwable {
        ESD_AssignSalesArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignSalesArea.class);
        }
        return result;
    }
    
    /**
     * Returns each row of the result as an entity over the shared DataTable, in the order the
     * table holds them.
     */
    @Override
    public List<ESD_AssignSalesArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignSalesArea.ESD_AssignSalesArea);
        // A null table is treated as zero rows.
        int length = rst == null ? 0 : rst.size();
        // With no rows the method returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_AssignSalesArea> resultList = new ArrayList<ESD_AssignSalesArea>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 4 rows, entities are built at row indexes 0 to 3, each with its own OID.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignSalesArea tmp = new ESD_AssignSalesArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null, no-rows result to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignSalesArea> loadListNotNull() throws Throwable {
        List<ESD_AssignSalesArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignSalesArea.class);
        }
        return result;
    }
    
}
