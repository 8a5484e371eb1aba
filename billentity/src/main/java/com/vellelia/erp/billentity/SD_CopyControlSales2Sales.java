/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * SD_CopyControlSales2Sales(SD_CopyControlSales2Sales)<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlSales2Sales extends AbstractBillEntity {
    /**
     * Protected, so instances are created only by parseDocument, which sets the document field
     * that all accessors read.
     */
    protected SD_CopyControlSales2Sales() {}

    /**
     * Bill key matched against the form's source key in parseDocument and passed to the loader's
     * superclass.
     */
    public static final String SD_CopyControlSales2Sales = "SD_CopyControlSales2Sales";
    /**
     * Header field read by getIsFullReference as an int.
     */
    public static final String IsFullReference = "IsFullReference";
    public static final String Src_SalesDocumentTypesID = "Src_SalesDocumentTypesID";
    public static final String Tgt_SalesDocumentTypesID = "Tgt_SalesDocumentTypesID";
    /**
     * Detail rows cached after the first init call. tableEntities returns this list directly,
     * while esd_copyControlSales2SalesDtls() returns a copy.
     */
    private List<ESD_CopyControlSales2SalesDtl> esd_copyControlSales2SalesDtls;
    /**
     * Pending rows that deleteALLTmp strips from the cached list before the list is read.
     */
    private List<ESD_CopyControlSales2SalesDtl> esd_copyControlSales2SalesDtl_tmp;
    private Map<Long, ESD_CopyControlSales2SalesDtl> esd_copyControlSales2SalesDtlMap;
    /**
     * Becomes true only once getTableEntities has returned, so a failed load leaves it false and
     * is retried on the next call.
     */
    private boolean esd_copyControlSales2SalesDtl_init;
    
    /**
     * Idempotent loader for the detail rows. The first call builds the list and map, and later
     * calls are no-ops that keep the same objects.
     */
    public void initESD_CopyControlSales2SalesDtls() throws Throwable {
        if (esd_copyControlSales2SalesDtl_init) {
            return;
        }
        // A new map goes into getTableEntities together with this entity as parent, so the list
        // and map belong to this entity.
        esd_copyControlSales2SalesDtlMap = new HashMap<>();
        esd_copyControlSales2SalesDtls = ESD_CopyControlSales2SalesDtl.getTableEntities(this.document.getContext(), this, ESD_CopyControlSales2SalesDtl.ESD_CopyControlSales2SalesDtl, ESD_CopyControlSales2SalesDtl.class, esd_copyControlSales2SalesDtlMap);
        esd_copyControlSales2SalesDtl_init = true;
    }
    
    /**
     * Builds an entity over a RichDocument only if the form's source key equals this bill key.
     * Otherwise it throws RuntimeException without creating anything.
     */
    public static SD_CopyControlSales2Sales parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CopyControlSales2Sales)) {
            throw new RuntimeException("数据对象不是SD_CopyControlSales2Sales(SD_CopyControlSales2Sales)的数据对象,无法生成SD_CopyControlSales2Sales(SD_CopyControlSales2Sales)实体.");
        }
        SD_CopyControlSales2Sales result = new SD_CopyControlSales2Sales();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both the cached list and a non-empty pending list exist. After removal
     * the pending list is cleared and nulled, so repeated calls have no effect.
     */
    private void deleteALLTmp() {
        if (esd_copyControlSales2SalesDtls != null && esd_copyControlSales2SalesDtl_tmp != null && esd_copyControlSales2SalesDtl_tmp.size() > 0) {
            esd_copyControlSales2SalesDtls.removeAll(esd_copyControlSales2SalesDtl_tmp);
            esd_copyControlSales2SalesDtl_tmp.clear();
            esd_copyControlSales2SalesDtl_tmp = null;
        }
    }
    
    /**
     * Strips pending rows, loads if needed, and returns a new ArrayList. Changing that list's
     * membership does not touch the cache, but its elements are the cached row objects.
     */
    public List<ESD_CopyControlSales2SalesDtl> esd_copyControlSales2SalesDtls() throws Throwable {
        deleteALLTmp();
        initESD_CopyControlSales2SalesDtls();
        return new ArrayList<ESD_CopyControlSales2SalesDtl>(esd_copyControlSales2SalesDtls);
    }
    
    /**
     * Looks up the column for the given key in the detail class's key2ColumnNames and filters a
     * fresh copy of the rows on it.
     */
    public List<ESD_CopyControlSales2SalesDtl> esd_copyControlSales2SalesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_CopyControlSales2SalesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_copyControlSales2SalesDtls(), columnName, filterValue);
    }
    
    /**
     * Read through value_Int, so the header value comes back as a primitive int.
     */
    public int getIsFullReference() throws Throwable {
        return value_Int(IsFullReference);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison on the class, so only the exact detail class is served, and anything
        // else reaches the exception.
        if (tableEntityClass == ESD_CopyControlSales2SalesDtl.class) {
            initESD_CopyControlSales2SalesDtls();
            // The cached list itself is returned, without a copy and without running deleteALLTmp.
            return (List<T>)esd_copyControlSales2SalesDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both paths throw, so this bill offers no way to add detail rows through the generic
        // entry point.
        if (tableEntityClass == ESD_CopyControlSales2SalesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument ends in RuntimeException, whether or not it is a detail row of this bill.
        if (tableEntity instanceof ESD_CopyControlSales2SalesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds exactly one class, the only detail table of this bill.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CopyControlSales2SalesDtl.class);
        return result;
    }
    
    /**
     * Gives a new loader for the given context, on which source and target type conditions can be
     * chained.
     */
    public static SD_CopyControlSales2Sales_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_CopyControlSales2Sales_Loader(context);
    }
    
}
