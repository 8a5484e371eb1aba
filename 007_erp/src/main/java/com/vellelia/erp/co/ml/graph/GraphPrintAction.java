/*
 * Builds the JSON payload a front end uses to draw a cost graph around one material, with
 * positioned nodes and amount-labelled links. The first getData finds the plant, the newest
 * execute-log head with Operate "20" for the plant's company and period, and the matching
 * sorted-material row. It then passes the head's costing run code, a composite key and the row's
 * tree ID to the second getData. That method loads the tree's materials and level relations under
 * the head's SOID and places them with GraphIndex. It then serializes links, other nodes and a
 * header holding the current node into one JSONObject.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_MLExecuteLevel;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GraphPrintAction {
	private DefaultContext _context;

	/**
	 * Both maps are keyed by circle group number joined to circle calc number, are reset by each
	 * call to the second getData and are filled only by buildNodeLabel.
	 */
	private HashMap<String, String> nodeLabels;
	private HashMap<String, ECO_MLSortMaterial> materialsByKey;
	
	public GraphPrintAction(DefaultContext _context) {
		this._context = _context;
	}

	public Object getData(String plantCode, String material, String valuationTypeCode,
			String wbsElementCode, String saleOrderDocNo, int saleOrderItemNumber,
			int fiscalYearPeriod, int width, int height) throws Throwable {
		JSONObject jsonDatas = new JSONObject();
		
		RichDocumentContext context = new RichDocumentContext(_context);
        
		BK_Plant plant = BK_Plant.loader(context).Code(plantCode).loadFirst();
		// Takes the head with the highest OID, so the latest run for the company and period wins;
		// with no such head the result is an empty JSON object.
		ECO_MLExecuteLogHead head = ECO_MLExecuteLogHead.loader(context).CompanyCodeID(plant.getCompanyCodeID())
				.Operate("20").FiscalYearPeriod(fiscalYearPeriod).orderBy("OID").desc().loadFirst();
		if (head == null)
			return jsonDatas;
		
		// All six identifying fields must match inside that head's SOID; only this row's TreeID is
		// used further.
		ECO_MLSortMaterial estMaterial = ECO_MLSortMaterial.loader(context)
				.SOID(head.getSOID())
				.PlantCode(plantCode)
				.MaterialCode(material)
				.GlobalValuationTypeCode(valuationTypeCode)
				.WBSElementCode(wbsElementCode)
				.SaleOrderDocNo(saleOrderDocNo)
				.SaleOrderItemNumber(saleOrderItemNumber).loadFirst();
		// The key joins plant, material, valuation type, sale order doc no, item number and WBS
		// with no separators. It is compared with getNodeKey output to pick the current node.
		String dstDagKey = plantCode
				.concat(material).concat(valuationTypeCode)
				.concat(saleOrderDocNo)
				.concat(String.valueOf(saleOrderItemNumber))
				.concat(wbsElementCode);
		if (estMaterial == null)
			return jsonDatas;
		
		// 物料 "_"、销售订单 "E"、WBS "Q"
		String currentMode = "_";
		// A positive item number takes precedence over a WBS code, so a row with both counts as
		// sale-order mode.
		if (saleOrderItemNumber > 0) {
			currentMode = "E";
		} else if (wbsElementCode.length() > 0) {
			currentMode = "Q";
		}
		int treeID = TypeConvertor.toInteger(estMaterial.getTreeID());
		return getData(head.getCostingRunCode(), dstDagKey, currentMode, treeID, width,
				height);
	}
	
	/**
	 * 构建节点与连接线数据
	 * @param costingRunCode
	 * @param dstDagKey
	 * @param currentMode
	 * @param treeID
	 * @param width
	 * @param height
	 * @return
	 * @throws Throwable
	 */
	public JSONObject getData(String costingRunCode, String dstDagKey,
			String currentMode, int treeID, int width, int height) throws Throwable {
		JSONObject jsonDatas = new JSONObject();
		
		RichDocumentContext context = new RichDocumentContext(_context);
		if (null == costingRunCode) 
			return jsonDatas;
		
		// The head is looked up again by costing run code, newest OID first, and its SOID scopes
		// both loads below.
		ECO_MLExecuteLogHead head = ECO_MLExecuteLogHead.loader(context).CostingRunCode(costingRunCode)
				.Operate("20").orderBy("OID").desc().loadFirst();
		if (null == head) 
			return jsonDatas;
		
		nodeLabels = new HashMap<String, String>();
		materialsByKey = new HashMap<String, ECO_MLSortMaterial>();
		
		// Materials are filtered by TreeID as a string and relations by MinDagID as an int, both
		// under the same SOID.
		List<ECO_MLSortMaterial> materials = ECO_MLSortMaterial.loader(context).TreeID(String.valueOf(treeID))
				.SOID(head.getSOID()).loadList();
		List<ECO_MLExecuteLevel> relations = ECO_MLExecuteLevel.loader(context).MinDagID(treeID).SOID(head.getSOID()).loadList();
		
		GraphIndex index = new GraphIndex(width, height);

		JSONObject head_info = new JSONObject();
		JSONObject node_datas = new JSONObject();
		JSONObject line_datas = new JSONObject();

		index.setCenterIndex(dstDagKey);
		if (null != materials) {
			// buildNodeLabel runs here mainly to fill materialsByKey, which the link loop below
			// needs before it can resolve relation ends.
			for (ECO_MLSortMaterial node : materials) {
				buildNodeLabel(node);
				index.addNode(getNodeKey(node), node.getCircleGroupNum(),
						node.getCircleCalcNum());
			}
		}
		if (null != relations) {
			for (ECO_MLExecuteLevel link : relations) {
				String currGroup = String.valueOf(link.getThisCircleGroupNum()).concat(
						String.valueOf(link.getThisCircleCalcNum()));
				String prevGroup = String.valueOf(link.getToCircleGroupNum()).concat(
						String.valueOf(link.getToCircleCalcNum()));
				// A relation is registered for layout only when both of its ends are materials of
				// this tree.
				if (materialsByKey.containsKey(currGroup)
						&& materialsByKey.containsKey(prevGroup)) {
					index.addLink(getNodeKey(materialsByKey.get(currGroup)),
							getNodeKey(materialsByKey.get(prevGroup)));
				}
			}
		}
		if (null != relations) {
			// 连接线
			int linkCounter = 0;
			HashMap<String, HashMap<String, ECO_MLExecuteLevel>> relationLinkDatas = new HashMap<String, HashMap<String, ECO_MLExecuteLevel>>();
			HashMap<String, Integer> linkNumbers = new HashMap<String, Integer>();
			for (ECO_MLExecuteLevel link : relations) {
				String currGroup = String.valueOf(link.getThisCircleGroupNum()).concat(
						String.valueOf(link.getThisCircleCalcNum()));
				String prevGroup = String.valueOf(link.getToCircleGroupNum()).concat(
						String.valueOf(link.getToCircleCalcNum()));
				// Relations with the same ends share one group, and within it amounts are merged
				// per MultiStepType. For example, two A-to-B relations of one type with
				// single-step amounts 5 and 3 leave one record holding 8. The merge writes the sum
				// into the first loaded record in memory.
				String dagKey = currGroup.concat("_").concat(prevGroup);
				String multiStep = link.getMultiStepType();
				HashMap<String, ECO_MLExecuteLevel> linkMoneyGroup = new HashMap<String, ECO_MLExecuteLevel>();
				if (relationLinkDatas.containsKey(dagKey)) {
 					linkMoneyGroup = relationLinkDatas.get(dagKey);
 					if (linkMoneyGroup.containsKey(multiStep)){
 	 					ECO_MLExecuteLevel link1 = linkMoneyGroup.get(multiStep);
 	 					link1.setSingleStepDiffMoney(link.getSingleStepDiffMoney().add(link1.getSingleStepDiffMoney()));
 	 					link1.setMultiStepDiffMoney(link.getMultiStepDiffMoney().add(link1.getMultiStepDiffMoney()));
 	 				}else {
 	 					linkMoneyGroup.put(multiStep, link);
 	 				}
				} else {
					linkMoneyGroup.put(multiStep, link);
					relationLinkDatas.put(dagKey, linkMoneyGroup);
					// linkCounter counts distinct end pairs, not relations, and each pair keeps
					// the number it got first.
					linkCounter++;
					linkNumbers.put(dagKey, linkCounter);
				}
				String lineValue = buildLinkValueText(linkMoneyGroup);
				String lineData = new StringBuilder().append("{source: '")
						.append(currGroup).append("',").append("target: '")
						.append(prevGroup).append("',").append("lineLabel: '")
						.append(" ").append("',").append("lineValue:'")
						.append(lineValue).append("'}").toString();
				// The same "linkN" key is overwritten on each later relation of a pair, so the
				// last write carries all merged amounts.
				line_datas.put(new StringBuilder().append("link").append(linkNumbers.get(dagKey)).toString(),
								lineData);
			}
			head_info.put("linkCounter", String.valueOf(linkCounter));
			jsonDatas.put("links", line_datas);
		}
		// headInfo and datas are only added when materials were loaded; otherwise the header with
		// linkCounter is not put into the result.
		if (null != materials) {
			int nodeCounter = 0;
			for (ECO_MLSortMaterial node : materials) {
				// The counter also advances for the current node, so with three materials of which
				// the second is current the output has nodeData1, nodeData3 and nodeCounter "3".
				nodeCounter++;
				// Returns the label cached by the first pass.
				String nodeLabel = buildNodeLabel(node);
				String key = getNodeKey(node);
				String nodeID = String.valueOf(node.getCircleGroupNum()).concat(String.valueOf(node.getCircleCalcNum()));
				int nodeX = index.getPlotXByKey(key);
				int nodeY = index.getPlotYByKey(key);
				String value = buildValueText(node);
				String columnsJsonData = buildColumnsJson(node, head.getFiscalYear(), head.getFiscalPeriod());
				
				String nodeData = new StringBuilder().append("{id: '").append(nodeID).append("'")
						.append(",name: '").append(nodeLabel).append("'")
						.append(",x: '").append(nodeX).append("'")
						.append(",y: '").append(nodeY).append("'")
						.append(",value: '").append(value).append("'")
						.append(",columns: ").append(columnsJsonData).append("}")
						.toString();
				// The node whose key equals the requested key goes into headInfo as currentNode
				// instead of datas.
				if (dstDagKey.contentEquals(key)) {
					head_info.put("currentNode", nodeData);
					continue;
				}
				node_datas.put(new StringBuilder().append("nodeData").append(nodeCounter).toString(),
				nodeData);
			}
			head_info.put("nodeCounter", String.valueOf(nodeCounter));
			jsonDatas.put("headInfo", head_info);
			jsonDatas.put("datas", node_datas);
			return jsonDatas;
		}
		
		return jsonDatas;
	}

	/**
	 * Node属性信息
	 * @param node
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	private String buildColumnsJson(ECO_MLSortMaterial node, int fiscalYear, int fiscalPeriod) throws Throwable {
		// Keys are unquoted and values single-quoted; a null value is appended as the text null.
		StringBuffer valueBuffer = new StringBuffer();
		valueBuffer.append("{")
			.append("PlantID: '").append(node.getPlantID()).append("'")
			.append(",MaterialID: '").append(node.getMaterialID()).append("'")
			.append(",ValuationTypeID: '").append(node.getGlobalValuationTypeID()).append("'")
			.append(",SalesOrderID: '").append(node.getSaleOrderSOID()).append("'")
			.append(",SalesOrderItemNumber: '").append(node.getSaleOrderItemNumber()).append("'")
			.append(",WBSElementID: '").append(node.getWBSElementID()).append("'")
			.append(",ValuationTypeID: '").append(node.getGlobalValuationTypeID()).append("'")
			.append(",FiscalYear: '").append(fiscalYear).append("'")
			.append(",FiscalPeriod: '").append(fiscalPeriod).append("'")
			.append("}");
		return valueBuffer.toString();
	}
    
	/**
	 * Node value信息
	 * @param node
	 * @return
	 * @throws Throwable
	 */
	private String buildValueText(ECO_MLSortMaterial node) throws Throwable {
		StringBuffer valueBuffer = new StringBuffer();
		// The doubled backslashes put a literal backslash-n escape into the text rather than a
		// newline character.
		valueBuffer.append("单位周期价格: ").append(node.getPrice())
			.append("\\n期初: ").append(buildStockSummary(node.getStockQuantity_C(), node.getStockMoney_C(), node.getDiffMoney_C_S(), node.getDiffMoney_C_M()))
			.append("\\n收据: ").append(buildStockSummary(node.getInQuantity(), node.getInStockMoney(), node.getDiffMoney_I_S(), node.getDiffMoney_I_M()))
			.append("\\n消耗: ").append(buildStockSummary(node.getOutQuantity(), node.getOutStockMoney(), node.getDiffMoney_O_S(), node.getDiffMoney_O_M()))
			.append("\\n期末: ").append(buildStockSummary(node.getBalanceQuantity(), node.getStockMoney_E(), node.getDiffMoney_E_S(), node.getDiffMoney_E_M()))
			.append("\\n未分配: ").append(node.getDiffMoney_NotAsgin())
			.append("\\n未分摊: ").append(node.getDiffMoney_Undistributed());
		return valueBuffer.toString();
	}

	/**
	 * 期初/收据/消耗/期末 stockData信息
	 * @param quantity
	 * @param money
	 * @param singleMoney
	 * @param multiMoney
	 * @return
	 */
	private String buildStockSummary(BigDecimal quantity, BigDecimal money, BigDecimal singleMoney, BigDecimal multiMoney) {
		// BigDecimal values are appended through their string form; a null amount appears as null.
		StringBuilder builder = new StringBuilder();
		builder.append(" 库存数量 ").append(quantity)
			   .append(" 库存价值 ").append(money)
			   .append(" 单级差异 ").append(singleMoney)
			   .append(" 多级差异 ").append(multiMoney);
		return builder.toString();
	}

	/**
	 * 连线value信息
	 * @param relationMoneyGroup
	 * @return
	 * @throws Throwable
	 */
	private String buildLinkValueText(HashMap<String, ECO_MLExecuteLevel> relationMoneyGroup) throws Throwable {
		if (relationMoneyGroup == null) return "";
		StringBuffer valueBuffer = new StringBuffer();
		// HashMap iteration order is unspecified, so the order of the per-type lines is not fixed.
		Iterator<Map.Entry<String, ECO_MLExecuteLevel>> relationIt = relationMoneyGroup.entrySet().iterator();
		while(relationIt.hasNext()) {
			Map.Entry<String, ECO_MLExecuteLevel> entry2 = relationIt.next();
			ECO_MLExecuteLevel link = entry2.getValue();
			BigDecimal singleStepMoney = link.getSingleStepDiffMoney();
			BigDecimal multipleStepMoney = link.getMultiStepDiffMoney();
			// The transferred amount is single plus multi step, for example 8 and 2 give 10.
			valueBuffer.append(entry2.getKey())
			.append(" 传递金额")
			.append(String.valueOf(singleStepMoney.add(multipleStepMoney)))
			.append(" 单级差异").append(singleStepMoney)
			.append(" 多级差异").append(multipleStepMoney)
			.append("\\n");
		}
		return valueBuffer.toString();
	}

	/**
	 * Node名称信息
	 * @param node
	 * @return
	 * @throws Throwable
	 */
	private String buildNodeLabel(ECO_MLSortMaterial node) throws Throwable {
		String dagKey = String.valueOf(node.getCircleGroupNum()).concat(
				String.valueOf(node.getCircleCalcNum()));
		// The first material seen for a group/calc pair keeps the label and the materialsByKey
		// entry.
		if (nodeLabels.containsKey(dagKey))
			return nodeLabels.get(dagKey);
		// With group 3 and calc 4 the label starts with "34", followed by the plant and material
		// codes on escaped new lines.
		String nodeLabel = dagKey.concat("\\n").concat(" 工厂 ")
				.concat(node.getPlantCode().concat("\\n").concat(" 物料 ")
						.concat(node.getMaterialCode()));
		nodeLabels.put(dagKey, nodeLabel);
		materialsByKey.put(dagKey, node);
		return nodeLabel;
	}

	/**
	 * Joins the same fields in the same order as the requested key in the first getData, so they
	 * can be compared; for example plant P1, material M9, valuation V, document S5, item 10 and
	 * WBS W2 give "P1M9VS510W2".
	 */
	public String getNodeKey(ECO_MLSortMaterial dag) throws Throwable {
		return dag.getPlantCode().concat(dag.getMaterialCode()).concat(dag.getGlobalValuationTypeCode())
				.concat(dag.getSaleOrderDocNo()).concat(String.valueOf(dag.getSaleOrderItemNumber())).concat(dag.getWBSElementCode());
	}

}
