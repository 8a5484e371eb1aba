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
 * EFM_PurBussObjCode(EFM_PurBussObjCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_PurBussObjCode_Loader extends AbstractTableLoader<EFM_PurBussObjCode_Loader> {

    /**
     * Targets EFM_PurBussObjCode; callers reach this protected constructor through
     * EFM_PurBussObjCode.loader.
     */
    protected EFM_PurBussObjCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_PurBussObjCode.EFM_PurBussObjCode);
    }
    
    /**
     * Records a BussScope condition and returns this, so it can lead straight into load or
     * loadList.
     */
    public EFM_PurBussObjCode_Loader BussScope(Long value) throws Throwable {
        addMetaColumnValue(EFM_PurBussObjCode.BussScope, value);
        return this;
    }
    
    @Override
    public EFM_PurBussObjCode load() throws Throwable {
        // Returns null when the query yields no table; otherwise the entity is bound to row 0 with
        // that row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_PurBussObjCode.EFM_PurBussObjCode);
        if (rst == null) {
            return null;
        }
        return new EFM_PurBussObjCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_PurBussObjCode loadNotNull() throws Throwable {
        // Maps the null from load onto throwTableEntityNotNullError.
        EFM_PurBussObjCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_PurBussObjCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_PurBussObjCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_PurBussObjCode.EFM_PurBussObjCode);
        // A null result counts as zero rows, and zero rows give null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_PurBussObjCode> resultList = new ArrayList<EFM_PurBussObjCode>(length);
        // The OID column index is found once outside the loop; each row i becomes an entity on row
        // i of the shared DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_PurBussObjCode tmp = new EFM_PurBussObjCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_PurBussObjCode> loadListNotNull() throws Throwable {
        // A null from loadList is routed to throwTableEntityListNotNullError.
        List<EFM_PurBussObjCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_PurBussObjCode.class);
        }
        return result;
    }
    
}
