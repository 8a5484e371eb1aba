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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_ActivityTypeDirectionAllocation(CO_ActivityTypeDirectionAllocation)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityTypeDirectionAllocation extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the header
     * and detail accessors read.
     */
    protected CO_ActivityTypeDirectionAllocation() {}

    /**
     * Form source key checked by parseDocument.
     */
    public static final String CO_ActivityTypeDirectionAllocation = "CO_ActivityTypeDirectionAllocation";
    /**
     * Field keys for the bill header read and written by the accessors below.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadAbstract = "HeadAbstract";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String ReversalDocumentNumber = "ReversalDocumentNumber";
    /**
     * Cached allocation detail wrappers, filled only by initECO_ActivityTypeAllocationDtls; the
     * map holds the same wrappers keyed by row OID.
     */
    private List<ECO_ActivityTypeAllocationDtl> eco_activityTypeAllocationDtls;
    /**
     * Rows held here are removed from the cached detail list by deleteALLTmp before the list is
     * returned.
     */
    private List<ECO_ActivityTypeAllocationDtl> eco_activityTypeAllocationDtl_tmp;
    private Map<Long, ECO_ActivityTypeAllocationDtl> eco_activityTypeAllocationDtlMap;
    private boolean eco_activityTypeAllocationDtl_init;
    /**
     * Wrapper of the single head row; it stays null until a head row has been found.
     */
    private ECO_ActivityTypeAllocationHead eco_activityTypeAllocationHead;
    
    /**
     * Fills a new map and the detail list through ECO_ActivityTypeAllocationDtl.getTableEntities,
     * then sets the flag so the table is read only once.
     */
    public void initECO_ActivityTypeAllocationDtls() throws Throwable {
        if (eco_activityTypeAllocationDtl_init) {
            return;
        }
        eco_activityTypeAllocationDtlMap = new HashMap<>();
        eco_activityTypeAllocationDtls = ECO_ActivityTypeAllocationDtl.getTableEntities(this.document.getContext(), this, ECO_ActivityTypeAllocationDtl.ECO_ActivityTypeAllocationDtl, ECO_ActivityTypeAllocationDtl.class, eco_activityTypeAllocationDtlMap);
        eco_activityTypeAllocationDtl_init = true;
    }
    
    /**
     * Wraps the first row of the head table at row index 0 using that row's OID. If the table is
     * empty, the field stays null and the next call tries again.
     */
    private void initECO_ActivityTypeAllocationHead() throws Throwable {
        if (eco_activityTypeAllocationHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead);
        if (rst.first()) {
            eco_activityTypeAllocationHead = new ECO_ActivityTypeAllocationHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead);
        }
    }
    
    /**
     * Wraps the document as is; a document from any other form throws before an entity exists.
     */
    public static CO_ActivityTypeDirectionAllocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityTypeDirectionAllocation)) {
            throw new RuntimeException("数据对象不是CO_ActivityTypeDirectionAllocation(CO_ActivityTypeDirectionAllocation)的数据对象,无法生成CO_ActivityTypeDirectionAllocation(CO_ActivityTypeDirectionAllocation)实体.");
        }
        CO_ActivityTypeDirectionAllocation result = new CO_ActivityTypeDirectionAllocation();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending tmp rows from the detail list; it does nothing when either list is null or
     * the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (eco_activityTypeAllocationDtls != null && eco_activityTypeAllocationDtl_tmp != null && eco_activityTypeAllocationDtl_tmp.size() > 0) {
            eco_activityTypeAllocationDtls.removeAll(eco_activityTypeAllocationDtl_tmp);
            eco_activityTypeAllocationDtl_tmp.clear();
            eco_activityTypeAllocationDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the cached list after loading, so changes to the result do not alter the
     * cache, while the row objects are shared.
     */
    public List<ECO_ActivityTypeAllocationDtl> eco_activityTypeAllocationDtls() throws Throwable {
        deleteALLTmp();
        initECO_ActivityTypeAllocationDtls();
        return new ArrayList<ECO_ActivityTypeAllocationDtl>(eco_activityTypeAllocationDtls);
    }
    
    /**
     * Can return null when the head table has no rows.
     */
    public ECO_ActivityTypeAllocationHead eco_activityTypeAllocationHead() throws Throwable {
        initECO_ActivityTypeAllocationHead();
        return eco_activityTypeAllocationHead;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Header setters return this so they chain, for example
     * setCreator(u).setCreateDate(d).setCreateTime(t).
     */
    public CO_ActivityTypeDirectionAllocation setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    public CO_ActivityTypeDirectionAllocation setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_ActivityTypeDirectionAllocation setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_ActivityTypeDirectionAllocation setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Fiscal period and year are read as int values.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getHeadAbstract() throws Throwable {
        return value_String(HeadAbstract);
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    /**
     * The reversal markers are held as int values, both read and written through the int
     * accessors.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public CO_ActivityTypeDirectionAllocation setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public CO_ActivityTypeDirectionAllocation setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    /**
     * Stores the document number of the reversing bill as a string on the header.
     */
    public CO_ActivityTypeDirectionAllocation setReversalDocumentNumber(String value) throws Throwable {
        setValue(ReversalDocumentNumber, value);
        return this;
    }
    
    /**
     * The detail class gets the cached list itself, not a copy. The head class gets a new
     * one-element list, which holds null when the head table is empty. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypeAllocationDtl.class) {
            initECO_ActivityTypeAllocationDtls();
            return (List<T>)eco_activityTypeAllocationDtls;
        }
        if (tableEntityClass == ECO_ActivityTypeAllocationHead.class) {
            initECO_ActivityTypeAllocationHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_activityTypeAllocationHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every path throws: detail rows cannot be added here, and the head row can never be added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypeAllocationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_ActivityTypeAllocationHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so neither detail rows nor the head row can be removed through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActivityTypeAllocationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_ActivityTypeAllocationHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both table classes, detail first and head second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_ActivityTypeAllocationDtl.class);
        result.add((Class<T>)ECO_ActivityTypeAllocationHead.class);
        return result;
    }
    
}
