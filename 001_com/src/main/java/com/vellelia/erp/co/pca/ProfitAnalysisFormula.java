/*
 * Provides formula functions for profitability analysis forms. Two methods map an operating
 * concern or a controlling area to a related record's ID, with 0 when nothing matches. Two build
 * ";"-separated "key,key caption" option strings from form metadata. One opens the matching
 * characteristic derivation form from the radio chosen on the current document, and two decide
 * which columns a derivation rule shows and in what order. The methods share no state. Each reads
 * through the mid context, and the last two both read a rule's source and target field rows by its
 * SOID.
 */
package com.vellelia.erp.co.pca;

import com.vellelia.erp.billentity.EPA_AssignControllingAreaToOC;
import com.vellelia.erp.billentity.EPA_CharDerivate_SrcFld;
import com.vellelia.erp.billentity.EPA_CharDerivate_TargetFld;
import com.vellelia.erp.billentity.EPA_Characteristics;
import com.vellelia.erp.billentity.EPA_MaintainOperatingConcern;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ProfitAnalysisFormula extends EntityContextAction {

    public ProfitAnalysisFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 根据利益表ID置换出对应的测试提单ID
     */
    public Long GetBillIDByOC(Long operatingConcernID) throws Throwable {
        // Stays 0 when the ID is not positive or no maintenance record has this
        // OperatingConcernID; otherwise it becomes that record's OID. The argument is unboxed, so
        // it must not be null.
        Long bill_RtLng = 0L;
        if (operatingConcernID.longValue() > 0L) {
            EPA_MaintainOperatingConcern epa_MaintainOperatingConcern = EPA_MaintainOperatingConcern.loader(getMidContext())
                    .OperatingConcernID(operatingConcernID).load();
            if (epa_MaintainOperatingConcern != null) {
                bill_RtLng = epa_MaintainOperatingConcern.getOID();
            }

        }

        return bill_RtLng;
    }

    /**
     * 根据表单key获取特征的tablekey 和 fieldkey
     */
    public String getMetaTableFieldKeysForCharacteristics(String formKey) throws Throwable {
        // A blank key or the placeholder "_" gives an empty string without touching metadata.
        if ((ERPStringUtil.isBlankOrNull(formKey)) || ("_".equalsIgnoreCase(formKey))) {
            return "";
        }
        String metaFormKey = formKey;
        IMetaFactory iMetaFactory = getMidContext().getMetaFactory();
        // When no form is registered under the key, the "V_"-prefixed key is used instead, e.g.
        // "Order" becomes "V_Order".
        if (!iMetaFactory.hasMetaForm(metaFormKey)) {
            metaFormKey = "V_" + formKey;
        }
        IDLookup iDLookup = IDLookup.getIDLookup(iMetaFactory.getMetaForm(metaFormKey));
        Collection fieldKeys = iDLookup.getFieldKeys();
        if ((fieldKeys == null) || (fieldKeys.size() == 0)) {
            return "";
        }

        // Each kept field is appended with a leading ";", which is stripped at the end.
        String result = "";
        for (final String fieldKey : (Collection<String>) fieldKeys) {
            // A field is skipped if its key or caption is blank, or if its table or column is
            // missing or not persisted.
            if (ERPStringUtil.isBlankOrNull(fieldKey)) {
                continue;
            }
            final String fieldCaption = iDLookup.getFieldCaption(fieldKey);
            if (ERPStringUtil.isBlankOrNull(fieldCaption)) {
                continue;

            }

            final MetaTable tableByFieldKey = iDLookup.getTableByFieldKey(fieldKey);
            if ((tableByFieldKey == null) || (!tableByFieldKey.isPersist())) {
                continue;
            }
            final MetaColumn metaColumnByFieldKey = iDLookup.getMetaColumnByFieldKey(fieldKey);
            final String fieldControlType = iDLookup.getFieldControlType(fieldKey);
            if (metaColumnByFieldKey == null || !metaColumnByFieldKey.isPersist()) {
                continue;
            }
            // Only OID, SOID or dictionary-controlled fields make it into the list. For OID
            // captioned "ID" and a dictionary field Plant captioned "Plant", the result is
            // "OID,OID ID;Plant,Plant Plant".
            if (("OID".equals(fieldKey)) || ("SOID".equals(fieldKey)) || ("Dict".equals(fieldControlType))) {
                result = result + ";" + fieldKey + "," + fieldKey + " " + fieldCaption;
            }

        }

        // This drops the leading ";"; if no field qualified, the empty string is returned as is.
        return result.length() > 0 ? result.substring(1) : result;

    }

    /**
     * 根据表单key获取对应明细表字段 的tablekey 和 fieldkey
     */
    public String getTableFieldKeysForCharacteristics(String formKey, String tableKey) throws Throwable {
        // Unlike the form-level variant, a blank table key also gives an empty string.
        if ((ERPStringUtil.isBlankOrNull(formKey)) || ("_".equalsIgnoreCase(formKey))
                || (ERPStringUtil.isBlankOrNull(tableKey))) {
            return "";
        }
        String metaFormKey = formKey;
        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        if (!metaFactory.hasMetaForm(metaFormKey)) {
            metaFormKey = "V_" + formKey;
        }
        MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);
        final MetaTable metaTable = metaForm.getMetaTable(tableKey);
        // The table must exist in the form, be persisted, and be bound to a database table of
        // exactly the same name; otherwise nothing is listed.
        if ((metaTable == null) || (!metaTable.isPersist())) {
            return "";
        }
        if ((!metaTable.getBindingDBTableName().equals(tableKey))) {
            return "";
        }
        final IDLookup iDLookup = IDLookup.getIDLookup(metaForm);
        String result = "";
        MetaColumn column;
        String caption;
        String controlType;
        // This walks the table's columns rather than the form's fields, so a column with no
        // caption falls back to its column key.
        for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
            column = (MetaColumn) iterator.next();
            caption = column.getCaption();
            if (ERPStringUtil.isBlankOrNull(caption)) {
                caption = column.getKey();
            }
            // The control type comes from the field bound to this column. A column with no bound
            // field keeps a null control type, so it is listed only if it is OID or SOID.
            String fieldKey = iDLookup.getFieldKeyByTableColumnKey(tableKey, column.getKey());
            controlType = null;
            if (ERPStringUtil.isBlankOrNull(fieldKey)) {
            } else {
                controlType = iDLookup.getFieldControlType(fieldKey);
            }

            if (column == null || !column.isPersist()) {
                continue;
            }

            // Entries use the same "key,key caption" format as the form-level method.
            if (("OID".equals(column.getKey())) || ("SOID".equals(column.getKey())) || ("Dict".equals(controlType))) {
                result = result + ";" + column.getKey() + "," + column.getKey() + " " + caption;
            }

        }

        return result.length() > 0 ? result.substring(1) : result;

    }

    /**
     * 根据控制范围获取对应利益表ID
     */
    public Long getOperatingConcernIDByControllingAreaID(Long controllingAreaID) throws Throwable {
        // Stays 0 for a non-positive ID or when no assignment row exists for the controlling area.
        // The argument must not be null.
        Long operatingConcernID = 0L;
        if (controllingAreaID.longValue() > 0L) {
            EPA_AssignControllingAreaToOC assignControllingAreaToOC = EPA_AssignControllingAreaToOC.loader(getMidContext())
                    .ControllingAreaID(controllingAreaID).load();
            if (assignControllingAreaToOC != null) {
                operatingConcernID = assignControllingAreaToOC.getOperatingConcernID();
            }

        }

        return operatingConcernID;
    }

    /**
     * Reads which derivation radio is checked on the current document. If one is checked, it
     * builds a new derivation document that carries the type and the parent document's operating
     * concern, and asks the client to show it as a new form.
     */
    @FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
    public void CreateCharacteristicDerivation() throws Throwable {
        // 首先获取推导类型
        int derivatetype = 0;/* 没有勾选任何Radio */
        // The radios are tested in order, and the first one set to 1 wins: derivation rule gives
        // 1, lookup 2, move 3, clear 4.
        if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsDerivationRule")) == 1) {
            derivatetype = 1;/* 推导规则 */
        } else if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsLookUp")) == 1) {
            derivatetype = 2;/* 查询 */
        } else if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsMove")) == 1) {
            derivatetype = 3;/* 传送 */
        } else if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsClear")) == 1) {
            derivatetype = 4;/* 清除 */
        }
        Long OCID = TypeConvertor.toLong(this.getMidContext().getParentDocument().getHeadFieldValue("OperatingConcernID_Head"));
        // If no radio is checked, no form is opened.
        if (derivatetype > 0) {
            // Derivation rule and lookup share one form; move and clear each have their own.
            String formKey = "PA_CharacteristicDerivation";
            if (derivatetype == 3) {
                formKey = "PA_CharDerivationMove";
            } else if (derivatetype == 4) {
                formKey = "PA_CharDerivationClear";
            }
            RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
            doc.setHeadFieldValue("DerivateType", derivatetype);
            doc.setHeadFieldValue("OperatingConcernID", OCID);
            // The UI command payload carries the form key and the serialized prefilled document,
            // so the client opens it with these header values already set.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("formKey", formKey); // 表单标识

            jsonObject.put("doc", doc.toJSON());// 初始化单据数据
            this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
        }

    }

    /**
     * 根据推导规则 获取要显示的字段
     */
    public String GetDerivationRuleShowColKeys(Long derivationRuleID) throws Throwable {
        // The column order is: the fixed keys; the rule's source characteristic codes; the
        // "lblequal" marker; the target codes; then every other characteristic code. With source
        // A, target B and characteristics A, B, C, the result is
        // "delete;ClientID;DerivationRuleID;A;lblequal;B;C".
        String str = "delete;ClientID;DerivationRuleID";
        // Used only as a set of codes already placed, so the final loop does not list them twice.
        HashMap codeMap = new HashMap();
        for (Object obj : EPA_CharDerivate_SrcFld.loader(getMidContext()).SOID(derivationRuleID).loadList()) {
            EPA_CharDerivate_SrcFld srcFld = (EPA_CharDerivate_SrcFld) obj;
            EPA_Characteristics characteristics = EPA_Characteristics.load(getMidContext(),
                    srcFld.getSrcCharacteristicsID());
            String code = characteristics.getCode();
            str = str + ";" + code;
            codeMap.put(code, code);
        }
        str += ";lblequal";
        for (Object obj : EPA_CharDerivate_TargetFld.loader(getMidContext()).SOID(derivationRuleID).loadList()) {
            EPA_CharDerivate_TargetFld targetFld = (EPA_CharDerivate_TargetFld) obj;
            EPA_Characteristics characteristics = EPA_Characteristics.load(getMidContext(),
                    targetFld.getTgtCharacteristicsID());
            String code = characteristics.getCode();
            str = str + ";" + code;
            codeMap.put(code, code);
        }
        for (Object obj : EPA_Characteristics.loader(getMidContext()).loadList()) {
            EPA_Characteristics characteristics = (EPA_Characteristics) obj;
            String code = characteristics.getCode();
            if (codeMap.containsKey(code)) {
                continue;
            }
            str = str + ";" + code;
        }

        return str;
    }

    /**
     * 根据推导规则的特征 确定这一列是否要显示
     */
    public boolean IsColVisible(Long derivationRuleID, String colKey) throws Throwable {
        boolean visible = false;
        // The column key is upper-cased to match a characteristic code, and that characteristic's
        // OID is what gets compared.
        Long characteristicsID = EPA_Characteristics.loader(this.getMidContext()).Code(colKey.toUpperCase())
                .loadNotNull().getOID();
        // 首先搜索 特征的来源列
        List srcFldList = EPA_CharDerivate_SrcFld.loader(this.getMidContext()).SOID(derivationRuleID).loadList();
        // Source fields are checked first; a match returns true without loading the target fields.
        for (Object obj : srcFldList) {
            EPA_CharDerivate_SrcFld epaCharDerivateSrcFld = (EPA_CharDerivate_SrcFld) obj;
            if (epaCharDerivateSrcFld.getSrcCharacteristicsID().equals(characteristicsID)) {
                visible = true;
                break;
            }
        }
        if (visible) {
            return true;
        }
        // 如果在源头列没找到
        List targetFldList = EPA_CharDerivate_TargetFld.loader(this.getMidContext()).SOID(derivationRuleID).loadList();
        // A rule with no target fields, and no source match, is hidden.
        if (targetFldList == null || targetFldList.size() == 0) {
            return visible;
        }
        for (Object obj : targetFldList) {
            EPA_CharDerivate_TargetFld targetFld = (EPA_CharDerivate_TargetFld) obj;
            if (targetFld.getTgtCharacteristicsID().equals(characteristicsID)) {
                visible = true;
                break;
            }
        }
        return visible;

    }
}
