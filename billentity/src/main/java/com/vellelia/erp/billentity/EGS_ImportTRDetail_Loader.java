/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ImportTRDetail(EGS_ImportTRDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRDetail_Loader extends AbstractTableLoader<EGS_ImportTRDetail_Loader> {

    /**
     * Protected; obtained through EGS_ImportTRDetail.loader, with the query tied to that table's
     * key.
     */
    protected EGS_ImportTRDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImportTRDetail.EGS_ImportTRDetail);
    }
    
    /**
     * Each of these filter methods records value for its column among the loader's conditions and
     * returns this, so they combine, e.g. SOID(id).SourceTRSOID(src).TRRequestCode(code).
     */
    public EGS_ImportTRDetail_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ImportTRDetail.SOID, value);
        return this;
    }
    
    public EGS_ImportTRDetail_Loader SourceTRSOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ImportTRDetail.SourceTRSOID, value);
        return this;
    }
    
    public EGS_ImportTRDetail_Loader TRRequestCode(String value) throws Throwable {
        addMetaColumnValue(EGS_ImportTRDetail.TRRequestCode, value);
        return this;
    }
    
    @Override
    public EGS_ImportTRDetail load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImportTRDetail.EGS_ImportTRDetail);
        if (rst == null) {
            return null;
        }
        return new EGS_ImportTRDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImportTRDetail loadNotNull() throws Throwable {
        EGS_ImportTRDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImportTRDetail.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ImportTRDetail> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImportTRDetail.EGS_ImportTRDetail);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImportTRDetail> resultList = new ArrayList<EGS_ImportTRDetail>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImportTRDetail tmp = new EGS_ImportTRDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImportTRDetail> loadListNotNull() throws Throwable {
        List<EGS_ImportTRDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImportTRDetail.class);
        }
        return result;
    }
    
    /**
     * Converts fieldKey to a column name through key2ColumnNames before building the
     * OrderByExpression, so an unlisted key passes a null column name along.
     */
    public EGS_ImportTRDetail_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_ImportTRDetail.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_ImportTRDetail_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_ImportTRDetail_Loader asc() {
        super.asc();
        return this;
    }
}
