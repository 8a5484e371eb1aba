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
 * ESD_TaxCategoriesByCountry(ESD_TaxCategoriesByCountry)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_TaxCategoriesByCountry_Loader extends AbstractTableLoader<ESD_TaxCategoriesByCountry_Loader> {

    /**
     * Ties this loader to the ESD_TaxCategoriesByCountry table key used in every lookup below.
     */
    protected ESD_TaxCategoriesByCountry_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_TaxCategoriesByCountry.ESD_TaxCategoriesByCountry);
    }
    
    /**
     * Adds the country filter and returns this loader for chaining, as in
     * loader(ctx).CountryID(c).loadList().
     */
    public ESD_TaxCategoriesByCountry_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_TaxCategoriesByCountry.CountryID, value);
        return this;
    }
    
    /**
     * Single-row lookup: null is passed straight back, otherwise the entity wraps row 0 and takes
     * its oid from the system OID column.
     */
    @Override
    public ESD_TaxCategoriesByCountry load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_TaxCategoriesByCountry.ESD_TaxCategoriesByCountry);
        if (rst == null) {
            return null;
        }
        return new ESD_TaxCategoriesByCountry(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null load result into a call to throwTableEntityNotNullError.
     */
    @Override
    public ESD_TaxCategoriesByCountry loadNotNull() throws Throwable {
        ESD_TaxCategoriesByCountry result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_TaxCategoriesByCountry.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row in orderBys order; a missing table and an empty table both give
     * null.
     */
    @Override
    public List<ESD_TaxCategoriesByCountry> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_TaxCategoriesByCountry.ESD_TaxCategoriesByCountry);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_TaxCategoriesByCountry> resultList = new ArrayList<ESD_TaxCategoriesByCountry>(length);
        // The OID column index is resolved once before the loop instead of per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Builds one entity per row over the shared rst, each keeping its own rowIndex and oid.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_TaxCategoriesByCountry tmp = new ESD_TaxCategoriesByCountry(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list, meaning no rows, to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_TaxCategoriesByCountry> loadListNotNull() throws Throwable {
        List<ESD_TaxCategoriesByCountry> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_TaxCategoriesByCountry.class);
        }
        return result;
    }
    
}
