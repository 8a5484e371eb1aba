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
 * EQM_InspectionLotOriginDtl(EQM_InspectionLotOriginDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLotOriginDtl_Loader extends AbstractTableLoader<EQM_InspectionLotOriginDtl_Loader> {

    /**
     * Created through EQM_InspectionLotOriginDtl.loader. It fixes the table key that load and
     * loadList query.
     */
    protected EQM_InspectionLotOriginDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionLotOriginDtl.EQM_InspectionLotOriginDtl);
    }
    
    /**
     * The only column setter on this loader. It records the inspection type id and returns this so
     * that load or loadList can follow in the same chain.
     */
    public EQM_InspectionLotOriginDtl_Loader InspectionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLotOriginDtl.InspectionTypeID, value);
        return this;
    }
    
    /**
     * A null table gives a null result. Otherwise only row 0 becomes an entity, with its id taken
     * from the SystemField.OID_SYS_KEY column of that row.
     */
    @Override
    public EQM_InspectionLotOriginDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionLotOriginDtl.EQM_InspectionLotOriginDtl);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionLotOriginDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the not-null error for EQM_InspectionLotOriginDtl.class.
     */
    @Override
    public EQM_InspectionLotOriginDtl loadNotNull() throws Throwable {
        EQM_InspectionLotOriginDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionLotOriginDtl.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys and returns null, not an empty list, when the table is null or has zero
     * rows. Each row becomes an entity over the shared rst at indexes 0 to length minus one.
     */
    @Override
    public List<EQM_InspectionLotOriginDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionLotOriginDtl.EQM_InspectionLotOriginDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionLotOriginDtl> resultList = new ArrayList<EQM_InspectionLotOriginDtl>(length);
        // The OID column index is resolved once before the loop and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionLotOriginDtl tmp = new EQM_InspectionLotOriginDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list error whenever loadList gave null, which covers both a null table and zero
     * rows.
     */
    @Override
    public List<EQM_InspectionLotOriginDtl> loadListNotNull() throws Throwable {
        List<EQM_InspectionLotOriginDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionLotOriginDtl.class);
        }
        return result;
    }
    
}
