/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * CO_ManualCostAllocation(CO_ManualCostAllocation)<br>
 * 
 * @author 示例团队
 */
public class CO_ManualCostAllocation extends AbstractBillEntity {
    protected CO_ManualCostAllocation() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String CO_ManualCostAllocation = "CO_ManualCostAllocation";
    /**
     * Header field keys; each getter and setter below reads or writes the field named by one of
     * them.
     */
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadAbstract = "HeadAbstract";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String ReversalDocumentNumber = "ReversalDocumentNumber";
    /**
     * Allocation detail rows, loaded on first use. No method in this entity adds rows to them.
     */
    private List<ECO_ManualCostAllocationDtl> eco_manualCostAllocationDtls;
    /**
     * Rows removed from the detail list the next time deleteALLTmp runs; that pass clears this
     * list and sets it to null.
     */
    private List<ECO_ManualCostAllocationDtl> eco_manualCostAllocationDtl_tmp;
    /**
     * OID index over the same row objects, filled alongside the list by getTableEntities.
     */
    private Map<Long, ECO_ManualCostAllocationDtl> eco_manualCostAllocationDtlMap;
    /**
     * Once true, the init method returns at once and keeps the rows already held.
     */
    private boolean eco_manualCostAllocationDtl_init;
    
    public void initECO_ManualCostAllocationDtls() throws Throwable {
        if (eco_manualCostAllocationDtl_init) {
            return;
        }
        // The map is created before the load because getTableEntities fills it while building the
        // list.
        eco_manualCostAllocationDtlMap = new HashMap<>();
        eco_manualCostAllocationDtls = ECO_ManualCostAllocationDtl.getTableEntities(this.document.getContext(), this, ECO_ManualCostAllocationDtl.ECO_ManualCostAllocationDtl, ECO_ManualCostAllocationDtl.class, eco_manualCostAllocationDtlMap);
        eco_manualCostAllocationDtl_init = true;
    }
    
    public static CO_ManualCostAllocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ManualCostAllocation)) {
            throw new RuntimeException("数据对象不是CO_ManualCostAllocation(CO_ManualCostAllocation)的数据对象,无法生成CO_ManualCostAllocation(CO_ManualCostAllocation)实体.");
        }
        // Only the document is attached. Fields are read on each getter call, and rows are read on
        // first table access.
        CO_ManualCostAllocation result = new CO_ManualCostAllocation();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Example: rows [a, b] with tmp [a] leave rows [b] and tmp null. Nothing changes when the
        // list is not loaded or tmp is null or empty.
        if (eco_manualCostAllocationDtls != null && eco_manualCostAllocationDtl_tmp != null && eco_manualCostAllocationDtl_tmp.size() > 0) {
            eco_manualCostAllocationDtls.removeAll(eco_manualCostAllocationDtl_tmp);
            eco_manualCostAllocationDtl_tmp.clear();
            eco_manualCostAllocationDtl_tmp = null;
        }
    }
    
    public List<ECO_ManualCostAllocationDtl> eco_manualCostAllocationDtls() throws Throwable {
        // Pending removals run first, then the load, then the copy. The returned list is the
        // caller's own, and changing it leaves the entity's rows as they are.
        deleteALLTmp();
        initECO_ManualCostAllocationDtls();
        return new ArrayList<ECO_ManualCostAllocationDtl>(eco_manualCostAllocationDtls);
    }
    
    /**
     * Takes the date as a Long, writes it under CreateDate and returns this for chaining.
     */
    public CO_ManualCostAllocation setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    /**
     * Takes a java.sql.Timestamp, unlike CreateDate, which is set from a Long.
     */
    public CO_ManualCostAllocation setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_ManualCostAllocation setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_ManualCostAllocation setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getHeadAbstract() throws Throwable {
        return value_String(HeadAbstract);
    }
    
    /**
     * Read and written as a primitive int; no range check is made here.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public CO_ManualCostAllocation setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    /**
     * The value is written as given, and this is returned so setters can be chained.
     */
    public CO_ManualCostAllocation setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public String getReversalDocumentNumber() throws Throwable {
        return value_String(ReversalDocumentNumber);
    }
    
    /**
     * Writes the string as given under ReversalDocumentNumber and returns this.
     */
    public CO_ManualCostAllocation setReversalDocumentNumber(String value) throws Throwable {
        setValue(ReversalDocumentNumber, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live list, not the copy that eco_manualCostAllocationDtls() returns, so
        // changes a caller makes reach the entity.
        if (tableEntityClass == ECO_ManualCostAllocationDtl.class) {
            initECO_ManualCostAllocationDtls();
            return (List<T>)eco_manualCostAllocationDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no detail row can be created through this entity.
        if (tableEntityClass == ECO_ManualCostAllocationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no detail row can be deleted through this entity.
        if (tableEntity instanceof ECO_ManualCostAllocationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail type this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ManualCostAllocationDtl.class);
        return result;
    }
    
}
