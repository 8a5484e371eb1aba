/*
 * Checks whether a material given by code may become the follow-up item of another material in a
 * plant, and raises the original material's low-level code to the replacement's. Both methods read
 * BK_Material by code and by ID.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class DiscontinuationFormula extends EntityContextAction {

	public DiscontinuationFormula(RichDocumentContext context) {
		super(context);
	}

	// 1 本物料的工厂记录为空
	// 2 选择的是本物料
	// 3 所选物料已是本物料的后继物料
	// 4 本物料已有其他后继物料
	// 5 所选物料已是其他物料的后继物料
	// 0 以上均不满足
	public int checkAsFollowupItem(Long plantID, String code, Long materialID) throws Throwable {
		// The checks run in the listed order and the first match decides. For example, when the
		// record's follow-up already equals the chosen material, 3 is returned before the general
		// "has a follow-up" test could give 4.
		EGS_Material_Plant plantTemp = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID)
				.loadFirst();
		if (plantTemp == null) {
			return 1;
		}

		BK_Material materialCodeTemp = BK_Material.loader(_context).Code(code).load();
		if (materialCodeTemp != null && materialCodeTemp.getOID().equals(materialID)) {
			return 2;
		}

		if ((materialCodeTemp != null) && (plantTemp.getFollowupItem() != null) && (plantTemp.getFollowupItem() > 0)
				&& (plantTemp.getFollowupItem().equals(materialCodeTemp.getOID()))) {
			return 3;
		}

		if ((plantTemp.getFollowupItem() != null) && (plantTemp.getFollowupItem() > 0)) {
			return 4;
		}

		if (materialCodeTemp != null) {
			// Looks for any record in the same plant that already names the chosen material as its
			// follow-up.
			plantTemp = EGS_Material_Plant.loader(_context).FollowupItem(materialCodeTemp.getOID()).PlantID(plantID)
					.loadFirst();
			if (plantTemp != null) {
				return 5;
			}
		}
		return 0;
	}

	public void updateLowLevelCode(String code, Long materialID) throws Throwable {
		BK_Material materialCodeTempBk = BK_Material.loader(_context).Code(code).load(); // 替换料
		BK_Material materialIDTempBk = BK_Material.loader(_context).SOID(materialID).load(); // 原材料

		if (materialCodeTempBk.getLowLevelCode() > materialIDTempBk.getLowLevelCode()) {
			// 如果替换料的低级码大，原材料低级码为替换料低级码。忽略替换料的低级码小的情况
			materialIDTempBk.setLowLevelCode(materialCodeTempBk.getLowLevelCode());
			this.save(materialIDTempBk, "V_Material");
		}
	}
}
