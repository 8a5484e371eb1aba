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
 * SD_CreateRebateAgreement(SD_CreateRebateAgreement)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateRebateAgreement extends AbstractBillEntity {
    /**
     * Protected constructor; instances come from parseDocument after the form key has been
     * checked.
     */
    protected SD_CreateRebateAgreement() {}

    /**
     * Compared in parseDocument with IDLookup.getSourceKey of the document's form; any other key
     * raises a RuntimeException.
     */
    public static final String SD_CreateRebateAgreement = "SD_CreateRebateAgreement";
    /**
     * Keys of the header fields read by the getters below; each string matches its constant's name
     * and is passed to value_Long.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String RebateAgreementTypesID = "RebateAgreementTypesID";
    public static final String SD_SaleGroupsID = "SD_SaleGroupsID";
    public static final String SD_SaleOfficeID = "SD_SaleOfficeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidToDate = "ValidToDate";
    
    /**
     * Unwraps the context to its rich document and delegates, so the key check in parseDocument
     * applies here too.
     */
    public static SD_CreateRebateAgreement parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreateRebateAgreement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CreateRebateAgreement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The comparison is exact string equality: a form keyed SD_CreateRebateAgreements or
        // sd_createrebateagreement would be rejected.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateRebateAgreement)) {
            throw new RuntimeException("数据对象不是SD_CreateRebateAgreement(SD_CreateRebateAgreement)的数据对象,无法生成SD_CreateRebateAgreement(SD_CreateRebateAgreement)实体.");
        }
        SD_CreateRebateAgreement result = new SD_CreateRebateAgreement();
        // Binding the document is all the setup done here; the getters take no input other than
        // their field key.
        result.document = doc;
        return result;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public Long getRebateAgreementTypesID() throws Throwable {
        return value_Long(RebateAgreementTypesID);
    }
    
    public Long getSD_SaleGroupsID() throws Throwable {
        return value_Long(SD_SaleGroupsID);
    }
    
    public Long getSD_SaleOfficeID() throws Throwable {
        return value_Long(SD_SaleOfficeID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * Both validity bounds are read with value_Long like the ID fields, so callers get a Long
     * rather than a date type.
     */
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public Long getValidToDate() throws Throwable {
        return value_Long(ValidToDate);
    }
    
    /**
     * This entity declares no detail tables: tableEntities throws with no message, while
     * newTableEntity and deleteTableEntity throw with the same fixed message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a list with no classes added, matching the overrides above that accept no table
     * type.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
