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
 * EFI_PayingCompanyCode(EFI_PayingCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PayingCompanyCode_Loader extends AbstractTableLoader<EFI_PayingCompanyCode_Loader> {

    /**
     * Protected, so instances come from EFI_PayingCompanyCode.loader; the table name passed up is
     * the one every query below targets.
     */
    protected EFI_PayingCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PayingCompanyCode.EFI_PayingCompanyCode);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this, so filters chain before load or loadList.
     */
    public EFI_PayingCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PayingCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise it wraps row 0 with the OID read from that
     * row, so if several rows match, only the first becomes an entity.
     */
    @Override
    public EFI_PayingCompanyCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PayingCompanyCode.EFI_PayingCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EFI_PayingCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and reports a not-null error for EFI_PayingCompanyCode when load gives
     * null.
     */
    @Override
    public EFI_PayingCompanyCode loadNotNull() throws Throwable {
        EFI_PayingCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PayingCompanyCode.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows come back; otherwise each row becomes an
     * entity over the shared DataTable, e.g. 3 rows give entities at indexes 0, 1 and 2. The OID
     * column index is looked up once and reused for every row.
     */
    @Override
    public List<EFI_PayingCompanyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PayingCompanyCode.EFI_PayingCompanyCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PayingCompanyCode> resultList = new ArrayList<EFI_PayingCompanyCode>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PayingCompanyCode tmp = new EFI_PayingCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null from loadList into a not-null list error for EFI_PayingCompanyCode.
     */
    @Override
    public List<EFI_PayingCompanyCode> loadListNotNull() throws Throwable {
        List<EFI_PayingCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PayingCompanyCode.class);
        }
        return result;
    }
    
}
