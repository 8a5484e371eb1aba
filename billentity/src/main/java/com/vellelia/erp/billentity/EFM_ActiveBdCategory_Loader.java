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
 * EFM_ActiveBdCategory(EFM_ActiveBdCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_ActiveBdCategory_Loader extends AbstractTableLoader<EFM_ActiveBdCategory_Loader> {

    /**
     * Binds the loader to the context and to the EFM_ActiveBdCategory table key; the constructor
     * is protected, and EFM_ActiveBdCategory.loader calls it.
     */
    protected EFM_ActiveBdCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_ActiveBdCategory.EFM_ActiveBdCategory);
    }
    
    /**
     * Records the value for the FMAreaID column key and returns this loader, e.g.
     * loader(ctx).FMAreaID(area).loadList().
     */
    public EFM_ActiveBdCategory_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_ActiveBdCategory.FMAreaID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data for the recorded conditions. Otherwise it
     * wraps only row 0, reading its OID by system key.
     */
    @Override
    public EFM_ActiveBdCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_ActiveBdCategory.EFM_ActiveBdCategory);
        if (rst == null) {
            return null;
        }
        return new EFM_ActiveBdCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is handed to throwTableEntityNotNullError with
     * EFM_ActiveBdCategory.class.
     */
    @Override
    public EFM_ActiveBdCategory loadNotNull() throws Throwable {
        EFM_ActiveBdCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_ActiveBdCategory.class);
        }
        return result;
    }
    
    /**
     * Reads all matching rows in the inherited orderBys order and wraps each one as an entity over
     * the shared DataTable.
     */
    @Override
    public List<EFM_ActiveBdCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_ActiveBdCategory.EFM_ActiveBdCategory);
        // Both a null table and zero rows give length 0, and the method returns null in that case,
        // never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_ActiveBdCategory> resultList = new ArrayList<EFM_ActiveBdCategory>(length);
        // The OID column index is found once by system key and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // For example, 3 rows produce entities at row indexes 0, 1 and 2, in table order, each
            // carrying the OID from its row.
            EFM_ActiveBdCategory tmp = new EFM_ActiveBdCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Returns loadList's result, handing a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_ActiveBdCategory> loadListNotNull() throws Throwable {
        List<EFM_ActiveBdCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_ActiveBdCategory.class);
        }
        return result;
    }
    
}
