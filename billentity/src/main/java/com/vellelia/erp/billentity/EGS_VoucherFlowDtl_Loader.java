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
 * EGS_VoucherFlowDtl(EGS_VoucherFlowDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_VoucherFlowDtl_Loader extends AbstractTableLoader<EGS_VoucherFlowDtl_Loader> {

    /**
     * Binds the loader to the EGS_VoucherFlowDtl table key. The context stored here is passed to
     * EntityContext and to every entity that a load call builds.
     */
    protected EGS_VoucherFlowDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_VoucherFlowDtl.EGS_VoucherFlowDtl);
    }
    
    /**
     * Hands the SOID value to addMetaColumnValue under the SOID column key and returns this
     * loader. Conditions, orderBy and a load call can therefore be chained in one expression.
     */
    public EGS_VoucherFlowDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_VoucherFlowDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_VoucherFlowDtl load() throws Throwable {
        // The loader itself is passed as the query argument, so the conditions added before this
        // call go with it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_VoucherFlowDtl.EGS_VoucherFlowDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read from that row by the system OID key, so if
        // several rows match, the returned entity stands for the first one.
        return new EGS_VoucherFlowDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_VoucherFlowDtl loadNotNull() throws Throwable {
        EGS_VoucherFlowDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_VoucherFlowDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_VoucherFlowDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_VoucherFlowDtl.EGS_VoucherFlowDtl);
        // A null table and a table with zero rows both give length 0. Both return null rather than
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_VoucherFlowDtl> resultList = new ArrayList<EGS_VoucherFlowDtl>(length);
        // The OID column index is looked up once, so each pass of the loop reads the OID by index
        // instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. Three rows,
            // for example, give entities on rows 0, 1 and 2 in that order.
            EGS_VoucherFlowDtl tmp = new EGS_VoucherFlowDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_VoucherFlowDtl> loadListNotNull() throws Throwable {
        List<EGS_VoucherFlowDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_VoucherFlowDtl.class);
        }
        return result;
    }
    
    public EGS_VoucherFlowDtl_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EGS_VoucherFlowDtl.key2ColumnNames
        // before the OrderByExpression is built.
        super.orderBy(new OrderByExpression(EGS_VoucherFlowDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_VoucherFlowDtl_Loader desc() {
        // Overridden only to return this loader's own type, so a chain such as orderBy(key).desc()
        // stays on EGS_VoucherFlowDtl_Loader.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_VoucherFlowDtl_Loader asc() {
        super.asc();
        return this;
    }
}
