/*
 * Supplies the candidate and selected dimension lists for merging accounting voucher lines.
 * getMergeFieldNew returns a fixed default list. getMergeField derives its list from the columns
 * of the voucher entry table. getMergeFields joins the dimensions chosen in the current merge
 * document and passes them to the function-layer MergeControl. The lists put ";" between entries
 * and "," inside an entry.
 */
package com.vellelia.erp.basis.integration.dict;

import com.vellelia.erp.billentity.EGS_IntegrationMergeDtl;
import com.vellelia.erp.billentity.IntegrationMerge;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MergeControl  extends EntityContextAction {
    public MergeControl(RichDocumentContext context) {
        super(context);
    }

    //默认设定界面合并维度字段
    public String getMergeFieldNew() throws Throwable {
        // Each entry here is "key,caption", whereas getMergeField prefixes the caption with the
        // key.
        String value = "AccountID,科目;CostCenterID,成本中心;MaterialID,物料;SalesOrderID,销售订单;AssetID,资产卡片;"
                + "ProfitCenterID,利润中心;TransactionTypeID,按资产业务类型合并;RevTransTypeID,对方资产业务类型合并";
        return value;
    }

    //会计凭证详细合并页签 所有字段及字段caption
    public String getMergeField() throws Throwable {
        // The exclusion set is rebuilt on every call.
        HashSet<String> ignoreNames = getExcludedFields();
        MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("FI_Voucher");
        IDLookup lookup_Audit = IDLookup.getIDLookup(metaForm);
        String tableKey = "EFI_VoucherDtl_Entry";
        MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(tableKey);
        String retValue = "";
        // Each column of EFI_VoucherDtl_Entry in the FI_Voucher form passes through the filters
        // below, and only the columns that survive are offered as dimensions.
        for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
            MetaColumn metaColumn = (MetaColumn) iterator.next();
            // 系统字段
            if (SystemField.isSystemField(metaColumn.getKey())) {
                continue;
            }

            // These key checks ignore case, while the exclusion set below matches keys exactly as
            // written.
            if (metaColumn.getKey().equalsIgnoreCase("OID")){
                continue;
            }
            if (metaColumn.getKey().equalsIgnoreCase("SOID")){
                continue;
            }
            if (metaColumn.getKey().equalsIgnoreCase("POID")){
                continue;
            }
            // Client is filtered by the item the column refers to, not by its column key.
            if (metaColumn.getItemKey().equalsIgnoreCase("Client")){
                continue;
            }
            if (metaColumn.isAutoGen()) {
                continue;
            }
            if (metaColumn.getKey().equalsIgnoreCase("Sequence")) {
                continue;
            }
            if (ignoreNames.contains(metaColumn.getKey())) {
                continue;
            }

            // A column not bound to any field on the form has no caption to show, so it is left
            // out.
            String fieldKey = lookup_Audit.getFieldKeyByTableColumnKey(tableKey, metaColumn.getKey());
            if(StringUtil.isBlankOrNull(fieldKey)){
                continue;
            }
            // A bound column gives an entry such as "CostCenterID,CostCenterID_" followed by its
            // field caption.
            retValue = retValue + ";" +fieldKey + "," + fieldKey + "_" + lookup_Audit.getFieldCaption(fieldKey);
        }
        // RevTransTypeID is appended whatever the columns are, with a fixed caption, so it always
        // ends the list.
        retValue = retValue + ";" + "RevTransTypeID" + "," + "RevTransTypeID" + "_" + "对方资产业务类型合并";
        if(!StringUtil.isBlankOrNull(retValue)){
            retValue = StringUtil.mid(retValue,1) ;
        }
        return retValue;
    }

    /**
     * Columns in this set are never offered: posting keys and accounts, direction and account
     * type, source references, currencies and amounts, analysis strings, unit, quantity and a few
     * control fields.
     */
    private HashSet<String> getExcludedFields() throws Throwable{
        HashSet<String> returnHashSet = new HashSet<>();
        returnHashSet.add("PostingKeyID");
        returnHashSet.add("GLAccountID");
        returnHashSet.add("NewAccountID");
        returnHashSet.add("NewCompanyCodeID");
        returnHashSet.add("Direction"); // 借贷方
        returnHashSet.add("AccountType"); // 科目类型
        returnHashSet.add("SrcBillKey"); //参考单据
        returnHashSet.add("SrcSOID");
        returnHashSet.add("SrcOID");

        returnHashSet.add("ItemCurrencyID"); // 交易货币（TC）
        returnHashSet.add("Money"); // 金额
        returnHashSet.add("ItemFirstLocalCurrencyID"); // 本位币
        returnHashSet.add("FirstLocalCurrencyMoney"); // 本位币金额
        returnHashSet.add("ItemSecondLocalCurrencyID"); // 本位币1
        returnHashSet.add("SecondLocalCurrencyMoney"); // 本位币1金额
        returnHashSet.add("ItemThirdLocalCurrencyID"); // 本位币2
        returnHashSet.add("ThirdLocalCurrencyMoney"); // 本位币2金额

        returnHashSet.add("ValueStringID"); // 串
        returnHashSet.add("IsChanged");
        returnHashSet.add("AnalysisString"); // 串
        returnHashSet.add("BaseUnitID"); // 基本单位
        returnHashSet.add("Quantity"); // 数量
        returnHashSet.add("TransactionKeyID");
        returnHashSet.add("ValuationTypeID");

        returnHashSet.add("MapCount");
        return returnHashSet;
    }

    //积分合并 已选择的维度字段
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String getMergeFields() throws Throwable {
        // Reads the merge document currently open in this context.
        IntegrationMerge head = IntegrationMerge.parseDocument(this.getDocument());
        List<EGS_IntegrationMergeDtl> egs_integrationMergeDtls = head.egs_integrationMergeDtls();
        String retStr = "";

        // With no detail rows the result is "" and the function layer is not called.
        if(egs_integrationMergeDtls!=null && egs_integrationMergeDtls.size()>0){
            for( EGS_IntegrationMergeDtl egs_integrationMergeDtl : egs_integrationMergeDtls){
                // Each detail row adds its MulValue after a comma, and the leading comma is
                // removed before the call.
                retStr += ","+ egs_integrationMergeDtl.getMulValue();
            }
            // The analysis fields fetched here go to getAllMergeFields together with the
            // selection, and its result is returned unchanged.
            String toCheckStr = com.vellelia.erp.basis.integration.function.MergeControl.getAnalysesFields(this.getMidContext());
            retStr =  retStr.substring(1);
            return com.vellelia.erp.basis.integration.function.MergeControl.getAllMergeFields(retStr,toCheckStr);
        }
        return retStr;
    }
}
