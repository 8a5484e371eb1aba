/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * BC_DeleteVoucher(BC_DeleteVoucher)<br>
 * 
 * @author 示例团队
 */
public class BC_DeleteVoucher extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that every
     * getter reads.
     */
    protected BC_DeleteVoucher() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String BC_DeleteVoucher = "BC_DeleteVoucher";
    /**
     * From and To keys come in matching pairs, one for each criterion; each string equals its
     * constant's name.
     */
    public static final String FromCompanyCode = "FromCompanyCode";
    /**
     * FromCompanyCode and FromCompanyCodeCode are separate keys, each read by its own getter.
     */
    public static final String FromCompanyCodeCode = "FromCompanyCodeCode";
    public static final String FromCompanyCodeID = "FromCompanyCodeID";
    public static final String FromCompanyID = "FromCompanyID";
    public static final String FromConsUnitCode = "FromConsUnitCode";
    public static final String FromConsUnitID = "FromConsUnitID";
    public static final String FromDimensionCode = "FromDimensionCode";
    public static final String FromDimensionID = "FromDimensionID";
    /**
     * The document number is read as a String on both sides, so any ordering applied to these
     * values is text ordering, not numeric.
     */
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String FromLedgerCode = "FromLedgerCode";
    public static final String FromLedgerID = "FromLedgerID";
    public static final String FromVersionCode = "FromVersionCode";
    public static final String FromVersionID = "FromVersionID";
    public static final String IsTestRun = "IsTestRun";
    public static final String ToCompanyCode = "ToCompanyCode";
    public static final String ToCompanyCodeCode = "ToCompanyCodeCode";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToCompanyID = "ToCompanyID";
    public static final String ToConsUnitCode = "ToConsUnitCode";
    public static final String ToConsUnitID = "ToConsUnitID";
    public static final String ToDimensionCode = "ToDimensionCode";
    public static final String ToDimensionID = "ToDimensionID";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    public static final String ToFiscalYear = "ToFiscalYear";
    public static final String ToLedgerCode = "ToLedgerCode";
    public static final String ToLedgerID = "ToLedgerID";
    public static final String ToVersionCode = "ToVersionCode";
    public static final String ToVersionID = "ToVersionID";
    
    /**
     * Rejects a document from any other form with a RuntimeException before building an entity;
     * the entity keeps the given document object itself.
     */
    public static BC_DeleteVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_DeleteVoucher)) {
            throw new RuntimeException("数据对象不是BC_DeleteVoucher(BC_DeleteVoucher)的数据对象,无法生成BC_DeleteVoucher(BC_DeleteVoucher)实体.");
        }
        BC_DeleteVoucher result = new BC_DeleteVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Code getters return value_String for their key unchanged.
     */
    public String getFromCompanyCode() throws Throwable {
        return value_String(FromCompanyCode);
    }
    
    public String getFromCompanyCodeCode() throws Throwable {
        return value_String(FromCompanyCodeCode);
    }
    
    /**
     * ID getters return a boxed Long from value_Long, so compare the results with equals rather
     * than ==.
     */
    public Long getFromCompanyCodeID() throws Throwable {
        return value_Long(FromCompanyCodeID);
    }
    
    public Long getFromCompanyID() throws Throwable {
        return value_Long(FromCompanyID);
    }
    
    public String getFromConsUnitCode() throws Throwable {
        return value_String(FromConsUnitCode);
    }
    
    public Long getFromConsUnitID() throws Throwable {
        return value_Long(FromConsUnitID);
    }
    
    public String getFromDimensionCode() throws Throwable {
        return value_String(FromDimensionCode);
    }
    
    public Long getFromDimensionID() throws Throwable {
        return value_Long(FromDimensionID);
    }
    
    public String getFromDocumentNumber() throws Throwable {
        return value_String(FromDocumentNumber);
    }
    
    /**
     * Fiscal period and year come back as a primitive int, so the caller always gets a number and
     * never a null.
     */
    public int getFromFiscalPeriod() throws Throwable {
        return value_Int(FromFiscalPeriod);
    }
    
    public int getFromFiscalYear() throws Throwable {
        return value_Int(FromFiscalYear);
    }
    
    public String getFromLedgerCode() throws Throwable {
        return value_String(FromLedgerCode);
    }
    
    public Long getFromLedgerID() throws Throwable {
        return value_Long(FromLedgerID);
    }
    
    public String getFromVersionCode() throws Throwable {
        return value_String(FromVersionCode);
    }
    
    public Long getFromVersionID() throws Throwable {
        return value_Long(FromVersionID);
    }
    
    /**
     * Read as a primitive int through value_Int; the value is returned without being mapped to a
     * boolean.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    /**
     * To-side getters mirror the From-side ones key for key, for example getToLedgerID reads
     * ToLedgerID just as getFromLedgerID reads FromLedgerID.
     */
    public String getToCompanyCode() throws Throwable {
        return value_String(ToCompanyCode);
    }
    
    public String getToCompanyCodeCode() throws Throwable {
        return value_String(ToCompanyCodeCode);
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        return value_Long(ToCompanyCodeID);
    }
    
    public Long getToCompanyID() throws Throwable {
        return value_Long(ToCompanyID);
    }
    
    public String getToConsUnitCode() throws Throwable {
        return value_String(ToConsUnitCode);
    }
    
    public Long getToConsUnitID() throws Throwable {
        return value_Long(ToConsUnitID);
    }
    
    public String getToDimensionCode() throws Throwable {
        return value_String(ToDimensionCode);
    }
    
    public Long getToDimensionID() throws Throwable {
        return value_Long(ToDimensionID);
    }
    
    public String getToDocumentNumber() throws Throwable {
        return value_String(ToDocumentNumber);
    }
    
    /**
     * Read as an int like its From-side counterpart, so the two periods can be compared directly
     * as numbers.
     */
    public int getToFiscalPeriod() throws Throwable {
        return value_Int(ToFiscalPeriod);
    }
    
    public int getToFiscalYear() throws Throwable {
        return value_Int(ToFiscalYear);
    }
    
    public String getToLedgerCode() throws Throwable {
        return value_String(ToLedgerCode);
    }
    
    public Long getToLedgerID() throws Throwable {
        return value_Long(ToLedgerID);
    }
    
    public String getToVersionCode() throws Throwable {
        return value_String(ToVersionCode);
    }
    
    public Long getToVersionID() throws Throwable {
        return value_Long(ToVersionID);
    }
    
    /**
     * A header-only bill with no detail table, so asking for any table class fails with a
     * RuntimeException that carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists here, so creating a row of any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting any row likewise throws, whatever its class.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list sized 0, consistent with the table methods above, which reject every
     * class; a caller iterating over it does nothing.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
