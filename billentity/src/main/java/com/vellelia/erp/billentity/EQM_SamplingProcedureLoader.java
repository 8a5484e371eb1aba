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
 * EQM_SamplingProcedure(EQM_SamplingProcedure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SamplingProcedureLoader extends AbstractTableLoader<EQM_SamplingProcedureLoader> {

    /**
     * Binds the builder to the context and to the EQM_SamplingProcedure table name.
     */
    protected EQM_SamplingProcedureLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SamplingProcedure.EQM_SamplingProcedure);
    }
    
    /**
     * Records an OID value through addMetaColumnValue and returns this for chaining.
     */
    public EQM_SamplingProcedureLoader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SamplingProcedure.OID, value);
        return this;
    }
    
    /**
     * Records a SamplingSchemeID value the same way; chaining it after OID adds both column values
     * to the one query.
     */
    public EQM_SamplingProcedureLoader SamplingSchemeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SamplingProcedure.SamplingSchemeID, value);
        return this;
    }
    
    @Override
    public EQM_SamplingProcedure load() throws Throwable {
        // Queries with the collected column values; a null result makes load return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SamplingProcedure.EQM_SamplingProcedure);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, taking its oid from the system OID column.
        return new EQM_SamplingProcedure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SamplingProcedure loadNotNull() throws Throwable {
        // Same as load, except that a null result goes to throwTableEntityNotNullError.
        EQM_SamplingProcedure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SamplingProcedure.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_SamplingProcedure> loadList() throws Throwable {
        // orderBys is the inherited sort list. This loader declares no orderBy of its own, so any
        // ordering comes only from superclass methods.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SamplingProcedure.EQM_SamplingProcedure);
        // A null or zero-row result gives length 0, and the method returns null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SamplingProcedure> resultList = new ArrayList<EQM_SamplingProcedure>(length);
        // The OID column index is looked up once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and points at its own rowIndex.
            EQM_SamplingProcedure tmp = new EQM_SamplingProcedure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_SamplingProcedure> loadListNotNull() throws Throwable {
        // A null list from loadList goes to throwTableEntityListNotNullError.
        List<EQM_SamplingProcedure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SamplingProcedure.class);
        }
        return result;
    }
    
}
