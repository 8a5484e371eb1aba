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
 * EBC_ConsUnit_PeriodCat(EBC_ConsUnit_PeriodCat)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsUnit_PeriodCat_Loader extends AbstractTableLoader<EBC_ConsUnit_PeriodCat_Loader> {

    /**
     * Names the EBC_ConsUnit_PeriodCat table for this loader; load and loadList query that same
     * key.
     */
    protected EBC_ConsUnit_PeriodCat_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat);
    }
    
    /**
     * Passes the value to addMetaColumnValue under DimensionID and returns this loader. Conditions
     * chain up until load or loadList hands the loader to EntityContext.
     */
    public EBC_ConsUnit_PeriodCat_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_PeriodCat.DimensionID, value);
        return this;
    }
    
    public EBC_ConsUnit_PeriodCat_Loader PeriodCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_PeriodCat.PeriodCategoryID, value);
        return this;
    }
    
    /**
     * Records the PeriodCategoryID condition together with a caller-supplied operator string,
     * through addMetaColumnValueObjectOperator. The one-argument overload uses plain
     * addMetaColumnValue instead.
     */
    public EBC_ConsUnit_PeriodCat_Loader PeriodCategoryID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsUnit_PeriodCat.PeriodCategoryID, operator, value);
        return this;
    }
    
    public EBC_ConsUnit_PeriodCat_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_PeriodCat.SOID, value);
        return this;
    }
    
    /**
     * The Long[] overload carries several SOIDs in one call.
     */
    public EBC_ConsUnit_PeriodCat_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_PeriodCat.SOID, value);
        return this;
    }
    
    public EBC_ConsUnit_PeriodCat_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_PeriodCat.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_ConsUnit_PeriodCat load() throws Throwable {
        // A null table means nothing matched, and load then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID through the OID_SYS_KEY column.
        return new EBC_ConsUnit_PeriodCat(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsUnit_PeriodCat loadNotNull() throws Throwable {
        EBC_ConsUnit_PeriodCat result = load();
        if (result == null) {
            // Reached when load found no data.
            throwTableEntityNotNullError(EBC_ConsUnit_PeriodCat.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsUnit_PeriodCat> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, from either a null table or an empty one, give null rather than an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EBC_ConsUnit_PeriodCat> resultList = new ArrayList<EBC_ConsUnit_PeriodCat>(length);
        // With the OID index fixed once, row n becomes an entity at rowIndex n over the shared
        // DataTable. Two rows give entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsUnit_PeriodCat tmp = new EBC_ConsUnit_PeriodCat(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsUnit_PeriodCat> loadListNotNull() throws Throwable {
        List<EBC_ConsUnit_PeriodCat> result = loadList();
        // A null from loadList means zero rows, so this raises the list error whenever nothing
        // matched.
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsUnit_PeriodCat.class);
        }
        return result;
    }
    
}
