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
 * EMM_ContractDtl(EMM_ContractDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ContractDtl_Loader extends AbstractTableLoader<EMM_ContractDtl_Loader> {

    /**
     * Binds the loader to the EMM_ContractDtl table key. Instances are created through
     * EMM_ContractDtl.loader.
     */
    protected EMM_ContractDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ContractDtl.EMM_ContractDtl);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this,
     * so filters chain, e.g. MaterialID(m).PlantID(p).loadList().
     */
    public EMM_ContractDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.MaterialID, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.OID, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.PlantID, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.SOID, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader Sequence(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.Sequence, value);
        return this;
    }
    
    /**
     * SrcBillKey and SrcFormKey take String values; all other filters here take Long.
     */
    public EMM_ContractDtl_Loader SrcBillKey(String value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.SrcBillKey, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader SrcFormKey(String value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.SrcFormKey, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID filter on the source columns stored on each detail row.
     */
    public EMM_ContractDtl_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.SrcOID, value);
        return this;
    }
    
    public EMM_ContractDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ContractDtl.SrcSOID, value);
        return this;
    }
    
    /**
     * A null lookup gives null. Otherwise row 0 becomes the entity, keyed by the OID in that row's
     * OID system column.
     */
    @Override
    public EMM_ContractDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ContractDtl.EMM_ContractDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_ContractDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null result to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EMM_ContractDtl loadNotNull() throws Throwable {
        EMM_ContractDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ContractDtl.class);
        }
        return result;
    }
    
    /**
     * Uses orderBys, so rows keep any requested sort. Returns null for an absent or zero-row
     * table, never an empty list.
     */
    @Override
    public List<EMM_ContractDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ContractDtl.EMM_ContractDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ContractDtl> resultList = new ArrayList<EMM_ContractDtl>(length);
        // Resolves the OID column index once. Each entity shares the table at its own row, so
        // three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ContractDtl tmp = new EMM_ContractDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EMM_ContractDtl> loadListNotNull() throws Throwable {
        List<EMM_ContractDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ContractDtl.class);
        }
        return result;
    }
    
}
