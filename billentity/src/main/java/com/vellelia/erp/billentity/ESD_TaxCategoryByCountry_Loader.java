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
 * ESD_TaxCategoryByCountry(ESD_TaxCategoryByCountry)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_TaxCategoryByCountry_Loader extends AbstractTableLoader<ESD_TaxCategoryByCountry_Loader> {

    /**
     * Fixes the loader to the ESD_TaxCategoryByCountry table key passed to each lookup.
     */
    protected ESD_TaxCategoryByCountry_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_TaxCategoryByCountry.ESD_TaxCategoryByCountry);
    }
    
    /**
     * Records the country filter and returns this loader so more calls can follow.
     */
    public ESD_TaxCategoryByCountry_Loader CountryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_TaxCategoryByCountry.CountryID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup finds nothing; otherwise wraps row 0 with the OID read from the
     * system OID column.
     */
    @Override
    public ESD_TaxCategoryByCountry load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_TaxCategoryByCountry.ESD_TaxCategoryByCountry);
        if (rst == null) {
            return null;
        }
        return new ESD_TaxCategoryByCountry(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Uses load and sends a null result to throwTableEntityNotNullError.
     */
    @Override
    public ESD_TaxCategoryByCountry loadNotNull() throws Throwable {
        ESD_TaxCategoryByCountry result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_TaxCategoryByCountry.class);
        }
        return result;
    }
    
    /**
     * Queries all matching rows with the current orderBys; null or zero rows returns null, not an
     * empty list.
     */
    @Override
    public List<ESD_TaxCategoryByCountry> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_TaxCategoryByCountry.ESD_TaxCategoryByCountry);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_TaxCategoryByCountry> resultList = new ArrayList<ESD_TaxCategoryByCountry>(length);
        // The OID column index is looked up once and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // One entity per row, all sharing rst; row n becomes the entity at rowIndex n with that
        // row's OID.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_TaxCategoryByCountry tmp = new ESD_TaxCategoryByCountry(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_TaxCategoryByCountry> loadListNotNull() throws Throwable {
        List<ESD_TaxCategoryByCountry> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_TaxCategoryByCountry.class);
        }
        return result;
    }
    
}
