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
 * EPM_EquipmentInstallDtl(EPM_EquipmentInstallDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentInstallDtl_Loader extends AbstractTableLoader<EPM_EquipmentInstallDtl_Loader> {

    /**
     * Protected so that instances come from EPM_EquipmentInstallDtl.loader; it binds the query to
     * that entity's table key.
     */
    protected EPM_EquipmentInstallDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl);
    }
    
    /**
     * Adds an equality condition on ChildEquipmentID and returns this loader for chaining.
     */
    public EPM_EquipmentInstallDtl_Loader ChildEquipmentID(Long value) throws Throwable {
        addMetaColumnValue(EPM_EquipmentInstallDtl.ChildEquipmentID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on SOID; the overload below lets the caller pass a comparison
     * operator instead.
     */
    public EPM_EquipmentInstallDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_EquipmentInstallDtl.SOID, value);
        return this;
    }
    
    /**
     * Passes the operator string together with the value to addMetaColumnValueObjectOperator;
     * which operators are accepted is decided by the superclass.
     */
    public EPM_EquipmentInstallDtl_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_EquipmentInstallDtl.SOID, operator, value);
        return this;
    }
    
    /**
     * Returns null when the query gives no table; otherwise it wraps row 0 with its OID read from
     * the OID system column, so the entity is the first row only.
     */
    @Override
    public EPM_EquipmentInstallDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl);
        if (rst == null) {
            return null;
        }
        return new EPM_EquipmentInstallDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError for this class when load returns null, and otherwise
     * returns the loaded entity.
     */
    @Override
    public EPM_EquipmentInstallDtl loadNotNull() throws Throwable {
        EPM_EquipmentInstallDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_EquipmentInstallDtl.class);
        }
        return result;
    }
    
    /**
     * Applies the conditions and orderBys, returns null for a null or zero-row result, and
     * otherwise finds the OID column index once and builds one entity per row over the shared
     * DataTable, in result order.
     */
    @Override
    public List<EPM_EquipmentInstallDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_EquipmentInstallDtl.EPM_EquipmentInstallDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_EquipmentInstallDtl> resultList = new ArrayList<EPM_EquipmentInstallDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_EquipmentInstallDtl tmp = new EPM_EquipmentInstallDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null for no rows into a call to throwTableEntityListNotNullError, and
     * otherwise returns the list unchanged.
     */
    @Override
    public List<EPM_EquipmentInstallDtl> loadListNotNull() throws Throwable {
        List<EPM_EquipmentInstallDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_EquipmentInstallDtl.class);
        }
        return result;
    }
    
}
