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
 * PS_ChangeDates4BillingPlan(PS_ChangeDates4BillingPlan)<br>
 * 
 * @author 示例团队
 */
public class PS_ChangeDates4BillingPlan extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument, and the loader gets them from
     * EntityContext.findBillEntity.
     */
    protected PS_ChangeDates4BillingPlan() {}

    /**
     * Form key checked by parseDocument and passed to the loader. The remaining constants are
     * field keys for setValue and value_Long.
     */
    public static final String PS_ChangeDates4BillingPlan = "PS_ChangeDates4BillingPlan";
    public static final String BillID = "BillID";
    public static final String BillingPlanTypeID = "BillingPlanTypeID";
    public static final String CompanyCodeCurrencyID = "CompanyCodeCurrencyID";
    public static final String CurrencyTarID = "CurrencyTarID";
    public static final String CurrencyTotID = "CurrencyTotID";
    public static final String ProjectID = "ProjectID";
    public static final String RevenueElementID = "RevenueElementID";
    public static final String WBSElementID = "WBSElementID";
    
    /**
     * Takes the rich document out of the context and applies the same form check as parseDocument.
     */
    public static PS_ChangeDates4BillingPlan parseEntity(RichDocumentContext _context) throws Throwable {
        PS_ChangeDates4BillingPlan result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is PS_ChangeDates4BillingPlan. On a
     * match the result only wraps the document.
     */
    public static PS_ChangeDates4BillingPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ChangeDates4BillingPlan)) {
            throw new RuntimeException("数据对象不是PS_ChangeDates4BillingPlan(PS_ChangeDates4BillingPlan)的数据对象,无法生成PS_ChangeDates4BillingPlan(PS_ChangeDates4BillingPlan)实体.");
        }
        PS_ChangeDates4BillingPlan result = new PS_ChangeDates4BillingPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * BillID is the only field read here; the others are only set, through chained setters.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Writes the ID through setValue and returns this for chaining. The setters that follow work
     * the same way.
     */
    public PS_ChangeDates4BillingPlan setBillingPlanTypeID(Long value) throws Throwable {
        setValue(BillingPlanTypeID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setCompanyCodeCurrencyID(Long value) throws Throwable {
        setValue(CompanyCodeCurrencyID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setCurrencyTarID(Long value) throws Throwable {
        setValue(CurrencyTarID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setCurrencyTotID(Long value) throws Throwable {
        setValue(CurrencyTotID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setRevenueElementID(Long value) throws Throwable {
        setValue(RevenueElementID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * This bill declares no table entities, so lookup, creation and deletion each throw a
     * RuntimeException for any argument.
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
     * An empty collection, matching the three methods above that always throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a new loader bound to the context on each call. Conditions set on it decide which
     * bill load() returns.
     */
    public static PS_ChangeDates4BillingPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_ChangeDates4BillingPlan_Loader(context);
    }
    
}
