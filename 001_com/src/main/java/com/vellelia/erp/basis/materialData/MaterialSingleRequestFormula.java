/*
 * Backs the single material request form with document-scoped functions that validate it, fill it
 * and submit it. selectData copies an existing material's basic, plant, valuation and sales views
 * into the form tables. loadPlantAndSale lists the candidate plants and sales areas as rows of
 * ESA_Factories and ESA_Sales. verification then checks that rows were ticked and that source keys
 * match the chosen DocType. docTypeJudgment sends DocType 1 to submitMaterialToInterface, which
 * posts one JSON payload per ticked row index, and DocType 2 to extendExpandedMaterial, which
 * extends the material through MasterDataExpansion. Every method reads the rich document from the
 * shared context, and submission only sees rows whose IsPlant or IsSale flag is 1.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.erp.basis.dataInterface.MasterDataInterfaceSet;
import com.vellelia.erp.basis.dictionary.MasterDataExpansion;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESA_Factories;
import com.vellelia.erp.billentity.ESA_Sales;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.MaterialSingleRequest;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialSingleRequestFormula extends EntityContextAction {

	public MaterialSingleRequestFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Field-mapping key between the material view and this form; selectData uses this constant
	 * while submitMaterialToInterface repeats the same literal locally.
	 */
	private static final String MAPKEY_MATERIALSINGLEREQUEST = "V_Material2MaterialSingleRequest";

	/**
	 * 判断发货单位是否已经在基本视图中存在
	 * @param materialID
	 * @param UnitID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean issueUnitIDExistBasicView(Long materialID, Long UnitID) throws Throwable {
		// A null or 0 unit means no unit was chosen, so the answer is false without any lookup.
		if (UnitID == null || UnitID.equals(0L))
			return false;
		return JsonAndVerifyUtil.issueUnitIDExistBasicView(_context, materialID, UnitID);
	}

	/**
	 * 单据验证
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void verification() throws Throwable {
		RichDocument doc = _context.getRichDocument();
		MaterialSingleRequest entity = MaterialSingleRequest.parseDocument(doc);
		// Each flag records whether at least one row of its table is ticked; each loop stops at
		// the first row with value 1.
		boolean plantExits = false;
		boolean saleExits = false;
		DataTable factoriesDataTabel = doc.getDataTable("ESA_Factories");
		DataTable salesDataTabel = doc.getDataTable("ESA_Sales");
		int factoriesLength = factoriesDataTabel.size();
		int salesLength = salesDataTabel.size();
		for (int i = 0; i < factoriesLength; i++) {
			int isPlantState = factoriesDataTabel.getInt(i, "IsPlant");
			if (isPlantState == 1) {
				plantExits = true;
				break;
			}
		}
		for (int i = 0; i < salesLength; i++) {
			int isSaleState = salesDataTabel.getInt(i, "IsSale");
			if (isSaleState == 1) {
				saleExits = true;
				break;
			}
		}
		// Throws unless at least one plant row or one sales row is ticked, whatever the DocType.
		if (!(plantExits || saleExits)) {
			throw new Exception("\u672a\u9009\u62e9\u4efb\u4f55\u4e00\u4e2a\u7ec4\u7ec7\uff0c\u8bf7\u9009\u62e9");
		}

		int docType = entity.getDocType();
		// DocType 1 creates a new material and 2 extends an existing one; any other value skips
		// the checks below.
		if (docType == 1) {
			// 新增物料验证
			String code = entity.esa_basic().getCode();//内部物料基本视图
			// A new material's code must not match an existing BK_Material code; the loader
			// returns null when no match exists, which lets the check pass.
			BK_Material mater = BK_Material.loader(_context).Code(code).load();
			if (mater != null) {
				throw new Exception("\u65b0\u589e\u7269\u6599code\u91cd\u590d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
			}

		} else if (docType == 2) {
			// 扩展物料验证
			Long materialID = entity.getMaterialID();
			// 0 is the empty ID value for the material to extend.
			if (materialID.equals(0L)) {
				throw new Exception("\u6269\u5c55\u7269\u6599\u4e0d\u80fd\u4e3a\u7a7a");
			}

			Long SrcPlantID = entity.getSrcPlantID();
			Long SrcSaleOrganizationID = entity.getSrcSaleOrganizationID();
			Long SrcDistributionChannelID = entity.getSrcDistributionChannelID();
			boolean saleOrgIsNull = SrcSaleOrganizationID.equals(0L);
			boolean distributionChannelIsNull = SrcDistributionChannelID.equals(0L);
			boolean plantIsNull = SrcPlantID.equals(0L);
			// 销售组织/分销渠道只能同时为空或者同时不为空
			if ((!saleOrgIsNull) && (distributionChannelIsNull) || (saleOrgIsNull) && (!distributionChannelIsNull)) {
				throw new Exception("\u9500\u552e\u6570\u636e\u4e0d\u4e00\u81f4");
			}
			// 源工厂和销售组织不能同时为空
			if (plantIsNull && saleOrgIsNull && distributionChannelIsNull) {
				throw new Exception("\u672a\u9009\u62e9\u4efb\u4f55\u6e90\u7684\u6269\u5c55\u7ec4\u7ec7 \uff0c\u8bf7\u9009\u62e9");
			}

			// Each kind of ticked target needs its matching source: ticked plants need a source
			// plant, and ticked sales areas need both source sales keys.
			if (plantExits && plantIsNull) {
				throw new Exception("\u9009\u4e2d\u4efb\u610f\u4e00\u4e2a\u5de5\u5382\u65f6\uff0c\u6e90\u5de5\u5382\u4e0d\u80fd\u4e3a\u7a7a");
			}
			if (saleExits && (saleOrgIsNull || distributionChannelIsNull)) {
				throw new Exception("\u9009\u4e2d\u4efb\u610f\u4e00\u4e2a\u9500\u552e\u7ec4\u7ec7\u65f6\uff0c\u6e90\u9500\u552e\u7ec4\u7ec7\u4e0d\u80fd\u4e3a\u7a7a");
			}

		}

	}

	/**
	 * 选择数据
	 * 
	 * @param materialID
	 * @param SrcPlantID
	 * @param SrcSaleOrganizationID
	 * @param SrcDistributionChannelID
	 * @return 0:数据正确 1:工厂不存在 2:销售数据不存在 3:物料不存在
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int selectData(Long materialID, Long SrcPlantID, Long SrcSaleOrganizationID, Long SrcDistributionChannelID)
			throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		// The form's OID is the target that mapped source fields are written under.
		final long oid = doc.getOID();
		// Returns code 3 before any load, so a missing material never reaches the mapping.
		if (materialID.equals(0L)) {
			return 3;
		}
		BK_Material material = BK_Material.load(_context, materialID);

		// Copies the material's basic fields, read from its row at its bookmark, into the form
		// through the mapping key.
		ERPMapUtil.mapFieldsNoChangedByDataTable(MAPKEY_MATERIALSINGLEREQUEST, "BK_Material", doc, oid,
				material.rst, material.getBookMark());

		// 源工厂如果不为空
		if (!SrcPlantID.equals(0L)) {
			// plantData yields null when the material has no record for that plant. Code 1 is then
			// returned before valuation or sales data are mapped.
			EGS_Material_Plant egs_material_plant = JsonAndVerifyUtil.plantData(_context,
					MAPKEY_MATERIALSINGLEREQUEST, materialID, SrcPlantID, "ESA_Plant");
			if (egs_material_plant == null) {
				return 1;
			}
			JsonAndVerifyUtil.valuationAreaData(_context, MAPKEY_MATERIALSINGLEREQUEST, materialID, SrcPlantID,
					"ESA_ValuationArea");
		}
		// 源销售组织不为空
		boolean saleFlag = JsonAndVerifyUtil.verifyLong(new Long[] { SrcSaleOrganizationID, SrcDistributionChannelID });
		if (saleFlag) {
			EGS_Material_SD egs_material_sd = JsonAndVerifyUtil.saleData(_context, MAPKEY_MATERIALSINGLEREQUEST,
					materialID, SrcSaleOrganizationID, SrcDistributionChannelID, "ESA_SD");
			if (egs_material_sd == null) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * 加载工厂和销售组织的数据
	 * 
	 * @param operationFlag  为2时先清空已有的工厂和销售组织
	 * @param materialID 物料ID，不为0时跳过该物料已有的工厂和销售组织
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadPlantAndSale(int operationFlag, Long materialID) throws Throwable {
		RichDocument doc = _context.getRichDocument();
		DataTable salesDataTable = doc.getDataTable("ESA_Sales");
		DataTable factoriesDataTable = doc.getDataTable("ESA_Factories");
		// true when materialID is not 0, meaning an existing material is being extended or
		// changed, so the rows it already has are skipped.
		boolean distinguishFlag = false;

		if (!materialID.equals(Long.valueOf(0L))) {// 不为0则该物料正扩展或修改
			distinguishFlag = true;
		}

		// Flag 2 empties both tables and marks them dirty. Without a material it then returns with
		// empty tables; with one it refills them below. Other flags append to whatever rows the
		// tables already hold.
		if (operationFlag == 2) {
			if (!salesDataTable.isEmpty()) {
				salesDataTable.clear();// 清空销售组织
				doc.addDirtyTableFlag("ESA_Sales");
			}
			if (!factoriesDataTable.isEmpty()) {
				factoriesDataTable.clear();// 清空工厂
				doc.addDirtyTableFlag("ESA_Factories");
			}

			if (!distinguishFlag) {
				return;
			}
		}
		List<BK_Plant> plantList = BK_Plant.loader(_context).loadList();
		// Start empty, so the skip loops below exclude nothing when no material is given.
		Long[] distribOrgIDByBasicChooseItemID = new Long[0];
		Long[] saleOrgIDByBasicChooseItemID = new Long[0];
		if (distinguishFlag) {// 若对物料进行扩展
			// Collects the plant IDs the material already has, so those plants are not offered
			// again.
			List<EGS_Material_Plant> egmp = EGS_Material_Plant.loader(_context).SOID(materialID).loadList();
			if (egmp != null) {
				int tempLengthem = egmp.size();
				if (tempLengthem != 0) {
					distribOrgIDByBasicChooseItemID = new Long[tempLengthem];
					for (int i = 0; i < egmp.size(); i++) {
						distribOrgIDByBasicChooseItemID[i] = egmp.get(i).getPlantID();
					}
				}
			}

			List<EGS_Material_SD> egss = EGS_Material_SD.loader(_context).SOID(materialID).loadList();//物料可销售的销售组织
			if (egss != null) {
				int tempLengthem = egss.size();
				if (tempLengthem != 0) {
					// Stores pairs flat: index 2k holds the organization and 2k+1 the channel. For
					// example, SD records (10,1) and (10,2) give [10,1,10,2].
					saleOrgIDByBasicChooseItemID = new Long[tempLengthem * 2];
					int arrayPosition = 0;
					for (int i = 0; i < egss.size(); i++) {
						EGS_Material_SD egs = (EGS_Material_SD) egss.get(i);
						saleOrgIDByBasicChooseItemID[arrayPosition] = egs.getSaleOrganizationID();// 销售组织
						arrayPosition++;
						saleOrgIDByBasicChooseItemID[arrayPosition] = egs.getDistributionChannelID();// 渠道
						arrayPosition++;
					}
				}
			}
		}

		// Each plant the material lacks gets a row holding only PlantID; IsPlant stays for the
		// user to tick.
		for (BK_Plant plantIter : plantList) {// 插入工厂的信息
			Long factoryID = plantIter.getOID();
			boolean flag = true;
			for (Long distribOrgIDFor : distribOrgIDByBasicChooseItemID) {// 跳过物料已有的工厂
				if (factoryID.equals(distribOrgIDFor)) {
					flag = false;
					break;
				}
			}
			if (flag) {
				int rowIndex = factoriesDataTable.append();
				factoriesDataTable.setObject(rowIndex, "PlantID", plantIter.getOID());
			}
		}
		doc.addDirtyTableFlag("ESA_Factories");
		List<ESD_SaleArea> materialSaleAreaList = ESD_SaleArea.loader(_context).loadList();
		for (ESD_SaleArea materialSaleArea : materialSaleAreaList) {
			Long OrgID = materialSaleArea.getSaleOrganizationID();
			Long distChanID = materialSaleArea.getDistributionChannelID();
			boolean notExists = true;
			// Steps by 2 and matches organization and channel together. With [10,1,10,2], area
			// (10,3) is not matched and is added.
			for (int index = 0; index < saleOrgIDByBasicChooseItemID.length; index += 2) {// 跳过物料已有的销售组织和分销渠道
				if (OrgID.equals(saleOrgIDByBasicChooseItemID[index])
						&& distChanID.equals(saleOrgIDByBasicChooseItemID[index + 1])) {
					notExists = false;
				}
			}
			if (notExists) {
				String[] materialSaleAreas = materialSaleArea.getName().split(",");
				int index = salesDataTable.append();
				salesDataTable.setObject(index, "SaleOrganizationID", OrgID);
				salesDataTable.setObject(index, "DistributionChannelID", distChanID);
			}
		}
		// Marked dirty even when no row was appended.
		doc.addDirtyTableFlag("ESA_Sales");
	}

	/**
	 * 根据单据类型提交新增物料或扩展物料
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void docTypeJudgment() throws Throwable {
		RichDocument doc = _context.getRichDocument();
		MaterialSingleRequest entity = MaterialSingleRequest.parseDocument(doc);
		// DocType values other than 1 and 2 submit nothing.
		int docType = entity.getDocType();
		if (docType == 1) {// 新增物料
			submitMaterialToInterface(doc);
		} else if (docType == 2) {// 扩展物料
			extendExpandedMaterial(doc);
		}
	}

	/**
	 * 扩展单据提交方法，扩展物料
	 * 
	 * @param doc
	 * @throws Throwable
	 */
	private void extendExpandedMaterial(RichDocument doc) throws Throwable {
		MaterialSingleRequest entity = MaterialSingleRequest.parseDocument(doc);

		Long materialID = entity.getMaterialID();
		Long _OrgID = entity.getSrcPlantID();
		Long saleOrdID = entity.getSrcSaleOrganizationID();
		Long distributionChannelID = entity.getSrcDistributionChannelID();
		boolean saleFlag = JsonAndVerifyUtil.verifyLong(new Long[] { distributionChannelID, saleOrdID });

		String formKey = "V_Material";
		// No organization data for V_Material means nothing is extended.
		OrganizationDataIdentity[] datas = CommonBasis.getOrgDatas(this.getMidContext(), formKey);
		if (datas == null) {
			return;
		}
		IDLookup lookup = IDLookup.getIDLookup(V_Material.metaForm(_context));
		Map<String, Long> keysMap = new HashMap<>();
		// The map always holds the material key. Source plant and sales keys are added only when
		// set, so a size of 1 means no source was given and nothing is extended.
		keysMap.put("V_Material", materialID);
		if (!_OrgID.equals(0L)) {
			keysMap.put("HeadPlantID_NODB4Other", _OrgID);
		}
		if (saleFlag) {
			keysMap.put("HeadSaleOrganizationID_NODB4Other", saleOrdID);
			keysMap.put("HeadDistributionChannelID_NODB4Other", distributionChannelID);
		}
		if (keysMap.size() == 1) {
			return;
		}

		MasterDataExpansion bizUtil = new MasterDataExpansion(_context);
		// The view loaded with the source keys serves as the template for every extension call
		// below.
		RichDocument v_document_m = bizUtil.getView(datas, formKey, keysMap);

		List<Map<Object, Object>> listvalueMap = new LinkedList<Map<Object, Object>>();
		List<ESA_Factories> factoriesList = entity.esa_factoriess("IsPlant", 1);
		List<ESA_Sales> salesList = entity.esa_saless("IsSale", 1);
		int factoriesListLength = factoriesList.size();
		int salesListLength = salesList.size();
		// Row i pairs the i-th ticked plant with the i-th ticked sales area. For 3 plants and 1
		// sales area, 3 maps are built and only the first carries sales keys.
		int length = factoriesListLength > salesListLength ? factoriesListLength : salesListLength;

		for (int i = 0; i < length; i++) {
			Map<Object, Object> valueMap = new HashMap<Object, Object>();
			if (i < factoriesListLength) {// 数据多的时候为空数据一定不能够取出来
				ESA_Factories factorie = (ESA_Factories) factoriesList.get(i);
				valueMap.put("HeadPlantID_NODB4Other", factorie.getPlantID());

				// Turns on each plant-level view flag for the extended plant; IsMRP is put twice
				// with the same value.
				valueMap.put("IsPurchase_NODB4Other", true);
				valueMap.put("IsSDPlantID_NODB4Other", true);
				valueMap.put("IsMRP_NODB4Other", true);
				valueMap.put("IsWorkingPlan_NODB4Other", true);
				valueMap.put("IsMRP_NODB4Other", true);
				valueMap.put("IsQM_NODB4Other", true);
				valueMap.put("ISForcast_NODB4Other", true);

			}

			if (i < salesListLength) {// 同上
				ESA_Sales sales = salesList.get(i);
				valueMap.put("HeadSaleOrganizationID_NODB4Other", sales.getSaleOrganizationID());
				valueMap.put("HeadDistributionChannelID_NODB4Other", sales.getDistributionChannelID());

				valueMap.put("IsSD_NODB4Other", true);

			}
			listvalueMap.add(valueMap);
		}

		// One masterDataExtend call per map, all using the same template view and lookup.
		for (Map<Object, Object> valueMap : listvalueMap) {
			bizUtil.masterDataExtend(v_document_m, datas, formKey, valueMap, materialID, lookup, null);
		}
	}

	/**
	 * 新增单据提交方法，新增物料
	 * 
	 * @param doc
	 * @throws Throwable
	 */
	private void submitMaterialToInterface(RichDocument doc) throws Throwable {
		DataTable esa_basicDataTable = doc.getDataTable("ESA_Basic");
		// Without a basic-view row there is nothing to create.
		if (esa_basicDataTable == null || esa_basicDataTable.isEmpty()) {
			return;
		}
		// A non-null result is an error message and aborts the submission.
		String after = JsonAndVerifyUtil.verifyCode(_context, esa_basicDataTable, "Code");
		if (after != null) {
			throw new Exception(after);
		}
		MaterialSingleRequest entity = MaterialSingleRequest.parseDocument(doc);
		String mapKey = "V_Material2MaterialSingleRequest";

		List<ESA_Factories> factoriesList = entity.esa_factoriess("IsPlant", 1);
		List<ESA_Sales> salesList = entity.esa_saless("IsSale", 1);
		int factoriesListLength = factoriesList.size();
		int salesListLength = salesList.size();
		// One payload per index up to the larger count. For 2 plants and 3 sales areas, 3 calls
		// are made; with no ticked rows the loop never runs and nothing is submitted.
		int length = factoriesListLength > salesListLength ? factoriesListLength : salesListLength;

		for (int i = 0; i < length; i++) {
			JSONObject rootNode = new JSONObject();
			rootNode.put("TransactionType", 1);
			boolean isAddNewMaterial = true;

			// From the second payload on, the material created by the first call is found by its
			// code and updated through its OID. If the lookup finds nothing, the submission
			// throws.
			if (i != 0) {
				String code = entity.esa_basic().getCode();
				BK_Material mater = BK_Material.loader(_context).Code(code).load();// 修改物料数据
				if (mater != null) {
					rootNode.put("InvokeFlag", "update");
					rootNode.put("ERPPrimaryOID", mater.getOID());
					isAddNewMaterial = false;
				} else {
					throw new Exception("\u63d2\u5165\u5931\u8d25\uff0c\u4e3b\u6570\u636e\u4e3a\u7a7a");
				}
			}

			// Basic and classification data go only in the first payload, which creates the
			// material.
			if (i == 0) {//物料基本数据
				DataTable esa_basic = entity.getDataTable("ESA_Basic");
				int esa_basicBookmark = esa_basic.getBookmark();
				JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "BK_Material", doc, esa_basic, esa_basicBookmark, rootNode);

				DataTable classification = entity.getDataTable("ESA_ClassificationIn");
				int classificationBookmark = classification.getBookmark();
				boolean classificationFlag = JsonAndVerifyUtil.verifyViewOfTable(classification, classificationBookmark,
						"EMM_Mtl_Characteristic");
				if (classificationFlag) {
					MaterialRequestJson.classifyData(rootNode, doc, classificationBookmark, classification);
				}
			}

			// Each sales payload maps the same ESA_SD view row; only the organization and channel
			// taken from the i-th ticked sales row differ. Tax details are added only when that
			// view passes the check.
			if (i < salesListLength) {//销售数据
				DataTable esd_sd = entity.getDataTable("ESA_SD");
				int esd_sdBookmark = esd_sd.getBookmark();

				boolean esd_sdFlag = JsonAndVerifyUtil.verifyViewOfTable(esd_sd, esd_sdBookmark, "EGS_Material_SD");
				if (esd_sdFlag) {
					ESA_Sales sale = salesList.get(i);
					Long saleOrgID = sale.getSaleOrganizationID();
					Long distributID = sale.getDistributionChannelID();

					rootNode.put("HeadSaleOrganizationID_NODB4Other", saleOrgID);
					rootNode.put("HeadDistributionChannelID_NODB4Other", distributID);

					JSONArray esd_saleforArr = new JSONArray();
					JSONObject esd_saleforNode = new JSONObject();
					esd_saleforNode.put("InvokeFlag", "create");
					JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_Material_SD", doc, esd_sd, esd_sdBookmark,
							esd_saleforNode);
					esd_saleforNode.put("SaleOrganizationID", saleOrgID);
					esd_saleforNode.put("DistributionChannelID", distributID);
					esd_saleforArr.put(esd_saleforNode);
					rootNode.put("EGS_Material_SD", esd_saleforArr);

					JsonAndVerifyUtil.readDetailToJson(rootNode, doc, mapKey, "ESA_TaxInfo",
							"EGS_Material_PriceTaxRuleDtl");
				}
			}

			// The i-th ticked plant gets the plant view row mapped from ESA_Plant, with its own
			// PlantID written over the mapped value.
			if (i < factoriesListLength) {
				Long basicChooseItem = ((ESA_Factories) factoriesList.get(i)).getPlantID();
				rootNode.put("HeadPlantID_NODB4Other", basicChooseItem);

				JSONArray esd_basicChooseItemArr = new JSONArray();
				JSONObject basicChooseItemNode = new JSONObject();
				basicChooseItemNode.put("InvokeFlag", "create");

				DataTable plant = entity.getDataTable("ESA_Plant");
				JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_Material_Plant", doc, plant, plant.getBookmark(),
						basicChooseItemNode);
				basicChooseItemNode.put("PlantID", basicChooseItem);
				esd_basicChooseItemArr.put(basicChooseItemNode);
				rootNode.put("EGS_Material_Plant", esd_basicChooseItemArr);

				DataTable valuationArea = entity.getDataTable("ESA_ValuationArea");
				int valuationAreaBookmark = valuationArea.getBookmark();
				boolean valuationAreaflag = JsonAndVerifyUtil.verifyViewOfTable(valuationArea, valuationAreaBookmark,
						"EGS_MaterialValuationArea");
				// Inspection setup and valuation data are added only when the valuation view
				// passes the check; the valuation area ID is set to the plant ID.
				if (valuationAreaflag) {

					JsonAndVerifyUtil.readDetailToJson(rootNode, doc, mapKey, "ESA_QMCheck",
							"EGS_Material_InspectionSetup");

					JSONArray valuationAreaArr = new JSONArray();
					JSONObject valuationAreaNode = new JSONObject();
					valuationAreaNode.put("InvokeFlag", "create");
					JsonAndVerifyUtil.reverseReadMapToJson(mapKey, "EGS_MaterialValuationArea", doc, valuationArea,
							valuationAreaBookmark, valuationAreaNode);
					valuationAreaNode.put("ValuationAreaID", basicChooseItem);
					valuationAreaArr.put(valuationAreaNode);
					rootNode.put("EGS_MaterialValuationArea", valuationAreaArr);
				}
			}

			// The first payload goes to newMaterial and later ones to modifyMaterial; dealResult
			// handles each call's result before the next index runs.
			MasterDataInterfaceSet materialInterface = new MasterDataInterfaceSet(this.getMidContext());
			if (isAddNewMaterial) {
				DataInterfaceSetUtil.dealResult(materialInterface.newMaterial(rootNode));
			} else {
				DataInterfaceSetUtil.dealResult(materialInterface.modifyMaterial(rootNode));
			}
		}
	}
}
