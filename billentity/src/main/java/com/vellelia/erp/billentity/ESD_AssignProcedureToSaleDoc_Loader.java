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
 * ESD_AssignProcedureToSaleDoc(ESD_AssignProcedureToSaleDoc)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignProcedureToSaleDoc_Loader extends AbstractTableLoader<ESD_AssignProcedureToSaleDoc_Loader> {

    /**
     * Binds the loader to the ESD_AssignProcedureToSaleDoc table key. The protected constructor is
     * reached through ESD_AssignProcedureToSaleDoc.loader.
     */
    protected ESD_AssignProcedureToSaleDoc_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignProcedureToSaleDoc.ESD_AssignProcedureToSaleDoc);
    }
    
    /**
     * DocumentTypeID is the only column this loader can set. The value goes to addMetaColumnValue,
     * and the loader is returned for chaining.
     */
    public ESD_AssignProcedureToSaleDoc_Loader DocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignProcedureToSaleDoc.DocumentTypeID, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise only row 0 is wrapped, with its OID read by
     * the OID_SYS_KEY column key.
     */
    @Override
    public ESD_AssignProcedureToSaleDoc load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignProcedureToSaleDoc.ESD_AssignProcedureToSaleDoc);
        if (rst == null) {
            return null;
        }
        return new ESD_AssignProcedureToSaleDoc(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load: a null result goes to throwTableEntityNotNullError with the entity class, and an
     * entity is returned as is.
     */
    @Override
    public ESD_AssignProcedureToSaleDoc loadNotNull() throws Throwable {
        ESD_AssignProcedureToSaleDoc result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignProcedureToSaleDoc.class);
        }
        return result;
    }
    
    /**
     * Reports both a missing table and zero rows as null. The OID column index is fetched once.
     * Each row then yields an entity sharing the one DataTable, so a single matching row gives a
     * one-element list whose entity sits at row index 0.
     */
    @Override
    public List<ESD_AssignProcedureToSaleDoc> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignProcedureToSaleDoc.ESD_AssignProcedureToSaleDoc);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignProcedureToSaleDoc> resultList = new ArrayList<ESD_AssignProcedureToSaleDoc>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignProcedureToSaleDoc tmp = new ESD_AssignProcedureToSaleDoc(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList turns zero rows into null, the no-match case reaches
     * throwTableEntityListNotNullError here.
     */
    @Override
    public List<ESD_AssignProcedureToSaleDoc> loadListNotNull() throws Throwable {
        List<ESD_AssignProcedureToSaleDoc> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignProcedureToSaleDoc.class);
        }
        return result;
    }
    
}
