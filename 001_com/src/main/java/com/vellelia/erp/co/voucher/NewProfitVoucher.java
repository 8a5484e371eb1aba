/*
 * Builds one profit-center voucher step by step and persists it. The first addVoucherDtl call
 * creates the header from its arguments and keeps it in the voucher field; later calls only append
 * lines to that same header, so one instance yields at most one voucher. save writes a relation
 * row chosen by the source key, then saves the voucher and returns its ID. genReverseVoucher loads
 * an existing voucher and replays each of its lines through addVoucherDtl with the money negated.
 * It then flags the new voucher as a reversal and the original as reversed.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.EPC_VoucherDtl;
import com.vellelia.erp.billentity.ProfitCenterVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class NewProfitVoucher extends EntityContextAction {
	/**
	 * Created lazily by the first addVoucherDtl call and reused by every later call and by save.
	 */
	private ProfitCenterVoucher voucher;
	/**
	 * Captured when the header is created and returned by save; it stays null if no line was ever
	 * added.
	 */
	private Long voucherID;
	/**
	 * Written into EPC_VoucherRelation by saveVoucherRelation.
	 */
	private int cycleID;

	public NewProfitVoucher(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * The header arguments only take effect on the first call; later calls still copy them onto
	 * the new line, but the header keeps its first values.
	 */
	public void addVoucherDtl(Long headControllingAreaID, Long headVersionID, Long headCompanyCodeID,
			Long headVoucherDate, Long headPostingDate, String headObjectKey, Long headObjectBillID,
			Long srcObjectBillDtlID, int recordType, Long headExchRateTypeID, Long headTranslateDate,
			Long profitCenterID, Long costElementID, int direction, Long itemCurrencyID, BigDecimal itemMoney)
			throws Throwable {
		// 获取控制范围
		BK_ControllingArea controllingArea = BK_ControllingArea.load(this.getMidContext(), headControllingAreaID);
		if (voucher == null) {
			// 生成利润中心凭证
			voucher = this.newBillEntity(ProfitCenterVoucher.class);
			voucherID = voucher.getID();
			voucher.setClientID(this.getMidContext().getClientID());
			voucher.setHeadControllingAreaID(headControllingAreaID);
			voucher.setHeadVersionID(headVersionID);

			voucher.setHeadVoucherDate(headVoucherDate);
			voucher.setHeadPostingDate(headPostingDate);
			// 获取期间类型
			Long headPeriodTypeID = controllingArea.getPeriodTypeID();
			// 查询会计年与会计期间
			PeriodFormula periodFormula = new PeriodFormula(this);
			// Year and period come from the posting date under the controlling area's period type,
			// so both depend on the controlling area loaded above.
			int fiscalYear = periodFormula.getYearByDate(headPeriodTypeID, headPostingDate);
			voucher.setHeadFiscalYear(fiscalYear);
			int fiscalPeriod = periodFormula.getPeriodByDate(headPeriodTypeID, headPostingDate);
			voucher.setHeadFiscalPeriod(fiscalPeriod);
			// 保存汇率及折算日期
			voucher.setHeadExchRateTypeID(headExchRateTypeID);
			voucher.setHeadTranslateDate(headTranslateDate);
			// 保存来源单据信息

			voucher.setHeadObjectKey(headObjectKey);
			voucher.setHeadObjectBillID(headObjectBillID);
			// 创建信息
			voucher.setCreator(this.getMidContext().getEnv().getUserID());
			voucher.setCreateTime(ERPDateUtil.getNowTime());
			voucher.setModifier(this.getMidContext().getEnv().getUserID());
			voucher.setHeadCompanyCodeID(headCompanyCodeID);

		}
		// 保存利润中心凭证行
		EPC_VoucherDtl voucherDtl = voucher.newEPC_VoucherDtl();

		// 记录序号
		voucherDtl.setSequence(voucher.epc_voucherDtls().size());
		voucherDtl.setRecordType(recordType);

		voucherDtl.setItemControllingAreaID(headControllingAreaID);// 控制范围
		voucherDtl.setItemVersionID(headVersionID);// 版本
		voucherDtl.setItemCompanyCodeID(headCompanyCodeID);// 公司代码

		voucherDtl.setItemVoucherDate(headVoucherDate);
		voucherDtl.setItemPostingDate(headPostingDate);
		// Copied from the header rather than recomputed, so every line carries the first call's
		// period even if a later call passes another posting date.
		voucherDtl.setItemFiscalYear(voucher.getHeadFiscalYear());
		voucherDtl.setItemFiscalPeriod(voucher.getHeadFiscalPeriod());
		// 汇率及折算日期
		voucherDtl.setItemExchRateTypeID(headExchRateTypeID);
		voucherDtl.setItemTranslateDate(headTranslateDate);
		voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setCostElementID(costElementID);
		voucherDtl.setDirection(direction);// 借贷方向
		voucherDtl.setItemCurrencyID(itemCurrencyID);// 公式前币值
		voucherDtl.setItemMoney(itemMoney.setScale(2, RoundingMode.HALF_UP));// 公式前金额

		Long itemCOACCurrencyID = controllingArea.getCurrencyID();
		voucherDtl.setItemCOACCurrencyID(itemCOACCurrencyID);// 控制范围币值
		ExchangeRateFormula exchangeFormula = new ExchangeRateFormula(this);
		// The rate converts the line currency into the controlling area currency, using the given
		// rate type at the translate date.
		BigDecimal itemCOACExchRate = exchangeFormula.getExchangeRate(headExchRateTypeID, itemCurrencyID,
				itemCOACCurrencyID, headTranslateDate);// 汇率为 公式前币值兑换控制范围
		voucherDtl.setItemCOACExchRate(itemCOACExchRate);// 控制范围汇率
		// The unrounded itemMoney is converted and only the product is rounded: 100.004 at rate 2
		// gives 200.01, while the stored line amount is 100.00.
		voucherDtl.setItemCOACMoney(itemMoney.multiply(itemCOACExchRate).setScale(2, RoundingMode.HALF_UP));// 控制范围金额

		// 保存来源单据关系信息
		voucherDtl.setItemObjectKey(headObjectKey);
		voucherDtl.setItemObjectBillID(headObjectBillID);
		voucherDtl.setItemObjectBillDtlID(srcObjectBillDtlID);

	}

	/**
	 * With no line added, nothing is written and null is returned. The key is matched
	 * case-insensitively, and any other key saves the voucher with no relation row. The relation
	 * row is written before the voucher itself is saved.
	 */
	public Long save(String srcKey) throws Throwable {
		if (voucher != null) {
			if (srcKey.equalsIgnoreCase("COVoucher")) {
				// 维护业务单据与凭证关系
				this.saveIntegrationRelation();
			} else if (srcKey.equalsIgnoreCase("distributeOrAssement")) {
				// 保存凭证关系
				this.saveVoucherRelation();
			}
			this.save(voucher, "Macro_MidSave()");

		}
		return voucherID;
	}

	@SuppressWarnings("deprecation")
	private void saveIntegrationRelation() throws Throwable {
		// The source is a COVoucher identified by the header's object bill ID; the target is this
		// voucher's ID and number.
		Long headObjectBillID = voucher.getHeadObjectBillID();// 关联的CO凭证ID
		String billNo = voucher.getNo();
		SqlString InsertSql = new SqlString()
				.append(" insert into EFI_IntegrationRelation(ClientID,SrcBillKey,SrcSOID,TgtBillKey,TgtBillID,TgtBillNo) values(")
				.appendPara(this.getMidContext().getClientID()).append(",'COVoucher',")
				.appendPara(headObjectBillID).append(",'ProfitCenterVoucher',").appendPara(voucherID).append(",").appendPara(billNo)
				.append(")");
		this.getMidContext().executeUpdate(InsertSql);
	}

	@SuppressWarnings("deprecation")
	private void saveVoucherRelation() throws Throwable {
		// 保存凭证关系
		Long BillDtlID = this.getMidContext().getAutoID();
		Long ControllingAreaID = voucher.getHeadControllingAreaID();
		int fiscalYear = voucher.getHeadFiscalYear();
		int fiscalPeriod = voucher.getHeadFiscalPeriod();
		SqlString InsertSql = new SqlString()
				.append(" insert into EPC_VoucherRelation(BillDtlID,ClientID,ControllingAreaID,cycleID,fiscalYear,fiscalPeriod,VoucherBillID) values(")
				.appendPara(BillDtlID).append(",").appendPara(this.getMidContext().getClientID()).append(",")
				.appendPara(ControllingAreaID).append(",").appendPara(cycleID).append(",").appendPara(fiscalYear)
				.append(",").appendPara(fiscalPeriod).append(",").appendPara(voucherID).append(")");
		this.getMidContext().executeUpdate(InsertSql);
	}

	/**
	 * The parameter shadows the voucherID field. Each original line is fed through addVoucherDtl
	 * with the original header values, so the first iteration creates this instance's new header.
	 * Direction is kept and only the sign flips: a 250.00 debit becomes a -250.00 debit.
	 */
	public void genReverseVoucher(Long voucherID) throws Throwable {
		ProfitCenterVoucher profitCenterVoucher = ProfitCenterVoucher.loader(_context).BillID(voucherID).load();
		List<EPC_VoucherDtl> CoVouchers = profitCenterVoucher.epc_voucherDtls();
		int cVerId = 0;
		for (; cVerId < CoVouchers.size(); cVerId++) {
			EPC_VoucherDtl rkvDtl = CoVouchers.get(cVerId);
			this.addVoucherDtl(profitCenterVoucher.getHeadControllingAreaID(),
					profitCenterVoucher.getHeadVersionID(),
					profitCenterVoucher.getHeadCompanyCodeID(),
					profitCenterVoucher.getHeadVoucherDate(),
					profitCenterVoucher.getHeadPostingDate(),
					profitCenterVoucher.getHeadObjectKey(),
					profitCenterVoucher.getHeadObjectBillID(),
					rkvDtl.getItemObjectBillDtlID(),
					rkvDtl.getRecordType(),
					profitCenterVoucher.getHeadExchRateTypeID(),
					profitCenterVoucher.getHeadTranslateDate(), 
					rkvDtl.getProfitCenterID(),
					rkvDtl.getCostElementID(),
					rkvDtl.getDirection(),// 借贷方向
					rkvDtl.getItemCurrencyID(),
					rkvDtl.getItemMoney().multiply(new BigDecimal(-1)));
		}
		voucher.setIsReversalDocument(1);// 设置为冲销凭证
		voucher.setReversalBillID(profitCenterVoucher.getID());//冲销的原凭证的billID
		// This save path writes no relation row, unlike save(String).
		this.save(voucher, "Macro_MidSave()", false);
		profitCenterVoucher.setIsReversed(1);
		this.save(profitCenterVoucher, "Macro_MidSave()", false);
	}

}
