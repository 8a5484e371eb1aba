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
 * EFI_HouseBank(EFI_HouseBank)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_HouseBank_Loader extends AbstractTableLoader<EFI_HouseBank_Loader> {

    /**
     * Binds the loader to the EFI_HouseBank table key; EntityContext later uses this key to choose
     * the table it reads.
     */
    protected EFI_HouseBank_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_HouseBank.EFI_HouseBank);
    }
    
    /**
     * Records a BankCodeID condition through addMetaColumnValue and returns this loader so a
     * CompanyCodeID condition can follow in the same chain.
     */
    public EFI_HouseBank_Loader BankCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_HouseBank.BankCodeID, value);
        return this;
    }
    
    public EFI_HouseBank_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_HouseBank.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EFI_HouseBank load() throws Throwable {
        // Fetches without orderBys and reads only the first row, so when several banks match, the
        // one returned is the first in whatever order the table comes back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_HouseBank.EFI_HouseBank);
        if (rst == null) {
            return null;
        }
        // The entity is built on row 0, keyed by the OID in that row's system OID column.
        return new EFI_HouseBank(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_HouseBank loadNotNull() throws Throwable {
        // Delegates to load and routes a null result to throwTableEntityNotNullError.
        EFI_HouseBank result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_HouseBank.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_HouseBank> loadList() throws Throwable {
        // The list fetch includes orderBys, so sorting applies here and, through loadList, in
        // loadFirst as well.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_HouseBank.EFI_HouseBank);
        // A missing table counts as zero rows, and zero rows return null rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_HouseBank> resultList = new ArrayList<EFI_HouseBank>(length);
        // The OID column position is resolved once by key so the loop can read each row's OID by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_HouseBank tmp = new EFI_HouseBank(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_HouseBank> loadListNotNull() throws Throwable {
        // Turns the null "no rows" result of loadList into a call to
        // throwTableEntityListNotNullError.
        List<EFI_HouseBank> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_HouseBank.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this goes through loadList, so the loader's orderBys decide which row comes
     * first. It still builds an entity for every matching row before keeping one.
     */
    public EFI_HouseBank loadFirst() throws Throwable {
        List<EFI_HouseBank> result = loadList();
        if (result == null) {
            return null;
        }
        // For example, with three ordered matches it returns the entity at list index 0 and
        // discards the other two.
        return result.get(0);
    }
    
}
