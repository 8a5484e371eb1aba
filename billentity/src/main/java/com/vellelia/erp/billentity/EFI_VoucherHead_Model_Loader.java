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
 * EFI_VoucherHead_Model(EFI_VoucherHead_Model)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherHead_Model_Loader extends AbstractTableLoader<EFI_VoucherHead_Model_Loader> {

    /**
     * Binds the loader to the EFI_VoucherHead_Model table key. The queries and the entities built
     * below use that key.
     */
    protected EFI_VoucherHead_Model_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherHead_Model.EFI_VoucherHead_Model);
    }
    
    /**
     * Records a CompanyCodeID condition and returns this for chaining. Only four columns can be
     * filtered on: CompanyCodeID, DocumentNumber, FiscalYear and OID.
     */
    public EFI_VoucherHead_Model_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead_Model.CompanyCodeID, value);
        return this;
    }
    
    public EFI_VoucherHead_Model_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead_Model.DocumentNumber, value);
        return this;
    }
    
    public EFI_VoucherHead_Model_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead_Model.FiscalYear, value);
        return this;
    }
    
    public EFI_VoucherHead_Model_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead_Model.OID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the matching data, reading its OID through SystemField.OID_SYS_KEY. It
     * returns null when findTableEntityData finds nothing.
     */
    @Override
    public EFI_VoucherHead_Model load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherHead_Model.EFI_VoucherHead_Model);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherHead_Model(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns the null from load into an error via throwTableEntityNotNullError.
     */
    @Override
    public EFI_VoucherHead_Model loadNotNull() throws Throwable {
        EFI_VoucherHead_Model result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherHead_Model.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row, sorted by orderBys. All the entities share the table rst, and
     * each holds its own row index.
     */
    @Override
    public List<EFI_VoucherHead_Model> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherHead_Model.EFI_VoucherHead_Model);
        // A null result and a zero-row result both take the early return of null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherHead_Model> resultList = new ArrayList<EFI_VoucherHead_Model>(length);
        // The index is resolved once, so the loop reads OIDs by position instead of looking up the
        // key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherHead_Model tmp = new EFI_VoucherHead_Model(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null from loadList into an error, so callers never see an empty or null list from
     * this method.
     */
    @Override
    public List<EFI_VoucherHead_Model> loadListNotNull() throws Throwable {
        List<EFI_VoucherHead_Model> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherHead_Model.class);
        }
        return result;
    }
    
    /**
     * Deletes through EntityContext.deleteTableEntities, using whereExpression as built by the
     * filter methods. Any conditions must be added before this call.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EFI_VoucherHead_Model.class, whereExpression, this);
    }
    
}
