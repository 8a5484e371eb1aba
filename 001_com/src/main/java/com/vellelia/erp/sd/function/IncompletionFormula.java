/*
 * Incompleteness checks for sales orders, plus helpers that turn a one-letter group code into the
 * table of the sales order or outbound delivery form and its selectable fields. Both helpers
 * return "key,caption" entries joined by ";". saleOrderIncompletionCheck finds the incompletion
 * procedure assigned to the order's document type and to each item's category. hasIncompleteFields
 * then reads the field list that group A (header) or B (items) holds for that procedure and tests
 * the row for blank values. The first incomplete header or item throws an Exception whose message
 * stops the operation.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_AssignIncompletion;
import com.vellelia.erp.billentity.ESD_IncompletionFields;
import com.vellelia.erp.billentity.ESD_IncompletionGroupsDtl;
import com.vellelia.erp.billentity.SD_IncompletionGroups;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class IncompletionFormula extends EntityContextAction {

    public IncompletionFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 获取字段表及主细表列表
     *
     * @param tableCode
     * @return
     * @throws Throwable
     */
    public String getTableKeyLists(String tableCode) throws Throwable {
        // Empty input yields an empty string. Any code other than A, B, C, G or H, compared
        // ignoring case, throws.
        String result = "";

        if (tableCode.isEmpty()) {
            return result;
        }

        String resultKey = null; // table key
        // Each entry repeats the table key as both key and caption and ends with ";", so "b" gives
        // "ESD_SaleOrderDtl,ESD_SaleOrderDtl;".
        if (tableCode.equalsIgnoreCase("A")) {
            resultKey = "ESD_SaleOrderHead,ESD_SaleOrderHead";
        } else if (tableCode.equalsIgnoreCase("B")) {
            resultKey = "ESD_SaleOrderDtl,ESD_SaleOrderDtl";
        } else if (tableCode.equalsIgnoreCase("C")) {
            resultKey = "ESD_SaleOrder_ScheduleLineDtl,ESD_SaleOrder_ScheduleLineDtl";
        } else if (tableCode.equalsIgnoreCase("G")) {
            resultKey = "ESD_OutboundDeliveryHead,ESD_OutboundDeliveryHead";
        } else if (tableCode.equalsIgnoreCase("H")) {
            resultKey = "ESD_OutboundDeliveryDtl,ESD_OutboundDeliveryDtl";
        } else {
            throw new Exception("不支持的不完整性组。");
        }

        return resultKey + ";"; // table key
    }

    /**
     * 获取字段key及名称列表
     *
     * @param tableCode
     * @param tableKey
     * @return
     * @throws Throwable
     */
    public String getFieldKeyLists(String tableCode, String tableKey) throws Throwable {

        StringBuilder stringBuilder = new StringBuilder();
        if (tableCode.isEmpty() || tableKey.isEmpty()) {
            return stringBuilder.toString();
        }

        // Codes G and H read the outbound delivery form, and every other code, including C, reads
        // the sales order form. tableKey must name a table of that form's data object.
        String key = "SD_SaleOrder"; // 销售订单
        if (tableCode.equalsIgnoreCase("G") || tableCode.equalsIgnoreCase("H")) {
            key = "SD_OutboundDelivery"; // 交货单
        }

        MetaForm metaForm = _context.getMetaFactory().getMetaForm(key);
        MetaTable table = metaForm.getDataSource().getDataObject().getTableCollection().get(tableKey);// Table

        for (Object obj : table) {
            MetaColumn mc = (MetaColumn) obj;

            // 字段
            String fieldKey = mc.getKey();

            // System columns and these four bookkeeping columns are left out of the list.
            if (SystemField.isSystemField(fieldKey) || fieldKey.equalsIgnoreCase("Notes")
                    || fieldKey.equalsIgnoreCase("ClientID") || fieldKey.equalsIgnoreCase("TCodeID")
                    || fieldKey.equalsIgnoreCase("MapKey")) {
                continue;
            }

            // The key written out is that of the control bound to the column, else that of the
            // grid cell bound to it, else the column key itself.
            MetaComponent metaComponent = metaForm.getComponentByDataBinding(tableKey, mc.getKey());
            if (metaComponent != null) {
                // 控件key
                fieldKey = metaComponent.getKey();
            } else {
                MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, mc.getKey());
                if (metaGridCell != null) {
                    // 网格单元key
                    fieldKey = metaGridCell.getKey();
                }
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.append(";");
            }

            // 字段名称
            String fieldCaption = fieldKey + " " + mc.getCaption();
            stringBuilder.append(fieldKey + "," + fieldCaption);

        }
        return stringBuilder.toString();
    }

    /**
     * 销售订单的完整性检验.<br>
     *
     * @throws Throwable
     */
    @FunctionSetValue
    public void saleOrderIncompletionCheck() throws Throwable {
        // The order entity and the IDLookup of its form are built once and used for the header and
        // for every item.
        SD_SaleOrder eSD_SaleOrder = SD_SaleOrder.parseEntity(_context);
        MetaForm metaForm = eSD_SaleOrder.document.getMetaForm();
        IDLookup idlookup = IDLookup.getIDLookup(metaForm);

        // 表头
        ESD_AssignIncompletion esd_AssignIncompletion = ESD_AssignIncompletion.loader(_context)
                .AssignmentType(1).SalesDocumentTypesID(eSD_SaleOrder.getSalesDocumentTypesID()).load();
        // Assignment type 1 ties a procedure to the sales document type. With no assignment the
        // procedure is 0, and hasIncompleteFields then skips the header check.
        Long head = esd_AssignIncompletion == null ? 0L : esd_AssignIncompletion.getIncompletionProcedID();
        String tableKey = "ESD_SaleOrderHead";
        DataTable table = getDocument().getDataTable(tableKey);
        // Only row 0 of the header table is checked.
        if (this.hasIncompleteFields("A", head, idlookup, table, 0)) {
            throw new Exception("销售订单抬头不完整，请维护订单。");
        }

        // 行项目
        tableKey = "ESD_SaleOrderDtl";
        table = getDocument().getDataTable(tableKey);
        for (int i = 0; i < table.size(); i++) {
            Long OID = table.getLong(i, "ItemCategoriesID");
            ESD_AssignIncompletion subAssignIncompletion = ESD_AssignIncompletion.loader(_context)
                    .AssignmentType(2).SaleItemCategoriesID(OID).load();
            Long subHead = subAssignIncompletion == null ? 0L : subAssignIncompletion.getIncompletionProcedID();
            if (this.hasIncompleteFields("B", subHead, idlookup, table, i)) {
                throw new Exception("销售订单第" + (i + 1) + "行不完整，请维护订单。");
            }
        }
    }

    /**
     * 检查指定行中不完整性组所列字段是否有空值
     *
     * @param IncompletionGroupsCode
     * @param IncompletionProcedureCode
     * @param idlookup
     * @param table
     * @param row
     * @return 有空值时返回true
     * @throws Throwable
     */
    private boolean hasIncompleteFields(String IncompletionGroupsCode, Long IncompletionProcedureCode,
                                        IDLookup idlookup, DataTable table, int row) throws Throwable {
        // Returns false for a blank group code or a procedure of 0 or less, which is how an
        // unassigned procedure skips the check.
        boolean result = false;
        if (StringUtil.isBlankOrStrNull(IncompletionGroupsCode) || IncompletionProcedureCode <= 0L) {
            return result;
        }
        ESD_IncompletionGroupsDtl esd_IncompletionGroupsDtl;

        // The group is found by its code, and only the first of its detail rows for this procedure
        // is used. The fields to check are those whose POID points at that detail row.
        SD_IncompletionGroups sdincompletionGroup = SD_IncompletionGroups.loader(_context)
                .loadByCode(IncompletionGroupsCode);
        List<ESD_IncompletionGroupsDtl> lstGroupsDtl = sdincompletionGroup
                .esd_incompletionGroupsDtls("ProcedureCodeID", IncompletionProcedureCode);

        if (lstGroupsDtl == null || lstGroupsDtl.size() == 0) {
            return result; // 无组
        }

        esd_IncompletionGroupsDtl = lstGroupsDtl.get(0);
        List<ESD_IncompletionFields> lstFields = sdincompletionGroup
                .esd_incompletionFieldss("POID", esd_IncompletionGroupsDtl.getOID());
        if (lstFields == null || lstFields.size() == 0) {
            return result;
        }

        // Each field key is mapped to a column through IDLookup, and the value at the given row is
        // converted to text. Any null or blank value marks the row incomplete. The loop goes on
        // past the first blank, but the result is the same.
        for (ESD_IncompletionFields esd_IncompletionFields : lstFields) {
            String fieldKey = esd_IncompletionFields.getFieldKey();
            String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);

            idlookup.getFieldControlType(fieldKey);

            Object fieldValue = table.getObject(row, columnKey);
            String value = TypeConvertor.toString(fieldValue);
            if (StringUtil.isBlankOrNull(value)) {
                result = true;
            }
        } // end for

        return result;
    }
}
