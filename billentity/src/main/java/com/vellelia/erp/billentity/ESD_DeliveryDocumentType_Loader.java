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
 * ESD_DeliveryDocumentType(ESD_DeliveryDocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_DeliveryDocumentType_Loader extends AbstractTableLoader<ESD_DeliveryDocumentType_Loader> {

    /**
     * Binds the loader to the ESD_DeliveryDocumentType table key.
     */
    protected ESD_DeliveryDocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_DeliveryDocumentType.ESD_DeliveryDocumentType);
    }
    
    /**
     * Only filter available: records the OID through addMetaColumnValue and returns this, e.g.
     * loader(ctx).OID(id).loadNotNull().
     */
    public ESD_DeliveryDocumentType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_DeliveryDocumentType.OID, value);
        return this;
    }
    
    /**
     * Builds the entity on row 0 with the OID read from that row; null only when the finder
     * returns no table, and rows after the first are ignored.
     */
    @Override
    public ESD_DeliveryDocumentType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_DeliveryDocumentType.ESD_DeliveryDocumentType);
        if (rst == null) {
            return null;
        }
        return new ESD_DeliveryDocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates a null result from load to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_DeliveryDocumentType loadNotNull() throws Throwable {
        ESD_DeliveryDocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_DeliveryDocumentType.class);
        }
        return result;
    }
    
    /**
     * Uses orderBys for ordering and returns null, not an empty list, when there are no rows. The
     * OID column index is looked up once and reused; each entity shares rst and keeps its own row
     * index.
     */
    @Override
    public List<ESD_DeliveryDocumentType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_DeliveryDocumentType.ESD_DeliveryDocumentType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_DeliveryDocumentType> resultList = new ArrayList<ESD_DeliveryDocumentType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_DeliveryDocumentType tmp = new ESD_DeliveryDocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates the null that loadList gives for an empty result to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_DeliveryDocumentType> loadListNotNull() throws Throwable {
        List<ESD_DeliveryDocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_DeliveryDocumentType.class);
        }
        return result;
    }
    
}
