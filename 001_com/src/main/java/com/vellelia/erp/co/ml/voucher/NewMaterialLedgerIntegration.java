/*
 * Builds, reverses and rebuilds material-ledger documents (CO_MaterialLedger) from the value
 * objects a posting produces, in one version for the valueString beans and a second for the
 * voucher.beans types. For each row that passes its filters, genNewMaterialLedger creates the
 * ledger head on first use and adds one detail through createLedgerDtl, which classifies the row
 * with OrgProcessCategoryUtil and fills references in setDtlNotes. It then sets quantities, stock
 * value and price difference, fills sub-adjustment figures, updates the price-analysis status and
 * builds cost-structure rows. Standard-price rows with a next-period amount also get a ZZ row in a
 * second ledger. Both ledgers are saved after the loop, each followed by integration-relation
 * rows, and reversal clones each linked ledger with every amount negated; static helpers build
 * difference ledgers that have no source document and keep price-analysis and costing-run status
 * in step.
 */
package com.vellelia.erp.co.ml.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_MLCRF;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.billentity.MM_GlobalValuationTypes;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inherits from EntityContextAction the context access (getMidContext, _context) and the bill
 * operations newBillEntity, cloneBill, delete, save and noCacheSave that every method here relies
 * on.
 */
public class NewMaterialLedgerIntegration extends EntityContextAction {
    /**
     * Static, so one value is shared by all instances in the JVM; genNewMaterialLedger reads it
     * through getGenMLVoucher to decide whether a stock-invoice row whose quantity and amounts are
     * all zero is skipped (true) or still gets a ledger row (false).
     */
    private static boolean genMLVoucher = false;

    /**
     * Starts false; when true, genNewMaterialLedger throws an Exception after issuing its saves
     * and reverseMaterialLedger throws an Error after saving the first reversal, so the calling
     * operation fails after the saves.
     */
    private boolean debugMode = false;

    HashMap<String, BigDecimal> amountMap = new HashMap<>();

    private String blankText = " ";
    
    public NewMaterialLedgerIntegration(RichDocumentContext context) {
        super(context);
    }
    
    public static boolean getGenMLVoucher(){
    	return genMLVoucher;
    }
    
    /**
     * Because the field is static, a value set here stays in force for every later generation in
     * the same JVM until it is set again.
     */
    public static void setGenMLVoucher(boolean genMLVoucher) {
    	NewMaterialLedgerIntegration.genMLVoucher = genMLVoucher;
    }
    
    /**
     * Only delegates, so every rule of genNewMaterialLedger applies here too: an inactive
     * company-code valuation area returns early, a closed period throws, and nothing is saved when
     * no row qualifies.
     */
    public void genMaterialLedger(ValueBeans valueBeans) throws Throwable{
        genNewMaterialLedger(valueBeans);
    }

    /**
     * 记账值对象(voucher.beans)生成物料账，步骤同上，见文件末尾的记账值对象版本
     */
    public void genMaterialLedger(com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans) throws Throwable{
        genNewMaterialLedger(valueBeans);
    }

    /**
     * Deletes every material ledger linked from the financial voucher identified by the beans'
     * reversal bill ID, deleting each relation row before its ledger, then generates fresh ledgers
     * from the same beans; when the relation query returns null nothing is deleted but generation
     * still runs.
     */
    public void reBuildMaterialLedger(ValueBeans valueBeans) throws Throwable {
        Long referenceBillID = valueBeans.getReversalBillID();
        // Relations are matched with the fixed source key FI_Voucher, so only ledgers linked from
        // a financial voucher are found here; reverseMaterialLedger instead searches with the
        // beans' own key.
        List<EFI_IntegrationRelation> integrationRelations = EFI_IntegrationRelation.loader(getMidContext()).SrcBillKey("FI_Voucher").SrcSOID(referenceBillID).TgtBillKey("CO_MaterialLedger").loadList();
        if(integrationRelations != null){
            for(EFI_IntegrationRelation integrationRelation : integrationRelations){
                delete(integrationRelation);
                Long targetBillID = integrationRelation.getTgtBillID();
                // The relation's target ID is the ledger ID that saveIntegrationRelation wrote
                // when the ledger was generated.
                delete(CO_MaterialLedger.load(getMidContext(), targetBillID));
            }
        }
        // Regeneration goes through the normal path, so the posting-period check and all row
        // filters run again and new relation rows are written.
        genMaterialLedger(valueBeans);
    }

    /**
     * For each ledger linked from the reversed source bill, builds and saves a mirror ledger with
     * every quantity and amount negated, dated in the reversal's posting period and pointing at
     * the reversal bill's rows; the original ledgers are left in place. It throws without a
     * positive reversal bill ID and returns without change when no relation exists.
     */
    public void reverseMaterialLedger(ValueBeans valueBeans) throws Throwable {
        Long referenceBillID = valueBeans.getReversalBillID();
        // Only a positive reversal bill ID passes; zero or a negative ID reaches the exception
        // below, so a reversal never runs without a source document.
        if( referenceBillID > 0){

        }else{
            throw new Exception("冲销凭证的源凭证不能为空");
        }
        // Relation rows are looked up by the beans' own key, the key saveIntegrationRelation
        // writes as source key when a ledger is generated from that bill.
        List<EFI_IntegrationRelation> integrationRelations = EFI_IntegrationRelation.loader(getMidContext()).SrcBillKey(valueBeans.getKey()).SrcSOID(referenceBillID).TgtBillKey("CO_MaterialLedger").loadList();
        if(integrationRelations == null || integrationRelations.size() == 0){
            return;
        }

        // 取最后一条需要生成物料账的数据
        ValueData valueData = null;
        // Later flagged rows overwrite earlier ones, so the last row with isMaterialLedger set
        // supplies the posting date and period for every mirror head; the loop below reads
        // valueData without a null check, so at least one row must be flagged.
        for(ValueData data : valueBeans.getValueDatas()) {
            if(data.isMaterialLedger()){
                valueData = data;
            }
        }

        // Each linked ledger is handled on its own: clone, re-date, negate, re-link cost
        // structure, then save with its own relation rows, so a failure on a later ledger leaves
        // the earlier mirrors already saved.
        for(EFI_IntegrationRelation integrationRelation : integrationRelations) {
            // Keyed by each clone detail's original SrcOID, read before setSrcOID replaces it, so
            // the loop over the original ledger can find the matching clone detail.
            Map<Long,ECO_MaterialLedgerDtl> ledgerDtlMap = new HashMap<Long,ECO_MaterialLedgerDtl>();
            Long targetBillID = integrationRelation.getTgtBillID();
            CO_MaterialLedger materialLedger = CO_MaterialLedger.loader(_context).ID(targetBillID).load();

            // 克隆 物料账的明细
            CO_MaterialLedger oppositeMatLedger = this.cloneBill(materialLedger,null);
            ECO_MaterialLedgerHead ecoMatLedgerHead = oppositeMatLedger.eco_materialLedgerHead();
            // The mirror head points at the reversal's document number rather than the original's.
            ecoMatLedgerHead.setRefMaterialDocumentNo(valueBeans.getDocumentNumber());
            Long postingDate =  valueData.getPostingDate();
            int headFiscalYear = valueData.getPostingFiscalYear();
            int headFiscalPeriod = valueData.getPostingFiscalPeriod();
            // Year and period are packed as year*1000+period, so period 7 of year Y becomes
            // Y*1000+7 and is split back with /1000 and %1000.
            int headFiscalYearPeriod = headFiscalYear * 1000 + headFiscalPeriod;
            ecoMatLedgerHead.setFiscalYearPeriod(headFiscalYearPeriod);
            ecoMatLedgerHead.setHeadFiscalYear(headFiscalYear);
            ecoMatLedgerHead.setFiscalPeriod(headFiscalPeriod);
            ecoMatLedgerHead.setPostingDate(postingDate);

            // Checked before any detail changes; if the reversal period is neither the open
            // material period nor an allowed previous one, the whole reversal stops here.
            checkPostingPeriod(headFiscalYear, headFiscalPeriod, valueData.getCompanyCodeID());

            Map<Long,Long> plantIDMap = new HashMap<Long,Long>();
            for(ECO_MaterialLedgerDtl ledgerDtl : oppositeMatLedger.eco_materialLedgerDtls() ){
                Long plantID = ledgerDtl.getPlantID();
                Long srcOID = ledgerDtl.getSrcOID();
                // The reversal row is found from the original detail's source OID; the result is
                // used without a null check, so every detail of a linked ledger must have a
                // matching reversal row.
                ValueData matValueData = valueBeans.getBeanByReverse(srcOID);
                int dtlFiscalYear = headFiscalYear;
                int dtlFiscalPeriod = headFiscalPeriod;
                // ZZ rows are the next-period rows genNewMaterialLedger creates, so they take year
                // and period from the matched row's PR posting date instead of the head: the
                // number is read as year, month and day digits, /10000 giving the year and /100
                // %100 the month.
                if(ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ")) {
                    dtlFiscalYear = matValueData.getPostingDate("PR").intValue() / 10000;
                    dtlFiscalPeriod = matValueData.getPostingDate("PR").intValue() / 100 % 100;
                }
                if(!plantIDMap.containsKey(plantID)){
                    plantIDMap.put(plantID,plantID);
                }
                // Links move from the original document to the reversal: SrcOID becomes the
                // reversal row's detail ID here and SrcSOID its bill ID a few lines down.
                Long billDtlID = matValueData.getBillDtlID();
                ledgerDtl.setFiscalPeriod(dtlFiscalPeriod);
                ledgerDtl.setFiscalYear(dtlFiscalYear);
                ledgerDtl.setFiscalYearPeriod(dtlFiscalYear * 1000 + dtlFiscalPeriod);
                ledgerDtl.setSrcOID(billDtlID);

                // Only material-document rows carry a move type; other rows keep the move type
                // copied from the original.
                if(matValueData instanceof ValueDataMSEG) {
                    ledgerDtl.setMoveTypeID(((ValueDataMSEG)matValueData).getMoveTypeID());
                }
                ledgerDtl.setSrcSOID(matValueData.getBillID());
                // Every signed quantity and amount is negated so the mirror cancels the original
                // when both are summed, e.g. quantity 5 and stock value 100 become -5 and -100.
                ledgerDtl.setBaseQuantity(ledgerDtl.getBaseQuantity().negate());
                ledgerDtl.setValueOfTotalStock(ledgerDtl.getValueOfTotalStock().negate());
                ledgerDtl.setPriceDifference(ledgerDtl.getPriceDifference().negate());
                ledgerDtl.setExchRateDifference(ledgerDtl.getExchRateDifference().negate());
                ledgerDtl.setSubAdjustMoney( ledgerDtl.getSubAdjustMoney().negate() );
                ledgerDtl.setReCalQty(ledgerDtl.getReCalQty().negate());
                ledgerDtl.setSubAdjustQty(ledgerDtl.getSubAdjustQty().negate());
                // A new OID keeps the cloned detail from sharing the original's key;
                // cost-structure rows still point at the old OID until the loop further down
                // re-links them.
                ledgerDtl.setOID(this.getMidContext().getAutoID());

                // Keyed by the original SrcOID captured before setSrcOID replaced it.
                ledgerDtlMap.put(srcOID,ledgerDtl);

                Long ledgerDtlPlant = ledgerDtl.getPlantID();
            }

            // Maps each original detail OID to its clone detail by joining on the shared original
            // SrcOID; if two original details share one SrcOID, the later clone wins in
            // ledgerDtlMap and both original OIDs map to it.
            HashMap<Long,ECO_MaterialLedgerDtl> tmpLedgerDtlMap = new HashMap<Long,ECO_MaterialLedgerDtl>();
            for(ECO_MaterialLedgerDtl ledgerDtl : materialLedger.eco_materialLedgerDtls()){
                Long srcOID = ledgerDtl.getSrcOID();
                if(ledgerDtlMap.containsKey(srcOID)){
                    ECO_MaterialLedgerDtl tmpLedgerDtl = ledgerDtlMap.get(srcOID);
                    tmpLedgerDtlMap.put(ledgerDtl.getOID(),tmpLedgerDtl);
                }
            }

            // 把ECO_MLCostStructureDtl的OID，设置为当前明细的
            for(ECO_MLCostStructureDtl costStructure : oppositeMatLedger.eco_mLCostStructureDtls()){
                // Rows whose detail has no mapping keep their old detail ID and row number but are
                // still negated below.
                Long mlBillDtlID = costStructure.getMLBillDtlID();
                if(tmpLedgerDtlMap.containsKey(mlBillDtlID)){
                    ECO_MaterialLedgerDtl tmpLedgerDtl = tmpLedgerDtlMap.get(mlBillDtlID);
                    costStructure.setMLBillDtlID(tmpLedgerDtl.getOID());
                    costStructure.setMLRowNo(tmpLedgerDtl.getMLDtlRowNo());
                }


                String prefix = "CompTotalCost";
                String prefix1 = "CompFixedCost";

                // Columns CompTotalCost1 to CompTotalCost20 and CompFixedCost1 to CompFixedCost20
                // are read and written back negated by name, so all twenty component pairs flip
                // sign with the detail amounts.
                for(int i = 1; i<= 20 ; i++) {
                    BigDecimal value = TypeConvertor.toBigDecimal(costStructure.valueByColumnName(prefix + i));
                    BigDecimal value1 = TypeConvertor.toBigDecimal(costStructure.valueByColumnName(prefix1 + i));
                    costStructure.valueByColumnName(prefix + i,value.negate());
                    costStructure.valueByColumnName(prefix1 + i,value1.negate());
                }
            }


            // The document number copied from the original is cleared before the mirror is saved.
            oppositeMatLedger.setDocumentNumber("");
            this.noCacheSave(oppositeMatLedger);
            // Written after the save so the relation can read the mirror's ID and document number.
            saveIntegrationRelation(valueBeans,oppositeMatLedger);
            if(debugMode){
                throw new Error("test");
            }
        }
    }


    /**
     * Maps zero and negative IDs to 0 and returns positive ones unchanged, e.g. -1 gives 0 and 7
     * gives 7; a null argument throws NullPointerException when unboxed for the comparison.
     */
    private Long toPositiveOrZero(Long number){
        if(number <= 0) {
            return 0L;
        }
        return number;
    }

    /**
     * Turns the qualifying rows of one valueString posting into at most two ledgers: the main
     * ledger and, for standard-price rows with a next-period amount, a second ledger of ZZ rows.
     * Rows are filtered in order (settlement callback, missing plant or material, plant not
     * active, not flagged, excluded move type, all-zero amounts); each surviving row gets one
     * detail, and the ledgers are saved only after the loop.
     */
    public void genNewMaterialLedger(ValueBeans valueBeans) throws Throwable{
        Long clientID = valueBeans.getClientID();
        // At company-code valuation level the company code must have an active
        // ECO_ActiveMaterialLedger record or the method returns with nothing done, and its
        // update-structure ID is written to every detail; at plant level the ID stays 0 and
        // activity is checked per plant in the loop.
        boolean valuationLevelIsByPlant = COCommonUtil.getValuationLevelIsPlant(getMidContext(), clientID);
        Long matUpdateStructureID = 0L;
        // The first row's company code and posting period are used for the period check below and
        // for the costing-run lookup of every plant.
        ValueData firstValueData = valueBeans.getFirstValueData();
        Long companyCodeID = firstValueData.getCompanyCodeID();

        if (!valuationLevelIsByPlant){
            ECO_ActiveMaterialLedger ecoActiveMatLedger = ECO_ActiveMaterialLedger.loader(getMidContext()).ValuationAreaID(companyCodeID).load();
            if (ecoActiveMatLedger == null || ecoActiveMatLedger.getIsActive() == 0){
                return;
            }else{
                matUpdateStructureID = ecoActiveMatLedger.getMaterialUpdateStructureID();
            }
        }

        MaterialLedgerFormula formula = new MaterialLedgerFormula(getMidContext());
        // Runs before any row is examined, so a closed material period stops the posting even when
        // no row would have produced a ledger.
        checkPostingPeriod(firstValueData.getPostingFiscalYear(), firstValueData.getPostingFiscalPeriod(), companyCodeID);

        CO_MaterialLedger materialLedger = null;
        CO_MaterialLedger nxtMaterialLedger=null;
        // Key and value are both the plant ID; a plant is recorded the first time one of its rows
        // reaches the costing-run check, so each plant's CO_CostingRun is loaded at most once per
        // call.
        Map<Long,Long> plantIDMap = new HashMap<Long,Long>();

        for (ValueData data : valueBeans.getValueDatas()) {

            if(data instanceof ValueDataMSEG) {

                // 结算回写的单据不生成物料账
                if(((ValueDataMSEG)data).getIsSettleCallBack()){
                    continue;
                }

            }

                Long plantID = data.getPlantID();
                // Rows without a positive plant or material are passed over rather than rejected.
                if(plantID <=0 || data.getMaterialID()<=0){
                    continue;
                }
                //
                if (!formula.GetPlantIsActiveMaterialLedger(plantID)) {
                    continue;
                }

                if (!data.isMaterialLedger()) {
                    continue;
                }

                // in ('687','688')
                if(isExcludedByMoveType(data)){
                    continue;
                }

                // Price type S selects the standard-price handling below; with price determination
                // 3 it also decides whether a settled costing run blocks the posting.
                String priceType = data.getMaterialInfo().getPriceType();
                int priceDetermination = data.getMaterialInfo().getPriceDetermination();
                int headFiscalYear = firstValueData.getPostingFiscalYear();
                int headFiscalPeriod = firstValueData.getPostingFiscalPeriod();
                //
                BigDecimal bsxQuantity = data.getBSXQuantity();

                // The sum of PRD and KDM money becomes the row's price difference, while BSX money
                // becomes its stock value.
                BigDecimal bsxMoney = data.getPRDMoney().add(data.getKDMMoney());

                //
                if(getGenMLVoucher()) {
                if (bsxQuantity.compareTo(BigDecimal.ZERO) == 0
                        && bsxMoney.compareTo(BigDecimal.ZERO) == 0
                        && data.getBSXMoney().compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                }else {
                	if (bsxQuantity.compareTo(BigDecimal.ZERO) == 0
            				&& bsxMoney.compareTo(BigDecimal.ZERO) == 0
            				&& data.getBSXMoney().compareTo(BigDecimal.ZERO) == 0
            				&& !(data instanceof ValueDataStockInvoice)) {
            			continue;
            		}
                }
                //
                if(!plantIDMap.containsValue(plantID)){
                    plantIDMap.put(plantID,plantID);
                    CO_CostingRun ecoCostRun = CO_CostingRun.loader(getMidContext())
                            .PlantID(plantID).FiscalYear(headFiscalYear).FiscalPeriod(headFiscalPeriod).load();
                    if(ecoCostRun != null && ecoCostRun.eco_costingRun().getMLStatus().equalsIgnoreCase("50")
                            && priceType.equalsIgnoreCase("S") && priceDetermination == 3){
                        throw new Exception("工厂当前会计期是："+(headFiscalYear*100+headFiscalPeriod)+",的物料账已经结算，不可生成物料账，请冲销后再生成！");
                    }
                }
                //
                ValueData useBSXTotalMoneyData = null;
                // In this version the source key comes from the beans, so every detail of one
                // posting gets the same key.
                String srcBillKey = data.getValueBeans().getKey();
                //
                if(materialLedger == null) {
                    materialLedger = createLedgerHead(data);
                }

                // A fresh holder per row: createLedgerDtl, through applyMsegSource, sets
                // hasPeriodChange when the row's first material document lies in another period.
                MMSEGSrcReturnValues msegSrcReturn = new MMSEGSrcReturnValues();
                // createLedgerDtl throws for rows whose process category is empty or unsupported,
                // which aborts the posting before either ledger is saved.
                ECO_MaterialLedgerDtl materialLedgerDtl = createLedgerDtl( materialLedger, data, matUpdateStructureID,msegSrcReturn);
                materialLedgerDtl.setPriceType(priceType);
                materialLedgerDtl.setSrcBillKey(srcBillKey);
                //
                materialLedgerDtl.setValueOfTotalStock( data.getBSXMoney() );

                materialLedgerDtl.setBaseQuantity(bsxQuantity);
                materialLedgerDtl.setPriceDifference(bsxMoney);
                materialLedgerDtl.setChangePriceDtermDel(0);

                //
                setMLSpecialIdentity(this,materialLedgerDtl);


                // Must follow setPriceType and the amount setters: the settlement branch copies
                // the current price difference into SubAdjustMoney, and the invoice branch reads
                // the price type.
                setSubAdjustment(data, materialLedger, materialLedgerDtl);
                //重要。价格修改逻辑
                if(priceType.equalsIgnoreCase("S")) {

                    materialLedgerDtl.setStandardPrice( data.getMaterialInfo().getPrice() );

                    // A price change moves the whole stock value into the price difference with
                    // the opposite sign, e.g. stock value 120 gives price difference -120.
                    if(srcBillKey.equalsIgnoreCase("ChangeMaterialPrice")) {
                        
                    	materialLedgerDtl.setPriceDifference(materialLedgerDtl.getValueOfTotalStock().negate());

                    }
                    // When the row's first material document lies in another period and the row's
                    // update category is VN, its price difference is cleared.
                    if(msegSrcReturn.hasPeriodChange && materialLedgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")){
                        materialLedgerDtl.setPriceDifference(BigDecimal.ZERO);
                    }

                }else {

                    // Rows not priced at standard carry the material price as moving price and no
                    // standard price.
                    materialLedgerDtl.setStandardPrice( BigDecimal.ZERO );
                    materialLedgerDtl.setMovingPrice( data.getMaterialInfo().getPrice() );
                }

            if(materialLedgerDtl != null ) {

                // Raw values are captured before clamping because the lookups below test them as
                // read; a detail ID of -1 fails the > 0 test just as 0 does after clamping.
                Long materialLedgerSalesOrderID = materialLedgerDtl.getSalesOrderID();
                int materialLedgerSalesOrderItem = materialLedgerDtl.getSalesOrderItemNumber();
                Long materialLedgerSalesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();


                Long materialLedgerParentSalesOrderID = materialLedgerDtl.getParentSalesOrderID();
                int materialLedgerParentSalesOrderItem = materialLedgerDtl.getParentSalesOrderItemNumber();
                Long materialLedgerParentSalesOrderDtlID = materialLedgerDtl.getParentSalesOrderDtlID();

                materialLedgerDtl.setSalesOrderID(toPositiveOrZero(materialLedgerSalesOrderID));
                // The item number is widened to Long only to pass through toPositiveOrZero and
                // then narrowed back to int.
                materialLedgerDtl.setSalesOrderItemNumber(toPositiveOrZero(TypeConvertor.toLong(materialLedgerSalesOrderItem)).intValue());
                materialLedgerDtl.setSalesOrderDtlID(toPositiveOrZero(materialLedgerSalesOrderDtlID));

                materialLedgerDtl.setParentSalesOrderID(toPositiveOrZero(materialLedgerParentSalesOrderID));
                materialLedgerDtl.setParentSalesOrderItemNumber(toPositiveOrZero(TypeConvertor.toLong(materialLedgerParentSalesOrderItem)).intValue());
                materialLedgerDtl.setParentSalesOrderDtlID(toPositiveOrZero(materialLedgerParentSalesOrderDtlID));
                //
                materialLedgerDtl.setPriceType(priceType);

                //
                if(materialLedgerSalesOrderID > 0  && materialLedgerSalesOrderItem > 0 && materialLedgerSalesOrderDtlID <= 0 ) {
                    Long saleOrderDtl = ESD_SaleOrderDtl.loader(getMidContext())
                            .SOID(materialLedgerSalesOrderID).Sequence(materialLedgerSalesOrderItem)
                            .loadFirstNotNull().getOID();
                    materialLedgerDtl.setSalesOrderDtlID(saleOrderDtl);
                }
                if(materialLedgerParentSalesOrderID > 0 && materialLedgerParentSalesOrderItem > 0 && materialLedgerParentSalesOrderDtlID <= 0){
                    Long parentOrderDtlID = ESD_SaleOrderDtl.loader(getMidContext())
                            .SOID(materialLedgerParentSalesOrderID).Sequence(materialLedgerParentSalesOrderItem)
                            .loadFirstNotNull().getOID();
                    materialLedgerDtl.setParentSalesOrderDtlID(parentOrderDtlID);
                }

                //
                BigDecimal bsxNextMoney = data.getBSXNextMoney();
                // Only standard-price rows with a non-zero next-period amount get a companion row
                // in the second ledger.
                if(bsxNextMoney.compareTo(BigDecimal.ZERO) != 0 && priceType.equalsIgnoreCase("S")) {
                    if(nxtMaterialLedger == null) {
                        // The second head is built from the same row as its first detail, so it
                        // carries that row's posting period; only its details move to the next
                        // period.
                        nxtMaterialLedger = createLedgerHead(data);
                    }

                    // The next period comes from the row's PR posting date read as year, month and
                    // day digits: /10000 gives the year and /100 %100 the month.
                    int nxtFiscalYear = TypeConvertor.toInteger(data.getPostingDate("PR") / 10000L);
                    int nxtFiscalPeriod = TypeConvertor.toInteger((data.getPostingDate("PR") / 100) % 100);
                    int hFiscalYear = nxtFiscalYear;
                    int hFiscalPeriod = nxtFiscalPeriod;
                    int hFiscalYearPeriod = hFiscalYear*1000 + hFiscalPeriod;

                    ECO_MaterialLedgerDtl nxtMaterialLedgerDtl = nxtMaterialLedger.newECO_MaterialLedgerDtl();

                    // Copies every column except OID, SOID and POID, so the companion keeps its
                    // own key and parent ledger but inherits the clamped sales-order fields,
                    // categories and references set so far.
                    copyColumnValues(materialLedgerDtl,nxtMaterialLedgerDtl);
                    nxtMaterialLedgerDtl.setFiscalYearPeriod(hFiscalYearPeriod);
                    nxtMaterialLedgerDtl.setFiscalPeriod(hFiscalPeriod);
                    nxtMaterialLedgerDtl.setFiscalYear(hFiscalYear);

                    // The original category is kept in the backup column before the row is forced
                    // to ZZ; reverseMaterialLedger recognises ZZ rows and re-dates them from PR.
                    nxtMaterialLedgerDtl.setMtlUpdateStructureCategoryBak(nxtMaterialLedgerDtl.getMtlUpdateStructureCategory());
                    nxtMaterialLedgerDtl.setMtlUpdateStructureCategory("ZZ");
                    // The companion holds no quantity and balances its own amounts: a next-period
                    // amount of 30 gives stock value 30 and price difference -30.
                    nxtMaterialLedgerDtl.setBaseQuantity(BigDecimal.ZERO);

                    nxtMaterialLedgerDtl.setPriceDifference(bsxNextMoney.negate());
                    nxtMaterialLedgerDtl.setExchRateDifference(BigDecimal.ZERO);

                    // The companion keeps the current material price while the main row is
                    // switched to the previous price, so each period's row carries that period's
                    // price.
                    nxtMaterialLedgerDtl.setStandardPrice(data.getMaterialInfo().getPrice());

                    nxtMaterialLedgerDtl.setValueOfTotalStock(bsxNextMoney);

                    materialLedgerDtl.setStandardPrice(data.getMaterialInfo().getPrePrice());
                    // Cost-structure rows for the companion are attached to the second ledger, not
                    // the main one.
                    new NewMLCostStructure(getMidContext()).genMLCostStructureDtl(nxtMaterialLedger,data,nxtMaterialLedgerDtl);
                }
                //
                String invStatus = TypeConvertor.toString("30");
                if(srcBillKey.equalsIgnoreCase("ChangeMaterialPrice") ){
                    invStatus = TypeConvertor.toString("20");
                }
                setMaterialLedgerStatus(this, materialLedgerDtl,  invStatus , data);
                // 生成物料账成本结构
                new NewMLCostStructure(getMidContext()).genMLCostStructureDtl(materialLedger,data,materialLedgerDtl);
            }

        }
        // The ledgers are saved only here; price-analysis and costing-run records written by
        // setMaterialLedgerStatus during the loop are already saved by then. Each ledger gets its
        // own relation rows, and the second ledger is saved only when a main ledger exists.
        if( materialLedger != null ){
            this.noCacheSave(materialLedger);
            saveIntegrationRelation(valueBeans,materialLedger);
            if(nxtMaterialLedger != null ){
                this.noCacheSave(nxtMaterialLedger);
                saveIntegrationRelation(valueBeans,nxtMaterialLedger);
            }
        }

        if(debugMode){
            throw new Exception("调试中。。。。。");
        }
    }


    // 物料凭证的移动类型内码属于 687、688 时不生成物料账
    private boolean isExcludedByMoveType(ValueData valueData) throws Throwable {

        // Only material-document rows can be excluded; other rows return false.
        boolean isExcluded = false;
        EMM_MaterialDocument mseg = null;
        if(  valueData instanceof ValueDataMSEG ){
            mseg = ((ValueDataMSEG)valueData).getMSEG();
        }

        String target = "687,688";
        if(null != mseg) {
            // The move type is loaded for every row and its inner code is tested for containment
            // in the text 687,688, so the codes 687 and 688 both match.
            isExcluded = target.contains(EMM_MoveType.load(_context, mseg.getMoveTypeID()).getMoveTypeInnerCode());
        }

        return isExcluded ;
    }

    /**
     * Fills SubAdjustQty, SumSubAdjustQty and SubAdjustMoney for two kinds of rows:
     * settlement-voucher rows of order category 10 settled to an order item, and stock-invoice
     * rows tied to a purchase-order item. Other rows leave these fields unchanged.
     */
    private void setSubAdjustment(ValueData valueData,
                                  CO_MaterialLedger materialLedger,
                                  ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable{
        ValueDataStockInvoice invoice = null;
        if (valueData instanceof ValueDataStockInvoice) {
            invoice = (ValueDataStockInvoice)valueData;
        }

        // Sign factor: 1 normally, -1 when the settlement voucher is a reversal.
        BigDecimal cancel = BigDecimal.ONE;
        // CO_SettleVchRelation rows pass this test, but only CO_SettleVoucher rows with a positive
        // bill ID are processed inside.
        if( ("CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey()) || "CO_SettleVchRelation".equalsIgnoreCase(valueData.getFormKey()))  && "10".equalsIgnoreCase(valueData.getOrderCategory())){
            Long billID = valueData.getBillID();
            if(billID >0 && "CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey())) {
                ECO_SettleVoucherHead settleVoucherHead = ECO_SettleVoucherHead.load(getMidContext(),billID) ;
                if( settleVoucherHead.getIsReversalDoc()==1){
                    cancel = cancel.negate();
                }
                //结算目标参照
                Long settlementObjID =  0L;
                settlementObjID = settleVoucherHead.getSettlementObjID();
                // The quantity is the BOM line's requisite quantity, negated for co-products and
                // then multiplied by the sign factor: requisite 8 on a co-product in a reversal
                // gives -8 * -1 = 8, stored as 8 in both quantity fields.
                if ((settlementObjID >0) && "OrderItem".equalsIgnoreCase(settleVoucherHead.getSettleCategory())){
                    BigDecimal subAdjustQty = BigDecimal.ZERO;

                    EPP_ProductionOrder_BOM POBOM = EPP_ProductionOrder_BOM.load(getMidContext(),settlementObjID);
                    if(POBOM.getIsCoProduct()==1){
                        subAdjustQty= POBOM.getRequisiteQuantity().negate();
                    }else {
                        subAdjustQty = POBOM.getRequisiteQuantity();
                    }

                    subAdjustQty = subAdjustQty.multiply(cancel);
                    //
                    materialLedgerDtl.setSumSubAdjustQty(subAdjustQty.abs());
                    materialLedgerDtl.setSubAdjustQty(subAdjustQty);
                    // SubAdjustMoney takes the price difference the caller already set, PRD+KDM.
                    materialLedgerDtl.setSubAdjustMoney(materialLedgerDtl.getPriceDifference());
                }
            }
        }

        // Needs a non-zero purchase-order detail ID and PO history; the row's sub-adjustment
        // quantity is derived from the other history rows of the same purchase-order item, the
        // query excluding this invoice's own detail.
        if (invoice != null && invoice.getPOBillDtlID() != null && invoice.getPOBillDtlID() != 0 && invoice.getPOHistory() != null ) {
            BigDecimal qSumBR = BigDecimal.ZERO;
            BigDecimal nSumBR = BigDecimal.ZERO;

            BigDecimal acSumBR = BigDecimal.ZERO;

            BigDecimal qTmp = BigDecimal.ZERO;
            BigDecimal nTmp = BigDecimal.ZERO;

            BigDecimal fpTmp = BigDecimal.ZERO;
            int hasValue = 0;
            BigDecimal acADJ = BigDecimal.ZERO;
            //
            HashMap<Long, BigDecimal> tmpMap = new HashMap<Long, BigDecimal>();
            // 历史数据
            List<EMM_POHistory> poHistories = EMM_POHistory.loader(getMidContext())
                    .SOID(invoice.getPOBillID()).POID(invoice.getPOBillDtlID())
                    .CompanyCodeID(invoice.getFiscalCompanyCodeID())
                    .SrcOID("<>", invoice.getBillDtlID())
                    .loadList();

            int fpCount = 0;
            if (poHistories != null && poHistories.size() > 0) {
                for (EMM_POHistory history : poHistories) {
                    if ( history.getBillType().equalsIgnoreCase("1") ){ fpCount ++; }

                    // Direction is applied as a sign to both quantity and delivery-cost quantity,
                    // e.g. direction -1 with quantity 10 gives -10.
                    BigDecimal h_data = TypeConvertor.toBigDecimal(Integer.valueOf(history.getDirection()));
                    BigDecimal history_qty = history.getQuantity().multiply(h_data);
                    BigDecimal history_delDesQty = history.getDeliveryCostsQuantity().multiply(h_data);
                    BigDecimal qty_plus_delcostQty = history_qty.add(history_delDesQty);

                    // Rows with a condition record keep a running total per record ID in tmpMap,
                    // which getADDJMoney later compares.
                    Long cNUID = history.getConditionRecordID();
                    if (cNUID > 0) {
                        BigDecimal qtyPlusDelCostQty_tmp = BigDecimal.ZERO;
                        if (tmpMap.containsKey(cNUID)) {
                            qtyPlusDelCostQty_tmp = tmpMap.get(cNUID);
                        }
                        tmpMap.put(cNUID, qtyPlusDelCostQty_tmp.add(qty_plus_delcostQty));
                    }

                    String ctText = history.getShortText();
                    //
                    if (history.getBillType().equalsIgnoreCase("1")) {
                        acSumBR = acSumBR.add(history_qty).add(history_delDesQty);
                        continue;
                    }

                    // Q and N totals are stored under the fixed keys 2 and 3, the same keys
                    // getADDJMoney picks for invoice types 1/2 and 3/4, and either one sets
                    // hasValue.
                    if (ctText.equalsIgnoreCase("Q")) {
                        hasValue = 1;
                        qSumBR = qSumBR.add(history_qty).add(history_delDesQty);
                        tmpMap.put(2L, qSumBR);
                    } else if (ctText.equalsIgnoreCase("N")) {
                        hasValue = 1;
                        nSumBR = nSumBR.add(history_qty).add(history_delDesQty);
                        tmpMap.put(3L, nSumBR);
                    }

                }

            }


            // Called with zero, it only makes sure the invoice's key exists and returns the
            // largest total in the map.
            acADJ = getADDJMoney(invoice, tmpMap,BigDecimal.ZERO);

            // The invoice quantity is signed by invoice type: types 2 and 4 make it negative, and
            // any type other than 1 to 4 throws.
            BigDecimal billQty = invoice.getBillQuantity();
            BigDecimal cancel2 = BigDecimal.ONE;
            if (getInvoiceDirection(invoice) != 1) {
                cancel2 = BigDecimal.ONE.negate();
            }
            billQty = billQty.multiply(cancel2);

            // Total SubAdjustQty already stored for the same plant, material, valuation type, WBS
            // element, sales-order detail and period; it matters only when the invoice quantity is
            // negative.
            BigDecimal sumSubAdjustQty = sumSubAdjustQty(valueData, materialLedger, materialLedgerDtl);

            BigDecimal tmpBigDecimal;
            // Without Q/N history the quantity is the smaller of the invoice quantity and acSumBR,
            // e.g. 12 against 10 gives 10 and -4 against 10 gives -4.
            if (hasValue == 0) {
                // 没有条件值
                if (billQty.compareTo(acSumBR) > 0) {
                    tmpBigDecimal = acSumBR; // 基础数量
                } else {
                    tmpBigDecimal = billQty; // 基础数量
                }
            } else {
                // With Q/N history, conditionSumBR is the smaller of the largest total and
                // acSumBR, or for a negative invoice the smaller of that total and the stored sum;
                // the invoice quantity is then added under its key and the result is the smaller
                // of the new largest total and acSumBR, minus conditionSumBR. E.g. acSumBR 10, Q
                // total 6 and a type 1 invoice of 5: conditionSumBR 6, key 2 becomes 11, result 10
                // - 6 = 4.
                BigDecimal conditionSumBR = BigDecimal.ZERO;
                BigDecimal newCondtionSumBR = BigDecimal.ZERO;
                if (acADJ.compareTo(acSumBR) > 0) {
                    conditionSumBR =  acSumBR;
                } else {
                    conditionSumBR =  acADJ;
                }
                if (billQty.compareTo(BigDecimal.ZERO) < 0) {
                    if (acADJ.compareTo(sumSubAdjustQty) > 0) {
                        conditionSumBR =  sumSubAdjustQty;
                    } else {
                        conditionSumBR =  acADJ;
                    }
                }
                acADJ = getADDJMoney(invoice, tmpMap,billQty);
                if (acADJ.compareTo(acSumBR) > 0){
                    tmpBigDecimal = acSumBR.subtract(conditionSumBR);
                }else {
                    tmpBigDecimal = acADJ.subtract(conditionSumBR);
                }

            }

            // The absolute value goes to SumSubAdjustQty and the signed value to SubAdjustQty;
            // SubAdjustMoney is set to PRD money only for standard-price rows, so other rows keep
            // the value already on them.
            materialLedgerDtl.setSumSubAdjustQty(tmpBigDecimal.abs());
            materialLedgerDtl.setSubAdjustQty(tmpBigDecimal);
            if (materialLedgerDtl.getPriceType().equalsIgnoreCase("S") ) {
                materialLedgerDtl.setSubAdjustMoney(valueData.getPRDMoney());
            }
        }
    }

    /**
     * Picks the key for the invoice (2 for types 1 and 2, 3 for types 3 and 4, otherwise the CT
     * condition bill detail ID), adds the given quantity to that key's total, creating it when
     * absent, and returns the largest total in the map. The map changes in place, so each call
     * adds again: {2:6, 900:3} with type 3 and 0 becomes {2:6, 900:3, 3:0} and returns 6.
     */
    private BigDecimal getADDJMoney( ValueDataStockInvoice invoice,HashMap<Long, BigDecimal> tmpMap,BigDecimal btmpBigDecimal)throws Throwable{
        BigDecimal acADJ = BigDecimal.ZERO;

        Long cOID = invoice.getCTConditionBillDtlID();

        int invoiceBillType = invoice.getInvoiceType();
        if(invoiceBillType == 1 || invoiceBillType == 2) {
            cOID = 2L;
        }else if(invoiceBillType == 3 || invoiceBillType == 4) {
            cOID = 3L;
        }
        //记录一下最新的条件下总数量
        if(tmpMap.containsKey(cOID) ){
            tmpMap.put(cOID,tmpMap.get(cOID).add(btmpBigDecimal));
        }else {
            tmpMap.put(cOID,btmpBigDecimal);
        }

        int i = 0 ;
        // The first value seeds the result and later ones keep the larger, so the map's iteration
        // order does not change the outcome.
        for (Long key : tmpMap.keySet()){
            BigDecimal total = tmpMap.get(key);
            if( ++i == 1){
                acADJ = total;
            }else {
                acADJ = max(total,acADJ);
            }
        }

        return acADJ;
    }

    /**
     * Sums SubAdjustQty over stored ledger details with the same plant, material, valuation type,
     * WBS element, sales-order detail and fiscal period as the given detail; a null or empty
     * result gives zero.
     */
    private BigDecimal sumSubAdjustQty(ValueData valueData,CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl)throws Throwable{
        BigDecimal subAdjustQty = BigDecimal.ZERO;
        Long plantID = materialLedgerDtl.getPlantID();
        Long materialID = materialLedgerDtl.getMaterialID();
        Long sodID = materialLedgerDtl.getSalesOrderDtlID();
        Long wbsELementID = materialLedgerDtl.getWBSElementID();
        Long valuationTypeID = materialLedgerDtl.getValuationTypeID();
        int fiscalYearPeriod = materialLedgerDtl.getFiscalYearPeriod();
        List<ECO_MaterialLedgerDtl>  ledgerDtls = ECO_MaterialLedgerDtl.loader(getMidContext())
                .PlantID(plantID).MaterialID(materialID).ValuationTypeID(valuationTypeID).
                        WBSElementID(wbsELementID).SalesOrderDtlID(sodID).FiscalYearPeriod(fiscalYearPeriod).loadList();

        if( ledgerDtls != null && ledgerDtls.size() > 0){
            for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls){
                subAdjustQty = subAdjustQty.add(ledgerDtl.getSubAdjustQty());
            }
        }

       return subAdjustQty;
    }

    /**
     * Types 1 and 3 give 1, types 2 and 4 give -1, and every other type throws, which stops the
     * whole posting.
     */
    private int getInvoiceDirection(ValueDataStockInvoice invoice) throws Throwable {
       int invoiceType = invoice.getInvoiceType();
        int cancel = 1;
        switch (invoiceType){
            case 1:
            case 3:
                cancel = 1;
                break;
            case 2:
            case 4:
                cancel = -1;
                break;
            default:
                throw  new Exception("暂不支持，发票类型："+invoiceType) ;
        }
        return cancel;
    }
    /**
     * Returns b1 only when it is strictly greater; on equal values b2 is returned, which compares
     * equal anyway.
     */
    private BigDecimal max(BigDecimal b1, BigDecimal b2) {
        int compareResult = b1.compareTo(b2);
        if( compareResult > 0){
           return b1;
        }else {
            return b2;
        }

    }

    /**
     * Allows a posting only into the company code's open material period, or into the period just
     * before it when the material period allows posting to the previous period. E.g. with period 7
     * open, period 7 always passes, period 6 passes only with that flag set and period 5 is
     * rejected; a company code with no material period record is rejected outright.
     */
    private void checkPostingPeriod(int headFiscalYear, int headFiscalPeriod, Long companyCodeID) throws Throwable{
        EMM_MaterialPeriod matPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
        BK_CompanyCode ccode = BK_CompanyCode.load(getMidContext(), companyCodeID);
        if (matPeriod == null) {
            throw new Exception( ccode.getName() +" ,公司代码中的物料主数据必须开启当期会计期，才可生成物料账!");
        }
        // The previous period comes from PeriodFormula using the company code's period type, so a
        // year change is handled there rather than by subtracting one.
        int materialFiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(ccode.getPeriodTypeID(), matPeriod.getFiscalYear(), matPeriod.getFiscalPeriod());
        int matCurrentFiscalYearPeriod = matPeriod.getFiscalYearPeriod();

        int headFiscalYearPeriod = headFiscalYear * 1000 + headFiscalPeriod;
        if(headFiscalYearPeriod != matCurrentFiscalYearPeriod && !(headFiscalYearPeriod == materialFiscalYearPeriod && matPeriod.getAllowPostingToPrevious() == 1)){
            // The message shows the period as year*100+period, a different packing from the
            // year*1000+period used in the comparison.
            throw new Exception(ccode.getName() +" ,公司代码中生成的会计期检查不过，不可生成物料账!生成的会计期是:"+(headFiscalYear*100 + headFiscalPeriod));
        }
    }

    /**
     * Copies column by column using the target row's table metadata; both rows are material-ledger
     * details, so each key exists on the source too. OID, SOID and POID are skipped so the copy
     * keeps its own key and parent ledger, and columns without metadata are passed over.
     */
    private void copyColumnValues(ECO_MaterialLedgerDtl sourceDtl,ECO_MaterialLedgerDtl newDtl) throws Throwable {
        DataTableMetaData ledgerDtlMetaData = newDtl.rst.getMetaData();
        int i = 0;
        for(; i<  ledgerDtlMetaData.getColumnCount() ; i++) {
            if(ledgerDtlMetaData.getColumnInfo(i) == null) {
                continue;
            }
            String columnKey = ledgerDtlMetaData.getColumnInfo(i).getColumnKey();
            if(columnKey.equalsIgnoreCase("OID") || columnKey.equalsIgnoreCase("SOID") || columnKey.equalsIgnoreCase("POID")){
                continue;
            }
            newDtl.valueByColumnName(columnKey,sourceDtl.valueByColumnName(columnKey));
        }
    }

    /**
     * Head values come from the first row that survives the filters; the transaction type is PC
     * when that row's form key is ChangeMaterialPrice and UP otherwise, and createLedgerDtl copies
     * it onto every detail.
     */
    private CO_MaterialLedger createLedgerHead(ValueData valueData) throws Throwable{

        CO_MaterialLedger newMaterialLedger = this.newBillEntity(CO_MaterialLedger.class);
        newMaterialLedger.setClientID(this.getMidContext().getClientID());
        //
        newMaterialLedger.setHeadFiscalYear(valueData.getPostingFiscalYear());
        newMaterialLedger.setHeadFiscalYearPeriod(valueData.getPostingFiscalYearPeriod());
        newMaterialLedger.setHeadFiscalPeriod(valueData.getPostingFiscalPeriod());
        newMaterialLedger.setHeadRefMaterialDocumentNo(valueData.getValueBeans().getDocumentNumber());
        if("ChangeMaterialPrice".equalsIgnoreCase(valueData.getFormKey())){
        	newMaterialLedger.setHeadTransactionType("PC");
        }else{
        	newMaterialLedger.setHeadTransactionType("UP");
        }
        
        newMaterialLedger.setPostingDate(valueData.getPostingDate());

        return newMaterialLedger;
    }


    /**
     * Creates an unsaved ledger head for differences not tied to a source document: the client
     * comes from the plant, the year from fiscalYearPeriod / 1000, and the posting date is the
     * last date of that period under the company code's period type.
     */
    public static CO_MaterialLedger genMaterialDiffHead(EntityContextAction action, int fiscalYearPeriod, Long plantID, String transactionType) throws Throwable {

        CO_MaterialLedger materialLedger = action.newBillEntity(CO_MaterialLedger.class, false);

        V_Plant plant = V_Plant.load(action.getMidContext(), plantID);
        materialLedger.setClientID(plant.getClientID());

        // Splits the packed value, e.g. Y*1000+12 gives year Y and period 12.
        int nFiscalYear = fiscalYearPeriod / 1000;
        int nPeriod = fiscalYearPeriod % 1000;

        materialLedger.setHeadFiscalYear(nFiscalYear);
        materialLedger.setHeadTransactionType(transactionType);

        Long companyCodeID = plant.getCompanyCodeID();
        BK_CompanyCode companyCode = BK_CompanyCode.load(action.getMidContext(),companyCodeID);
        Long periodTypeID = companyCode.getPeriodTypeID();
        materialLedger.setPostingDate(new PeriodFormula(action).getLastDateByFiscalPeriod(periodTypeID, nFiscalYear, nPeriod));

        return materialLedger;
    }

    /**
     * Head plus one detail in a single call; the detail is attached to the returned ledger and
     * nothing is saved here.
     */
    public static CO_MaterialLedger genMaterialDiff(EntityContextAction action, int fiscalYearPeriod, Long plantID,Long matID,BigDecimal stockMoney,BigDecimal recQty,Long prodMatID,String transactionType,
                                                    String mtlUpdateStr,String orgProcessCategory,Long valuationTypeID,Long wbsELementID) throws Throwable{

        CO_MaterialLedger materialLedger = genMaterialDiffHead(action,fiscalYearPeriod,plantID,transactionType);
        genMaterialDiffDtl(action,materialLedger,fiscalYearPeriod,plantID,matID,stockMoney,recQty,prodMatID,transactionType,mtlUpdateStr,orgProcessCategory,valuationTypeID,wbsELementID);

        return materialLedger;
    }
    /**
     * Builds one unsaved difference detail from a DiffStructure: organisation fields from the
     * plant, company code and material, prices from the material valuation area, and quantity,
     * price difference and references from the structure, with stock value fixed at zero.
     */
    public static ECO_MaterialLedgerDtl genMaterialDiffDtl(EntityContextAction action, CO_MaterialLedger materialLedger,DiffStructure diffStructure ) throws Throwable {


        ECO_MaterialLedgerDtl materialLedgerDtl = materialLedger.newECO_MaterialLedgerDtl();

        // The row number is the detail count read right after the new row is created.
        materialLedgerDtl.setMLDtlRowNo(materialLedger.eco_materialLedgerDtls().size());
        int fiscalYearPeriod = diffStructure.fiscalYearPeriod;
        Long plantID = diffStructure.srcPlantID;
        Long matID = diffStructure.srcMaterialID;
        Long prodMatID = diffStructure.productID;
        Long accountId = diffStructure.accountId;
        String orgProcessCategory = diffStructure.orgProcessCategory;

        String mtlUpdateStr = diffStructure.mtlUpdateStructureCategory;
        BigDecimal recQty = diffStructure.quantity;
        BigDecimal diffMoney = diffStructure.diffMoney;

        Long wbsID = diffStructure.wbsID;
        materialLedgerDtl.setWBSElementID(wbsID);
        materialLedgerDtl.setDisplayWBSElementID(wbsID);

        materialLedgerDtl.setRefMaterialDocumentNo(materialLedger.getHeadRefMaterialDocumentNo());
        materialLedgerDtl.setFiscalYear(fiscalYearPeriod / 1000);
        materialLedgerDtl.setFiscalPeriod(fiscalYearPeriod % 1000);
        materialLedgerDtl.setFiscalYearPeriod(fiscalYearPeriod);
        materialLedgerDtl.setCurrencyType("10");

        V_Plant plant = V_Plant.load(action.getMidContext(),plantID);
        Long companyCodeID = plant.getCompanyCodeID();
        BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(action.getMidContext(),companyCodeID);
        materialLedgerDtl.setCurrencyID(bk_CompanyCode.getCurrencyID());
        materialLedgerDtl.setPlantID(plantID);
        materialLedgerDtl.setMaterialID(matID);

        // The valuation area is the plant or the company code depending on the client's
        // valuation-level setting.
        boolean isVALevelByPlant = COCommonUtil.getValuationLevelIsPlant(action.getMidContext(),plant.getClientID());
        materialLedgerDtl.setValuationAreaID(isVALevelByPlant ? plantID : companyCodeID);
        materialLedgerDtl.setValuationAreaIDItemKey(isVALevelByPlant ? "Plant" : "CompanyCode");

        BK_Material material = BK_Material.load(action.getMidContext(),matID);
        materialLedgerDtl.setDivisionID(material.getDivisionID());
        materialLedgerDtl.setUnitID(material.getBaseUnitID());
        materialLedgerDtl.setValuationGroupCode(COCommonUtil.getValuationGroupCode(action.getMidContext(), plantID));

        materialLedgerDtl.setCompanyCodeID(companyCodeID);
        materialLedgerDtl.setAccountChartID(bk_CompanyCode.getAccountChartID());

        materialLedgerDtl.setTransactionType(materialLedger.getHeadTransactionType());


        // The valuation-area record is looked up with the plant ID whatever the valuation level
        // is.
        EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(action.getMidContext())
                .SOID(matID).ValuationAreaID(plantID).ValuationTypeID(diffStructure.valuationTypeID).loadNotNull();
        // Prices come from the current fields when the ledger period equals the material's current
        // period packed as year*1000+period, and from the previous-period fields otherwise.
        int current_FiscalYearPeriod = materialValuationArea.getCurrent_FiscalYear()*1000 + materialValuationArea.getCurrent_FiscalPeriod();
        int isCurrentFiscalYearPeriod = 1;
        if(fiscalYearPeriod != current_FiscalYearPeriod){
            isCurrentFiscalYearPeriod = 0;
        }
        String pType = materialValuationArea.getPriceType();
        materialLedgerDtl.setPriceType(pType);
        // Standard-price materials get a standard price and zero moving price; all others get a
        // moving price and zero standard price.
        if(pType.equals("S")) {
            materialLedgerDtl.setMovingPrice(BigDecimal.ZERO);
            if(isCurrentFiscalYearPeriod != 0){
                materialLedgerDtl.setStandardPrice(materialValuationArea.getStandardPrice());
            }else {
                materialLedgerDtl.setStandardPrice(materialValuationArea.getPre_StandardPrice());
            }

        }else {
            if(isCurrentFiscalYearPeriod != 0) {
                materialLedgerDtl.setMovingPrice(materialValuationArea.getMovingPrice());
            }else {
                materialLedgerDtl.setMovingPrice(materialValuationArea.getPre_MovingValue());
            }
            materialLedgerDtl.setStandardPrice(BigDecimal.ZERO);
        }


        materialLedgerDtl.setOrgProcessCategory(orgProcessCategory);
        materialLedgerDtl.setMtlUpdateStructureCategory(mtlUpdateStr);

        materialLedgerDtl.setProcessCategoryDeter("_");
        materialLedgerDtl.setProcessCategoryAlt("_");

        // The expression "B+".substring(0,1) is "B", so any category starting with B becomes ZU
        // and B+, and any starting with V becomes VN and V+, overriding the mtlUpdateStr argument;
        // other categories keep the argument.
        if(orgProcessCategory.startsWith("B+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("ZU");
            materialLedgerDtl.setProcessCategoryDeter("B+");
        }else if(orgProcessCategory.startsWith("V+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("VN");
            materialLedgerDtl.setProcessCategoryDeter("V+");
        }

        // Quantity and price difference come from the structure; stock value stays zero because
        // the row carries only a difference.
        materialLedgerDtl.setBaseQuantity(recQty);
        materialLedgerDtl.setValueOfTotalStock(BigDecimal.ZERO);
        materialLedgerDtl.setPriceDifference(diffMoney);

        materialLedgerDtl.setExchRateDifference(BigDecimal.ZERO);

        materialLedgerDtl.setProductionMaterialID(prodMatID);
        materialLedgerDtl.setAccountID(accountId);
        materialLedgerDtl.setNotes(diffStructure.Notes);

        materialLedgerDtl.setSalesOrderID(diffStructure.SalesOrderID);
        materialLedgerDtl.setSalesOrderDocNum(diffStructure.SalesOrderDocNum);
        materialLedgerDtl.setSalesOrderItemNumber(diffStructure.SalesOrderItemNumber);
        materialLedgerDtl.setSpecialIdentity(diffStructure.SpecialIdentity);

        materialLedgerDtl.setValuationTypeID(diffStructure.valuationTypeID);
        materialLedgerDtl.setSalesOrderDtlID(diffStructure.salesOrderDtlID);

        materialLedgerDtl.setPPVersionID(diffStructure.versionID);
        materialLedgerDtl.setDisplayPlantID(diffStructure.displanyPlantID);
        materialLedgerDtl.setDisplayMaterialID(diffStructure.displayMaterialID);
        materialLedgerDtl.setDisplayVersionID(diffStructure.displayVersionID);
        return materialLedgerDtl;
    }

    /**
     * Maps invoice types to note text: 1 invoice, 2 credit memo, 3 subsequent debit, 4 subsequent
     * credit, any other type the invoice text. The cast requires a stock-invoice row; any other
     * row throws ClassCastException.
     */
    private String getInvoiceTypeText(ValueData valueData) throws Throwable {
        ValueDataStockInvoice invoice = (ValueDataStockInvoice) valueData;
        int type = invoice.getInvoiceType();
        String typeText = "发票";
        switch(type){
            case 1:
                typeText = "发票";
                break;
            case 2:
                typeText = "贷方凭证";
                break;
            case 3:
                typeText = "后续借记";
                break;
            case 4:
                typeText = "后续贷记";
                break;
            default:
                typeText = "发票";
                break;
        }
        return typeText;
    }
    /**
     * Creates one detail on the given ledger for a valueString row and fills its keys,
     * organisation, process category, references and update-structure category, leaving amounts to
     * the caller. It throws when the source key is empty, when the process category is empty
     * outside price changes, or when no update-structure category applies; msegSrcs is filled for
     * material-document rows.
     */
    private ECO_MaterialLedgerDtl createLedgerDtl(CO_MaterialLedger materialLedger, ValueData valueData, Long matUpdateStructureID, MMSEGSrcReturnValues msegSrcs) throws Throwable{

        ValueBeans valueBeans = valueData.getValueBeans();
        //
        Long dataBillDtlID = valueData.getBillDtlID();

        Long plantID = valueData.getPlantID();
        Long matID = valueData.getMaterialID();

        // 创建物料账明细
        materialLedger.setNotRunValueChanged();
        ECO_MaterialLedgerDtl materialLedgerDtl = materialLedger.newECO_MaterialLedgerDtl();
        //
        materialLedgerDtl.setMLDtlRowNo(materialLedger.eco_materialLedgerDtls().size());
        materialLedgerDtl.setSrcBillKey( valueData.getValueBeans().getKey() );
        materialLedgerDtl.setSrcSOID( valueData.getBillID() );
        materialLedgerDtl.setSDBillDtlID(valueData.getSDBillDtlID());
        //
        materialLedgerDtl.setSrcOID(dataBillDtlID);

        //
        materialLedgerDtl.setFiscalYear( valueData.getPostingFiscalYear() );
        materialLedgerDtl.setFiscalPeriod( valueData.getPostingFiscalPeriod() );
        materialLedgerDtl.setFiscalYearPeriod( valueData.getPostingFiscalYearPeriod() );
        //
        materialLedgerDtl.setCurrencyType("10");
        materialLedgerDtl.setCurrencyID(valueData.getCompanyCodeCurrencyID());
        materialLedgerDtl.setPlantID(plantID);
        materialLedgerDtl.setMaterialID(matID);
        // The voucher bill ID is the source row's bill ID, and the voucher detail ID comes from
        // the row's ledger info.
        materialLedgerDtl.setVoucherBillID(TypeConvertor.toLong(valueData.getBillID()));
        materialLedgerDtl.setVoucherDtlID(TypeConvertor.toLong(valueData.mtLLedgerInfo.getFIVoucherBillDtlID()));
        //
        materialLedgerDtl.setValuationTypeID(valueData.getValuationTypeID());
        boolean isVALevelByPlant = COCommonUtil.getValuationLevelIsPlant(getMidContext() ,valueBeans.getClientID());
        materialLedgerDtl.setValuationAreaID(isVALevelByPlant ? plantID : valueData.getFiscalCompanyCodeID());
        materialLedgerDtl.setValuationAreaIDItemKey(isVALevelByPlant ? "Plant" : "CompanyCode");
        materialLedgerDtl.setUnitID(valueData.getMaterialInfo().getBaseUnitID());
        materialLedgerDtl.setDivisionID(valueData.getMaterialInfo().getDivisionID());
        materialLedgerDtl.setValuationGroupCode(COCommonUtil.getValuationGroupCode(getMidContext(), plantID));

        materialLedgerDtl.setCompanyCodeID(valueData.getFiscalCompanyCodeID());
        materialLedgerDtl.setAccountChartID( valueData.getAccountChartID() );
        materialLedgerDtl.setTransactionType(materialLedger.getHeadTransactionType());
        String srcBillKey = valueBeans.getKey();
        materialLedgerDtl.setMaterialUpdateStructureID(matUpdateStructureID);
        // Checked after the key fields are filled but before anything is saved, so an empty key
        // aborts the posting.
        if( srcBillKey.length() == 0 ) {
            throw new Exception("关系表中的来源单据的srcBillKey不能为空!");
        }

        // Placeholders; the branches below and setDtlNotes overwrite them where a category
        // applies.
        materialLedgerDtl.setProcessCategoryAlt("_");
        materialLedgerDtl.setProcessCategoryDeter("_");
        materialLedgerDtl.setSpecialIdentity("_");
        materialLedgerDtl.setRefMaterialDocumentNo(valueBeans.getDocumentNumber()); // 当前单据编号

        String lagerDtlSpId = valueData.getMaterialInfo().getKey().getValuationStock();

        OrgProcessCategoryUtil categoryUtil = new OrgProcessCategoryUtil(_context,valueData);


        String orgProcessCategory = categoryUtil.get_Category(materialLedgerDtl);
        // A price change always gets category _; its update category is ZY for moving-price
        // materials and for standard price with determination 2, and ZZ otherwise, e.g. S with
        // determination 3 gives ZZ.
        if(srcBillKey.equalsIgnoreCase("ChangeMaterialPrice")){
            orgProcessCategory = "_";
            if( !valueData.getMaterialInfo().getPriceType().equalsIgnoreCase("V") &&
                    !( valueData.getMaterialInfo().getPriceType().equalsIgnoreCase("S") &&
                            valueData.getMaterialInfo().getPriceDetermination()== 2 )) {
                materialLedgerDtl.setMtlUpdateStructureCategory("ZZ");
                materialLedgerDtl.setProcessCategoryDeter("_");
                materialLedgerDtl.setNotes("材料价格修改");
            }else{
                materialLedgerDtl.setMtlUpdateStructureCategory("ZY");
                materialLedgerDtl.setProcessCategoryDeter("_");
                materialLedgerDtl.setNotes("材料价格修改");
            }
        }else if(orgProcessCategory.length()<=0){
            throw new Exception("不支持本业务生成物料账凭证，请联系开发人员");
        }
        materialLedgerDtl.setOrgProcessCategory(orgProcessCategory);

        Long costCenterID = valueData.getCostCenterID(); Long wbsElementID = valueData.getWBSElementID(); Long networkID =valueData.getNetworkID(); Long activityID = 0L; Long amAssetID = valueData.getAMAssetID();
        if(costCenterID > 0) {
            materialLedgerDtl.setCostCenterID(costCenterID);
        }
        // A WBS element sets the display WBS and the project; a network further down overwrites
        // the project.
        if(wbsElementID > 0) {
            materialLedgerDtl.setDisplayWBSElementID(valueData.getWBSElementID());
            materialLedgerDtl.setProjectID(EPS_WBSElement.load(getMidContext(), wbsElementID).getProjectID());
        }

        // For Q valuation stock the WBS element comes from the material's valuation key, not from
        // the row.
        if(lagerDtlSpId.equalsIgnoreCase("Q")){
            materialLedgerDtl.setSpecialIdentity("Q");
            materialLedgerDtl.setWBSElementID(valueData.getMaterialInfo().getKey().getPS_WBSElementID());
        }
        if(networkID > 0 ) {
            materialLedgerDtl.setNetworkID(networkID);
            materialLedgerDtl.setProjectID(EPS_Network.load(getMidContext(), networkID).getProjectID());
        }
        if(activityID > 0) {
            materialLedgerDtl.setActivityID(activityID);
            EPS_Activity activity = EPS_Activity.load(getMidContext(), activityID);
            materialLedgerDtl.setProjectID(EPS_WBSElement.load(getMidContext(), activity.getWBSElement()).getProjectID());
        }
        // An asset replaces the reference with its asset number; setDtlNotes may replace it again.
        if(amAssetID > 0 ) {
            materialLedgerDtl.setRefMaterialDocumentNo(EAM_AssetsCard.load(getMidContext(), amAssetID).getAssetsNo());
        }
        Long soDtlID = valueData.getSDBillDtlID();
        String assessment = valueData.getMSEGAssessment();

        // Only a row with a sales-order detail, E valuation stock and assessment m is tied to the
        // sales order; the caller's setMLSpecialIdentity later recomputes the identity from these
        // fields.
        if(  soDtlID > 0 && lagerDtlSpId.equalsIgnoreCase("E") && assessment.equalsIgnoreCase("m") ){
            Long sOID = ESD_SaleOrderDtl.load(getMidContext(), soDtlID).getSOID();

            ESD_SaleOrderHead orderHead = ESD_SaleOrderHead.load(getMidContext(),sOID);
            materialLedgerDtl.setSpecialIdentity("E");
            materialLedgerDtl.setSalesOrderID(sOID);
            materialLedgerDtl.setSalesOrderDocNum(orderHead.getDocumentNumber());
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soDtlID);
            materialLedgerDtl.setSalesOrderItemNumber(saleOrderDtl.getSequence());
            materialLedgerDtl.setSalesOrderDtlID(saleOrderDtl.getOID());
        }



        materialLedgerDtl.setAccountID( TypeConvertor.toLong(valueData.mtLLedgerInfo.getVoucherAccountID()) );




        // For material-document rows, applyMsegSource appends the document line to the reference,
        // records the move type and may mark a period change; its data bill key then replaces
        // srcBillKey for setDtlNotes, the checks below and OrgSrcBillKey.
        if( categoryUtil.getIsMseg() ){
            //
            MMSEGSrcReturnValues msegSrcReturn = applyMsegSource(valueBeans.getBillID(),materialLedgerDtl,(ValueDataMSEG) valueData,msegSrcs,categoryUtil);
            srcBillKey = msegSrcReturn.dataBillKey;
        }

        // setDtlNotes runs before the update category is chosen from the category's first letter:
        // B gives ZU, V gives VN, a price change keeps the ZZ or ZY set above, MR22 rows give VP,
        // and anything else throws.
        setDtlNotes(materialLedgerDtl, categoryUtil, valueData, srcBillKey, valueBeans);

        // setMtlUpdateStructureCategory
        if(materialLedgerDtl.getOrgProcessCategory().startsWith("B+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("ZU");
            materialLedgerDtl.setProcessCategoryDeter("B+");
            materialLedgerDtl.setProcessCategoryProcess("B+");
        }else if(materialLedgerDtl.getOrgProcessCategory().startsWith("V+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("VN");
            materialLedgerDtl.setProcessCategoryDeter("V+");
        }else if(srcBillKey.equals("ChangeMaterialPrice")){
            materialLedgerDtl.setProcessCategoryDeter("_");
        }else if(categoryUtil.getIsMR22()){
            materialLedgerDtl.setMtlUpdateStructureCategory("VP");
        }else {
            materialLedgerDtl.setMtlUpdateStructureCategory("_");
            materialLedgerDtl.setProcessCategoryDeter("_");
            throw new Exception("不支持本业务生成物料账凭证，请联系开发人员");
        }
        // MaterialLedgerFormula sets the production version, which the display fields below copy.
        new MaterialLedgerFormula(getMidContext()).setPPVersionID(materialLedger,valueData,materialLedgerDtl);

        // For VF rows the display fields show the production material and plant set by
        // setDtlNotes; other rows show their own material and plant.
        if(materialLedgerDtl.getOrgProcessCategory().equalsIgnoreCase("VF"))
        {
            materialLedgerDtl.setDisplayMaterialID(materialLedgerDtl.getProductionMaterialID());
            materialLedgerDtl.setDisplayPlantID(materialLedgerDtl.getProductionPlantID());
            materialLedgerDtl.setDisplayVersionID(materialLedgerDtl.getPPVersionID());
        }
        else
        {
            materialLedgerDtl.setDisplayMaterialID(materialLedgerDtl.getMaterialID());
            materialLedgerDtl.setDisplayPlantID(materialLedgerDtl.getPlantID());
            materialLedgerDtl.setDisplayVersionID(materialLedgerDtl.getPPVersionID());
        }

        return materialLedgerDtl;
    }


    /**
     * Sets notes, reference document and production and parent fields by category. The blocks are
     * independent ifs, so where several match the later block's values replace the earlier ones,
     * e.g. a BF row gets its reference from the first order block and again from the BF/VF/VEAU
     * block.
     */
    public void setDtlNotes(ECO_MaterialLedgerDtl materialLedgerDtl, OrgProcessCategoryUtil categoryUtil, ValueData valueData, String srcBillKey, ValueBeans bean) throws Throwable {

        String orgProcessCategory = materialLedgerDtl.getOrgProcessCategory();
        //
        if(categoryUtil.getIsBF()){
            // BF rows need a positive order ID or the method throws; the reference becomes the
            // order's number or name, chosen by order category.
            String orderCategory = valueData.getOrderCategory();
            Long orderBillID = valueData.getOrderBillID();
            if(orderBillID<=0 ){
                throw new Exception("凭证明细中的订单号不能为空！");
            }
            if(orderCategory.equalsIgnoreCase("10")){
                EPP_ProductionOrder ppOrder  = EPP_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("04")){
                ECO_ProductionOrder ecoPPOrder = ECO_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ecoPPOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("06")){
                EQM_QualityManagementOrder orderHead = EQM_QualityManagementOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(orderHead.getName());
            }else if(orderCategory.equalsIgnoreCase("30")){
                EPM_MaintenanceOrderHead orderHead = EPM_MaintenanceOrderHead.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(orderHead.getDocumentNumber());
            }
            // 订单结算的参考
            if( srcBillKey.equalsIgnoreCase("CO_SettleVchRelation") || srcBillKey.equalsIgnoreCase("CO_SettleVoucher") ){
                Long billID = valueData.getBillID();
                if(billID >0 && "CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey())){
                    ECO_SettleVoucherHead settleVoucherHead = ECO_SettleVoucherHead.load(getMidContext(),billID) ;
                    Long POBOMID =  0L;
                    //结算目标参照
                    POBOMID = settleVoucherHead.getSettlementObjID();
                    if ((POBOMID >0) && "OrderItem".equalsIgnoreCase(settleVoucherHead.getSettleCategory())){
                        EPP_ProductionOrder_BOM POBOM = EPP_ProductionOrder_BOM.load(getMidContext(),POBOMID);
                        materialLedgerDtl.setRefMaterialDocumentNo(materialLedgerDtl.getRefMaterialDocumentNo()+ "/"+POBOM.getSequence());
                    }

                    if( settleVoucherHead.getIsReversalDoc()==1){
                        materialLedgerDtl.setNotes(" 订单结算冲销");
                    }else{
                        materialLedgerDtl.setNotes(" 订单结算");
                    }
                }
            }

        }
        // MR22 and price-change notes are fixed texts and replace any earlier note.
        if(categoryUtil.getIsMR22()){
            materialLedgerDtl.setNotes(" 材料借/贷");
        }

        if(srcBillKey.equalsIgnoreCase("ChangeMaterialPrice")){
            materialLedgerDtl.setNotes(" 材料价格修改");
        }

        // GR/IR liquidation bills get a maintenance note, marked as a reversal when the posting's
        // first row is a reversal; other invoices get the type text, and the reference becomes the
        // purchase-order number.
        if(categoryUtil.getIsIncomingInvoice() ){
            String notes = "";
            if(categoryUtil.getOrgSourceKey().equalsIgnoreCase("IGGRIRLiquidationBill")){
                if( bean.getFirstValueData().isReversal() ){
                    notes = "冲销GR/IR 科目维护";
                }else{
                    notes = "GR/IR 科目维护";
                }
            }else{
                notes = getInvoiceTypeText(valueData);
            }
            materialLedgerDtl.setNotes(notes);
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            String POSourceBillDtlSeq = TypeConvertor.toString(Integer.valueOf(valueData.getPurchaseOrderSequence()));
            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );

            if( valueData.getPOBillDtlID() > 0 ){
            }
        }


        // Material-document B+ and V+ rows note the move type code; when the source document's
        // special identity is K the note becomes material/plant codes, the valuation code when
        // present and the vendor code, with special identity _ and process BU. The reference is
        // cleared in every case.
        if(categoryUtil.getIsMseg() && ( orgProcessCategory.equalsIgnoreCase("B+") || orgProcessCategory.equalsIgnoreCase("V+")) ){
            Long moveTypeId =  ((ValueDataMSEG)valueData).getMoveTypeID();
            materialLedgerDtl.setNotes(MoveType.load(getMidContext(),moveTypeId).getCode());
            //
            StringBuffer notes = new StringBuffer();


            String specialid="";
            if(  categoryUtil.getFromMseg() != null ){
                specialid = categoryUtil.getFromMseg().getSpecialIdentity();
            }

            if(specialid.equalsIgnoreCase("K")){
                String materialCode = "";
                String plantCode = "";
                String valuationCode = "";
                if(valueData.getPlantID() > 0 ){
                    plantCode = (BK_Plant.load(getMidContext(),valueData.getPlantID())).getCode();
                }
                if(valueData.getMaterialID() > 0 ){
                    materialCode = (BK_Material.load(getMidContext(),valueData.getMaterialID())).getCode();
                }

                notes.append(" ").append(materialCode).append("/").append(plantCode);
                if(valueData.getValuationTypeID() >0){
                    valuationCode = (MM_GlobalValuationTypes.load(getMidContext(),valueData.getValuationTypeID())).getCode();
                    notes.append("/").append(valuationCode);
                }

                String vender = "";
                if(  categoryUtil.getFromMseg() != null ) {
                    vender = BK_Vendor.load(getMidContext(), categoryUtil.getFromMseg().getIdentityID()).getCode();
                    notes.append("/").append(vender);
                }
                materialLedgerDtl.setSpecialIdentity("_");
                materialLedgerDtl.setProcessCategoryProcess("BU");
                materialLedgerDtl.setNotes(notes.toString());

            }
            materialLedgerDtl.setRefMaterialDocumentNo("");

        }


        // Purchase-related categories take the purchase-order number as reference; BL and VL
        // material-document rows also get production material, plant and valuation type, from the
        // production order when the document has an order number, else from the main row when it
        // has a PO sub-bill detail, else zeros.
        if(orgProcessCategory.equalsIgnoreCase("BB") || orgProcessCategory.equalsIgnoreCase("BBK") || orgProcessCategory.equalsIgnoreCase("VBK") ||( orgProcessCategory.equalsIgnoreCase("BL") || orgProcessCategory.equalsIgnoreCase("VL") ))
        {
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            String POSourceBillDtlSeq = TypeConvertor.toString(Integer.valueOf(valueData.getPurchaseOrderSequence()));

            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );
            if( valueData.getPOBillDtlID() > 0 ){
            }

            if(orgProcessCategory.equalsIgnoreCase("BL") || orgProcessCategory.equalsIgnoreCase("VL")){
                if(valueData instanceof ValueDataMSEG){

                    ValueDataMSEG valueDataMSEG = (ValueDataMSEG)valueData;
                    EMM_MaterialDocument materialDoc = valueDataMSEG.getMSEG();
                    Long sourceSubBillID = materialDoc.getSrcPOSubBillDtlID();
                    Long productMaterialID = 0L;
                    Long productPlantID = 0L;
                    Long valuationTypeID = 0L;
                    Long informationSource = materialDoc.getOrderNo();
                    if ( informationSource > 0 ){
                        EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), informationSource);
                        productMaterialID = productionOrder.getMaterialID();
                        productPlantID = productionOrder.getProductPlantID();
                        valuationTypeID = productionOrder.getValuationTypeID();
                    }else if(sourceSubBillID > 0){
                        ValueData mainValueData = valueDataMSEG.getMainValueData();
                        productMaterialID = mainValueData.getMaterialID();
                        productPlantID = mainValueData.getPlantID();
                        valuationTypeID = mainValueData.getValuationTypeID();
                    }

                    materialLedgerDtl.setProductionMaterialID(productMaterialID);
                    materialLedgerDtl.setProductionPlantID(productPlantID);
                    materialLedgerDtl.setParentValuationTypeID(valuationTypeID);
                }
            }

        }


        // Order-based rows need a positive order ID or the method throws. Category 10 takes
        // production and parent fields from EPP_ProductionOrder, including the parent sales order
        // from its sale-order item; 04 takes them from ECO_ProductionOrder and zeroes the parent
        // fields; 01 takes the cost order's code.
        if(orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF") || orgProcessCategory.equalsIgnoreCase("VEAU")){
            String orderCategory = valueData.getOrderCategory();
            Long orderBillID = valueData.getOrderBillID();
            if(orderBillID<=0 ){
                throw new Exception("凭证明细中的订单号不能为空！");
            }
            if(orderCategory.equalsIgnoreCase("10")){
                EPP_ProductionOrder ppOrder  = EPP_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
                materialLedgerDtl.setProductionMaterialID(ppOrder.getMaterialID());
                materialLedgerDtl.setProductionPlantID(ppOrder.getProductPlantID());
                materialLedgerDtl.setParentValuationTypeID(ppOrder.getValuationTypeID());
                materialLedgerDtl.setParentWBSElementID(ppOrder.getWBSElementID());
                materialLedgerDtl.setProductID(ppOrder.getOID());
                Long saleOrderItemID = ppOrder.getSaleOrderItemID();
                if (saleOrderItemID > 0) {
                    ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), saleOrderItemID);
                    materialLedgerDtl.setParentSalesOrderID(saleOrderDtl.getSOID());
                    materialLedgerDtl.setParentSalesOrderItemNumber(saleOrderDtl.getSequence());
                    materialLedgerDtl.setParentSalesOrderDtlID(saleOrderDtl.getOID());
                }

                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("04")){
                ECO_ProductionOrder ecoPPOrder = ECO_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ecoPPOrder.getDocumentNumber());
                materialLedgerDtl.setProductionMaterialID(ecoPPOrder.getMaterialID());
                materialLedgerDtl.setProductionPlantID(ecoPPOrder.getPlantID());
                materialLedgerDtl.setParentValuationTypeID(0L);
                materialLedgerDtl.setParentWBSElementID(0L);
                materialLedgerDtl.setProductID(orderBillID);
                materialLedgerDtl.setParentSalesOrderID(0L);
                materialLedgerDtl.setParentSalesOrderItemNumber(0);
                materialLedgerDtl.setParentSalesOrderDtlID(0L);
            }else if(orderCategory.equalsIgnoreCase("01")){
                ECO_CostOrder costOrder = ECO_CostOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(costOrder.getCode());
                materialLedgerDtl.setProductID(orderBillID);
            }
            materialLedgerDtl.setOrderCategory(orderCategory);

        }

        // BKA rows only take the purchase-order number as reference.
        if(orgProcessCategory.equalsIgnoreCase("BKA") ){
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            String POSourceBillDtlSeq = TypeConvertor.toString(Integer.valueOf(valueData.getPurchaseOrderSequence()));

            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );
            if( valueData.getPOBillDtlID() > 0 ){
            }
        }


        // Transfer-type rows take production and parent fields from the receiving material
        // document: production material becomes its material ID and production plant its plant ID.
        // Parent sales order and item come from an E identity and parent WBS from Q; the parent
        // detail ID stays 0 for the caller's lookup. Without a receiving document only the empty
        // note and cleared reference are written.
        if(orgProcessCategory.equalsIgnoreCase("BU") || orgProcessCategory.equalsIgnoreCase("VU") || orgProcessCategory.equalsIgnoreCase("BUBM") || orgProcessCategory.equalsIgnoreCase("VUBM")){
            StringBuffer notes = new StringBuffer();


            String materialCode = "";
            String plantCode = "";
            String valuationCode = "";

            if(  categoryUtil.getToMseg() != null ){

                Long productmarterialId = categoryUtil.getToMseg().getPlantID();
                Long productplantID = categoryUtil.getToMseg().getMaterialID();
                Long parentValuationTypeID = categoryUtil.getToMseg().getValuationTypeID();

                Long parentSalesOrderID = 0L;
                int parentSalesOrderSeq = 0;
                Long parentSalesOrderDtlID = 0L;
                Long parentWBSElementID = 0L;

                String specialIdentity = categoryUtil.getToMseg().getSpecialIdentity();
                if( specialIdentity.equalsIgnoreCase("E")){
                   ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), categoryUtil.getToMseg().getIdentityID());
                   parentSalesOrderID = saleOrderDtl.getSOID();
                   parentSalesOrderSeq = saleOrderDtl.getSequence();
                }else if(specialIdentity.equalsIgnoreCase("Q")){
                    parentWBSElementID = categoryUtil.getToMseg().getIdentityID();
                }



                materialLedgerDtl.setProductionMaterialID(productplantID);
                materialLedgerDtl.setProductionPlantID(productmarterialId);
                materialLedgerDtl.setParentValuationTypeID(parentValuationTypeID);

                materialLedgerDtl.setParentSalesOrderID(parentSalesOrderID);
                materialLedgerDtl.setParentSalesOrderDtlID(parentSalesOrderDtlID);
                materialLedgerDtl.setParentSalesOrderItemNumber(parentSalesOrderSeq);

                materialLedgerDtl.setParentWBSElementID(parentWBSElementID);



                if(valueData.getPlantID() > 0 ){
                    plantCode = (BK_Plant.load(getMidContext(),valueData.getPlantID())).getCode();
                }
                if(valueData.getMaterialID() > 0 ){
                    materialCode = (BK_Material.load(getMidContext(),valueData.getMaterialID())).getCode();
                }
                // The note starts as material/plant codes, with the vendor code appended when the
                // source document's identity is K.
                notes.append(" ").append(materialCode).append("/").append(plantCode);
                if(valueData.getValuationTypeID() > 0){
                    valuationCode = (MM_GlobalValuationTypes.load(getMidContext(),valueData.getValuationTypeID())).getCode();
                }
                String specialid="";
                if(  categoryUtil.getFromMseg() != null ) {
                    specialid = categoryUtil.getFromMseg().getSpecialIdentity();
                }

                if(specialid.equalsIgnoreCase("K")){
                    String vender = "";
                    if(  categoryUtil.getFromMseg() != null ) {
                        vender = BK_Vendor.load(getMidContext(), categoryUtil.getFromMseg().getIdentityID()).getCode();
                        notes.append("/").append(vender);
                    }
                    materialLedgerDtl.setSpecialIdentity("_");
                    materialLedgerDtl.setProcessCategoryProcess("BU");

                }

            }
            // The note is written and the reference cleared even when no receiving document was
            // found.
            materialLedgerDtl.setNotes(notes.toString());
            //
            materialLedgerDtl.setRefMaterialDocumentNo("");
        }


        // Reference priority: the row's sales-order detail, then the material key's sales-order
        // detail (both as order number/line sequence), then the WBS element's name, then
        // purchase-order number/sequence.
        if(orgProcessCategory.equalsIgnoreCase("BUBS") || orgProcessCategory.equalsIgnoreCase("VUBS")){

            Long soBillDtlID = valueData.getSDBillDtlID();

            Long mSaleOrderID = valueData.getMaterialInfo().getKey().getSaleOrderBillDTLID();
            Long projectID = valueData.getWBSElementID();
            if(soBillDtlID > 0){
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soBillDtlID);
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }else if(mSaleOrderID > 0){
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),mSaleOrderID);
                //
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }
            else if(projectID > 0){
                EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(),projectID);
                materialLedgerDtl.setRefMaterialDocumentNo(wbsElement.getName());
            } else if(valueData.getPOBillDtlID() > 0){
                String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
                String POSourceBillDtlSeq = TypeConvertor.toString(Integer.valueOf(valueData.getPurchaseOrderSequence()));
                materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO +"/"+POSourceBillDtlSeq);
            }

        }

        // Asset rows show the asset number, followed by /original number when the card has one.
        if(orgProcessCategory.equalsIgnoreCase("VA") ) {
            Long astID = valueData.getAMAssetID();
            if(astID > 0){
                EAM_AssetsCard  assetsCard = EAM_AssetsCard.load(getMidContext(),astID);
                String orginalAstNO = assetsCard.getOrginalAssetsNo();
                if(orginalAstNO.length()>0){
                    String currentAstNo = assetsCard.getAssetsNo();
                    String astNo = currentAstNo +"/"+ orginalAstNO;
                    materialLedgerDtl.setRefMaterialDocumentNo(astNo);
                }else{
                    materialLedgerDtl.setRefMaterialDocumentNo(assetsCard.getAssetsNo());
                }
            }
        }

        // Uses the SD detail ID createLedgerDtl already stored on the row.
        if(orgProcessCategory.equalsIgnoreCase("VKA") ) {
            Long soBillDtlID = materialLedgerDtl.getSDBillDtlID();
            if(soBillDtlID > 0){

                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soBillDtlID);
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }
        }


        if( orgProcessCategory.equalsIgnoreCase("VHP") ){

        }
        //

        materialLedgerDtl.setOrgSrcBillKey(srcBillKey);
    }



    /**
     * Adds the material-document line to the reference and the move type to the detail, then
     * reports through srcReturn whether the row's first material document lies in another period
     * than the current one and which data bill key applies, taken from the first document when
     * there is one. Returns the same holder it was given.
     */
    private MMSEGSrcReturnValues applyMsegSource(Long srcBillID, ECO_MaterialLedgerDtl materialLedgerDtl,
                                                 ValueDataMSEG valueDataMSEG, MMSEGSrcReturnValues srcReturn,OrgProcessCategoryUtil categoryUtil) throws Throwable{
        //
        EMM_MaterialDocument materialDoc = valueDataMSEG.getMSEG();
        Long moveTypeID = materialDoc.getMoveTypeID();
        String MSEGNo = TypeConvertor.toString(Integer.valueOf(materialDoc.getSequence()));
        int frist_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();
        int current_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();

        materialLedgerDtl.setRefMaterialDocumentNo(materialLedgerDtl.getRefMaterialDocumentNo() + "/"+MSEGNo);
        materialLedgerDtl.setMoveTypeID(moveTypeID);
        //
        ValueDataMSEG tmpMseg = valueDataMSEG;
        // 存在首条物料凭证时，以首条凭证的会计期和数据来源为准
        if(tmpMseg.getMSEG_First() != null){
             materialDoc = tmpMseg.getMSEG_First();
             frist_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();
        }

        // With no first document both periods are the same value, so hasPeriodChange stays false.
        if(frist_fiscalYearPeriod != current_fiscalYearPeriod){
            srcReturn.hasPeriodChange = true;
        }

        srcReturn.dataBillKey = materialDoc.getDataBillKey();

        return srcReturn;
    }

    /**
     * Per-row holder passed into createLedgerDtl; createLedgerDtl reads dataBillKey and
     * genNewMaterialLedger reads hasPeriodChange to clear VN price differences.
     */
    class MMSEGSrcReturnValues{
        String dataBillKey;
        int counter;
        String notes;
        boolean hasPeriodChange = false;
    }



    // 生成物料价格差异履历表
    public static ECO_MLCRF genMLCrfDtl(EntityContextAction action, CO_MaterialLedger materialLedger, ECO_MaterialLedgerDtl materialLedgerDtl,String priceDiffType)throws Throwable{

        // Adds one price-difference history row to the ledger, linked to the detail by OID and row
        // number; types ST and MS copy the detail's price difference and every other type copies
        // its exchange-rate difference.
        ECO_MLCRF mlCrfDtl = materialLedger.newECO_MLCRF();
        //

        mlCrfDtl.setMLBillDtlID(materialLedgerDtl.getOID());
        mlCrfDtl.setPriceDiffType(priceDiffType);
        //
        mlCrfDtl.setMLRowNo(materialLedgerDtl.getMLDtlRowNo());

        // ST、MS 取价格差异，其余取汇兑差异
        if(priceDiffType.equalsIgnoreCase("ST") || priceDiffType.equalsIgnoreCase("MS") ) {
            mlCrfDtl.setPriceDifference(materialLedgerDtl.getPriceDifference());
        }else {
            mlCrfDtl.setPriceDifference(materialLedgerDtl.getExchRateDifference());
        }

        return mlCrfDtl;
    }


    /**
     * Sets E when the row has a positive sales-order ID and item number, filling a missing detail
     * ID from those two; otherwise Q when it has a WBS element; otherwise _. The sales order takes
     * precedence over the WBS element.
     */
    public static void setMLSpecialIdentity(EntityContextAction actionContext,ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable{

        if(materialLedgerDtl.getSalesOrderID() > 0 && materialLedgerDtl.getSalesOrderItemNumber() >0){
           if(materialLedgerDtl.getSalesOrderDtlID() <= 0){
               materialLedgerDtl.setSalesOrderDtlID(CommonBasis.getSaleOrderDTLIDByItemNum(actionContext,
                       materialLedgerDtl.getSalesOrderID(),materialLedgerDtl.getSalesOrderItemNumber()));
           }
            materialLedgerDtl.setSpecialIdentity("E");
        }else if(materialLedgerDtl.getWBSElementID() > 0){
            materialLedgerDtl.setSpecialIdentity("Q");
        }else {
            materialLedgerDtl.setSpecialIdentity("_");
        }
    }

    // 非单据生成 物料账
    public static ECO_MaterialLedgerDtl genMaterialDiffDtl(EntityContextAction action,
                                                           CO_MaterialLedger materialLedger,int fiscalYearPeriod,
                                                           Long plantID,Long matID,
                                                           BigDecimal stockMoney,BigDecimal recQty,
                                                           Long prodMatID,String transactionType,String mtlUpdateStr,
                                                           String orgProcessCategory,Long valuationTypeID,
                                                           Long wbsELementID) throws Throwable {

        // Difference detail built from explicit arguments with the same organisation and price
        // rules as the DiffStructure version, but the special identity is always _, stockMoney
        // goes into the price difference, stock value stays zero and the display fields show the
        // row's own material and plant.
        ECO_MaterialLedgerDtl materialLedgerDtl = materialLedger.newECO_MaterialLedgerDtl();

        materialLedgerDtl.setMLDtlRowNo(materialLedger.eco_materialLedgerDtls().size());
        //

        materialLedgerDtl.setRefMaterialDocumentNo(materialLedger.getHeadRefMaterialDocumentNo());
        materialLedgerDtl.setFiscalYear(fiscalYearPeriod / 1000);
        materialLedgerDtl.setFiscalPeriod(fiscalYearPeriod % 1000);
        materialLedgerDtl.setFiscalYearPeriod(fiscalYearPeriod);
        materialLedgerDtl.setCurrencyType("10");

        V_Plant plant = V_Plant.load(action.getMidContext(),plantID);
        Long companyCodeID = plant.getCompanyCodeID();
        BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(action.getMidContext(),companyCodeID);
        materialLedgerDtl.setCurrencyID(bk_CompanyCode.getCurrencyID());
        materialLedgerDtl.setPlantID(plantID);
        materialLedgerDtl.setMaterialID(matID);

        boolean isVALevelByPlant = COCommonUtil.getValuationLevelIsPlant(action.getMidContext(),plant.getClientID());
        materialLedgerDtl.setValuationAreaID(isVALevelByPlant ? plantID : companyCodeID);
        materialLedgerDtl.setValuationAreaIDItemKey(isVALevelByPlant ? "Plant" : "CompanyCode");

        BK_Material material = BK_Material.load(action.getMidContext(),matID);
        materialLedgerDtl.setDivisionID(material.getDivisionID());
        materialLedgerDtl.setUnitID(material.getBaseUnitID());
        materialLedgerDtl.setValuationGroupCode(COCommonUtil.getValuationGroupCode(action.getMidContext(), plantID));

        materialLedgerDtl.setCompanyCodeID(companyCodeID);
        materialLedgerDtl.setAccountChartID(bk_CompanyCode.getAccountChartID());

        materialLedgerDtl.setTransactionType(materialLedger.getHeadTransactionType());


        EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(action.getMidContext())
                .SOID(matID).ValuationAreaID(plantID).ValuationTypeID(valuationTypeID).loadNotNull();
        // Current-period prices are used only when fiscalYearPeriod equals the material's current
        // period packed as year*1000+period.
        int current_FiscalYearPeriod = materialValuationArea.getCurrent_FiscalYear()*1000 + materialValuationArea.getCurrent_FiscalPeriod();
        int isCurrentFiscalYearPeriod = 1;
        if(fiscalYearPeriod != current_FiscalYearPeriod){
            isCurrentFiscalYearPeriod = 0;
        }
        String pType = materialValuationArea.getPriceType();
        materialLedgerDtl.setPriceType(pType);

        if(pType.equals("S")) {
            materialLedgerDtl.setMovingPrice(BigDecimal.ZERO);
            if(isCurrentFiscalYearPeriod != 0){
                materialLedgerDtl.setStandardPrice(materialValuationArea.getStandardPrice());
            }else {
                materialLedgerDtl.setStandardPrice(materialValuationArea.getPre_StandardPrice());
            }

        }else {
            if(isCurrentFiscalYearPeriod != 0) {
                materialLedgerDtl.setMovingPrice(materialValuationArea.getMovingPrice());
            }else {
                materialLedgerDtl.setMovingPrice(materialValuationArea.getPre_MovingValue());
            }

            materialLedgerDtl.setStandardPrice(BigDecimal.ZERO);
        }


        materialLedgerDtl.setOrgProcessCategory(orgProcessCategory);
        materialLedgerDtl.setMtlUpdateStructureCategory(mtlUpdateStr);

        materialLedgerDtl.setProcessCategoryDeter("_");
        materialLedgerDtl.setProcessCategoryAlt("_");

        // Categories starting with B or V override mtlUpdateStr with ZU or VN, as in the
        // DiffStructure version.
        if(orgProcessCategory.startsWith("B+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("ZU");
            materialLedgerDtl.setProcessCategoryDeter("B+");
        }else if(orgProcessCategory.startsWith("V+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("VN");
            materialLedgerDtl.setProcessCategoryDeter("V+");
        }
        materialLedgerDtl.setSpecialIdentity("_");
        materialLedgerDtl.setBaseQuantity(recQty);
        materialLedgerDtl.setValueOfTotalStock(BigDecimal.ZERO);
        materialLedgerDtl.setPriceDifference(stockMoney);
        materialLedgerDtl.setExchRateDifference(BigDecimal.ZERO);

        materialLedgerDtl.setProductionMaterialID(prodMatID);
        materialLedgerDtl.setValuationTypeID(valuationTypeID);
        materialLedgerDtl.setWBSElementID(wbsELementID);

        materialLedgerDtl.setDisplayMaterialID(materialLedgerDtl.getMaterialID());
        materialLedgerDtl.setDisplayPlantID(materialLedgerDtl.getPlantID());
        materialLedgerDtl.setDisplayVersionID(materialLedgerDtl.getPPVersionID());

        return materialLedgerDtl;
    }


    /**
     * Writes one relation bill linking the source document to the ledger and, when the source is
     * not itself a financial voucher and vouchers were posted, a second row from a financial
     * voucher to the ledger. It runs after the ledger is saved because it reads the ledger's ID
     * and document number.
     */
    private void saveIntegrationRelation( ValueBeans valueBeans, CO_MaterialLedger materialLedger ) throws Throwable {

        IntegrationRelation integrationRelation = newBillEntity(IntegrationRelation.class);
        EFI_IntegrationRelation srcToMaterialLedger = integrationRelation.newEFI_IntegrationRelation();
        srcToMaterialLedger.setClientID(valueBeans.getClientID());
        srcToMaterialLedger.setSrcBillKey(valueBeans.getKey());
        srcToMaterialLedger.setSrcSOID(valueBeans.getBillID());
        srcToMaterialLedger.setSrcBillNo(valueBeans.getDocumentNumber());
        srcToMaterialLedger.setTgtBillKey("CO_MaterialLedger");
        srcToMaterialLedger.setTgtBillID(materialLedger.getID());
        srcToMaterialLedger.setTgtBillNo(materialLedger.getDocumentNumber());

        if (!valueBeans.getKey().equalsIgnoreCase("FI_Voucher") && valueBeans.getVoucherMap().size() > 0) {
            EFI_IntegrationRelation srcToVoucher = integrationRelation.newEFI_IntegrationRelation();
            HashMap<String, FIVoucher> voucherMap = valueBeans.getVoucherMap();
            srcToVoucher.setClientID(valueBeans.getClientID());
            srcToVoucher.setSrcBillKey("FI_Voucher");

            // 取最后一张财务凭证
            Iterator iter3 = voucherMap.entrySet().iterator();
            Map.Entry FIVoucherEntry = null;
            // Only the entry reached last by the map's iterator is linked; with several vouchers
            // the others get no relation row.
            while (iter3.hasNext()) {
                FIVoucherEntry = (Map.Entry) iter3.next();
            }

            Long voucherBillID = ((FIVoucher) FIVoucherEntry.getValue()).getFIVoucher().getOID();
            String voucherDocNo = ((FIVoucher) FIVoucherEntry.getValue()).getFIVoucher().getDocumentNumber();
            srcToVoucher.setSrcSOID(voucherBillID);
            srcToVoucher.setSrcBillNo(voucherDocNo);

            srcToVoucher.setTgtBillKey("CO_MaterialLedger");
            srcToVoucher.setTgtBillID(materialLedger.getID());
            srcToVoucher.setTgtBillNo(materialLedger.getDocumentNumber());
        }
        this.noCacheSave(integrationRelation);
    }

    /**
     * Forwards the detail's plant, material, period, sales order, item, valuation type and WBS
     * element to the status method, together with the row's price type and price determination.
     */
    public static void setMaterialLedgerStatus(EntityContextAction action,ECO_MaterialLedgerDtl materialLedgerDtl, String mLMStatus,ValueData data) throws Throwable {
        String priceType = data.getMaterialInfo().getPriceType();
        int pd = data.getMaterialInfo().getPriceDetermination();
        setMaterialLedgerStatus( action,  materialLedgerDtl.getPlantID(), materialLedgerDtl.getMaterialID(), materialLedgerDtl.getFiscalYear()
                , materialLedgerDtl.getFiscalPeriod(),  mLMStatus,  materialLedgerDtl.getSalesOrderID()
                , materialLedgerDtl.getSalesOrderItemNumber(),  materialLedgerDtl.getValuationTypeID()
                , materialLedgerDtl.getWBSElementID(),pd,priceType);
    }

     /**
      * Document-scope value function: reads the key fields from the current document, drops the
      * sales order unless both order and item are positive, and returns the stored ML status, or
      * 10 when no price-analysis record matches.
      */
     @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String getMaterialLedgerStatus() throws Throwable{

        String status = "";

        status = TypeConvertor.toString("10");


        CO_MaterialLedgerPriceAnalyse data = CO_MaterialLedgerPriceAnalyse.parseDocument(getDocument());
        Long PlantID = data.getPlantID();
        Long MaterialID = data.getMaterialID();
        int FiscalYear = data.getFiscalYear();
        int FiscalPeriod = data.getFiscalPeriod();
        Long SaleOrderBillID = data.getSaleOrderBillID();
        int SalesOrderItemNum = data.getSalesOrderItemNum();
        Long ValuationTypeID = data.getValuationTypeID();
        Long WBSID = data.getWBSID();

        if ( SaleOrderBillID<=0 || SalesOrderItemNum <=0  ){
            SaleOrderBillID = 0L;
            SalesOrderItemNum = 0;
        }


        status = getMaterialLedgerStatus(PlantID, MaterialID, FiscalYear, FiscalPeriod, SaleOrderBillID, SalesOrderItemNum,ValuationTypeID, WBSID );

         return status;
    }


        /**
         * Returns the ML status of the price-analysis record for these keys, or 10 when none
         * exists; a non-positive order ID also zeroes the item number so order-free records are
         * matched.
         */
        public String getMaterialLedgerStatus(Long plantID,Long materialID, int fiscalYear, int fiscalPeriod,
                                             Long saleOrderBillID,int salesOrderItemNum, Long valuationTypeID,
                                             Long wbsid)throws Throwable {
        String status = "";
        status = TypeConvertor.toString("10");

        if ( saleOrderBillID<=0  ){
            saleOrderBillID = 0L;
            salesOrderItemNum = 0;
        }

        CO_MaterialLedgerPriceAnalyse ecoMaterialLedgerPriceAnalyse = CO_MaterialLedgerPriceAnalyse.loader(getMidContext())
                .PlantID(plantID).MaterialID(materialID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).SaleOrderBillID(saleOrderBillID)
            	.SalesOrderItemNum(salesOrderItemNum)
            	.ValuationTypeID(valuationTypeID).WBSID(wbsid).load();
        if(ecoMaterialLedgerPriceAnalyse != null){
            status = ecoMaterialLedgerPriceAnalyse.getMLStatus();
        }

        return status;
    }

    /**
     * Writes mLMStatus to the price-analysis record for the keys, creating it when missing and
     * saving only when the status changes. For statuses 20 and 30 it then checks the company
     * code's costing run for that period: a run at 50 throws, and a run in any state other than 10
     * has its results deleted for its plants, their records set to 30 and itself set back to 10,
     * with the next period's run reset the same way.
     */
    public static void setMaterialLedgerStatus(EntityContextAction action, Long plantID,Long materialID, int fiscalYear, int fiscalPeriod,String mLMStatus,
                                               Long saleOrderBillID,int salesOrderItemNum, Long valuationTypeID,Long wbsid,int pDetermination,String priceType) throws Throwable {

        //
        if ( salesOrderItemNum <=0  ){
            salesOrderItemNum = 0;
        }

        if ( saleOrderBillID<=0   ){
            saleOrderBillID = 0L;
        }

        // Non-positive order and item are matched as 0, the same normalisation used when reading
        // the status.
        ECO_MLPriceAnalyseHead ecoMLPriceAnalyseHead = ECO_MLPriceAnalyseHead.loader(action.getMidContext()).PlantID(plantID).MaterialID(materialID)
                .FiscalYearPeriod(fiscalYear*1000 + fiscalPeriod).SaleOrderBillID(saleOrderBillID).SalesOrderItemNum(salesOrderItemNum).ValuationTypeID(valuationTypeID).WBSID(wbsid).load();
        Long companyCodeID = BK_Plant.load(action.getMidContext(),plantID).getCompanyCodeID();

        // No save happens when the existing record already has the requested status.
        if(ecoMLPriceAnalyseHead == null || !ecoMLPriceAnalyseHead.getMLStatus().equalsIgnoreCase(mLMStatus)){
            CO_MaterialLedgerPriceAnalyse analyse ;
            if(ecoMLPriceAnalyseHead == null) {
                analyse = action.newBillEntity(CO_MaterialLedgerPriceAnalyse.class);
            }else {
                // An existing record is reloaded as a full CO_MaterialLedgerPriceAnalyse so it can
                // be saved with its key fields rewritten.
                analyse = CO_MaterialLedgerPriceAnalyse.load(action.getMidContext(),ecoMLPriceAnalyseHead.getOID());
            }
            if(!analyse.getMLStatus().equalsIgnoreCase(mLMStatus)){
                analyse.setMLStatus(mLMStatus);
                analyse.setMaterialID(materialID);
                analyse.setPlantID(plantID);
                analyse.setFiscalYear(fiscalYear);
                analyse.setFiscalPeriod(fiscalPeriod);
                analyse.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
                analyse.setSaleOrderBillID(saleOrderBillID);
                analyse.setSalesOrderItemNum(salesOrderItemNum);
                analyse.setValuationTypeID(valuationTypeID);
                analyse.setWBSID(wbsid);
                analyse.setCompanyCodeID(companyCodeID);

                action.save(analyse);
            }

        }

        // The costing run is found by company code, not by plant, so a posting in one plant
        // deletes results for every plant that getPlantIDs returns for that run.
        if(mLMStatus.equalsIgnoreCase(TypeConvertor.toString("20")) ||  mLMStatus.equalsIgnoreCase(TypeConvertor.toString("30"))){
            CO_CostingRun ecoCostRun = CO_CostingRun.loader(action.getMidContext())
                    .CompanyCodeID(companyCodeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
            if(ecoCostRun != null && ecoCostRun.getMLStatus().equalsIgnoreCase("50") ){
                throw new Exception("该工厂物料账已结算,请冲销后再做业务!");
            }
            if(ecoCostRun != null && !ecoCostRun.getMLStatus().equalsIgnoreCase("10")){
                Long costingRunID = ecoCostRun.getOID();
                NewMaterialLedger newMaterialLedger = new NewMaterialLedger(action.getMidContext());
                Long[] plantIDs = newMaterialLedger.getPlantIDs(costingRunID);
                newMaterialLedger.deleteCalcResult(fiscalYear*1000+fiscalPeriod,plantIDs,costingRunID);
                setMaterialLedgerPlantIDsPeriodStatus(action,plantIDs,fiscalYear,fiscalPeriod,"30");
                ecoCostRun.setMLStatus("10");
                action.save(ecoCostRun);
                // The next period is derived with the company code's period type; a next-period
                // run already at 10 is left untouched.
                int nextFiscalYearPeriod = new PeriodFormula(action).getNextFiscalYearPeriod(BK_CompanyCode.load(action.getMidContext(),ecoCostRun.getCompanyCodeID()).getPeriodTypeID(), fiscalYear , fiscalPeriod);

                CO_CostingRun ecoCostRun1 = CO_CostingRun.loader(action.getMidContext())
                        .CompanyCodeID(companyCodeID).FiscalYearPeriod(nextFiscalYearPeriod).load();
                if(ecoCostRun1 != null && !ecoCostRun1.getMLStatus().equalsIgnoreCase("10")){
                    ecoCostRun1.setMLStatus("10");
                    action.save(ecoCostRun1);
                    new NewMaterialLedger(action.getMidContext()).deleteCalcResult(nextFiscalYearPeriod,plantIDs,ecoCostRun1.getOID());
                    setMaterialLedgerPlantIDsPeriodStatus(action,plantIDs,nextFiscalYearPeriod/1000,nextFiscalYearPeriod%1000,"30");
                }
            }
        }

    }


    /**
     * For each plant, every price-analysis head of the given year and period gets the status and a
     * recomputed year*1000+period, and the heads are saved per plant; an empty array changes
     * nothing.
     */
    public static void setMaterialLedgerPlantIDsPeriodStatus(EntityContextAction action, Long[] plantIDs, int fiscalYear,int fiscalPeriod,String mLMStatus) throws Throwable{
        for (Long plantIDT : plantIDs) {
            List<ECO_MLPriceAnalyseHead> mLPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(action.getMidContext()).PlantID(plantIDT)
                    .FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadList();

            if( mLPriceAnalyseHeads!= null && mLPriceAnalyseHeads.size() > 0){
                for (ECO_MLPriceAnalyseHead mLPriceAnalyseHead : mLPriceAnalyseHeads){
                    mLPriceAnalyseHead.setFiscalYearPeriod(fiscalYear*1000+fiscalPeriod);
                    mLPriceAnalyseHead.setMLStatus(mLMStatus);
                }
                action.save(mLPriceAnalyseHeads);
            }
        }
    }

    // ---- 记账值对象(voucher.beans)版本：与上面旧值对象(valueString)的同名方法步骤相同。单据标识取自ValueData.getFormKey()，
    // 单据号、单据ID取自ValueData，物料科目取getGBBAccountID()，价格修改单的标识是MM_ChangeMaterialPrice ----

    public void genNewMaterialLedger(com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans) throws Throwable{
        // The client ID is read from the context instead of the beans, and the valuation level is
        // judged for that client.
        Long clientID = getMidContext().getClientID();
        boolean valuationLevelIsByPlant = COCommonUtil.getValuationLevelIsPlant(getMidContext(), clientID);
        Long matUpdateStructureID = 0L;
        com.vellelia.erp.basis.integration.voucher.beans.ValueData firstValueData = valueBeans.getFirstValueData();
        Long companyCodeID = firstValueData.getCompanyCodeID();
        if (!valuationLevelIsByPlant){
            ECO_ActiveMaterialLedger ecoActiveMatLedger = ECO_ActiveMaterialLedger.loader(getMidContext()).ValuationAreaID(companyCodeID).load();
            if (ecoActiveMatLedger == null || ecoActiveMatLedger.getIsActive() == 0){
                return;
            }else{
                matUpdateStructureID = ecoActiveMatLedger.getMaterialUpdateStructureID();
            }
        }
        MaterialLedgerFormula formula = new MaterialLedgerFormula(getMidContext());
        // As in the other version, a closed period stops the posting before any row is examined.
        checkPostingPeriod(firstValueData.getPostingFiscalYear(), firstValueData.getPostingFiscalPeriod(), companyCodeID);
        CO_MaterialLedger materialLedger = null;
        CO_MaterialLedger nxtMaterialLedger=null;
        Map<Long,Long> plantIDMap = new HashMap<Long,Long>();
        for (com.vellelia.erp.basis.integration.voucher.beans.ValueData data : valueBeans.getValueDatas()) {
            if(data instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) {
                if(((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)data).getIsSettleCallBack()){
                    continue;
                }
            }
                Long plantID = data.getPlantID();
                if(plantID <=0 || data.getMaterialID()<=0){
                    continue;
                }
                if (!formula.GetPlantIsActiveMaterialLedger(plantID)) {
                    continue;
                }
                if (!data.isMaterialLedger()) {
                    continue;
                }
                if(isExcludedByMoveType(data)){
                    continue;
                }
                String priceType = data.getMaterialInfo().getPriceType();
                int priceDetermination = data.getMaterialInfo().getPriceDetermination();
                int headFiscalYear = firstValueData.getPostingFiscalYear();
                int headFiscalPeriod = firstValueData.getPostingFiscalPeriod();
                BigDecimal bsxQuantity = data.getBSXQuantity();
                BigDecimal bsxMoney = data.getPRDMoney().add(data.getKDMMoney());
                // With the flag set all-zero rows are skipped; with it clear, voucher.beans
                // stock-invoice rows are kept even when all zero.
                if(getGenMLVoucher()) {
                if (bsxQuantity.compareTo(BigDecimal.ZERO) == 0
                        && bsxMoney.compareTo(BigDecimal.ZERO) == 0
                        && data.getBSXMoney().compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                }else {
                	if (bsxQuantity.compareTo(BigDecimal.ZERO) == 0
            				&& bsxMoney.compareTo(BigDecimal.ZERO) == 0
            				&& data.getBSXMoney().compareTo(BigDecimal.ZERO) == 0
            				&& !(data instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice)) {
            			continue;
            		}
                }
                // One costing-run check per plant, judged on that plant's first surviving row.
                if(!plantIDMap.containsValue(plantID)){
                    plantIDMap.put(plantID,plantID);
                    CO_CostingRun ecoCostRun = CO_CostingRun.loader(getMidContext())
                            .PlantID(plantID).FiscalYear(headFiscalYear).FiscalPeriod(headFiscalPeriod).load();
                    if(ecoCostRun != null && ecoCostRun.eco_costingRun().getMLStatus().equalsIgnoreCase("50")
                            && priceType.equalsIgnoreCase("S") && priceDetermination == 3){
                        throw new Exception("工厂当前会计期是："+(headFiscalYear*100+headFiscalPeriod)+",的物料账已经结算，不可生成物料账，请冲销后再生成！");
                    }
                }
                // Read per row, so details of one posting can carry different source keys.
                String srcBillKey = data.getFormKey();
                if(materialLedger == null) {
                    materialLedger = createLedgerHead(data);
                }
                MMSEGSrcReturnValues msegSrcReturn = new MMSEGSrcReturnValues();
                // Resolves to the voucher.beans overload of createLedgerDtl, which uses
                // Util4VoucherBeans for the category.
                ECO_MaterialLedgerDtl materialLedgerDtl = createLedgerDtl( materialLedger, data, matUpdateStructureID,msegSrcReturn);
                materialLedgerDtl.setPriceType(priceType);
                materialLedgerDtl.setSrcBillKey(srcBillKey);
                materialLedgerDtl.setValueOfTotalStock( data.getBSXMoney() );
                materialLedgerDtl.setBaseQuantity(bsxQuantity);
                materialLedgerDtl.setPriceDifference(bsxMoney);
                materialLedgerDtl.setChangePriceDtermDel(0);
                setMLSpecialIdentity(this,materialLedgerDtl);
                // Same order as the other version: setSubAdjustment runs after the price type and
                // price difference are set.
                setSubAdjustment(data, materialLedger, materialLedgerDtl);
                if(priceType.equalsIgnoreCase("S")) {
                    materialLedgerDtl.setStandardPrice( data.getMaterialInfo().getPrice() );
                    if(srcBillKey.equalsIgnoreCase("MM_ChangeMaterialPrice")) {
                    	materialLedgerDtl.setPriceDifference(materialLedgerDtl.getValueOfTotalStock().negate());
                    }
                    if(msegSrcReturn.hasPeriodChange && materialLedgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")){
                        materialLedgerDtl.setPriceDifference(BigDecimal.ZERO);
                    }
                }else {
                    materialLedgerDtl.setStandardPrice( BigDecimal.ZERO );
                    materialLedgerDtl.setMovingPrice( data.getMaterialInfo().getPrice() );
                }
            if(materialLedgerDtl != null ) {
                Long materialLedgerSalesOrderID = materialLedgerDtl.getSalesOrderID();
                int materialLedgerSalesOrderItem = materialLedgerDtl.getSalesOrderItemNumber();
                Long materialLedgerSalesOrderDtlID = materialLedgerDtl.getSalesOrderDtlID();
                Long materialLedgerParentSalesOrderID = materialLedgerDtl.getParentSalesOrderID();
                int materialLedgerParentSalesOrderItem = materialLedgerDtl.getParentSalesOrderItemNumber();
                Long materialLedgerParentSalesOrderDtlID = materialLedgerDtl.getParentSalesOrderDtlID();
                materialLedgerDtl.setSalesOrderID(toPositiveOrZero(materialLedgerSalesOrderID));
                materialLedgerDtl.setSalesOrderItemNumber(toPositiveOrZero(TypeConvertor.toLong(materialLedgerSalesOrderItem)).intValue());
                materialLedgerDtl.setSalesOrderDtlID(toPositiveOrZero(materialLedgerSalesOrderDtlID));
                materialLedgerDtl.setParentSalesOrderID(toPositiveOrZero(materialLedgerParentSalesOrderID));
                materialLedgerDtl.setParentSalesOrderItemNumber(toPositiveOrZero(TypeConvertor.toLong(materialLedgerParentSalesOrderItem)).intValue());
                materialLedgerDtl.setParentSalesOrderDtlID(toPositiveOrZero(materialLedgerParentSalesOrderDtlID));
                materialLedgerDtl.setPriceType(priceType);
                // Missing sales-order detail IDs are found by order ID and line sequence, as in
                // the other version.
                if(materialLedgerSalesOrderID > 0  && materialLedgerSalesOrderItem > 0 && materialLedgerSalesOrderDtlID <= 0 ) {
                    Long saleOrderDtl = ESD_SaleOrderDtl.loader(getMidContext())
                            .SOID(materialLedgerSalesOrderID).Sequence(materialLedgerSalesOrderItem)
                            .loadFirstNotNull().getOID();
                    materialLedgerDtl.setSalesOrderDtlID(saleOrderDtl);
                }
                if(materialLedgerParentSalesOrderID > 0 && materialLedgerParentSalesOrderItem > 0 && materialLedgerParentSalesOrderDtlID <= 0){
                    Long parentOrderDtlID = ESD_SaleOrderDtl.loader(getMidContext())
                            .SOID(materialLedgerParentSalesOrderID).Sequence(materialLedgerParentSalesOrderItem)
                            .loadFirstNotNull().getOID();
                    materialLedgerDtl.setParentSalesOrderDtlID(parentOrderDtlID);
                }
                BigDecimal bsxNextMoney = data.getBSXNextMoney();
                // Companion ZZ row for standard-price rows with a next-period amount, built the
                // same way as in the other version.
                if(bsxNextMoney.compareTo(BigDecimal.ZERO) != 0 && priceType.equalsIgnoreCase("S")) {
                    if(nxtMaterialLedger == null) {
                        nxtMaterialLedger = createLedgerHead(data);
                    }
                    int nxtFiscalYear = TypeConvertor.toInteger(data.getPostingDate("PR") / 10000L);
                    int nxtFiscalPeriod = TypeConvertor.toInteger((data.getPostingDate("PR") / 100) % 100);
                    int hFiscalYear = nxtFiscalYear;
                    int hFiscalPeriod = nxtFiscalPeriod;
                    int hFiscalYearPeriod = hFiscalYear*1000 + hFiscalPeriod;
                    ECO_MaterialLedgerDtl nxtMaterialLedgerDtl = nxtMaterialLedger.newECO_MaterialLedgerDtl();
                    copyColumnValues(materialLedgerDtl,nxtMaterialLedgerDtl);
                    nxtMaterialLedgerDtl.setFiscalYearPeriod(hFiscalYearPeriod);
                    nxtMaterialLedgerDtl.setFiscalPeriod(hFiscalPeriod);
                    nxtMaterialLedgerDtl.setFiscalYear(hFiscalYear);
                    nxtMaterialLedgerDtl.setMtlUpdateStructureCategoryBak(nxtMaterialLedgerDtl.getMtlUpdateStructureCategory());
                    nxtMaterialLedgerDtl.setMtlUpdateStructureCategory("ZZ");
                    nxtMaterialLedgerDtl.setBaseQuantity(BigDecimal.ZERO);
                    nxtMaterialLedgerDtl.setPriceDifference(bsxNextMoney.negate());
                    nxtMaterialLedgerDtl.setExchRateDifference(BigDecimal.ZERO);
                    nxtMaterialLedgerDtl.setStandardPrice(data.getMaterialInfo().getPrice());
                    nxtMaterialLedgerDtl.setValueOfTotalStock(bsxNextMoney);
                    materialLedgerDtl.setStandardPrice(data.getMaterialInfo().getPrePrice());
                    new NewMLCostStructure(getMidContext()).genMLCostStructureDtl(nxtMaterialLedger,data,nxtMaterialLedgerDtl);
                }
                String invStatus = TypeConvertor.toString("30");
                // Price changes get status 20 here as well, recognised by their form key.
                if(srcBillKey.equalsIgnoreCase("MM_ChangeMaterialPrice") ){
                    invStatus = TypeConvertor.toString("20");
                }
                setMaterialLedgerStatus(this, materialLedgerDtl,  invStatus , data);
                new NewMLCostStructure(getMidContext()).genMLCostStructureDtl(materialLedger,data,materialLedgerDtl);
            }
        }
        // Saved after the loop; relation rows in this version take source key, bill and number
        // from the first row.
        if( materialLedger != null ){
            this.noCacheSave(materialLedger);
            saveIntegrationRelation(valueBeans,materialLedger);
            if(nxtMaterialLedger != null ){
                this.noCacheSave(nxtMaterialLedger);
                saveIntegrationRelation(valueBeans,nxtMaterialLedger);
            }
        }
        if(debugMode){
            throw new Exception("调试中。。。。。");
        }
    }

    private boolean isExcludedByMoveType(com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData) throws Throwable {
        // Same containment test against 687,688, for voucher.beans material-document rows; other
        // rows return false.
        boolean isExcluded = false;
        EMM_MaterialDocument mseg = null;
        if(  valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG ){
            mseg = ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMSEG();
        }
        String target = "687,688";
        if(null != mseg) {
            isExcluded = target.contains(EMM_MoveType.load(_context, mseg.getMoveTypeID()).getMoveTypeInnerCode());
        }
        return isExcluded ;
    }

    /**
     * Same two branches as the valueString version, typed for voucher.beans rows.
     */
    private void setSubAdjustment(com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData,
                                  CO_MaterialLedger materialLedger,
                                  ECO_MaterialLedgerDtl materialLedgerDtl) throws Throwable{
        com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice invoice = null;
        if (valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice) {
            invoice = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice)valueData;
        }
        BigDecimal cancel = BigDecimal.ONE;
        // CO_SettleVchRelation rows pass this test but change nothing; only CO_SettleVoucher rows
        // with a positive bill ID are processed.
        if( ("CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey()) || "CO_SettleVchRelation".equalsIgnoreCase(valueData.getFormKey()))  && "10".equalsIgnoreCase(valueData.getOrderCategory())){
            Long billID = valueData.getBillID();
            if(billID >0 && "CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey())) {
                ECO_SettleVoucherHead settleVoucherHead = ECO_SettleVoucherHead.load(getMidContext(),billID) ;
                if( settleVoucherHead.getIsReversalDoc()==1){
                    cancel = cancel.negate();
                }
                Long settlementObjID =  0L;
                settlementObjID = settleVoucherHead.getSettlementObjID();
                if ((settlementObjID >0) && "OrderItem".equalsIgnoreCase(settleVoucherHead.getSettleCategory())){
                    BigDecimal subAdjustQty = BigDecimal.ZERO;
                    EPP_ProductionOrder_BOM POBOM = EPP_ProductionOrder_BOM.load(getMidContext(),settlementObjID);
                    if(POBOM.getIsCoProduct()==1){
                        subAdjustQty= POBOM.getRequisiteQuantity().negate();
                    }else {
                        subAdjustQty = POBOM.getRequisiteQuantity();
                    }
                    subAdjustQty = subAdjustQty.multiply(cancel);
                    materialLedgerDtl.setSumSubAdjustQty(subAdjustQty.abs());
                    materialLedgerDtl.setSubAdjustQty(subAdjustQty);
                    materialLedgerDtl.setSubAdjustMoney(materialLedgerDtl.getPriceDifference());
                }
            }
        }
        // Invoice branch with the same history sums as the other version: bill type 1 into
        // acSumBR, Q and N under keys 2 and 3, condition records under their IDs.
        if (invoice != null && invoice.getPOBillDtlID() != null && invoice.getPOBillDtlID() != 0 && invoice.getPOHistory() != null ) {
            BigDecimal qSumBR = BigDecimal.ZERO;
            BigDecimal nSumBR = BigDecimal.ZERO;
            BigDecimal acSumBR = BigDecimal.ZERO;
            int hasValue = 0;
            BigDecimal acADJ = BigDecimal.ZERO;
            HashMap<Long, BigDecimal> tmpMap = new HashMap<Long, BigDecimal>();
            List<EMM_POHistory> poHistories = EMM_POHistory.loader(getMidContext())
                    .SOID(invoice.getPOBillID()).POID(invoice.getPOBillDtlID())
                    .CompanyCodeID(invoice.getFiscalCompanyCodeID())
                    .SrcOID("<>", invoice.getBillDtlID())
                    .loadList();
            if (poHistories != null && poHistories.size() > 0) {
                for (EMM_POHistory history : poHistories) {
                    BigDecimal h_data = TypeConvertor.toBigDecimal(Integer.valueOf(history.getDirection()));
                    BigDecimal history_qty = history.getQuantity().multiply(h_data);
                    BigDecimal history_delDesQty = history.getDeliveryCostsQuantity().multiply(h_data);
                    BigDecimal qty_plus_delcostQty = history_qty.add(history_delDesQty);
                    Long cNUID = history.getConditionRecordID();
                    if (cNUID > 0) {
                        BigDecimal qtyPlusDelCostQty_tmp = BigDecimal.ZERO;
                        if (tmpMap.containsKey(cNUID)) {
                            qtyPlusDelCostQty_tmp = tmpMap.get(cNUID);
                        }
                        tmpMap.put(cNUID, qtyPlusDelCostQty_tmp.add(qty_plus_delcostQty));
                    }
                    String ctText = history.getShortText();
                    if (history.getBillType().equalsIgnoreCase("1")) {
                        acSumBR = acSumBR.add(history_qty).add(history_delDesQty);
                        continue;
                    }
                    if (ctText.equalsIgnoreCase("Q")) {
                        hasValue = 1;
                        qSumBR = qSumBR.add(history_qty).add(history_delDesQty);
                        tmpMap.put(2L, qSumBR);
                    } else if (ctText.equalsIgnoreCase("N")) {
                        hasValue = 1;
                        nSumBR = nSumBR.add(history_qty).add(history_delDesQty);
                        tmpMap.put(3L, nSumBR);
                    }
                }
            }
            // The zero call registers the invoice's key and returns the largest total.
            acADJ = getADDJMoney(invoice, tmpMap,BigDecimal.ZERO);
            BigDecimal billQty = invoice.getBillQuantity();
            BigDecimal cancel2 = BigDecimal.ONE;
            if (getInvoiceDirection(invoice) != 1) {
                cancel2 = BigDecimal.ONE.negate();
            }
            billQty = billQty.multiply(cancel2);
            BigDecimal sumSubAdjustQty = sumSubAdjustQty(null, materialLedger, materialLedgerDtl);
            BigDecimal tmpBigDecimal;
            // Same rules: without Q/N history the smaller of invoice quantity and acSumBR,
            // otherwise the capped total after adding the invoice minus conditionSumBR.
            if (hasValue == 0) {
                if (billQty.compareTo(acSumBR) > 0) {
                    tmpBigDecimal = acSumBR; // 基础数量
                } else {
                    tmpBigDecimal = billQty; // 基础数量
                }
            } else {
                BigDecimal conditionSumBR = BigDecimal.ZERO;
                if (acADJ.compareTo(acSumBR) > 0) {
                    conditionSumBR =  acSumBR;
                } else {
                    conditionSumBR =  acADJ;
                }
                if (billQty.compareTo(BigDecimal.ZERO) < 0) {
                    if (acADJ.compareTo(sumSubAdjustQty) > 0) {
                        conditionSumBR =  sumSubAdjustQty;
                    } else {
                        conditionSumBR =  acADJ;
                    }
                }
                // The second call adds the signed invoice quantity to the invoice's key before
                // taking the largest total.
                acADJ = getADDJMoney(invoice, tmpMap,billQty);
                if (acADJ.compareTo(acSumBR) > 0){
                    tmpBigDecimal = acSumBR.subtract(conditionSumBR);
                }else {
                    tmpBigDecimal = acADJ.subtract(conditionSumBR);
                }
            }
            materialLedgerDtl.setSumSubAdjustQty(tmpBigDecimal.abs());
            materialLedgerDtl.setSubAdjustQty(tmpBigDecimal);
            if (materialLedgerDtl.getPriceType().equalsIgnoreCase("S") ) {
                materialLedgerDtl.setSubAdjustMoney(valueData.getPRDMoney());
            }
        }
    }

    /**
     * voucher.beans copy of the key choice and running-total update; the map changes in place, so
     * each call adds again.
     */
    private BigDecimal getADDJMoney( com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice invoice,HashMap<Long, BigDecimal> tmpMap,BigDecimal btmpBigDecimal)throws Throwable{
        BigDecimal acADJ = BigDecimal.ZERO;
        Long cOID = invoice.getCTConditionBillDtlID();
        int invoiceBillType = invoice.getInvoiceType();
        if(invoiceBillType == 1 || invoiceBillType == 2) {
            cOID = 2L;
        }else if(invoiceBillType == 3 || invoiceBillType == 4) {
            cOID = 3L;
        }
        if(tmpMap.containsKey(cOID) ){
            tmpMap.put(cOID,tmpMap.get(cOID).add(btmpBigDecimal));
        }else {
            tmpMap.put(cOID,btmpBigDecimal);
        }
        int i = 0 ;
        for (Long key : tmpMap.keySet()){
            BigDecimal total = tmpMap.get(key);
            if( ++i == 1){
                acADJ = total;
            }else {
                acADJ = max(total,acADJ);
            }
        }
        return acADJ;
    }

    /**
     * Same sign rule: types 1 and 3 positive, 2 and 4 negative, any other type throws.
     */
    private int getInvoiceDirection(com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice invoice) throws Throwable {
       int invoiceType = invoice.getInvoiceType();
        int cancel = 1;
        switch (invoiceType){
            case 1:
            case 3:
                cancel = 1;
                break;
            case 2:
            case 4:
                cancel = -1;
                break;
            default:
                throw  new Exception("暂不支持，发票类型："+invoiceType) ;
        }
        return cancel;
    }

    /**
     * The reference number comes from the row itself, and PC marks MM_ChangeMaterialPrice rows.
     */
    private CO_MaterialLedger createLedgerHead(com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData) throws Throwable{
        CO_MaterialLedger newMaterialLedger = this.newBillEntity(CO_MaterialLedger.class);
        newMaterialLedger.setClientID(this.getMidContext().getClientID());
        newMaterialLedger.setHeadFiscalYear(valueData.getPostingFiscalYear());
        newMaterialLedger.setHeadFiscalYearPeriod(valueData.getPostingFiscalYearPeriod());
        newMaterialLedger.setHeadFiscalPeriod(valueData.getPostingFiscalPeriod());
        newMaterialLedger.setHeadRefMaterialDocumentNo(valueData.getDocumentNumber());
        if("MM_ChangeMaterialPrice".equalsIgnoreCase(valueData.getFormKey())){
        	newMaterialLedger.setHeadTransactionType("PC");
        }else{
        	newMaterialLedger.setHeadTransactionType("UP");
        }
        newMaterialLedger.setPostingDate(valueData.getPostingDate());
        return newMaterialLedger;
    }

    /**
     * Same type-to-text mapping; the cast requires a voucher.beans stock-invoice row.
     */
    private String getInvoiceTypeText(com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData) throws Throwable {
        com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice invoice = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice) valueData;
        int type = invoice.getInvoiceType();
        String typeText = "发票";
        switch(type){
            case 1:
                typeText = "发票";
                break;
            case 2:
                typeText = "贷方凭证";
                break;
            case 3:
                typeText = "后续借记";
                break;
            case 4:
                typeText = "后续贷记";
                break;
            default:
                typeText = "发票";
                break;
        }
        return typeText;
    }

    /**
     * voucher.beans counterpart of createLedgerDtl; it sets no voucher detail ID and reads the
     * assessment through getAssessment.
     */
    private ECO_MaterialLedgerDtl createLedgerDtl(CO_MaterialLedger materialLedger, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData, Long matUpdateStructureID, MMSEGSrcReturnValues msegSrcs) throws Throwable{
        com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans = valueData.getValueBeans();
        Long dataBillDtlID = valueData.getBillDtlID();
        Long plantID = valueData.getPlantID();
        Long matID = valueData.getMaterialID();
        materialLedger.setNotRunValueChanged();
        ECO_MaterialLedgerDtl materialLedgerDtl = materialLedger.newECO_MaterialLedgerDtl();
        materialLedgerDtl.setMLDtlRowNo(materialLedger.eco_materialLedgerDtls().size());
        materialLedgerDtl.setSrcBillKey( valueData.getFormKey() );
        materialLedgerDtl.setSrcSOID( valueData.getBillID() );
        materialLedgerDtl.setSDBillDtlID(valueData.getSDBillDtlID());
        materialLedgerDtl.setSrcOID(dataBillDtlID);
        materialLedgerDtl.setFiscalYear( valueData.getPostingFiscalYear() );
        materialLedgerDtl.setFiscalPeriod( valueData.getPostingFiscalPeriod() );
        materialLedgerDtl.setFiscalYearPeriod( valueData.getPostingFiscalYearPeriod() );
        materialLedgerDtl.setCurrencyType("10");
        materialLedgerDtl.setCurrencyID(valueData.getCompanyCodeCurrencyID());
        materialLedgerDtl.setPlantID(plantID);
        materialLedgerDtl.setMaterialID(matID);
        materialLedgerDtl.setVoucherBillID(TypeConvertor.toLong(valueData.getBillID()));
        materialLedgerDtl.setValuationTypeID(valueData.getValuationTypeID());
        // Valuation level is judged for the context's client.
        boolean isVALevelByPlant = COCommonUtil.getValuationLevelIsPlant(getMidContext() ,getMidContext().getClientID());
        materialLedgerDtl.setValuationAreaID(isVALevelByPlant ? plantID : valueData.getFiscalCompanyCodeID());
        materialLedgerDtl.setValuationAreaIDItemKey(isVALevelByPlant ? "Plant" : "CompanyCode");
        materialLedgerDtl.setUnitID(valueData.getMaterialInfo().getBaseUnitID());
        materialLedgerDtl.setDivisionID(valueData.getMaterialInfo().getDivisionID());
        materialLedgerDtl.setValuationGroupCode(COCommonUtil.getValuationGroupCode(getMidContext(), plantID));
        materialLedgerDtl.setCompanyCodeID(valueData.getFiscalCompanyCodeID());
        materialLedgerDtl.setAccountChartID( valueData.getAccountChartID() );
        materialLedgerDtl.setTransactionType(materialLedger.getHeadTransactionType());
        String srcBillKey = valueData.getFormKey();
        materialLedgerDtl.setMaterialUpdateStructureID(matUpdateStructureID);
        // An empty form key aborts before anything is saved.
        if( srcBillKey.length() == 0 ) {
            throw new Exception("关系表中的来源单据的srcBillKey不能为空!");
        }
        materialLedgerDtl.setProcessCategoryAlt("_");
        materialLedgerDtl.setProcessCategoryDeter("_");
        materialLedgerDtl.setSpecialIdentity("_");
        materialLedgerDtl.setRefMaterialDocumentNo(valueData.getDocumentNumber()); // 当前单据编号
        String lagerDtlSpId = valueData.getMaterialInfo().getKey().getValuationStock();
        OrgProcessCategoryUtil.Util4VoucherBeans categoryUtil = new OrgProcessCategoryUtil.Util4VoucherBeans(_context,valueData);
        String orgProcessCategory = categoryUtil.get_Category(materialLedgerDtl);
        // Price-change rows get category _ and ZZ or ZY by the same rule as the other version.
        if(srcBillKey.equalsIgnoreCase("MM_ChangeMaterialPrice")){
            orgProcessCategory = "_";
            if( !valueData.getMaterialInfo().getPriceType().equalsIgnoreCase("V") &&
                    !( valueData.getMaterialInfo().getPriceType().equalsIgnoreCase("S") &&
                            valueData.getMaterialInfo().getPriceDetermination()== 2 )) {
                materialLedgerDtl.setMtlUpdateStructureCategory("ZZ");
                materialLedgerDtl.setProcessCategoryDeter("_");
                materialLedgerDtl.setNotes("材料价格修改");
            }else{
                materialLedgerDtl.setMtlUpdateStructureCategory("ZY");
                materialLedgerDtl.setProcessCategoryDeter("_");
                materialLedgerDtl.setNotes("材料价格修改");
            }
        }else if(orgProcessCategory.length()<=0){
            throw new Exception("不支持本业务生成物料账凭证，请联系开发人员");
        }
        materialLedgerDtl.setOrgProcessCategory(orgProcessCategory);
        // Cost center, WBS element, network and asset are applied as in the other version; a
        // network overwrites the project set from the WBS element.
        Long costCenterID = valueData.getCostCenterID(); Long wbsElementID = valueData.getWBSElementID(); Long networkID =valueData.getNetworkID(); Long amAssetID = valueData.getAMAssetID();
        if(costCenterID > 0) {
            materialLedgerDtl.setCostCenterID(costCenterID);
        }
        if(wbsElementID > 0) {
            materialLedgerDtl.setDisplayWBSElementID(valueData.getWBSElementID());
            materialLedgerDtl.setProjectID(EPS_WBSElement.load(getMidContext(), wbsElementID).getProjectID());
        }
        if(lagerDtlSpId.equalsIgnoreCase("Q")){
            materialLedgerDtl.setSpecialIdentity("Q");
            materialLedgerDtl.setWBSElementID(valueData.getMaterialInfo().getKey().getPS_WBSElementID());
        }
        if(networkID > 0 ) {
            materialLedgerDtl.setNetworkID(networkID);
            materialLedgerDtl.setProjectID(EPS_Network.load(getMidContext(), networkID).getProjectID());
        }
        if(amAssetID > 0 ) {
            materialLedgerDtl.setRefMaterialDocumentNo(EAM_AssetsCard.load(getMidContext(), amAssetID).getAssetsNo());
        }
        Long soDtlID = valueData.getSDBillDtlID();
        String assessment = valueData.getAssessment();
        // Sales-order stock E with assessment m ties the row to the sales order, as in the other
        // version.
        if(  soDtlID > 0 && lagerDtlSpId.equalsIgnoreCase("E") && assessment.equalsIgnoreCase("m") ){
            Long sOID = ESD_SaleOrderDtl.load(getMidContext(), soDtlID).getSOID();
            ESD_SaleOrderHead orderHead = ESD_SaleOrderHead.load(getMidContext(),sOID);
            materialLedgerDtl.setSpecialIdentity("E");
            materialLedgerDtl.setSalesOrderID(sOID);
            materialLedgerDtl.setSalesOrderDocNum(orderHead.getDocumentNumber());
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soDtlID);
            materialLedgerDtl.setSalesOrderItemNumber(saleOrderDtl.getSequence());
            materialLedgerDtl.setSalesOrderDtlID(saleOrderDtl.getOID());
        }
        materialLedgerDtl.setAccountID( TypeConvertor.toLong(valueData.getGBBAccountID()) );
        // srcBillKey is replaced by the material document's data bill key for the notes and checks
        // that follow.
        if( categoryUtil.getIsMseg() ){
            MMSEGSrcReturnValues msegSrcReturn = applyMsegSource(valueData.getBillID(),materialLedgerDtl,(com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData,msegSrcs,categoryUtil);
            srcBillKey = msegSrcReturn.dataBillKey;
        }
        setDtlNotes(materialLedgerDtl, categoryUtil, valueData, srcBillKey, valueBeans);
        // Same first-letter rule: B gives ZU, V gives VN, MM_ChangeMaterialPrice keeps ZZ or ZY,
        // MR22 gives VP, anything else throws.
        if(materialLedgerDtl.getOrgProcessCategory().startsWith("B+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("ZU");
            materialLedgerDtl.setProcessCategoryDeter("B+");
            materialLedgerDtl.setProcessCategoryProcess("B+");
        }else if(materialLedgerDtl.getOrgProcessCategory().startsWith("V+".substring(0,1))){
            materialLedgerDtl.setMtlUpdateStructureCategory("VN");
            materialLedgerDtl.setProcessCategoryDeter("V+");
        }else if(srcBillKey.equals("MM_ChangeMaterialPrice")){
            materialLedgerDtl.setProcessCategoryDeter("_");
        }else if(categoryUtil.getIsMR22()){
            materialLedgerDtl.setMtlUpdateStructureCategory("VP");
        }else {
            materialLedgerDtl.setMtlUpdateStructureCategory("_");
            materialLedgerDtl.setProcessCategoryDeter("_");
            throw new Exception("不支持本业务生成物料账凭证，请联系开发人员");
        }
        // Production version set before the display fields copy it.
        new MaterialLedgerFormula(getMidContext()).setPPVersionID(materialLedger,valueData,materialLedgerDtl);
        if(materialLedgerDtl.getOrgProcessCategory().equalsIgnoreCase("VF"))
        {
            materialLedgerDtl.setDisplayMaterialID(materialLedgerDtl.getProductionMaterialID());
            materialLedgerDtl.setDisplayPlantID(materialLedgerDtl.getProductionPlantID());
            materialLedgerDtl.setDisplayVersionID(materialLedgerDtl.getPPVersionID());
        }
        else
        {
            materialLedgerDtl.setDisplayMaterialID(materialLedgerDtl.getMaterialID());
            materialLedgerDtl.setDisplayPlantID(materialLedgerDtl.getPlantID());
            materialLedgerDtl.setDisplayVersionID(materialLedgerDtl.getPPVersionID());
        }
        return materialLedgerDtl;
    }

    /**
     * voucher.beans counterpart of setDtlNotes with the same independent blocks; later matching
     * blocks replace earlier notes and references.
     */
    public void setDtlNotes(ECO_MaterialLedgerDtl materialLedgerDtl, OrgProcessCategoryUtil.Util4VoucherBeans categoryUtil, com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData, String srcBillKey, com.vellelia.erp.basis.integration.voucher.beans.ValueBeans bean) throws Throwable {
        String orgProcessCategory = materialLedgerDtl.getOrgProcessCategory();
        // BF rows need a positive order ID or throw; the reference is chosen by order category.
        if(categoryUtil.getIsBF()){
            String orderCategory = valueData.getOrderCategory();
            Long orderBillID = valueData.getOrderBillID();
            if(orderBillID<=0 ){
                throw new Exception("凭证明细中的订单号不能为空！");
            }
            if(orderCategory.equalsIgnoreCase("10")){
                EPP_ProductionOrder ppOrder  = EPP_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("04")){
                ECO_ProductionOrder ecoPPOrder = ECO_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ecoPPOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("06")){
                EQM_QualityManagementOrder orderHead = EQM_QualityManagementOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(orderHead.getName());
            }else if(orderCategory.equalsIgnoreCase("30")){
                EPM_MaintenanceOrderHead orderHead = EPM_MaintenanceOrderHead.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(orderHead.getDocumentNumber());
            }
            // Settlement to an order item appends the BOM line sequence; the note records reversal
            // or normal settlement.
            if( srcBillKey.equalsIgnoreCase("CO_SettleVchRelation") || srcBillKey.equalsIgnoreCase("CO_SettleVoucher") ){
                Long billID = valueData.getBillID();
                if(billID >0 && "CO_SettleVoucher".equalsIgnoreCase(valueData.getFormKey())){
                    ECO_SettleVoucherHead settleVoucherHead = ECO_SettleVoucherHead.load(getMidContext(),billID) ;
                    Long POBOMID =  0L;
                    POBOMID = settleVoucherHead.getSettlementObjID();
                    if ((POBOMID >0) && "OrderItem".equalsIgnoreCase(settleVoucherHead.getSettleCategory())){
                        EPP_ProductionOrder_BOM POBOM = EPP_ProductionOrder_BOM.load(getMidContext(),POBOMID);
                        materialLedgerDtl.setRefMaterialDocumentNo(materialLedgerDtl.getRefMaterialDocumentNo()+ "/"+POBOM.getSequence());
                    }
                    if( settleVoucherHead.getIsReversalDoc()==1){
                        materialLedgerDtl.setNotes(" 订单结算冲销");
                    }else{
                        materialLedgerDtl.setNotes(" 订单结算");
                    }
                }
            }
        }
        if(categoryUtil.getIsMR22()){
            materialLedgerDtl.setNotes(" 材料借/贷");
        }
        if(srcBillKey.equalsIgnoreCase("MM_ChangeMaterialPrice")){
            materialLedgerDtl.setNotes(" 材料价格修改");
        }
        // Invoice notes and purchase-order reference, as in the other version.
        if(categoryUtil.getIsIncomingInvoice() ){
            String notes = "";
            if(categoryUtil.getOrgSourceKey().equalsIgnoreCase("IGGRIRLiquidationBill")){
                if( bean.getFirstValueData().isReversal() ){
                    notes = "冲销GR/IR 科目维护";
                }else{
                    notes = "GR/IR 科目维护";
                }
            }else{
                notes = getInvoiceTypeText(valueData);
            }
            materialLedgerDtl.setNotes(notes);
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );
        }
        // Move-type note for B+ and V+ material-document rows, replaced by
        // material/plant/valuation/vendor codes for K stock; the reference is always cleared.
        if(categoryUtil.getIsMseg() && ( orgProcessCategory.equalsIgnoreCase("B+") || orgProcessCategory.equalsIgnoreCase("V+")) ){
            Long moveTypeId =  ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData).getMoveTypeID();
            materialLedgerDtl.setNotes(MoveType.load(getMidContext(),moveTypeId).getCode());
            StringBuffer notes = new StringBuffer();
            String specialid="";
            if(  categoryUtil.getFromMseg() != null ){
                specialid = categoryUtil.getFromMseg().getSpecialIdentity();
            }
            if(specialid.equalsIgnoreCase("K")){
                String materialCode = "";
                String plantCode = "";
                String valuationCode = "";
                if(valueData.getPlantID() > 0 ){
                    plantCode = (BK_Plant.load(getMidContext(),valueData.getPlantID())).getCode();
                }
                if(valueData.getMaterialID() > 0 ){
                    materialCode = (BK_Material.load(getMidContext(),valueData.getMaterialID())).getCode();
                }
                notes.append(" ").append(materialCode).append("/").append(plantCode);
                if(valueData.getValuationTypeID() >0){
                    valuationCode = (MM_GlobalValuationTypes.load(getMidContext(),valueData.getValuationTypeID())).getCode();
                    notes.append("/").append(valuationCode);
                }
                String vender = "";
                if(  categoryUtil.getFromMseg() != null ) {
                    vender = BK_Vendor.load(getMidContext(), categoryUtil.getFromMseg().getIdentityID()).getCode();
                    notes.append("/").append(vender);
                }
                materialLedgerDtl.setSpecialIdentity("_");
                materialLedgerDtl.setProcessCategoryProcess("BU");
                materialLedgerDtl.setNotes(notes.toString());
            }
            materialLedgerDtl.setRefMaterialDocumentNo("");
        }
        // Purchase-order reference, plus production fields for BL and VL material-document rows.
        if(orgProcessCategory.equalsIgnoreCase("BB") || orgProcessCategory.equalsIgnoreCase("BBK") || orgProcessCategory.equalsIgnoreCase("VBK") ||( orgProcessCategory.equalsIgnoreCase("BL") || orgProcessCategory.equalsIgnoreCase("VL") ))
        {
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );
            if(orgProcessCategory.equalsIgnoreCase("BL") || orgProcessCategory.equalsIgnoreCase("VL")){
                if(valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG){
                    com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG valueDataMSEG = (com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG)valueData;
                    EMM_MaterialDocument materialDoc = valueDataMSEG.getMSEG();
                    Long sourceSubBillID = materialDoc.getSrcPOSubBillDtlID();
                    Long productMaterialID = 0L;
                    Long productPlantID = 0L;
                    Long valuationTypeID = 0L;
                    Long informationSource = materialDoc.getOrderNo();
                    if ( informationSource > 0 ){
                        EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), informationSource);
                        productMaterialID = productionOrder.getMaterialID();
                        productPlantID = productionOrder.getProductPlantID();
                        valuationTypeID = productionOrder.getValuationTypeID();
                    }else if(sourceSubBillID > 0){
                        com.vellelia.erp.basis.integration.voucher.beans.ValueData mainValueData = valueDataMSEG.getMainValueData();
                        productMaterialID = mainValueData.getMaterialID();
                        productPlantID = mainValueData.getPlantID();
                        valuationTypeID = mainValueData.getValuationTypeID();
                    }
                    materialLedgerDtl.setProductionMaterialID(productMaterialID);
                    materialLedgerDtl.setProductionPlantID(productPlantID);
                    materialLedgerDtl.setParentValuationTypeID(valuationTypeID);
                }
            }
        }
        // Order-based rows: production and parent fields by order category 10, 04 or 01.
        if(orgProcessCategory.equalsIgnoreCase("BF") || orgProcessCategory.equalsIgnoreCase("VF") || orgProcessCategory.equalsIgnoreCase("VEAU")){
            String orderCategory = valueData.getOrderCategory();
            Long orderBillID = valueData.getOrderBillID();
            if(orderBillID<=0 ){
                throw new Exception("凭证明细中的订单号不能为空！");
            }
            if(orderCategory.equalsIgnoreCase("10")){
                EPP_ProductionOrder ppOrder  = EPP_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
                materialLedgerDtl.setProductionMaterialID(ppOrder.getMaterialID());
                materialLedgerDtl.setProductionPlantID(ppOrder.getProductPlantID());
                materialLedgerDtl.setParentValuationTypeID(ppOrder.getValuationTypeID());
                materialLedgerDtl.setParentWBSElementID(ppOrder.getWBSElementID());
                materialLedgerDtl.setProductID(ppOrder.getOID());
                Long saleOrderItemID = ppOrder.getSaleOrderItemID();
                if (saleOrderItemID > 0) {
                    ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), saleOrderItemID);
                    materialLedgerDtl.setParentSalesOrderID(saleOrderDtl.getSOID());
                    materialLedgerDtl.setParentSalesOrderItemNumber(saleOrderDtl.getSequence());
                    materialLedgerDtl.setParentSalesOrderDtlID(saleOrderDtl.getOID());
                }
                materialLedgerDtl.setRefMaterialDocumentNo(ppOrder.getDocumentNumber());
            }else if(orderCategory.equalsIgnoreCase("04")){
                ECO_ProductionOrder ecoPPOrder = ECO_ProductionOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(ecoPPOrder.getDocumentNumber());
                materialLedgerDtl.setProductionMaterialID(ecoPPOrder.getMaterialID());
                materialLedgerDtl.setProductionPlantID(ecoPPOrder.getPlantID());
                materialLedgerDtl.setParentValuationTypeID(0L);
                materialLedgerDtl.setParentWBSElementID(0L);
                materialLedgerDtl.setProductID(orderBillID);
                materialLedgerDtl.setParentSalesOrderID(0L);
                materialLedgerDtl.setParentSalesOrderItemNumber(0);
                materialLedgerDtl.setParentSalesOrderDtlID(0L);
            }else if(orderCategory.equalsIgnoreCase("01")){
                ECO_CostOrder costOrder = ECO_CostOrder.load(getMidContext(),orderBillID);
                materialLedgerDtl.setRefMaterialDocumentNo(costOrder.getCode());
                materialLedgerDtl.setProductID(orderBillID);
            }
            materialLedgerDtl.setOrderCategory(orderCategory);
        }
        if(orgProcessCategory.equalsIgnoreCase("BKA") ){
            String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
            materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO );
        }
        // Transfer-type rows take production and parent fields from the receiving material
        // document; the parent detail ID stays 0 for the caller's lookup.
        if(orgProcessCategory.equalsIgnoreCase("BU") || orgProcessCategory.equalsIgnoreCase("VU") || orgProcessCategory.equalsIgnoreCase("BUBM") || orgProcessCategory.equalsIgnoreCase("VUBM")){
            StringBuffer notes = new StringBuffer();
            String materialCode = "";
            String plantCode = "";
            String valuationCode = "";
            if(  categoryUtil.getToMseg() != null ){
                Long productmarterialId = categoryUtil.getToMseg().getPlantID();
                Long productplantID = categoryUtil.getToMseg().getMaterialID();
                Long parentValuationTypeID = categoryUtil.getToMseg().getValuationTypeID();
                Long parentSalesOrderID = 0L;
                int parentSalesOrderSeq = 0;
                Long parentSalesOrderDtlID = 0L;
                Long parentWBSElementID = 0L;
                String specialIdentity = categoryUtil.getToMseg().getSpecialIdentity();
                if( specialIdentity.equalsIgnoreCase("E")){
                   ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(), categoryUtil.getToMseg().getIdentityID());
                   parentSalesOrderID = saleOrderDtl.getSOID();
                   parentSalesOrderSeq = saleOrderDtl.getSequence();
                }else if(specialIdentity.equalsIgnoreCase("Q")){
                    parentWBSElementID = categoryUtil.getToMseg().getIdentityID();
                }
                materialLedgerDtl.setProductionMaterialID(productplantID);
                materialLedgerDtl.setProductionPlantID(productmarterialId);
                materialLedgerDtl.setParentValuationTypeID(parentValuationTypeID);
                materialLedgerDtl.setParentSalesOrderID(parentSalesOrderID);
                materialLedgerDtl.setParentSalesOrderDtlID(parentSalesOrderDtlID);
                materialLedgerDtl.setParentSalesOrderItemNumber(parentSalesOrderSeq);
                materialLedgerDtl.setParentWBSElementID(parentWBSElementID);
                if(valueData.getPlantID() > 0 ){
                    plantCode = (BK_Plant.load(getMidContext(),valueData.getPlantID())).getCode();
                }
                if(valueData.getMaterialID() > 0 ){
                    materialCode = (BK_Material.load(getMidContext(),valueData.getMaterialID())).getCode();
                }
                notes.append(" ").append(materialCode).append("/").append(plantCode);
                if(valueData.getValuationTypeID() > 0){
                    valuationCode = (MM_GlobalValuationTypes.load(getMidContext(),valueData.getValuationTypeID())).getCode();
                }
                String specialid="";
                if(  categoryUtil.getFromMseg() != null ) {
                    specialid = categoryUtil.getFromMseg().getSpecialIdentity();
                }
                if(specialid.equalsIgnoreCase("K")){
                    String vender = "";
                    if(  categoryUtil.getFromMseg() != null ) {
                        vender = BK_Vendor.load(getMidContext(), categoryUtil.getFromMseg().getIdentityID()).getCode();
                        notes.append("/").append(vender);
                    }
                    materialLedgerDtl.setSpecialIdentity("_");
                    materialLedgerDtl.setProcessCategoryProcess("BU");
                }
            }
            materialLedgerDtl.setNotes(notes.toString());
            materialLedgerDtl.setRefMaterialDocumentNo("");
        }
        // Same reference priority: sales-order detail, material key's sales-order detail, WBS
        // name, purchase-order number/sequence.
        if(orgProcessCategory.equalsIgnoreCase("BUBS") || orgProcessCategory.equalsIgnoreCase("VUBS")){
            Long soBillDtlID = valueData.getSDBillDtlID();
            Long mSaleOrderID = valueData.getMaterialInfo().getKey().getSaleOrderBillDTLID();
            Long projectID = valueData.getWBSElementID();
            if(soBillDtlID > 0){
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soBillDtlID);
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }else if(mSaleOrderID > 0){
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),mSaleOrderID);
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }
            else if(projectID > 0){
                EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(),projectID);
                materialLedgerDtl.setRefMaterialDocumentNo(wbsElement.getName());
            } else if(valueData.getPOBillDtlID() > 0){
                String POSourceBillNO = valueData.getPurchaseOrderDocumentNumber();
                String POSourceBillDtlSeq = TypeConvertor.toString(Integer.valueOf(valueData.getPurchaseOrderSequence()));
                materialLedgerDtl.setRefMaterialDocumentNo( POSourceBillNO +"/"+POSourceBillDtlSeq);
            }
        }
        // Asset number, with /original number when present.
        if(orgProcessCategory.equalsIgnoreCase("VA") ) {
            Long astID = valueData.getAMAssetID();
            if(astID > 0){
                EAM_AssetsCard  assetsCard = EAM_AssetsCard.load(getMidContext(),astID);
                String orginalAstNO = assetsCard.getOrginalAssetsNo();
                if(orginalAstNO.length()>0){
                    String currentAstNo = assetsCard.getAssetsNo();
                    String astNo = currentAstNo +"/"+ orginalAstNO;
                    materialLedgerDtl.setRefMaterialDocumentNo(astNo);
                }else{
                    materialLedgerDtl.setRefMaterialDocumentNo(assetsCard.getAssetsNo());
                }
            }
        }
        // Uses the SD detail ID stored on the row.
        if(orgProcessCategory.equalsIgnoreCase("VKA") ) {
            Long soBillDtlID = materialLedgerDtl.getSDBillDtlID();
            if(soBillDtlID > 0){
                ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),soBillDtlID);
                Long soID = saleOrderDtl.getSOID();
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(getMidContext(),soID);
                materialLedgerDtl.setRefMaterialDocumentNo(saleOrderHead.getDocumentNumber()+"/" + saleOrderDtl.getSequence());
            }
        }
        // OrgSrcBillKey keeps the possibly replaced source key.
        materialLedgerDtl.setOrgSrcBillKey(srcBillKey);
    }

    /**
     * Same steps as the valueString applyMsegSource: append the line, set the move type, compare
     * first and current periods and take the data bill key.
     */
    private MMSEGSrcReturnValues applyMsegSource(Long srcBillID, ECO_MaterialLedgerDtl materialLedgerDtl,
                                                 com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG valueDataMSEG, MMSEGSrcReturnValues srcReturn,OrgProcessCategoryUtil.Util4VoucherBeans categoryUtil) throws Throwable{
        EMM_MaterialDocument materialDoc = valueDataMSEG.getMSEG();
        Long moveTypeID = materialDoc.getMoveTypeID();
        String MSEGNo = TypeConvertor.toString(Integer.valueOf(materialDoc.getSequence()));
        int frist_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();
        int current_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();
        // Appends /line to the current reference; setDtlNotes may overwrite it later.
        materialLedgerDtl.setRefMaterialDocumentNo(materialLedgerDtl.getRefMaterialDocumentNo() + "/"+MSEGNo);
        materialLedgerDtl.setMoveTypeID(moveTypeID);
        com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG tmpMseg = valueDataMSEG;
        if(tmpMseg.getMSEG_First() != null){
             materialDoc = tmpMseg.getMSEG_First();
             frist_fiscalYearPeriod = materialDoc.getFiscalYearPeriod();
        }
        if(frist_fiscalYearPeriod != current_fiscalYearPeriod){
            srcReturn.hasPeriodChange = true;
        }
        srcReturn.dataBillKey = materialDoc.getDataBillKey();
        return srcReturn;
    }

    /**
     * Relation rows here take source key, bill ID and document number from the first row and the
     * voucher from the voucher generator map; run after the ledger is saved.
     */
    private void saveIntegrationRelation( com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans, CO_MaterialLedger materialLedger ) throws Throwable {
        IntegrationRelation integrationRelation = newBillEntity(IntegrationRelation.class);
        EFI_IntegrationRelation srcToMaterialLedger = integrationRelation.newEFI_IntegrationRelation();
        srcToMaterialLedger.setClientID(getMidContext().getClientID());
        srcToMaterialLedger.setSrcBillKey(valueBeans.getFirstValueData().getFormKey());
        srcToMaterialLedger.setSrcSOID(valueBeans.getFirstValueData().getBillID());
        srcToMaterialLedger.setSrcBillNo(valueBeans.getFirstValueData().getDocumentNumber());
        srcToMaterialLedger.setTgtBillKey("CO_MaterialLedger");
        srcToMaterialLedger.setTgtBillID(materialLedger.getID());
        srcToMaterialLedger.setTgtBillNo(materialLedger.getDocumentNumber());
        // The voucher row is written only when the first row is not itself a financial voucher and
        // at least one voucher generator exists.
        if (!valueBeans.getFirstValueData().getFormKey().equalsIgnoreCase("FI_Voucher") && valueBeans.getVoucherGeneratorMap().size() > 0) {
            EFI_IntegrationRelation srcToVoucher = integrationRelation.newEFI_IntegrationRelation();
            HashMap<String, com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator> voucherMap = valueBeans.getVoucherGeneratorMap();
            srcToVoucher.setClientID(getMidContext().getClientID());
            srcToVoucher.setSrcBillKey("FI_Voucher");
            Iterator iter3 = voucherMap.entrySet().iterator();
            Map.Entry FIVoucherEntry = null;
            // Only the entry reached last by the iterator is linked.
            while (iter3.hasNext()) {
                FIVoucherEntry = (Map.Entry) iter3.next();
            }
            Long voucherBillID = ((com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator) FIVoucherEntry.getValue()).getFIVoucher().getOID();
            String voucherDocNo = ((com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator) FIVoucherEntry.getValue()).getFIVoucher().getDocumentNumber();
            srcToVoucher.setSrcSOID(voucherBillID);
            srcToVoucher.setSrcBillNo(voucherDocNo);
            srcToVoucher.setTgtBillKey("CO_MaterialLedger");
            srcToVoucher.setTgtBillID(materialLedger.getID());
            srcToVoucher.setTgtBillNo(materialLedger.getDocumentNumber());
        }
        this.noCacheSave(integrationRelation);
    }

    /**
     * Forwards the detail's keys, price type and price determination to the shared status method,
     * as in the valueString overload.
     */
    public static void setMaterialLedgerStatus(EntityContextAction action,ECO_MaterialLedgerDtl materialLedgerDtl, String mLMStatus,com.vellelia.erp.basis.integration.voucher.beans.ValueData data) throws Throwable {
        String priceType = data.getMaterialInfo().getPriceType();
        int pd = data.getMaterialInfo().getPriceDetermination();
        setMaterialLedgerStatus( action,  materialLedgerDtl.getPlantID(), materialLedgerDtl.getMaterialID(), materialLedgerDtl.getFiscalYear()
                , materialLedgerDtl.getFiscalPeriod(),  mLMStatus,  materialLedgerDtl.getSalesOrderID()
                , materialLedgerDtl.getSalesOrderItemNumber(),  materialLedgerDtl.getValuationTypeID()
                , materialLedgerDtl.getWBSElementID(),pd,priceType);
    }

}
