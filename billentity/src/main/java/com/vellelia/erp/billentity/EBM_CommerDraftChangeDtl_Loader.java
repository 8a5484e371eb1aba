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
 * EBM_CommerDraftChangeDtl(EBM_CommerDraftChangeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_CommerDraftChangeDtl_Loader extends AbstractTableLoader<EBM_CommerDraftChangeDtl_Loader> {

    /**
     * Protected, so instances can only be created by code in this package or by a subclass. It
     * binds the loader to the EBM_CommerDraftChangeDtl table key before any condition is added.
     */
    protected EBM_CommerDraftChangeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl);
    }
    
    /**
     * Records the SOID value against the SOID column on this loader and returns the same loader,
     * so calls chain, e.g. SOID(id).orderBy("OID").loadList().
     */
    public EBM_CommerDraftChangeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBM_CommerDraftChangeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EBM_CommerDraftChangeDtl load() throws Throwable {
        // This loader is passed in as the query description, so every value recorded through SOID
        // goes along with it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 and wraps only that row; any further rows in rst are not turned
        // into entities.
        return new EBM_CommerDraftChangeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBM_CommerDraftChangeDtl loadNotNull() throws Throwable {
        // Reuses load, so the same conditions apply; the only difference is the error raised when
        // nothing comes back.
        EBM_CommerDraftChangeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_CommerDraftChangeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EBM_CommerDraftChangeDtl> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the order of the rows follows the orderBy, asc and
        // desc calls made on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty one both give null, not an empty list; callers that want an
        // error instead use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBM_CommerDraftChangeDtl> resultList = new ArrayList<EBM_CommerDraftChangeDtl>(length);
        // The OID column index is looked up once here and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable rst and differs only by its rowIndex.
            EBM_CommerDraftChangeDtl tmp = new EBM_CommerDraftChangeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBM_CommerDraftChangeDtl> loadListNotNull() throws Throwable {
        List<EBM_CommerDraftChangeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_CommerDraftChangeDtl.class);
        }
        return result;
    }
    
    public EBM_CommerDraftChangeDtl_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through the entity's key2ColumnNames map
        // before it is wrapped in an OrderByExpression.
        super.orderBy(new OrderByExpression(EBM_CommerDraftChangeDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBM_CommerDraftChangeDtl_Loader desc() {
        // Overridden only so the chain keeps this loader's own type.
        super.desc();
        return this;
    }
    
    @Override
    public EBM_CommerDraftChangeDtl_Loader asc() {
        super.asc();
        return this;
    }
}
