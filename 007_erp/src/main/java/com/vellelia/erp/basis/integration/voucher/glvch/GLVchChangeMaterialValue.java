/*
 * Turns a material price change document into value entries for a general-ledger voucher, then
 * writes the new prices and value changes back to material stock and the material ledger after the
 * voucher is saved. initValueBeans reads the document and builds one entry per changed detail line
 * through buildPriceChangeData. It then checks the posting period and fills transaction amounts:
 * under MR22 the beans compute their own amounts, and for other codes setTransMoneys routes the
 * bill money to BSX, UMB and BSX_R. postSaveVoucher walks the same entries and uses the line
 * direction and BSX amount set earlier to update each material's value.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialValue;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataPRCHG;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceHead;
import com.vellelia.erp.billentity.MM_ChangeMaterialPrice;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class GLVchChangeMaterialValue extends GLVchAbstract {

	/**
	 * Serves as the voucher key, the source-key match in initValueBeans, the voucher type lookup
	 * key and the key given to every value entry.
	 */
	public static final String Key = "MM_ChangeMaterialPrice";

	/**
	 * Default voucher type code, used both to look up the voucher type ID and to build each make
	 * path.
	 */
	public static final String defaultVchType = "PR";

	public GLVchChangeMaterialValue(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String voucherType, Long voucherID) throws Throwable {
		MM_ChangeMaterialPrice changeMaterialPriceEntity;
		String sourceBK = IDLookup.getSourceKey(getMidContext().getRichDocument().getMetaForm());
		// When the current form's source key is this document, the entity is parsed from the
		// document in context; otherwise it is loaded by voucherID.
		if (sourceBK.equalsIgnoreCase(Key)) {
			changeMaterialPriceEntity = MM_ChangeMaterialPrice.parseDocument(getMidContext().getRichDocument());
		} else {
			changeMaterialPriceEntity = MM_ChangeMaterialPrice.load(getMidContext(), voucherID);
		}
		
		String tCode = changeMaterialPriceEntity.getTCode().getCode();
		Long vchTypeID = CommonIntegration.getVoucherType(getMidContext(), defaultVchType, Key);
		for (EMM_ChangeMaterialPriceDtl changeMaterialPriceDtlEntity : changeMaterialPriceEntity.emm_changeMaterialPriceDtls()) {
			// A line whose price, price quantity and statistical price are all unchanged gets no
			// entry, except under MR22, where every line is built because its amount comes from
			// the line's change value rather than from a price difference.
			if ((changeMaterialPriceDtlEntity.getNewPrice().compareTo(changeMaterialPriceDtlEntity.getCurrentPrice()) == 0 &&
					changeMaterialPriceDtlEntity.getNewPriceQuantity() ==  changeMaterialPriceDtlEntity.getCurrentPriceQuantity() &&
					changeMaterialPriceDtlEntity.getCurrentStatisticalPrice().compareTo(changeMaterialPriceDtlEntity.getNewStatisticalPrice()) == 0)
					&& !tCode.equalsIgnoreCase("MR22")) 
				continue;

			buildPriceChangeData(changeMaterialPriceEntity, changeMaterialPriceDtlEntity, valueBeans, vchTypeID);
		}
		// Runs only after all lines are built, since it reads the first built entry.
		checkPostingPeriod(valueBeans);
		if(tCode.equalsIgnoreCase("MR22")){
			valueBeans.calMoney();// 可以直接计算BillMoney与DataMoney
		}else{
			setTransMoneys(valueBeans);
		}
			
	}

	/**
	 * Only the first entry's company code and posting date are checked, so the entries are treated
	 * as sharing one posting date; with no entries nothing is checked.
	 */
	private void checkPostingPeriod(ValueBeans valueBeans) throws Throwable{
		MaterialPeriod materialPeriod = new MaterialPeriod(getMidContext());
		ValueData valueData = valueBeans.getFirstValueData(); 
		// 获取第一个值对象
		if(valueData == null) return;
		// 校验记账期间是否合法
		if(!materialPeriod.checkDateIsValidByCompanyCode(valueData.getCompanyCodeID(), valueData.getPostingDate())) 
			MessageFacade.throwException("GLVCHCHANGEMATERIALVALUE000",new Object[]{"不在有效过账期间:",valueData.getPostingDate()});
	}
	
	
	/**
	 * 如果工厂激活了物料账,且汇总表ECO_MaterialLedgerDtl中该会计期间存在UP记录并有数量和金额余额,则不允许修改价格
	 * @throws Throwable 
	 */
	private void checkPriceModifiable(ValueData valueData) throws Throwable {
		// 得到包含物料信息的类
		IMaterialinfo materialInfo = valueData.getMaterialInfo();
		if(materialInfo == null) return;
		// 用公式判断物料账是否已经激活
		if (!(new MaterialLedgerFormula(getMidContext())).GetPlantIsActiveMaterialLedger(materialInfo.getKey().getValuationAreaID())) return;
		// 从汇总表取出数据
		ECO_MaterialLedgerDtl materialLedgerDtl = ECO_MaterialLedgerDtl.loader(getMidContext()).PlantID(materialInfo.getKey().getValuationAreaID())
				.MaterialID(materialInfo.getKey().getMaterialID()).FiscalYear(valueData.getPostingFiscalYear()).FiscalPeriod(valueData.getPostingFiscalPeriod())
				.SaleOrderDtlOID(materialInfo.getKey().getSaleOrderBillDTLID()).WBSElementID(materialInfo.getKey().getPS_WBSElementID())
				.GlobalValuationTypeID(materialInfo.getKey().getValuationTypeID()).TransactionType("UP").loadFirst();
		// 如果有值,而且还不为0,则提示
		if (materialLedgerDtl != null && materialInfo.getStockValue().compareTo(BigDecimal.ZERO) > 0 && materialInfo.getStockQuantity().compareTo(BigDecimal.ZERO) > 0) {
			// The lookup uses the valuation area ID as the plant key. The error is raised only
			// when an UP row exists for the posting year and period and both stock value and stock
			// quantity are positive, so zero or negative stock passes.
			new ErrorInfoString(getMidContext()).AddMaterial(materialInfo.getKey().getMaterialID()).AddValuationAreaID(materialInfo.getKey().getValuationAreaID())
					.AddText(valueData.getPostingFiscalYear() + "年" + valueData.getPostingFiscalPeriod() + "会计期己输入的数量和值,不允许修改价格").Error();
			return;
		}
	}

	@Override
	protected void postSaveVoucher(ValueBeans valueBeans, String voucherType) throws Throwable {
		// Every entry is cast to ValueDataPRCHG, so the beans may hold only entries built by
		// buildPriceChangeData.
		for (ValueData baseValueData : valueBeans.getValueDatas()) {
			ValueDataPRCHG valueDatas = (ValueDataPRCHG) baseValueData;
			// Entries without a positive value string ID get no stock update but still reach the
			// material ledger generation below.
			if (valueDatas.getValueStringID() > 0) {
				// 更新金额 更新移动平均价
				BigDecimal NewPrice = valueDatas.getBeanDecimal("NewPrice");
				valueDatas.getBeanDecimal("NewPrice");
				// For price type V posted outside the current period, NewCurrentPrice replaces
				// NewPrice as the price passed on; valuePrice below still reads NewPrice.
				if (!valueDatas.isCurPeriodPost() && valueDatas.getMaterialInfo().getPriceType().equalsIgnoreCase("V")){
					NewPrice = valueDatas.getBeanDecimal("NewCurrentPrice");
				}
				BigDecimal NewStatisticalPrice = valueDatas.getBeanDecimal("NewStatisticalPrice");
				BigDecimal NewPriceQuantity = valueDatas.getBeanDecimal("NewPriceQuantity");
				int lineDirection = valueDatas.getLineDirection();
				BigDecimal moneyDivides = valueDatas.getTransMoney("BSX");
				//MR22要取绝对值 
				if(valueDatas.getTcode().equalsIgnoreCase("MR22")) moneyDivides =moneyDivides.abs(); 
				BigDecimal moneyDividesNext = valueDatas.getBSXNextMoney();
				BigDecimal valuePrice = valueDatas.getBeanDecimal("NewPrice"); 
				// A zero BSX amount turns off the material ledger for that entry, but only outside
				// MR22.
				if (moneyDivides.compareTo(BigDecimal.ZERO) == 0&&!valueDatas.getTcode().equalsIgnoreCase("MR22")) {
					valueDatas.setMaterialLedger(false); 
				}
				// Multiplying by the line direction restores the sign removed in
				// buildPriceChangeData: previous value 1000 and current value 1200 gave bill money
				// 200 with direction -1, so the value change is -200.
				MaterialValue material = new MaterialValue(valueDatas.getPostingFiscalYear(), valueDatas.getPostingFiscalPeriod(),
						 moneyDivides.multiply(new BigDecimal(lineDirection)), 
						NewPrice, NewStatisticalPrice, NewPriceQuantity,valuePrice);
				material.AddNextMoney(moneyDividesNext); // 增加历史拆分值
				valueDatas.getMaterialInfo().update(material);
			}
		}
		// The material ledger is generated once for all entries, after every stock update.
		NewMaterialLedgerIntegration materialLedger = new NewMaterialLedgerIntegration(getMidContext());
		materialLedger.genMaterialLedger(valueBeans);// 物料账
	}
	/**
	 * Price type O entries get a zero Material amount and no BSX, UMB or make path.
	 */
	private void setTransMoneys(ValueBeans valueBeans) throws Throwable {
		Long VoucherTypeID = CommonIntegration.getVoucherType(getMidContext(), defaultVchType, Key);
		for (ValueData valueData : valueBeans.getValueDatas()) {
			if(valueData.getMaterialInfo().getPriceType().equalsIgnoreCase("O")){
				valueData.setTransMoney("Material", BigDecimal.ZERO);
				valueData.setTransMoney_L("Material", BigDecimal.ZERO);
				continue;
			}
			valueData.setTransMoney("BSX", valueData.getBillMoney());
			valueData.setTransMoney_L("BSX", valueData.getBillMoney_L());
			valueData.setTransMoney("UMB", valueData.getBillMoney());
			valueData.setTransMoney_L("UMB", valueData.getBillMoney_L());
			// The make path is dated on the first day of the entry's material fiscal period. BSX_R
			// is set after it to the negated bill money.
			valueData.setMakePath(defaultVchType, VoucherTypeID,
					(new PeriodFormula(getMidContext())).getFirstDateByCompanyCodePeriod(valueData.getCompanyCodeID(), valueData.getMaterialFiscalYear(), valueData.getMaterialFiscalPeriod()));
			valueData.setTransMoney("BSX_R", valueData.getBillMoney().negate());
			valueData.setTransMoney_L("BSX_R", valueData.getBillMoney_L().negate()); 
		}
	}

	private void buildPriceChangeData(MM_ChangeMaterialPrice changeMaterialPriceEntity, EMM_ChangeMaterialPriceDtl changeMaterialPriceDtlEntity,
			ValueBeans valueBeans, Long vchTypeID) throws Throwable {
		
		String tCode = changeMaterialPriceEntity.getTCodeCode();// 凭证事务类型
		EMM_ChangeMaterialPriceHead changeMaterialPriceHeadEntity = changeMaterialPriceEntity.emm_changeMaterialPriceHead();
		// The price type passed to ValueDataPRCHG is M under MR22 and _ otherwise.
		String priceType = "_";
		if (tCode.equalsIgnoreCase("MR22")){
			priceType = "M";
		}
		// The lock is registered before the price type O return, so lines that get no amounts
		// still lock their material, plant and valuation type.
		addLockOrgDic(valueBeans, changeMaterialPriceDtlEntity.getMaterialID(),changeMaterialPriceDtlEntity.getItemPlantID(),changeMaterialPriceDtlEntity.getGlobalValuationTypeID());
		ValueDataPRCHG prchg= new ValueDataPRCHG(getMidContext(), valueBeans, Key, changeMaterialPriceEntity.getOID(), changeMaterialPriceDtlEntity.getOID(), changeMaterialPriceHeadEntity,changeMaterialPriceDtlEntity,priceType);
		prchg.setVoucherTypeID(vchTypeID);
		prchg.setTCode(tCode);
		//价格类型
		String pType = null;
		
		BigDecimal current_quantity =null;
		BigDecimal current_money = null;
		// A line whose material info is missing throws, which is why the code below reads material
		// info without a null check.
		if(prchg.getMaterialInfo() != null) {
			pType = prchg.getMaterialInfo().getPriceType();
			current_quantity = prchg.getMaterialInfo().getStockQuantity();
			current_money = prchg.getMaterialInfo().getStockValue();
		} else { MessageFacade.throwException("GLVCHCHANGEMATERIALVALUE000", new Object[] { changeMaterialPriceDtlEntity.getMaterialID() }); }

		// 基本单位
		Long mbUnitID = prchg.getMaterialInfo().getBaseUnitID();
		if (tCode.equalsIgnoreCase("MR22")){
			// Price type O stops here with no amounts set.
			if (pType.equalsIgnoreCase("O")) return;
			prchg.setBillMoney(changeMaterialPriceDtlEntity.getChangeValueMoney());
			// The quantity is the current stock quantity in the base unit, with a 1:1 conversion.
			prchg.setMaterialBeanQuanity(mbUnitID, current_quantity, 1, 1, mbUnitID,current_quantity);
			
			// The money fields take the absolute change amount only when the line's stock quantity
			// is positive, and are zero otherwise.
			if (changeMaterialPriceDtlEntity.getStockQuantity().compareTo(BigDecimal.ZERO) > 0 ){
				prchg.setMoney(changeMaterialPriceDtlEntity.getChangeMoney().abs());
				prchg.setLocalMoney(changeMaterialPriceDtlEntity.getChangeMoney().abs());
			} else {
				prchg.setMoney(BigDecimal.ZERO);
				prchg.setLocalMoney(BigDecimal.ZERO);
			}
			
			// 价格类型为V且非本期过账时,按下一期间首日生成冲回金额
			if (pType.equalsIgnoreCase("V") && !prchg.isCurPeriodPost()){
				BK_CompanyCode companycode = BK_CompanyCode.load(this.getMidContext(),changeMaterialPriceEntity.getCompanyCodeID());
				prchg.setMakePath(defaultVchType, vchTypeID, (new PeriodFormula(getMidContext())).getNextPeriodFirstDate(companycode.getPeriodTypeID(), changeMaterialPriceDtlEntity.getFiscalYear(), changeMaterialPriceDtlEntity.getFiscalPeriod()));
				BigDecimal tquantity = changeMaterialPriceDtlEntity.getCurrentStockQuantity();
				BigDecimal tbillMoney = BigDecimal.ZERO;
				// A reversal amount arises only when the current stock quantity differs from the
				// line's stock quantity. For example, a revaluation amount of 500 and a change
				// amount of 300 give a BSX_R of 200; equal quantities give 0.
				if (tquantity.compareTo(changeMaterialPriceDtlEntity.getStockQuantity()) != 0){
					tbillMoney = changeMaterialPriceDtlEntity.getRevaluationStockMoney().subtract(changeMaterialPriceDtlEntity.getChangeMoney());
				}
				prchg.setTransMoney("BSX_R", tbillMoney.abs());
				prchg.setTransMoney_L("BSX_R", tbillMoney.abs());
			} 
			
		} else {
			// Only price types other than V are checked against the material ledger.
			if(!pType.equalsIgnoreCase("V")) {
				checkPriceModifiable(prchg);//物料账校验
			}
			if (pType.equalsIgnoreCase("O")) return;
			prchg.setMaterialBeanQuanity(mbUnitID, current_quantity, 1, 1, mbUnitID,current_quantity);
			// Bill money is the previous stock value minus the current one, e.g. 1000 - 1200 =
			// -200, which is made positive below.
			prchg.setBillMoney(changeMaterialPriceDtlEntity.getPreviousStockMoney().subtract(current_money));
		}
		if (tCode.equalsIgnoreCase("MR22")){
			
		} else {
			prchg.setFixDirection(1);// 非MR22时固定方向
		}
		
		// Bill money is stored unsigned with its sign kept in the line direction: -200 becomes 200
		// with direction -1. Zero also takes direction -1 and stays 0.
		if (prchg.getBillMoney().compareTo(BigDecimal.ZERO) > 0) {
			prchg.setLineDirection(1);
		} else {
			prchg.setLineDirection(-1);
			prchg.setBillMoney(prchg.getBillMoney().negate());
		}

		// The local-currency bill money copies the value after the sign change, so both currencies
		// carry the same amount.
		prchg.setBillMoney_L(prchg.getBillMoney());
	}

}
