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
 * EGS_StatusSetInForm(EGS_StatusSetInForm)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_StatusSetInForm_Loader extends AbstractTableLoader<EGS_StatusSetInForm_Loader> {

    /**
     * Ties every query made by this loader to the EGS_StatusSetInForm table.
     */
    protected EGS_StatusSetInForm_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_StatusSetInForm.EGS_StatusSetInForm);
    }
    
    /**
     * Code is the only filter column offered. The value goes to addMetaColumnValue, and this is
     * returned so load can follow in the same chain.
     */
    public EGS_StatusSetInForm_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_StatusSetInForm.Code, value);
        return this;
    }
    
    @Override
    public EGS_StatusSetInForm load() throws Throwable {
        // The loader passes itself, carrying any Code condition, to EntityContext. A null result
        // returns null; otherwise row 0 becomes the entity, keyed by the OID in its OID_SYS_KEY
        // column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_StatusSetInForm.EGS_StatusSetInForm);
        if (rst == null) {
            return null;
        }
        return new EGS_StatusSetInForm(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_StatusSetInForm loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError together with the entity
        // class; otherwise the entity is returned unchanged.
        EGS_StatusSetInForm result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_StatusSetInForm.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_StatusSetInForm> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_StatusSetInForm.EGS_StatusSetInForm);
        // A null table and a table of zero rows both give null, so an empty list is never returned
        // here.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_StatusSetInForm> resultList = new ArrayList<EGS_StatusSetInForm>(length);
        // The OID column index is found once. Each row then becomes an entity sharing rst; for
        // example, two rows give entities on rows 0 and 1 with their own OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_StatusSetInForm tmp = new EGS_StatusSetInForm(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_StatusSetInForm> loadListNotNull() throws Throwable {
        // A null list is handed to throwTableEntityListNotNullError; a non-null list is returned
        // as built.
        List<EGS_StatusSetInForm> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_StatusSetInForm.class);
        }
        return result;
    }
    
}
