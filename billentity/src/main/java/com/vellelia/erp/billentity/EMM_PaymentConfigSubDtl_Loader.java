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
 * EMM_PaymentConfigSubDtl(EMM_PaymentConfigSubDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PaymentConfigSubDtl_Loader extends AbstractTableLoader<EMM_PaymentConfigSubDtl_Loader> {

    /**
     * Ties the loader to the EMM_PaymentConfigSubDtl table name used by every lookup below.
     */
    protected EMM_PaymentConfigSubDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PaymentConfigSubDtl.EMM_PaymentConfigSubDtl);
    }
    
    /**
     * Records the POID value through addMetaColumnValue and returns this. The loader, with that
     * value, is what load and loadList pass to EntityContext.
     */
    public EMM_PaymentConfigSubDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PaymentConfigSubDtl.POID, value);
        return this;
    }
    
    @Override
    public EMM_PaymentConfigSubDtl load() throws Throwable {
        // Returns null when nothing is found. Otherwise only row 0 is wrapped, keyed by its OID
        // column, and further rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PaymentConfigSubDtl.EMM_PaymentConfigSubDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PaymentConfigSubDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PaymentConfigSubDtl loadNotNull() throws Throwable {
        // Runs load and routes the null case to throwTableEntityNotNullError with the entity
        // class.
        EMM_PaymentConfigSubDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PaymentConfigSubDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PaymentConfigSubDtl> loadList() throws Throwable {
        // Also passes orderBys, so the list order follows the loader's ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PaymentConfigSubDtl.EMM_PaymentConfigSubDtl);
        // A null or empty table gives length 0, and then null is returned rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PaymentConfigSubDtl> resultList = new ArrayList<EMM_PaymentConfigSubDtl>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and is distinguished only by rowIndex, so row 0 becomes the
            // first element.
            EMM_PaymentConfigSubDtl tmp = new EMM_PaymentConfigSubDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PaymentConfigSubDtl> loadListNotNull() throws Throwable {
        List<EMM_PaymentConfigSubDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PaymentConfigSubDtl.class);
        }
        return result;
    }
    
}
