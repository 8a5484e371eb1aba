/*
 * Builds the JSON data for a material-ledger graph around one focus material. getData finds the
 * execute log head for the plant's company code and period, locates the focus row, then lays out
 * every material row and execute-level link of the same tree. Rows become positioned nodes, and
 * links become edges whose difference amounts are summed per source/target pair and step type. A
 * focus CircleCalcNum of 0 uses the MLGraphIndex layout and traces reachability backward from the
 * focus; any other value uses GraphIndex and keeps nodes by circle group. Results go into the
 * counters and JSON holders inherited from GraphActionAbstract, and getData must run first because
 * it sets the context, the focus id and the caches that the build steps read.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_MLExecuteLevel;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.erp.co.ml.graph.GraphIndex.PlotXY;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONObject;

public class MLGraphPrintAction extends GraphActionAbstract{
	
	/**
	 * Rebuilt on each getData call from context; every loader query in the build methods goes
	 * through it.
	 */
	private RichDocumentContext richDocContext;
	private DefaultContext context;
	
	/**
	 * Focus node id in the "group-calc" form from getNodeID; the drawing loops compare it
	 * case-insensitively to pick the current node.
	 */
	private String centerNodeID;
	
	/**
	 * Label cache per node id, filled by buildNodeLabel.
	 */
	private HashMap<String, String> nodeLabels;
	/**
	 * Filled only as a side effect of buildNodeLabel. The build methods declare a local list with
	 * the same name, so this.nodeMaterials is this map and the bare name is the loaded list.
	 */
	private HashMap<String, ECO_MLSortMaterial> nodeMaterials;
	
	public MLGraphPrintAction(DefaultContext context) {
		this.context = context;
	}
	
	/**
	 * Returns an empty JSONObject when no log head or no focus material row is found. Otherwise it
	 * fills the inherited holders and returns the superclass getData() result.
	 */
	public Object getData(String plantCode, String materialCode, String valuationTypeCode,String wbsElementCode,String saleOrderDocNo,int saleOrderItemNumber, int accountPeriod, boolean hideHalf, 
			int width, int height) throws Throwable{
		
		this.richDocContext = new RichDocumentContext(this.context);
		//根据工厂得到公司代码
		BK_Plant plant = BK_Plant.loader(richDocContext).Code(plantCode).loadFirst();
		//根据公司代码得到执行日志
		ECO_MLExecuteLogHead logHead = ECO_MLExecuteLogHead.loader(richDocContext).CompanyCodeID(plant.getCompanyCodeID()).Operate("20").FiscalYearPeriod(accountPeriod).orderBy("OID").desc().loadFirst();
		// The log head is the one with the highest OID among those for the plant's company code,
		// the fixed Operate code and the period. With none there is nothing to draw.
		if(logHead == null) {
			return new JSONObject();
		}
		
		//根据工厂、物料和日志头信息查找聚焦节点
		ECO_MLSortMaterial sortMaterial = ECO_MLSortMaterial.loader(richDocContext).SOID(logHead.getSOID()).PlantCode(plantCode).
				MaterialCode(materialCode).GlobalValuationTypeCode(valuationTypeCode).SaleOrderDocNo(saleOrderDocNo).SaleOrderItemNumber(saleOrderItemNumber).WBSElementCode(wbsElementCode).loadFirst();
		if(sortMaterial == null) {
			return new JSONObject();
		}
	
		// Example: CircleGroupNum 5 and CircleCalcNum 0 give the focus id "5-0".
		this.centerNodeID =  this.getNodeID(sortMaterial.getCircleGroupNum(), sortMaterial.getCircleCalcNum());
		
		//重置节点标签和节点物料信息
		nodeLabels = new HashMap<String, String>();
		// Both caches are reset here, so ids from an earlier call do not carry into this graph.
		nodeMaterials = new HashMap<String, ECO_MLSortMaterial>();
		
		int focusCircleGroupNum = sortMaterial.getCircleGroupNum();
		String treeId = sortMaterial.getTreeID();
		// TreeID is stored as a string. Its integer form filters materials (turned back with
		// String.valueOf) and is matched against MinDagID of the execute levels.
		int treeID = TypeConvertor.toInteger(treeId);
		// A focus calc number of 0 selects the indexed layout: focus "5-0" goes to
		// buildIndexedGraph, while "5-2" goes to buildGraph.
		if(sortMaterial.getCircleCalcNum() == 0){
			buildIndexedGraph(logHead,treeID,focusCircleGroupNum,hideHalf,width,height);
		}else{
			buildGraph(logHead,treeID,focusCircleGroupNum,hideHalf,width,height);
		}
		return getData();
	}
	
	
	/**
	 * 聚焦节点为非循环计算物料时，用INDEX方式描画
	 */
	private void buildIndexedGraph(ECO_MLExecuteLogHead logHead, int treeID, int focusCircleGroupNum, Boolean hideHalf, int graphWidth,int graphHeight) throws Throwable {
		
		// Both queries share the log head SOID and tree id. Materials come in MLLevel descending
		// order and links in ToMLLevel descending order, and the single-pass validity spread below
		// depends on that link order.
		MLGraphIndex graphIndex = new MLGraphIndex(graphWidth,graphHeight);
		
		
		//获取所有物料节点
		List<ECO_MLSortMaterial> nodeMaterials = ECO_MLSortMaterial.loader(richDocContext).TreeID(String.valueOf(treeID)).SOID(logHead.getSOID()).
				orderBy("MLLevel").desc().loadList();
		//获取所有执行步骤
		List<ECO_MLExecuteLevel> nodeLinks = ECO_MLExecuteLevel.loader(richDocContext).MinDagID(treeID).SOID(logHead.getSOID()).
				orderBy("ToMLLevel").desc().loadList();	
		
			
		//构建有序列表，用于构建图
		if(nodeMaterials!=null){
			// Calling buildNodeLabel here is what fills this.nodeMaterials. The link loop below
			// relies on that map to skip links whose ends are not rows of this tree.
			for(ECO_MLSortMaterial m : nodeMaterials){
				String title = this.buildNodeLabel(m);
				String nodeId = getNodeID(m.getCircleGroupNum(),m.getCircleCalcNum());
				
				// Nodes with a calc number above 0 are also registered as circle keys; every node
				// is placed by group number and MLLevel.
				if(m.getCircleCalcNum()>0){
					graphIndex.addCircleKey(nodeId);
				}
				//Node的名字为【循环计算组-计算编号】
				graphIndex.addNode(nodeId, m.getCircleGroupNum(), TypeConvertor.toInteger(m.getMLLevel()));
			}
		}
		//有效节点，从聚焦节点开始
		List<String> validNodes = new ArrayList<String>();
		// The focus node is always valid, even if no link touches it.
		validNodes.add(this.centerNodeID);
		
		if(nodeLinks!=null){
			//索引链接关系，再前面记录后面，本质上与描画相反
			HashMap<String, ArrayList<String>> bmap = new HashMap<String, ArrayList<String>>();
			// bmap maps each target id to the sources that feed it. The focus entry is created up
			// front, so the lookup of its sources never returns null.
			bmap.put(this.centerNodeID, new ArrayList<String>());
			
			for(ECO_MLExecuteLevel link : nodeLinks){
				String source = getNodeID(link.getThisCircleGroupNum(),link.getThisCircleCalcNum());
				String target = getNodeID(link.getToCircleGroupNum(),link.getToCircleCalcNum());
				String linkKey = source.concat("-").concat(target);
				//过滤自动关联
				if(source.equalsIgnoreCase(target)){
					continue;
				}
				if(!bmap.containsKey(target)){
					bmap.put(target, new ArrayList<String>());
				}
				bmap.get(target).add(source);
			}
			//根据聚焦节点生成有效节点			
			List<String> halfs = bmap.get(this.centerNodeID);				
			// Adds the sources two or more steps before the focus. The direct sources in halfs are
			// not in the returned list; they are added by the next loop when their link into the
			// focus is drawn.
			validNodes.addAll(this.collectReachableNodes(validNodes,halfs,bmap));
			
			for(ECO_MLExecuteLevel link : nodeLinks){
				boolean cycled = false;
				String sourceKey = getNodeID(link.getThisCircleGroupNum(),link.getThisCircleCalcNum());
				String targetKey = getNodeID(link.getToCircleGroupNum(),link.getToCircleCalcNum());
				
				// A link counts as cyclic when either end has a calc number above 0, and
				// MLGraphIndex receives that flag with the link.
				if(link.getThisCircleCalcNum()>0 || link.getToCircleCalcNum()>0){
					cycled = true;
				}
				// Links whose ends are not both among the tree's material rows are neither drawn
				// nor used for validity.
				if(this.nodeMaterials.containsKey(sourceKey) && this.nodeMaterials.containsKey(targetKey)){
					graphIndex.addLink(sourceKey, targetKey, cycled);	
				}else{
					continue;
				}
				//目标节点有效时，其【前向】节点也设为有效
				if(validNodes.contains(targetKey)){
					// This is one pass in ToMLLevel-descending order, so a source becomes valid
					// only if its target was marked valid earlier in the list. validNodes may hold
					// the same id more than once.
					validNodes.add(sourceKey);
				}
			}
		}
		
		//根据图的索引内容进行描画
		if(nodeMaterials!=null){
			// Nodes are drawn in the order of the layout map's entries, and that map decides which
			// ids have positions.
			for (Entry<String, PlotXY> entryNode : graphIndex.plotXYByKey.entrySet()) {
				String key = entryNode.getKey();
				PlotXY plot = entryNode.getValue();
				ECO_MLSortMaterial node = this.nodeMaterials.get(key);
				// With hideHalf, only the focus and the nodes found upstream of it are drawn;
				// without it, every placed node is drawn.
				if(hideHalf){
					if(!validNodes.contains(key)){
						continue;
					}
				}
				
				// The counter also advances for the focus node, so the nodeData keys skip its
				// number.
				this.nodeCounter = this.nodeCounter + 1;
				String label = this.buildNodeLabel(node);
				String labelDetail = this.buildNodeDetail(node);
				
				//Node节点内容构建
				JSONObject nodeItem = this.getNodeJson(key, label, plot.getX(), plot.getY(), labelDetail, this.buildMaterialKey(node,logHead.getFiscalYear(),logHead.getFiscalPeriod()), BigDecimal.valueOf(50));
				
				//判断是否关注节点
				if(this.centerNodeID.equalsIgnoreCase(key)){
					// The focus node is kept apart as currentNode with a title text instead of
					// going into nodeJson.
					this.titleInfo = this.buildTitleText(node);
					this.currentNode = nodeItem;
				}else{
					this.nodeJson.put("nodeData"+this.nodeCounter, nodeItem);
				}
			}
			//建立边的关联关系
			if(nodeLinks!=null){
				// linkMap groups links by "source_target" and then by MultiStepType. linkNumbers
				// gives each pair one line number from the inherited lineCounter.
				HashMap<String, HashMap<String,ECO_MLExecuteLevel>> linkMap = new HashMap<String, HashMap<String,ECO_MLExecuteLevel>>();
				HashMap<String, Integer> linkNumbers = new HashMap<String, Integer>();
				
				for(ECO_MLExecuteLevel link : nodeLinks){
					String source = getNodeID(link.getThisCircleGroupNum(),link.getThisCircleCalcNum());
					String target = getNodeID(link.getToCircleGroupNum(),link.getToCircleCalcNum());
					
					if(hideHalf){
						// Under hideHalf a link is kept only when both ends are valid.
						if(!(validNodes.contains(source) && validNodes.contains(target))){
							continue;
						}
					}
					// The ids are joined with "_": source "1-2" and target "3-0" give "1-2_3-0".
					String linkKey = source.concat("_").concat(target);
					String multiStepType = link.getMultiStepType();
					
					HashMap<String,ECO_MLExecuteLevel> linkItem = new HashMap<String, ECO_MLExecuteLevel>();
					//累加
					if(linkMap.containsKey(linkKey)){
						linkItem = linkMap.get(linkKey);
						// A repeat of the same pair and step type adds its single- and multi-step
						// difference money into the first record stored, changing that loaded
						// entity in place. A new step type joins the pair's map.
						if(linkItem.containsKey(multiStepType)){
							ECO_MLExecuteLevel levelItem = linkItem.get(multiStepType);
							levelItem.setSingleStepDiffMoney(link.getSingleStepDiffMoney().add(levelItem.getSingleStepDiffMoney()));
							levelItem.setMultiStepDiffMoney(link.getMultiStepDiffMoney().add(levelItem.getMultiStepDiffMoney()));
							
						}else{
							linkItem.put(multiStepType,link);			
						}
					}else{
						linkItem.put(multiStepType,link);
						linkMap.put(linkKey,linkItem);
						
						// The number is assigned only on a pair's first link, so every link of the
						// pair writes the same "link"+n key. The last write carries the running
						// totals.
						this.lineCounter = this.lineCounter + 1;
						linkNumbers.put(linkKey, this.lineCounter);
					}
					// In this layout the price for the edge text comes from the source node's
					// material row.
					ECO_MLSortMaterial material = this.nodeMaterials.get(source);
					String title = this.buildDiffText(linkItem);
					JSONObject linkJson = getLinkJson(source,target,this.buildQuantityAmountText(linkItem, material.getStandardPrice()),title);
					
					// Edges between two nodes that both have a calc number above 0 are curved and
					// red; any other edge is straight and grey.
					if(link.getThisCircleCalcNum() > 0 && link.getToCircleCalcNum() > 0){
						linkJson.put("curvenessData", 0.2);
						linkJson.put("lineStyleColor", "red");
					}else{
						linkJson.put("curvenessData", 0);
						linkJson.put("lineStyleColor", "grey");
					}
					
					this.linkJson.put("link"+linkNumbers.get(linkKey),linkJson);
				}
			}
		}
	}	
	
	/** 
	 * 递归收集聚焦节点的关联前向节点
	 */
	private List<String> collectReachableNodes(List<String> validNodes,List<String> halfs,HashMap<String, ArrayList<String>> bmap) throws Throwable{
		// Walks bmap backward from halfs one level per call. Each node's sources are gathered, and
		// its entry is set to null so it is not expanded again, which also ends the recursion on
		// cycles; the caller's bmap is changed. Example: links A→C and B→A with focus C give bmap
		// {C:[A], A:[B]}. Then halfs [A] yields [B], B has no entry, and [B] is returned.
		List<String> findChirem = new ArrayList<String>();
		List<String> subHalfs = new ArrayList<String>();
		ArrayList<String> tempBmap = new ArrayList<String>(validNodes);
		
		//注意不要对validnodes进行同步变化
		for (String node : halfs) {
			List<String> exist = bmap.get(node);
			if(exist!=null){
				subHalfs.addAll(exist);
				bmap.put(node, null); 
			}
		}
		// Deeper levels are appended to this level's list, so a node that feeds several targets
		// can appear more than once.
		if(subHalfs.size() > 0){			
			subHalfs.addAll(this.collectReachableNodes(tempBmap,subHalfs, bmap));
		}
		return subHalfs;
	}
	
	
	/**
	 * Used when the focus node has a calc number above 0. GraphIndex places nodes by circle group
	 * and calc number, and only nodes in the focus's circle group or linked to it are drawn.
	 */
	private void buildGraph(ECO_MLExecuteLogHead logHead, int treeID, int focusCircleGroupNum, Boolean hideHalf, int graphWidth,int graphHeight) throws Throwable {
		GraphIndex graphIndex = new GraphIndex(graphWidth,graphHeight);
		
		//获取所有物料节点
		List<ECO_MLSortMaterial> nodeMaterials = ECO_MLSortMaterial.loader(richDocContext).TreeID(String.valueOf(treeID)).SOID(logHead.getSOID()).
				orderBy("MLLevel").desc().loadList();
		//获取所有执行步骤
		List<ECO_MLExecuteLevel> nodeLinks = ECO_MLExecuteLevel.loader(richDocContext).MinDagID(treeID).SOID(logHead.getSOID()).
				orderBy("ToMLLevel").desc().loadList();
		
		//构建有序列表，用于构建图
		List<String> validNodeKeys = new ArrayList<String>();
		if(nodeMaterials!=null){
			for(ECO_MLSortMaterial m : nodeMaterials){
				String title = this.buildNodeLabel(m);
				String nodeId = getNodeID(m.getCircleGroupNum(),m.getCircleCalcNum());
				//Node的名字为【循环计算组-计算编号】
				graphIndex.addNode(nodeId, m.getCircleGroupNum(), m.getCircleCalcNum());
				// Every node of the focus's circle group is valid from the start.
				if(focusCircleGroupNum==m.getCircleGroupNum()){
					validNodeKeys.add(nodeId);
				}
			}
		}
				
		if(nodeLinks!=null){
			for(ECO_MLExecuteLevel link : nodeLinks){
				String sourceKey = getNodeID(link.getThisCircleGroupNum(),link.getThisCircleCalcNum());
				String targetKey = getNodeID(link.getToCircleGroupNum(),link.getToCircleCalcNum());
				
				if(this.nodeMaterials.containsKey(sourceKey) && this.nodeMaterials.containsKey(targetKey)){
					graphIndex.addLink(sourceKey, targetKey);
					// Ends of links that touch the focus group directly become valid whichever way
					// the link points.
					if(link.getThisCircleGroupNum()==focusCircleGroupNum){
						validNodeKeys.add(targetKey);
					}
					if(link.getToCircleGroupNum()==focusCircleGroupNum){
						validNodeKeys.add(sourceKey);
					}
					if(!hideHalf){
						//如果隐藏半环，只取直接和聚焦节点接触的节点
						//如果不隐藏直接将有效先的点加入有效点中
						if(validNodeKeys.contains(targetKey)){
							// This spreads validity backward in the same single pass, so it
							// depends on the ToMLLevel-descending link order.
							validNodeKeys.add(sourceKey);
						}
					}
				}else{
					continue;
				}
			}
		}
		
		//根据图的索引内容进行描画
		if(nodeMaterials!=null){			
			for(ECO_MLSortMaterial node : nodeMaterials){
				String label = this.buildNodeLabel(node);
				
				String key = this.getNodeID(node.getCircleGroupNum(), node.getCircleCalcNum());
				// Unlike the indexed layout, nodes outside validNodeKeys are skipped even when
				// hideHalf is false.
				if(!validNodeKeys.contains(key)){
					continue;
				}
				this.nodeCounter = this.nodeCounter + 1;
				
				// Positions come from GraphIndex's plotMap, looked up by node id.
				PlotXY plot = graphIndex.plotMap.get(key);
				String titleLabel = this.buildNodeDetail(node);
				
				//Node节点内容构建
				JSONObject nodeItem = this.getNodeJson(key, label, plot.getX(), plot.getY(), titleLabel, this.buildMaterialKey(node,logHead.getFiscalYear(),logHead.getFiscalPeriod()), BigDecimal.valueOf(50));
				
				//判断是否关注节点
				if(this.centerNodeID.equalsIgnoreCase(key)){
					this.titleInfo = this.buildTitleText(node);
					this.currentNode = nodeItem;
				}else{
					this.nodeJson.put("nodeData"+this.nodeCounter, nodeItem);
				}
			}
			
			//建立边的关联关系
			
			if(nodeLinks!=null){
				//构建连线
				HashMap<String, HashMap<String,ECO_MLExecuteLevel>> linkMap = new HashMap<String, HashMap<String,ECO_MLExecuteLevel>>();
				HashMap<String, Integer> linkNumbers = new HashMap<String, Integer>();
				for(ECO_MLExecuteLevel link : nodeLinks){
					String sourceKey = getNodeID(link.getThisCircleGroupNum(),link.getThisCircleCalcNum());
					String targetKey = getNodeID(link.getToCircleGroupNum(),link.getToCircleCalcNum());
					
					if(hideHalf){
						// Under hideHalf one valid end is enough to keep a link here, whereas the
						// indexed layout needs both ends.
						if(!(validNodeKeys.contains(sourceKey) || validNodeKeys.contains(targetKey))){
							continue;
						}
					}
					String linkKey = sourceKey.concat("_").concat(targetKey);
					String multiStepType = link.getMultiStepType();
					
					HashMap<String,ECO_MLExecuteLevel> linkItem = new HashMap<String, ECO_MLExecuteLevel>();
					if(linkMap.containsKey(linkKey)){
						linkItem = linkMap.get(linkKey);
						if(linkItem.containsKey(multiStepType)){
							ECO_MLExecuteLevel levelItem = linkItem.get(multiStepType);
							levelItem.setSingleStepDiffMoney(link.getSingleStepDiffMoney().add(levelItem.getSingleStepDiffMoney()));
							levelItem.setMultiStepDiffMoney(link.getMultiStepDiffMoney().add(levelItem.getMultiStepDiffMoney()));
							
						}else{
							linkItem.put(multiStepType,link);			
						}
					}else{
						linkItem.put(multiStepType,link);
						linkMap.put(linkKey,linkItem);
						
						this.lineCounter = this.lineCounter + 1;
						linkNumbers.put(linkKey, this.lineCounter);
					}
					// This layout takes the price from the target node's material row; the indexed
					// layout takes it from the source's.
					ECO_MLSortMaterial material = this.nodeMaterials.get(targetKey);
					String title = this.buildDiffText(linkItem);
					JSONObject linkJson = getLinkJson(sourceKey,targetKey,this.buildQuantityAmountText(linkItem, material.getStandardPrice()),title);
					
					if(link.getThisCircleCalcNum() > 0 && link.getToCircleCalcNum() > 0){
						linkJson.put("curvenessData", 0.2);
						linkJson.put("lineStyleColor", "red");
					}else{
						linkJson.put("curvenessData", 0);
						linkJson.put("lineStyleColor", "grey");
					}
					
					this.linkJson.put("link"+linkNumbers.get(linkKey),linkJson);
				}
			}
		}
		
	}
	
	/**
	 * Joins plant, material, valuation type, sale order SOID, sale order item, WBS element, fiscal
	 * year and period with commas, in that order, as the key passed into each node's JSON.
	 */
	private String buildMaterialKey(ECO_MLSortMaterial sortMaterial,int accountYear,int accountPeriod) throws Throwable{
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(sortMaterial.getPlantID()).append(",")
			.append(sortMaterial.getMaterialID()).append(",")
			.append(sortMaterial.getGlobalValuationTypeID()).append(",")
			.append(sortMaterial.getSaleOrderSOID()).append(",")
			.append(sortMaterial.getSaleOrderItemNumber()).append(",")
			.append(sortMaterial.getWBSElementID()).append(",")
			.append(accountYear).append(",")
			.append(accountPeriod);
		
		return sb.toString();
		
	}
	
	/**
	 * Builds four CRLF-separated lines: material, plant, closing balance quantity with unit, and
	 * closing stock money.
	 */
	private String buildTitleText(ECO_MLSortMaterial node) throws Throwable{
		String materialName = node.getMaterial().getName();
		String plantName = node.getPlant().getName();
		String unitName = node.getUnit().getName();
		String title = "物料：".concat(materialName)
			.concat("\r\n").concat("工厂：").concat(String.valueOf(plantName))
			.concat("\r\n")
			.concat("数量：").concat(String.valueOf(node.getBalanceQuantity())).concat(" ").concat(String.valueOf(unitName))
			.concat("\r\n").concat("金额：").concat(String.valueOf(node.getStockMoney_E()));
		return title;
		
	}
	
	/**
	 * Lists the period price first. It then gives quantity, value and single- and multi-level
	 * differences for opening, receipts, consumption and closing, followed by the not-assigned and
	 * undistributed differences, one per CRLF line.
	 */
	private String buildNodeDetail(ECO_MLSortMaterial node) throws Throwable{
		StringBuffer sb = new StringBuffer();
		sb.append("单位周期价格: ").append(node.getPrice()).append("\r\n");
		sb.append("期初: ").append(buildStockSummary(node.getStockQuantity_C(),node.getStockMoney_C(),node.getDiffMoney_C_S(),node.getDiffMoney_C_M())).append("\r\n");
		sb.append("收据: ").append(buildStockSummary(node.getInQuantity(),node.getInStockMoney(),node.getDiffMoney_I_S(),node.getDiffMoney_I_M())).append("\r\n");
		sb.append("消耗: ").append(buildStockSummary(node.getOutQuantity(),node.getOutStockMoney(),node.getDiffMoney_O_S(),node.getDiffMoney_O_M())).append("\r\n");
		sb.append("期末: ").append(buildStockSummary(node.getBalanceQuantity(),node.getStockMoney_E(),node.getDiffMoney_E_S(),node.getDiffMoney_E_M())).append("\r\n");
		sb.append("未分配: ").append(node.getDiffMoney_NotAsgin()).append("\r\n");
		sb.append("未分摊: ").append(node.getDiffMoney_Undistributed());
		return sb.toString();
		
	}
	
	private String buildStockSummary(BigDecimal quantity,BigDecimal money,BigDecimal singleLevel, BigDecimal multiLevel) {
		return  " 库存数量 ".concat(String.valueOf(quantity))
		.concat(" 库存价值 ").concat(String.valueOf(money))
				.concat(" 单级差异 ").concat(String.valueOf(singleLevel))
				.concat(" 多级差异 ").concat(String.valueOf(multiLevel));
		
	}
	
	/**
	 * Writes one line per step type: the total of the single- and multi-step difference, then each
	 * part. An empty or null map gives an empty string.
	 */
	private String buildDiffText(HashMap<String,ECO_MLExecuteLevel> linkitem) throws Throwable{
		if(linkitem == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Entry<String,ECO_MLExecuteLevel> entry : linkitem.entrySet()) {
			ECO_MLExecuteLevel link = entry.getValue();
			BigDecimal singleLevel = link.getSingleStepDiffMoney();
			BigDecimal multiLevel = link.getMultiStepDiffMoney();
			BigDecimal sumDiff = singleLevel.add(multiLevel);
			String multiType = entry.getKey();
			sb.append(multiType).append(" 总差异").append(String.valueOf(sumDiff))
				.append(" 单级差异").append(singleLevel)
				.append(" 多级差异").append(multiLevel)
				.append("\r\n");
		}
		return sb.toString();
	}
	
	/**
	 * Sums over all step types of the pair. The amount is single plus multi difference plus price
	 * times VNQuantity, rounded half-up to 2 places. Example: price 10, VNQuantity 2.5 and
	 * differences 1 and 0.5 give 25.00 + 1.5 = 26.50, with quantity 2.5.
	 */
	private String buildQuantityAmountText(HashMap<String,ECO_MLExecuteLevel> linkitem,BigDecimal price) throws Throwable{
		String title = "";
		BigDecimal amount = BigDecimal.ZERO;
		BigDecimal quantity = BigDecimal.ZERO;
		if(linkitem == null) {
			return "";
		}
		for (Entry<String,ECO_MLExecuteLevel> entry : linkitem.entrySet()) {
			ECO_MLExecuteLevel link = entry.getValue();
			BigDecimal singleLevel = link.getSingleStepDiffMoney();
			BigDecimal multiLevel = link.getMultiStepDiffMoney();
			amount = amount.add(singleLevel.add(multiLevel).add(price.multiply(link.getVNQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP)));
			quantity = quantity.add(link.getVNQuantity());
		}
		title = title.concat(" 数量：").concat(quantity.toString()).concat(" 金额：").concat(amount.toString());
		return title;
		}
	
	/**
	 * Caches the label per node id. The first call for an id also records the row in
	 * this.nodeMaterials, so the first row seen for an id is the one later lookups return.
	 */
	private String buildNodeLabel(ECO_MLSortMaterial node) throws Throwable{
		String key = this.getNodeID(node.getCircleGroupNum(), node.getCircleCalcNum());
		if(nodeLabels.containsKey(key)){
			return nodeLabels.get(key);
		}else{
			String title = key.concat("\r\n")
					.concat(" 工厂 ").concat(node.getPlantCode()).concat("\r\n")
					.concat(" 物料 ").concat(node.getMaterialCode());
					nodeLabels.put(key, title);
					
					
			this.nodeMaterials.put(key, node);
			
			return title;
		}
	}

	/**
	 * Every node, link end and map key uses this form; for example, 3 and 0 give "3-0".
	 */
	public String getNodeID(int circleGroupNum,int circleCalcNum){
		return String.valueOf(circleGroupNum).concat("-").concat(String.valueOf(circleCalcNum));
	}
}
