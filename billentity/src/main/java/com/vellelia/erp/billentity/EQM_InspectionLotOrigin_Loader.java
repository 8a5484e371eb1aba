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
 * EQM_InspectionLotOrigin(EQM_InspectionLotOrigin)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLotOrigin_Loader extends AbstractTableLoader<EQM_InspectionLotOrigin_Loader> {

    /**
     * Created through EQM_InspectionLotOrigin.loader. It fixes the table key used by every load
     * method below.
     */
    protected EQM_InspectionLotOrigin_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionLotOrigin.EQM_InspectionLotOrigin);
    }
    
    /**
     * The only column setter here. It adds an OID value and returns this for chaining.
     */
    public EQM_InspectionLotOrigin_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLotOrigin.OID, value);
        return this;
    }
    
    /**
     * Unlike the static EQM_InspectionLotOrigin.load, this returns null instead of throwing when
     * the table is null. It also reads the id from row 0 instead of taking it from the caller.
     */
    @Override
    public EQM_InspectionLotOrigin load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionLotOrigin.EQM_InspectionLotOrigin);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionLotOrigin(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the not-null error for EQM_InspectionLotOrigin.class.
     */
    @Override
    public EQM_InspectionLotOrigin loadNotNull() throws Throwable {
        EQM_InspectionLotOrigin result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionLotOrigin.class);
        }
        return result;
    }
    
    /**
     * Uses orderBys for row order. A null table or zero rows returns null, so callers must test
     * for null or call loadListNotNull.
     */
    @Override
    public List<EQM_InspectionLotOrigin> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionLotOrigin.EQM_InspectionLotOrigin);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionLotOrigin> resultList = new ArrayList<EQM_InspectionLotOrigin>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each entity shares rst and keeps its own rowIndex and the OID read from that row.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionLotOrigin tmp = new EQM_InspectionLotOrigin(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList signals no rows with null, this raises the list error in that case.
     */
    @Override
    public List<EQM_InspectionLotOrigin> loadListNotNull() throws Throwable {
        List<EQM_InspectionLotOrigin> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionLotOrigin.class);
        }
        return result;
    }
    
}
