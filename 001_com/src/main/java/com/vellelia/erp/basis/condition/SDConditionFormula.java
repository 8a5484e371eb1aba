/*
 * Computes pricing condition records for sales documents and builds the rebate agreement tables
 * that feed them. For invoice and order lines it resolves a pricing type from copy-control
 * settings and then copies and updates a source line's condition records, recalculates them, or
 * generates them afresh. It adds a costing condition for lines whose special identity is "E",
 * taking the price from a material estimate voucher. It fills rebate condition tables from
 * condition-table forms and replays active rebate agreement rows onto matching sales invoices,
 * collecting an analysis table. The methods share technologyData plus the lazily built technology
 * and recordMid helpers. Any method that swaps technologyData or the current row must clear those
 * helpers.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EGS_ProcedureDtl;
import com.vellelia.erp.billentity.ESD_AssignCnTypeToCnTypeGrps;
import com.vellelia.erp.billentity.ESD_CopyControlBill2Bill;
import com.vellelia.erp.billentity.ESD_CopyControlBill2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlBill2Sales;
import com.vellelia.erp.billentity.ESD_CopyControlBill2SalesDtl;
import com.vellelia.erp.billentity.ESD_CopyControlDelivery2Bill;
import com.vellelia.erp.billentity.ESD_CopyControlDelivery2Bill2;
import com.vellelia.erp.billentity.ESD_CopyControlSales2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2Billing;
import com.vellelia.erp.billentity.ESD_CopyControlSales2Sales;
import com.vellelia.erp.billentity.ESD_CopyControlSales2SalesDtl;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_RebateAgreementHead;
import com.vellelia.erp.billentity.ESD_RebateAgreementTypes;
import com.vellelia.erp.billentity.ESD_SaleContract;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most public entry points read technologyData.sourceFieldRelation and rowValues before assigning
 * anything, so they need the two-argument constructor. Methods that build their own
 * ConditionTechnologyData, or that do not touch it, also work with the one-argument constructor.
 */
public class SDConditionFormula extends EntityContextAction {

    /**
     * Built on first use by getConditionTechnology and bound to whatever technologyData is current
     * at that moment. retrospectDocument sets it back to null when it installs a new data object,
     * so that the helper is rebuilt against the new data.
     */
    private ConditionTechnology technology;

    /**
     * Per-line pricing state. sourceFieldRelation maps a logical field name to a MetaSourceField
     * whose definition is the key into rowValues. _conditionRecordRst holds the condition records
     * that the methods here add, update, sort and read.
     */
    private ConditionTechnologyData technologyData;

    /**
     * Built on first use by getConditionRecordMid. Several methods set it to null when they change
     * the line or the data object, so that it is rebuilt against the current state.
     */
    private ConditionRecordMid recordMid;

    /**
     * Leaves technologyData null. Only methods that never read it, or that create it themselves,
     * can be called on an instance built this way.
     */
    public SDConditionFormula(RichDocumentContext context) {
        super(context);
    }

    public SDConditionFormula(RichDocumentContext context, ConditionTechnologyData technologyData) {
        super(context);
        this.technologyData = technologyData;
    }

    /**
     * Looks up the customer's sales-area row for one sales organization, distribution channel and
     * division, and returns that row's exchange rate type. A value of zero or less counts as
     * unset, and the OID of the exchange rate type with code "M" is returned in its place.
     * Example: a row whose ExchangeRateTypeID is 0 returns the "M" type's OID, while a row holding
     * 42 returns 42.
     */
    public Long customer_exchangeRateTypeID(Long poid, Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID) throws Throwable {
        ESD_Customer_SaleOrgDtl dtl = ESD_Customer_SaleOrgDtl.loader(getMidContext()).POID(poid).SaleOrganizationID(SaleOrganizationID).DistributionChannelID(DistributionChannelID).DivisionID(DivisionID).loadNotNull();
        if (dtl.getExchangeRateTypeID() <= 0) {
            BK_ExchangeRateType type = BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull();
            return type.getOID();
        }
        return dtl.getExchangeRateTypeID();
    }

    /**
     * An ID of zero or less returns the placeholder "_" without touching the database. Otherwise
     * the outbound delivery line with that OID is loaded and its special identity is returned.
     */
    public Object getSDspecialIdentity(Long sdOid) throws Throwable {
        if (sdOid <= 0) {
            return "_";
        }
        ESD_OutboundDeliveryDtl dtl = ESD_OutboundDeliveryDtl.loader(getMidContext()).OID(sdOid).load();
        return dtl.getSpecialIdentity();
    }

    /**
     * Rebuilds the document table that holds the ConditionTypeID field. It adds one row for each
     * condition type assigned to the rebate agreement type's condition type groups, and gives each
     * row the agreement, sales area and condition table data. The new table replaces the
     * document's existing table rather than being merged into it.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void genSD_Rebate_ConditionTableKeys(Long rebateBillID, Long rebateAgreementTypesID, Long saleOrganizationID, Long distributionChannelID, Long divisionID) throws Throwable {
        List<ESD_AssignCnTypeToCnTypeGrps> list = this.loadRebateConditionTypeGroups(rebateAgreementTypesID);
        RichDocument document = this.getDocument();
        MetaForm headMetaForm = document.getMetaForm();
        IDLookup lookup = IDLookup.getIDLookup(headMetaForm);
        String conditionFieldKey = "ConditionTypeID";
        // The target table is found from the field key through the form's IDLookup. The same key
        // is used both to build the empty table and to put it back on the document.
        String conditionTableKey = lookup.getTableKeyByFieldKey(conditionFieldKey);
        DataTable generateDt = ERPDataTableUtil.generateDataTable(headMetaForm, conditionTableKey);

        for (ESD_AssignCnTypeToCnTypeGrps assignCnTypeToCnTypeGrps : list) {
            Long conditionTypeID = assignCnTypeToCnTypeGrps.getConditionTypeID();
            String formkey = assignCnTypeToCnTypeGrps.getConditionTableKey();
            // Assignments without a condition table key get no row, so the output can have fewer
            // rows than the assignment list.
            if (formkey != null && !formkey.isEmpty()) {
                int row = generateDt.append();
                generateDt.setObject(row, "RebateBillID", rebateBillID);
                generateDt.setObject(row, "SD_RebateAgreementTypesID", rebateAgreementTypesID);
                generateDt.setObject(row, "ConditionTypeID", conditionTypeID);
                // The display name stored on the row is the caption of the condition table's own
                // form, not of the current form.
                MetaForm metaform = this.getMidContext().getMetaFactory().getMetaForm(formkey);
                generateDt.setString(row, "ConditionTableName", metaform.getCaption());

                generateDt.setObject(row, "ConditionTableKey", formkey);
                generateDt.setObject(row, "SaleOrganizationID", saleOrganizationID);
                generateDt.setObject(row, "DistributionChannelID", distributionChannelID);
                generateDt.setObject(row, "DivisionID", divisionID);
            }
        }
        document.setDataTable(conditionTableKey, generateDt);

    }

    /**
     * Builds condition records for one sales invoice line. It reads the invoice source type and
     * gets the pricing type from copy control. It then picks the source line ID that matches the
     * source type. Records are then copied and updated from that source line, or generated afresh
     * when there is no source line. Finally the records are sorted by Step and Counter, the header
     * conditions are rebuilt, and any record that has an account key but no tax code gets the
     * default tax code.
     */
    public void saleInvoiceGenConditionRecord() throws Throwable {
        // The business form key is published in the context parameters before any pricing call
        // runs, so it is already in place for the calls below.
        this.getMidContext().setParas("Condition_BusinessTableKey", this.technologyData.formKey);
        HashMap<String, MetaSourceField> field = this.technologyData.sourceFieldRelation;
        MetaSourceField sourceField = field.get("SD_BillingDocumentTypeID");
        String keymap = sourceField.getDefinition();

        // Each logical field is read in two steps: sourceFieldRelation gives the MetaSourceField,
        // and its definition is the key used to look the value up in rowValues.
        sourceField = field.get("Sd_InvoiceSrcType");
        keymap = sourceField.getDefinition();
        int inVoiveSrcType = TypeConvertor.toInteger(this.technologyData.rowValues.get(keymap));

        Long sourceBillDtlID = 0L;
        String controlValue = "";
        // Only source types 2 and 11 put a price source into this parameter. For the other types
        // it keeps whatever value it was created with.
        RefParameter refParam = new RefParameter();
        // The pricing type is resolved before branching. The lookup throws for source types other
        // than 1, 12, 3, 2 and 11, which is the same set that the branches below accept.
        String pricingType = this.getSaleInvoiceCopyControlPricingType(refParam);

        if (inVoiveSrcType == 1 || inVoiveSrcType == 12) {// 本单据上
            sourceField = field.get("SD_SrcSaleInvoiceBillDtlID");
            keymap = sourceField.getDefinition();
            sourceBillDtlID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));
        } else if (inVoiveSrcType == 3) {// 订单
            sourceField = field.get("SD_SrcSaleOrderBillDtlID");
            keymap = sourceField.getDefinition();
            sourceBillDtlID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));
        } else if (inVoiveSrcType == 2) {// 交货单
            sourceField = field.get("SD_SrcSaleOrderBillDtlID");
            keymap = sourceField.getDefinition();
            sourceBillDtlID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));
        } else if (inVoiveSrcType == 11) {// 交货
            // For type 11, the price source found in the copy-control detail chooses the source
            // line. A blank value or "_" takes the sale order line, "A" takes SrcPOBillDtlID, and
            // any other value throws.
            controlValue = (String) refParam.getValue();
            if (StringUtil.isBlankOrNull(controlValue) || controlValue.equalsIgnoreCase("_")) {
                sourceField = field.get("SD_SrcSaleOrderBillDtlID");
                keymap = sourceField.getDefinition();
                sourceBillDtlID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));
            } else if (controlValue.equalsIgnoreCase("A")) {
                sourceField = field.get("SrcPOBillDtlID");
                keymap = sourceField.getDefinition();
                sourceBillDtlID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));
            } else {
                throw new Exception("还不支持" + controlValue + " 价格来源");
            }
        } else {
            throw new Exception("还不支持");
        }

        // With price source "A", price conditions are generated first. If a source line ID was
        // also found, its records are then copied or updated on top, so both steps run. Example:
        // type 11, source "A", SrcPOBillDtlID 500 calls genPriceCondition and then
        // updateConditionRecords(pricingType, 500, true).
        if (inVoiveSrcType == 11 && controlValue.equalsIgnoreCase("A")) {
            this.getConditionTechnology().genPriceCondition();
        }
        // An ID of zero or less means there is no source line, so price conditions are generated
        // from scratch and nothing is copied.
        if (sourceBillDtlID > 0) {
            this.updateConditionRecords(pricingType, sourceBillDtlID, true);
        } else {
            this.getConditionTechnology().genPriceCondition();
        }

        // The records are ordered by Step and then Counter before the header conditions are built,
        // so that step the header build works on the records in pricing-procedure order.
        SortCriteria[] sortCriteria2 =
            new SortCriteria[] { new SortCriteria("Step", true), new SortCriteria("Counter", true) };
        this.technologyData._conditionRecordRst.setSort(sortCriteria2);
        this.technologyData._conditionRecordRst.sort();

        // This flag is set to true before the header conditions are computed, and nothing in this
        // method sets it back.
        this._context.setParas("MultiProcessIsLastRow", true);

        technologyData.afterCal_GenHeadCondition();
        // The default tax code runs last, so it also covers records that were just generated or
        // copied.
        this.setDefaultTaxCode();
    }

    /**
     * Fills in the tax code of each condition record that has an account key greater than zero but
     * a tax code of 0, using technologyData.spareId. Example: a record with AccountKeyID 7 and
     * ConditionTaxCodeID 0 gets spareId. A record with AccountKeyID 0, or one whose tax code is
     * already set, is left alone.
     */
    private void setDefaultTaxCode() throws Throwable {
        int rows = this.technologyData._conditionRecordRst.size();
        for (int i = 0; i < rows; i++) {
            long tempValue = this.technologyData._conditionRecordRst.getLong(i, "AccountKeyID");
            if (tempValue > 0 && this.technologyData._conditionRecordRst.getLong(i, "ConditionTaxCodeID") == 0) {
                this.technologyData._conditionRecordRst.setObject(i, "ConditionTaxCodeID", this.technologyData.spareId);
            }
        }
    }

    /**
     * 取 ConditionTechnology 缓存
     */
    private ConditionTechnology getConditionTechnology() {
        // The helper holds the technologyData reference it was built with. Code that replaces
        // technologyData must set this field to null first, as retrospectDocument does, or the
        // helper keeps working on the previous data object.
        if (this.technology == null) {
            this.technology = new ConditionTechnology(this.getMidContext(), this.technologyData);
        }
        return this.technology;
    }

    /**
     * Applies one copy-control pricing type to the current line, comparing the type without regard
     * to case. Types "A" and "G" copy the source line's records onto currentOid and then update
     * them. "B" and "C" only update, with no copy. "D" copies and then recalculates without
     * updating. Any other value throws. genHeadCondition is passed only to the copy step.
     */
    private void updateConditionRecords(String pricingType, Long sourceBillDtlID, boolean genHeadCondition) throws Throwable {
        ConditionRecordUpdate update = new ConditionRecordUpdate(this.getMidContext(), this.technologyData);
        if (pricingType.equalsIgnoreCase("A")) {
            this.getConditionTechnology().copyConditionRecordList(this.technologyData.currentOid, sourceBillDtlID, genHeadCondition);
            update.update(pricingType, sourceBillDtlID);
        } else if (pricingType.equalsIgnoreCase("B")) {
            update.update(pricingType, sourceBillDtlID);
        } else if (pricingType.equalsIgnoreCase("C")) {
            update.update(pricingType, sourceBillDtlID);
        } else if (pricingType.equalsIgnoreCase("G")) {
            this.getConditionTechnology().copyConditionRecordList(this.technologyData.currentOid, sourceBillDtlID, genHeadCondition);
            update.update(pricingType, sourceBillDtlID);
        } else if (pricingType.equalsIgnoreCase("D")) {// 重新计算
            this.getConditionTechnology().copyConditionRecordList(this.technologyData.currentOid, sourceBillDtlID, genHeadCondition);
            this.getConditionTechnology().calConditionRecord();
        } else {
            throw new Exception("复制控制中 暂时不支持 " + pricingType + " 定价类型");
        }
    }

    /**
     * Prepares a fresh ConditionTechnologyData for one sale order line and then adds that line's
     * costing condition. The calculation-structure map key is built from the current form key.
     * Example: form "SD_SaleOrder" gives "SD_SaleOrder_ConditionTechnologyCalStructure_Map". The
     * line's SOID is passed as POID and its OID as SOID, which the detail method uses as the sale
     * order ID and the sale order line ID.
     */
    public void addMTOCostingConditionRecord(ESD_SaleOrderDtl dtl, Long ProcedureID) throws Throwable {
        EGS_Procedure procedure = EGS_Procedure.loader(this.getMidContext()).OID(ProcedureID).loadNotNull();
        String procedureUsage = procedure.getProcedureUsage();
        String application = procedure.getApplication();
        String currentFormKey = this.getRichDocument().getMetaForm().getKey();
        String conditionTechnologyCalStructureMapKey = currentFormKey + "_ConditionTechnologyCalStructure_Map";
        Long SOID = dtl.getSOID();
        Long OID = dtl.getOID();
        String SpecialIdentity = dtl.getSpecialIdentity();
        Long RequirementTypeID = dtl.getRequirementTypeID();
        Long MaterialID = dtl.getMaterialID();
        Long CurrencyID = dtl.getOrderCurrencyID();
        Long UnitID = dtl.getUnitID();
        BigDecimal Quantity = dtl.getQuantity();
        this.technologyData = new ConditionTechnologyData();
        // recordMid is dropped so that the next getConditionRecordMid call builds one against the
        // new data object.
        this.recordMid = null;
        this.technologyData.initOneDtlMid(this.getMidContext(), this.getMidContext().getRichDocument(), OID, ProcedureID, procedureUsage, application,
            conditionTechnologyCalStructureMapKey, currentFormKey);
        this.addMTOCostingConditionRecordDtl(SOID, OID, SpecialIdentity, RequirementTypeID, MaterialID, CurrencyID, UnitID, Quantity);
    }


    /**
     * 非限定库存类型设置成本价(主计量单位)-求和（EK02）
     */
    public void addMTOCostingConditionRecord() throws Throwable {
        // Needs technologyData from the two-argument constructor, because every input comes from
        // rowValues through the source-field mapping. The business bill ID becomes POID and the
        // business bill line ID becomes SOID. This matches the other overload, where the order ID
        // comes first and the line ID second.
        HashMap<String, MetaSourceField> field = this.technologyData.sourceFieldRelation;

        MetaSourceField sourceField = field.get("SD_SpecialIdentity");
        String keymap = sourceField.getDefinition();
        String SpecialIdentity = TypeConvertor.toString(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("BusinessBillDtlID");
        keymap = sourceField.getDefinition();
        Long SOID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("SD_PPRequirementTypeID");
        keymap = sourceField.getDefinition();
        Long RequirementTypeID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("MaterialID");
        keymap = sourceField.getDefinition();
        Long MaterialID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("BusinessBillID");
        keymap = sourceField.getDefinition();
        Long POID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("BusinessCurrencyID");
        keymap = sourceField.getDefinition();
        Long CurrencyID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("BusinessUnitID");
        keymap = sourceField.getDefinition();
        Long UnitID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = field.get("BusinessQuantity");
        keymap = sourceField.getDefinition();
        BigDecimal Quantity = TypeConvertor.toBigDecimal(this.technologyData.rowValues.get(keymap));

        addMTOCostingConditionRecordDtl(POID, SOID, SpecialIdentity, RequirementTypeID, MaterialID, CurrencyID, UnitID, Quantity);
    }

    /**
     * 非限定库存类型设置成本价(主计量单位)-求和（EK02）
     */
    public void addMTOCostingConditionRecordDtl(Long POID, Long SOID, String SpecialIdentity, Long RequirementTypeID, Long MaterialID, Long CurrencyID,
                                                Long UnitID, BigDecimal Quantity) throws Throwable {
        // Only lines with special identity "E", compared without regard to case, get a costing
        // condition. Any other value returns without changing anything.
        if (!SpecialIdentity.equalsIgnoreCase("E")) {
            return;
        }
        // 1.取需求类是否定义需求
        PP_RequirementType type = PP_RequirementType.loader(this.getMidContext()).ID(RequirementTypeID).loadNotNull();
        // The condition type comes from the requirement type, then its requirement class. A class
        // whose condition type is zero or less stops processing with an error that names the
        // class.
        Long RequerementClassID = type.getPPRequirementClassID();
        PP_RequirementClass ppClass = PP_RequirementClass.loader(this.getMidContext()).ID(RequerementClassID).loadNotNull();
        Long conditionType = ppClass.getConditionTypeID();
        if (conditionType <= 0) {
            throw new Exception("请到" + ppClass.getCodeName() + " 需求类中定义条件类型行项目");
        }

        // 2.取销售订单上物料备料适应值
        ECO_MaterialEstimateVoucherH voucherHead = ECO_MaterialEstimateVoucherH.loader(this.getMidContext()).SaleOrderID(POID).SaleOrderDtlID(SOID).IsValID(1)
            .EstimateMaterialID(MaterialID).loadNotNull();
        // 3.在条件技术中增加条件记录(主计量单位)
        ConditionTechnology technology = new ConditionTechnology(this.getMidContext(), this.technologyData);

        // recordTable is the shared condition record table itself, not a copy. Rows added or
        // updated through recordMid show up here and in the fastFilter lookup below.
        DataTable recordTable = this.technologyData._conditionRecordRst;
        // The calculation structure is updated with this line's quantity, currency and unit before
        // the condition field values are generated from it.
        this.getConditionRecordMid().updateConditionTechnologyCalStructure(Quantity, CurrencyID, UnitID);
        // The appended row prices the material at the estimate voucher's material price per one
        // unit, with factor 1. Example: a price of 12.50 with unit PC gives a condition of 12.50
        // per 1 PC, in the business currency.
        DataTable conditionRst = technology.genConditionFieldsValueRecord(conditionType);
        int row = conditionRst.append();
        conditionRst.setObject(row, "ConditionValue", voucherHead.getMaterialPrice());// 物料平均价格字段
        conditionRst.setObject(row, "ConditionValueCurrencyID", CurrencyID);
        conditionRst.setObject(row, "ConditionUnitQuantity", BigDecimal.ONE);
        conditionRst.setObject(row, "ConditionUnitID", UnitID);
        conditionRst.setObject(row, "ConditionFactor", BigDecimal.ONE);
        conditionRst.setObject(row, "ConditionTypeID", conditionType);

        // 4.根据流程配置EK02
        int[] pos = recordTable.fastFilter(new String[] { "POID", "ConditionTypeID" }, new Object[] { SOID, conditionType });
        // In the condition record table, POID holds the line ID, so this looks for an existing
        // record of this line with this condition type. If none is found, a new record is added
        // using the procedure detail row for that condition type. If one is found, the first match
        // is updated in place, so calling this again does not add a duplicate.
        if (pos.length == 0) {
            EGS_ProcedureDtl PDtl = EGS_ProcedureDtl.loader(this.getMidContext()).SOID(this.technologyData.procedureId).ConditionTypeID(conditionType).loadNotNull();

            this.getConditionRecordMid().addConditionRecord_procedureDtl(conditionRst, PDtl);

        } else {
            this.getConditionRecordMid().updateOneConditionRecord(conditionRst, pos[0], row);
        }
        // The cached row-index list is cleared because a record may have been added. The records
        // are then recalculated, and the table is flagged dirty so the change is saved with the
        // document.
        this.technologyData._conidtionRecordRst_POID_RowIndexes = null;
        this.getConditionRecordMid().calConditionRecord();
        this.getDocument().addDirtyTableFlag("EGS_ConditionRecord");
    }

    /**
     * Built on first use and bound to the current technologyData. Callers set recordMid to null
     * whenever they move to another line.
     */
    private ConditionRecordMid getConditionRecordMid() {
        if (this.recordMid == null) {
            this.recordMid = new ConditionRecordMid(this.getMidContext(), this.technologyData);
        }
        return this.recordMid;
    }

    /**
     * 销售发票行项目增/删 重算原含价格（EK02）
     */
    public void SD_Invoice_recalEK02() throws Throwable {
        // Recalculates the EK02 costing value for the current line only when its special identity
        // is "E". The header conditions are rebuilt in every case.
        ConditionTechnology technology = new ConditionTechnology(this.getMidContext(), this.technologyData);
        HashMap<String, MetaSourceField> field = this.technologyData.sourceFieldRelation;
        MetaSourceField sourceField = field.get("SD_SpecialIdentity");
        String keymap = sourceField.getDefinition();
        String cnMaterial = TypeConvertor.toString(this.technologyData.rowValues.get(keymap));
        if (cnMaterial.equalsIgnoreCase("E")) {
            technology.recalEK02();
        }
        this.technologyData.afterCal_GenHeadCondition();
    }

    /**
     * 销售发票多行处理，按行项目逐行重算（EK02）
     */
    public void SD_Invoice_recalEK02_multiRow() throws Throwable {
        // One ConditionTechnology is shared by every line. This works because each pass writes
        // currentOid, rowValues and fieldValues into the same technologyData object that the
        // helper reads.
        ConditionTechnology technology = new ConditionTechnology(this.getMidContext(), this.technologyData);
        HashMap map = this.technologyData.rowValuesByOid;

        Iterator<Long> it = map.keySet().iterator();
        // The "MultiProcess" context parameter is true only while the loop runs. It is set back to
        // false after the last line.
        this._context.setParas("MultiProcess", true);
        while (it.hasNext()) {
            // recordMid is rebuilt for each line, so no record helper state carries over from the
            // previous line.
            this.recordMid = null;
            Long currentOid = it.next();
            this.technologyData.currentOid = currentOid;

            HashMapKeyIgnoreCase<Object> value = (HashMapKeyIgnoreCase<Object>) map.get(currentOid);
            this.technologyData.rowValues = value;

            // fieldValuesByOid is expected to hold an entry for every OID in rowValuesByOid. A
            // missing entry leaves fieldValues null for that line.
            HashMapKeyIgnoreCase<Object> fieldValues = this.technologyData.fieldValuesByOid.get(currentOid);
            this.technologyData.fieldValues = fieldValues;

            HashMap<String, MetaSourceField> field = this.technologyData.sourceFieldRelation;
            MetaSourceField sourceField = field.get("SD_SpecialIdentity");
            String keymap = sourceField.getDefinition();
            String cnMaterial = TypeConvertor.toString(this.technologyData.rowValues.get(keymap));
            if (cnMaterial.equalsIgnoreCase("E")) {
                technology.recalEK02();
            }
        }
        this._context.setParas("MultiProcess", false);
        // With no line selected, the header conditions are computed over the whole document rather
        // than for the last line processed.
        this.technologyData.currentOid = new Long(0);// reset to 0
        this.technologyData.afterCal_GenHeadCondition();
    }

    /**
     * Gets the pricing type for a sale order line from copy control, along with the source line ID
     * (a contract, order or invoice line). It then applies that type through
     * updateConditionRecords without building header conditions during the copy, and rebuilds the
     * header conditions afterwards.
     */
    public void saleOrderGenConditionRecord() throws Throwable {
        RefParameter<Long> refParam = new RefParameter<Long>();
        String pricingType = this.getSaleOrderControlPricingType(refParam);
        Long BasicQuotationSheetID = refParam.getValue();
        this.updateConditionRecords(pricingType, BasicQuotationSheetID, false);
        technologyData.afterCal_GenHeadCondition();
    }

    /*
     * 获取返利协议满足条件IDMap
     * 
     * @return
     */
    private HashMap<String, String> getRebateFieldMap() {
        // Maps result columns to generated-table columns under identical names.
        // fillRebateConditionTable copies each of these only when the query result actually has
        // that column.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PayerID", "PayerID");
        map.put("MaterialID", "MaterialID");
        map.put("SD_MaterialRebateGroupsID", "SD_MaterialRebateGroupsID");
        return map;
    }

    /*
     * 根据类型生成对应的条件表
     * */
    @FunctionSetValue
    public void genSD_Rebat_ConditionTableValue() throws Throwable {
        // The rebate bill is the current document, and its head field RebateAgreementTypesID
        // selects the condition type groups. ESD_RebateAgreementDtl is rebuilt from the database
        // and replaces the document's table.
        Long rebateBillID = this.getDocument().getID();
        Long rebateAgreementTypesID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("RebateAgreementTypesID"));

        MetaForm metaForm = this.getRichDocument().getMetaForm();

        String tableKey = "ESD_RebateAgreementDtl";
        DataTable generateDt = ERPDataTableUtil.generateDataTable(metaForm, tableKey);

        this.fillRebateConditionTable(rebateAgreementTypesID, rebateBillID, generateDt);

        this.getDocument().setDataTable(tableKey, generateDt);

    }
    /**
     * Replaces the document's ESD_RebateAgreementScaleDtl rows with the scale rows stored for the
     * rebate bill in the condition-table form's "_ScalDtl" table. A null or empty form key returns
     * without changing anything.
     */
    @FunctionSetValue
    public void genSD_Rebat_ConditionTable_scale_Value(String formKey, Long rebateBillID) throws Throwable {
        if (formKey == null || formKey.isEmpty()) {
            return;
        }

        String tableDBName = "";
        String sourceTableKey = "";
        MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);

        MetaDataObject metaDataObj = metaForm.getDataSource().getDataObject();

        Iterator<MetaTable> headTableIterator = metaDataObj.getTableCollection().iterator();

        while (headTableIterator.hasNext()) {
            MetaTable next = headTableIterator.next();

            String itemTable = next.getBindingDBTableName();
            // If more than one table name ends with "_ScalDtl", the last one found is used.
            if (itemTable.endsWith("_ScalDtl")) {
                tableDBName = next.getBindingDBTableName();
                sourceTableKey = next.getKey();
            }
        }

        // The rebate bill ID is passed as a bound parameter. The table name comes from form
        // metadata.
        SqlString sql = new SqlString().append("select * From ", tableDBName, " where POID=").appendPara(rebateBillID);

        DataTable resultsrcST = this.getMidContext().getResultSet(sourceTableKey, sql);
        DataTable dt = this.getDocument().getDataTable("ESD_RebateAgreementScaleDtl");
        // The target is cleared first, so after the call it holds only the rows read here.
        dt.clear();

        if (resultsrcST.size() > 0) {

            int i = 0;
            while (i < resultsrcST.size()) {
                DataTableMetaData rstSourcemetadata = resultsrcST.getMetaData();
                DataTableMetaData dtmetadata = dt.getMetaData();
                int row = dt.append();
                int colsize = rstSourcemetadata.getColumnCount();

                int j = 0;
                while (j < colsize) {
                    // Sequence is one-based. The first appended row (index 0) gets 1, the second
                    // gets 2.
                    dt.setInt(row, "Sequence", row + 1);
                    String fkey = rstSourcemetadata.getColumnInfo(j).getColumnKey();
                    // The source's SOID, OID and POID are not copied, so each target row keeps its
                    // own key columns. Any other column is copied only when the target table also
                    // has it.
                    if (!fkey.equalsIgnoreCase("SOID") &&
                        !fkey.equalsIgnoreCase("OID") &&
                        !fkey.equalsIgnoreCase("POID")) {
                        if (dtmetadata.constains(rstSourcemetadata.getColumnInfo(j).getColumnKey())) {// 如果目标表包含
                            Object v = resultsrcST.getOriginalObject(i, fkey);
                            dt.setObject(row, fkey, v);
                        }
                    }
                    j++;
                }
                i++;
            }

        }
        getDocument().addDirtyTableFlag("ESD_RebateAgreementScaleDtl");
    }

    /**
     * Loads the rebate agreement types with the given OID and collects their condition type group
     * IDs. It returns every condition-type assignment that belongs to any of those groups, and
     * returns null only when the type list is null.
     */
    private List<ESD_AssignCnTypeToCnTypeGrps> loadRebateConditionTypeGroups(Long rebateAgreementTypeOID13)
        throws Throwable {
        List<ESD_RebateAgreementTypes> list =
            ESD_RebateAgreementTypes.loader(this.getMidContext()).OID(rebateAgreementTypeOID13).loadList();

        if (list == null) {
            return null;
        }
        int i = 0;
        // The array has one slot per agreement type, and the loop fills them in list order.
        Long[] source = new Long[list.size()];

        for (ESD_RebateAgreementTypes item : list) {
            source[i] = item.getRebateConditionTypeGrpsID();
            i += 1;
        }
        return ESD_AssignCnTypeToCnTypeGrps.loader(this.getMidContext()).RebateConditionTypeGrpsID(source)
            .loadList();
    }

    /**
     * Fills generateDt in place with one row per condition-table record that belongs to the rebate
     * bill. For each assignment that has a condition table key, it queries that form's detail
     * table, joined to its head table when there is one. The rebate condition type's calculation
     * type decides which display columns are filled. It returns null when there are no
     * assignments, and otherwise returns the same table it was given.
     */
    private DataTable fillRebateConditionTable(Long rebateAgreementTypesID, Long rebateBillID, DataTable generateDt) throws Throwable {
        List<ESD_AssignCnTypeToCnTypeGrps> list = this.loadRebateConditionTypeGroups(rebateAgreementTypesID);
        if (list == null) {
            return null;
        }
        HashMap<String, String> map = this.getRebateFieldMap();

        for (ESD_AssignCnTypeToCnTypeGrps assignCnTypeToCnTypeGrps : list) {
            String formkey = assignCnTypeToCnTypeGrps.getConditionTableKey();

            if (formkey != null && !formkey.isEmpty()) {
                Long conditionTypeID = assignCnTypeToCnTypeGrps.getConditionTypeID();
                EGS_ConditionType conditionType = EGS_ConditionType.loader(this.getMidContext()).OID(conditionTypeID).loadNotNull();

                MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formkey);

                String tableDBName = "";
                String headTableDBName = "";

                MetaDataObject metaDataObj = metaForm.getDataSource().getDataObject();

                Iterator<MetaTable> headTableIterator = metaDataObj.getTableCollection().iterator();

                StringBuffer filedsBuf = new StringBuffer();
                while (headTableIterator.hasNext()) {
                    MetaTable next = headTableIterator.next();

                    String itemTable = next.getBindingDBTableName();
                    // Persisted, non-system head columns are added to the select list as
                    // "h.<column>, ". MapCount is left out.
                    if (itemTable.endsWith("_Head")) {
                        headTableDBName = next.getBindingDBTableName();
                        Iterator<MetaColumn> columnIterator = next.iterator();// 取列的迭代器
                        while (columnIterator.hasNext()) {
                            MetaColumn mc = columnIterator.next();
                            if (mc.isPersist() && !SystemField.isSystemField(mc.getKey())) {
                                if (mc.getKey().equalsIgnoreCase("MapCount")) {
                                    continue;
                                }

                                String dbobjectName = mc.getBindingDBColumnName();
                                // Each entry ends in ", " so that the fixed "t1.*" completes the
                                // select list. Example: head columns A and B give "Select h.A,
                                // h.B, t1.*  From X_Head h join X_Dtl t1 on h.SOID= t1.SOID  Where
                                // t1.RebateAgreementBillID=?".
                                filedsBuf.append("h.").append(dbobjectName).append(", ");
                            }
                        }
                    } else if (itemTable.endsWith("_Dtl")) {
                        tableDBName = next.getBindingDBTableName();
                    }
                }

                String selectFormTable = "";
                // When the form has no "_Head" table, the select list is empty and the detail
                // table is queried alone under the alias t1.
                if (headTableDBName.equals("")) {
                    selectFormTable = tableDBName + " t1";
                } else {
                    selectFormTable = headTableDBName + " h" + " join " + tableDBName + " t1 on " + "h.SOID= t1.SOID ";
                }

                SqlString sql = new SqlString().append("Select ", filedsBuf)
                    .append("t1.*", "  From ", selectFormTable, " Where ", "t1.", "RebateAgreementBillID", "=").appendPara(rebateBillID);
                DataTable fillDt = this.getMidContext().getResultSet(sql);
                for (int i = 0; i < fillDt.size(); i++) {

                    int row = generateDt.append();

                    Object conditionTableKey = formkey;
                    generateDt.setObject(row, "ConditionTableKey", conditionTableKey);
                    // ConditionTypeID is copied from the queried record. The assignment's own
                    // condition type is used only to read the calculation type.
                    Object conditionTypeID12 = fillDt.getObject(i, "ConditionTypeID");
                    generateDt.setObject(row, "ConditionTypeID", conditionTypeID12);
                    generateDt.setObject(row, "OID", fillDt.getObject(i, "OID"));
                    generateDt.setObject(row, "SaleOrganizationID", fillDt.getObject(i, "SaleOrganizationID"));
                    generateDt.setObject(row, "DistributionChannelID", fillDt.getObject(i, "DistributionChannelID"));
                    generateDt.setObject(row, "DivisionID", fillDt.getObject(i, "DivisionID"));
                    generateDt.setObject(row, "RebateAgreementBillID", fillDt.getObject(i, "RebateAgreementBillID"));
                    // The source columns ValidDateFromDate and ValidDateEndDate are stored as
                    // ValidDateFrom and ValidDateEnd.
                    generateDt.setObject(row, "ValidDateFrom", fillDt.getObject(i, "ValidDateFromDate"));
                    generateDt.setObject(row, "ValidDateEnd", fillDt.getObject(i, "ValidDateEndDate"));

                    generateDt.setObject(row, "ConditionValue", fillDt.getObject(i, "ConditionValue"));
                    generateDt.setObject(row, "ConditionValueCurrencyID", fillDt.getObject(i, "ConditionValueCurrencyID"));
                    // Calculation type "A" rows get only the "%" label. Rows of any other
                    // calculation type get the display currency, unit quantity and unit. Example:
                    // a percentage condition shows "%", while an amount-per-unit condition shows
                    // currency, 1 and PC.
                    if (!conditionType.getCalculationType().equalsIgnoreCase("A")) {
                        generateDt.setObject(row, "ConditionValueCurrencyID4Show", fillDt.getObject(i, "ConditionValueCurrencyID"));
                        generateDt.setObject(row, "ConditionUnitQuantity", fillDt.getObject(i, "ConditionUnitQuantity"));
                        generateDt.setObject(row, "ConditionUnitID", fillDt.getObject(i, "ConditionUnitID"));
                    }
                    if (conditionType.getCalculationType().equalsIgnoreCase("A")) {
                        generateDt.setObject(row, "Lbl_NODB", "%");
                    }

                    generateDt.setObject(row, "Withholding", fillDt.getObject(i, "Withholding"));
                    generateDt.setObject(row, "SettlementMaterialID", fillDt.getObject(i, "SettlementMaterialID"));
                    // IsDeletion is copied into Deletion. Retrospection treats only rows with
                    // Deletion 0 as active.
                    generateDt.setObject(row, "Deletion", fillDt.getObject(i, "IsDeletion"));

                    // PayerID, MaterialID and SD_MaterialRebateGroupsID are copied only when the
                    // joined result has them. Otherwise the generated row is left without a value
                    // in that column.
                    for (String firstKey : map.keySet()) {

                        String secondKey = map.get(firstKey);
                        if (fillDt.getMetaData().constains(secondKey)) {
                            Object value = fillDt.getObject(i, secondKey);
                            generateDt.setObject(row, firstKey, value);
                        }
                    }

                }
            }

        }

        return generateDt;
    }

    public void sd_rebat_Withholding() throws Throwable {

        // Regenerates the price conditions of the current line and then the header conditions,
        // using the data from the constructor.
        getConditionTechnology().genPriceCondition();
        technologyData.afterCal_GenHeadCondition();

    }

    /*
     * 返利追溯
     */
    public DataTable sd_rebat_retrospect(Long rebateBillID, int autoRollBack) throws Throwable {
        // Rebuilds the agreement's condition rows and selects the invoices that are neither
        // cancelled nor reversed, are in the agreement's sales area, have a payer from those rows,
        // and have a billing date inside the validity period with both ends included. Each invoice
        // is then recalculated through retrospectDocument. The method returns the analysis rows,
        // or null when there are no agreement rows or no matching invoices.
        ESD_RebateAgreementHead rebateAgreementHead = ESD_RebateAgreementHead.loader(this.getMidContext()).OID(rebateBillID).loadNotNull();
        Long rebateAgreementTypesID = rebateAgreementHead.getRebateAgreementTypesID();

        Long organizationID = rebateAgreementHead.getSaleOrganizationID_Head();
        Long channelID = rebateAgreementHead.getDistributionChannelID_Head();
        Long divisionID = rebateAgreementHead.getDivisionID_Head();

        // 有效期 开始结束计算
        Long VaildFrom = rebateAgreementHead.getValidPeriodFrom();
        // Both validity bounds are Long values. They are used unchanged as the inclusive
        // BillingDate range in the invoice query.
        Long VaildTo = rebateAgreementHead.getValidPeriodTo();

        MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("SD_RebateAgreement");
        String tableKey = "ESD_RebateAgreementDtl";
        DataTable generateDt = ERPDataTableUtil.generateDataTable(metaForm, tableKey);
        this.fillRebateConditionTable(rebateAgreementTypesID, rebateBillID, generateDt);

        // When fillRebateConditionTable finds no assignments it returns null and leaves the table
        // empty, so that case also returns null here.
        if (0 == generateDt.size()) {
            return null;
        }
        // There is one entry per agreement row, and duplicate payers are kept. The array is only
        // used as a value list in the invoice filter.
        Long[] payerArray = new Long[generateDt.size()];
        int index = 0;
        int rows = generateDt.size();
        for (int jjjj = 0; jjjj < rows; jjjj++) {
            payerArray[index] = generateDt.getLong(jjjj, "PayerID");
            index++;
        }

        List<ESD_SalesInvoiceHead> list = ESD_SalesInvoiceHead.loader(this.getMidContext()).IsCancelled(0).IsReversed(0)
            .SaleOrganizationID(organizationID).DistributionChannelID(channelID).DivisionID(divisionID)
            .PayerID(payerArray).BillingDate(">=", VaildFrom).BillingDate("<=", VaildTo).loadList();

        // 按匹配条件取销售发票
        if (null == list || list.size() == 0) {
            return null;
        }

        MetaForm analyseMetaForm = this.getMidContext().getMetaFactory().getMetaForm("SD_Rebat_Retrospect_Analyse");
        String analyseTableKey = "ESD_RebatRetAly_NoPersist";
        DataTable analyseDt = ERPDataTableUtil.generateDataTable(analyseMetaForm, analyseTableKey);

        for (ESD_SalesInvoiceHead head : list) {
            RichDocumentContext salesInvoicePlugin = null;

            try {
                // Each invoice gets its own new context holding the loaded document. An exception
                // marks that context failed and is rethrown, which ends the loop. The context is
                // closed in every case.
                salesInvoicePlugin = this.getMidContext().newMidContext();

                String formKey = "SD_SalesInvoice";
                RichDocument doc = MidContextTool.loadObjectByID(salesInvoicePlugin, formKey, head.getOID());
                salesInvoicePlugin.setDocument(doc);// 切换Document.

                // 重新计算销售发票的EGS_ConditionRecord
                boolean changed = retrospectDocument(salesInvoicePlugin, doc, generateDt, rebateBillID, analyseDt);

                // The document is saved and its context completed only when autoRollBack is 0 and
                // something changed. For any other autoRollBack value nothing is saved here, but
                // the analysis rows are still collected.
                if ((autoRollBack == 0) && changed) {
                    MidContextTool.saveObject(doc);
                    salesInvoicePlugin.setComplete();
                }

            } catch (Exception e) {
                if (salesInvoicePlugin != null) {
                    salesInvoicePlugin.setFail();
                }
                throw e;
            } finally {
                if (salesInvoicePlugin != null) {
                    salesInvoicePlugin.close();
                }
            }
        }
        return analyseDt;
    }

    /**
     * Works through each invoice line. It prepares technologyData and the sorted record indexes
     * for the line. It then deletes this agreement's records on the line whose agreement row is
     * gone or deleted. For each active agreement row it zeroes, updates or adds a record. Lines
     * that changed are recalculated, and their records are added to analyseDt. Returns whether any
     * line changed.
     */
    private boolean retrospectDocument(RichDocumentContext salesInvoicePlugin, RichDocument doc, DataTable returnValue, Long rebateBillID, DataTable analyseDt)
        throws Throwable {
        // Each invoice gets a fresh ConditionTechnologyData. The helper cached by
        // getConditionTechnology is dropped so that it is rebuilt against this data object.
        this.technologyData = new ConditionTechnologyData();
        this.technology = null;

        // The pricing procedure is the one on the invoice head, and every line of the invoice uses
        // it.
        Long ProcedureID = TypeConvertor
            .toLong(doc.getHeadFieldValue("PricingProcedureHeadID"));
        EGS_Procedure procedure = EGS_Procedure.loader(this.getMidContext()).OID(ProcedureID).loadNotNull();

        String procedureUsage = procedure.getProcedureUsage();
        String application = procedure.getApplication();
        String formKey_Dtl = "ESD_SalesInvoiceDtl";
        String formKey_ConditionRecord = "EGS_ConditionRecord";

        DataTable dtlTable = doc.getDataTable(formKey_Dtl);
        DataTable conditionRecordTable = doc.getDataTable(formKey_ConditionRecord);

        Long SOID = doc.getID();// 发票单据
        String docNumber = TypeConvertor.toString(doc.getHeadFieldValue("DocumentNumber"));
        boolean isChanged = false;
        boolean isChangedNow = false;
        int rows = dtlTable.size();
        for (int r = 0; r < rows; r++) {// 明细循环
            Long POID = dtlTable.getLong(r, "OID");// 发票行
            // ItemRowNo stays 0 here, so the analysis rows for every line get item row number 0.
            int ItemRowNo = 0;

            // Every line is prepared with the sales invoice calculation-structure map and form
            // key, whatever form called the retrospection.
            this.technologyData.initOneDtlMid(salesInvoicePlugin, doc, POID, ProcedureID, procedureUsage, application,
                "SD_SalesInvoice_ConditionTechnologyCalStructure_Map", "SD_SalesInvoice");
            this.recordMid = null;

            DataTable rsrtDetailTable = this.technologyData._conditionRecordRst;
            SortCriteria[] sortCriteria = new SortCriteria[2];
            sortCriteria[0] = new SortCriteria("Step", true);
            sortCriteria[1] = new SortCriteria("Counter", true);

            // Only the current line's records are selected and sorted by Step and Counter. The
            // sorted indexes are cached on technologyData before the calculation structure is
            // built from them.
            int[] filtrPosition = rsrtDetailTable.fastFilter("POID", this.technologyData.currentOid);
            int[] sortedRowIndexes = rsrtDetailTable.fastSort(filtrPosition, sortCriteria);
            this.technologyData._conidtionRecordRst_POID_RowIndexes = sortedRowIndexes;

            this.technologyData.getConditionTechnologyCalStructure(this.technologyData.currentOid, rsrtDetailTable, sortedRowIndexes);

            int deleteLevel2 = 0;
            // The loop walks backwards so that deleting row i does not shift any row that has not
            // been visited yet.
            for (int i = conditionRecordTable.size() - 1; i >= 0; i--) {// 修改后取下发票所有/删除
                Long ConditionValueRecordOIDInvoice = conditionRecordTable.getLong(i, "POID");
                Long RebateAgreementBillIDInvoice = conditionRecordTable.getLong(i, "RebateAgreementBillID");

                // A record belongs to this line and this agreement when its POID is the line and
                // its RebateAgreementBillID is the bill. It is deleted when no agreement row with
                // that OID and Deletion 0 exists. Example: an agreement row that was later marked
                // deleted removes its record.
                if (ConditionValueRecordOIDInvoice.equals(POID) && RebateAgreementBillIDInvoice.equals(rebateBillID)) {
                    // deleteLevel2 is reset for every matching record. After the loop it reflects
                    // only the last matching record visited, which is the one with the lowest
                    // index.
                    deleteLevel2 = 0;

                    Long ConditionValueRecordOID = conditionRecordTable.getLong(i, "ConditionValueRecordOID");
                    int[] pos = returnValue.fastFilter(new String[] { "OID", "Deletion" }, new Object[] { ConditionValueRecordOID, 0 });
                    if (0 == pos.length) {// 一致的没找到
                        conditionRecordTable.delete(i);// 删除旧行
                        isChanged = true;
                        deleteLevel2 = 1;
                    }
                }
            }
            isChangedNow = false;
            // The add/update pass is skipped only when a deletion has happened somewhere in this
            // invoice, the record table is now empty, and the last matching record was deleted.
            // isChanged also carries over from earlier lines.
            if (!isChanged || conditionRecordTable.size() > 0 || deleteLevel2 == 0) {
                int retrrows = returnValue.size();
                for (int ir = 0; ir < retrrows; ir++) {
                    Long ConditionValueRecordOID = returnValue.getLong(ir, "OID");
                    Long ConditionTypeID = returnValue.getLong(ir, "ConditionTypeID");
                    BigDecimal withholding = returnValue.getNumeric(ir, "Withholding");// 源数值

                    boolean oldFilledRow = false;
                    if (returnValue.getInt(ir, "Deletion") != 0) {
                        continue;
                    }
                    // A zero withholding sets an existing record's value to zero. If there is no
                    // record, one is added only when the procedure and the line's key fields call
                    // for it.
                    if (withholding.compareTo(BigDecimal.ZERO) == 0) {
                        int[] pos = conditionRecordTable.fastFilter(new String[] { "POID", "ConditionValueRecordOID" }, new Object[] { POID, ConditionValueRecordOID });
                        if (pos.length > 0) {
                            conditionRecordTable.setObject(pos[0], "ConditionValue", BigDecimal.ZERO);
                            oldFilledRow = true;
                        } else {// 不存在 确认是否需要添加
                            // Adding needs the procedure to contain the condition type and some
                            // agreement row to match the line's condition key values.
                            boolean isConditionRequired = this.isConditionRecordRequired(ProcedureID, ConditionTypeID, returnValue, ir);
                            if (isConditionRequired) {
                                if (addRebateConditionRecord(returnValue, conditionRecordTable, ConditionValueRecordOID, ir)) {
                                    oldFilledRow = true;
                                }
                            }
                        }
                    } else {
                        // A non-zero withholding is compared with the record after applying the
                        // condition type's sign, and the record is written only if the value
                        // differs. Example: withholding 5 with PlusMinus "X" gives -5. A record
                        // already at -5 is left alone, while a record at 3 is set to -5.
                        int[] pos = conditionRecordTable.fastFilter(new String[] { "POID", "ConditionValueRecordOID" }, new Object[] { POID, ConditionValueRecordOID });
                        if (pos.length > 0) {
                            BigDecimal conditionValue = returnValue.getNumeric(ir, "Withholding");
                            BigDecimal conditionValueCryCy4ShowBase = conditionRecordTable.getNumeric(pos[0], "ConditionValue");

                            EGS_ConditionType cnType = EGS_ConditionType.loader(this.getMidContext()).OID(ConditionTypeID).loadNotNull();
                            String plusMinus = cnType.getPlusMinus();

                            BigDecimal bd = new BigDecimal(1);
                            if (plusMinus.equalsIgnoreCase("X")) {
                                bd = new BigDecimal(-1);
                            }
                            // Only positive values take the sign. Example: -5 with "X" stays -5
                            // and is not flipped to 5.
                            if (conditionValue.compareTo(BigDecimal.ZERO) > 0) {// >0时按正负号取值
                                conditionValue = conditionValue.multiply(bd);
                            }

                            if (conditionValue.compareTo(conditionValueCryCy4ShowBase) != 0) {// 变化后的值要调整
                                oldFilledRow = true;
                                conditionRecordTable.setObject(pos[0], "ConditionValue", conditionValue);
                            }

                        } else {// 不存在
                            boolean isConditionRequired = this.isConditionRecordRequired(ProcedureID, ConditionTypeID, returnValue, ir);
                            if (isConditionRequired) {
                                if (addRebateConditionRecord(returnValue, conditionRecordTable, ConditionValueRecordOID, ir)) {
                                    oldFilledRow = true;
                                }
                            }
                        }
                    }
                    // isChangedNow gathers changes for this line only. It decides whether the line
                    // is recalculated and added to the analysis rows.
                    isChangedNow = isChangedNow || oldFilledRow;
                }
            }
            if (isChangedNow) {// 有变化时重算并收集
                // Only a partial recalculation runs for the line, and afterwards every record of
                // the line that is new or changed is added to the analysis table.
                this.getConditionRecordMid().calPartConditionRecord();
                collectRebateValues(conditionRecordTable, SOID, docNumber, POID, ItemRowNo, analyseDt);
            }
            isChanged = isChanged || isChangedNow;
        }

        return isChanged;

    }

    /**
     * Builds one rebate condition row holding the withholding value, its currency, the condition
     * form and the table that holds ConditionValue. It links the row to the agreement, marks it
     * statistical and accrual, and passes it to recordMid to add. It always returns true.
     */
    private boolean addRebateConditionRecord(DataTable returnValue, DataTable conditionRecordTable, Long ConditionValueRecordOID, int ir)
        throws Throwable {
        boolean isChanged = false;

        DataTable dtlTable1 = this.technologyData.genSD_rebatAgreementRowSet();
        int row = dtlTable1.append();
        dtlTable1.setObject(row, "ConditionValue", BigDecimal.ZERO);
        dtlTable1.setObject(row, "ConditionBsnCryRedValue", BigDecimal.ZERO);
        dtlTable1.setObject(row, "ConditionTypeID", returnValue.getObject(ir, "ConditionTypeID"));
        // This assignment replaces the zero set just above, so the new record starts with the
        // agreement row's withholding value.
        dtlTable1.setObject(row, "ConditionValue", returnValue.getObject(ir, "Withholding"));// 源数值
        dtlTable1.setObject(row, "ConditionValueCurrencyID4Show", returnValue.getObject(ir, "ConditionValueCurrencyID"));
        dtlTable1.setObject(row, "ConditionValueCurrencyID", returnValue.getObject(ir, "ConditionValueCurrencyID"));

        String rebateFormKey = returnValue.getString(ir, "ConditionTableKey");
        dtlTable1.setObject(row, "ConditionFormKey", rebateFormKey);
        // The table name is the one that holds the ConditionValue field in the rebate's
        // condition-table form.
        IDLookup lookup = IDLookup.getIDLookup(this._context.getMetaFactory().getMetaForm(rebateFormKey));
        String value = lookup.getTableNameByFieldKey("ConditionValue");
        dtlTable1.setObject(row, "ConditionValueTableName", value);

        dtlTable1.setObject(row, "ConditionValueRecordOID", returnValue.getObject(ir, "OID"));
        // This writes the same column again with the OID passed in, and that value is the one the
        // row keeps.
        dtlTable1.setObject(row, "ConditionValueRecordOID", ConditionValueRecordOID);// 导入条件单据定位

        dtlTable1.setObject(row, "RebateAgreementBillID", returnValue.getObject(ir, "RebateAgreementBillID"));
        dtlTable1.setObject(row, "RebateAgreementDtlOID", returnValue.getObject(ir, "OID"));
        dtlTable1.setObject(row, "Statistical", 1);
        dtlTable1.setObject(row, "Accruals", 1);

        this.getConditionRecordMid().addConditionRecord_rebatAgreeRst(dtlTable1, row);
        isChanged = true;
        return isChanged;
    }

    /**
     * Returns false when the pricing procedure has no step for the condition type. Otherwise it
     * collects the current line's values for the condition table's key fields and checks whether
     * any agreement row matches all of them. The search covers all of returnValue, not only row i.
     * Example: {PayerID=1001, MaterialID=55} matches a row holding both values.
     */
    private boolean isConditionRecordRequired(Long procedureID, Long conditionTypeID, DataTable returnValue, int i) throws Throwable {
        boolean isConditionRecordRequired = false;
        EGS_ProcedureDtl pricingProcedureCnType =
        EGS_ProcedureDtl.loader(this.getMidContext()).SOID(procedureID).ConditionTypeID(conditionTypeID).load();

        if (pricingProcedureCnType == null) {// 无查找记录
            return false;
        }

        String formKey = returnValue.getString(i, "ConditionTableKey");

        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        // The key-field map key is the form key plus "_SD_ConditionFields_Map". Example: form "X"
        // gives "X_SD_ConditionFields_Map".
        String conditionFieldsKey = formKey + "_" + "SD_ConditionFields" + "_Map";
        this.getConditionTechnology().getConditionGroupFieldValue(formKey, conditionFieldsKey, fieldValues);

        Iterator<String> it = fieldValues.keySet().iterator();
        int asize = fieldValues.keySet().size();
        // The two arrays are filled in step from one pass over the map, so each column name sits
        // at the same index as its value.
        String[] source2Array = new String[asize];
        Object[] source3Array = new Object[asize];
        int ii = 0;
        while (it.hasNext()) {

            String k = it.next();
            Object v = fieldValues.get(k);

            source2Array[ii] = k;
            source3Array[ii] = v;
            ii += 1;
        }
        int[] pos = returnValue.fastFilter(source2Array, source3Array);
        if (pos.length > 0) {
            isConditionRecordRequired = true;
        }
        return isConditionRecordRequired;
    }

    /**
     * Returns the index of the first row whose every filter column equals the filter value, or -1
     * if dt is null or no row matches. An empty filter map also gives -1, because isFound never
     * becomes true.
     */
    public static int getMatchDataTableRowIndex(DataTable dt, Map<String, Object> filtersRowMap, Map<String, Integer> columnTypes) throws Exception {
        if (dt == null) {
            return -1;
        }

        boolean isValueLong;
        int rowCount = dt.size();
        for (int indexPos = 0; indexPos < rowCount; indexPos++) {
            boolean isFound = false;
            for (String columnKeyName : filtersRowMap.keySet()) {
                // Type code 1010 is compared as Long, 1002 as a string without regard to case, and
                // 1001 as int. Any other code throws as soon as it is reached, unless an earlier
                // column on that row has already failed to match.
                int columnType = columnTypes.get(columnKeyName);
                isValueLong = columnType == 1010;
                if (isValueLong) {
                    Long curValue = TypeConvertor.toLong(filtersRowMap.get(columnKeyName));
                    if (!curValue.equals(dt.getLong(indexPos, columnKeyName))) {
                        isFound = false;
                        break;
                    }
                    isFound = true;
                } else if (columnType == 1002) {
                    String curValue = TypeConvertor.toString(filtersRowMap.get(columnKeyName));
                    if (!curValue.equalsIgnoreCase(dt.getString(indexPos, columnKeyName))) {
                        isFound = false;
                        break;
                    }
                    isFound = true;
                } else if (columnType == 1001) {
                    int curValue = TypeConvertor.toInteger(filtersRowMap.get(columnKeyName));
                    if (curValue != dt.getInt(indexPos, columnKeyName).intValue()) {
                        isFound = false;
                        break;
                    }
                    isFound = true;
                } else
                    throw new Exception("getMatchDataTableRowIndex 未实现的字段类型");
            }
            if (isFound) {
                return indexPos;
            }
        }
        return -1;
    }

    /**
     * Adds analysis rows for every record of the given line that is in one of the states listed
     * below, including records of other condition types. Both the original and the current
     * ConditionValue and ConditionBsnCryRedValue are captured. The agreement head is loaded once
     * per record to get its document number.
     */
    private void collectRebateValues(DataTable conditionRecordTable, Long SOID, String docNumber, Long POID, int itemRowNo, DataTable analyseDt)
        throws Throwable {
        int rows = conditionRecordTable.size();
        for (int i = 0; i < rows; i++) {
            int status = conditionRecordTable.getState(i);
            // Only rows of the current line in states 1, 2 or 3 are reported.
            if ((status == 1 || status == 2 || status == 3) && POID.equals(conditionRecordTable.getLong(i, "POID"))) {
                SD_Rebat_ConditionTypeValue rtv = this.newRebateTypeValue(SOID, docNumber, POID, itemRowNo);
                rtv.conditionTypeID = conditionRecordTable.getLong(i, "ConditionTypeID");

                rtv.baseMoney = conditionRecordTable.getNumeric(i, "ConditionBusinessCryBaseValue");

                // The original values are read as they were before this retrospection changed the
                // row. The current values are read just below.
                rtv.conditionValue = TypeConvertor.toBigDecimal(conditionRecordTable.getOriginalObject(i, "ConditionValue"));
                rtv.conditionBsnCryRedValue = TypeConvertor.toBigDecimal(conditionRecordTable.getOriginalObject(i, "ConditionBsnCryRedValue"));

                rtv.conditionValueRedValue = conditionRecordTable.getNumeric(i, "ConditionValue");
                rtv.conditionBsnCryRedValueRedValue = conditionRecordTable.getNumeric(i, "ConditionBsnCryRedValue");

                rtv.rebateAgreementBillID = conditionRecordTable.getLong(i, "RebateAgreementBillID");
                rtv.rebateAgreementDtlOID = conditionRecordTable.getLong(i, "RebateAgreementDtlOID");

                rtv.step = conditionRecordTable.getInt(i, "Step");
                rtv.counter = conditionRecordTable.getInt(i, "Counter");

                ESD_RebateAgreementHead head =
                ESD_RebateAgreementHead.loader(this.getMidContext()).OID(rtv.rebateAgreementBillID).loadNotNull();
                rtv.rebateAgreementDocNumber = head.getDocumentNumber();
                this.appendRebateValueRows(analyseDt, rtv);
            }
        }
    }

    /**
     * Fills the invoice and line identifiers that every analysis value for this line shares.
     */
    private SD_Rebat_ConditionTypeValue newRebateTypeValue(Long SOID, String docNumber, Long POID, int ItemRowNo) {
        SD_Rebat_ConditionTypeValue rtv = new SD_Rebat_ConditionTypeValue();
        rtv.SOID = SOID;
        rtv.docNumber = docNumber;
        rtv.POID = POID;
        rtv.ItemRowNo = ItemRowNo;
        return rtv;
    }

    /**
     * Writes two rows for each record. The DescInt 0 row carries the original values and no item
     * row number. The DescInt 1 row carries the current values and ItemRowNo. Both rows share the
     * invoice, condition type, base amount, agreement, Step and Counter.
     */
    private void appendRebateValueRows(DataTable dt, SD_Rebat_ConditionTypeValue rtv) throws Throwable {
        // 凭证行
        int row = dt.append();
        dt.setObject(row, "SOID", rtv.SOID);
        dt.setObject(row, "SD_SaleInvoiceDocNumber", rtv.docNumber);
        dt.setObject(row, "DescInt", 0);// 凭证

        dt.setObject(row, "SD_SaleInvoiceBillDtlID", rtv.POID);

        dt.setObject(row, "ConditionTypeID", rtv.conditionTypeID);

        dt.setObject(row, "BaseMoney", rtv.baseMoney);

        dt.setObject(row, "ConditionValue", rtv.conditionValue);
        dt.setObject(row, "ConditionBsnCryRedValue", rtv.conditionBsnCryRedValue);

        dt.setObject(row, "RebateAgreementBillID", rtv.rebateAgreementBillID);
        dt.setObject(row, "RebateAgreementDocNumber", rtv.rebateAgreementDocNumber);

        dt.setObject(row, "Step", rtv.step);
        dt.setObject(row, "Counter", rtv.counter);

        // The second row shows the values after retrospection, alongside the original values in
        // the first row.
        row = dt.append();
        dt.setObject(row, "SOID", rtv.SOID);
        dt.setObject(row, "SD_SaleInvoiceDocNumber", rtv.docNumber);
        dt.setObject(row, "DescInt", 1);// 明细

        dt.setObject(row, "SD_SaleInvoiceBillDtlID", rtv.POID);
        dt.setObject(row, "ItemRowNo", rtv.ItemRowNo);
        dt.setObject(row, "ConditionTypeID", rtv.conditionTypeID);

        dt.setObject(row, "BaseMoney", rtv.baseMoney);

        dt.setObject(row, "ConditionValue", rtv.conditionValueRedValue);

        dt.setObject(row, "ConditionBsnCryRedValue", rtv.conditionBsnCryRedValueRedValue);

        dt.setObject(row, "RebateAgreementBillID", rtv.rebateAgreementBillID);
        dt.setObject(row, "RebateAgreementDocNumber", rtv.rebateAgreementDocNumber);

        dt.setObject(row, "Step", rtv.step);
        dt.setObject(row, "Counter", rtv.counter);

    }

    /**
     * Holds one condition record's analysis values. The amounts start at zero, so any amount
     * collectRebateValues does not set is written as zero.
     */
    class SD_Rebat_ConditionTypeValue {

        Long SOID;

        String docNumber;
        Long POID;
        int ItemRowNo;
        Long conditionTypeID;

        BigDecimal baseMoney = BigDecimal.ZERO;

        /**
         * Original values of the record, read before this run changed it.
         */
        BigDecimal conditionValue = BigDecimal.ZERO;
        BigDecimal conditionBsnCryRedValue = BigDecimal.ZERO;

        BigDecimal conditionValueRedValue = BigDecimal.ZERO;// 变化后扣或追溯信息
        BigDecimal conditionBsnCryRedValueRedValue = BigDecimal.ZERO;

        Long rebateAgreementBillID;
        Long rebateAgreementDtlOID;
        String rebateAgreementDocNumber;

        int step;
        int counter;
    }

    /**
     * Loads the condition records for technologyData.procedureId through the cached
     * ConditionTechnology and stores them in _conditionTableData. It returns the same data object
     * it updated.
     */
    public ConditionTechnologyData getPOConditionRecord() throws Throwable {
        DataTable dt = loadConditionRecordTable(this.technologyData.procedureId, this.technologyData);
        this.technologyData._conditionTableData = dt;
        return this.technologyData;
    }

    /**
     * The cached helper is used, so it works on the data object the helper was built with.
     */
    private DataTable loadConditionRecordTable(Long ProcedureID, ConditionTechnologyData technologyData) throws Throwable {
        ConditionTechnology technology = this.getConditionTechnology();
        DataTable gapDt = technology.getConditionRecord(ProcedureID);

        return gapDt;
    }

    /**
     * Finds the pricing type in the copy-control detail for the invoice's source. The header row
     * is matched on source and target document types, and the detail row on item category. Source
     * types 2 and 11 also store the detail's price source in refParam. Any other source type
     * throws.
     */
    public String getSaleInvoiceCopyControlPricingType(RefParameter<String> refParam) throws Throwable {
        HashMap<String, MetaSourceField> fields = this.technologyData.sourceFieldRelation;

        MetaSourceField sourceField = fields.get("SD_BillingDocumentTypeID");
        String keymap = sourceField.getDefinition();
        Long targetSD_BillingDocumentTypeID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        sourceField = fields.get("Sd_InvoiceSrcType");
        keymap = sourceField.getDefinition();
        int sd_InvoiceSrcType = TypeConvertor.toInteger(this.technologyData.rowValues.get(keymap));
        String pricingType = "B";

        HashMapKeyIgnoreCase<Object> head = this.technologyData.rowValues;
        // Types 1 and 12 copy from an earlier invoice and use billing-to-billing copy control.
        if (sd_InvoiceSrcType == 1 || sd_InvoiceSrcType == 12) {// 本单据上
            sourceField = fields.get("SD_SrcSaleInvoiceBillID");
            keymap = sourceField.getDefinition();
            Long srcSaleInvoiceBillID = TypeConvertor.toLong(head.get(keymap));
            SD_SalesInvoice saleInvoice = SD_SalesInvoice.loader(this.getMidContext()).load(srcSaleInvoiceBillID);
            Long sourceSD_BillingDocumentTypeID = saleInvoice.getBillingDocumentTypeHeadID();
            ESD_CopyControlBill2Bill bill2Bill = ESD_CopyControlBill2Bill.loader(this.getMidContext()).Src_SD_BillingDocumentTypeID(sourceSD_BillingDocumentTypeID)
                    .Tgt_SD_BillingDocumentTypeID(targetSD_BillingDocumentTypeID).loadNotNull();
            Long SOID = bill2Bill.getOID();

            sourceField = fields.get("SD_ItemCategoriesID");
            keymap = sourceField.getDefinition();
            Long ItemCategoriesID = TypeConvertor.toLong(head.get(keymap));

            ESD_CopyControlBill2BillDtl dtl2 = ESD_CopyControlBill2BillDtl.loader(this.getMidContext()).SOID(SOID).SD_ItemCategoriesID(ItemCategoriesID).loadNotNull();
            pricingType = dtl2.getPricingType();
        } else if (sd_InvoiceSrcType == 3) {// 订单
            sourceField = fields.get("SD_SrcSaleOrderBillID");
            keymap = sourceField.getDefinition();
            Long SD_SrcSaleOrderBillID = TypeConvertor.toLong(head.get(keymap));

            SD_SaleOrder srcSaleOrder = SD_SaleOrder.loader(this.getMidContext()).load(SD_SrcSaleOrderBillID);
            Long sourceSD_BillingDocumentTypeID = srcSaleOrder.getSalesDocumentTypesID();

            sourceField = fields.get("SD_ItemCategoriesID");
            keymap = sourceField.getDefinition();
            Long ItemCategoriesID = TypeConvertor.toLong(head.get(keymap));

            // 销售到开票清单
            ESD_CopyControlSales2Billing copyControl_SaleOrder_Billing =
            // 基本类型
                ESD_CopyControlSales2Billing
                    .loader(this.getMidContext()).Src_SalesDocumentTypesID(sourceSD_BillingDocumentTypeID)
                    .Tgt_SD_BillingDocumentTypeID(targetSD_BillingDocumentTypeID).loadNotNull();
            Long SOID = copyControl_SaleOrder_Billing.getOID();
            ESD_CopyControlSales2BillDtl tempdtl =
            // 项目类型
                ESD_CopyControlSales2BillDtl.loader(this.getMidContext()).SOID(SOID)
                    .SD_ItemCategoriesID(ItemCategoriesID).loadNotNull();
            pricingType = tempdtl.getPricingType();
        } else if (sd_InvoiceSrcType == 2) {// 交货单
            sourceField = fields.get("SD_SrcOutboundDryBillID");
            keymap = sourceField.getDefinition();
            Long SD_SrcOutboundDryBillID = TypeConvertor.toLong(head.get(keymap));

            SD_OutboundDelivery sDelivery = SD_OutboundDelivery.loader(this.getMidContext()).load(SD_SrcOutboundDryBillID);
            Long sourceSD_BillingDocumentTypeID = sDelivery.getDeliveryBillingTypeID();

            sourceField = fields.get("SD_ItemCategoriesID");
            keymap = sourceField.getDefinition();
            Long ItemCategoriesID = TypeConvertor.toLong(head.get(keymap));

            Long SOID = ESD_CopyControlDelivery2Bill
                .loader(this.getMidContext()).Src_DeliveryBillingTypeID(sourceSD_BillingDocumentTypeID)
                .Tgt_SD_BillingDocumentTypeID(targetSD_BillingDocumentTypeID).loadNotNull().getOID();

            ESD_CopyControlDelivery2Bill2 tempdtl =
            // 项目类型
                ESD_CopyControlDelivery2Bill2.loader(this.getMidContext()).SOID(SOID)
                    .SD_ItemCategoriesID(ItemCategoriesID).loadNotNull();
            pricingType = tempdtl.getPricingType();

            // saleInvoiceGenConditionRecord reads this price source for type 11 to choose the
            // source line.
            refParam.setValue(tempdtl.getPriceSource());

        } else if (sd_InvoiceSrcType == 11) {// 交货
            sourceField = fields.get("SD_SrcOutboundDryBillID");
            keymap = sourceField.getDefinition();
            Long SD_SrcOutboundDryBillID = TypeConvertor.toLong(head.get(keymap));

            SD_OutboundDelivery sDelivery = SD_OutboundDelivery.loader(this.getMidContext()).load(SD_SrcOutboundDryBillID);
            Long sourceSD_BillingDocumentTypeID = sDelivery.getDeliveryBillingTypeID();

            sourceField = fields.get("SD_ItemCategoriesID");
            keymap = sourceField.getDefinition();
            Long ItemCategoriesID = TypeConvertor.toLong(head.get(keymap));

            Long SOID = ESD_CopyControlDelivery2Bill.loader(this.getMidContext()).Src_DeliveryBillingTypeID(sourceSD_BillingDocumentTypeID)
                .Tgt_SD_BillingDocumentTypeID(targetSD_BillingDocumentTypeID)
                .loadNotNull().getOID();

            ESD_CopyControlDelivery2Bill2 tempdtl =
            // 项目类型
                ESD_CopyControlDelivery2Bill2.loader(this.getMidContext())
                    .SOID(SOID)
                    .SD_ItemCategoriesID(ItemCategoriesID).loadNotNull();
            pricingType = tempdtl.getPricingType();

            refParam.setValue(tempdtl.getPriceSource());

        } else {
            throw new Exception("还不支持");
        }

        return pricingType;
    }

    /**
     * The source form key chooses contract, order or invoice. That branch reads the source
     * document type and item category, and stores the source line ID in refParam. Copy control
     * then gives the pricing type, or "B" when no source document type greater than zero was
     * found. An unrecognized form key leaves refParam as it was and returns "B".
     */
    public String getSaleOrderControlPricingType(RefParameter<Long> refParam) throws Throwable {
        HashMap<String, MetaSourceField> fields = this.technologyData.sourceFieldRelation;
        MetaSourceField sourceField = fields.get("SourceFormKey");
        String keymap = sourceField.getDefinition();
        String sourceFormKey = TypeConvertor.toString(this.technologyData.rowValues.get(keymap));// 此处实际为形式Key

        sourceField = fields.get("SalesDocumentTypesID");
        keymap = sourceField.getDefinition();
        Long targetSD_BillingDocumentTypeID = TypeConvertor.toLong(this.technologyData.rowValues.get(keymap));

        Long sourceSD_BillingDocumentTypeID = 0L;

        Long ItemCategoriesID = 0L;
        HashMapKeyIgnoreCase<Object> head = this.technologyData.rowValues;

        // The contract branch loads the contract head for the document type and the contract line
        // for the item category.
        if (sourceFormKey.equalsIgnoreCase("SD_SaleContract")) {// 合同
            sourceField = fields.get("SD_OrderSaleContractBillID");
            keymap = sourceField.getDefinition();
            Long saleContractBillID = TypeConvertor.toLong(head.get(keymap));

            sourceField = fields.get("SD_OrderSaleContractBillDtlID");
            keymap = sourceField.getDefinition();
            Long saleContractBillDtlID = TypeConvertor.toLong(head.get(keymap));

            ESD_SaleContract srcSaleContract = ESD_SaleContract.loader(this.getMidContext()).load(saleContractBillID);
            sourceSD_BillingDocumentTypeID = srcSaleContract.getSalesDocumentTypesID();

            ESD_SaleContractDtl sDtl = ESD_SaleContractDtl.loader(this.getMidContext()).OID(saleContractBillDtlID).load();
            ItemCategoriesID = sDtl.getItemCategoriesID();

            refParam.setValue(saleContractBillDtlID);
        } else if (sourceFormKey.equalsIgnoreCase("SD_SaleOrder")) {
            sourceField = fields.get("SD_SrcSaleOrderBillID");
            keymap = sourceField.getDefinition();
            Long SD_SrcSaleOrderBillID = TypeConvertor.toLong(head.get(keymap));

            sourceField = fields.get("SD_SrcSaleOrderBillDtlID");
            keymap = sourceField.getDefinition();
            Long SD_SrcSaleOrderBillDtlID = TypeConvertor.toLong(head.get(keymap));

            ESD_SaleOrderHead orderHead = ESD_SaleOrderHead.loader(this.getMidContext()).load(SD_SrcSaleOrderBillID);
            sourceSD_BillingDocumentTypeID = orderHead.getSalesDocumentTypesID();

            ESD_SaleOrderDtl sDtl = ESD_SaleOrderDtl.loader(this.getMidContext()).load(SD_SrcSaleOrderBillDtlID);
            ItemCategoriesID = sDtl.getItemCategoriesID();
            refParam.setValue(SD_SrcSaleOrderBillDtlID);
        } else if (sourceFormKey.equalsIgnoreCase("SD_SalesInvoice")) {
            sourceField = fields.get("SD_SrcSaleInvoiceBillID");
            keymap = sourceField.getDefinition();
            Long SD_SrcSaleInvoiceBillID = TypeConvertor.toLong(head.get(keymap));

            sourceField = fields.get("SD_SrcSaleInvoiceBillDtlID");
            keymap = sourceField.getDefinition();
            Long SD_SrcSaleInvoiceBillDtlID = TypeConvertor.toLong(head.get(keymap));

            ESD_SalesInvoiceHead invoiceHead = ESD_SalesInvoiceHead.loader(this.getMidContext()).load(SD_SrcSaleInvoiceBillID);
            sourceSD_BillingDocumentTypeID = invoiceHead.getBillingDocumentTypeID();

            ESD_SalesInvoiceDtl sDtl = ESD_SalesInvoiceDtl.loader(this.getMidContext()).load(SD_SrcSaleInvoiceBillDtlID);
            ItemCategoriesID = sDtl.getItemCategoriesID();
            refParam.setValue(SD_SrcSaleInvoiceBillDtlID);

        }

        String pricingType = "B";
        // A source type of 0 skips copy control entirely. Example: an order line with no source
        // keeps "B".
        if (sourceSD_BillingDocumentTypeID > 0) {
            // Contract and order sources share sales-to-sales copy control, while invoice sources
            // use billing-to-sales. Both take the first matching header and detail row.
            if (sourceFormKey.equalsIgnoreCase("SD_SaleContract") || sourceFormKey.equalsIgnoreCase("SD_SaleOrder")) {
                Long SOID = ESD_CopyControlSales2Sales.loader(this.getMidContext()).Src_SalesDocumentTypesID(sourceSD_BillingDocumentTypeID)
                    .Tgt_SalesDocumentTypesID(targetSD_BillingDocumentTypeID)
                    .loadFirstNotNull().getOID();
                ESD_CopyControlSales2SalesDtl copyControlDtl = ESD_CopyControlSales2SalesDtl.loader(this.getMidContext()).SOID(SOID)
                    .SD_ItemCategoriesID(ItemCategoriesID).loadFirstNotNull();
                pricingType = copyControlDtl.getPricingType();// 后边定价类型

            } else {
                Long SOID = ESD_CopyControlBill2Sales.loader(this.getMidContext()).Src_SD_BillingDocumentTypeID(sourceSD_BillingDocumentTypeID)
                    .Tgt_SalesDocumentTypesID(targetSD_BillingDocumentTypeID)
                    .loadFirstNotNull().getOID();
                ESD_CopyControlBill2SalesDtl copyControlDtl = ESD_CopyControlBill2SalesDtl.loader(this.getMidContext()).SOID(SOID)
                    .SD_ItemCategoriesID(ItemCategoriesID).loadFirstNotNull();
                pricingType = copyControlDtl.getPricingType();// 后边定价类型
            }
        }

        return pricingType;
    }
}
