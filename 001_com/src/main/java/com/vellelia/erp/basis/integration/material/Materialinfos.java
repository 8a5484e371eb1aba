/*
 * Caches one material valuation object per key string and one valuation area record per key for
 * reuse across calls. getMaterialInfo picks the implementation from the key's valuation stock
 * indicator: "_" gives the MBEW class, "E" or "T" the EBEW class, "Q" the QBEW class, and any
 * other indicator throws. The E/T and Q classes get period 0, so the two period arguments only
 * reach MBEW. clear() empties both caches.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Map;

public class Materialinfos implements IIntegrationConst {
	// MaterialKey=IMaterialinfo
	private Map<String, IMaterialinfo> materialInfos = new HashMap<String, IMaterialinfo>();
	private Map<String, EGS_MaterialValuationArea> valuationAreas = new HashMap<String, EGS_MaterialValuationArea>();

	public EGS_MaterialValuationArea getMaterialValuationArea(RichDocumentContext context, MaterialFIKey key)
			throws Throwable {
		if (key == null) {
			return null;
		}
		EGS_MaterialValuationArea result;
		// containsKey also keeps a null result, so a missing valuation area is queried only once
		// until clear().
		if (valuationAreas.containsKey(key.toKey())) {
			result = valuationAreas.get(key.toKey());
		} else {
			result = EGS_MaterialValuationArea.loader(context).SOID(key.getMaterialID())
					.ValuationAreaID(key.getValuationAreaID()).ValuationTypeID(key.getValuationTypeID()).load();
			valuationAreas.put(key.toKey(), result);
		}
		return result;
	}

	public Map<String, EGS_MaterialValuationArea> getMaterialValuationAreaMap() {
		return valuationAreas;
	}

	public IMaterialinfo getMaterialInfo(EntityContextAction action, MaterialFIKey key, Long fiyearperiod,
			Long lastvalueyearperiod) throws Throwable {
		IMaterialinfo materialinfo = null;

		// A cached entry is returned as is, even when other period arguments are passed.
		if (materialInfos.containsKey(key.toKey())) {
			materialinfo = materialInfos.get(key.toKey());
		}
		else {
			if (key.getValuationStock().equalsIgnoreCase("_")) {
				// MBEW 业务类
				materialinfo = new Materialinfo_MBEW(action, key, fiyearperiod, lastvalueyearperiod);
			} else if (key.getValuationStock().equalsIgnoreCase("E") || key.getValuationStock().equalsIgnoreCase("T")) {
				// EBEW 业务类
				materialinfo = new Materialinfo_EBEW(action, key, 0);
			} else if (key.getValuationStock().equalsIgnoreCase("Q")) {
				// QBEW 业务类
				materialinfo = new Materialinfo_QBEW(action, key, 0);
			} else {
				throw new Exception("末处理业务");
			}
			materialInfos.put(key.toKey(), materialinfo);
		}

		return materialinfo;
	}

	/**
	 * Writes into the same map as the material keys, so a group key equal to a material key
	 * replaces that entry.
	 */
	public void setMaterialGroupInfo(String groupKey, IMaterialinfo materialmoveprice) {
		materialInfos.put(groupKey, materialmoveprice);
	}

	public Map<String, IMaterialinfo> getMaterialInfoMap() {
		return materialInfos;
	}

	public void clear() {
		materialInfos.clear();
		valuationAreas.clear();
	}

}
