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
 * ESD_GoldTaxSystemField(ESD_GoldTaxSystemField)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxSystemField_Loader extends AbstractTableLoader<ESD_GoldTaxSystemField_Loader> {

    /**
     * Binds the loader to ESD_GoldTaxSystemField. No column setters exist here, so queries run
     * with whatever the base loader holds.
     */
    protected ESD_GoldTaxSystemField_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_GoldTaxSystemField.ESD_GoldTaxSystemField);
    }
    
    @Override
    public ESD_GoldTaxSystemField load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_GoldTaxSystemField.ESD_GoldTaxSystemField);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the OID_SYS_KEY column.
        return new ESD_GoldTaxSystemField(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_GoldTaxSystemField loadNotNull() throws Throwable {
        // Reuses load. When it gives null, throwTableEntityNotNullError is called with
        // ESD_GoldTaxSystemField.class.
        ESD_GoldTaxSystemField result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_GoldTaxSystemField.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_GoldTaxSystemField> loadList() throws Throwable {
        // orderBys from the base loader sets the row order, and so the order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_GoldTaxSystemField.ESD_GoldTaxSystemField);
        // A null table and zero rows are treated alike and return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_GoldTaxSystemField> resultList = new ArrayList<ESD_GoldTaxSystemField>(length);
        // The column index is found once, and the loop then reads each row's OID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ by rowIndex. For example, two rows give entities
            // at rows 0 and 1.
            ESD_GoldTaxSystemField tmp = new ESD_GoldTaxSystemField(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_GoldTaxSystemField> loadListNotNull() throws Throwable {
        // A null from loadList is passed on to throwTableEntityListNotNullError with this class.
        List<ESD_GoldTaxSystemField> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_GoldTaxSystemField.class);
        }
        return result;
    }
    
}
