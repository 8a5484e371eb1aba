package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MaterialStorage_Loader;
import com.vellelia.erp.billentity.EMM_OutstandingAgingGroup;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * 物料凭证及收货相关的公式
 */
public class MigoFormula extends EntityContextAction {
	
	
	/**
	 * 计算物料余额表的未清数量并按账龄分组
	 * @throws Throwable
	 */
	public void processQuantityBalance() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dt = document.getDataTable("EMM_MaterialBalance");
		List<EMM_OutstandingAgingGroup> list = EMM_OutstandingAgingGroup.loader(this.getMidContext()).IntervalType(1).loadList();
		String str = TypeConvertor.toString(ERPDateUtil.getNowDateLong());
		String a = "";
		String b = "";
		boolean flag = false;
		if(dt.size() > 0) {
			for(int i=0;i<dt.size();i++) {
				dt.setPos(i);
				// A change of MaterialText or SpecialIdentity from the previous row starts a new
				// group and turns flag back on. Rows of one group must therefore be adjacent.
				if(!a.equalsIgnoreCase(dt.getString("MaterialText")) || !b.equalsIgnoreCase(dt.getString("SpecialIdentity"))) {
					a = dt.getString("MaterialText");
					b = dt.getString("SpecialIdentity");
					flag = true;
				}
				if(flag) {
					String str1 = TypeConvertor.toString(dt.getInt("FiscalYearPeriod"));
					// FiscalYearPeriod must have at least seven digits or substring throws. The
					// year is its first four digits and the month its sixth and seventh. The day
					// is taken from today, so the day cancels out of the age.
					String str2 = str1.subSequence(0, 4) + str1.substring(5,7) + str.substring(6,8);
					int d = ERPDateUtil.getYear(str);
					int e = ERPDateUtil.getYear(str2);
					// Age in days is approximated as whole months times 30. For example, 14 months
					// between today and the period gives n = 420.
					int n = ((d - e) * 12 + (ERPDateUtil.getMonth(str) - ERPDateUtil.getMonth(str2))) * 30;
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == 0) {
						dt.setNumeric("Quantity_end", BigDecimal.ZERO);
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
					}
					// These comparisons re-read the updated values. After the equal branch both
					// are zero, and after this branch end is positive against zero, so at most one
					// branch changes a row.
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == 1) {
						dt.setNumeric("Quantity_end", dt.getNumeric("Quantity_end").subtract(dt.getNumeric("Quantity_begin")));
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
					}
					if(dt.getNumeric("Quantity_end").compareTo(dt.getNumeric("Quantity_begin")) == -1) {
						dt.setNumeric("Quantity_end", dt.getNumeric("Quantity_end"));
						dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
						dt.setInt("FiscalYearPeriod", 0);
						// Once a row's end quantity is below its begin quantity, every later row
						// of the same group falls into the else branch and is zeroed.
						flag = false;
					}
					// Aging groups form back-to-back ranges in list order: [0, d1], [d1, d1+d2],
					// and so on. Both ends are inclusive, so a boundary age goes to the earlier
					// group. For intervals 30 and 60, n = 30 lands in the first group. If no range
					// matches, AgingGroup keeps its old value.
					int time = 0;
					for(EMM_OutstandingAgingGroup g : list) {
						int interval = time + g.getIntervalDays();
						if(n <= interval && n >= time) {
							dt.setLong("AgingGroup", g.getOID());
							break;
						}
						time = interval;
					}
				}else {
					dt.setNumeric("Quantity_end", BigDecimal.ZERO);
					dt.setNumeric("Quantity_begin", BigDecimal.ZERO);
					dt.setInt("FiscalYearPeriod", 0);
				}
				
			}
		}
		document.setDataTable("EMM_MaterialBalance", dt);
	}
	
	
	/**
	 * 判断订单组的订单编号范围是否有重叠
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CheckOrderIDRepeat() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dt_Dtl = document.getDataTable("EPP_OrderGroupsDtl");
		for(int i = 0;i<dt_Dtl.size();i++) {
			String str = dt_Dtl.getString(i, "OrderCategory");
			int begin = dt_Dtl.getInt(i, "OrderNo_From");
			int end = dt_Dtl.getInt(i, "OrderNo_To");
			// An OrderNo_To of 0 means the row covers the single number OrderNo_From.
			if(end == 0) {
				end = begin;
			}
			for(int j = 0;j<dt_Dtl.size();j++) {
				String str1 = dt_Dtl.getString(j, "OrderCategory");
				// Ranges only clash within the same OrderCategory, and a row is never compared
				// with itself.
				if(j == i || !str.equals(str1)) {
					continue;
				}
				int begin1 = dt_Dtl.getInt(j, "OrderNo_From");
				int end1 = dt_Dtl.getInt(j, "OrderNo_To");
				if(end1 == 0) {
					end1 = begin1;
				}
				// Only j's endpoints are tested against i's range. A range j that fully contains i
				// is still caught when the loops reach the pair the other way round. For example,
				// i = [5,10] and j = [1,20] fail when i and j swap.
				if((begin1 >= begin && begin1 <= end) || (end1 >= begin && end1 <= end)) {
					throw new Exception("订单组 第" + TypeConvertor.toString(i + 1) + "行和第" +
							TypeConvertor.toString(j + 1) + "行的订单编号重叠，请修正");
				}
			}
		}
	}
	
	/**
	 * 取物料凭证首行移动类型对应的冲销移动类型
	 * @param msegID 物料凭证ID
	 * @return 冲销移动类型ID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getReverseMoveTypeID(Long msegID) throws Throwable {
		// A non-positive ID means no document and yields 0.
		if(msegID <= 0L){
			return 0L;
		}
		MM_MSEG mseg = MM_MSEG.load(getMidContext(), msegID);
		// The document must have at least one material row, and only the first row's move type is
		// used.
		EMM_MaterialDocument mmt = mseg.emm_materialDocuments().get(0);
		Long moveTypeID = mmt.getMoveTypeID();
		MovementTypeFormula btype = new MovementTypeFormula(getMidContext());
		return btype.getReverseMoveTypeID(moveTypeID);
	}
	

	
	/**
	 * 事务码为MBST时，将移动原因写入物料凭证所有行
	 * @param reasonID 移动原因ID
	 * @throws Throwable
	 */
	public void updateReason4MovementID2Reverse(Long reasonID) throws Throwable {
		if(reasonID <= 0L){
			return;
		}

		MM_MSEG formula = MM_MSEG.parseEntity(this.getMidContext());
		if(formula.getHeadTCodeID() <= 0L){
			return;
		}
		T_Code tCode = T_Code.load(getMidContext(), formula.getHeadTCodeID());
		String code = tCode.getCode();
		// Matching is case-insensitive, and every material row gets the same reason.
		if(!code.equalsIgnoreCase("MBST")){
			return;
		}
		DataTable dt =  formula.getDataTable("EMM_MaterialDocument");
		for(int i=0,size=dt.size(); i< size ; i++){
			dt.setLong(i, "Reason4MovementID", reasonID);
		}
	}
	
	
	/**
	 * 获取物料分类账子表单据所在表主表指定字段汇总数，价值数，数量数
	 * @param materialLedgerFileds 物料分类账子表统计字段
	 * @param condition 物料凭证的条件sql
	 * @return 汇总数
	 * @throws Throwable
	 */
	public BigDecimal getSumMaterialLedgerData(String materialLedgerFileds,SqlString condition) throws Throwable {
		// materialLedgerFileds is placed into the SQL text, so it must be a column name of
		// ECO_MaterialLedgerDtl.
		SqlString sql = new SqlString().append("SELECT SUM(",
				"A.", materialLedgerFileds, ") sumData FROM (Select OID from ", "EMM_MaterialDocument");
		// Without a condition, all material documents are summed.
		if(condition!=null && !StringUtil.isEmptyStr(condition.getSql())){
			sql.append("   Where  ").append(condition);
		}
		// Documents without ledger detail join as nulls, which SUM ignores.
		sql.append(" ) B Left Join ECO_MaterialLedgerDtl A on B.OID=A.srcOID");
		return getResultSet(sql).getNumeric(0, "sumData");
	}
	
	
	/**
	 * 收货确认界面删除收货明细行
	 * @param billDtlID
	 * @throws Throwable 
	 */
	@FunctionSetValue
	public void deleteGoodsReceiptRow(Long billDtlID) throws Throwable {
		RichDocument doc = this.getDocument();
		Long deleteID = doc.getCurrentOID("EMM_GoodsReceiptDtl");
		if(deleteID.longValue() == 0) {
			return;
		}
		MM_GoodsReceipt bill = MM_GoodsReceipt.parseDocument(doc);
		List<EMM_GoodsReceiptDtl> dtlList = bill.emm_goodsReceiptDtls();
		for(EMM_GoodsReceiptDtl dtl : dtlList) {
			// Removing the current row also removes the rows whose SubParentBillDtlID points to
			// it.
			if(dtl.getOID().equals(deleteID) || dtl.getSubParentBillDtlID().equals(deleteID)) {
				bill.deleteEMM_GoodsReceiptDtl(dtl);
			}
		}
		
	}
	
	
	/*
	 * 验证所有收货交货单行项目的“已退货”字段。
	 * 如果没有一行为退货项目，则报错。
	 */
	private void validateDeliveryNotReturned(DataTable dt, SD_OutboundDelivery sd_Dlvr) throws Throwable{
		/*
		 * 交货单自动生成物料凭证时不校验
		 */
		if(sd_Dlvr.getIsAuto2MSEG() == 1) { 
			return;
		}
		
		// flag stays 1 only when no row is a return item, which is when the error is thrown.
		int flag = 1;
		for(int i=0; i <= dt.size() - 1; i++) {
			if(dt.getInt(i, "IsReturnItem").intValue() == 1) { //有一个退货项目，则不抛错
				flag = 0;
				break;
			}
		}
		if(flag == 1) {
			throw new UserException(-1,"交货 " + sd_Dlvr.getDocumentNumber() + " 的收货不可能(未过账)");
		}
	}
	
	/**
	 * 判断物料和库存是否关联，当前总是返回false
	 * @param materialID
	 * @param plantID
	 * @throws Throwable
	 */
public boolean releationWM(Long materialID,Long plantID) throws Throwable {
	
	if(materialID>0L&&plantID>0L){
		
		return false;
	}
	return false;
}


	/**
	 * 批次码转移到物料凭证
	 * 新建批次码或限制状态变化时更新状态变更日期；
	 * 已有批次码的 IsBatchRestricted 变化时，将库存转移到物料凭证。
	 * 
	 * @param conversionPostingDate 0取期间首日，1取期间末日作为过账日期
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void batchCode2MSEG(int conversionPostingDate) throws Throwable {
		MM_BatchCode batchCode = MM_BatchCode.parseEntity(this.getMidContext());

		if(batchCode.getBatchStatusActive() == 0) {	//状态字段“生效”为否 
			return;
		}

		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EMM_BatchcodeBaseData");
		// Original and current values of the first row show whether this edit changed the
		// restriction flag.
		int oldIsRestricted = TypeConvertor.toInteger(dt.getOriginalObject(0,"IsBatchRestricted"));
		int newIsRestricted = TypeConvertor.toInteger(dt.getObject(0,"IsBatchRestricted"));
		
		// The date is set before the return below, so a new batch code gets a status date but no
		// stock transfer.
		if(doc.isNew() || oldIsRestricted != newIsRestricted) {
			batchCode.setLastStatusChange(ERPDateUtil.getNowDateLong());
		}
		
		if(doc.isNew() || oldIsRestricted == newIsRestricted) {
			return;
		}

		batchCode2MSEG(batchCode,conversionPostingDate);
	}
	
	
	/**
	 * 批次码转移到物料凭证，Command调用该函数
	 * IsBatchRestricted 为 0 时使用移动类型 342，否则使用移动类型 341；
	 * 将该物料该批次数量大于0的库存类型1的库存转移到物料凭证，每条库存生成一行及其对方行。
	 * 
	 * @param batchCode
	 * @param conversionPostingDate 0取期间首日，1取期间末日作为过账日期
	 * @return 保存后的物料凭证，无库存时为null
	 * @throws Throwable
	 */
	public MM_MSEG batchCode2MSEG(MM_BatchCode batchCode, int conversionPostingDate) throws Throwable {
		int level = new BatchCodeFormula(this._context).getBatchLevel();

		EMM_MaterialStorage_Loader loader = EMM_MaterialStorage.loader(this._context)
				.MaterialID(batchCode.getMaterialID()).BatchCode(batchCode.getBatchCode()).StockType(1)
				.QuantityBalance(">", BigDecimal.ZERO);
		// At batch level 0 the stock is limited to the batch's plant; otherwise it is taken from
		// every plant.
		if (level == 0) {
			loader.PlantID(batchCode.getPlantID());
		}

		List<EMM_MaterialStorage> listStorage = loader.loadList();

		// With no positive unrestricted-type stock, no document is built or saved.
		if (listStorage == null || listStorage.size() == 0) {
			return null;
		}

		DebugUtil.debug("batchCode2MSEG 开始");
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);// 物料凭证
		mseg.setNotRunValueChanged();
		
		Long date = ERPDateUtil.getNowDateLong();
		Long userOID = _context.getEnv().getUserID();
		Timestamp timeOID = ERPDateUtil.getNowTime();
		mseg.setHeadDocumentDate(date);
		mseg.setClientID(batchCode.getClientID());
		mseg.setCreator(userOID);
		mseg.setCreateTime(timeOID);
		mseg.setModifyTime(timeOID);

		T_Code tcode = T_Code.loader(_context).loadByCode("MB1B");
		mseg.setHeadTCodeID(tcode.getOID());

		mseg.setIsCreatedByBatchCodeConversion(1);// 是否由批次码转移建立

		MoveType movetype = MoveType.loader(_context).loadByCode("341");
		if (batchCode.getIsBatchRestricted() == 0) {
			movetype = MoveType.loader(_context).loadByCode("342");
		}
		Long moveTypeOID = movetype.getOID();

		int sequence = 0;
		// Today stays the posting date unless conversionPostingDate is 0 or 1.
		Long postingDate = date;
		MaterialPeriod period = new MaterialPeriod(_context);
		for (EMM_MaterialStorage row : listStorage) {
			sequence++;
			// One ID is shared by a storage line's outgoing row and its counter row, which links
			// the pair.
			Long srcAllocateBillDtlID = _context.getAutoID();
			EMM_MaterialDocument matdoc = mseg.newEMM_MaterialDocument();
			matdoc.setSequence(sequence);
			matdoc.setMaterialID(row.getMaterialID());
			matdoc.setMoveTypeID(moveTypeOID);
			matdoc.setDirection(movetype.getDirection());
			matdoc.setIsReversalMoveType(movetype.getIsReversalMoveType());

			matdoc.setGRBlockedStock(movetype.getGRBlockedStock());

			matdoc.setBusinessQuantity(row.getQuantityBalance());
			matdoc.setBaseQuantity(row.getQuantityBalance());
			matdoc.setBaseUnitID(row.getBaseUnitID());
			matdoc.setBusinessUnitID(row.getBaseUnitID());

			// Business and base unit are the same, so the conversion is 1/1.
			matdoc.setOrder2BaseDenominator(1);
			matdoc.setOrder2BaseNumerator(1);

			// 按库存工厂的当前期间取首日或末日作为过账日期
			matdoc.setPlantID(row.getPlantID());
			int yearPeriod = period.getCurrentYearPeriodByPlant(row.getPlantID());
			PeriodFormula pformula = new PeriodFormula(_context);
			if (conversionPostingDate == 0) {
				postingDate = pformula.getFirstDateByPlantFiscalYearPeriod(row.getPlantID(), yearPeriod);

			} else if (conversionPostingDate == 1) {
				postingDate = pformula.getLastDateByPlantFiscalYearPeriod(row.getPlantID(), yearPeriod);
			}

			// The head posting date is overwritten on every pass, so it ends up as the date of the
			// last storage line's plant period.
			mseg.setHeadPostingDate(postingDate);
			matdoc.setPostingDate(postingDate);

			matdoc.setStorageLocationID(row.getStorageLocationID()); // 库存地点
			matdoc.setStoragePointID(row.getStoragePointID());// 储存点
			matdoc.setStockType(row.getStockType());

			matdoc.setBatchCode(row.getBatchCode());// 批次码
			matdoc.setBatchCodeBillID(batchCode.getBatchCodeBillID());// 批次码转移的单据

			matdoc.setValuationTypeID(row.getValuationTypeID());
			matdoc.setDateOfManufacture(batchCode.getDateOfManufacture());// 出厂日期
			matdoc.setShelfLifeDate(batchCode.getShelfLifeDate());// 保质期截至日期
			matdoc.setSpecialIdentity(row.getSpecialIdentity());
			matdoc.setIdentityID(row.getIdentityID());
			matdoc.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(row.getSpecialIdentity()));

			matdoc.setFromPlantID(row.getPlantID());
			matdoc.setFromStorageLocationID(row.getStorageLocationID());
			matdoc.setFromStoragePointID(row.getStoragePointID());
			matdoc.setFromBatchCode(row.getBatchCode());
			matdoc.setFromMaterialID(row.getMaterialID());
			matdoc.setSrcAllocateBillDtlID(srcAllocateBillDtlID);

			//对方建行
			sequence++;
			EMM_MaterialDocument matdocIn = mseg.newEMM_MaterialDocument();
			matdocIn.setSequence(sequence);
			matdocIn.setXAuto(1);// 对方建行
			matdocIn.setMaterialID(row.getMaterialID());
			matdocIn.setMoveTypeID(moveTypeOID);
			// The counter row moves the same quantity in the opposite direction.
			matdocIn.setDirection(-1*movetype.getDirection());
			matdocIn.setIsReversalMoveType(movetype.getIsReversalMoveType());

			matdocIn.setGRBlockedStock(movetype.getGRBlockedStock());

			matdocIn.setBusinessQuantity(row.getQuantityBalance());
			matdocIn.setBaseQuantity(row.getQuantityBalance());
			matdocIn.setBaseUnitID(row.getBaseUnitID());
			matdocIn.setBusinessUnitID(row.getBaseUnitID());

			matdocIn.setOrder2BaseDenominator(1);
			matdocIn.setOrder2BaseNumerator(1);

			matdocIn.setFromPlantID(row.getPlantID());
			matdocIn.setFromStorageLocationID(row.getStorageLocationID());
			matdocIn.setFromStoragePointID(row.getStoragePointID());
			matdocIn.setFromBatchCode(row.getBatchCode());
			matdocIn.setFromMaterialID(row.getMaterialID());
			
			matdocIn.setPlantID(row.getPlantID());
			matdocIn.setPostingDate(postingDate);

			matdocIn.setStorageLocationID(row.getStorageLocationID()); // 库存地点
			matdocIn.setStoragePointID(row.getStoragePointID());// 储存点
			matdocIn.setStockType(row.getStockType());

			matdocIn.setBatchCode(row.getBatchCode());// 批次码
			matdocIn.setBatchCodeBillID(batchCode.getBatchCodeBillID());// 批次码转移的单据

			matdocIn.setValuationTypeID(row.getValuationTypeID());
			matdocIn.setDateOfManufacture(batchCode.getDateOfManufacture());// 出厂日期
			matdocIn.setShelfLifeDate(batchCode.getShelfLifeDate());// 保质期截至日期
			matdocIn.setSpecialIdentity(row.getSpecialIdentity());
			matdocIn.setIdentityID(row.getIdentityID());
			matdocIn.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(row.getSpecialIdentity()));
			matdocIn.setIsBatchRestricted(1);//1是;0否
			matdocIn.setSrcAllocateBillDtlID(srcAllocateBillDtlID);
		}

		DebugUtil.debug("batchCode2MSEG 保存单据");
		save(mseg, "Macro_MidSave()");
		DebugUtil.debug("batchCode2MSEG 结束");

		return mseg;
	}
	
}
