/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * CostElement(CostElement)<br>
 * 
 * @author 示例团队
 */
public class CostElement extends AbstractBillEntity {
    /**
     * Protected so entities come from parseDocument, load or a loader.
     */
    protected CostElement() {}

    /**
     * Form key checked by parseDocument and passed to CostElement_Loader; the other constants are
     * field keys for the getters, setters and loader filters.
     */
    public static final String CostElement = "CostElement";
    public static final String AccountID = "AccountID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostEleCategory = "CostEleCategory";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String ID = "ID";
    public static final String IsPrimaryCostEle = "IsPrimaryCostEle";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidDateTo = "ValidDateTo";
    /**
     * Single-row entity for the ECO_CostElement table, built lazily by initECO_CostElement; null
     * until a row has been found.
     */
    private ECO_CostElement eco_costElement;
    
    /**
     * Returns at once when the entity already exists. Otherwise it takes the ECO_CostElement data
     * table from the document and, if first() finds a row, builds the entity from that row's OID
     * with row index 0. With no row the field stays null, so the next call looks again.
     */
    private void initECO_CostElement() throws Throwable {
        if (eco_costElement != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_CostElement.ECO_CostElement);
        if (rst.first()) {
            eco_costElement = new ECO_CostElement(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_CostElement.ECO_CostElement);
        }
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is exactly "CostElement"; on a match
     * it wraps the document, and the table row is not read until it is first asked for.
     */
    public static CostElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CostElement)) {
            throw new RuntimeException("数据对象不是CostElement(CostElement)的数据对象,无法生成CostElement(CostElement)实体.");
        }
        CostElement result = new CostElement();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the ECO_CostElement table has no row.
     */
    public ECO_CostElement eco_costElement() throws Throwable {
        initECO_CostElement();
        return eco_costElement;
    }
    
    /**
     * Each setter writes through the inherited setValue and returns this, so changes chain, e.g.
     * setCode(c).setName(n).setUseCode(u).
     */
    public CostElement setAccountID(Long value) throws Throwable {
        setValue(AccountID, value);
        return this;
    }
    
    public CostElement setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public CostElement setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public CostElement setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * The category is written as an int.
     */
    public CostElement setCostEleCategory(int value) throws Throwable {
        setValue(CostEleCategory, value);
        return this;
    }
    
    public CostElement setFunctionAreaID(Long value) throws Throwable {
        setValue(FunctionAreaID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The primary flag is written as an int rather than a boolean.
     */
    public CostElement setIsPrimaryCostEle(int value) throws Throwable {
        setValue(IsPrimaryCostEle, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public CostElement setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public CostElement setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * The valid-from and valid-to values are read and written as Long; this class does not compare
     * them with each other.
     */
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public CostElement setValidDateFrom(Long value) throws Throwable {
        setValue(ValidDateFrom, value);
        return this;
    }
    
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    public CostElement setValidDateTo(Long value) throws Throwable {
        setValue(ValidDateTo, value);
        return this;
    }
    
    /**
     * Wraps the single cached row in a new one-element list; when the table has no row, the list
     * holds one null element instead of being empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElement.class) {
            initECO_CostElement();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_costElement);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The ECO_CostElement table gets its own message, separate from the one for unknown classes,
     * so the two cases can be told apart.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostElement.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The same split of messages applies to deletion: ECO_CostElement rows are refused, and any
     * other type is reported as unknown.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostElement) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one table class that tableEntities handles.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostElement.class);
        return result;
    }
    
    /**
     * Returns a loader with no conditions; the loader's filter methods narrow the search before
     * load or loadNotNull runs.
     */
    public static CostElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new CostElement_Loader(context);
    }
    
    /**
     * Key lookup through a new loader, which has no conditions yet and so passes the loader's
     * check on whereExpression.
     */
    public static CostElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CostElement_Loader(context).load(primaryValue);
    }
    
}
