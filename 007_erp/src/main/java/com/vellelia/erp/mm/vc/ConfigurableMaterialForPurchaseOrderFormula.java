/*
 * Works out default configurable-material values for a material at a plant: the configurable
 * material to use, and the configuration profile to apply. Both public methods load the material
 * and its plant record, which is looked up by plant ID and material ID. Plant-level data wins when
 * it exists and applies. Both methods return 0 unless both IDs are positive, and both IDs must be
 * non-null because they are unboxed for the comparison.
 */
package com.vellelia.erp.mm.vc;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ConfigurableMaterialForPurchaseOrderFormula extends EntityContextAction {

	public ConfigurableMaterialForPurchaseOrderFormula(RichDocumentContext context) {
		super(context);

	}

	/**
	 * A material flagged configurable (value 1) is returned as is. Otherwise the plant record's
	 * configurable material is returned, or the material's cross-config ID when no plant record
	 * exists. For example, material 5 that is not configurable, with a plant record naming 9,
	 * yields 9.
	 */
	public Long getCrossConfigMaterialIDDefault(Long materialID, Long plantID) throws Throwable {
		if (materialID > 0 && plantID > 0) {
			BK_Material materiul = BK_Material.load(this.getMidContext(), materialID);

			if (materiul.getIsConfigurableMaterial() == 1) {
				return materialID;
			}
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
					.SOID(materialID).load();
			if (materialPlant == null) {
				return materiul.getCrossConfigMaterialID();
			} else {
				return materialPlant.getConfigurableMaterialID();
			}
		}
		return 0L;
	}

	public Long getConfigurableDefaultParameter(Long materialID, Long plantID) throws Throwable {
		if (materialID > 0 && plantID > 0) {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);

			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(plantID)
					.SOID(materialID).load();

			Long mcPro = 0L;
			// The plant record's profile is used only when its MRP variant flag is 1; otherwise
			// the material's own variant flag decides, and with neither flag set the result stays
			// 0.
			if (materialPlant != null && materialPlant.getIsMRPVariant() == 1) {
				mcPro = materialPlant.getMaterialConfigProfileID();
			} else if (material.getIsVariant() == 1) {
				mcPro = material.getMaterialConfigProfileID();
			}

			if (mcPro > 0) {
				boolean isValid = isProfileStatusValid(mcPro);
				if (!isValid) {
					return 0L;
				} else {
					return mcPro;
				}
			}
		}
		return 0L;
	}

	/**
	 * A non-positive ID or a profile that cannot be loaded counts as valid; only a loaded profile
	 * whose status is not 1 is rejected.
	 */
	private boolean isProfileStatusValid(Long materialConfigProfileID) throws Throwable {
		if (materialConfigProfileID <= 0)
			return true;
		EPP_MaterialConfigProfile profile = EPP_MaterialConfigProfile.load(this.getMidContext(),
				materialConfigProfileID);
		if (profile == null)
			return true;
		if (profile.getConfigurationProfileStatus() != 1)
			return false;
		return true;
	}
}
