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
 * EFI_PaymentAdviceDtl(EFI_PaymentAdviceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentAdviceDtl_Loader extends AbstractTableLoader<EFI_PaymentAdviceDtl_Loader> {

    /**
     * Binds the loader to the EFI_PaymentAdviceDtl table key, so that every filter added later and
     * every query run by load, loadList and delete targets that table.
     */
    protected EFI_PaymentAdviceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl);
    }
    
    /**
     * Adds an equality filter on OID and returns this so filters can chain, as in
     * loader(ctx).OID(id).load(); the Long[] overload below passes a whole array of values for the
     * same column instead of one.
     */
    public EFI_PaymentAdviceDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.OID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.OID, value);
        return this;
    }
    
    /**
     * Filter on PayingVoucherID. Filters accumulate on the loader, so calling several setters
     * narrows one query rather than starting a new one.
     */
    public EFI_PaymentAdviceDtl_Loader PayingVoucherID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.PayingVoucherID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl_Loader PaymentVoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.PaymentVoucherSOID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.SOID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentAdviceDtl load() throws Throwable {
        // Runs the accumulated filters. A null table yields null instead of an error, which is
        // what lets loadNotNull decide whether a miss should throw.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key name. If the filters match
        // several rows, the rest are ignored here; use loadList to get them all.
        return new EFI_PaymentAdviceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentAdviceDtl loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the base-class not-null error, so callers
        // that require a row get an exception rather than a null.
        EFI_PaymentAdviceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentAdviceDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentAdviceDtl> loadList() throws Throwable {
        // Passes orderBys, so row order, and with it list order, follows whatever sort the caller
        // set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl);
        // A null table and a table with zero rows are treated alike, and both return null rather
        // than an empty list; callers must null-check or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentAdviceDtl> resultList = new ArrayList<EFI_PaymentAdviceDtl>(length);
        // The OID column index is resolved once, outside the loop, instead of looking up the key
        // again for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index. For example,
            // three matched rows give entities on rows 0, 1 and 2 of one table.
            EFI_PaymentAdviceDtl tmp = new EFI_PaymentAdviceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentAdviceDtl> loadListNotNull() throws Throwable {
        List<EFI_PaymentAdviceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentAdviceDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Hands the loader's whereExpression and the loader itself to EntityContext, so the same
        // filters that drive load also describe what gets deleted.
        EntityContext.deleteTableEntities(context, EFI_PaymentAdviceDtl.class, whereExpression, this);
    }
    
}
