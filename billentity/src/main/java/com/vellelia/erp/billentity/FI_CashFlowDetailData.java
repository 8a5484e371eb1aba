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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_CashFlowDetailData(FI_CashFlowDetailData)<br>
 * 
 * @author 示例团队
 */
public class FI_CashFlowDetailData extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the only way shown to get an instance.
     */
    protected FI_CashFlowDetailData() {}

    public static final String FI_CashFlowDetailData = "FI_CashFlowDetailData";
    /**
     * One detail table, tracked by its row list, pending-removal list, OID map and loaded flag.
     */
    private List<EFI_CashFlowDetailData> efi_cashFlowDetailDatas;
    private List<EFI_CashFlowDetailData> efi_cashFlowDetailData_tmp;
    private Map<Long, EFI_CashFlowDetailData> efi_cashFlowDetailDataMap;
    private boolean efi_cashFlowDetailData_init;
    
    /**
     * Loads every row once and records them in a fresh map; later calls return immediately.
     */
    public void initEFI_CashFlowDetailDatas() throws Throwable {
        if (efi_cashFlowDetailData_init) {
            return;
        }
        efi_cashFlowDetailDataMap = new HashMap<>();
        efi_cashFlowDetailDatas = EFI_CashFlowDetailData.getTableEntities(this.document.getContext(), this, EFI_CashFlowDetailData.EFI_CashFlowDetailData, EFI_CashFlowDetailData.class, efi_cashFlowDetailDataMap);
        // Flag follows the load, so an exception from getTableEntities leaves it false and the
        // load is retried.
        efi_cashFlowDetailData_init = true;
    }
    
    public static FI_CashFlowDetailData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is refused; the source key must not be null, as equals is
        // called on it.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CashFlowDetailData)) {
            throw new RuntimeException("数据对象不是FI_CashFlowDetailData(FI_CashFlowDetailData)的数据对象,无法生成FI_CashFlowDetailData(FI_CashFlowDetailData)实体.");
        }
        FI_CashFlowDetailData result = new FI_CashFlowDetailData();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the row list, then drops the pending list; does nothing when
     * either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (efi_cashFlowDetailDatas != null && efi_cashFlowDetailData_tmp != null && efi_cashFlowDetailData_tmp.size() > 0) {
            efi_cashFlowDetailDatas.removeAll(efi_cashFlowDetailData_tmp);
            efi_cashFlowDetailData_tmp.clear();
            efi_cashFlowDetailData_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table and wraps it. E.g. if appendDetail returns row
     * 5, the OID is read from row 5 and the entity is bound to index 5.
     */
    public EFI_CashFlowDetailData newEFI_CashFlowDetailData() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CashFlowDetailData.EFI_CashFlowDetailData, runValueChanged);
        DataTable rst = document.get_impl(EFI_CashFlowDetailData.EFI_CashFlowDetailData);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CashFlowDetailData dtl = new EFI_CashFlowDetailData(this.document.getContext(), this, rst, oid, rowIndex, EFI_CashFlowDetailData.EFI_CashFlowDetailData);
        // Before a full load, the list and map are recreated here and hold only this new row; a
        // later initEFI_CashFlowDetailDatas replaces them with the loaded rows.
        if (!efi_cashFlowDetailData_init) {
            efi_cashFlowDetailDatas = new ArrayList<>();
            efi_cashFlowDetailDataMap = new HashMap<>();
        }
        efi_cashFlowDetailDatas.add(dtl);
        // Keyed by the OID read from the new row.
        efi_cashFlowDetailDataMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the internal list itself after loading, not a copy.
        if (tableEntityClass == EFI_CashFlowDetailData.class) {
            initEFI_CashFlowDetailDatas();
            return (List<T>)efi_cashFlowDetailDatas;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic creation delegates to newEFI_CashFlowDetailData; any other class throws.
        if (tableEntityClass == EFI_CashFlowDetailData.class) {
            return (T)this.newEFI_CashFlowDetailData();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is refused for this table and for any other type.
        if (tableEntity instanceof EFI_CashFlowDetailData) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, holding the only detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_CashFlowDetailData.class);
        return result;
    }
    
}
