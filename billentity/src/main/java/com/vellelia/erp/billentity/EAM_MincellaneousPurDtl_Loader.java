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
 * EAM_MincellaneousPurDtl(EAM_MincellaneousPurDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_MincellaneousPurDtl_Loader extends AbstractTableLoader<EAM_MincellaneousPurDtl_Loader> {

    protected EAM_MincellaneousPurDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_MincellaneousPurDtl.EAM_MincellaneousPurDtl);
    }
    
    public EAM_MincellaneousPurDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_MincellaneousPurDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_MincellaneousPurDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_MincellaneousPurDtl.EAM_MincellaneousPurDtl);
        if (rst == null) {
            return null;
        }
        return new EAM_MincellaneousPurDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_MincellaneousPurDtl loadNotNull() throws Throwable {
        EAM_MincellaneousPurDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_MincellaneousPurDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_MincellaneousPurDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_MincellaneousPurDtl.EAM_MincellaneousPurDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_MincellaneousPurDtl> resultList = new ArrayList<EAM_MincellaneousPurDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_MincellaneousPurDtl tmp = new EAM_MincellaneousPurDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_MincellaneousPurDtl> loadListNotNull() throws Throwable {
        List<EAM_MincellaneousPurDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_MincellaneousPurDtl.class);
        }
        return result;
    }
    
}
