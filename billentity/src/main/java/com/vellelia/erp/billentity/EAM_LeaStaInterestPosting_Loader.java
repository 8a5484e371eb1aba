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
 * EAM_LeaStaInterestPosting(EAM_LeaStaInterestPosting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_LeaStaInterestPosting_Loader extends AbstractTableLoader<EAM_LeaStaInterestPosting_Loader> {

    /**
     * Binds this loader to the EAM_LeaStaInterestPosting table. It is reached through
     * EAM_LeaStaInterestPosting.loader because the constructor is protected.
     */
    protected EAM_LeaStaInterestPosting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting);
    }
    
    /**
     * Records an SOID condition and returns the same loader, so calls can be chained.
     */
    public EAM_LeaStaInterestPosting_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_LeaStaInterestPosting.SOID, value);
        return this;
    }
    
    @Override
    public EAM_LeaStaInterestPosting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting);
        if (rst == null) {
            return null;
        }
        return new EAM_LeaStaInterestPosting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_LeaStaInterestPosting loadNotNull() throws Throwable {
        EAM_LeaStaInterestPosting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_LeaStaInterestPosting.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_LeaStaInterestPosting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_LeaStaInterestPosting> resultList = new ArrayList<EAM_LeaStaInterestPosting>(length);
        // Looking up the OID column index once lets the loop read each row's OID by index instead
        // of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_LeaStaInterestPosting tmp = new EAM_LeaStaInterestPosting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_LeaStaInterestPosting> loadListNotNull() throws Throwable {
        List<EAM_LeaStaInterestPosting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_LeaStaInterestPosting.class);
        }
        return result;
    }
    
}
