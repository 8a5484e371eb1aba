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
 * EGS_ExternalDataInterface(EGS_ExternalDataInterface)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ExternalDataInterface_Loader extends AbstractTableLoader<EGS_ExternalDataInterface_Loader> {

    /**
     * Binds the loader to the EGS_ExternalDataInterface table key.
     */
    protected EGS_ExternalDataInterface_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ExternalDataInterface.EGS_ExternalDataInterface);
    }
    
    public EGS_ExternalDataInterface_Loader ERPFormKey(String value) throws Throwable {
        // Each condition method adds one column condition and returns this, so several can be
        // combined, for example ERPFormKey together with ERPOID, before a load call.
        addMetaColumnValue(EGS_ExternalDataInterface.ERPFormKey, value);
        return this;
    }
    
    public EGS_ExternalDataInterface_Loader ERPOID(Long value) throws Throwable {
        // Adds an ERPOID condition, taken as a Long id.
        addMetaColumnValue(EGS_ExternalDataInterface.ERPOID, value);
        return this;
    }
    
    public EGS_ExternalDataInterface_Loader ERPSOID(Long value) throws Throwable {
        // Adds an ERPSOID condition, taken as a Long id.
        addMetaColumnValue(EGS_ExternalDataInterface.ERPSOID, value);
        return this;
    }
    
    public EGS_ExternalDataInterface_Loader ExternalPrimaryValue(String value) throws Throwable {
        // Adds an ExternalPrimaryValue condition, taken as a string.
        addMetaColumnValue(EGS_ExternalDataInterface.ExternalPrimaryValue, value);
        return this;
    }
    
    @Override
    public EGS_ExternalDataInterface load() throws Throwable {
        // A null result means no row matched, and load returns null without raising an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ExternalDataInterface.EGS_ExternalDataInterface);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by column key; any further matching rows are ignored.
        return new EGS_ExternalDataInterface(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ExternalDataInterface loadNotNull() throws Throwable {
        // Uses load and passes a null result to throwTableEntityNotNullError for
        // EGS_ExternalDataInterface.
        EGS_ExternalDataInterface result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ExternalDataInterface.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ExternalDataInterface> loadList() throws Throwable {
        // The inherited orderBys set the row order, and so the order of the returned entities.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ExternalDataInterface.EGS_ExternalDataInterface);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list; loadListNotNull turns that case into an error.
        if (length == 0) {
            return null;
        }
        List<EGS_ExternalDataInterface> resultList = new ArrayList<EGS_ExternalDataInterface>(length);
        // The OID column index is looked up once before the loop. Each entity shares rst with its
        // own row index, so four rows give entities on rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ExternalDataInterface tmp = new EGS_ExternalDataInterface(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ExternalDataInterface> loadListNotNull() throws Throwable {
        // Uses loadList and passes a null result to throwTableEntityListNotNullError.
        List<EGS_ExternalDataInterface> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ExternalDataInterface.class);
        }
        return result;
    }
    
}
