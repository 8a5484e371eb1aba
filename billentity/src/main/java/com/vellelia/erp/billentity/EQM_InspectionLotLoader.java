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
 * EQM_InspectionLot(EQM_InspectionLot)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLotLoader extends AbstractTableLoader<EQM_InspectionLotLoader> {

    /**
     * Protected, so only subclasses and code in the same package can construct it. It binds the
     * loader to the EQM_InspectionLot table key, and load and loadList pass that key again when
     * they query.
     */
    protected EQM_InspectionLotLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionLot.EQM_InspectionLot);
    }
    
    /**
     * Each column setter hands its value to addMetaColumnValue under the matching
     * EQM_InspectionLot key constant and returns this, so calls chain, for example
     * MaterialID(m).BatchCode(b).load(). The key strings come from EQM_InspectionLot, so a renamed
     * column has to change there as well.
     */
    public EQM_InspectionLotLoader BatchCode(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.BatchCode, value);
        return this;
    }
    
    public EQM_InspectionLotLoader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.DocumentNumber, value);
        return this;
    }
    
    /**
     * FilterSign takes a primitive int, so unlike the Long setters it can never be given null.
     */
    public EQM_InspectionLotLoader FilterSign(int value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.FilterSign, value);
        return this;
    }
    
    /**
     * The Long setters accept null and pass it on unchanged to addMetaColumnValue.
     */
    public EQM_InspectionLotLoader IdentityID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.IdentityID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader MSEGBillID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.MSEGBillID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader MSEGDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.MSEGDtlID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.MaterialID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.OID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader OutboundDeliveryDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.OutboundDeliveryDtlID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader OutboundDeliveryID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.OutboundDeliveryID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader PODtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.PODtlID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader POOrderID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.POOrderID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader PP_ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.PP_ProductionOrderID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader QM_InspectionLotOriginCode(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.QM_InspectionLotOriginCode, value);
        return this;
    }
    
    public EQM_InspectionLotLoader SelectSetBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.SelectSetBillDtlID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader SourceInspection(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.SourceInspection, value);
        return this;
    }
    
    public EQM_InspectionLotLoader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.SpecialIdentity, value);
        return this;
    }
    
    public EQM_InspectionLotLoader StorageLocationID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.StorageLocationID, value);
        return this;
    }
    
    public EQM_InspectionLotLoader UDSelectedSetID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot.UDSelectedSetID, value);
        return this;
    }
    
    /**
     * Queries with the values this loader has collected and returns null when the result table is
     * null. Otherwise only row 0 is wrapped, and its id is read from the SystemField.OID_SYS_KEY
     * column. Any further rows are ignored here, so use loadList to see every match.
     */
    @Override
    public EQM_InspectionLot load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionLot.EQM_InspectionLot);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionLot(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * For callers that require a record: it delegates to load and turns a null result into the
     * error from throwTableEntityNotNullError for EQM_InspectionLot.class.
     */
    @Override
    public EQM_InspectionLot loadNotNull() throws Throwable {
        EQM_InspectionLot result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionLot.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the inherited orderBys, so list order follows whatever ordering was
     * set on this loader. A null table or zero rows returns null, not an empty list, so callers
     * must check for null or use loadListNotNull.
     */
    @Override
    public List<EQM_InspectionLot> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionLot.EQM_InspectionLot);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionLot> resultList = new ArrayList<EQM_InspectionLot>(length);
        // The OID column index is looked up once from the table metadata, not by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares rst and differs only in its row index. With three rows, the list
        // holds entities at rows 0, 1 and 2, each carrying the OID read from its own row.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionLot tmp = new EQM_InspectionLot(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList returns null when there are no rows, this turns an empty result into the
     * error from throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_InspectionLot> loadListNotNull() throws Throwable {
        List<EQM_InspectionLot> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionLot.class);
        }
        return result;
    }
    
}
