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
 * EMM_MaterialDocument(EMM_MaterialDocument)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialDocument_Loader extends AbstractTableLoader<EMM_MaterialDocument_Loader> {

    /**
     * Passes the EMM_MaterialDocument table key to the superclass. load, loadList, loadFirst and
     * loadFirstNotNull all query the same constant. The constructor is protected, so only code in
     * this package or a subclass can create the loader.
     */
    protected EMM_MaterialDocument_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialDocument.EMM_MaterialDocument);
    }
    
    /**
     * Each plain column setter here has this shape. It passes the column-name constant from
     * EMM_MaterialDocument and the value to addMetaColumnValue, then returns this loader, as in
     * x.MaterialID(id).PlantID(plant).loadList(). Conditions count only if set before one of the
     * load methods runs.
     */
    public EMM_MaterialDocument_Loader BatchCode(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.BatchCode, value);
        return this;
    }
    
    /**
     * Long setters like this one forward null unchanged, so any handling of a null value is left
     * to addMetaColumnValue.
     */
    public EMM_MaterialDocument_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so unlike the Long setters it cannot carry null. There is no range
     * check before the value is stored.
     */
    public EMM_MaterialDocument_Loader Direction(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.Direction, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.DocumentNumber, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader DynOrderID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.DynOrderID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate columns. Each setter fills
     * only its own column, so filtering on a period alone does not restrict the year.
     */
    public EMM_MaterialDocument_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.FiscalPeriod, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.FiscalYear, value);
        return this;
    }
    
    /**
     * This is the plain form for FiscalYearPeriod. The next overload adds an explicit operator for
     * the same column.
     */
    public EMM_MaterialDocument_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * This operator form calls addMetaColumnValueObjectOperator in place of addMetaColumnValue.
     * The operator string is forwarded as given without checks, so the operators it accepts are
     * decided by that method.
     */
    public EMM_MaterialDocument_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialDocument.FiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Takes a String and forwards it unchanged, so null and empty strings are not filtered out
     * here.
     */
    public EMM_MaterialDocument_Loader InspectionGenerateMsegType(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.InspectionGenerateMsegType, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader InspectionLotID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.InspectionLotID, value);
        return this;
    }
    
    /**
     * The Is... setters that follow all take an int and use the same plain call as the other
     * setters. No limit on the value is applied before it is stored.
     */
    public EMM_MaterialDocument_Loader IsFromReverse(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.IsFromReverse, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader IsMBSTHide(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.IsMBSTHide, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader IsReverse4Migration(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.IsReverse4Migration, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.IsReversed, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader IsValueUpdate(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.IsValueUpdate, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.MaterialID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader MoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.MoveTypeID, value);
        return this;
    }
    
    /**
     * Filters by a single OID. The next overload takes several values for the same column.
     */
    public EMM_MaterialDocument_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.OID, value);
        return this;
    }
    
    /**
     * Passes the whole array to addMetaColumnValue as one argument, the same call the single-value
     * OID setter uses. A null or empty array is not checked here, and how an array is matched is
     * decided by that method.
     */
    public EMM_MaterialDocument_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.OID, value);
        return this;
    }
    
    /**
     * This is the plain form for OrderNo. The following overload forwards an operator string as
     * well.
     */
    public EMM_MaterialDocument_Loader OrderNo(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.OrderNo, value);
        return this;
    }
    
    /**
     * Sends OrderNo through addMetaColumnValueObjectOperator with the given operator, so the
     * comparison is not limited to the plain form.
     */
    public EMM_MaterialDocument_Loader OrderNo(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialDocument.OrderNo, operator, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.PlantID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader PreMSEGBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.PreMSEGBillDtlID, value);
        return this;
    }
    
    /**
     * Filters by the SOID column, which is separate from OID. Setting one does not constrain the
     * other.
     */
    public EMM_MaterialDocument_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SOID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SpecialIdentity, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcAllocateBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcAllocateBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcAllocateBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcAllocateBillID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcInboundDeliveryBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcInboundDeliveryBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcInboundDeliveryBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcInboundDeliveryBillID, value);
        return this;
    }
    
    /**
     * This is the plain form for SrcMSEGBillDtlID. The next method passes an explicit operator for
     * the same column.
     */
    public EMM_MaterialDocument_Loader SrcMSEGBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcMSEGBillDtlID, value);
        return this;
    }
    
    /**
     * This is the operator form for SrcMSEGBillDtlID. The operator and value go to
     * addMetaColumnValueObjectOperator without checks.
     */
    public EMM_MaterialDocument_Loader SrcMSEGBillDtlID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialDocument.SrcMSEGBillDtlID, operator, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcMaintenanceBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcMaintenanceBillID, value);
        return this;
    }
    
    /**
     * Filters the SrcMaintenanceBillIDtlID column, which is a separate constant from
     * SrcMaintenanceBillID set by the previous method.
     */
    public EMM_MaterialDocument_Loader SrcMaintenanceBillIDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcMaintenanceBillIDtlID, value);
        return this;
    }
    
    /**
     * This is the plain form for SrcMaterialDocumentOID. The next overload takes an operator.
     */
    public EMM_MaterialDocument_Loader SrcMaterialDocumentOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcMaterialDocumentOID, value);
        return this;
    }
    
    /**
     * This is the operator form for SrcMaterialDocumentOID, handled the same way as the other
     * operator overloads.
     */
    public EMM_MaterialDocument_Loader SrcMaterialDocumentOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialDocument.SrcMaterialDocumentOID, operator, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcOutboundDeliveryBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcOutboundDeliveryBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcOutboundDeliveryBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcOutboundDeliveryBillID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPOBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPOBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPOBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPOBillID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPOConfirmBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPOConfirmBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPOSubBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPOSubBillDtlID, value);
        return this;
    }
    
    /**
     * This is the plain form for SrcPPOrderBillID. The following overload adds an operator string.
     */
    public EMM_MaterialDocument_Loader SrcPPOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPPOrderBillID, value);
        return this;
    }
    
    /**
     * This is the operator form for SrcPPOrderBillID. It is the last of the five columns that
     * offer both a plain and an operator setter.
     */
    public EMM_MaterialDocument_Loader SrcPPOrderBillID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MaterialDocument.SrcPPOrderBillID, operator, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPhysicalInventoryBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPhysicalInventoryBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPhysicalInventoryBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPhysicalInventoryBillID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcPurchaseOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcPurchaseOrderDtlOID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcServiceAssignDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcServiceAssignDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcServiceAssignOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcServiceAssignOID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcServiceConfirmDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcServiceConfirmDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SrcUBBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SrcUBBillID, value);
        return this;
    }
    
    public EMM_MaterialDocument_Loader SubParentBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocument.SubParentBillDtlID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no table. Otherwise it binds an entity to row 0 only,
     * using that row's system OID. orderBys are not passed, so any orderBy call has no effect on
     * which row this method picks.
     */
    @Override
    public EMM_MaterialDocument load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialDocument.EMM_MaterialDocument);
        if (rst == null) {
            return null;
        }
        return new EMM_MaterialDocument(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null result of load to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EMM_MaterialDocument loadNotNull() throws Throwable {
        EMM_MaterialDocument result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialDocument.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for both a null table and a table with zero rows. The row
     * order follows orderBys, and all entities share the one DataTable. For example, two rows give
     * entities bound to rows 0 and 1.
     */
    @Override
    public List<EMM_MaterialDocument> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialDocument.EMM_MaterialDocument);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialDocument> resultList = new ArrayList<EMM_MaterialDocument>(length);
        // Resolves the OID column index once by key, so each row in the loop is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MaterialDocument tmp = new EMM_MaterialDocument(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to throwTableEntityListNotNullError with the entity
     * class.
     */
    @Override
    public List<EMM_MaterialDocument> loadListNotNull() throws Throwable {
        List<EMM_MaterialDocument> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialDocument.class);
        }
        return result;
    }
    
    /**
     * Runs the full loadList query and keeps only the first entity. Set an order with orderBy
     * first when it matters which row is first. The method returns null when nothing matches.
     */
    public EMM_MaterialDocument loadFirst() throws Throwable {
        List<EMM_MaterialDocument> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * loadList returns either null or a list of at least one entity. Once loadListNotNull passes a
     * list back, get(0) therefore always has an element to read.
     */
    public EMM_MaterialDocument loadFirstNotNull() throws Throwable {
        List<EMM_MaterialDocument> result = loadListNotNull();
        return result.get(0);
    }
    
    /**
     * Maps the field key to a column name through EMM_MaterialDocument.key2ColumnNames, then
     * builds the OrderByExpression. For a key missing from that map, HashMap.get returns null, and
     * the expression receives that null. The order affects loadList and loadFirst, but not load.
     */
    public EMM_MaterialDocument_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_MaterialDocument.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls super.desc() and returns this loader as EMM_MaterialDocument_Loader, so a chain such
     * as orderBy(...).desc().loadList() keeps its typed setters.
     */
    @Override
    public EMM_MaterialDocument_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Calls super.asc() and returns this loader typed as EMM_MaterialDocument_Loader, like desc.
     */
    @Override
    public EMM_MaterialDocument_Loader asc() {
        super.asc();
        return this;
    }
}
