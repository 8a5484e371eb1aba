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
 * ESD_SaleArea(ESD_SaleArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleArea_Loader extends AbstractTableLoader<ESD_SaleArea_Loader> {

    /**
     * Binds the loader to the sale area table key.
     */
    protected ESD_SaleArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleArea.ESD_SaleArea);
    }
    
    /**
     * Code takes a String, unlike the id conditions, and is recorded through the same
     * addMetaColumnValue call.
     */
    public ESD_SaleArea_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.Code, value);
        return this;
    }
    
    public ESD_SaleArea_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.DistributionChannelID, value);
        return this;
    }
    
    public ESD_SaleArea_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.DivisionID, value);
        return this;
    }
    
    /**
     * Single-value OID condition. It returns this loader so further conditions can follow.
     */
    public ESD_SaleArea_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.OID, value);
        return this;
    }
    
    /**
     * Array overload that passes the whole array as the value for the OID column, under the same
     * column key as the single-value overload.
     */
    public ESD_SaleArea_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.OID, value);
        return this;
    }
    
    public ESD_SaleArea_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleArea.SaleOrganizationID, value);
        return this;
    }
    
    @Override
    public ESD_SaleArea load() throws Throwable {
        // A null lookup returns null. Otherwise only row 0 is wrapped, with its OID read through
        // the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleArea.ESD_SaleArea);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleArea loadNotNull() throws Throwable {
        // A null result from load is handed to throwTableEntityNotNullError with this class.
        ESD_SaleArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleArea.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleArea> loadList() throws Throwable {
        // The list query also applies orderBys, which load does not pass.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleArea.ESD_SaleArea);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and zero rows produce null.
        if (length == 0) {
            return null;
        }
        List<ESD_SaleArea> resultList = new ArrayList<ESD_SaleArea>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read per row from a column index resolved once before the loop.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleArea tmp = new ESD_SaleArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleArea> loadListNotNull() throws Throwable {
        List<ESD_SaleArea> result = loadList();
        // No rows, seen as null from loadList, leads to throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleArea.class);
        }
        return result;
    }
    
    public ESD_SaleArea loadFirst() throws Throwable {
        // Goes through loadList, so the first entity respects orderBys, unlike load. The whole
        // list is built even though only one element is returned.
        List<ESD_SaleArea> result = loadList();
        if (result == null) {
            // With no rows at all, loadList gives null and this method returns null instead of
            // failing on get(0).
            return null;
        }
        return result.get(0);
    }
    
}
