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
 * EPS_CommitmentDtl(EPS_CommitmentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CommitmentDtl_Loader extends AbstractTableLoader<EPS_CommitmentDtl_Loader> {

    /**
     * Binds the loader to the EPS_CommitmentDtl table key; callers obtain it through
     * EPS_CommitmentDtl.loader because this constructor is protected.
     */
    protected EPS_CommitmentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CommitmentDtl.EPS_CommitmentDtl);
    }
    
    /**
     * Each filter method passes one column and value to addMetaColumnValue and returns this, so
     * filters chain, e.g. loader(ctx).RefDocType(t).RefDocItemOID(id).loadList().
     */
    public EPS_CommitmentDtl_Loader CostOrderID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.CostOrderID, value);
        return this;
    }
    
    /**
     * FiscalYear takes a primitive int, so this filter cannot be given null.
     */
    public EPS_CommitmentDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.FiscalYear, value);
        return this;
    }
    
    public EPS_CommitmentDtl_Loader GenCommitmentItemOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.GenCommitmentItemOID, value);
        return this;
    }
    
    public EPS_CommitmentDtl_Loader RefDocItemOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.RefDocItemOID, value);
        return this;
    }
    
    public EPS_CommitmentDtl_Loader RefDocType(String value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.RefDocType, value);
        return this;
    }
    
    /**
     * The filter methods here cover only six of the entity's columns: CostOrderID, FiscalYear,
     * GenCommitmentItemOID, RefDocItemOID, RefDocType and WBSElementID. No other column can be
     * filtered through this loader.
     */
    public EPS_CommitmentDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_CommitmentDtl load() throws Throwable {
        // A null result gives null. Otherwise only row 0 is wrapped, with its OID read from the
        // system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CommitmentDtl.EPS_CommitmentDtl);
        if (rst == null) {
            return null;
        }
        return new EPS_CommitmentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CommitmentDtl loadNotNull() throws Throwable {
        // Turns a null from load into a call to throwTableEntityNotNullError.
        EPS_CommitmentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_CommitmentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CommitmentDtl> loadList() throws Throwable {
        // Passes the inherited orderBys with the loader's conditions; null or zero rows give null
        // instead of an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CommitmentDtl.EPS_CommitmentDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_CommitmentDtl> resultList = new ArrayList<EPS_CommitmentDtl>(length);
        // The OID column index is looked up once. Each entity shares rst at its own row index, so
        // 2 rows give entities at rows 0 and 1, each with its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_CommitmentDtl tmp = new EPS_CommitmentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CommitmentDtl> loadListNotNull() throws Throwable {
        // A null from loadList becomes a call to throwTableEntityListNotNullError.
        List<EPS_CommitmentDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_CommitmentDtl.class);
        }
        return result;
    }
    
}
