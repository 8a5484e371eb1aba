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
 * ECO_ValuationVariants_PlantDtl(ECO_ValuationVariants_PlantDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ValuationVariants_PlantDtl_Loader extends AbstractTableLoader<ECO_ValuationVariants_PlantDtl_Loader> {

    /**
     * Binds this loader to the ECO_ValuationVariants_PlantDtl table key.
     */
    protected ECO_ValuationVariants_PlantDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ValuationVariants_PlantDtl.ECO_ValuationVariants_PlantDtl);
    }
    
    /**
     * Adds an equality condition on PlantID and returns this loader, so it can be chained with
     * SOID before loading.
     */
    public ECO_ValuationVariants_PlantDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ValuationVariants_PlantDtl.PlantID, value);
        return this;
    }
    
    public ECO_ValuationVariants_PlantDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ValuationVariants_PlantDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_ValuationVariants_PlantDtl load() throws Throwable {
        // Looks up rows using every condition recorded on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ValuationVariants_PlantDtl.ECO_ValuationVariants_PlantDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 only, reading the OID by the system key column.
        return new ECO_ValuationVariants_PlantDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ValuationVariants_PlantDtl loadNotNull() throws Throwable {
        // Sends null from load to the not-null error for this class.
        ECO_ValuationVariants_PlantDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ValuationVariants_PlantDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ValuationVariants_PlantDtl> loadList() throws Throwable {
        // orderBys controls the row order of the result and of the list built from it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ValuationVariants_PlantDtl.ECO_ValuationVariants_PlantDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a zero-row table both return null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_ValuationVariants_PlantDtl> resultList = new ArrayList<ECO_ValuationVariants_PlantDtl>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one rst and differ only by row index. For example, a 2-row result
            // gives rows 0 and 1.
            ECO_ValuationVariants_PlantDtl tmp = new ECO_ValuationVariants_PlantDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ValuationVariants_PlantDtl> loadListNotNull() throws Throwable {
        // A null from loadList goes to the list not-null error.
        List<ECO_ValuationVariants_PlantDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ValuationVariants_PlantDtl.class);
        }
        return result;
    }
    
}
