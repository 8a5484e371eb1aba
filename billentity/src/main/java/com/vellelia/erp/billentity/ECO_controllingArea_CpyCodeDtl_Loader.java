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
 * ECO_controllingArea_CpyCodeDtl(ECO_controllingArea_CpyCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_controllingArea_CpyCodeDtl_Loader extends AbstractTableLoader<ECO_controllingArea_CpyCodeDtl_Loader> {

    /**
     * Ties the loader to the context and to the ECO_controllingArea_CpyCodeDtl table key that both
     * load and loadList query.
     */
    protected ECO_controllingArea_CpyCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_controllingArea_CpyCodeDtl.ECO_controllingArea_CpyCodeDtl);
    }
    
    /**
     * Condition setters record a value under the entity's column key and return this, so they
     * chain ahead of load or loadList; the Long[] overload below hands the whole array for
     * CompanyCodeID at once.
     */
    public ECO_controllingArea_CpyCodeDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_controllingArea_CpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    public ECO_controllingArea_CpyCodeDtl_Loader CompanyCodeID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_controllingArea_CpyCodeDtl.CompanyCodeID, value);
        return this;
    }
    
    public ECO_controllingArea_CpyCodeDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_controllingArea_CpyCodeDtl.OID, value);
        return this;
    }
    
    public ECO_controllingArea_CpyCodeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_controllingArea_CpyCodeDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_controllingArea_CpyCodeDtl load() throws Throwable {
        // The query does not pass orderBys; a null table gives null, and otherwise only row 0
        // becomes the entity, its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_controllingArea_CpyCodeDtl.ECO_controllingArea_CpyCodeDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_controllingArea_CpyCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_controllingArea_CpyCodeDtl loadNotNull() throws Throwable {
        // A missing row is passed to throwTableEntityNotNullError with this entity's class; a
        // found entity is returned as is.
        ECO_controllingArea_CpyCodeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_controllingArea_CpyCodeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_controllingArea_CpyCodeDtl> loadList() throws Throwable {
        // The list query is ordered by orderBys; zero rows, or a null table, yield null rather
        // than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_controllingArea_CpyCodeDtl.ECO_controllingArea_CpyCodeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_controllingArea_CpyCodeDtl> resultList = new ArrayList<ECO_controllingArea_CpyCodeDtl>(length);
        // The OID column index is found once; for 2 rows the loop creates two entities over the
        // same rst at rows 0 and 1, each with the OID read from its own row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_controllingArea_CpyCodeDtl tmp = new ECO_controllingArea_CpyCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_controllingArea_CpyCodeDtl> loadListNotNull() throws Throwable {
        // Sends the null from loadList to throwTableEntityListNotNullError with this entity's
        // class.
        List<ECO_controllingArea_CpyCodeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_controllingArea_CpyCodeDtl.class);
        }
        return result;
    }
    
}
