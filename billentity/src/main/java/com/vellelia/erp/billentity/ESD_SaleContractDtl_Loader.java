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
 * ESD_SaleContractDtl(ESD_SaleContractDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContractDtl_Loader extends AbstractTableLoader<ESD_SaleContractDtl_Loader> {

    /**
     * Binds the loader to the context and to the table key
     * ESD_SaleContractDtl.ESD_SaleContractDtl.
     */
    protected ESD_SaleContractDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleContractDtl.ESD_SaleContractDtl);
    }
    
    /**
     * OID and SOID each add a condition through addMetaColumnValue and return this loader. For
     * example, loader.SOID(head).orderBy("Sequence").loadList() limits and sorts the lookup.
     */
    public ESD_SaleContractDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleContractDtl.OID, value);
        return this;
    }
    
    public ESD_SaleContractDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleContractDtl.SOID, value);
        return this;
    }
    
    /**
     * Single-result lookup: it returns null when nothing is found, and otherwise wraps row 0 with
     * the OID read from that row.
     */
    @Override
    public ESD_SaleContractDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleContractDtl.ESD_SaleContractDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleContractDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is passed to throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public ESD_SaleContractDtl loadNotNull() throws Throwable {
        ESD_SaleContractDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleContractDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the table is null or has zero rows. The sort
     * expressions in orderBys are passed along with the conditions.
     */
    @Override
    public List<ESD_SaleContractDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleContractDtl.ESD_SaleContractDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleContractDtl> resultList = new ArrayList<ESD_SaleContractDtl>(length);
        // The OID column index is looked up once and reused for every row. Each entity shares rst
        // and keeps its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleContractDtl tmp = new ESD_SaleContractDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null result from loadList, meaning no rows, is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleContractDtl> loadListNotNull() throws Throwable {
        List<ESD_SaleContractDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleContractDtl.class);
        }
        return result;
    }
    
    /**
     * Maps the field key to a column name through ESD_SaleContractDtl.key2ColumnNames before
     * adding the sort. An unlisted key passes a null column name on.
     */
    public ESD_SaleContractDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_SaleContractDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc override only to return this loader's own type, so the chain keeps its type.
     */
    @Override
    public ESD_SaleContractDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SaleContractDtl_Loader asc() {
        super.asc();
        return this;
    }
}
