package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EQM_InspectionCharacter;
import com.vellelia.erp.billentity.EQM_InspectionLot_ActiveType;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

	/**
	 * Replaces the lot's steps, active types, characteristics and attribute catalogs with rows
	 * mapped from the routing through the PP_Routing2QM_InspectionLot mapping.
	 */
	private void fillLotFromRouting(QM_InspectionLot ent, PP_Routing entRouting) throws Throwable {
		// 1.0 检验批单据的检验步骤检验特性检验活动清空
		List<EQM_InspectionLot_process> lsInspectionLotProces = ent.eqm_inspectionLot_processs();
		if (lsInspectionLotProces.size() > 0) {
			for (EQM_InspectionLot_process dtlInspectionLotProces : lsInspectionLotProces) {
				ent.deleteEQM_InspectionLot_process(dtlInspectionLotProces);
			}
		}

		List<EQM_InspectionLot_ActiveType> lsInspectionLotActiveType = ent.eqm_inspectionLot_ActiveTypes();
		if (lsInspectionLotActiveType.size() > 0) {
			for (EQM_InspectionLot_ActiveType dtlInspectionLotActiveType : lsInspectionLotActiveType) {
				ent.deleteEQM_InspectionLot_ActiveType(dtlInspectionLotActiveType);
			}
		}

		List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar  = ent.eqm_inspectionLot_InspChars();
		if (lsInspectionLotInspChar.size() > 0) {
			for (EQM_InspectionLot_InspChar dtlInspectionLotInspChar : lsInspectionLotInspChar) {
				ent.deleteEQM_InspectionLot_InspChar(dtlInspectionLotInspChar);
			}
		}

		List<EQM_InspectionLot_AttCata> lsInspectionLottAttributCatalog  = ent.eqm_inspectionLot_AttCatas();
		if (lsInspectionLottAttributCatalog.size() > 0) {
			for (EQM_InspectionLot_AttCata dtlInspectionLotAttributCatalog : lsInspectionLottAttributCatalog) {
				ent.deleteEQM_InspectionLot_AttCata(dtlInspectionLotAttributCatalog);
			}
		}

		// The four detail tables are flagged as changed once their rows are deleted and before new
		// rows are appended.
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_process");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_InspChar");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_ActiveType");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_AttCata");

		// 2.2 重新根据工序的参数向检验批单据中增加行、同时带出检验步骤、检验特性和检验活动
		QM_InspectionLot ent2 = QM_InspectionLot.parseEntity(this._context);

		// 2.1 从配方的值列表取出 工序的参数
		DataTable routingDt = entRouting.getDataTable("EPP_Routing_ProcessDtl");
		DataTable routingActiveDt = entRouting.getDataTable("EPP_Routing_ActiveType");
		DataTable routingInspcharDt = entRouting.getDataTable("EPP_Routing_InspCharacter");
		DataTable routingAttribdt = entRouting.getDataTable("EPP_Routing_AttributCatalog");

		DataTable lotStepDt = ent2.getDataTable("EQM_InspectionLot_process");
		DataTable lotActiveTypeDt = ent2.getDataTable("EQM_InspectionLot_ActiveType");
		DataTable lotInspCharDt = ent2.getDataTable("EQM_InspectionLot_InspChar");

		int asTempSequence = 0;
		for (int i = 0; i < routingDt.size(); i++) {
			// 增加工序明细
			Long oid = lotStepDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_process"), "OID");
			// Each routing process row becomes one lot process row through the same mapping.
			ERPMapUtil.mapFieldsNoChangedByDataTable("PP_Routing2QM_InspectionLot", "EPP_Routing_ProcessDtl", ent2.document, oid, routingDt, routingDt.getBookmark(i));
			for (int h = 0; h < routingActiveDt.size(); h++) {
				// Active types belong to a process row when their POID equals that row's OID.
				if (routingActiveDt.getLong(h, "POID").equals(routingDt.getLong(i, "OID"))) {
					Long oid2 = lotActiveTypeDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_ActiveType"), "OID");
					ERPMapUtil.mapFieldsNoChangedByDataTable("PP_Routing2QM_InspectionLot", "EPP_Routing_ActiveType", ent2.document, oid2, routingActiveDt, routingActiveDt.getBookmark(h));
					// asTempSequence counts active-type rows appended across all process rows, so
					// it equals the index of the row just added only while the lot active-type
					// table holds no other rows; each new row is then bound to the process row at
					// bookmark i.
					lotActiveTypeDt.setParentBookmark(asTempSequence, routingDt.getBookmark(i));
					asTempSequence++;
				}
			}
		}
		// Characteristics are appended as a flat list, not per process row; their ParentProcessNo
		// is filled in below.
		for (int i = 0; i < routingInspcharDt.size(); i++) {
			Long poid = routingInspcharDt.getLong(i, "OID");
			Long oid = lotInspCharDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_InspChar"), "OID");
			ERPMapUtil.mapFieldsNoChanged("PP_Routing2QM_InspectionLot", "EPP_Routing_InspCharacter", ent2.document, oid, entRouting.document, poid);
		}

		for (int i = 0; i < lotInspCharDt.size(); i++) {
			// Every lot characteristic row starts with inspection points time 0.
			lotInspCharDt.setLong(i, "InspectionPointsTimeID", new Long(0L));

			if (StringUtil.isEmptyStr(lotInspCharDt.getString(i, "ProcessNo_ItemNo")))
			{
				// The item key is built from ParentProcessNo as it stands before the fill-in
				// below, and from the row position: row 0 under "0010" gives "0010_10", row 2
				// gives "0010_30".
				String value = lotInspCharDt.getString(i, "ParentProcessNo") + "_" + (i + 1) * 10;
				lotInspCharDt.setString(i, "ProcessNo_ItemNo", value);

			}
			if(StringUtil.isEmptyStr(lotInspCharDt.getString(i, "ParentProcessNo")))
			{
				// routingInspcharDt is read at the same index i as the lot row, so lot
				// characteristics and routing characteristics pair by position; this holds while
				// the lot table holds exactly the rows appended above, in the same order.
				if(StringUtil.isEmptyStr(routingInspcharDt.getString(i, "ParentProcessNo")))
				{
					lotInspCharDt.setString(i, "ParentProcessNo",lotInspCharDt.getString(i, "ParentProcessNo"));
				}
				else
				{
					lotInspCharDt.setString(i, "ParentProcessNo",routingInspcharDt.getString(i, "ParentProcessNo"));
				}
			}

			// The indicator flags are copied from the routing characteristic at the same position.
			lotInspCharDt.setInt(i, "IsQualitativeCharacter", routingInspcharDt.getInt(i, "IsQualitativeCharacter"));
			lotInspCharDt.setInt(i, "IsQuantitativeCharacter", routingInspcharDt.getInt(i, "IsQuantitativeCharacter"));
			lotInspCharDt.setInt(i, "IsCharacterAttribution", routingInspcharDt.getInt(i, "IsCharacterAttribution"));
			lotInspCharDt.setInt(i, "IsLowerSpecificationLimit", routingInspcharDt.getInt(i, "IsLowerSpecificationLimit"));
			lotInspCharDt.setInt(i, "IsUpperSpecificationLimit", routingInspcharDt.getInt(i, "IsUpperSpecificationLimit"));
			lotInspCharDt.setInt(i, "IsCheckTargetValue", routingInspcharDt.getInt(i, "IsCheckTargetValue"));
			lotInspCharDt.setInt(i, "IsSamplingProcedure", routingInspcharDt.getInt(i, "IsSamplingProcedure"));
			lotInspCharDt.setInt(i, "IsAdditiveSample", routingInspcharDt.getInt(i, "IsAdditiveSample"));
			lotInspCharDt.setInt(i, "IsSPCCharacter", routingInspcharDt.getInt(i, "IsSPCCharacter"));
			lotInspCharDt.setInt(i, "IsDestructiveInspection", routingInspcharDt.getInt(i, "IsDestructiveInspection"));
			lotInspCharDt.setInt(i, "IsSummerRecording", routingInspcharDt.getInt(i, "IsSummerRecording"));
			lotInspCharDt.setInt(i, "IsSingleResult", routingInspcharDt.getInt(i, "IsSingleResult"));
			lotInspCharDt.setInt(i, "IsRequiredCharacter", routingInspcharDt.getInt(i, "IsRequiredCharacter"));
			lotInspCharDt.setInt(i, "IsOptionalCharacter", routingInspcharDt.getInt(i, "IsOptionalCharacter"));
			lotInspCharDt.setInt(i, "IsFixedIndicator", routingInspcharDt.getInt(i, "IsFixedIndicator"));
			lotInspCharDt.setInt(i, "IsClassedRecording", routingInspcharDt.getInt(i, "IsClassedRecording"));
			lotInspCharDt.setInt(i, "IsScopeNotFixed", routingInspcharDt.getInt(i, "IsScopeNotFixed"));
			lotInspCharDt.setInt(i, "IsFixedScope", routingInspcharDt.getInt(i, "IsFixedScope"));
			lotInspCharDt.setInt(i, "IsSmallerScop", routingInspcharDt.getInt(i, "IsSmallerScop"));
			lotInspCharDt.setInt(i, "IsLargerScope", routingInspcharDt.getInt(i, "IsLargerScope"));
			lotInspCharDt.setInt(i, "IsRecordMeasuredvals", routingInspcharDt.getInt(i, "IsRecordMeasuredvals"));
			lotInspCharDt.setInt(i, "IsNoCharacterRecording", routingInspcharDt.getInt(i, "IsNoCharacterRecording"));
		}

		DataTable lotAttribDt = ent2.getDataTable("EQM_InspectionLot_AttCata");
		for (int i = 0; i < routingAttribdt.size(); i++) {
			Long poid = routingAttribdt.getLong(i, "OID");
			Long oid = lotAttribDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_AttCata"), "OID");
			ERPMapUtil.mapFieldsNoChanged("PP_Routing2QM_InspectionLot", "EPP_Routing_AttributCatalog", ent2.document, oid, entRouting.document, poid);
		}
	}

	// 如果检验批主数据中没有配方信息，则从物料主数据的质量管理视图和检验类型中取检验步骤和检验活动的值
	// 如果检验批以及配方信息，则使用配方中的工序
	// 更新时，如果没有配方信息，则检验步骤是清空，然后重新取检验活动的值
	private void fillLotFromMaterialSpecification(QM_InspectionLot pInspectionLot, QM_MaterialSpecification pMaterialSpecification)
			throws Throwable {
		// Without a routing, all step, active-type, characteristic and attribute rows are cleared
		// and rebuilt; with a routing, existing rows stay and only matching characteristics are
		// updated or added.
		Long routingID = pInspectionLot.getRoutingID();
		List<EQM_MaterialSpecificationDtl> lMaterialSpecificationDdt = pMaterialSpecification.eqm_materialSpecificationDtls();
		// A routing ID of zero or less counts as no routing: the lot gets one generated process
		// row and characteristics from the material specification.
		if (routingID <= 0) {
			// 如果配方内容为空,则将检验步骤、检验活动清空
			{
				List<EQM_InspectionLot_process> lsInspectionLotProces = pInspectionLot.eqm_inspectionLot_processs();
				if (lsInspectionLotProces.size() > 0) {
					for (EQM_InspectionLot_process dtlInspectionLotProces : lsInspectionLotProces) {
						pInspectionLot.deleteEQM_InspectionLot_process(dtlInspectionLotProces);
					}
				}

				List<EQM_InspectionLot_ActiveType> lsInspectionLotActiveType = pInspectionLot.eqm_inspectionLot_ActiveTypes();
				if (lsInspectionLotActiveType.size() > 0) {
					for (EQM_InspectionLot_ActiveType dtlInspectionLotActiveType : lsInspectionLotActiveType) {
						pInspectionLot.deleteEQM_InspectionLot_ActiveType(dtlInspectionLotActiveType);
					}
				}

				List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar = pInspectionLot.eqm_inspectionLot_InspChars();
				if (lsInspectionLotInspChar.size() > 0) {
					for (EQM_InspectionLot_InspChar dtlInspectionLotInspChar : lsInspectionLotInspChar) {
						pInspectionLot.deleteEQM_InspectionLot_InspChar(dtlInspectionLotInspChar);
					}
				}

				List<EQM_InspectionLot_AttCata> lsInspectionLottAttributCatalog = pInspectionLot.eqm_inspectionLot_AttCatas();
				if (lsInspectionLottAttributCatalog.size() > 0) {
					for (EQM_InspectionLot_AttCata dtlInspectionLotAttributCatalog : lsInspectionLottAttributCatalog) {
						pInspectionLot.deleteEQM_InspectionLot_AttCata(dtlInspectionLotAttributCatalog);
					}
				}
			}

			QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(this._context);
			EQM_InspectionTypes inspectionType = EQM_InspectionTypes.load(_context, inspectionLot.getInspectionTypeID());
	 		Long lControlKeyID = inspectionType.getControlKeyID();
	 		String sOperAct = inspectionType.getOperAct();
	 		// A blank operation number on the inspection type falls back to "0010".
	 		if (StringUtil.isBlankOrNull(sOperAct)){
	 			sOperAct = "0010";
	 		}
	 		String sOprShortText = inspectionType.getOprshorttext();
	 		// A blank short text falls back to the fixed default text.
	 		if (StringUtil.isBlankOrNull(sOprShortText)){
	 			sOprShortText = "物料说明";
	 		}

			EQM_InspectionLot_process  processNoDtl = inspectionLot.newEQM_InspectionLot_process();
			processNoDtl.setProcessNo(sOperAct);
			processNoDtl.setText(sOprShortText);
			processNoDtl.setPlantID(inspectionLot.getPlantID());
			processNoDtl.setControlCodeID(lControlKeyID);

			// Characteristic item numbers in this branch start at 5901 and rise by one per added
			// row.
			int startProcessNo = 5901;
			int iItemNo = 1;
			for (EQM_MaterialSpecificationDtl ddt : lMaterialSpecificationDdt) {
				// Specification lines without a characteristic are skipped and use up neither an
				// item number nor a sequence.
				if (ddt.getInspectionCharacteristicID() <= 0) {
					continue;
				}
				addInspChar(inspectionLot, ddt, sOperAct, startProcessNo, new Long(0), iItemNo);
				startProcessNo = startProcessNo + 1;
				iItemNo = iItemNo + 1;
			}
		} else {
			QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(this._context);
			List<EPP_Routing_ProcessDtl> routingProcessDtlList = EPP_Routing_ProcessDtl.loader(_context).SOID(routingID).orderBy("ProcessNo").loadList();
			if (routingProcessDtlList == null)
			{
				return;
			}

			PP_Routing routing = PP_Routing.load(_context, routingID);
			RoutingFormula rf = new RoutingFormula(_context);
			// The head detail returned for 0L supplies the inspection points ID, which decides
			// below which sampling procedure is copied.
			Long inspectionPointsID = rf.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), 0L).getInspectionPointsID();
			// 从 配方上带检验特性上去
			EPP_Routing_ProcessDtl ddt = routingProcessDtlList.get(routingProcessDtlList.size() - 1);
			String processNo = ddt.getProcessNo();

			int startProcessNo = 5901;

			List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar = inspectionLot.eqm_inspectionLot_InspChars();
			// Sequence numbers continue after the rows already on the lot: with 3 existing rows
			// the first new one gets 4.
			int iItemNo = lsInspectionLotInspChar.size() + 1;
			for (EQM_MaterialSpecificationDtl dtlMSDtl : lMaterialSpecificationDdt) {
				if (dtlMSDtl.getInspectionCharacteristicID() <= 0) {
					continue;
				}
				// Existing lot characteristics with the same characteristic ID and CopyModel "X"
				// are updated in place instead of getting a second row.
				List<EQM_InspectionLot_InspChar> lsFilterdInspectionLotInspChar = EntityUtil.filter(lsInspectionLotInspChar,
						EntityUtil.toMap(new Object[]{"InspectionCharacteristicID", dtlMSDtl.getInspectionCharacteristicID(), "CopyModel", "X"}));
				if (lsFilterdInspectionLotInspChar.size() > 0) {
					// A matched characteristic without a class characteristic is left unchanged
					// and no new row is added for it.
					if (dtlMSDtl.getClassCharacteristicID() <= 0) {
						continue;
					}
					for (EQM_InspectionLot_InspChar inspCharDtl : lsFilterdInspectionLotInspChar) {
						inspCharDtl.setLowerLimitValue(dtlMSDtl.getLowerSpecificationLimit());
						inspCharDtl.setUpperLimitValue(dtlMSDtl.getUpperSpecificationLimit());
						inspCharDtl.setDecimalPlaces(dtlMSDtl.getDecimalPlaces());
						inspCharDtl.setUnitID(dtlMSDtl.getMeasureUnitID());
						inspCharDtl.setSelectedSetsID(dtlMSDtl.getSelectedSetsID());

						if (StringUtil.isBlankOrNull(dtlMSDtl.getLowerSpecificationLimit()))
						{
							inspCharDtl.setIsLowerSpecificationLimit(0);
						}
						else
						{
							inspCharDtl.setIsLowerSpecificationLimit(1);
						}

						if (StringUtil.isBlankOrNull(dtlMSDtl.getUpperSpecificationLimit()))
						{
							inspCharDtl.setIsUpperSpecificationLimit(0);
						}
						else
						{
							inspCharDtl.setIsUpperSpecificationLimit(1);
						}

						Long samplingProcedureID = dtlMSDtl.getSamplingProcedureID();
						// With inspection points set, the inspection-point sampling procedure
						// replaces the ordinary one.
						if (inspectionPointsID > 0) {
							samplingProcedureID = dtlMSDtl.getInspecPointSampProcedureID();
						}
						inspCharDtl.setSamplingProcedureID(samplingProcedureID);
						inspCharDtl.setSamplingUnitID(dtlMSDtl.getSamplingUnitID());
						inspCharDtl.setBaseSamplingQuantity(dtlMSDtl.getBaseSamplingQuantity());
					}
				} else {
					addInspChar(inspectionLot, dtlMSDtl, processNo, startProcessNo, inspectionPointsID, iItemNo);
					startProcessNo = startProcessNo + 1;
					iItemNo = iItemNo + 1;
				}
			}
		}

	}

	/**
	 * Appends one lot characteristic built from a material specification line and its
	 * characteristic master; flags come from the master, limits, units and sampling data from the
	 * specification line.
	 */
	private void addInspChar(QM_InspectionLot inspectionLot, EQM_MaterialSpecificationDtl ddt,
			String processNo, int startProcessNo, Long inspectionPointsID, int iItemNo) throws Throwable {

		EQM_InspectionCharacter inspChar = EQM_InspectionCharacter.load(this._context, ddt.getInspectionCharacteristicID());
		// When the characteristic master cannot be loaded, no row is added, yet the callers still
		// advance startProcessNo and iItemNo, so the numbering can skip a value.
		if (inspChar == null) {
			return ;
		}

		EQM_InspectionLot_InspChar inspCharDtl = inspectionLot.newEQM_InspectionLot_InspChar();

		Long samplingProcedureID = ddt.getSamplingProcedureID();
		// The no-routing branch passes 0, so it always takes the ordinary sampling procedure.
		if (inspectionPointsID > 0) {
			samplingProcedureID = ddt.getInspecPointSampProcedureID();
		}
		inspCharDtl.setParentProcessNo(processNo);
		inspCharDtl.setSequence(iItemNo);
		// The key joins the process number and the running counter, e.g. "0010_5901", then
		// "0010_5902" for the next added characteristic.
		inspCharDtl.setProcessNo_ItemNo(processNo + "_" + startProcessNo);
		inspCharDtl.setIsQualitativeCharacter(inspChar.getIsQualitativeCharacter());
		inspCharDtl.setIsQuantitativeCharacter(inspChar.getIsQuantitativeCharacter());
		inspCharDtl.setInspectionCharacteristicID(ddt.getInspectionCharacteristicID());
		inspCharDtl.setPlantID(ddt.getPlantID());
		inspCharDtl.setCopyModel(ddt.getCopyModel());
		inspCharDtl.setInspectionCharacShortText(inspChar.getName()); // 取自主数据的检验特性描述

		Long classCharacteristicID = ddt.getClassCharacteristicID();
		// A class characteristic of zero or less on the specification line falls back to the one
		// on the characteristic master.
		if (classCharacteristicID <= 0) {
			classCharacteristicID = inspChar.getClassCharacteristicID();
		}
		inspCharDtl.setClassCharacteristicID(classCharacteristicID);

		inspCharDtl.setSamplingProcedureID(samplingProcedureID); // 抽样规则取自物料/分配表行
		inspCharDtl.setSamplingUnitID(ddt.getSamplingUnitID()); // 抽样单位(或者叫抽样规则)
		inspCharDtl.setBaseSamplingQuantity(ddt.getBaseSamplingQuantity());// 基准抽样数量

		inspCharDtl.setDecimalPlaces(ddt.getDecimalPlaces()); // 取自物料/分配表行的小数位
		inspCharDtl.setUnitID(ddt.getMeasureUnitID());// 测量单位 取自物料/分配表的测量单位
		inspCharDtl.setSelectedSetsID(ddt.getSelectedSetsID());// 检验类型计数器 取自物料/分配表行的校验类型计算器

		inspCharDtl.setCharacteristicWeightingID(inspChar.getCharacteristicWeightingID());

		inspCharDtl.setTargetValue(ddt.getTargetValue()); // 取自物料/分配表行
		inspCharDtl.setLowerLimitValue(ddt.getLowerSpecificationLimit()); // 取自物料/分配表行
		inspCharDtl.setUpperLimitValue(ddt.getUpperSpecificationLimit()); // 取自物料/分配表行

		inspCharDtl.setIsCharacterAttribution(inspChar.getIsCharacterAttribution());
		// Class count, width and midpoint are copied only when the characteristic records by
		// classes.
		if (inspChar.getIsClassedRecording() == 1) {
			inspCharDtl.setClassesNo(inspChar.getClassesNo());
			inspCharDtl.setClassWidth(inspChar.getClassWidth());
			inspCharDtl.setClassMidpoint(inspChar.getClassMidpoint());
		}

		// The limit flags follow whether the limit text is blank, so they always match the limit
		// values set above.
		if (StringUtil.isBlankOrNull(ddt.getLowerSpecificationLimit())) {
			inspCharDtl.setIsLowerSpecificationLimit(0);
		} else {
			inspCharDtl.setIsLowerSpecificationLimit(1);
		}

		if (StringUtil.isBlankOrNull(ddt.getUpperSpecificationLimit())) {
			inspCharDtl.setIsUpperSpecificationLimit(0);
		} else {
			inspCharDtl.setIsUpperSpecificationLimit(1);
		}

		inspCharDtl.setIsCheckTargetValue(inspChar.getIsCheckTargetValue()); //检查基准值 IsCheckTargetValue 增加检查基准值
		inspCharDtl.setIsSamplingProcedure(inspChar.getIsSamplingProcedure()); // 抽样 取自检验特性
		inspCharDtl.setIsAdditiveSample(inspChar.getIsAdditiveSample()); // 可选抽样标识 IsAdditiveSample
		inspCharDtl.setIsDestructiveInspection(inspChar.getIsDestructiveInspection()); // 破坏性检验字段 IsDestructiveInspection
		inspCharDtl.setIsSummerRecording(inspChar.getIsSummerRecording()); // 汇总记录 IsSummerRecording
		inspCharDtl.setIsSingleResult(inspChar.getIsSingleResult()); // 增加可单个结果字段 IsSingleResult
		inspCharDtl.setIsNoCharacterRecording(inspChar.getNoCharacRec());//IsNoCharacterRecording
		inspCharDtl.setIsClassedRecording(inspChar.getIsClassedRecording()); // IsClassedRecording
		inspCharDtl.setIsRequiredCharacter(inspChar.getIsRequiredCharacter());
		inspCharDtl.setIsOptionalCharacter(inspChar.getIsOptionalCharacter());
		inspCharDtl.setIsScopeNotFixed(inspChar.getIsScopeNotFixed());
		inspCharDtl.setIsFixedScope(inspChar.getIsFixedScope());
		inspCharDtl.setIsSmallerScop(inspChar.getIsSmallerScope());
		inspCharDtl.setIsLargerScope(inspChar.getIsLargerScope());
		inspCharDtl.setIsRecordMeasuredvals(inspChar.getIsRecordMeasuredvals());
		inspCharDtl.setIsOptionalCharacter(inspChar.getIsOptionalCharacter());
		inspCharDtl.setIsScopeNotFixed(inspChar.getIsScopeNotFixed());
		inspCharDtl.setIsFixedScope(inspChar.getIsFixedScope());
	}

}
