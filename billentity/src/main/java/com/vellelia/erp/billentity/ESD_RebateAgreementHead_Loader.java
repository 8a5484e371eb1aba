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
 * ESD_RebateAgreementHead(ESD_RebateAgreementHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementHead_Loader extends AbstractTableLoader<ESD_RebateAgreementHead_Loader> {

    /**
     * Binds the loader to the ESD_RebateAgreementHead table key for the queries below.
     */
    protected ESD_RebateAgreementHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_RebateAgreementHead.ESD_RebateAgreementHead);
    }
    
    /**
     * Adds an OID filter through addMetaColumnValue and returns this, so more filters or a load
     * call can follow.
     */
    public ESD_RebateAgreementHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_RebateAgreementHead.OID, value);
        return this;
    }
    
    /**
     * Runs the query built from this loader's filters. Returns null when no data comes back.
     */
    @Override
    public ESD_RebateAgreementHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_RebateAgreementHead.ESD_RebateAgreementHead);
        if (rst == null) {
            return null;
        }
        // The OID is taken from row 0 and the entity is bound to that row; any further rows are
        // not wrapped.
        return new ESD_RebateAgreementHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but the null result is handed to throwTableEntityNotNullError.
     */
    @Override
    public ESD_RebateAgreementHead loadNotNull() throws Throwable {
        ESD_RebateAgreementHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_RebateAgreementHead.class);
        }
        return result;
    }
    
    /**
     * Runs the filtered query with orderBys and wraps every returned row, in result order. Returns
     * null, not an empty list, when there are no rows.
     */
    @Override
    public List<ESD_RebateAgreementHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_RebateAgreementHead.ESD_RebateAgreementHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_RebateAgreementHead> resultList = new ArrayList<ESD_RebateAgreementHead>(length);
        // The OID column index is resolved once, and each row then reads its OID by that index.
        // With two rows, entities are bound to rows 0 and 1 and share the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_RebateAgreementHead tmp = new ESD_RebateAgreementHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_RebateAgreementHead> loadListNotNull() throws Throwable {
        List<ESD_RebateAgreementHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_RebateAgreementHead.class);
        }
        return result;
    }
    
}
