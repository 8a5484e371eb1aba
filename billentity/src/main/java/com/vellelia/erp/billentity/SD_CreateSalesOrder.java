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
 * SD_CreateSalesOrder(SD_CreateSalesOrder)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateSalesOrder extends AbstractBillEntity {
    /**
     * Protected; the public way in is parseDocument, which validates the form first.
     */
    protected SD_CreateSalesOrder() {}

    /**
     * Compared with the form's source key in parseDocument; a document keyed SD_CreateSaleOrder is
     * rejected here because the strings differ.
     */
    public static final String SD_CreateSalesOrder = "SD_CreateSalesOrder";
    /**
     * Header field keys passed to value_Long by the getters; SD_SaleGroupsID and SD_SaleOfficeID
     * are different keys from SaleGroupID and SaleOfficeID in SD_CreateSaleOrder.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String SD_SaleGroupsID = "SD_SaleGroupsID";
    public static final String SD_SaleOfficeID = "SD_SaleOfficeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Context-based entry point: fetches the rich document and reuses parseDocument's check and
     * construction.
     */
    public static SD_CreateSalesOrder parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreateSalesOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CreateSalesOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateSalesOrder)) {
            throw new RuntimeException("数据对象不是SD_CreateSalesOrder(SD_CreateSalesOrder)的数据对象,无法生成SD_CreateSalesOrder(SD_CreateSalesOrder)实体.");
        }
        SD_CreateSalesOrder result = new SD_CreateSalesOrder();
        // Setting the document is the only initialization; the getters take no input other than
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
    
    /**
     * Reads OrderTypeID as a Long; as with every getter here, anything thrown by value_Long
     * propagates as Throwable.
     */
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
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
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * No detail tables: this override and the two after it throw RuntimeException for any
     * argument.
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
     * Returns a list with nothing added, so callers see no table classes for this bill.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
