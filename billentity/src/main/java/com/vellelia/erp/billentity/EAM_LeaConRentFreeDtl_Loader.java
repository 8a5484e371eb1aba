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
 * EAM_LeaConRentFreeDtl(EAM_LeaConRentFreeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaConRentFreeDtl_Loader extends AbstractTableLoader<EAM_LeaConRentFreeDtl_Loader> {

    /**
     * Ties this loader to the EAM_LeaConRentFreeDtl table. Instances come from
     * EAM_LeaConRentFreeDtl.loader, since this constructor is protected.
     */
    protected EAM_LeaConRentFreeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_LeaConRentFreeDtl.EAM_LeaConRentFreeDtl);
    }
    
    /**
     * Records an SOID condition for the query and returns the same loader, so conditions can be
     * chained before load or loadList runs.
     */
    public EAM_LeaConRentFreeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaConRentFreeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_LeaConRentFreeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_LeaConRentFreeDtl.EAM_LeaConRentFreeDtl);
        if (rst == null) {
            return null;
        }
        return new EAM_LeaConRentFreeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_LeaConRentFreeDtl loadNotNull() throws Throwable {
        EAM_LeaConRentFreeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_LeaConRentFreeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_LeaConRentFreeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_LeaConRentFreeDtl.EAM_LeaConRentFreeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_LeaConRentFreeDtl> resultList = new ArrayList<EAM_LeaConRentFreeDtl>(length);
        // The OID column index is looked up once, so each pass of the loop reads the OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_LeaConRentFreeDtl tmp = new EAM_LeaConRentFreeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_LeaConRentFreeDtl> loadListNotNull() throws Throwable {
        List<EAM_LeaConRentFreeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_LeaConRentFreeDtl.class);
        }
        return result;
    }
    
}
