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
 * ESD_PackProcessPackedMat(ESD_PackProcessPackedMat)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackProcessPackedMat_Loader extends AbstractTableLoader<ESD_PackProcessPackedMat_Loader> {

    /**
     * Binds the loader to the table key held in ESD_PackProcessPackedMat; load and loadList pass
     * that same key again to their lookups.
     */
    protected ESD_PackProcessPackedMat_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackProcessPackedMat.ESD_PackProcessPackedMat);
    }
    
    /**
     * Each column method records its value with addMetaColumnValue under the entity's column key
     * and returns this same loader, so conditions can be chained before a load call, as in
     * HUID_MaterialBePacked(h).SOID(s).loadList().
     */
    public ESD_PackProcessPackedMat_Loader HUID_MaterialBePacked(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessPackedMat.HUID_MaterialBePacked, value);
        return this;
    }
    
    public ESD_PackProcessPackedMat_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessPackedMat.OID, value);
        return this;
    }
    
    public ESD_PackProcessPackedMat_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessPackedMat.SOID, value);
        return this;
    }
    
    public ESD_PackProcessPackedMat_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessPackedMat.SrcSaleOrderBillID, value);
        return this;
    }
    
    @Override
    public ESD_PackProcessPackedMat load() throws Throwable {
        // A null table from the lookup yields null. Otherwise only row 0 is wrapped, with its OID
        // read by the system OID key, so any further rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackProcessPackedMat.ESD_PackProcessPackedMat);
        if (rst == null) {
            return null;
        }
        return new ESD_PackProcessPackedMat(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackProcessPackedMat loadNotNull() throws Throwable {
        // Reuses load, so the null case is handed to throwTableEntityNotNullError in one place,
        // with the entity class as the argument.
        ESD_PackProcessPackedMat result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackProcessPackedMat.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackProcessPackedMat> loadList() throws Throwable {
        // Unlike load, this query also passes the inherited orderBys, so the list follows that
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackProcessPackedMat.ESD_PackProcessPackedMat);
        // A null table and a zero-row table both end in null rather than an empty list, so callers
        // must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_PackProcessPackedMat> resultList = new ArrayList<ESD_PackProcessPackedMat>(length);
        // The OID column index is found once by key, and each row is then read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by row index; a three-row
            // table gives entities over rows 0, 1 and 2.
            ESD_PackProcessPackedMat tmp = new ESD_PackProcessPackedMat(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackProcessPackedMat> loadListNotNull() throws Throwable {
        // Any null from loadList, including the empty case, goes to
        // throwTableEntityListNotNullError.
        List<ESD_PackProcessPackedMat> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackProcessPackedMat.class);
        }
        return result;
    }
    
}
