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
 * EQM_AssignTyToDelivCate(EQM_AssignTyToDelivCate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_AssignTyToDelivCate_Loader extends AbstractTableLoader<EQM_AssignTyToDelivCate_Loader> {

    /**
     * Reached only through EQM_AssignTyToDelivCate.loader(context); the superclass is given this
     * table's key.
     */
    protected EQM_AssignTyToDelivCate_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_AssignTyToDelivCate.EQM_AssignTyToDelivCate);
    }
    
    /**
     * Registers an origin condition on this loader and returns the loader for chaining; the
     * condition takes effect when load or loadList passes the loader to EntityContext.
     */
    public EQM_AssignTyToDelivCate_Loader InspectionLotOriginID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignTyToDelivCate.InspectionLotOriginID, value);
        return this;
    }
    
    /**
     * Plain condition on InspectionTypeID; it takes only a value, while the overload below also
     * takes an operator.
     */
    public EQM_AssignTyToDelivCate_Loader InspectionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignTyToDelivCate.InspectionTypeID, value);
        return this;
    }
    
    /**
     * Passes the operator string through unchanged to addMetaColumnValueObjectOperator, together
     * with the column key and the value; this code does not check the operator.
     */
    public EQM_AssignTyToDelivCate_Loader InspectionTypeID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EQM_AssignTyToDelivCate.InspectionTypeID, operator, value);
        return this;
    }
    
    @Override
    public EQM_AssignTyToDelivCate load() throws Throwable {
        // Single-row query; a null table means no match, and the method then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_AssignTyToDelivCate.EQM_AssignTyToDelivCate);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with its OID read by the system OID key.
        return new EQM_AssignTyToDelivCate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_AssignTyToDelivCate loadNotNull() throws Throwable {
        // Behaves like load, but a null result is handed to throwTableEntityNotNullError with this
        // entity class.
        EQM_AssignTyToDelivCate result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_AssignTyToDelivCate.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_AssignTyToDelivCate> loadList() throws Throwable {
        // Forwards the inherited orderBys so the listed rows follow the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_AssignTyToDelivCate.EQM_AssignTyToDelivCate);
        // Treats a null table as zero rows, which makes this method return null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_AssignTyToDelivCate> resultList = new ArrayList<EQM_AssignTyToDelivCate>(length);
        // The index of the OID column is looked up once, and every row's OID is then read by that
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities all share this DataTable, and each one is positioned on its own row.
            EQM_AssignTyToDelivCate tmp = new EQM_AssignTyToDelivCate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_AssignTyToDelivCate> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is passed to throwTableEntityListNotNullError
        // with the entity class.
        List<EQM_AssignTyToDelivCate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_AssignTyToDelivCate.class);
        }
        return result;
    }
    
}
