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
 * EQM_InspectionCharacter(EQM_InspectionCharacter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionCharacter_Loader extends AbstractTableLoader<EQM_InspectionCharacter_Loader> {

    /**
     * Binds the loader to the table key held in EQM_InspectionCharacter.EQM_InspectionCharacter.
     * load() and loadList() pass the same key again when they query EntityContext.
     */
    protected EQM_InspectionCharacter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionCharacter.EQM_InspectionCharacter);
    }
    
    /**
     * Records a condition on ClassCharacteristicID and returns this loader, so several conditions
     * can be chained before one load call.
     */
    public EQM_InspectionCharacter_Loader ClassCharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacter.ClassCharacteristicID, value);
        return this;
    }
    
    public EQM_InspectionCharacter_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacter.OID, value);
        return this;
    }
    
    /**
     * Unlike OID(Long), this form passes the caller's operator string with the value through
     * addMetaColumnValueObjectOperator, so the caller chooses how OID is compared.
     */
    public EQM_InspectionCharacter_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EQM_InspectionCharacter.OID, operator, value);
        return this;
    }
    
    @Override
    public EQM_InspectionCharacter load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionCharacter.EQM_InspectionCharacter);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionCharacter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspectionCharacter loadNotNull() throws Throwable {
        EQM_InspectionCharacter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionCharacter.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspectionCharacter> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionCharacter.EQM_InspectionCharacter);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionCharacter> resultList = new ArrayList<EQM_InspectionCharacter>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionCharacter tmp = new EQM_InspectionCharacter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspectionCharacter> loadListNotNull() throws Throwable {
        List<EQM_InspectionCharacter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionCharacter.class);
        }
        return result;
    }
    
}
