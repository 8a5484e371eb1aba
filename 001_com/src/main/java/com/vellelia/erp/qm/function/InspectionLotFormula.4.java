package com.vellelia.erp.qm.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionLotOriginDtl;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionPoints;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedure;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedureDtl;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sampling and status calculations for the inspection lot parsed from the current context. When a
 * method takes a dirty flag, a set flag turns an error into a quiet return.
 */
public class InspectionLotFormula extends EntityContextAction {
	/**
	 * Returns 0 when no inspection type can be chosen, so callers should test for a positive ID
	 * rather than null.
	 */
	public Long getInspectionTypeIDByDefaultRule(Long plantID, Long materialID, String QM_InspectionLotOriginCode) throws Throwable {
		EGS_Material_Plant egs_material_plant = EGS_Material_Plant.loader(this._context).SOID(materialID)
				.PlantID(plantID).load();

		// A material with no plant row, or with Status_QM other than 1, gets no inspection type.
		if (egs_material_plant == null || egs_material_plant.getStatus_QM() != 1) {
			return Long.valueOf(0L);
		}

		QM_InspectionLotOrigin qm_inspectionLotOrigin = QM_InspectionLotOrigin.loader(this._context)
				.loadByCode(QM_InspectionLotOriginCode);

		// Only active setups whose type is listed on the lot origin are candidates.
		List<EGS_Material_InspectionSetup> egs_materialInspectionSetupList = EGS_Material_InspectionSetup.loader(_context).PlantID(plantID)
				.SOID(materialID)
				.QM_InspectionTypesID(VarUtil.getLongArray(qm_inspectionLotOrigin.valueListLong("InspectionTypeID")))
				.IsInspectionTypeActive(1).loadList();

		if (egs_materialInspectionSetupList == null) {
			return Long.valueOf(0L);
		}

		List egsMaterialInspectionSetupList = EntityUtil.filter(egs_materialInspectionSetupList,
				"IsPreferredInspectionType", Integer.valueOf(1));

		Long inspectionTypeID = Long.valueOf(0L);

		// A setup flagged as preferred takes precedence over the origin's default.
		if (egsMaterialInspectionSetupList.size() >= 1) {
			inspectionTypeID = ((EGS_Material_InspectionSetup) egsMaterialInspectionSetupList.get(0)).getQM_InspectionTypesID();
		}

		// The origin's variant "01" type is a fallback, and it is kept only if the material has an
		// active setup for that type.
		if (inspectionTypeID.longValue() <= 0L) {
			List<EQM_InspectionLotOriginDtl> inspectionLotOriginDtlList = qm_inspectionLotOrigin
					.eqm_inspectionLotOriginDtls("InspectionOriginVariant", "01");
			if (inspectionLotOriginDtlList.size() >= 1) {
				inspectionTypeID = ((EQM_InspectionLotOriginDtl) inspectionLotOriginDtlList.get(0)).getInspectionTypeID();

				List inspectionLotOriginDtlList2 = EntityUtil.filter(egs_materialInspectionSetupList,
						"QM_InspectionTypesID", inspectionTypeID);
				if (inspectionLotOriginDtlList2.size() == 0) {
					inspectionTypeID = Long.valueOf(0L);
				}
			}
		}

		return inspectionTypeID;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void calcSampleSize(boolean dirty) throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		BigDecimal lotQuantity = lot.getInspectionLotQuantity();
		Long plantID = lot.getPlantID();
		Long materialID = lot.getMaterialID();
		Long inspectionTypeID = lot.getInspectionTypeID();
		int inspectionStage = lot.getInspectionStage();
		// A lot with zero or negative quantity is left untouched.
		if (lotQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		if (lot.getIsEnterSampleManually() == 1) {
			if (!dirty) {
				throw new Exception("人工输入采样大小");
			}
			return;
		}
		InspectionLotStatusFormula exFormula = new InspectionLotStatusFormula(this._context);
		boolean sampleSpecified = exFormula.isSelect(lot, "PREQ");
		boolean tmp2 = exFormula.isSelect(lot, "PASG");
		// PREQ set without PASG is an error; when dirty is set the method returns without touching
		// the lot.
		if ((sampleSpecified) && (!tmp2)) {
			if (!dirty) {
				throw new Exception("需要分配检验计划或物料说明!");
			}
			return;
		}
		Long ruleID = TypeConvertor.toLong(
				getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID,
						"InspectionSetup_DynamicModificationRuleID"));
		EQM_PlantLevelSettings plantLevel = null;
		// Without PREQ the sampling comes from the dynamic modification rule of the material's
		// inspection setup.
		if (!sampleSpecified) {
			updateLotSamplingByRule(dirty, lot, inspectionStage, ruleID);
		}
		if (tmp2) {
			Long lotRoutingID = lot.getRoutingID();
			Long lotSpecID = lot.getMaterialSpecificationsID();
			PP_Routing routing = null;
			if (lotRoutingID.longValue() > 0L) {
				routing = PP_Routing.load(this._context, lot.getRoutingID());
				fillLotFromRouting(lot, routing);
			}
			if (lotSpecID.longValue() > 0L) {
				QM_MaterialSpecification qms = QM_MaterialSpecification.load(this._context, lotSpecID);
				fillLotFromMaterialSpecification(lot, qms);
			}
			// The lot is parsed again so the steps below see the values just copied from the
			// routing and the specification.
			QM_InspectionLot lotNew = QM_InspectionLot.parseEntity(this._context);
			plantLevel = EQM_PlantLevelSettings.loader(this._context).OID(plantID).load();
			List<EQM_InspectionLot_process> processlist = lotNew.eqm_inspectionLot_processs();
			// For origin "15", the smallest ProcessNo is paired with the physical sample of the
			// existing relation, but only when exactly one relation exists.
			if ((processlist.size() > 0) && (lotNew.getQM_InspectionLotOriginCode().equalsIgnoreCase("15"))) {
				Collections.sort(processlist, new Comparator() {
					public int compare(Object obj1, Object obj2) {
						try {
							EQM_InspectionLot_process first = (EQM_InspectionLot_process) obj1;
							EQM_InspectionLot_process second = (EQM_InspectionLot_process) obj2;

							return first.getProcessNo().compareTo(second.getProcessNo());
						} catch (Throwable e) {
							e.printStackTrace();
						}
						return 0;
					}
				});
				String processNo = ((EQM_InspectionLot_process) processlist.get(0)).getProcessNo();
				if (!processNo.isEmpty()) {
					List<EQM_InspeLotSampleRelation> relationlist = lotNew.eqm_inspeLotSampleRelations();
					if (relationlist.size() == 1) {
						EQM_InspeLotSampleRelation relation = lotNew.newEQM_InspeLotSampleRelation();
						relation.setRelation_ProcessNo(processNo);
						relation.setRelation_PhysicalSampleID(((EQM_InspeLotSampleRelation) relationlist.get(0))
								.getRelation_PhysicalSampleID());
					}
				}
			}

			if (routing != null) {
				RoutingFormula routingFormula = new RoutingFormula(this._context);
				List<EPP_Routing_HeadDtl> headDtls = routing.epp_routing_HeadDtls();
				EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(headDtls, Long.valueOf(0L));
				if (lotNew.getQM_InspectionLotOriginCode().equalsIgnoreCase("15")) {
					// Origin "15" requires the routing's inspection point, and that point must
					// have InspPttype 3.
					if (headDtl.getInspectionPointsID() <= 0L) {
						if (!dirty) {
							throw new Exception("样本的检验批要求实际样本的检验点类型");
						}
						return;
					}
					EQM_InspectionPoints inspectionPoints = EQM_InspectionPoints.load(this._context,
							headDtl.getInspectionPointsID());
					if (inspectionPoints.getInspPttype() != 3) {
						if (!dirty) {
							throw new Exception("样本的检验批要求实际样本的检验点类型");
						}
						return;
					}
				}
				String dynamicModificationLevel = headDtl.getDynamicModifyLevel();
				// Only the levels "_", "0", "1" and "2" are handled; any other value changes
				// nothing.
				if (dynamicModificationLevel.equalsIgnoreCase("_")) {
					updateCharacteristicSampling(dirty, lotNew, routing, plantLevel, inspectionStage,
							Long.valueOf(0L));
				}
				if (dynamicModificationLevel.equalsIgnoreCase("0")) {
					determineStageFromQualityLevel(dirty, lotNew, routing, plantLevel);
				}
				if (dynamicModificationLevel.equalsIgnoreCase("1")) {
					determineStageFromRoutingDetail(dirty, lotNew, routing, plantLevel);
				}
				if (dynamicModificationLevel.equalsIgnoreCase("2")) {
					updateRoutingCharacteristics(dirty, lotNew, routing, plantLevel);
				}
			} else {
				// Without a routing, characteristic sampling runs with a null routing and stage 0.
				updateCharacteristicSampling(dirty, lotNew, routing, plantLevel, inspectionStage, Long.valueOf(0L));
			}
		}
	}

	// Returns false instead of throwing when dirty is set and the sample cannot be determined.
	private boolean calcSampleDrawing(boolean dirty, PP_Routing routing) throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		List<EQM_InspectionLot_InspChar> inspChars = lot.eqm_inspectionLot_InspChars("IsRequiredCharacter",
				Integer.valueOf(1));
		Long sampleDrawingProcedureID = Long.valueOf(0L);
		// A sample drawing procedure is taken from the routing only when the lot is inspected by
		// characteristics.
		if ((routing != null) && (lot.getIsInspectByCharacteristics() == 1)) {
			sampleDrawingProcedureID = new RoutingFormula(this._context)
					.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), Long.valueOf(0L)).getSampleDrawingProcedureID();
		}

		// A lot with an outbound delivery cannot use a sample drawing procedure.
		if ((lot.getOutboundDeliveryID() > 0L) && (sampleDrawingProcedureID.longValue() > 0L)) {
			if (dirty) {
				return false;
			}
			throw new Exception("对于交货在检验中样本处理不允许");
		}

		// With no required characteristics the sample size is zero, but the procedure ID is still
		// written.
		if (inspChars.size() <= 0) {
			lot.setSampleSize(BigDecimal.ZERO);
			lot.setSampleDrawingProcedureID(sampleDrawingProcedureID);
			if (sampleDrawingProcedureID.longValue() > 0L) {
				EQM_SampleDrawingProcedure epq = EQM_SampleDrawingProcedure.load(this._context,
						sampleDrawingProcedureID);
				lot.setIsConfirmationRequired(epq.getIsConfirmationRequired());
			}
		} else {
			// After an ascending sort the last characteristic holds the largest Inspect value, and
			// that value drives the sample size.
			Collections.sort(inspChars, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					try {
						EQM_InspectionLot_InspChar first = (EQM_InspectionLot_InspChar) obj1;
						EQM_InspectionLot_InspChar second = (EQM_InspectionLot_InspChar) obj2;

						return first.getInspect().compareTo(second.getInspect());
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
			});
			BigDecimal usedSampleSize = ((EQM_InspectionLot_InspChar) inspChars.get(inspChars.size() - 1)).getInspect();

			BigDecimal sampleSize = ((EQM_InspectionLot_InspChar) inspChars.get(inspChars.size() - 1)).getInspect();
			// Origin "15" lots and zero sizes keep the largest characteristic size unchanged.
			if ((sampleDrawingProcedureID.longValue() > 0L)
					&& (!lot.getQM_InspectionLotOriginCode().equalsIgnoreCase("15"))
					&& (usedSampleSize.compareTo(BigDecimal.ZERO) > 0)) {
				EQM_SampleDrawingProcedure sampleDrawingProcedure = EQM_SampleDrawingProcedure.load(this._context,
						sampleDrawingProcedureID);
				// Procedures that consider containers need both a positive container count and a
				// lot container.
				if ((sampleDrawingProcedure.getIsConsiderContainersNumber() == 1)
						&& ((lot.getContainersNo().compareTo(BigDecimal.ZERO) <= 0)
								|| (lot.getLotContainerID() <= 0L))) {
					if (dirty) {
						return false;
					}
					throw new Exception("样本确定：关于容器与批容器的编号的数据丢失");
				}
				EQM_InspectionTypes inspType = EQM_InspectionTypes.load(this._context, lot.getInspectionTypeID());
				if (inspType.getPhysicalSampleTypeID() <= 0L) {
					if (dirty) {
						return false;
					}
					throw new Exception("没有为检验类型" + inspType.getCode() + "指派样本类型");
				}
				EQM_SampleDrawingProcedureDtl sampDrawingProcedureDtl = null;
				List sampDrawingProcedureDtlList;
				if (sampleDrawingProcedure.getIsConsiderContainersNumber() == 1) {
					sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context)
							.LotContainerID(lot.getLotContainerID()).orderBy("ToPartSampleNo").loadList();

					// When the lot's container has no entries, the entries with container 0 are
					// used; the first one by ToPartSampleNo is taken.
					if (sampDrawingProcedureDtlList == null) {
						sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context)
								.LotContainerID(Long.valueOf(0L)).orderBy("ToPartSampleNo").loadList();
					}
					if (sampDrawingProcedureDtlList == null) {
						if (dirty) {
							return false;
						}
						throw new Exception("样本确定：没有发现样本抽取项");
					}
					sampDrawingProcedureDtl = (EQM_SampleDrawingProcedureDtl) sampDrawingProcedureDtlList.get(0);
				} else {
					sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context).LotContainerID(0L)
							.orderBy("ToPartSampleNo").loadList();

					if (sampDrawingProcedureDtlList == null) {
						if (dirty) {
							return false;
						}
						throw new Exception("样本确定：没有发现样本抽取项");
					}
					sampDrawingProcedureDtl = (EQM_SampleDrawingProcedureDtl) sampDrawingProcedureDtlList.get(0);
				}
				BigDecimal reserved_Sample = BigDecimal.ZERO;
				BigDecimal Reserved_SampleBase = BigDecimal.ZERO;

				int nSamples = 0;
				int nSamplePool = 0;
				int noOfSampsPrimStage = sampDrawingProcedureDtl.getNoOfSampsPrimStage();
				Long sampSchemePrimStgID = sampDrawingProcedureDtl.getSampSchemePrimStgeID();
				Long InspSeverityPrimStgID = sampDrawingProcedureDtl.getInspSeverityPrimStgeID();
				BigDecimal AQLPrimStg = sampDrawingProcedureDtl.getAQLPrimaryStage();
				int noOfSampsPoolStg = sampDrawingProcedureDtl.getNoOfSampsPoolStage();
				Long sampSchemePoolSmpStgID = sampDrawingProcedureDtl.getSampSchemePoolSmpStgID();
				Long InspSeverityPoolStgID = sampDrawingProcedureDtl.getInspSeverityPoolStgID();
				BigDecimal AQLPoolSmps = sampDrawingProcedureDtl.getAQLPooledSamples();
				PhysicalSampleFormula physicalSampleFormula = new PhysicalSampleFormula(this._context);
				// nSamples comes from the pooled-stage settings and nSamplePool from the primary
				// stage; a negative result means failure and returns false even when dirty is not
				// set.
				nSamples = physicalSampleFormula.getSampleFixedNo(dirty, noOfSampsPoolStg, sampSchemePoolSmpStgID,
						InspSeverityPoolStgID, AQLPoolSmps);

				nSamplePool = physicalSampleFormula.getSampleFixedNo(dirty, noOfSampsPrimStage, sampSchemePrimStgID,
						InspSeverityPrimStgID, AQLPrimStg);
				if ((nSamples < 0) || (nSamplePool < 0)) {
					return false;
				}
				if (nSamples <= 0) {
					Reserved_SampleBase = usedSampleSize
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPrSampSize()));
				} else {
					// nSamplePool must be nonzero and the quotient must end in finite decimals, or
					// the unscaled divide throws ArithmeticException. For example, size 4, pooled
					// factor 1, nSamples 2, nSamplePool 4 and primary factor 3 give 4*1*2/4*3 = 6.
					Reserved_SampleBase = usedSampleSize
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPldSampSize()))
							.multiply(new BigDecimal(nSamples)).divide(new BigDecimal(nSamplePool))
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPrSampSize()));
				}

				// A reserve is added only when the count, the quantity and the unit are all set.
				if ((sampDrawingProcedureDtl.getNumberReserveSamples() > 0)
						&& (sampDrawingProcedureDtl.getReserveSampleQuant().compareTo(BigDecimal.ZERO) > 0)
						&& (sampDrawingProcedureDtl.getReserveSampleMeasureUnitID() > 0L)) {
					UnitFormula unitFormula = new UnitFormula(this._context);
					BigDecimal ExNume = unitFormula.getMaUnitExNume(sampDrawingProcedureDtl.getReserveSampleMeasureUnitID(),
							lot.getBaseUnitID(), lot.getMaterialID());
					BigDecimal ExDeno = unitFormula.getMaUnitExDeno(sampDrawingProcedureDtl.getReserveSampleMeasureUnitID(),
							lot.getBaseUnitID(), lot.getMaterialID());

					// The reserve quantity is converted to the base unit and then by the lot's
					// order-to-base ratio. For example, 2 * 10 / 1 * 1 / 1 = 20.
					reserved_Sample = sampDrawingProcedureDtl.getReserveSampleQuant().multiply(ExNume).divide(ExDeno)
							.multiply(new BigDecimal(lot.getOrder2BaseDenominator()))
							.divide(new BigDecimal(lot.getOrder2BaseNumerator()));
				}

				BigDecimal Reserved_Sample = reserved_Sample
						.multiply(new BigDecimal(sampDrawingProcedureDtl.getNumberReserveSamples()));

				// For example, base 6, nSamplePool 4, reserve 20 and NumberReserveSamples 2 give
				// 6*4 + 40 = 64.
				sampleSize = Reserved_SampleBase.multiply(new BigDecimal(nSamplePool)).add(Reserved_Sample);
				// CalcSampleSize keeps the uncapped value; only SampleSize is limited to the lot
				// quantity.
				lot.setCalcSampleSize(sampleSize);
				if (sampleSize.compareTo(lot.getInspectionLotQuantity()) > 0) {
					sampleSize = lot.getInspectionLotQuantity();
				}
				lot.setCharsSampleSize(usedSampleSize);

				lot.setSampleDrawingProcedureID(sampleDrawingProcedureID);
				lot.setIsConfirmationRequired(sampleDrawingProcedure.getIsConfirmationRequired());
				lot.setSampleDrawingProceDtlID(sampDrawingProcedureDtl.getOID());

				lot.setMainSampleFixedNo(nSamplePool);
				lot.setCombinationSampleFixedNo(nSamples);
			}
			lot.setSampleSize(sampleSize);
		}
		return true;
	}

	private void updateSkipStatus() throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		InspectionLotStatusFormula exFormula = new InspectionLotStatusFormula(this._context);

		Long dynamicModificationRuleID = lot.getDynamicModifyRuleID();
		int inspectionStage = lot.getInspectionStage();

		List inspChars = lot.eqm_inspectionLot_InspChars();
		// With no characteristics, skipping depends on the rule and the stage; otherwise every
		// characteristic must have status "4".
		if (inspChars.size() <= 0) {
			if (isSkipStage(dynamicModificationRuleID, inspectionStage)) {
				exFormula.setSelect(lot, "SKIP");
			}
		}
		if (inspChars.size() > 0) {
			boolean allSkip = true;
			for (EQM_InspectionLot_InspChar inspChar : (List<EQM_InspectionLot_InspChar>) inspChars) {
				String inspectStatus = inspChar.getInspectionStatus();
				if (!inspectStatus.equalsIgnoreCase("4")) {
					allSkip = false;
					break;
				}
			}
			if (allSkip) {
				exFormula.setSelect(lot, "SKIP");
			}
		}
	}

	private void calcShortChars() throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		List<EQM_InspectionLot_InspChar> inspChars = lot.eqm_inspectionLot_InspChars();
		int nShortChars = 0;
		if (inspChars.size() > 0) {
			for (EQM_InspectionLot_InspChar inspChar : inspChars) {
				String inspectStatus = inspChar.getInspectionStatus();
				// Statuses "0", "4" and "5" are not counted as short.
				if ((!inspectStatus.equalsIgnoreCase("0")) && (!inspectStatus.equalsIgnoreCase("4"))
						&& (!inspectStatus.equalsIgnoreCase("5"))) {
					nShortChars++;
				}
			}
		}
		lot.setShortChars(nShortChars);
	}
}
