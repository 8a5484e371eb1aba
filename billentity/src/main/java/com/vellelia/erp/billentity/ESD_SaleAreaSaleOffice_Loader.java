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
 * ESD_SaleAreaSaleOffice(ESD_SaleAreaSaleOffice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleAreaSaleOffice_Loader extends AbstractTableLoader<ESD_SaleAreaSaleOffice_Loader> {

    /**
     * Passes the link table key to the base loader, so the queries below hit that table.
     */
    protected ESD_SaleAreaSaleOffice_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleAreaSaleOffice.ESD_SaleAreaSaleOffice);
    }
    
    /**
     * Records the distribution channel condition and returns this loader, so it can chain with
     * DivisionID and SaleOrganizationID in any order.
     */
    public ESD_SaleAreaSaleOffice_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleAreaSaleOffice.DistributionChannelID, value);
        return this;
    }
    
    public ESD_SaleAreaSaleOffice_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleAreaSaleOffice.DivisionID, value);
        return this;
    }
    
    public ESD_SaleAreaSaleOffice_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleAreaSaleOffice.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_SaleAreaSaleOffice load() throws Throwable {
        // Queries with every recorded condition. A null result returns null; otherwise row 0 is
        // wrapped, using its OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleAreaSaleOffice.ESD_SaleAreaSaleOffice);
        if (rst == null) {
            return null;
        }
        // Rows after row 0 are ignored here; loadList is needed to get every matching link row.
        return new ESD_SaleAreaSaleOffice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleAreaSaleOffice loadNotNull() throws Throwable {
        // When load returns null, throwTableEntityNotNullError is called with this class.
        ESD_SaleAreaSaleOffice result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleAreaSaleOffice.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleAreaSaleOffice> loadList() throws Throwable {
        // orderBys is passed along, so the list order follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleAreaSaleOffice.ESD_SaleAreaSaleOffice);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both lead to null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_SaleAreaSaleOffice> resultList = new ArrayList<ESD_SaleAreaSaleOffice>(length);
        // The OID column position is found once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst; each one is distinguished only by its rowIndex and the OID
            // read from that row.
            ESD_SaleAreaSaleOffice tmp = new ESD_SaleAreaSaleOffice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleAreaSaleOffice> loadListNotNull() throws Throwable {
        // Turns the null result of loadList, meaning no rows, into a call to
        // throwTableEntityListNotNullError.
        List<ESD_SaleAreaSaleOffice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleAreaSaleOffice.class);
        }
        return result;
    }
    
}
