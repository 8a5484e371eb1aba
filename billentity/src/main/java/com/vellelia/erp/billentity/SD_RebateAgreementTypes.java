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
 * SD_RebateAgreementTypes(SD_RebateAgreementTypes)<br>
 * 
 * @author 示例团队
 */
public class SD_RebateAgreementTypes extends AbstractBillEntity {
    /**
     * The constructor is protected, so entities come from parseDocument or from the loader.
     */
    protected SD_RebateAgreementTypes() {}

    /**
     * This form key is checked in parseDocument and passed to the loader's superclass.
     */
    public static final String SD_RebateAgreementTypes = "SD_RebateAgreementTypes";
    public static final String ActiveTraceFunc = "ActiveTraceFunc";
    public static final String FinalSettlementOrderTypeID = "FinalSettlementOrderTypeID";
    /**
     * Primary key field that the loader's ID method adds as a condition.
     */
    public static final String ID = "ID";
    public static final String ManAccrlsOrderTypeID = "ManAccrlsOrderTypeID";
    public static final String ManualAccruals = "ManualAccruals";
    public static final String MinimumStatus = "MinimumStatus";
    public static final String PartialSettlementOrderTypeID = "PartialSettlementOrderTypeID";
    public static final String PaymentProcedure = "PaymentProcedure";
    public static final String ProposedValidFrom = "ProposedValidFrom";
    public static final String ProposedValidTo = "ProposedValidTo";
    
    /**
     * Throws a RuntimeException when the document's form source key is not
     * SD_RebateAgreementTypes. Otherwise it wraps the document in a new entity.
     */
    public static SD_RebateAgreementTypes parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_RebateAgreementTypes)) {
            throw new RuntimeException("数据对象不是SD_RebateAgreementTypes(SD_RebateAgreementTypes)的数据对象,无法生成SD_RebateAgreementTypes(SD_RebateAgreementTypes)实体.");
        }
        SD_RebateAgreementTypes result = new SD_RebateAgreementTypes();
        result.document = doc;
        return result;
    }
    
    /**
     * Header flags are read as primitive ints through value_Int; the remaining getters return Long
     * IDs or Strings straight from the header.
     */
    public int getActiveTraceFunc() throws Throwable {
        return value_Int(ActiveTraceFunc);
    }
    
    public Long getFinalSettlementOrderTypeID() throws Throwable {
        return value_Long(FinalSettlementOrderTypeID);
    }
    
    public Long getManAccrlsOrderTypeID() throws Throwable {
        return value_Long(ManAccrlsOrderTypeID);
    }
    
    public int getManualAccruals() throws Throwable {
        return value_Int(ManualAccruals);
    }
    
    public String getMinimumStatus() throws Throwable {
        return value_String(MinimumStatus);
    }
    
    public Long getPartialSettlementOrderTypeID() throws Throwable {
        return value_Long(PartialSettlementOrderTypeID);
    }
    
    public String getPaymentProcedure() throws Throwable {
        return value_String(PaymentProcedure);
    }
    
    /**
     * The proposed validity bounds are read as Strings, not as Long dates.
     */
    public String getProposedValidFrom() throws Throwable {
        return value_String(ProposedValidFrom);
    }
    
    public String getProposedValidTo() throws Throwable {
        return value_String(ProposedValidTo);
    }
    
    /**
     * This entity has no detail tables, so any class is refused with a RuntimeException that has
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Row creation is refused for every class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is refused for every entity.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list with capacity zero, matching the absence of detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader for building conditions before loading.
     */
    public static SD_RebateAgreementTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_RebateAgreementTypes_Loader(context);
    }
    
    /**
     * Shortcut for loading by primary key. When no entity exists for the key, the loader's
     * not-null error handling applies.
     */
    public static SD_RebateAgreementTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_RebateAgreementTypes_Loader(context).load(primaryValue);
    }
    
}
