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
 * EBC_CIFSItemMethodSetting(EBC_CIFSItemMethodSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIFSItemMethodSetting_Loader extends AbstractTableLoader<EBC_CIFSItemMethodSetting_Loader> {

    /**
     * Passes the EBC_CIFSItemMethodSetting table key to the base loader, so the criteria and
     * queries built by this loader all target that table.
     */
    protected EBC_CIFSItemMethodSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIFSItemMethodSetting.EBC_CIFSItemMethodSetting);
    }
    
    /**
     * Each criterion method hands its column key and value to addMetaColumnValue and returns this
     * same loader, so calls chain, e.g.
     * loader.AccountChartID(a).DimensionID(b).InvestConsMethodID(c).load(). The criteria take
     * effect because load and loadList pass this loader to EntityContext.
     */
    public EBC_CIFSItemMethodSetting_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIFSItemMethodSetting.AccountChartID, value);
        return this;
    }
    
    public EBC_CIFSItemMethodSetting_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIFSItemMethodSetting.DimensionID, value);
        return this;
    }
    
    public EBC_CIFSItemMethodSetting_Loader InvestConsMethodID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIFSItemMethodSetting.InvestConsMethodID, value);
        return this;
    }
    
    /**
     * Fetches the matching data through EntityContext and wraps only row 0, reading its OID by the
     * system key column. If the table holds more rows, they are not wrapped here. A null table
     * yields null rather than an error.
     */
    @Override
    public EBC_CIFSItemMethodSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIFSItemMethodSetting.EBC_CIFSItemMethodSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_CIFSItemMethodSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError with the entity
     * class before anything is returned.
     */
    @Override
    public EBC_CIFSItemMethodSetting loadNotNull() throws Throwable {
        EBC_CIFSItemMethodSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIFSItemMethodSetting.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, both when no table comes back and when it has zero rows.
     * Otherwise each row becomes one entity over the same shared DataTable, told apart by row
     * index: three rows give entities at rows 0, 1 and 2, in the order the query applied from
     * orderBys.
     */
    @Override
    public List<EBC_CIFSItemMethodSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIFSItemMethodSetting.EBC_CIFSItemMethodSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIFSItemMethodSetting> resultList = new ArrayList<EBC_CIFSItemMethodSetting>(length);
        // The OID column index is resolved once here, so each loop pass reads by index instead of
        // searching by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIFSItemMethodSetting tmp = new EBC_CIFSItemMethodSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that its null result for no rows is handed to
     * throwTableEntityListNotNullError with the entity class before being returned.
     */
    @Override
    public List<EBC_CIFSItemMethodSetting> loadListNotNull() throws Throwable {
        List<EBC_CIFSItemMethodSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIFSItemMethodSetting.class);
        }
        return result;
    }
    
}
