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
 * EFI_OCRResultRecord(EFI_OCRResultRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_OCRResultRecord_Loader extends AbstractTableLoader<EFI_OCRResultRecord_Loader> {

    /**
     * Ties the loader to the EFI_OCRResultRecord table.
     */
    protected EFI_OCRResultRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_OCRResultRecord.EFI_OCRResultRecord);
    }
    
    /**
     * Records a FileContentMD5 value through addMetaColumnValue and returns this. The find calls
     * below receive this loader and so carry the recorded values.
     */
    public EFI_OCRResultRecord_Loader FileContentMD5(String value) throws Throwable {
        addMetaColumnValue(EFI_OCRResultRecord.FileContentMD5, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found. Otherwise it wraps row 0 only, reading its OID by column
     * key, so any further matching rows are ignored.
     */
    @Override
    public EFI_OCRResultRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_OCRResultRecord.EFI_OCRResultRecord);
        if (rst == null) {
            return null;
        }
        return new EFI_OCRResultRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null case, with the entity class, to throwTableEntityNotNullError.
     */
    @Override
    public EFI_OCRResultRecord loadNotNull() throws Throwable {
        EFI_OCRResultRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_OCRResultRecord.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the result is missing or has zero rows. The inherited
     * orderBys is passed to the query to set the row order.
     */
    @Override
    public List<EFI_OCRResultRecord> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_OCRResultRecord.EFI_OCRResultRecord);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_OCRResultRecord> resultList = new ArrayList<EFI_OCRResultRecord>(length);
        // The OID column index is resolved once and reused for every row. For example, a result of
        // 3 rows yields 3 records, each bound to its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_OCRResultRecord tmp = new EFI_OCRResultRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands a null list, with the entity class, to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_OCRResultRecord> loadListNotNull() throws Throwable {
        List<EFI_OCRResultRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_OCRResultRecord.class);
        }
        return result;
    }
    
}
