/*
 * Collects one company code's material-ledger price differences for one fiscal year-period into a
 * result bill, either as a background task or inline. handleMLExecuteResult first gets the plants
 * with an active material ledger from loadPlantIDs. It then reads summed ledger rows built by
 * buildDtlQuery and merges rows that share the same plant, material, valuation, WBS and
 * sales-order key into one detail line. applyMigrationAmount spreads each amount into buckets, and
 * calcDtlSums derives the totals before the bill is saved. The map of detail lines lives for a
 * single call, and calcDtlSums must run only after every row has been applied.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MLExecuteResult;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_MLExecuteResultDtl;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads, creates and saves bills through the entity context given to the constructor.
 */
public class MLExecuteResultHandler extends EntityContextAction {

	public MLExecuteResultHandler(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * If isImmediately is true, the work goes to ERPBackgroundUtils as an immediate background
	 * task that calls handleMLExecuteResult by name. Otherwise it runs in this call with null
	 * options. Both paths pass the same JSON arguments.
	 */
	public void exec(int fiscalYearPeriod, Long companyCodeID, boolean isImmediately) throws Throwable {
		JSONObject paraJson = new JSONObject();
		paraJson.put("FiscalYearPeriod", fiscalYearPeriod);
		paraJson.put("CompanyCodeID", companyCodeID);
		
		if(isImmediately) {
            // The method-name string must match handleMLExecuteResult, and the JSON keys must
            // match the keys read there, or the task cannot find its target or its inputs.
            ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, MLExecuteResultHandler.class.getName(), "handleMLExecuteResult", "执行输出计算结果后台任务", paraJson,getEnv().getUserID(),"immediately",null,null,null);
		}else {
		    handleMLExecuteResult(paraJson,null);
		}		
	}

	@SuppressWarnings("unused")
	public String handleMLExecuteResult(Object taskArgs,String opts)   throws Throwable {
		
		try {
			JSONObject argsJson = (JSONObject)taskArgs;
			Long companyCodeID = TypeConvertor.toLong(argsJson.get("CompanyCodeID"));
			int fiscalYearPeriod = TypeConvertor.toInteger(argsJson.get("FiscalYearPeriod"));
			BK_CompanyCode compayCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			String compayCodeCode = compayCode.getCode();
			Long clientID = compayCode.getClientID();
			// Appends the period digits to the company code text, so code "1000" with period
			// 2024005 gives "10002024005". Each later run for the same company and period finds
			// and reuses that bill.
			String documentNumber = compayCodeCode.concat(String.valueOf(fiscalYearPeriod));

			CO_MLExecuteResult mLExecuteResult = null;
			mLExecuteResult = CO_MLExecuteResult.loader(this.getMidContext()).DocumentNumber(documentNumber).load();
			if (mLExecuteResult == null) {// 新增
				// A new bill starts with status 0 and the same document number, so the next run
				// can find it again.
				mLExecuteResult = this.newBillEntity(CO_MLExecuteResult.class);
				mLExecuteResult.setStatus(0);
				mLExecuteResult.setDocumentNumber(compayCodeCode.concat(String.valueOf(fiscalYearPeriod)));
			}
		
			HashMap<String, ECO_MLExecuteResultDtl> khDtls = new HashMap<>();	
			// Splits the packed period, so 2024005 gives year 2024 and period 5. This holds only
			// while the period number stays below 1000.
			int fiscalYear = fiscalYearPeriod/1000;
			int fiscalPeriod = fiscalYearPeriod%1000;
			List<Long> dynValuationAreaIDs = new ArrayList<Long>();
			// Passing true keeps only the plants whose material ledger is active. An empty result
			// stops the run before any query or save.
			this.loadPlantIDs(dynValuationAreaIDs,companyCodeID,true);
			if(dynValuationAreaIDs.size() == 0) {
				return ERPStringUtil.formatMessage(this.getEnv(), "公司下该公司未激活物料账，请检查");
			}
			
			SqlString dtlQuery = this.buildDtlQuery(dynValuationAreaIDs.toArray(new Long[0]), fiscalYearPeriod, false);

			DataTable dtlRs = this.getMidContext().getResultSet(dtlQuery);
			dtlRs.beforeFirst();
			while (dtlRs.next()) {
				
				Long plantID = dtlRs.getLong("PlantID");
				
				Long materialID = dtlRs.getLong("MaterialID");
				Long globalValuationTypeID = dtlRs.getLong("GlobalValuationTypeID");
				Long wbsElementID = dtlRs.getLong("WBSElementID");
				Long saleOrderSOID = dtlRs.getLong("SaleOrderSOID");
				int saleOrderItemNumber = dtlRs.getInt("SaleOrderItemNumber");
				Long saleOrderDtlOID = dtlRs.getLong("SaleOrderDtlOID");
				String priceType = dtlRs.getString("PriceType");
				String transactionType = dtlRs.getString("TransactionType");
				BigDecimal standardPrice = dtlRs.getNumeric("StandardPrice");
				BigDecimal priceDifference = dtlRs.getNumeric("PriceDifference");
				int migrationType = dtlRs.getInt("MigrationType");
				// The key leaves out TransactionType, PriceType, StandardPrice and MigrationType.
				// Grouped rows that differ only in those fields therefore build up one detail
				// line, which keeps the price type and standard price of the first such row.
				String key = PlantMaterialID.getUUID(plantID, materialID, globalValuationTypeID, wbsElementID,saleOrderSOID, saleOrderItemNumber, saleOrderDtlOID);
				
				boolean msTransaction = false;
				// The query returns only ST and MS rows: MS amounts go to the _M buckets and ST
				// amounts to the _S buckets.
				if (transactionType.equalsIgnoreCase("MS")) {
					msTransaction = true;
				}
								
				ECO_MLExecuteResultDtl dtl = null;
				if (khDtls.containsKey(key)) {
					dtl = khDtls.get(key);
				}else {
					dtl = mLExecuteResult.newECO_MLExecuteResultDtl();
					dtl.setClientID(clientID);
					dtl.setCompanyCodeID(companyCodeID);
					dtl.setFiscalYear(fiscalYear);
					dtl.setFiscalPeriod(fiscalPeriod);
					dtl.setFiscalYearPeriod(fiscalYearPeriod);
					dtl.setPlantID(plantID);
					dtl.setMaterialID(materialID);
					dtl.setGlobalValuationTypeID(globalValuationTypeID);
					dtl.setWBSElementID(wbsElementID);
					dtl.setSaleOrderSOID(saleOrderSOID);
			        dtl.setSaleOrderItemNumber(saleOrderItemNumber);
			        dtl.setSaleOrderDtlOID(saleOrderDtlOID);
			        dtl.setPriceType(priceType);
					dtl.setStandardPrice(standardPrice);
					khDtls.put(key, dtl);
				}
							
				// For price type O, the summed allocated cost takes the place of the price
				// difference as the amount to apply.
				if (priceType.equalsIgnoreCase("O")) {
					priceDifference = dtlRs.getNumeric("AllocatedCostMoney");
				}
			
				this.applyMigrationAmount(dtl, migrationType, msTransaction, priceDifference);
			}

			// Totals are taken only after all rows have been added in, because each line can
			// receive amounts from several rows.
			this.calcDtlSums(khDtls);
			
			// 保存单据
			this.save(mLExecuteResult);

		
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			// An exception with no message, such as a bare NullPointerException, is reported by
			// its toString so the class name still appears.
			if (StringUtil.isBlankOrNull(e.getMessage())) {// 程序报错
				sb.append("程序报错：").append(e.toString());
			} else {// 自定义提示信息e.getMessage()
				sb.append("报错原因：").append(e.getMessage());
			}
			MessageFacade.throwException("MLEXECUTERESULTHANDLER000", sb);
		}
		return ERPStringUtil.formatMessage(this.getEnv(), "输出计算结果后台任务已经执行完毕，请查看物料账计算结果汇总表！");
	}
	
	// 计算各明细的汇总金额
	private void calcDtlSums(HashMap<String, ECO_MLExecuteResultDtl> khDtls) throws Throwable {
		// For price type O, the sum is taken first and the I, O, C and E amounts are copied into
		// the stock-money fields before the difference fields are zeroed. Reversing this order
		// would copy zeros. All other price types keep their difference fields and get total, S
		// and M sums instead.
		for (ECO_MLExecuteResultDtl dtl : khDtls.values()) {
			if (dtl.getPriceType().equalsIgnoreCase("O")) {
				dtl.setSumStockMoney(dtl.getDiffMoney_I().add(dtl.getDiffMoney_O())
						.add(dtl.getDiffMoney_NotAsgin()).add(dtl.getDiffMoney_Undistributed()));
				dtl.setStockMoney_I(dtl.getDiffMoney_I());
				dtl.setStockMoney_O(dtl.getDiffMoney_O());
				dtl.setStockMoney_C(dtl.getDiffMoney_C());
				dtl.setStockMoney_E(dtl.getDiffMoney_E());
				dtl.setDiffMoney_C(BigDecimal.ZERO);
				dtl.setDiffMoney_C_S(BigDecimal.ZERO);
				dtl.setDiffMoney_C_M(BigDecimal.ZERO);
				dtl.setDiffMoney_O(BigDecimal.ZERO);
				dtl.setDiffMoney_O_S(BigDecimal.ZERO);
				dtl.setDiffMoney_O_M(BigDecimal.ZERO);
				dtl.setDiffMoney_I(BigDecimal.ZERO);
				dtl.setDiffMoney_I_M(BigDecimal.ZERO);
				dtl.setDiffMoney_E(BigDecimal.ZERO);
				dtl.setDiffMoney_E_S(BigDecimal.ZERO);
				dtl.setDiffMoney_E_M(BigDecimal.ZERO);
			} else {
				dtl.setSumDiffMoney(dtl.getDiffMoney_I_M().add(dtl.getDiffMoney_O())
						.add(dtl.getDiffMoney_NotAsgin()).add(dtl.getDiffMoney_Undistributed()));
				dtl.setSumDiffMoney_S(dtl.getDiffMoney_O_S()
						.add(dtl.getDiffMoney_NotAsgin_S()).add(dtl.getDiffMoney_Undistributed_S()));
				dtl.setSumDiffMoney_M(dtl.getDiffMoney_I_M()
						.add(dtl.getDiffMoney_O_M()).add(dtl.getDiffMoney_NotAsgin_M())
						.add(dtl.getDiffMoney_Undistributed_M()));
			}
		}
	}
	
	/**
	 * Joins the values' toString results with commas, so {3, 7} gives "3,7" and an empty array
	 * gives "". A null element throws a NullPointerException.
	 */
	private String joinWithComma(Object[] vArray) {
		StringBuilder sb = new StringBuilder(64);
		for (Object v : vArray) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(v.toString());
		}
		return sb.toString();
	}

	// 按迁移类型（1=I, 2=O, 3=C, 4=E, 5=Undistributed, 6=NotAsgin）记录差异金额
	private void applyMigrationAmount(ECO_MLExecuteResultDtl dtl, int migrationType, boolean msTransaction, BigDecimal priceDifference) throws Throwable {
		if (migrationType == 1) {
			if (msTransaction) {
				dtl.setDiffMoney_I_M(dtl.getDiffMoney_I_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_I_S(dtl.getDiffMoney_I_S().add(priceDifference));
			}
			dtl.setDiffMoney_I(dtl.getDiffMoney_I().add(priceDifference));
		} else if (migrationType == 2) {
			if (msTransaction) {
				dtl.setDiffMoney_O_M(dtl.getDiffMoney_O_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_O_S(dtl.getDiffMoney_O_S().add(priceDifference));
			}
			dtl.setDiffMoney_O(dtl.getDiffMoney_O().add(priceDifference));
		} else if (migrationType == 3) {
			if (msTransaction) {
				dtl.setDiffMoney_C_M(dtl.getDiffMoney_C_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_C_S(dtl.getDiffMoney_C_S().add(priceDifference));
			}
			dtl.setDiffMoney_C(dtl.getDiffMoney_C().add(priceDifference));
		} else if (migrationType == 4) {
			if (msTransaction) {
				dtl.setDiffMoney_E_M(dtl.getDiffMoney_E_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_E_S(dtl.getDiffMoney_E_S().add(priceDifference));
			}
			dtl.setDiffMoney_E(dtl.getDiffMoney_E().add(priceDifference));
		} else if (migrationType == 5) {
			if (msTransaction) {
				dtl.setDiffMoney_Undistributed_M(dtl.getDiffMoney_Undistributed_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_Undistributed_S(dtl.getDiffMoney_Undistributed_S().add(priceDifference));
			}
			dtl.setDiffMoney_Undistributed(dtl.getDiffMoney_Undistributed().add(priceDifference));
		} else if (migrationType == 6) {
			if (msTransaction) {
				dtl.setDiffMoney_NotAsgin_M(dtl.getDiffMoney_NotAsgin_M().add(priceDifference));
			} else {
				dtl.setDiffMoney_NotAsgin_S(dtl.getDiffMoney_NotAsgin_S().add(priceDifference));
			}
			dtl.setDiffMoney_NotAsgin(dtl.getDiffMoney_NotAsgin().add(priceDifference));
		}
	}
		
	protected SqlString buildDtlQuery(Long[] dynValuationAreaIDs, int fiscalYearPeriod, boolean isPlant) {
		// Limits the query to ST and MS rows, the two types handleMLExecuteResult splits on.
		String[] transactionTypesArr = { "ST", "MS" };
		String strDynValuationAreaID = this.joinWithComma(dynValuationAreaIDs);
		String strTransactionTypes = this.joinWithComma(transactionTypesArr);
				
		String selectStr = "Select SUM(PriceDifference)  AS PriceDifference, SUM(AllocatedCostMoney)  AS AllocatedCostMoney, CompanyCodeID, FiscalYearPeriod, PlantID, MaterialID, WBSElementID, GlobalValuationTypeID, "
				+ "SaleOrderSOID, SaleOrderItemNumber, SaleOrderDtlOID, TransactionType, PriceType, StandardPrice, MigrationType";
		SqlString strSQL = new SqlString();
		strSQL.append(selectStr).append(" From ECO_MaterialLedgerDtl");
		strSQL.append(" Where FiscalYearPeriod = ").appendPara(fiscalYearPeriod);
		
		// The plant IDs are joined into one comma string and then expanded by
		// SqlStringUtil.genMultiParameters into the IN list.
		strSQL.append(" And PlantID In (", SqlStringUtil.genMultiParameters(strDynValuationAreaID), ")");

		strSQL.append(" And TransactionType In (", SqlStringUtil.genMultiParameters(strTransactionTypes), ")");
		// Grouping by transaction type, price type, standard price and migration type yields one
		// summed row per bucket. The caller then merges these rows on its coarser key.
		strSQL.append(" Group By CompanyCodeID, FiscalYearPeriod, PlantID, MaterialID, WBSElementID, GlobalValuationTypeID, SaleOrderSOID, SaleOrderItemNumber, SaleOrderDtlOID, TransactionType, PriceType, "
				+ "StandardPrice, MigrationType");
		return strSQL;
	}
	
	/**
	 * Appends to the caller's list without clearing it. With isPlant true, it adds each active
	 * ledger's valuation-area ID keyed as "Plant". With false, it adds every company plant and
	 * then removes those with an active ledger. A null plant list adds nothing in either mode.
	 */
	protected void loadPlantIDs(List<Long> dynValuationAreaIDs,Long companyCodeID,boolean isPlant) throws Throwable {
		List<BK_Plant> plants = BK_Plant.loader(getMidContext()).CompanyCodeID(companyCodeID).loadList();
		if(plants == null) {
			return;
		}
		
		List<ECO_ActiveMaterialLedger> activeMaterialLedgers = ECO_ActiveMaterialLedger.loader(getMidContext()).CompanyCodeID(companyCodeID).IsActive(1).loadList();

		// Only the isPlant=false mode starts from the full plant list, so that the removals below
		// leave the plants without an active ledger.
		if(!isPlant) {
			for(BK_Plant plant : plants) {
				dynValuationAreaIDs.add(plant.getOID());
			}
		}
			
		if (activeMaterialLedgers == null) {
			return;
		}

		for (ECO_ActiveMaterialLedger ecoActiveMaterialLedger : activeMaterialLedgers) {
			// Only ledger entries whose valuation-area key is "Plant" count, compared without
			// regard to case. Any other area kind is skipped.
			if (ecoActiveMaterialLedger.getDynValuationAreaIDItemKey().equalsIgnoreCase("Plant")) {
			    if (isPlant) {//工厂
			        dynValuationAreaIDs.add(ecoActiveMaterialLedger.getDynValuationAreaID());
	            } else {
	            	// Removes one matching entry per active ledger, which leaves only the plants
	            	// without an active material ledger.
	            	dynValuationAreaIDs.remove(ecoActiveMaterialLedger.getDynValuationAreaID());
	            }
			}
		}
	}
}
