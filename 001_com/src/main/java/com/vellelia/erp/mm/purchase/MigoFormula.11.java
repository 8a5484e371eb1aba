package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_OutstandingAgingGroup;
import com.vellelia.erp.billentity.EMM_PostingDateReplace;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_MaterialStockAging_Rpt;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MigoFormula extends EntityContextAction {

    /**
     * 描述：判断是否允许冲销
     * @param emm_materialDocumentHeadOID 物料凭证抬头表ID
     * @param postingDate 冲销物料凭证的过账日期
     */	
    public void checkPushReverseData(Long emm_materialDocumentHeadOID,Long postingDate) throws Throwable {
    	//比较原物料凭证是否已经被冲销，和原物料凭证是否允许冲销。
    	MM_MSEG mseg = MM_MSEG.load(this.getMidContext(),emm_materialDocumentHeadOID);
    	List<EMM_MaterialDocument> emm_materialDocument = mseg.emm_materialDocuments();
    	// Becomes 1 as soon as any row is not yet reversed, so the check below rejects only when
    	// every row is reversed. An empty row list also stays 0 and is rejected.
    	int isReversed=0;
    	// Becomes 1 if any row allows reversal, so rejection needs every row to forbid it.
    	int isAllowReverse=0;
    	for (EMM_MaterialDocument emm_materialDocumentRow:emm_materialDocument) {
    		if(emm_materialDocumentRow.getIsReversed()==0) {//判断是否被冲销
    			isReversed=1;
    		}
    		if(emm_materialDocumentRow.getIsAllowReverse()==1) {//判断是否允许冲销
    			isAllowReverse=1;
    		}
    	}
        if(isReversed==0) {
            throw new Exception("该物料凭证已被冲销，不允许再次冲销。");//已被全部冲销
        }
        if(isAllowReverse==0) {
        	throw new Exception("该物料凭证不允许冲销");//不允许冲销
        }
        
        //检查新冲销物料凭证过账日期大于等于原物料凭证过账日期
        EMM_MaterialDocumentHead emm_materialDocumentHead = mseg.emm_materialDocumentHead();
        // An equal posting date is accepted; only an earlier one is rejected.
        if (postingDate < emm_materialDocumentHead.getPostingDate()) {
          throw new Exception("冲销物料凭证的过账日期应大于等于该凭证的过账日期。");
        }
        
        //不是由WMS发起的冲销时，WMS集成的物料凭证不能在MM中冲销
		if(!TypeConvertor.toString(_context.getParas("ReverseByWMS")).equals("1")){
			for (EMM_MaterialDocument emm_materialDocumentRow:emm_materialDocument) {
				if(emm_materialDocumentRow.getSrcLRPBillID()>0||emm_materialDocumentRow.getSrcLRPBillDtlID()>0) {
		            throw new Exception("该物料凭证是WMS集成的物料凭证，只能在WMS中冲销不能在MM中冲销。");
				}
			}
		}
        
        //检查交货单冲销时，被冲销单据是否开票
        MM_MSEG mm_mseg = MM_MSEG.load(this.getMidContext(),emm_materialDocumentHeadOID);
        // The list cannot be empty here, because an empty list already failed the reversed check
        // above. Only the first row's TCode and source delivery decide which delivery check runs.
        EMM_MaterialDocument emm_materialDocument_temp = mm_mseg.emm_materialDocuments().get(0);
        T_Code tCode = T_Code.load(getMidContext(),emm_materialDocument_temp.getTCodeID());
		if (tCode.getCode().equalsIgnoreCase("VL01N") && emm_materialDocument_temp.getSrcOutboundDeliveryBillID() > 0) {
			SD_OutboundDelivery sd_outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),emm_materialDocument_temp.getSrcOutboundDeliveryBillID());
			
			// Intercompany deliveries are rejected whatever their billing status.
			if (sd_outboundDelivery.getIsSTO() == 1) {
				throw new Exception("外向交货单 " + sd_outboundDelivery.getDocumentNumber() + " 涉及公司间交易，请改走外向交货单取消过账！");
			}
			
			List<ESD_OutboundDeliveryDtl> Esd_outboundDeliveryDtl = sd_outboundDelivery.esd_outboundDeliveryDtls();

			for (ESD_OutboundDeliveryDtl oESD_outboundDeliveryDtl : Esd_outboundDeliveryDtl) {
				// Details with status "_" are skipped. Any other detail must have both
				// BillingStatus and IVBillingStatus equal to "A" (case-insensitive), or reversal
				// is refused.
				if (!oESD_outboundDeliveryDtl.getBillingStatus().equals("_")) {
					if (!oESD_outboundDeliveryDtl.getBillingStatus().equalsIgnoreCase("A") || !oESD_outboundDeliveryDtl.getIVBillingStatus().equalsIgnoreCase("A")) {
						throw new Exception("外向交货单 " + sd_outboundDelivery.getDocumentNumber() + " 已经开票， 不允许冲销！");
					}
				}
			}
		} else if (tCode.getCode().equalsIgnoreCase("VL31N") && emm_materialDocument_temp.getSrcInboundDeliveryBillID() > 0) {
			for (EMM_MaterialDocument emm_materialDocumentRow : emm_materialDocument) {
				// 超收数量1大于超收数量2时，说明已经开过票，不允许冲销
		        if (emm_materialDocumentRow.getOverGIQuantity1().subtract(emm_materialDocumentRow.getOverGIQuantity2()).add(emm_materialDocumentRow.getOverGIQuantity1()).subtract(emm_materialDocumentRow.getOverGIQuantity1()).compareTo(BigDecimal.ZERO) > 0) {
					EMM_InboundDeliveryHead emm_inboundDeliveryHead = EMM_InboundDeliveryHead.load(this.getMidContext(),emm_materialDocument_temp.getSrcInboundDeliveryBillID());
					throw new Exception("内向交货单 " + emm_inboundDeliveryHead.getDocumentNumber() + " 已经开票， 不允许冲销！");
				}
		        
			}
		}
    }
    
    /**
     * 描述：根据过账日期获取凭证年度
     * @param materialDocumentID 物料凭证ID
     * @param postingDate 过账日期
     */
    public int getMSEGYear(Long materialDocumentID,Long postingDate) throws Throwable {
        // A non-positive ID returns 0 without loading anything.
        if (materialDocumentID <= 0) {
            return 0;
        }
        // get(0) throws if no row has this SOID. The year is derived from the company code's
        // period type.
        EMM_MaterialDocument emm_materialDocument = EMM_MaterialDocument.loader(_context).SOID(materialDocumentID).loadList().get(0);
        Long CompanyCodeId = emm_materialDocument.getCompanyCodeID();
        BK_CompanyCode companyCode = BK_CompanyCode.load(_context, CompanyCodeId);

        return new PeriodFormula(_context).getYearByDate(companyCode.getPeriodTypeID(), postingDate);
    }
    
    /**
     * 描述：检查过账日期替换重复原记账日期区间
     */
    public void checkRepeatPostingDate4PostingDateReplace() throws Throwable {
        DataTable dataTable = this.getDocument().getDataTable("EMM_PostingDateReplace");
        if(dataTable!=null && dataTable.size()>0) {
        	for(int i=0;i<dataTable.size();i++) {
        		int Sequence1 =dataTable.getInt(i,"Sequence");
        		Long CompanyCodeID1 = dataTable.getLong(i, "CompanyCodeID");
        		Long SourcePostingDateFrom1=dataTable.getLong(i, "SourcePostingDateFrom");
        		Long SourcePostingDateTo1=dataTable.getLong(i, "SourcePostingDateTo");
        		
        		for(int j = i+1;j<dataTable.size(); j++) {
        			int Sequence2 = dataTable.getInt(j,"Sequence");
            		Long CompanyCodeID2 = dataTable.getLong(j, "CompanyCodeID");
            		Long SourcePostingDateFrom2=dataTable.getLong(j, "SourcePostingDateFrom");
            		Long SourcePostingDateTo2=dataTable.getLong(j, "SourcePostingDateTo");
            		
            		// Inclusive overlap test within one company code. For example, [1,10] and
            		// [10,20] overlap because they share day 10. Each pair is compared once, since
            		// j starts after i.
            		if(SourcePostingDateFrom2<=SourcePostingDateTo1 && SourcePostingDateTo2>=SourcePostingDateFrom1 && CompanyCodeID2.equals(CompanyCodeID1)) {
            			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID1);
            			throw new Exception("公司代码 " + companyCode.getName() + " 第" + Sequence2 + "行和第" + Sequence1 + "行原记账日期区间重叠");
            		}
        		}
        	}
        }
    }
    
    /**
     * 描述：获取默认过账日期
     * @param PlantID 工厂ID
     * @param postingDate 过账日期
     */
    public Long getDefaultPostingDateByPlant(Long PlantID,Long postingDate) throws Throwable {
    	// With no plant, the date is kept or defaulted to today without any replacement lookup.
    	if (PlantID <= 0) {
    		if(postingDate<=0) {
				postingDate = ERPDateUtil.getNowDateLong();    			
    		}
            return postingDate;
        }else {
        	BK_Plant plant = BK_Plant.load(getMidContext(), PlantID);
        	Long companyCodeID = plant.getCompanyCodeID();
        	// The replacement rule is resolved through the plant's company code.
        	return this.getDefaultPostingDate(companyCodeID, postingDate);        	
        }
	}
    
    /**
     * 描述：获取默认过账日期
     * @param CompanyCodeID 公司ID
     * @param postingDate 过账日期
     */
    public Long getDefaultPostingDate(Long CompanyCodeID,Long postingDate) throws Throwable {
        if (CompanyCodeID <= 0) {
        	if(postingDate<=0) {
            	postingDate = ERPDateUtil.getNowDateLong();        		
        	}
            return postingDate;
        }else {
        	// The date is defaulted before the lookup, so a missing date is matched against
        	// today's ranges.
        	if(postingDate<=0) {
            	postingDate = ERPDateUtil.getNowDateLong();        		
        	}
        	// Finds a replace row whose inclusive source range contains the posting date.
        	// checkRepeatPostingDate4PostingDateReplace keeps ranges in one document from
        	// overlapping per company code.
        	EMM_PostingDateReplace emm_postingDateReplace = EMM_PostingDateReplace.loader(this.getMidContext())
            		.CompanyCodeID(CompanyCodeID)
            		.SourcePostingDateFrom("<=", postingDate)
            		.SourcePostingDateTo(">=", postingDate)
            		.load();
        	// With no matching range, the date is returned unchanged.
        	if(emm_postingDateReplace == null) {
        		return postingDate;
        	}
        	return emm_postingDateReplace.getReplacePostingDate();
        }
    }

    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void processQuantity_StockAging() throws Throwable {
        RichDocument doc = this.getDocument();
        String tableKey = "Table0_MM_MaterialStockAging_";
        DataTable dataTable = doc.getDataTable(tableKey);
        if (dataTable == null || dataTable.size() <= 0) {
            return;
        }

        // <key,bookmark>存放数据以及所在dataTable的位置
        Map<String, Integer> keyAndBookmark = new HashMap<String, Integer>();
        Map<String, Integer> keyFiscalYearPeriodAndBookmark = new HashMap<String, Integer>();
        indexBookmarks(dataTable, keyAndBookmark, keyFiscalYearPeriodAndBookmark);

        // 定义存储返回结果的dataTable
        DataTable returnTable = ERPDataTableUtil.generateDataTable(MM_MaterialStockAging_Rpt.metaForm(getMidContext()), tableKey);

        Long plantID_Temporary = 0L; // 保存上一次的plantID，在换了plantID的时候再重新获取PeriodTypeID
        Long PeriodTypeID = 0L;
        
        // Groups are ordered by IntervalDays. The first group shifts back one period, and each
        // later group shifts back by the difference from the previous one. For example,
        // IntervalDays 3, 6, 12 give shifts of 1, 3 and 6 periods.
        List<EMM_OutstandingAgingGroup> outstandingAgingGroups = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(2).orderBy("IntervalDays").loadList();

        int InternalFiscalYearPeriod = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("FiscalYearPeriod_Cond_NODB4Other"));
        int FiscalYearPeriod = InternalFiscalYearPeriod;
        BigDecimal TotalNumericValue = BigDecimal.ZERO;
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal returnDtlValue = BigDecimal.ZERO; //返回的DTL中Quantity_E字段值

        int StockAgingBM4Quit = -1; //上一次匹配到的期间在dataTable中所在行
        // HashMap order is arbitrary, so the same plant may recur non-adjacently. The cache below
        // then simply reloads the period type.
        for (String key : keyAndBookmark.keySet()) {
            String keyStrs[] = key.split(",");
            Long PlantID = TypeConvertor.toLong(keyStrs[0]); //获取遍历到的物料的PlantID
            int keyBM = keyAndBookmark.get(key);// 物料作为key，对应key在主表数据集位置，用于获取库存数量

            BigDecimal StockQuantity = dataTable.getNumeric(keyBM, "StockQuantity"); // 根据key获取StockQuantity
            BigDecimal Over_StockQuantity = StockQuantity;
            subTotal = BigDecimal.ZERO;
            
            if (!plantID_Temporary.equals(PlantID)) {
                plantID_Temporary = PlantID;
                BK_Plant plant = BK_Plant.load(getMidContext(), PlantID);
                Long CompanyCodeID = plant.getCompanyCodeID();
                BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
                PeriodTypeID = companyCode.getPeriodTypeID();
            }
            // Each material restarts its walk from the selected period.
            FiscalYearPeriod = InternalFiscalYearPeriod;

            // Walks back period by period from the selected one. Stock added between two periods
            // is charged to the current group. Example: stock 100; an earlier period with 60 puts
            // 40 here. A next period with 70 (≥60) allocates nothing. A next period with 20 puts
            // 40 more here, so the subtotal is 80. The last group gets the remaining 20.
            for (int i = 0; i <= outstandingAgingGroups.size() - 1; i++) {
                int periodCount = 1; // 本组别需要向前推移的期间数
                if (i > 0) {
                    periodCount = outstandingAgingGroups.get(i).getIntervalDays() - outstandingAgingGroups.get(i - 1).getIntervalDays();
                }
                // 当走到最后一个组别，将剩余库存数量赋值给最后一个组别Quantity_E
                if (i == outstandingAgingGroups.size() - 1) {
                	returnDtlValue = StockQuantity.subtract(subTotal);
                    dataTable.setBookmark(StockAgingBM4Quit);
                    ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
                    returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

                    returnTable.setNumeric("Quantity_E", returnDtlValue);

                    break;
                }
                // 将期间向前推移本组别间隔的期间数
                int m = this.shiftFiscalPeriod(PeriodTypeID, FiscalYearPeriod, periodCount);
                String key1 = key + "," + m;
                if (keyFiscalYearPeriodAndBookmark.containsKey(key1)) {
                    StockAgingBM4Quit = keyFiscalYearPeriodAndBookmark.get(key1);
                    dataTable.setBookmark(StockAgingBM4Quit);
                    BigDecimal Quantity_E = dataTable.getNumeric("Quantity_E"); // 该期间的库存数量
                    // A quantity that is not lower means all current stock already existed then,
                    // so nothing is charged and the walk continues from m.
                    if (Quantity_E.compareTo(Over_StockQuantity) >= 0) {
                        Over_StockQuantity = Quantity_E;
                        FiscalYearPeriod = m;
                    } else {
                    	returnDtlValue = BigDecimal.ZERO;
                        // 两个库存差值
                        BigDecimal doest_Influence_this_StockAging = Over_StockQuantity.subtract(Quantity_E); //以前库存减去本次库龄内库存给结果StockQuantity的影响数量
                        BigDecimal remainQuantity = StockQuantity.subtract(subTotal);
                        int break_key = 0;
                        // 差值不小于剩余未分配的库存数量时，取剩余数量并跳出
                        if (doest_Influence_this_StockAging.compareTo(remainQuantity) >= 0) {
                        	doest_Influence_this_StockAging = remainQuantity;
                            break_key = 1;
                        } else {
                            subTotal = subTotal.add(doest_Influence_this_StockAging);
                            Over_StockQuantity = Quantity_E;
                            FiscalYearPeriod = m;
                        }

                        dataTable.setBookmark(StockAgingBM4Quit);
                        ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
                        returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

                        returnTable.setNumeric("Quantity_E", doest_Influence_this_StockAging);

                        if (break_key == 1) {
                            break;
                        }
                    }
                } else {
                	// With no row for period m, all remaining stock goes to this group. The row is
                	// copied from the material's first row, and its FiscalYearPeriod is
                	// overwritten with m.
                	returnDtlValue = StockQuantity.subtract(subTotal);
                    // 如果条件无满足的日期，则将该物料剩余库存全部放到i组别，跳出循环，处理下一个物料
                    dataTable.setBookmark(keyBM);
                    ERPDataTableUtil.appendOneDtl(dataTable, returnTable);
                    returnTable.setLong("AgingGroup", outstandingAgingGroups.get(i).getOID());

                    returnTable.setNumeric("Quantity_E", returnDtlValue);

                    returnTable.setInt("FiscalYearPeriod", m);
                    break;
                }
            }
        }
        // The source rows are replaced wholesale by the per-group result rows.
        doc.setDataTable(tableKey, returnTable);
    }
    
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void processQuantity_BatchCodeStockAging(int checkBox_Display_Detail,Long defaultAgingGroup) throws Throwable {
    	RichDocument doc = this.getDocument();
        String batchkey = "Table0_MM_MaterialBatchStockA";
        DataTable MM_MaterialBatchStockAging_Rptdt = doc.getDataTable(batchkey);
        if (MM_MaterialBatchStockAging_Rptdt == null || MM_MaterialBatchStockAging_Rptdt.size() <= 0) {
            return;
        }
        
        // IntervalType 1 groups are used here, ordered by IntervalDays; the period report uses
        // IntervalType 2.
        List<EMM_OutstandingAgingGroup> outstandingAgingGroups = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(1).orderBy("IntervalDays").loadList();
  
        if(checkBox_Display_Detail==1) {
        	// 按（PlantID，ValuationClassID，MaterialID）分组，组内最后一行取剩余金额，其余行按未清数量分摊金额
        	MM_MaterialBatchStockAging_Rptdt.beforeFirst();
        	Map<String,Integer> batch_map = new HashMap<String,Integer>();
        	
        	// Counts rows per group so the last row of each group can be recognised below.
        	SetBatchRowCount(MM_MaterialBatchStockAging_Rptdt,batch_map);
        	
        	Long compared_PlantID = 0L;
        	Long compared_ValuationClassID = 0L;
        	Long compared_MaterialID = 0L;
            int internalsequence = 1; // 当前行在组内的序号
            BigDecimal allocatedStockValue = BigDecimal.ZERO; // 组内已分摊的金额
        	for(int row=0;row<MM_MaterialBatchStockAging_Rptdt.size();row++) {
				BigDecimal StockQuantity = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"StockQuantity");
				BigDecimal StockValue = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"StockValue");
				BigDecimal QuantityBalance = MM_MaterialBatchStockAging_Rptdt.getNumeric(row,"QuantityBalance");

        		Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"PlantID");
        		Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"ValuationClassID");
				Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(row,"MaterialID");
				
				// The sequence resets whenever the key changes, so rows of one group must be
				// adjacent. Otherwise no row reaches batch_count and no row receives the
				// remainder.
				if(compared_PlantID.equals(PlantID) && compared_ValuationClassID.equals(ValuationClassID) && compared_MaterialID.equals(MaterialID)) {
        			internalsequence+=1;
        		}else{
        			compared_PlantID = PlantID;
        			compared_ValuationClassID = ValuationClassID;
        			compared_MaterialID = MaterialID;
        			internalsequence = 1;
        			allocatedStockValue = BigDecimal.ZERO;
        		}
				String key = compared_PlantID+","+compared_ValuationClassID+","+compared_MaterialID;
				int batch_count = 1;
				if(batch_map.containsKey(key)) {
					batch_count = batch_map.get(key);
				}
				BigDecimal rowStockValue;
				// The last row takes StockValue minus what was already allocated, so the group
				// sums to StockValue exactly despite rounding.
				if(internalsequence==batch_count) {
					rowStockValue = StockValue.subtract(allocatedStockValue);
				}else {
					// Example: StockValue 100.00, StockQuantity 3, balance 1 per row. 100/3 =
					// 33.3333, which rounds to 33.33 per row. The last row then gets 100 − 66.66 =
					// 33.34. A zero StockQuantity on a non-last row throws ArithmeticException.
					rowStockValue = StockValue.divide(StockQuantity,4,BigDecimal.ROUND_HALF_EVEN).multiply(QuantityBalance).setScale(2,BigDecimal.ROUND_HALF_EVEN);
					allocatedStockValue = allocatedStockValue.add(rowStockValue);
				}
				int Age = MM_MaterialBatchStockAging_Rptdt.getInt(row,"Age");
				// StockQuantity is overwritten only after it was used as the divisor above.
				MM_MaterialBatchStockAging_Rptdt.setNumeric(row, "StockQuantity", QuantityBalance);
				MM_MaterialBatchStockAging_Rptdt.setNumeric(row, "StockValue", rowStockValue);
				int AgingGroupI = 0;
				int fromInterval = 0;
				String batchcode = MM_MaterialBatchStockAging_Rptdt.getString(row,"BatchCode");
				// A blank or "_" batch takes defaultAgingGroup instead of an age-based group.
				if (!StringUtil.isBlankOrNull(batchcode) && !batchcode.equalsIgnoreCase("_")) {
					for (EMM_OutstandingAgingGroup outstandingAgingGroup : outstandingAgingGroups) {
						int toInterval = outstandingAgingGroup.getIntervalDays();
						// Ranges share their boundaries: [0,d1], [d1,d2] and so on. An age equal
						// to d1 lands in the first group because the loop breaks. An age above the
						// largest IntervalDays, or below 0, leaves AgingGroup untouched.
						if(fromInterval <= Age && toInterval >= Age) {
							MM_MaterialBatchStockAging_Rptdt.setLong(row, "AgingGroup", outstandingAgingGroup.getOID());
							break;
						}
						fromInterval = toInterval;
					}
				} else {
					MM_MaterialBatchStockAging_Rptdt.setLong(row, "AgingGroup", defaultAgingGroup);
				}
        	}
        	doc.setDataTable(batchkey, MM_MaterialBatchStockAging_Rptdt);
        }else {
        	//循环要汇总的行的PlantID,MaterialID,ValuationClassID,AgingGroup相同,则累加QuantityBalance,汇总行去掉批次。
        	MM_MaterialBatchStockAging_Rptdt.beforeFirst();
        	Map<String,Integer> keyAndBookmark = new HashMap<String,Integer>();
			DataTable returnTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), batchkey);
        	
        	for(int atable=0;atable<MM_MaterialBatchStockAging_Rptdt.size();atable++) {
        		BigDecimal QuantityBalance = MM_MaterialBatchStockAging_Rptdt.getNumeric(atable,"QuantityBalance");
				Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"PlantID");
				Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"MaterialID");
				Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(atable,"ValuationClassID");
				String batchcode = MM_MaterialBatchStockAging_Rptdt.getString(atable,"BatchCode");
				Long AgingGroup = 0L;
				if (StringUtil.isBlankOrNull(batchcode) || batchcode.equalsIgnoreCase("_")) {
					AgingGroup = defaultAgingGroup;
				} else {
					int AgingGroupI = 0;
					int fromInterval = 0;
					int Age = MM_MaterialBatchStockAging_Rptdt.getInt(atable,"Age");
					for (EMM_OutstandingAgingGroup outstandingAgingGroup : outstandingAgingGroups) {
						int toInterval = outstandingAgingGroup.getIntervalDays();
						// An age outside every range leaves AgingGroup at 0, so such rows are
						// summed together under group 0.
						if(fromInterval <= Age && toInterval >= Age) {
							AgingGroup = outstandingAgingGroup.getOID();
							break;
						}
						fromInterval = toInterval;
					}
				}
				
				//生成新表
        		String key = PlantID+","+MaterialID+","+ValuationClassID+","+AgingGroup;
        		if(keyAndBookmark.containsKey(key)) {
        			int key_bookmark = keyAndBookmark.get(key);
        			returnTable.setObject(key_bookmark, "QuantityBalance", TypeConvertor.toBigDecimal(returnTable.getNumeric(key_bookmark,"QuantityBalance")).add(QuantityBalance));
        		}else {
        			// The first row per key is copied with BatchCode cleared. Later rows add only
        			// QuantityBalance, and all other columns keep the first row's values.
        			ERPDataTableUtil.appendOneDtl(MM_MaterialBatchStockAging_Rptdt,returnTable, atable);
        			keyAndBookmark.put(key, returnTable.getBookmark());
        			returnTable.setObject("BatchCode", "");
        			returnTable.setObject("AgingGroup", AgingGroup);
        		}
        	}
        	// 返回新表
        	doc.setDataTable(batchkey, returnTable);
        }
    }
    
    // 统计每个（PlantID，ValuationClassID，MaterialID）组的行数
    private void SetBatchRowCount(DataTable MM_MaterialBatchStockAging_Rptdt, Map<String,Integer> map) throws SQLException {
    	// Counts rows per plant, valuation class and material key. A key seen n times maps to n.
    	MM_MaterialBatchStockAging_Rptdt.beforeFirst();
		for(int row=0;row<MM_MaterialBatchStockAging_Rptdt.size();row++) {
			Long PlantID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "PlantID");
			Long ValuationClassID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "ValuationClassID");
			Long MaterialID = MM_MaterialBatchStockAging_Rptdt.getLong(row, "MaterialID");
            String key = PlantID+","+ValuationClassID+","+MaterialID;
            int row_count = 1;
            if(map.containsKey(key)) {
            	row_count = 	map.get(key);
            	row_count = row_count+1;
            	map.remove(key);
            }
            map.put(key, row_count);
        }
	}

    /**
     * Indexes each material key and each material-plus-period key to its first row only. Later
     * duplicates are ignored.
     */
    private void indexBookmarks(DataTable table, Map<String, Integer> keyAndBookmark, Map<String, Integer> keyFiscalYearPeriodAndBookmark) throws SQLException {
        for (int i = 0; i < table.size(); i++) {
            Long PlantID = table.getLong(i, "PlantID");
            Long ValuationClassID = table.getLong(i, "ValuationClassID");
            Long MaterialID = table.getLong(i, "MaterialID");
            int FiscalYearPeriod = table.getInt(i, "FiscalYearPeriod");
            String key = PlantID + "," + ValuationClassID + "," + MaterialID;
            String key1 = key + "," + FiscalYearPeriod;
            if (!keyAndBookmark.containsKey(key)) {// 只记录第一次出现的位置
                keyAndBookmark.put(key, table.getBookmark(i));
            }
            if (!keyFiscalYearPeriodAndBookmark.containsKey(key1)) {// 只记录第一次出现的位置
                keyFiscalYearPeriodAndBookmark.put(key1, table.getBookmark(i));
            }
        }
    }
    
    /**
     * 描述：将会计年度期间向前推移指定的期间数
     * @param PeriodTypeID 期间类型
     * @param FiscalYearPeriod 会计年度期间
     * @param shiftCount 推移的期间数
     */
    private int shiftFiscalPeriod(Long PeriodTypeID, int FiscalYearPeriod, int shiftCount) throws Throwable {
        // Steps back one period at a time through PeriodFormula. A shiftCount of 0 or less returns
        // the input unchanged.
        for (int i = 1; i <= shiftCount; i++) {
            String FiscalYearPeriod_Str = TypeConvertor.toString(FiscalYearPeriod);
            // Reads the first four digits as the year and digits 6–7 as the period, so the value
            // must have at least seven digits.
            int ReturnFiscalYearPeriod_1Str = TypeConvertor.toInteger(FiscalYearPeriod_Str.subSequence(0, 4));
            int ReturnFiscalYearPeriod_5Str = TypeConvertor.toInteger(FiscalYearPeriod_Str.substring(5, 7));
            FiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(PeriodTypeID, ReturnFiscalYearPeriod_1Str, ReturnFiscalYearPeriod_5Str);
        }
        return FiscalYearPeriod;
    }
}
