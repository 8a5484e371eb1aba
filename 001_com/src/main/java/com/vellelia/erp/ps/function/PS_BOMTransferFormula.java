/*
 * Transfers the lines of one material BOM into project material components that hang under
 * activities, pairing lines and activities by their BOM-transfer reference point. doTransfer reads
 * the transfer order, takes the activities from checkReferencePoint, the single BOM head from
 * getBOMByParameter and the profile-filtered lines from loadBOMDtls. It then compares each line
 * with the component already linked to it and calls newResultDtl, modifyResultDtl, deleteResultDtl
 * or redistributionDtl. Each of those adds a success or failure row to one shared
 * PS_BOMTransferResult through newSuccessTable or newFailTable, and that result is shown in a new
 * form. In a test run, saves are rolled back and deletions are skipped, so the form is only a
 * preview.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl_Loader;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_BOMTransferResultDtl;
import com.vellelia.erp.billentity.EPS_BOMTransferResultFailDtl;
import com.vellelia.erp.billentity.EPS_BOMTransferResultHead;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_ItemCategory;
import com.vellelia.erp.billentity.PS_BOMTransferProfile;
import com.vellelia.erp.billentity.PS_BOMTransferResult;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_MaterialTransferOrder;
import com.vellelia.erp.billentity.PS_ProjectConstruct;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.masterdata.MaterialComponentUtil;
import com.vellelia.erp.ps.masterdata.PS_ActivityOverviewFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Base class EntityContextAction supplies getMidContext, newBillEntity, save, delete and
 * getDocument, which every method here uses on one shared context.
 */
public class PS_BOMTransferFormula extends EntityContextAction {
	public PS_BOMTransferFormula(RichDocumentContext context) {
		super(context);

	}

	/**
	 * Entry point for the transfer order form. The IsIgnore parameter sets the mode: 0 first
	 * deletes components whose BOM line is gone, and 1 skips that pass and leaves components alone
	 * when their BOM line has no reference point.
	 */
	public void doTransfer() throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		int isIgnore = TypeConvertor.toInteger(this.getMidContext().getPara("IsIgnore"));
		PS_MaterialTransferOrder pts = PS_MaterialTransferOrder.parseDocument(doc);
		/* 1.检查引用点的唯一性 */
		List<EPS_Activity> eAsList = this.checkReferencePoint(pts);
		if (eAsList == null || eAsList.size() == 0) {
			MessageFacade.throwException("CN153");
		}
		// The OID array is the ActivityID filter for every component query below, so only
		// components on the selected activities are compared, changed or deleted.
		Long[] actIds = new Long[eAsList.size()];
		for (int i = 0; i < eAsList.size(); i++) {
			EPS_Activity eActivity = eAsList.get(i);
			Long actId = eActivity.getOID();
			actIds[i] = actId;
		}
		// In-memory result bill that gathers success and failure rows; it is never saved here,
		// only serialized for display at the end.
		PS_BOMTransferResult bomTransferResult = this.newBillEntity(PS_BOMTransferResult.class);
		/* 获取表头的参数 */
		Long ccid = pts.getControllingAreaID();
		Long materialId = pts.getMaterialID();
		Long plantID = pts.getPlantID();
		Long btpID = pts.getBOMTransferProfileID();
		PS_BOMTransferProfile btp = null;
		// With no profile, btp stays null, and the callees skip the quantity factor and the
		// advanced-procurement flag.
		if (btpID > 0) {
			btp = PS_BOMTransferProfile.load(this.getMidContext(), btpID);
		}
		boolean isTestRun = false;
		if (pts.getIsTestRun() == 1) {
			isTestRun = true;
		}
		EPS_BOMTransferResultHead eBOMTResultHead = bomTransferResult.eps_bOMTransferResultHead();
		eBOMTResultHead.setControllingAreaID(ccid);
		eBOMTResultHead.setMaterialID(materialId);
		eBOMTResultHead.setPlantID(plantID);
		if (isTestRun) {
			eBOMTResultHead.setIsTestRun(1);
		}
		/* 2.用物料号、工厂、用途、可选BOM和WBS元素来唯一确定一条BOM */
		EPP_MaterialBOMHead mBOMHead = this.getBOMByParameter(pts);
		List<EPP_MaterialBOMDtl> bomDtlList = this.loadBOMDtls(EPP_MaterialBOMDtl.loader(this.getMidContext()).SOID(mBOMHead.getSOID()), btp);
		// Starts true and turns false once any action is attempted; it is read only when the BOM
		// has no lines, to tell "nothing to do" apart from "only deletions happened".
		boolean isBOMTransferFaile = true;
		/* 3.1 删除BOM中已不存在的BOM行对应的组件 */
		if (isIgnore == 0) {
			List<EPS_MaterialComponent> comList = EPS_MaterialComponent.loader(this.getMidContext()).BOMSOID(mBOMHead.getSOID()).BOMDtlOID(">", 0L)
					.ActivityID(actIds).orderBy("Code").loadList();
			if (comList != null && comList.size() > 0) {
				for (EPS_MaterialComponent cmponent : comList) {
					EPS_Activity eActivity1 = EPS_Activity.load(this.getMidContext(), cmponent.getActivityID());
					boolean flag = true;
					// flag stays true only if no loaded line OID equals the component's BOMDtlOID.
					for (EPP_MaterialBOMDtl bomDtl : bomDtlList) {

						if (Objects.equals(bomDtl.getOID(), cmponent.getBOMDtlOID())) {
							flag = false;
						}
					}
					if (flag) {
						isBOMTransferFaile = false;
						// bomDtl is passed as null; the result-row helpers take the material from
						// the component when the type is "Delete", so they never touch it.
						this.deleteResultDtl(bomTransferResult,null, eActivity1, cmponent,btp,isTestRun);
					}
				}
			}
		}
		/* 3.2 遍历BOM行 */
		if (bomDtlList != null && bomDtlList.size() > 0) {
			// Finds the target activity for this line. Activities with reference point 0 are
			// skipped, so a line without a point never gets one. checkReferencePoint rejects
			// duplicate nonzero points, so at most one activity matches.
			for (EPP_MaterialBOMDtl bomDtl : bomDtlList) {
				EPS_Activity eActivity = null;
				for (EPS_Activity e : eAsList) {
					if (e.getReferencePoint4BOMTransferID() == 0) {
						continue;
					}
					if (Objects.equals(e.getReferencePoint4BOMTransferID(),
							bomDtl.getReferencePoint4BOMTransferID())) {
						eActivity = e;
					}
				}
				// Looks up the live (IsDeleted 0) component made earlier from this exact BOM line
				// on any selected activity.
				EPS_MaterialComponent mCom = EPS_MaterialComponent.loader(this.getMidContext())
						.BOMDtlOID(bomDtl.getOID()).ActivityID(actIds).IsDeleted(0).load();
				if (mCom != null) {// 已存在对应的物料组件
					Long mComAId = mCom.getActivityID();
					EPS_Activity pActivity = EPS_Activity.load(this.getMidContext(), mComAId);
					// In ignore mode, a line without a reference point that already has a
					// component is not touched at all.
					if (bomDtl.getReferencePoint4BOMTransferID()== 0 && isIgnore == 1) {
						continue;
					}
					// 对比存在的活动的参考点与物料清单行的参考点
					boolean isEqOAndD = Objects.equals(bomDtl.getReferencePoint4BOMTransferID(),
							pActivity.getReferencePoint4BOMTransferID())
							&& pActivity.getReferencePoint4BOMTransferID() > 0;
					boolean isdiff = Objects.equals(bomDtl.getMaterialID(),mCom.getMaterialID())?false:true;//对比现有节点上组件中的物料和BOM行上的物料是否相同，相同false 不相同true
					// compareTo ignores scale, so 5.0 and 5.00 count as the same quantity.
					boolean isQty = bomDtl.getQuantity().compareTo(mCom.getRequirementQuantity())==0?false:true;;//比较数量的差异
					
					// Same reference point: a changed material replaces the component (delete,
					// then new); the same material with another quantity is updated in place;
					// otherwise nothing happens.
					if (isEqOAndD) {// 参考点相同
						isBOMTransferFaile = false;
						if (isdiff) {//物料有差异 -删除 新建
							this.deleteResultDtl(bomTransferResult,bomDtl, pActivity, mCom,btp,isTestRun);
							this.newResultDtl(bomTransferResult,bomDtl, eActivity, btp,pts.getPS_ProcurementIndicatorID(),isTestRun);
						} else {//没差异 数量不同时修改
							if(isQty) {
							this.modifyResultDtl(bomTransferResult,bomDtl,eActivity,mCom,btp,isTestRun);
							}
						}
					}else {
						// No activity matches the line's point. If the component's activity has no
						// point, a material change deletes it and a quantity change modifies it.
						// If that activity has a different point, the component is deleted.
						if(eActivity == null) {//没有与BOM行参考点匹配的活动
							if(pActivity.getReferencePoint4BOMTransferID()==0) {//现有节点无引用点
								if(isdiff) {
									isBOMTransferFaile = false;
									this.deleteResultDtl(bomTransferResult, bomDtl, pActivity, mCom, btp, isTestRun);
								}else {
									if(isQty) {	
										isBOMTransferFaile = false;
										this.modifyResultDtl(bomTransferResult, bomDtl, pActivity, mCom, btp, isTestRun);
									}
								}
							}else {//现有节点也有引用点但是不同
								isBOMTransferFaile = false;
								this.deleteResultDtl(bomTransferResult, bomDtl, pActivity, mCom, btp, isTestRun);
							}
						}else {
							if(isdiff) {//物料有差异
								isBOMTransferFaile = false;
								this.deleteResultDtl(bomTransferResult, bomDtl, pActivity, mCom, btp, isTestRun);
								this.newResultDtl(bomTransferResult, bomDtl, eActivity, btp,pts.getPS_ProcurementIndicatorID(),isTestRun); 
							}else {//没差异
								if(Objects.equals(pActivity.getNetworkID(),eActivity.getNetworkID())) {//网络相同-重分配
									isBOMTransferFaile = false;
									this.redistributionDtl(bomTransferResult, bomDtl, eActivity, mCom, btp, isTestRun);
								}else {//网络不同 删除原有的重新创建一个
									isBOMTransferFaile = false;
									this.deleteResultDtl(bomTransferResult, bomDtl, pActivity, mCom, btp, isTestRun);
									this.newResultDtl(bomTransferResult, bomDtl, eActivity, btp,pts.getPS_ProcurementIndicatorID(),isTestRun);
								}
							}
						}
					}
				} else {// 不存在对应的物料组件
					// 新建

					if (eActivity == null) {// 没有匹配参考点的活动 继续下一步
						continue;
					}else {//创建节点
						isBOMTransferFaile = false;
						this.newResultDtl(bomTransferResult,bomDtl,eActivity, btp,pts.getPS_ProcurementIndicatorID(),isTestRun);
					}


				}
			}
		}else {
			// Empty line list with nothing deleted: alert CN244 and return without a result form.
			if (isBOMTransferFaile) {
				this.getDocument().appendUICommand(
						new UICommand("Alert", MessageFacade.getMsgContent("CN244", new Object[] {}), new Object[] {}));
				return;
			}
		}
		/* 主细对象集合表头加入行之后要重新排序 */
		DataTable dtlTable = bomTransferResult.getDataTable("EPS_BOMTransferResultDtl");
		DataTable failTable = bomTransferResult.getDataTable("EPS_BOMTransferResultFailDtl");
		dtlTable.setSort("OID", true);
		failTable.setSort("OID",true);
		dtlTable.sort();
		failTable.sort();
		// Both the success and failure tables are empty, so every line was skipped or unchanged;
		// alert CN152 rather than show an empty form.
		if (bomTransferResult.eps_bOMTransferResultDtls().size() == 0
				&& bomTransferResult.eps_bOMTransferResultFailDtls().size() == 0) {
			this.getDocument().appendUICommand(
					new UICommand("Alert", MessageFacade.getMsgContent("CN152", new Object[] {}), new Object[] {}));
			return;
		}
		// The unsaved result document goes to the client as JSON inside a NewFormShow command for
		// form key PS_BOMTransferResult.
		RichDocument posDoc = bomTransferResult.document;
		JSONObject posDocJO = new JSONObject();
		posDocJO.put("formKey", "PS_BOMTransferResult");
		posDocJO.put("doc", posDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", posDocJO, new Object[] {}));
	}

	/**
	 * Builds a parameterized query over the BOM head, its plant allocation and engineering change.
	 * MaterialID and WBSElementID always filter; usage, plant and optional BOM filter only when >
	 * 0. For example, usage 0 and plant 1001 adds only the plant condition. A WBS element of 0
	 * matches heads whose WBSElementID is 0.
	 */
	public EPP_MaterialBOMHead getBOMByParameter(PS_MaterialTransferOrder pts) throws Throwable {
		// 参数中的物料号 工厂 用途 可选BOM WBS元素
		Long materialID = pts.getMaterialID();
		Long identityPlantID = pts.getPlantID();
		Long identityBOMUsageID = pts.getBOMUsageID();
		Long identitySelectBOM = pts.getOptionalBOM();
		Long wbSElement = pts.getWBSElementID();
		SqlString bomHeadsql = new SqlString();
		bomHeadsql.append("select * from ").append("EPP_MaterialBOMHead").append(" head ");
		bomHeadsql.append(" inner join ").append("EPP_MaterialBOMPlantAllocate")
				.append(" allocate on head.SOID = allocate.SOID");
		bomHeadsql.append(" inner join ").append("EPP_MaterialBOMEngineChange")
				.append(" h on h.SOID = head.SOID ");
		bomHeadsql.append(" where ").append("MaterialID").append("=")
				.appendPara(materialID);
		if (identityBOMUsageID > 0) {
			bomHeadsql.append(" and ").append("BOMUsageID")
					.append("=").appendPara(identityBOMUsageID);
		}
		if (identityPlantID > 0) {
			bomHeadsql.append(" and allocate.").append("PlantID")
					.append("=").appendPara(identityPlantID);
		}
		if (identitySelectBOM > 0) {
			bomHeadsql.append(" and ").append("SelectBOM")
					.append("=").appendPara(identitySelectBOM);
		}
		bomHeadsql.append(" and ").append("WBSElementID")
				.append("=").appendPara(wbSElement);
		DataTable dtlTables = this.getMidContext().getResultSet(bomHeadsql);
		// More than one row throws PS_BOMTRANSFERFORMULA000 and no rows throws
		// PS_BOMTRANSFERFORMULA001, so the return below always reads row 0 of a single-row result.
		if (dtlTables.size() > 1) {
			MessageFacade.throwException("PS_BOMTRANSFERFORMULA000");
		}else if(dtlTables.size() == 0) {
			MessageFacade.throwException("PS_BOMTRANSFERFORMULA001");
		}
		EPP_MaterialBOMHead eBomHead = EPP_MaterialBOMHead.parseRowset(this.getMidContext(), dtlTables).get(0);
		return eBomHead;
	}

	/**
	 * Creates and saves a component for bomDtl under eActivity; callers pass only a non-null
	 * matched activity. The project comes from the activity's project construct, and the
	 * purchasing data comes from the material's plant record for the activity's plant.
	 */
	public void newResultDtl(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl, EPS_Activity eActivity,
			PS_BOMTransferProfile btp,long pIndicatorID,boolean isTestRun) throws Throwable {
		BK_Material material= BK_Material.load(this.getMidContext(),bomDtl.getMaterialID());
		EPS_Network.load(this.getMidContext(),eActivity.getNetworkID());
		Long projectID = PS_ProjectConstruct.load(this.getMidContext(), eActivity.getOID()).getProjectID();
		String itemCateGoryCode = PP_ItemCategory.load(this.getMidContext(),bomDtl.getItemCategoryID()).getCode();
		//物料主数据
		EGS_Material_Plant ePlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(bomDtl.getMaterialID()).PlantID(eActivity.getPlantID()).load();
		Long purIndicatorID = ePlant.getPurchasingGroupID();
		String pType = ePlant.getPurchaseType();
		int nITEM = ePlant.getIndividualOrCollective();
		PS_MaterialComponent psMCom = this.newBillEntity(PS_MaterialComponent.class);
		// Next item number: the highest ItemNo among BOM-derived components of the activity, plus
		// 10, padded to four digits. A highest of "0030" gives "0040", and none gives "0010". A
		// non-numeric ItemNo makes parseInt throw, which ends the whole transfer.
		List<EPS_MaterialComponent> mcList = EPS_MaterialComponent.loader(this.getMidContext()).ActivityID(eActivity.getOID()).BOMDtlOID(">", 0L)
				.orderBy("ItemNo").desc().loadList();
		String itemNO = "0000";
		if(mcList !=null && mcList.size()>0) {
			itemNO = mcList.get(0).getItemNo();
		}
		int num = Integer.parseInt(itemNO)+10;
		String newItemNo = String.format("%04d", num);
		psMCom.setCode(eActivity.getCode()+"-"+newItemNo);
		psMCom.setName(material.getName());
		psMCom.setItemNo(newItemNo);
		psMCom.setNodeType(0);
		psMCom.setMaterialID(bomDtl.getMaterialID());
		psMCom.setActivityID(eActivity.getOID());
		psMCom.setNetworkID(eActivity.getNetworkID());
		psMCom.setPlantID(eActivity.getPlantID());
		psMCom.setItemCategoryID(bomDtl.getItemCategoryID());
		psMCom.setProcurementIndicatorID(pIndicatorID);
		// The procurement type is derived from item category code, indicator, purchase type,
		// individual/collective flag and project, and drives the branches below.
		String procuremenType = new MaterialComponentUtil(this.getMidContext()).getProcurementTypeDefaultValue4PS(itemCateGoryCode, pIndicatorID, pType, nITEM, projectID);
		psMCom.setProcurementType(procuremenType);
		// The requirement is the line quantity times the profile's ReqQuantity when that is
		// positive, else the line quantity. For example, 4 × 2.5 gives 10, and a factor of 0
		// leaves 4. modifyResultDtl, redistributionDtl and newSuccessTable repeat this rule.
		if (btp != null) {
			if(btp.getReqQuantity().compareTo(BigDecimal.ZERO)>0) {
			psMCom.setRequirementQuantity(bomDtl.getQuantity().multiply(btp.getReqQuantity()));
			}else {
				psMCom.setRequirementQuantity(bomDtl.getQuantity());
			}
		}else {
			psMCom.setRequirementQuantity(bomDtl.getQuantity());
		}
		psMCom.setUnitID(bomDtl.getUnitID());
		psMCom.setRequirementDate(ERPDateUtil.getNowDateLong());
		// Stock-free item category N or procurement types C, D, E also get purchasing fields: PD
		// quantity is the unscaled line quantity, and price is per 1 of the BOM unit.
		if (Objects.equals(itemCateGoryCode, "N")
			|| Objects.equals(procuremenType, "C")
			|| Objects.equals(procuremenType, "D")
			|| Objects.equals(procuremenType, "E")) {
			psMCom.setPDRequirementQuantity(bomDtl.getQuantity());
			psMCom.setPDUnitID(bomDtl.getUnitID());
			psMCom.setPDRequirementDate(ERPDateUtil.getNowDateLong());
			psMCom.setPurchasingGroupID(purIndicatorID);
			psMCom.setComponentCryPriceQuantity(1);
			psMCom.setComponentCryPriceUnitID(bomDtl.getUnitID());
			
			psMCom.setMaterialGroupID(material.getMaterialGroupID());
		}
		// The activity's own reservation/requisition setting is copied only when getActivityStatus
		// returns true for it; otherwise 2 is used.
		if(new PS_ActivityOverviewFormula(this.getMidContext()).getActivityStatus(eActivity.getOID())){
			if(eActivity.getOID()>0) {
				psMCom.setReservationRelevanceOrPReq(eActivity.getResRelevanceORGenOFPurchaseReq());
			}else {
				psMCom.setReservationRelevanceOrPReq(2);
			}
		}else {
			psMCom.setReservationRelevanceOrPReq(2);
		}
		psMCom.setMaterialTypeID(material.getMaterialTypeID());
		psMCom.setPurType(pType);// 物料主数据
		// Procurement types B, C and D get special identity "Q"; every other type gets "_".
		if (Objects.equals(procuremenType, "B")
			|| Objects.equals(procuremenType, "C")
			|| Objects.equals(procuremenType, "D")) {
			psMCom.setSpecialIdentity("Q");
		}else {
			psMCom.setSpecialIdentity("_");
		}
		psMCom.setIndividualOrCollective(nITEM);// 物料主数据
		// Movement type is looked up by its code 281 on each call.
		psMCom.setMoveTypeID(MoveType.loader(this.getMidContext()).Code("281").load().getOID());
		// A new entity keeps its default cost relevancy unless the line has a positive costing
		// relevancy ID.
		if (bomDtl.getRelevancyToCostingID() > 0) {
			psMCom.setIsCostRelevancy(1);
		}
		if (btp != null) {
			psMCom.setIsAdvancedProcurement(btp.getIsPreRequirement());
		}
		psMCom.setIsVirtualAssembly(bomDtl.getIsVirtualAssembly());//BOM行
		// These two links are what doTransfer queries to find this component again for its line
		// and in the deletion pass.
		psMCom.setBOMSOID(bomDtl.getSOID());
		psMCom.setBOMDtlOID(bomDtl.getOID());
		// Commit first so that a later rollback undoes only this save. In a test run the save is
		// rolled back after success, but a success row is still written. On error, a failure row
		// with the exception message is written and no success row.
		this.getMidContext().commit();
		try {
			this.save(psMCom);
			if(isTestRun) {
				this.getMidContext().rollback();
			}
		} catch (Throwable e) {
			this.newFailTable(bomTransferResult, bomDtl, "New", e.getMessage(),null);
			this.getMidContext().rollback();
			return;
		}
		this.newSuccessTable(bomTransferResult, bomDtl, "New", eActivity, material, btp, null);
	}
	
	/**
	 * Updates an existing component from its line: quantity by the profile rule, unit, cost
	 * relevancy (set to 1 or 0, unlike newResultDtl), advanced procurement and virtual assembly.
	 * eTempActivity is used only for the result row. The commit/rollback pattern matches
	 * newResultDtl.
	 */
	public void modifyResultDtl(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl, 
			EPS_Activity eTempActivity,EPS_MaterialComponent ePS_MComponent,PS_BOMTransferProfile btp,boolean isTestRun)throws Throwable {
		BK_Material material= BK_Material.load(this.getMidContext(),bomDtl.getMaterialID());
		PS_MaterialComponent mComponent = PS_MaterialComponent.load(this.getMidContext(),ePS_MComponent.getOID());
		if(btp !=null) {
			if(btp.getReqQuantity().compareTo(BigDecimal.ZERO)>0) {
				mComponent.setRequirementQuantity(bomDtl.getQuantity().multiply(btp.getReqQuantity()));
			}else {
				mComponent.setRequirementQuantity(bomDtl.getQuantity());
			}
		}else {
			mComponent.setRequirementQuantity(bomDtl.getQuantity());
		}
		mComponent.setUnitID(bomDtl.getUnitID());
		if(bomDtl.getRelevancyToCostingID()>0) {
			mComponent.setIsCostRelevancy(1);
		}else{
			mComponent.setIsCostRelevancy(0);
		}
		if(btp !=null) {
			mComponent.setIsAdvancedProcurement(btp.getIsPreRequirement());
		}
		mComponent.setIsVirtualAssembly(bomDtl.getIsVirtualAssembly());//BOM行
		this.getMidContext().commit();
		try {
			this.save(mComponent);
			if(isTestRun) {
				this.getMidContext().rollback();
			}
		} catch (Throwable e) {
			this.newFailTable(bomTransferResult, bomDtl, "Modify", e.getMessage(), ePS_MComponent);
			this.getMidContext().rollback();
			return;
		}
		this.newSuccessTable(bomTransferResult, bomDtl, "Modify", eTempActivity, material, btp, ePS_MComponent);
	}

	/**
	 * Deletes a component; bomDtl may be null, so the material is read from the component. A
	 * component with child nodes, or whose requisition line already has pushed quantity, yields a
	 * failure row instead. A test run performs no writes here yet still records success.
	 */
	public void deleteResultDtl(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl, EPS_Activity mcActivity,
			EPS_MaterialComponent ePS_MComponent,PS_BOMTransferProfile btp,boolean isTestRun) throws Throwable {
		BK_Material material= BK_Material.load(this.getMidContext(),ePS_MComponent.getMaterialID());
		PS_MaterialComponent mComponent = PS_MaterialComponent.load(this.getMidContext(),ePS_MComponent.getOID());

		// The component's project-structure node is loaded by the component's own OID, and both
		// are deleted together below.
		PS_ProjectConstruct pc=PS_ProjectConstruct.load(this.getMidContext(), mComponent.getOID());
		
		//查一下有没有子层
		List<EPS_ProjectConstruct> ProjectConstructs=EPS_ProjectConstruct.loader(this.getMidContext()).ParentID(mComponent.getOID()).loadList();
		if(ProjectConstructs!=null&&ProjectConstructs.size()>0) {
		this.newFailTable(bomTransferResult, bomDtl, "Delete", MessageFacade.getMsgContent("PS_BOMTRANSFERFORMULA002", new Object[] {}), ePS_MComponent);
		return;
		}
		try {
			if (mComponent.getPurchaseReqSOID() > 0) {
				MM_PurchaseRequisition pr = MM_PurchaseRequisition
						.load(this.getMidContext(), mComponent.getPurchaseReqSOID());
				EMM_PurchaseRequisitionDtl prDtl = pr
						.emm_purchaseRequisitionDtl(mComponent.getPurchaseReqDtlOID());
				if (prDtl.getPushedQuantity().compareTo(BigDecimal.ZERO)>0) {
					this.newFailTable(bomTransferResult, bomDtl, "Delete", MessageFacade.getMsgContent("PS_BOMTRANSFERFORMULA003", new Object[] {}), ePS_MComponent);
					return;
				}
				// For a real run, the reservation detail row is removed by direct SQL, and the
				// requisition line gets status 2 and is saved before the component goes.
				if(!isTestRun) {
					SqlString sql = new SqlString()
							.append("Delete from ", "EMM_ReservationDtl", " Where ", "OID", "=")
							.appendPara(mComponent.getReservOrDependReqDtlOID());
					this.getMidContext().executeUpdate(sql);
					prDtl.setStatusItem(2);
					this.save(pr);
				}
			}
			if(!isTestRun) {
	            // Both records get Enable -1 before deletion.
	            mComponent.setEnable(-1);
				pc.setEnable(-1);
				this.delete(mComponent);
				this.delete(pc);
			}
		} catch (Throwable e) {
			this.newFailTable(bomTransferResult, bomDtl, "Delete", e.getMessage(), ePS_MComponent);
			return;
		}
		this.newSuccessTable(bomTransferResult, bomDtl, "Delete", mcActivity, material, btp, ePS_MComponent);
	}

	/**
	 * Moves an existing component to eTempActivity; doTransfer calls this only when the new
	 * activity is in the same network as the old one. The component is renumbered and refreshed
	 * from the line.
	 */
	public void redistributionDtl(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl, EPS_Activity eTempActivity,
			EPS_MaterialComponent ePS_MComponent,PS_BOMTransferProfile btp,boolean isTestRun) throws Throwable {
		BK_Material material= BK_Material.load(this.getMidContext(),bomDtl.getMaterialID());
		EPS_Network.load(this.getMidContext(),eTempActivity.getNetworkID());
		PS_MaterialComponent mComponent = PS_MaterialComponent.load(this.getMidContext(),ePS_MComponent.getOID());
		mComponent.setActivityID(eTempActivity.getOID());
		mComponent.setNetworkID(eTempActivity.getNetworkID());
		// Keeps the reservation/requisition setting from the component as it was read in
		// doTransfer, rather than taking the new activity's value.
		mComponent.setReservationRelevanceOrPReq(ePS_MComponent.getReservationRelevanceOrPReq());
		if(btp != null) {
			if(btp.getReqQuantity().compareTo(BigDecimal.ZERO)>0) {
				mComponent.setRequirementQuantity(bomDtl.getQuantity().multiply(btp.getReqQuantity()));
			}else {
				mComponent.setRequirementQuantity(bomDtl.getQuantity());
			}
		}else {
			mComponent.setRequirementQuantity(bomDtl.getQuantity());
		}
		mComponent.setUnitID(bomDtl.getUnitID());
		// Unlike newResultDtl, this counts every component of the target activity, not just
		// BOM-derived ones, when picking the next item number.
		List<EPS_MaterialComponent> mcList = EPS_MaterialComponent.loader(this.getMidContext()).ActivityID(eTempActivity.getOID()).orderBy("ItemNo").desc().loadList();
		String itemNO = "0000";
		if(mcList !=null && mcList.size()>0) {
		itemNO = mcList.get(0).getItemNo();
		}
		int num = Integer.parseInt(itemNO)+10;
		String newItemNo = String.format("%04d", num);
		mComponent.setCode(eTempActivity.getCode()+"-"+newItemNo);
		mComponent.setItemNo(newItemNo);
		if(bomDtl.getRelevancyToCostingID()>0) {
			mComponent.setIsCostRelevancy(1);
		}else {
			mComponent.setIsCostRelevancy(0);
		}
		if(btp != null) {
			mComponent.setIsAdvancedProcurement(btp.getIsPreRequirement());
		}
		mComponent.setIsVirtualAssembly(bomDtl.getIsVirtualAssembly());
		this.getMidContext().commit();
		try {
			this.save(mComponent);
			if(isTestRun) {
				this.getMidContext().rollback();
			}
		} catch (Throwable e) {
			this.newFailTable(bomTransferResult, bomDtl, "Redistribution", e.getMessage(), ePS_MComponent);
			this.getMidContext().rollback();
			return;
		}
		this.newSuccessTable(bomTransferResult, bomDtl, "Redistribution", eTempActivity, material, btp, ePS_MComponent);
	}
	
	/**
	 * Adds a failure row. For "Delete" the material comes from the component, because bomDtl may
	 * be null there; every other type needs a non-null bomDtl.
	 */
	public void newFailTable(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl,String type,String reason,EPS_MaterialComponent ePS_MComponent)throws Throwable {
		EPS_BOMTransferResultFailDtl fTDtl = bomTransferResult.newEPS_BOMTransferResultFailDtl();
		if(type.equals("Delete")) {
			fTDtl.setMaterialID(ePS_MComponent.getMaterialID());
		}else {
			fTDtl.setMaterialID(bomDtl.getMaterialID());
		}
		fTDtl.setOperationType(type);
		fTDtl.setFailReason(reason);
	}
	
	/**
	 * Adds a success row. For "Delete", quantity, unit, category and cost relevancy describe the
	 * removed component. Other types take them from the line with the profile factor applied.
	 * Network, activity, point, plant and currency always come from eActivity. ePS_MComponent must
	 * be non-null for every type except "New".
	 */
	public void newSuccessTable(PS_BOMTransferResult bomTransferResult,EPP_MaterialBOMDtl bomDtl,String type,EPS_Activity eActivity,
			BK_Material material,PS_BOMTransferProfile btp,EPS_MaterialComponent ePS_MComponent)throws Throwable{
		EPS_BOMTransferResultDtl resultDtl = bomTransferResult.newEPS_BOMTransferResultDtl();
		resultDtl.setOperationType(type);
		if(type.equals("Delete")) {
			resultDtl.setMaterialID(ePS_MComponent.getMaterialID());
			resultDtl.setReqQuantity(ePS_MComponent.getRequirementQuantity());
			resultDtl.setUnitID(ePS_MComponent.getUnitID());
			resultDtl.setItemCategoryID(ePS_MComponent.getItemCategoryID());
			resultDtl.setIsCostRelevancy(ePS_MComponent.getIsCostRelevancy());
		}else {
			resultDtl.setMaterialID(bomDtl.getMaterialID());
			if(btp !=null) {
				if(btp.getReqQuantity().compareTo(BigDecimal.ZERO)>0) {
				resultDtl.setReqQuantity(bomDtl.getQuantity().multiply(btp.getReqQuantity()));
				}else {
				resultDtl.setReqQuantity(bomDtl.getQuantity());
				}
			}else {
				resultDtl.setReqQuantity(bomDtl.getQuantity());
			}
			resultDtl.setUnitID(bomDtl.getUnitID());
			resultDtl.setItemCategoryID(bomDtl.getItemCategoryID());
			if(bomDtl.getRelevancyToCostingID()>0) {
				resultDtl.setIsCostRelevancy(1);
			}
		}
		resultDtl.setNetworkID(eActivity.getNetworkID());
		resultDtl.setActivityID(eActivity.getOID());
		resultDtl.setReferencePoint4BOMTransferID(eActivity.getReferencePoint4BOMTransferID());
		resultDtl.setPlantID(eActivity.getPlantID());
		resultDtl.setCurrencyID(eActivity.getObjectCurrencyID());
		if(btp !=null) {
			resultDtl.setIsPreRequirement(btp.getIsPreRequirement());
		}
		// Existing components keep their storage location and requirement date, while a new one
		// shows today's date.
		if(!type.equals("New")) {
		resultDtl.setStorageLocationID(ePS_MComponent.getStorageLocationID());
		resultDtl.setRequirementDate(ePS_MComponent.getRequirementDate());
		}else {
		resultDtl.setRequirementDate(ERPDateUtil.getNowDateLong());
		}
		resultDtl.setMaterialGroupID(material.getMaterialGroupID());
	}
	
	
	
	/* 1.检查引用点的唯一性 */
	public List<EPS_Activity> checkReferencePoint(PS_MaterialTransferOrder pts) throws Throwable {
		// Selects the project's activities, optionally narrowed by WBS element and network codes.
		// It throws CN158 when two of them share a nonzero reference point.
		SqlString sql = new SqlString();
		sql.append("select * from EPS_Activity where ProjectID = ").appendPara(pts.getProjectID());
		// Both bounds give an inclusive Code range. Only a "from" bound gives an exact Code match,
		// not a lower bound, and only a "to" bound gives Code <= to. Codes compare as strings.
		if (pts.getFromWBSElementID() > 0 && pts.getToWBSElementID() > 0) {
			sql.append(" and WBSElementID in(select OID from EPS_WBSElement where Code >=")
					.appendPara(pts.getWBSFromCode()).append(" and Code <=").appendPara(pts.getWBSToCode())
					.append(")");
		} else if (pts.getFromWBSElementID() > 0) {
			sql.append(" and WBSElementID in(select OID from EPS_WBSElement where Code =")
					.appendPara(pts.getWBSFromCode()).append(")");
		} else if (pts.getToWBSElementID() > 0) {
			sql.append(" and WBSElementID in(select OID from EPS_WBSElement where Code <=")
					.appendPara(pts.getWBSToCode()).append(")");
		}
		// Network codes are narrowed with the same three cases as the WBS codes above.
		if (pts.getFromNetworkID() > 0 && pts.getToNetworkID() > 0) {
			sql.append(" and NetworkID in(select OID from EPS_Network where Code>=")
					.appendPara(pts.getNetworkFromCode()).append(" and Code <=").appendPara(pts.getNetworkToCode())
					.append(")");
		} else if (pts.getFromNetworkID() > 0) {
			sql.append(" and NetworkID in(select OID from EPS_Network where Code =")
					.appendPara(pts.getNetworkFromCode()).append(")");
		} else if (pts.getToNetworkID() > 0) {
			sql.append(" and NetworkID in(select OID from EPS_Network where Code<=")
					.appendPara(pts.getNetworkToCode()).append(")");
		}
		DataTable dtlTables = this.getMidContext().getResultSet(sql);
		if (dtlTables.size() > 0) {
			Long doFlag = 0L;
			Long cuFlag = 0L;
			// Compares every pair of rows. A pair of zeros is allowed; any other equal pair
			// throws. Points 0, 0, 7 pass, and 7, 7 throws.
			for (int i = 0; i < dtlTables.size(); i++) {
				Long e_Activity = dtlTables.getLong(i, "ReferencePoint4BOMTransferID");
				for (int j = i + 1; j < dtlTables.size(); j++) {
					Long e_Activity1 = dtlTables.getLong(j, "ReferencePoint4BOMTransferID");
					if (e_Activity == 0 && e_Activity1 == 0) {
						continue;
					} else {
						boolean isDFlag = Objects.equals(e_Activity, e_Activity1);
						if (isDFlag) {
							MessageFacade.throwException("CN158");
						}
					}
				}
			}
		}
		// Rows with point 0 are returned too; doTransfer skips them when matching lines, but their
		// OIDs still limit the component queries.
		return EPS_Activity.parseRowset(this.getMidContext(), dtlTables);
	}
	/* 按BOM转换参数文件的条件过滤并获取BOM行 */
	private List<EPP_MaterialBOMDtl> loadBOMDtls(EPP_MaterialBOMDtl_Loader loader, PS_BOMTransferProfile btp)
			throws Throwable {
		// With a profile, each ID criterion applies only when > 0 and each checkbox only when
		// checked (1), so unchecked means no restriction rather than "must be false". The loader
		// is narrowed in place. With no profile, every line of the BOM is returned.
		if (btp != null) {
			Long identityItemCategoryID = btp.getItemCategoryID();
			Long identityRelevancyToCosting = btp.getRelevancyToCostingID();
			Long identityRelevancyToSaleID = btp.getRelevancyToSaleID();
			Long identitySparePartIndID = btp.getSparePartIndicatorID();
			int identityEngineeringRelev = btp.getIsEngineeringdesignRelevnc();
			int identityProductionRelated = btp.getIsProductionRelated();
			int identityPlantMaintenance = btp.getIsPlantMaintenance();
			int identityBulkMaterial = btp.getIsBulkMaterial();
			if (identityItemCategoryID > 0) {
				loader.ItemCategoryID(btp.getItemCategoryID());// 项目类别
			}
			if (identityRelevancyToCosting > 0) {
				loader.RelevancyToCostingID(identityRelevancyToCosting);
			}
			if (identityRelevancyToSaleID > 0) {
				loader.RelevancyToSaleID(identityRelevancyToSaleID);
			}
			if (identitySparePartIndID > 0) {
				loader.SparePartIndicatorID(identitySparePartIndID);
			}
			if (identityEngineeringRelev > 0) {
				loader.IsEngineeringdesignRelevnc(identityEngineeringRelev);// checkBox相关性 相当于真假 0未选中
																			// 1选中
			}
			if (identityProductionRelated > 0) {
				loader.IsProductionRelevnc(identityProductionRelated);
			}
			if (identityPlantMaintenance > 0) {
				loader.IsPlantMaintenanceRelevnc(identityPlantMaintenance);
			}
			if (identityBulkMaterial > 0) {
				loader.IsBOMBulkMaterial(identityBulkMaterial);
			}
		}
		// Lines come back in ItemNo order, which sets the order doTransfer processes them and
		// assigns new item numbers.
		return loader.orderBy("ItemNo")
				.loadList();
	}
}
