package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps characteristic-value rows of variant materials and plant configuration variants in step
 * with a classification's characteristic list. Stale rows are moved to another classification of
 * the same material or deleted, and missing ones are added.
 */
public class BatchCodeFormula extends EntityContextAction {
	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<>();
	private Map<String, BigDecimal> batchQuantities = new HashMap<>();

	/**
	 * 更新物料的特征值
	 * 
	 * @param classificationID
	 * @param dtls
	 * @throws Throwable
	 */
	private void syncMaterialCharValues(Long classificationID, List<EMM_ClassificationDtl> dtls) throws Throwable {
		List<EMM_Mtl_ClassificationIn> listEntity = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
				.MM_ClassificationID(classificationID).loadList();
		if (listEntity == null || listEntity.size() == 0) {
			return;
		}
		// The category type is read from the first assignment only, so all assignments of this
		// classification are treated as having that type. Only the type with code "300", compared
		// case-insensitively, is synced.
		MM_CategoryType MM_CategoryType = com.vellelia.erp.billentity.MM_CategoryType
				.load(getMidContext(), listEntity.get(0).getCategoryTypeID());
		if (!MM_CategoryType.getCode().equalsIgnoreCase("300")) {
			return;
		}

		List<Long> materiaIDs = new ArrayList<Long>(listEntity.size());
		for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : listEntity) {
			materiaIDs.add((Long) emm_Mtl_ClassificationIn.getSOID());
		}
		List<Long> charIDs = new ArrayList<Long>(dtls.size());
		for (EMM_ClassificationDtl emm_ClassificationDtl : dtls) {
			charIDs.add(emm_ClassificationDtl.getCharacteristicID());
		}

		// 修改该分类下所有物料的特征值问题
		for (Long materiaid : materiaIDs) {
			// 获取物料下的可变配置物料
			List<BK_Material> bk_Materials = BK_Material.loader(getMidContext()).CrossConfigMaterialID(materiaid)
					.loadList();
			if (bk_Materials == null) {
				continue;
			}

			// 获取该物料下的所有分类
			List<EMM_Mtl_ClassificationIn> mtls = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.CategoryTypeID(MM_CategoryType.getID()).loadList();

			// Holds the material's other classifications of the same category type, without
			// duplicates and without the one being synced. When it is empty, nothing can take over
			// the rows, so they are deleted outright.
			List<Long> t_oids = new ArrayList<>();
			for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : mtls) {
				if (!t_oids.contains(emm_Mtl_ClassificationIn.getMM_ClassificationID())
						&& !emm_Mtl_ClassificationIn.getMM_ClassificationID().equals(classificationID)) {
					t_oids.add(emm_Mtl_ClassificationIn.getMM_ClassificationID());
				}
			}

			EMM_Mtl_ClassificationIn in = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.MM_ClassificationID(classificationID).load();// 当前分类
			List<EPP_Mtl_CharValueAssignment> existChars = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0).loadList();

			// The classification has no characteristics left, so its rows are either moved to
			// another classification or removed.
			if (dtls == null || dtls.size() == 0) {
				// 分类下的特征值已经为空了
				if (existChars == null || existChars.size() == 0) {
					// There are no rows for this classification, so nothing needs cleaning up.
					continue;
				}

				if (t_oids.size() == 0) {
					// 该物料所有的具体分类都不存在了
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
					continue;
				}

				List<Long> existCharIDs = new ArrayList<Long>();
				for (EPP_Mtl_CharValueAssignment epp : existChars) {
					if (existCharIDs.contains(epp.getCharacteristicID())) {
						continue;
					}
					existCharIDs.add(epp.getCharacteristicID());
				}

				// The loader's SOID filter takes an array of classification IDs.
				Long[] arr = new Long[t_oids.size()];
				for (int a = 0; a < t_oids.size(); a++) {
					arr[a] = t_oids.get(a);
				}
				List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arr)
						.loadList();// 获取所有其他的特征值

				// A null result means the other classifications have no detail rows to take over,
				// so everything for this classification is dropped.
				if (listDtls == null) {
					// 没有维护新的分类
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
				} else {
					for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
						if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
							// The target classification comes from t_oids, which holds only this
							// material's own classifications of the same category type. So this
							// lookup finds the material's assignment row, and its OID becomes the
							// new ClassificationBillDtlID.
							List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
									.SOID(materiaid).CategoryTypeID(MM_CategoryType.getID())
									.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

							// Rows whose characteristic also belongs to another classification of
							// this material are moved to that classification, and the delete below
							// then removes whatever still points to the current one. Keep this
							// order: deleting first would lose the rows that could have been
							// moved.
							executeSQL(SqlString.format(
									"update  EPP_Mtl_CharValueAssignment  set ClassificationID =%?,ClassificationBillDtlID=%?  where materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
									emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materiaid, classificationID,
									emm_ClassificationDtl.getCharacteristicID()));
						}
					}
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_CharValueAssignment where materialID = %? and ClassificationID= %?",
							materiaid, classificationID));
				}
			} else {
				// 分类下有特征值
				List<Long> charIDs_exist;// 缺失的特征值
				List<Long> materialID_exist;// 所有变式物料ID
				boolean isAddNew = true;

				charIDs_exist = new ArrayList<>(charIDs.size());
				materialID_exist = new ArrayList<>();
				for (BK_Material bk_Material : bk_Materials) {
					if (materialID_exist.contains(bk_Material.getOID())) {
						continue;
					}

					// Each variant is processed once even if the loader returns it more than once.
					materialID_exist.add((Long) bk_Material.getOID());
				}

				if (materialID_exist.size() == 0) {
					continue;
				}

				for (Long materialID : materialID_exist) {
					List<EPP_Mtl_CharValueAssignment> tmps = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
							.SOID(materialID).MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0)
							.loadList();
					if (tmps != null) {

						// charIDs_exist is never cleared between variants. A characteristic
						// missing on one variant is also passed to later variants, and
						// addMaterialCharValues skips any row that already exists.
						for (Long fcharID : charIDs) {
							List<EPP_Mtl_CharValueAssignment> chars_plant = EntityUtil.filter(tmps,
									EntityUtil.toMap("CharacteristicID", fcharID));
							if ((chars_plant == null || chars_plant.size() == 0)
									&& !charIDs_exist.contains(fcharID)) {
								charIDs_exist.add(fcharID);
							}

						}
					}

					// A variant with no rows for this classification gets every current
					// characteristic. Otherwise it is cleaned up first and then gets only the
					// missing ones.
					if (tmps == null || tmps.size() == 0) {
						// 该物料没有特征值数据
						isAddNew = true;
					} else {
						isAddNew = false;
					}

					if (!isAddNew) {
						if (charIDs_exist == null && charIDs_exist.size() != 0) {
							continue;
						}

						// Deletes this variant's rows whose characteristic is no longer in the
						// classification and keeps the rest. Example: charIDs [5, 7] and rows for
						// 5, 7 and 9 leave only 9 deleted.
						if (t_oids.size() == 0) {
							// 该物料所有的具体分类都不存在了
							executeSQL(SqlString.format(
									"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
									materialID, materiaid, classificationID,
									SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
						} else {
							// 存在分类，分析特征值
							List<Long> existCharIDs = new ArrayList<Long>();// 不在当前分类中的特征值
							// Collects the characteristics on this variant that are not in the
							// current classification. These are the candidates to be moved to
							// another classification before the delete.
							for (EPP_Mtl_CharValueAssignment mtl : tmps) {
								if (charIDs.contains(mtl.getCharacteristicID())) {
									continue;
								}

								existCharIDs.add(mtl.getCharacteristicID());
							}

							Long[] arr = new Long[t_oids.size()];
							for (int a = 0; a < t_oids.size(); a++) {
								arr[a] = t_oids.get(a);
							}
							List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext())
									.SOID(arr).loadList();// 获取所有其他的特征值

							if (listDtls == null) {
								// 没有维护新的分类
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
										materialID, materiaid, classificationID,
										SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							} else {
								for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
									if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
										List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn
												.loader(this.getMidContext()).SOID(materiaid)
												.CategoryTypeID(MM_CategoryType.getID())
												.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

										executeSQL(SqlString.format(
												"update  EPP_Mtl_CharValueAssignment  set ClassificationID =%?,ClassificationBillDtlID=%?  where SOID = %? and  materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
												emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materialID,
												materiaid, classificationID, emm_ClassificationDtl.getCharacteristicID()));
									}
								}
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_CharValueAssignment where SOID = %? and  materialID = %? and ClassificationID=%? and CharacteristicId not in (%s)",
										materialID, materiaid, classificationID,
										SqlStringUtil.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							}
						}
						// After cleanup, only characteristics that were found missing are added.
						addMaterialCharValues(materiaid, materialID, in, charIDs_exist);
					} else {
						// No existing rows, so all current characteristics are written.
						addMaterialCharValues(materiaid, materialID, in, charIDs);
					}
				}
			}
		}
	}

	/**
	 * 填入特征值
	 * 
	 * @param materialID 可配置物料ID
	 * @param soid 变式物料ID
	 * @param in
	 * @param charIDs
	 * @throws Throwable
	 */
	private void addMaterialCharValues(Long materialID, Long soid, EMM_Mtl_ClassificationIn in,
			List<Long> charIDs) throws Throwable {
		BK_Material bk_Material = BK_Material.load(getMidContext(), soid);
		Long materialConfigProfileID = bk_Material.getMaterialConfigProfileID();
		Long mm_ClassificationID = in.getMM_ClassificationID();// 分类id
		int isVariant = bk_Material.getIsVariant();// 是否变式配置物料
		// Only variant materials with a configuration profile receive rows. For any other material
		// the method returns without writing, whatever charIDs holds.
		if (!(materialConfigProfileID > 0 && isVariant != 0)) {
			return;
		}

		for (Long fcharID : charIDs) {
			int isAdd = 0;
			// The existence check ignores the classification. A characteristic already assigned to
			// this variant through another classification is not added twice.
			EPP_Mtl_CharValueAssignment exchar = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.MaterialID(materialID).SOID(soid).CharacteristicID(fcharID).IsAdd(isAdd).load();
			if (exchar != null) {
				continue;
			}

			Long categoryTypeID = in.getCategoryTypeID();// 特征值类型iD
			int index = 0;
			int seq;
			String formKey = "EPP_Mtl_CharValueAssignment";
			String docKey = "V_Material";

			// The next Sequence is the highest existing one for this variant and category type
			// plus one. Example: a last Sequence of 4 gives the new row 5. A null list starts at
			// 1. The list is reloaded for every characteristic.
			List<EPP_Mtl_CharValueAssignment> listEntity = EPP_Mtl_CharValueAssignment.loader(this.getMidContext())
					.SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			if (listEntity == null) {
				seq = 0;
			} else {
				EPP_Mtl_CharValueAssignment exChAssignment = listEntity.get(listEntity.size() - 1);
				seq = exChAssignment.getSequence();
			}

			// Each characteristic gets its own one-row table, built from the current document's
			// form metadata, and is saved under V_Material.
			DataTable dataTable = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), formKey);
			index = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();

			EPP_Mtl_CharValueAssignment epp_CharValueAssignment = new EPP_Mtl_CharValueAssignment(dataTable, oid,
					index);
			epp_CharValueAssignment.setSequence(seq + 1);
			epp_CharValueAssignment.setCharacteristicID(fcharID);
			epp_CharValueAssignment.setIsAdd(isAdd);
			// New rows get the value "_" and IsAdd 0, so the IsAdd(0) loads in the sync methods
			// find them on the next run.
			epp_CharValueAssignment.setCharacteristicValue("_");
			epp_CharValueAssignment.setOID(oid);
			epp_CharValueAssignment.setSOID(soid);
			epp_CharValueAssignment.setMaterialID(materialID);
			epp_CharValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
			epp_CharValueAssignment.setClassificationID(mm_ClassificationID);
			epp_CharValueAssignment.setCategoryTypeID(in.getCategoryTypeID());
			// POID links the row to the configurable material's assignment to this classification.
			epp_CharValueAssignment.setPOID(in.getOID());
			this.save(epp_CharValueAssignment, docKey);
		}
	}

	/**
	 * 同步工厂物料配置变式中的特征值
	 * 
	 * @param classificationID
	 * @param dtls
	 * @throws Throwable
	 */
	private void syncPlantCharValues(Long classificationID, List<EMM_ClassificationDtl> dtls) throws Throwable {
		// Same rules as syncMaterialCharValues, applied to plant configuration variant rows, which
		// are also keyed by PlantID.
		List<EMM_Mtl_ClassificationIn> listEntity = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
				.MM_ClassificationID(classificationID).loadList();
		if (listEntity == null || listEntity.size() == 0) {
			return;
		}
		MM_CategoryType mm_CategoryType = com.vellelia.erp.billentity.MM_CategoryType
				.load(getMidContext(), listEntity.get(0).getCategoryTypeID());
		if (!mm_CategoryType.getCode().equalsIgnoreCase("300")) {
			return;
		}

		List<Long> materiaIDs = new ArrayList<Long>(listEntity.size());
		for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : listEntity) {
			materiaIDs.add((Long) emm_Mtl_ClassificationIn.getSOID());
		}
		List<Long> charIDs = new ArrayList<Long>(dtls.size());// 修改后的特征值
		for (EMM_ClassificationDtl emm_ClassificationDtl : dtls) {
			charIDs.add(emm_ClassificationDtl.getCharacteristicID());
		}
		// 修改该分类下所有物料的特征值问题
		for (Long materiaid : materiaIDs) {
			// 获取物料下的所有工厂
			List<EGS_Material_Plant> plants = EGS_Material_Plant.loader(getMidContext())
					.MRP3_ConfigurableMaterialID(materiaid).loadList();
			if (plants == null) {
				continue;
			}

			// 获取该物料下面所有的分类
			List<EMM_Mtl_ClassificationIn> mtls = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.CategoryTypeID(mm_CategoryType.getID()).loadList();
			List<Long> t_oids = new ArrayList<>();
			for (EMM_Mtl_ClassificationIn emm_Mtl_ClassificationIn : mtls) {
				if (!t_oids.contains(emm_Mtl_ClassificationIn.getMM_ClassificationID())
						&& !emm_Mtl_ClassificationIn.getMM_ClassificationID().equals(classificationID)) {
					t_oids.add(emm_Mtl_ClassificationIn.getMM_ClassificationID());
				}
			}

			EMM_Mtl_ClassificationIn in = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(materiaid)
					.MM_ClassificationID(classificationID).load();
			List<EPP_Mtl_Plant_ConfigVar> existChars = EPP_Mtl_Plant_ConfigVar.loader(getMidContext())
					.MaterialID(materiaid).ClassificationID(classificationID).IsAdd(0).loadList();

			if (dtls == null || dtls.size() == 0) {
				// 该分类下的所有特征值为空了
				if (existChars == null || existChars.size() == 0) {
					continue;
				}

				if (t_oids.size() == 0) {
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
					continue;
				}

				List<Long> existCharIDs = new ArrayList<Long>();
				for (EPP_Mtl_Plant_ConfigVar epp : existChars) {
					if (existCharIDs.contains(epp.getCharacteristicID())) {
						continue;
					}
					existCharIDs.add(epp.getCharacteristicID());
				}

				// 存在其他的分类
				Long[] arr = new Long[t_oids.size()];
				for (int i = 0; i < t_oids.size(); i++) {
					arr[i] = t_oids.get(i);
				}

				List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arr)
						.loadList();
				if (listDtls == null) {
					// 没有维护新的分类
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
				} else {
					for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
						if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
							List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
									.SOID(materiaid).CategoryTypeID(mm_CategoryType.getID())
									.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

							executeSQL(SqlString.format(
									"update  EPP_Mtl_Plant_ConfigVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
									emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), materiaid, classificationID,
									emm_ClassificationDtl.getCharacteristicID()));
						}
					}
					executeSQL(SqlString.format(
							"delete from EPP_Mtl_Plant_ConfigVar where MaterialID = %? and ClassificationID=%?",
							materiaid, classificationID));
				}
			} else {
				// 该物料的分类下有特征值
				// 存储该物料工厂下的缺失的特征值
				List<Long> charIDs_exist = new ArrayList<>(charIDs.size());
				List<Long> plant_exist;// 记录工厂数据所属的物料ID

				plant_exist = new ArrayList<Long>();
				// 存储物料下的所有工厂
				for (EGS_Material_Plant plant : plants) {
					if (plant_exist.contains(plant.getSOID())) {
						continue;
					}

					plant_exist.add((Long) plant.getSOID());
				}
				if (plant_exist.size() == 0) {
					continue;
				}

				// 循环变量物料下的工厂
				for (Long soid : plant_exist) {
					// 某个工厂下
					List<EGS_Material_Plant> materialPlants = EGS_Material_Plant.loader(getMidContext()).SOID(soid)
							.loadList();
					for (EGS_Material_Plant p : materialPlants) {
						Long plantID = p.getPlantID();

						// 加载存在的数据
						List<EPP_Mtl_Plant_ConfigVar> chars_plant = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext())
								.SOID(soid).PlantID(plantID).MaterialID(materiaid).ClassificationID(classificationID)
								.IsAdd(0).loadList();
						// As with variants, missing characteristics accumulate across all plants
						// and materials and are never reset.
						if (chars_plant != null) {

							for (Long fcharID : charIDs) {
								List<EPP_Mtl_Plant_ConfigVar> filtered = EntityUtil.filter(chars_plant,
										EntityUtil.toMap("CharacteristicID", fcharID));
								if ((filtered == null || filtered.size() == 0)
										&& !charIDs_exist.contains(fcharID)) {
									charIDs_exist.add(fcharID);
								}
							}
						}

						// A plant with no rows for this classification gets every current
						// characteristic.
						if (chars_plant == null || chars_plant.size() == 0) {
							// 无特征值数据，写入所有特征值
							addPlantCharValues(materiaid, p, in, charIDs);
						} else {
							if (charIDs_exist == null && charIDs_exist.size() != 0) {
								continue;
							}

							if (t_oids.size() == 0) {
								// Keeps only rows whose characteristic is still in the
								// classification, for this material and plant alone.
								executeSQL(SqlString.format(
										"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
										soid, materiaid, plantID, classificationID, SqlStringUtil
												.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
							} else {
								List<Long> existCharIDs = new ArrayList<Long>();
								for (EPP_Mtl_Plant_ConfigVar mtl : chars_plant) {
									if (charIDs.contains(mtl.getCharacteristicID())) {
										continue;
									}

									existCharIDs.add(mtl.getCharacteristicID());
								}

								Long[] arr = new Long[t_oids.size()];
								for (int i = 0; i < t_oids.size(); i++) {
									arr[i] = t_oids.get(i);
								}

								List<EMM_ClassificationDtl> listDtls = EMM_ClassificationDtl.loader(getMidContext())
										.SOID(arr).loadList();
								if (listDtls == null) {
									// 没有维护新的分类
									executeSQL(SqlString.format(
											"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
											soid, materiaid, plantID, classificationID, SqlStringUtil
													.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
								} else {
									for (EMM_ClassificationDtl emm_ClassificationDtl : listDtls) {
										if (existCharIDs.contains(emm_ClassificationDtl.getCharacteristicID())) {
											List<EMM_Mtl_ClassificationIn> tmp = EMM_Mtl_ClassificationIn
													.loader(this.getMidContext()).SOID(materiaid)
													.CategoryTypeID(mm_CategoryType.getID())
													.MM_ClassificationID(emm_ClassificationDtl.getSOID()).loadList();

											// Moves this material's rows to another classification
											// before the delete below. The ClassificationBillDtlID
											// comes from the configurable material's own
											// assignment.
											executeSQL(SqlString.format(
													"update  EPP_Mtl_Plant_ConfigVar  set ClassificationID =%?,ClassificationBillDtlID=%?  where SOID = %? and  materialID = %? and ClassificationID= %? and  CharacteristicID=%?",
													emm_ClassificationDtl.getSOID(), tmp.get(0).getOID(), soid,
													materiaid, classificationID,
													emm_ClassificationDtl.getCharacteristicID()));
										}
									}
									executeSQL(SqlString.format(
											"delete from EPP_Mtl_Plant_ConfigVar where SOID = %? and MaterialID = %? and PlantID=%? and ClassificationID=%? and CharacteristicId not in (%s)",
											soid, materiaid, plantID, classificationID, SqlStringUtil
													.genMultiParameters(StringUtil.join(charIDs.toArray(), ","))));
								}
							}
							// Adds only the characteristics recorded as missing. Rows that already
							// exist are skipped inside addPlantCharValues.
							addPlantCharValues(materiaid, p, in, charIDs_exist);
						}
					}
				}
			}
		}
	}

	/**
	 * 向工厂写入特征值
	 * 
	 * @param bKID
	 * @param mtl
	 * @param in
	 * @param charIDs
	 * @throws Throwable
	 */
	private void addPlantCharValues(Long bKID, EGS_Material_Plant mtl, EMM_Mtl_ClassificationIn in, List<Long> charIDs)
			throws Throwable {
		Long soid = mtl.getSOID();// 物料id
		Long plantID = mtl.getPlantID();// 工厂id
		Long materialConfigProfileID = mtl.getMaterialConfigProfileID();// 配置文件ID
		Long mm_ClassificationID = in.getMM_ClassificationID();// 分类id
		int mrp3_Variant = mtl.getMRP3_Variant();// 是否变式配置物料
		// The configuration profile and variant flag come from the plant row, not the material
		// header, so one plant can receive rows while another does not.
		if (!(materialConfigProfileID > 0 && mrp3_Variant != 0)) {
			return;
		}

		for (Long fcharID : charIDs) {
			int isAdd = 0;
			// The existence check is per configurable material, material, plant and
			// characteristic. The classification is not part of it, so no duplicates are created
			// across classifications.
			EPP_Mtl_Plant_ConfigVar exchar = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).MaterialID(bKID)
					.SOID(soid).PlantID(plantID).CharacteristicID(fcharID).IsAdd(isAdd).load();
			if (exchar != null) {
				continue;
			}

			Long categoryTypeID = in.getCategoryTypeID();// 特征值类型iD
			int index = 0;
			int seq;
			String formKey = "EPP_Mtl_Plant_ConfigVar";
			String docKey = "V_Material";

			// The sequence is taken across all plants of the material for this category type, not
			// per plant.
			List<EPP_Mtl_Plant_ConfigVar> listEntity = EPP_Mtl_Plant_ConfigVar.loader(this.getMidContext()).SOID(soid)
					.CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
			if (listEntity == null) {
				seq = 0;
			} else {
				EPP_Mtl_Plant_ConfigVar exChAssignment = listEntity.get(listEntity.size() - 1);
				seq = exChAssignment.getSequence();
			}

			DataTable dataTable = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), formKey);
			index = dataTable.insert();
			Long oid = this.getMidContext().getAutoID();

			EPP_Mtl_Plant_ConfigVar epp_CharValueAssignment = new EPP_Mtl_Plant_ConfigVar(dataTable, oid, index);
			epp_CharValueAssignment.setSequence(seq + 1);
			epp_CharValueAssignment.setPlantID(plantID);
			epp_CharValueAssignment.setCharacteristicID(fcharID);
			epp_CharValueAssignment.setIsAdd(isAdd);
			epp_CharValueAssignment.setCharacteristicValue("_");
			epp_CharValueAssignment.setOID(oid);
			epp_CharValueAssignment.setSOID(soid);
			epp_CharValueAssignment.setMaterialID(bKID);
			epp_CharValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
			epp_CharValueAssignment.setClassificationID(mm_ClassificationID);
			epp_CharValueAssignment.setCategoryTypeID(in.getCategoryTypeID());
			epp_CharValueAssignment.setPOID(in.getOID());
			this.save(epp_CharValueAssignment, docKey);
		}
	}
}
