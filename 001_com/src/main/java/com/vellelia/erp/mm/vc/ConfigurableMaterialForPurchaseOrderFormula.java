/*
 * Computes purchase-order defaults for variant configuration: the configurable material that
 * applies to a material in a plant, and the material configuration profile to use. Plant-level
 * settings from EGS_Material_Plant are preferred over the material master's fallback fields. Both
 * public methods return 0 when either ID is not positive.
 */
package com.vellelia.erp.mm.vc;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 采购变式管理使用
 * 
 *
 */
public class ConfigurableMaterialForPurchaseOrderFormula extends EntityContextAction {

	public ConfigurableMaterialForPurchaseOrderFormula(RichDocumentContext context) {
		super(context);
	}
	

	/**
	 * [默认值计算] 采购订单_[变式配置配置]-[可变物料] BEGIN
	 */
	public Long getCrossConfigMaterialIDDefault(Long MaterialID, Long PlantID) throws Throwable {
		// A configurable material is its own answer. Otherwise the plant row's MRP3 configurable
		// material is used whenever that row exists, even if the field is 0, and the material's
		// cross-configuration material is used only when no plant row exists.
		if (MaterialID > 0 && PlantID > 0) {
			BK_Material bK_Material = BK_Material.load(this.getMidContext(), MaterialID);
			if(bK_Material.getIsConfigurableMaterial() == 1) {
				return MaterialID;
			}else {
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(PlantID).SOID(MaterialID).load();
				if(egs_Material_Plant == null) {
					return bK_Material.getCrossConfigMaterialID();
				}else {
					return egs_Material_Plant.getMRP3_ConfigurableMaterialID();
				}
			}
		}
		return 0L;
	}

	/**
	 * [默认值计算] 采购订单_[变式配置配置]-[变式配置配置档案] BEGIN
	 */
	public Long getConfigurableDefaultParameter(Long MaterialID, Long PlantID) throws Throwable {
		if (MaterialID > 0 && PlantID > 0) {
			BK_Material bK_Material = BK_Material.load(this.getMidContext(), MaterialID);
			EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(PlantID).SOID(MaterialID).load();
			Long MaterialConfigProfileID = 0L;
			// The plant row is used only when its MRP3 variant flag is 1; otherwise the material's
			// own profile is used if the material is flagged as a variant, and the result stays 0
			// if not.
			if(egs_Material_Plant != null && egs_Material_Plant.getMRP3_Variant() == 1) {
				MaterialConfigProfileID = egs_Material_Plant.getMaterialConfigProfileID();
			}else {
				if(bK_Material.getIsVariant() == 1) {
					MaterialConfigProfileID = bK_Material.getMaterialConfigProfileID();
				}
			}
			return (MaterialConfigProfileID > 0L && isProfileUsable(MaterialConfigProfileID)) ? MaterialConfigProfileID :  0L;
		}
		return 0L;
	}
 	/**
 	 * Rejects only a profile that loads and has a status other than 1; a missing profile counts as
 	 * usable, so its ID is still returned.
 	 */
 	private boolean isProfileUsable(Long profileID) throws Throwable {
		if (profileID <= 0) {
			return true;
		}
		EPP_MaterialConfigProfile profile = EPP_MaterialConfigProfile.load(getMidContext(),profileID);
		if (profile == null) {
			return true;
		}
		if (profile.getConfigurationProfileStatus() != 1) {
			return false;
		}
		return true;
	}
}
