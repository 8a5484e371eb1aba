/*
 * Provides formula functions that write and read characteristic values on the current document,
 * read a parent value for development results, and test whether one list item is in another. A
 * characteristic with both a table name and a field name is written to that field or to a
 * production-order activity line. Any other characteristic is written to the single matching row
 * of a data table. The functions narrow a table by adding to its filter, then restore the original
 * filter and filter again.
 */
package com.vellelia.erp.pp.vc;

import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.DataConstant;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class FunFixed extends EntityContextAction {


    public FunFixed(RichDocumentContext context) {
        super(context);
    }

    @FunctionSetValue
    public void vc_SetValue(String fieldKey, String characteristicCode, String characteristicValue) throws Throwable {
        if (StringUtil.isBlankOrNull(characteristicCode)) {
            throw new Exception("对特性赋值要求传入的特性Code不能为空!");
        }
        // The code is upper-cased before loading, so "color" and "COLOR" load the same
        // characteristic.
        characteristicCode = characteristicCode.toUpperCase();
        MM_Characteristic characteristic = MM_Characteristic.loader(this.getMidContext()).loadByCode(
            characteristicCode);

        // When both a table name and a field name are set, the value goes to that field and no
        // CharacteristicID row is touched.
        if (!StringUtil.isBlankOrNull(characteristic.getTableName())
            && !StringUtil.isBlankOrNull(characteristic.getFieldName())) {
            this.setCharacteristicValue(characteristic, characteristicValue);
            return;
        }

        RichDocument document = this.getDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableNameByFieldKey(fieldKey);
        DataTable dataTable = document.getDataTable(tableKey);
        String originalFilter = dataTable.getFilter();
        String currentFilter = dataTable.getFilter();
        String tmpFilter = "CharacteristicID==" + characteristic.getID();
        // The condition is joined to any existing filter with &&, so only rows that were already
        // visible and carry this characteristic remain.
        dataTable.setFilter(StringUtil.isBlankOrNull(currentFilter) ? tmpFilter : currentFilter + " && " + tmpFilter);
        dataTable.filter();
        // Zero rows leave the document unchanged, one row takes the value, and more rows are
        // ambiguous, so the filter is restored before the exception is thrown.
        if (0 == dataTable.size()) {
            // no matching row: nothing to set
        } else if (1 == dataTable.size()) {
            dataTable.first();
            dataTable.setString("CharacteristicValue", characteristicValue);
        } else if (dataTable.size() > 1) {
            dataTable.setFilter(originalFilter);
            dataTable.filter();
            throw new Exception("表单数据中特性(" + characteristic.getCodeName() + ")存在多个值");
        }
        dataTable.setFilter(originalFilter);
        dataTable.filter();

    }

    /**
     * For the production-order activity table, sets the column on the matching activity line. For
     * any other table, sets the form field on the current row of the table that holds that field.
     */
    private void setCharacteristicValue(MM_Characteristic characteristic, String characteristicValue) throws Throwable {
        RichDocument richDocument = getDocument();
        // 通过特性对应的表单段Key取得工作序列
        int routeRow = richDocument.getCurrentBookMark(IDLookup.getIDLookup(richDocument.getMetaForm()).getTableNameByFieldKey(
            characteristic.getFieldName()));
        // 将特性对应的表单字段key转换为数据对象的字段key
        IDLookup pp_ProductOrder = IDLookup.getIDLookup(PP_ProductionOrder.metaForm(this.getMidContext()));
        // The field key is looked up on the production order form, not the current form, to get
        // the column key and its data type.
        MetaTable metaTable = pp_ProductOrder.getTableByFieldKey(characteristic.getFieldName());
        String columnKey = pp_ProductOrder.getColumnKeyByFieldKey(characteristic.getFieldName());
        MetaColumn metaColumn = metaTable.get(columnKey);
        // 如果它与工序有关联，就把特性的值赋给工序中的特性值
        if (characteristic.getTableName().equalsIgnoreCase("EPP_ProductionOrder_ActiveType")) {
            // 获取当前选定工作工序信息
            Long BillDtlID_Routing = TypeConvertor.toLong(richDocument.getValue("BillDtlID_Routing",
                richDocument.getCurrentBookMark("EPP_ProductionOrder_Routing")));
            PP_ProductionOrder productOrder = PP_ProductionOrder.parseDocument(richDocument);
            int rtRow = characteristic.getRouteRow();
            // Lines must have POID equal to the selected routing detail ID and Sequence equal to
            // the characteristic's route row; if none match nothing is written, and if several
            // match only the first is used.
            List<EPP_ProductionOrder_ActiveType> linesC = EntityUtil.filter(productOrder.epp_productionOrder_ActiveTypes(),
                EntityUtil.toMap("POID", BillDtlID_Routing, "Sequence", rtRow));
            if (0 == linesC.size())
                return;

            EPP_ProductionOrder_ActiveType lineC = linesC.get(0);
            // The line's bookmark is set on its row set first so that setObject writes to that
            // line's row.
            lineC.rst.setBookmark(lineC.getBookMark());
            // 当前数据库中该列类型为数字则用数字填充 (1005: decimal data type)
            if (metaColumn.getDataType() == 1005) {
                lineC.rst.setObject(columnKey, TypeConvertor.toBigDecimal(characteristicValue));
            }
            else {
                lineC.rst.setObject(columnKey, characteristicValue);
            }

        }
        // 否则只把它与订单相关联的特征值加到表单中
        else {
            richDocument.setValue(characteristic.getFieldName(), routeRow, characteristicValue);
        }
    }

    /**
     * Returns the value from Result_CharacteristicID and falls back to CharacteristicID. With a
     * positive _DevelopResult_BillDtlID and the SD_MaterialVariantConfiguration source key,
     * ESD_DevelopResult is first narrowed to rows whose POID equals that ID.
     */
    public Object vc_GetValue_Parent(String characteristicCode) throws Throwable {
        RichDocument document = this.getDocument();
        MetaForm mf = document.getMetaForm();
        DataTable dt = null;
        String oldFilter = null;
        String sourceKey = ERPMetaFormUtil.getSourceKey(mf);
        Long bookMark = TypeConvertor.toLong(this.getMidContext().getParas("_DevelopResult_BillDtlID"));
        if (bookMark > 0 && sourceKey.equalsIgnoreCase("SD_MaterialVariantConfiguration")) {
            dt = document.getDataTable("ESD_DevelopResult");
            oldFilter = dt.getFilter();
            dt.setFilter("POID==" + getMidContext().getParas("_DevelopResult_BillDtlID"));
            dt.filter();
        }
        // 取值
        String result_CharacteristicID = vc_GetValue("Result_CharacteristicID", characteristicCode);
        // The restore must use the same test as the narrowing, because dt is set only when the
        // narrowing ran.
        if (bookMark > 0 && sourceKey.equalsIgnoreCase("SD_MaterialVariantConfiguration")) {
            dt.setFilter(oldFilter);
            dt.filter();
        }
        // vc_GetValue returns null only when the form lacks the field, so an empty string from a
        // table with no matching row does not trigger the fallback.
        String CharacteristicID = null != result_CharacteristicID ? result_CharacteristicID : vc_GetValue(
            "CharacteristicID", characteristicCode);
        return CharacteristicID;
    }

    /**
     * Returns null if fieldKey is not on the form, an empty string if no row has the
     * characteristic, and the row's CharacteristicValue if exactly one row has it. For several
     * rows it returns every value, each followed by DataConstant.SEPERATOR.
     */
    public String vc_GetValue(String fieldKey, String characteristicCode) throws Throwable {
        if (StringUtil.isBlankOrNull(characteristicCode)) {
            throw new Exception("取特性的值要求传入的特性Code不能为空!");
        }
        RichDocument document = this.getDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        if (!idLookup.containFieldKey(fieldKey)) {
            return null;
        }
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        DataTable dataTable = document.getDataTable(tableKey);
        String originalFilter = dataTable.getFilter();
        characteristicCode = characteristicCode.toUpperCase();
        MM_Characteristic characteristic = MM_Characteristic.loader(this.getMidContext()).loadByCode(
            characteristicCode);
        // The filter uses the column behind fieldKey, so the same method can read by
        // CharacteristicID or by Result_CharacteristicID.
        String charIDFieldKey = idLookup.getColumnKeyByFieldKey(fieldKey);
        String currentFilter = dataTable.getFilter();
        String tmpFilter = charIDFieldKey + "==" + characteristic.getID();
        dataTable.setFilter(StringUtil.isBlankOrNull(currentFilter) ? tmpFilter : currentFilter + " && " + tmpFilter);
        dataTable.filter();
        String characteristicValues = "";
        if (dataTable.size() == 0) {
            dataTable.setFilter(originalFilter);
            dataTable.filter();
            return characteristicValues;
        }
        if (dataTable.size() == 1) {
            dataTable.first();
            characteristicValues = dataTable.getString("CharacteristicValue");
        }
        else {
            for (int i = 0; i < dataTable.size(); i++) {
                // With values A and B the result is A, separator, B, separator, ending in a
                // trailing separator.
                characteristicValues += dataTable.getString(i, "CharacteristicValue") + DataConstant.SEPERATOR;
            }
        }
        dataTable.setFilter(originalFilter);
        dataTable.filter();
        return characteristicValues;
    }

    /**
     * Wraps both strings in DataConstant.SEPERATOR so that strB matches only whole items: with
     * items A and AB, "B" is not found even though AB contains B. The trailing separator that
     * vc_GetValue adds does no harm here.
     */
    public boolean vc_Contain(String strA, String strB) throws Throwable {
        strA = DataConstant.SEPERATOR + strA + DataConstant.SEPERATOR;
        strB = DataConstant.SEPERATOR + strB + DataConstant.SEPERATOR;
        boolean r = strA.indexOf(strB) >= 0;
        return r;
    }

}
