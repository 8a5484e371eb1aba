/*
 * Creates physical sample records for quality inspection and changes their statuses.
 * createPhysicalSample works out the quantities for main, pooled and reserve samples from the
 * inspection lot and its sample drawing procedure detail. It then calls saveNewPhysicalSample once
 * per sample, which fills the sample, sets its first statuses through PhysicalSampleStatusFormula,
 * links it to the lot and saves it. The other entry points each set or clear one status code on an
 * existing sample and then rebuild its absolute status text from the status formula.
 * createPhysicalSample4QPR1 builds a manual sample from a dialog and opens it in a new form, and
 * the remaining methods answer lookups for sample sizes, lot fields, storage locations and drawing
 * numbers.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_PhysicalSample;
import com.vellelia.erp.billentity.EQM_PhysicalSampleLocations;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedure;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedureDtl;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Plans;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.QM_CreatePhysicalSample;
import com.vellelia.erp.billentity.QM_DealPhysicalSampleFigure;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Declares no fields of its own; each method reads, loads or creates its entities through the
 * inherited _context and saves through the inherited save.
 */
public class PhysicalSampleFormula extends EntityContextAction {
	
	public PhysicalSampleFormula(RichDocumentContext _context) {
        super(_context);
    }

	// 创建物理样本
	public void createPhysicalSample() throws Throwable {
		QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(_context);
		Long pOID = inspectionLot.getSampleDrawingProcedureID();
		Long sampleDrawingProceDtlID = inspectionLot.getSampleDrawingProceDtlID();
		BigDecimal sampleSize = inspectionLot.getCharsSampleSize();
		// Nothing is created in any of these cases: the lot's created flag is already set, the
		// procedure or procedure detail ID is not positive, the lot origin code equals "15"
		// (ignoring case), or the characteristic sample size is zero or less. The flag set at the
		// end of this method makes a second call return here.
		if((inspectionLot.getIsHasCreatePhysicalSample() != 0)	// 是否已创建物理样本图
				|| (pOID <= 0) // 未设置抽样规程
				|| (sampleDrawingProceDtlID <= 0)
				|| inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("15")
				|| (sampleSize.compareTo(BigDecimal.ZERO) <= 0)) // 样本量大于0
		{
			return;
		}
		
		// The procedure supplies only the confirmation flag and its OID. The detail supplies the
		// size factors, the containers and the reserve sample settings.
		EQM_SampleDrawingProcedure sampleDrawingPro = EQM_SampleDrawingProcedure.load(_context, pOID);
		EQM_SampleDrawingProcedureDtl sampleDrawingDtl = EQM_SampleDrawingProcedureDtl.load(_context, sampleDrawingProceDtlID);
		BigDecimal poolQty = BigDecimal.ZERO;
		BigDecimal generalQty = BigDecimal.ZERO;
		int fixedNoOfPooledMS = inspectionLot.getCombinationSampleFixedNo(); //组合样本固定数
		int fixedNoOfNormalMS = inspectionLot.getMainSampleFixedNo(); // 主样本固定数
		// The pooled path is taken when the detail has pooled stages or a pooled sampling scheme
		// stage. Example: sample size 5 with pooled factor 2 gives poolQty 10.
		if((sampleDrawingDtl.getNoOfSampsPoolStage() > 0) || (sampleDrawingDtl.getSampSchemePoolSmpStgID() > 0)) {
			poolQty = sampleSize.multiply(new BigDecimal(sampleDrawingDtl.getFactorPldSampSize())); 
			// When the main sample fixed number is 0, generalQty stays zero. Example: poolQty 10,
			// pooled fixed number 3 and main fixed number 2 give 10×3÷2 = 15, and a main factor of
			// 1 keeps it at 15. DECIMAL128 rounds to 34 significant digits, so a quotient such as
			// 10÷3 does not throw ArithmeticException.
			if (fixedNoOfNormalMS > 0)
				generalQty = poolQty.multiply(new BigDecimal(fixedNoOfPooledMS)).divide(new BigDecimal(fixedNoOfNormalMS), MathContext.DECIMAL128).multiply(new BigDecimal(sampleDrawingDtl.getFactorPrSampSize()));
		} else {
			// Without a pooled stage, poolQty stays zero and only the main quantity is derived.
			// Example: sample size 5 with main factor 2 gives 10.
			generalQty = sampleSize.multiply(new BigDecimal(sampleDrawingDtl.getFactorPrSampSize()));
		}
		// 生成图编号
		int nextMaxDrawingNr = 1;

		// The drawing number is one more than the last DrawingNumber in this ascending list of all
		// physical samples. Every sample created by this call receives the same number, so
		// together they form one drawing.
		List<EQM_PhysicalSample> ls = EQM_PhysicalSample.loader(_context).orderBy("DrawingNumber").loadList();
		if (ls != null) {
			nextMaxDrawingNr = ls.get(ls.size() - 1).getDrawingNumber() + 1;
		}
		
		EQM_InspectionTypes qmMasterData = EQM_InspectionTypes.load(_context, inspectionLot.getInspectionTypeID());
		List<EQM_InspectionLot_process> ils = inspectionLot.eqm_inspectionLot_processs();
		// Sorts the lot's process rows by process number in ascending text order. If reading a
		// number throws, the error is printed and the pair counts as equal.
		Collections.sort(ils, new java.util.Comparator<EQM_InspectionLot_process>() {
		  public int compare(EQM_InspectionLot_process o1, EQM_InspectionLot_process o2) {
		    // 比大小
			  try {
				  return o1.getProcessNo().compareTo(o2.getProcessNo());				  
			  } catch (Throwable e) {
				  e.printStackTrace();
				  return 0;
			  }
		  }
		});
		// 样本总量超过质检批量，只生成一个样本
		String processNo = ils.get(0).getProcessNo(); //工序号
		String fixedNOSamplesProcessNo = processNo;
		// When the calculated sample size is larger than the lot quantity, exactly one main sample
		// (category "1") is created. It holds the whole lot quantity in the lot's business unit
		// and uses the primary stage container. Example: calculated size 120 against a lot of 100
		// gives one sample of 100.
		if(inspectionLot.getCalcSampleSize().compareTo(inspectionLot.getInspectionLotQuantity()) > 0)
			saveNewPhysicalSample(inspectionLot, sampleDrawingPro, 
					sampleDrawingDtl, qmMasterData.getPhysicalSampleTypeID(), 
					"1", 
					sampleDrawingDtl.getPhysSampContPrimStgID(),
					inspectionLot.getInspectionLotQuantity(), 
					inspectionLot.getBusinessUnitID(),
					nextMaxDrawingNr, processNo);
		else {
			// Creates one main sample per fixed number, each with the full generalQty and the
			// primary stage container.
			if (fixedNoOfNormalMS > 0) { //需要一般样本
				if (fixedNoOfPooledMS > 0) {
					// When pooled samples also exist, main samples get an empty process number, so
					// saveNewPhysicalSample adds no process relation row for them.
					fixedNOSamplesProcessNo = ""; // 存在混合样本的固定数
				}
				for (int i = 1; i <= fixedNoOfNormalMS; i++) {
					saveNewPhysicalSample(inspectionLot, sampleDrawingPro, sampleDrawingDtl, qmMasterData.getPhysicalSampleTypeID(), "1",
							sampleDrawingDtl.getPhysSampContPrimStgID(), generalQty, inspectionLot.getBusinessUnitID(), nextMaxDrawingNr, fixedNOSamplesProcessNo);
				}
			}
			if (fixedNoOfPooledMS > 0) { //需要组合样本
				for (int j = 1; j <= fixedNoOfPooledMS; j++) {
					// Pooled samples use category "2", the pooled stage container and poolQty, and
					// each is linked to the lowest process number.
					saveNewPhysicalSample(inspectionLot, sampleDrawingPro, sampleDrawingDtl, qmMasterData.getPhysicalSampleTypeID(), "2",
							sampleDrawingDtl.getPhysSampContPoolStgID(), poolQty, inspectionLot.getBusinessUnitID(), nextMaxDrawingNr, processNo);
				}
			}
			if (sampleDrawingDtl.getNumberReserveSamples() > 0) { //需要预留样本
				for (int k = 1; k <= sampleDrawingDtl.getNumberReserveSamples(); k++) {
					// Reserve samples use category "3". Their container, quantity and unit come
					// from the procedure detail rather than from the lot, and the empty process
					// number keeps them off the process relation.
					saveNewPhysicalSample(inspectionLot, sampleDrawingPro, sampleDrawingDtl, qmMasterData.getPhysicalSampleTypeID(), "3",
							sampleDrawingDtl.getReserveSampleContainerID(), sampleDrawingDtl.getReserveSampleQuant(), sampleDrawingDtl.getReserveSampleMeasureUnitID(), nextMaxDrawingNr, "");
				}
			}
		}

		// The flag is set on the parsed lot only after all samples are saved, and the guard at the
		// top checks it.
		inspectionLot.setIsHasCreatePhysicalSample(1); // 设置是否已创建物理样本图
	}
	
	// 保存新的物理样本
	private void saveNewPhysicalSample(QM_InspectionLot inspectionLot, 
			EQM_SampleDrawingProcedure sampleDrawingPro, 
			EQM_SampleDrawingProcedureDtl sampleDrawingDtl, 
			Long pSmpTypOID, String sampleCategory, Long containerID, BigDecimal sampleQuantity, 
			Long sampleQuantityUnitOID, int nextMaxDrawingNr, String processNo) throws Throwable {
		// Builds a new sample bill entity and copies into it the lot's plant, material, batch,
		// material document references, partners and production order.
		QM_PhysicalSample physicalSample = newBillEntity(QM_PhysicalSample.class);	//物理样本
		Timestamp currentTime = ERPDateUtil.getNowTime();
		// The T-code QA01 is loaded by code again for every sample created.
		physicalSample.setTCodeID(T_Code.loader(_context).loadByCode("QA01").getID());		
		physicalSample.setClientID(this.getClientID());
		physicalSample.setCreator(this.getUserID()); //创建人
		physicalSample.setCreateTime(currentTime); //创建时间
		physicalSample.setModifier(this.getUserID()); //最后修改人
		physicalSample.setModifyTime(currentTime); //最后修改时间
		physicalSample.setPhysicalSampleTypesID(pSmpTypOID); // 样本类型ID
		// The same category value goes into both the category field and the category detail field.
		physicalSample.setSampleCategory(sampleCategory);
		physicalSample.setSampleCategoryDetail(sampleCategory);
		physicalSample.setPlantID(inspectionLot.getPlantID());
		physicalSample.setMaterialID(inspectionLot.getMaterialID());
		physicalSample.setBatchCode(inspectionLot.getBatchCode());
		physicalSample.setMSEGDocumentNumber(inspectionLot.getMSEGDocumentNumber());
		physicalSample.setMSEGItem(inspectionLot.getMSEGItem());
		physicalSample.setMSEGBillID(inspectionLot.getMSEGBillID());
		physicalSample.setMSEGDtlID(inspectionLot.getMSEGDtlID());
		physicalSample.setDocFiscalYear(inspectionLot.getDocFiscalYear());
		physicalSample.setVendorID(inspectionLot.getVendorID());
		physicalSample.setCustomerID(inspectionLot.getCustomerID());
		physicalSample.setOrderCategory(inspectionLot.getOrderCategory());
		physicalSample.setPP_ProductionOrderID(inspectionLot.getPP_ProductionOrderID());
		// Stamps the shared drawing number together with the lot, the user, the date and the time
		// at which it was generated.
		physicalSample.setDrawingNumber(nextMaxDrawingNr);
		physicalSample.setDrawingNumberInspectionLotID(inspectionLot.getBillID());//生成图编号时的检验批
		physicalSample.setDrawingNumberCreaterID(this.getUserID()); //生成图编号时的用户的ID
		physicalSample.setDrawingNumberCreateDataDate(ERPDateUtil.getNowDateLong()); //生成图编号时的日期
		physicalSample.setDrawingNumberCreateTime(currentTime); //生成图编号时的时间
		
		physicalSample.setPhysicalSampleContainerID(containerID); //物理样本容器ID
		physicalSample.setSampleQuantity(sampleQuantity);
		physicalSample.setSampleQuantityUnitID(sampleQuantityUnitOID); //计量单位ID
		physicalSample.setSampleDrawingProcedureID(sampleDrawingPro.getOID()); //样本提取程序ID
		physicalSample.setToPartSampleNo(sampleDrawingDtl.getToPartSampleNo());
		physicalSample.setLotContainerID(sampleDrawingDtl.getLotContainerID());
		physicalSample.setInspectionLotID(inspectionLot.getBillID()); //检验批的Oid
		physicalSample.setStorageLocationID(inspectionLot.getStorageLocationID()); //库存地点
		
		// 系统状态
		PhysicalSampleStatusFormula psSS = new PhysicalSampleStatusFormula(_context); 
		// Order matters here: the status set is initialised first, then CRTD is selected, then REL
		// is selected where it applies. The absolute status text is computed only after all
		// selections, so it reflects each of them.
		psSS.physicalSampleSystemStatusProcess(physicalSample);
		psSS.setSelect(physicalSample, "CRTD");
		// When the procedure needs no drawing confirmation, the sample is released at once and the
		// approval is stamped with the current user and time. Otherwise the approver stays unset,
		// and physicalSampleReleaseActualSample later rejects release of such a sample unless it
		// was created manually.
		if(sampleDrawingPro.getIsConfirmationRequired() == 0) {		// 是否确认图审批
			psSS.setSelect(physicalSample, "REL");
			physicalSample.setDrawingNumberApproverID(this.getUserID());
			physicalSample.setDrawingNumberApproveDate(ERPDateUtil.getNowDateLong());
			physicalSample.setDrawingNumberApproveTime(currentTime);
		}
		
		// 存储系统状态
		physicalSample.setAbsoluteStatus(psSS.getSystemStatusText(physicalSample));
		
		// 生成物理样本后更新样本检验批关联表
		EQM_InspeLotSampleRelation insSamRel = inspectionLot.newEQM_InspeLotSampleRelation();
		insSamRel.setRelation_PhysicalSampleID(physicalSample.getBillID());
		
		// 更新样本检验批工序关联表
		if(!processNo.isEmpty()) {
			insSamRel = inspectionLot.newEQM_InspeLotSampleRelation();
			insSamRel.setRelation_ProcessNo(processNo);
			insSamRel.setRelation_PhysicalSampleID(physicalSample.getBillID());
		}
		// The save passes the Macro_MidSave() formula and is called for the new sample only.
		save(physicalSample, "Macro_MidSave()");
	}

	/**
	 * 获得"样本量（固定抽取数量）"
	 * 
	 * @param allowMainSampleEqualZero 是否允许一般样本固定数（MainSampleFixedNo）为0
	 * @param mainSampleFixedNo
	 * @param samplingSchemeID
	 * @param inspectionSeverityID
	 * @param AQLValue
	 * @return -1：只需要组合样本；>= 0 有效样本量
	 * @throws Throwable
	 */
	public int getSampleFixedNo(boolean allowMainSampleEqualZero, int mainSampleFixedNo, Long samplingSchemeID, Long inspectionSeverityID, BigDecimal AQLValue)
			throws Throwable {
		// A positive explicit fixed number always wins, and the sampling scheme is not read.
		if(mainSampleFixedNo > 0)
			return mainSampleFixedNo;
		// A scheme ID of zero or less falls through to return 0.
		if(samplingSchemeID > 0) {
			QM_SamplingScheme sss = QM_SamplingScheme.load(_context, samplingSchemeID);	
			// Keeps only the severity rows matching both the inspection severity and the AQL
			// value. The first match's OID is then the parent key for the plan rows.
			List<EQM_SamplingScheme_Severity> schemeSeverity = 
					EntityUtil.filter(sss.eqm_samplingScheme_Severitys(), EntityUtil.toMap("InspectionSeverityID", inspectionSeverityID, "AQLValue",AQLValue));
			if (schemeSeverity.size() == 0){
				// allowMainSampleEqualZero decides between returning -1, which means only pooled
				// samples are needed, and throwing an exception that names the scheme code.
				if(allowMainSampleEqualZero)
					return -1;
				else {
					throw new Exception("采样方案 " + sss.getCode() + " 未完成");
				}		
			}
			
			List<EQM_SamplingScheme_Plans> schemePlan = sss.eqm_samplingScheme_Planss("POID", schemeSeverity.get(0).getOID());
			if (schemePlan.size() == 0) {
				if(allowMainSampleEqualZero)
					return -1;
				else {
					throw new Exception("采样方案 " + sss.getCode() + " 未完成");
				}
			} 
			// Sorts the plans by lot size in ascending order, so the method returns the sample
			// size of the smallest lot size. Example: plans (lot 50 → 8) and (lot 10 → 2) return
			// 2. A getter failure is printed and the pair counts as equal.
			java.util.Collections.sort(schemePlan,
					new java.util.Comparator<EQM_SamplingScheme_Plans>() {

						public int compareLotSize(EQM_SamplingScheme_Plans obj1,
								EQM_SamplingScheme_Plans obj2) {
							// 比大小
							try {
								return obj1.getLotSize().compareTo(obj2.getLotSize());
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public int compare(EQM_SamplingScheme_Plans o1,
								EQM_SamplingScheme_Plans o2) {
							return compareLotSize(o1, o2);
						}
					});
			return schemePlan.get(0).getSampleSize();
		}		
		return 0;		
	}
	/**
	 * 获得检验批属性字段值
	 * 
	 * @param inspectionLotID 检验批PK
	 * @param formFieldKey 表单字段
	 * @return
	 * @throws Throwable
	 */
	public Object getInspectionLotProp(Long inspectionLotID, String formFieldKey) throws Throwable {
		// Returns null for a non-positive lot ID or a blank field key.
		if (inspectionLotID <= 0 || StringUtil.isBlankOrNull(formFieldKey))
			return null;
		// Turns the form field key into a database column key using the QM_InspectionLot form
		// metadata. A key with no column also gives null.
		String columnKey = IDLookup.getIDLookup(this.getMidContext().getMetaFactory()
				.getMetaForm("QM_InspectionLot")).getColumnKeyByFieldKey(formFieldKey);
		if(StringUtil.isBlankOrStrNull(columnKey))
			return null;
		
		EQM_InspectionLot eQM_InspectionLot = EQM_InspectionLot.loader(_context).OID(inspectionLotID).load();
		if (eQM_InspectionLot == null)
			return null;
		// Returns the raw column value from the loaded row without any type conversion.
		return eQM_InspectionLot.rst.getObject(columnKey);
	}

	/**
	 * 物理样本功能选项执行，对参数"_BillIDs"中的每个物理样本执行所选功能
	 * 
	 * @param optionKey
	 *            功能选项
	 * @throws Throwable
	 */
	public void physicalSampleFunction4DealPhysicalSampleFigure(String optionKey) throws Throwable {
		// _BillIDs is a comma-separated list of sample OIDs, and each entry is converted to Long
		// before its function runs.
		String billIDs = TypeConvertor.toString(_context.getParas("_BillIDs"));
		for (String pk : StringUtil.split(billIDs, ",")) {
			Long oid = TypeConvertor.toLong(pk.toString());
			// Option keys are compared ignoring case. Any key other than Release_Opt or
			// Blocking_Opt runs unblock.
			if(optionKey.equalsIgnoreCase("Release_Opt")) {
				this.releasePhysicalSample(oid);
			} else if(optionKey.equalsIgnoreCase("Blocking_Opt")) {
				this.blockPhysicalSample(oid);
			} else this.unblockPhysicalSample(oid);
		}
	}
	
	// 功能【释放物理样本】
	private void releasePhysicalSample(Long oid) throws Throwable {
		// A non-positive ID is skipped without any message.
		if(oid <= 0)
			return;
		QM_DealPhysicalSampleFigure dealPhysicalSampleFigure = QM_DealPhysicalSampleFigure.parseEntity(_context);
		PhysicalSampleStatusFormula psStatusFormula = new PhysicalSampleStatusFormula(_context);
		QM_PhysicalSample physicalSample = QM_PhysicalSample.load(_context, oid);
		// A sample that is already released, blocked or flagged for deletion is left unchanged. A
		// message box is shown and the method returns, so the calling loop goes on to the next ID.
		if(psStatusFormula.isREL(physicalSample) || psStatusFormula.isLOCK(physicalSample) || psStatusFormula.isDLFL(physicalSample)) {
			String message = "物理采样"+physicalSample.getDocumentNumber()+"所选择功能不能执行";
			_context.evalFormula("MsgBox({" + message + "})", "");
			return;
		}
		
		// When the batch dialog's header approver is not set, every sample carrying the header
		// drawing number gets its approval stamped and saved before this sample is released.
		if(dealPhysicalSampleFigure.getHeadDrawingNumberApproverID() <= 0)	// 批量编辑图中物理样本图编号审批人
			this.approveDrawingNumber(
					QM_PhysicalSample.loader(_context).DrawingNumber(dealPhysicalSampleFigure.getDrawingNumber_Head()).loadList());
		
		// Selects REL, recomputes the absolute status text and saves this sample separately from
		// the approval saves.
		psStatusFormula.setSelect(physicalSample, "REL");
		physicalSample.setAbsoluteStatus(psStatusFormula.getSystemStatusText(physicalSample));
		this.save(physicalSample, "Macro_MidSave()");
	}
	
	// 功能【释放物理样本】-> 批量审核单据[单据编号]
	private void approveDrawingNumber(List<QM_PhysicalSample> psList) throws Throwable {
		if(psList == null)
			return;
		// The same approver, date and time are used for every sample in the list, and each sample
		// is saved on its own.
		Long approverID = _context.getEnv().getUserID();
		Long approveDate = ERPDateUtil.getNowDateLong();
		Timestamp approveTime = ERPDateUtil.getNowTime();
		for(QM_PhysicalSample bData : psList) {
			bData.setDrawingNumberApproverID(approverID);
			bData.setDrawingNumberApproveDate(approveDate);
			bData.setDrawingNumberApproveTime(approveTime);
			this.save(bData, "Macro_MidSave()");
		}
	}
	
	// 功能【将物理样本冻结】
	private void blockPhysicalSample(Long oid) throws Throwable {
		if(oid <= 0)
			return;
		QM_DealPhysicalSampleFigure.parseEntity(_context);
		QM_PhysicalSample physicalSample = QM_PhysicalSample.load(_context, oid);
		PhysicalSampleStatusFormula psStatusFormula = new PhysicalSampleStatusFormula(_context);
		// Blocking is refused only for samples that are already blocked or flagged for deletion,
		// so created and released samples can both be blocked.
		if(psStatusFormula.isLOCK(physicalSample) || psStatusFormula.isDLFL(physicalSample)) {
			String message = "物理采样"+physicalSample.getDocumentNumber()+"所选择功能不能执行";
			_context.evalFormula("MsgBox({" + message + "})", "");
			return;
		}
		psStatusFormula.setSelect(physicalSample, "LOCK");
		physicalSample.setAbsoluteStatus(psStatusFormula.getSystemStatusText(physicalSample));
		this.save(physicalSample, "Macro_MidSave()");
	}

	// 功能【解冻物理样本】
	private void unblockPhysicalSample(Long oid) throws Throwable {
		if(oid <= 0)
			return;
		QM_DealPhysicalSampleFigure.parseEntity(_context);
		QM_PhysicalSample physicalSample = QM_PhysicalSample.load(_context, oid);
		PhysicalSampleStatusFormula psStatusFormula = new PhysicalSampleStatusFormula(_context);
		// Only a blocked sample can be unblocked. cancelSelect removes LOCK and leaves any other
		// selected statuses in place.
		if(! psStatusFormula.isLOCK(physicalSample)) {
			String message = "物理采样"+physicalSample.getDocumentNumber()+"所选择功能不能执行";
			_context.evalFormula("MsgBox({" + message + "})", "");
			return;
		}
		psStatusFormula.cancelSelect(physicalSample, "LOCK");
		physicalSample.setAbsoluteStatus(psStatusFormula.getSystemStatusText(physicalSample));
		this.save(physicalSample, "Macro_MidSave()");
	}
	
	// 物理样本功能选项"新建手动建物理样本"
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createPhysicalSample4QPR1() throws Throwable {
		// The dialog entity supplies the document number, the sample type, and three flags for
		// copying from a sample, copying from a drawing, or extending an existing drawing.
		QM_CreatePhysicalSample datas_CPS = QM_CreatePhysicalSample.parseEntity(_context); // 生成手动创建物理样本

		String documentNumber = datas_CPS.getDocumentNumber();
		Long physicalSampleTypeID = datas_CPS.getPhysicalSampleTypesID();
		
		int is_NewWithCopyModel = datas_CPS.getIsNewWithCopyModel();
		int is_NewWithCopyModelDrawing = datas_CPS.getIsNewWithCopyModelDrawing();
		int is_ExtendExisting = datas_CPS.getIsExtendExisting();
		
		// Creates a new QM_PhysicalSample document in memory. Values set on bData are written into
		// that document and sent with it at the end.
		RichDocument document = MidContextTool.newDocument(_context, "QM_PhysicalSample");
		QM_PhysicalSample bData = QM_PhysicalSample.parseDocument(document);
		bData.setDocumentNumber(documentNumber);
		bData.setPhysicalSampleTypesID(physicalSampleTypeID);
		bData.setTCodeID(T_Code.loader(_context).Code("QPR1").loadNotNull().getID());
		bData.setIsSampleManuallyCreated(1); //手动建标识
		
		// 生成图编号
		int nextMaxDrawingNr = 1;
		List<EQM_PhysicalSample> ls = EQM_PhysicalSample.loader(_context).orderBy("DrawingNumber").loadList();
		if (ls != null) {
			nextMaxDrawingNr = ls.get(ls.size() - 1).getDrawingNumber() + 1;
		}
		// With the sample copy option, the category detail, container, quantity, unit, procedure,
		// part sample number and lot container are taken from the chosen sample.
		if(is_NewWithCopyModel == 1) {		// 新建物理样本,以模板为模型
			Long docObjectID = datas_CPS.getPhysicalSampleID(); 
			QM_PhysicalSample psTemplate = QM_PhysicalSample.load(_context, docObjectID);
			bData.setSampleCategoryDetail(psTemplate.getSampleCategoryDetail());
			bData.setPhysicalSampleContainerID(psTemplate.getPhysicalSampleContainerID());
			bData.setSampleQuantity(psTemplate.getSampleQuantity());
			bData.setSampleQuantityUnitID(psTemplate.getSampleQuantityUnitID());
			bData.setSampleDrawingProcedureID(psTemplate.getSampleDrawingProcedureID());
			bData.setToPartSampleNo(psTemplate.getToPartSampleNo());
			bData.setLotContainerID(psTemplate.getLotContainerID());
		}
		
		int drawingNumberWithCopyModel = 0; 
		Boolean isNewWithCopyModel = false;
		// The drawing copy option picks a drawing number to copy from. Extend existing is checked
		// afterwards, so when both are set its drawing number replaces the first one and
		// isNewWithCopyModel becomes true.
		if(is_NewWithCopyModelDrawing == 1) {
			drawingNumberWithCopyModel = datas_CPS.getDrawingNumber();
		}
		
		if(is_ExtendExisting == 1) {					// 扩展已存在
			drawingNumberWithCopyModel = datas_CPS.getExtendExistDrawingNumber();
			isNewWithCopyModel = true;
		}
		
		Long tempUserID = _context.getEnv().getUserID(); // 创建用户
		Long tempApproveDate = ERPDateUtil.getNowDateLong();
		Timestamp tempApproveTime = ERPDateUtil.getNowTime();
		
		// The first sample loaded with that drawing number is the template. Plant, material,
		// batch, material document references, partners and order are copied from it, and the
		// sample type is copied only when the dialog gave none.
		if(drawingNumberWithCopyModel > 0) {	// 以图模型为模型，复制物理样本部分信息
			EQM_PhysicalSample drawingTemplate = EQM_PhysicalSample.loader(_context)
					.DrawingNumber(drawingNumberWithCopyModel).loadList().get(0);
			bData.setPlantID(drawingTemplate.getPlantID());
			if(physicalSampleTypeID <= 0)			// 如果文档级没有设置物理样本类型，以图中物理样本类型为准			
				bData.setPhysicalSampleTypesID(drawingTemplate.getPhysicalSampleTypesID());
			bData.setMaterialID(drawingTemplate.getMaterialID());
			bData.setBatchCode(drawingTemplate.getBatchCode());
			bData.setMSEGDocumentNumber(drawingTemplate.getMSEGDocumentNumber());
			bData.setMSEGItem(drawingTemplate.getMSEGItem());
			bData.setDocFiscalYear(drawingTemplate.getDocFiscalYear());
			bData.setMSEGBillID(drawingTemplate.getMSEGBillID());
			bData.setMSEGDtlID(drawingTemplate.getMSEGDtlID());
			bData.setVendorID(drawingTemplate.getVendorID());
			bData.setCustomerID(drawingTemplate.getCustomerID());
			bData.setOrderCategory(drawingTemplate.getOrderCategory());
			bData.setPP_ProductionOrderID(drawingTemplate.getPP_ProductionOrderID());
			
			// When extending an existing drawing, the new sample takes the template's drawing
			// number, creator, creation date and time, and approval data, so it joins that
			// drawing. Otherwise it keeps the new number worked out from the highest existing one.
			if(isNewWithCopyModel) {
				nextMaxDrawingNr = drawingTemplate.getDrawingNumber();				
				tempUserID = drawingTemplate.getDrawingNumberCreaterID();
				tempApproveDate = drawingTemplate.getDrawingNumberCreateDataDate();
				tempApproveTime = drawingTemplate.getDrawingNumberCreateTime();
				
				bData.setDrawingNumberApproverID(drawingTemplate.getDrawingNumberApproverID()); // 更改物理样本图编号审批人ID
				bData.setDrawingNumberApproveDate(drawingTemplate.getDrawingNumberApproveDate()); // 更改物理样本图编号审批日期
				bData.setDrawingNumberApproveTime(drawingTemplate.getDrawingNumberApproveTime()); // 更改物理样本图编号审批时间
			}
		}
		
		bData.setDrawingNumber(nextMaxDrawingNr); // 更改物理样本图编号
		bData.setDrawingNumberCreaterID(tempUserID); // 更改物理样本图编号创建人ID
		bData.setDrawingNumberCreateDataDate(tempApproveDate); // 更改物理样本图编号创建日期
		bData.setDrawingNumberCreateTime(tempApproveTime); // 更改物理样本图编号创建时间
		
		// 系统状态
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		// A manual sample gets only the initialised statuses plus CRTD; nothing is released here.
		pSSStatusFormula.physicalSampleSystemStatusProcess(bData);
		pSSStatusFormula.setSelect(bData, "CRTD");
		
		// 存储系统状态
		bData.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(bData));
		
		// This method makes no save call. The document is turned into JSON and returned as a
		// NewFormShow command, so the form opens with the filled-in sample.
		JSONObject json = new JSONObject();
		json.put("formKey", "QM_PhysicalSample");
		json.put("doc", document.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	// 功能"实际物理样本状态-采样规程措施功能-释放"
	public void physicalSampleReleaseActualSample() throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		// A sample that is already released returns quietly. Blocked or deletion-flagged samples
		// raise an exception instead.
		if(pSSStatusFormula.isREL())		// 物理样本已被释放
			return;
		if(pSSStatusFormula.isLOCK() || pSSStatusFormula.isDLFL())		// 物理样本处于冻结状态或删除标识，功能不能选取
			throw new Exception("所选择功能不能执行");
		// A sample that was not created manually needs an approved drawing number before release;
		// manual samples skip this check.
		if((physicalSample.getDrawingNumberApproverID() <= 0) && (physicalSample.getIsSampleManuallyCreated() == 0))		// 物理样本图未审批，且"不是手动创建样本"
			throw new Exception("没有确认物理样本图 " + physicalSample.getDrawingNumber());
		
		// Like the other actual-sample functions below, this method only changes the parsed
		// entity's statuses and text and makes no save call.
		pSSStatusFormula.setSelect(physicalSample, "REL");
		// 存储系统状态
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
	}
	
	// 功能"实际物理样本状态-采样规程措施功能-冻结"
	public void physicalSampleBlockingActualSample() throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		// Blocking is allowed from any state except already blocked or flagged for deletion.
		if(pSSStatusFormula.isLOCK() || pSSStatusFormula.isDLFL())		// 物理样本处于冻结状态或删除标识，功能不能选取
			throw new Exception("所选择功能不能执行");
		
		pSSStatusFormula.setSelect(physicalSample, "LOCK");
		// 存储系统状态
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
	}
	
	// 功能"实际物理样本状态-采样规程措施功能-解冻"
	public void physicalSampleUnBlockingActualSample() throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		if(!pSSStatusFormula.isLOCK())		// 物理样本非"冻结"状态，不能执行"解冻"功能
			throw new Exception("所选择功能不能执行");
		
		pSSStatusFormula.cancelSelect(physicalSample, "LOCK");
		// 存储系统状态
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
	}
	
	// 功能"实际物理样本状态-采样规程措施功能-设删除标识"
	public void physicalSampleDeleteIdentifierSet() throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		// Setting the deletion flag is refused while the sample is blocked or already flagged.
		if(pSSStatusFormula.isLOCK() || pSSStatusFormula.isDLFL())		// 物理样本冻结或已设置删除标识，不能执行功能
			throw new Exception("所选择功能不能执行");
		
		pSSStatusFormula.setSelect(physicalSample, "DLFL");
		// 存储系统状态
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
	}
	
	// 功能"实际物理样本状态-采样规程措施功能-取消删除标识"
	public void physicalSampleDeleteIdentifierDeselect() throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		// Only a sample that is flagged for deletion can have the flag removed.
		if(! pSSStatusFormula.isDLFL())		// 物理样本无删除标识，不能执行功能
			throw new Exception("所选择功能不能执行");
		
		pSSStatusFormula.cancelSelect(physicalSample, "DLFL");
		// 存储系统状态
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
	}
	
	/**
	 * STRD is changed only on a sample that is released and not blocked, and false tells the
	 * caller nothing changed. An activateFlag of 1 sets the status, and any other value clears it.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean physicalSampleSetSTRDStatus(int activateFlag) throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		if(!(pSSStatusFormula.isREL() && !pSSStatusFormula.isLOCK())) // 样本未被“释放”或者样本被“冻结”，无法执行操作
			return false;
		if(activateFlag == 1) {				// 激活
			pSSStatusFormula.setSelect(physicalSample, "STRD");
		} else {					// 取消激活
			pSSStatusFormula.cancelSelect(physicalSample, "STRD");
		}
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
		return true;
	}
	
	/**
	 * Follows the same rule as the STRD method: only a released, unblocked sample changes, 1 sets
	 * USED and any other value clears it.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean physicalSampleSetUSEDStatus(int activateFlag) throws Throwable {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		PhysicalSampleStatusFormula pSSStatusFormula = new PhysicalSampleStatusFormula(_context);
		
		if(!(pSSStatusFormula.isREL() && !pSSStatusFormula.isLOCK())) // 样本未被“释放”或者样本被“冻结”，无法执行操作
			return false;
		if(activateFlag == 1) {				// 激活
			pSSStatusFormula.setSelect(physicalSample, "USED");
		} else {					// 取消激活
			pSSStatusFormula.cancelSelect(physicalSample, "USED");
		}
		physicalSample.setAbsoluteStatus(pSSStatusFormula.getSystemStatusText(physicalSample));
		return true;
	}
	
	// 检验样本库存地点存在性
	public Boolean checkSampleLocation(Long plantID, String userCode) throws Throwable
	{
		// A non-positive plant or an empty code passes. The code is upper-cased before the lookup,
		// so input case does not matter. A missing location throws instead of returning false,
		// which means the method only ever returns true.
		if(plantID <= 0 || userCode.isEmpty())
			return true;		
		EQM_PhysicalSampleLocations inspectionLot = EQM_PhysicalSampleLocations.loader(_context)
				.PlantID(plantID).StorageLocation(userCode.toUpperCase()).load();
		if(inspectionLot == null)
			throw new Exception("样品库位不存在");
		return true;
	}
	
	// 加载样品库位信息
	public String getSampleLocationText(Long plantID, String userCode) throws Throwable
	{
		// Uses the same lookup as checkSampleLocation but returns the location's short text. It
		// gives an empty string for blank input or an unknown location.
		if(plantID <= 0 || userCode.isEmpty())
			return "";		
		EQM_PhysicalSampleLocations inspectionLot = EQM_PhysicalSampleLocations.loader(_context)
				.PlantID(plantID).StorageLocation(userCode.toUpperCase()).load();
		if(inspectionLot == null)
			return "";
		return inspectionLot.getStorageLocationShortText();
	}
	
	// 检验样本图编号存在性
	public boolean checkDrawingNumber(int drawingNumber) throws Throwable
	{
		// A non-positive drawing number is accepted without a lookup. Any other number returns
		// true unless the exception is thrown.
		if(drawingNumber <= 0)
			return true;	
		List<EQM_PhysicalSample> physicalSampleList = EQM_PhysicalSample.loader(_context).DrawingNumber(drawingNumber).loadList();
		if(physicalSampleList == null)
			throw new Exception("图编号" + drawingNumber + "不存在");
		return true;
	}
}
