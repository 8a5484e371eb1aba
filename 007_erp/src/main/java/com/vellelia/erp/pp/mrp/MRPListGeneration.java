/*
 * Turns one material's MRP blocks for a plant into EPP_MRPList rows. A block yields one row for
 * its head element, one for a positive safety stock, and one for each detail element whose NoMRP
 * is not 2. setList opens a separate mid context and stores the client, plant and plan scheme. It
 * then calls generateList, which fills the element-text maps and either builds a PP_MRPList
 * document (mode above zero) or inserts rows with SQL. Both paths use fillListItem, which carries
 * a running available quantity from row to row, and fillElementInfo, which builds each row's
 * element text according to the element type.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MRPList;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.PP_MRPList;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPList;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc MRPList
 *
 */
public class MRPListGeneration {
	/**
	 * @desc 构造函数
	 */
	public MRPListGeneration(RichDocumentContext context) {
		this.richDocumentContext = context;
	}

	/**
	 * Outer context, used for lookups, auto IDs and the new document; the SQL inserts instead run
	 * on the mid context created in setList, so they share its commit or rollback.
	 */
	private RichDocumentContext richDocumentContext;
	MRPClient client;

	MRPPlant plant;

	/**
	 * Keyed by "materialID:plantID"; it must be supplied through setMrpMaterial before a type-5
	 * element with a source material is filled, because fillElementInfo reads it directly.
	 */
	private Map<String, MRPMaterial> materialMap = null;

	/**
	 * Both refer to the shared InitializeData maps and are assigned in generateList;
	 * fillElementInfo tries the code map first and the ID map only when the element has no code.
	 */
	Map<String, EPP_MRPElementText> elementCodeMap = null;
	Map<Long, EPP_MRPElementText> elementIdMap = null;

	// 当前的计算的物料编号
	Long materialID;
	// 当前计算的工厂编号
	Long plantID;
	// 计算的模式
	int mode;

	// rich doc
	RichDocument document;

	/**
	 * Written only as the last column of the SQL insert; the document path does not store it.
	 */
	Long planSchemeID = 0l;
	/**
	 * 初始化List，生成需求和供给元素的List
	 */
	public void setList(MRPMaterial material, List<MRPBlock> blockList, Long planID, MRPPlant p, MRPClient c,
			Long scheme) throws Throwable {
		RichDocumentContext mContext = null;
		try {
			// A separate mid context lets the rows for this material commit or roll back as one
			// unit.
			mContext = this.richDocumentContext.newMidContext();
			// These fields are set before generateList because the row writers read client, plant
			// and scheme from fields rather than from parameters.
			this.client = c;
			this.plant = p;
			this.planSchemeID = scheme;
			generateList(mContext, material, blockList, c, planID, p.getPlantID());
			mContext.commit();
		} catch (Exception ex) {
			// Null only when newMidContext itself failed; otherwise rows already inserted are
			// undone before the error is logged and rethrown as MRPLISTGENERATION001.
			if (mContext != null) {
				mContext.rollback();
			}
			LogSvr.getInstance().error(ex.getMessage(), ex);
			MessageFacade.throwException("MRPLISTGENERATION001", ex);
		} finally {
			// Runs on success and on failure, after the commit or rollback.
			if (mContext != null) {
				mContext.close();
			}
		}
	}

	/**
	 * 配置物料表
	 * 
	 * @param map
	 */
	public void setMrpMaterial(Map<String, MRPMaterial> map) {
		// Stores the caller's map reference, so later changes to that map are seen here.
		materialMap = map;
	}

	/**
	 * 生成列表
	 */
	private void generateList(RichDocumentContext mContext, MRPMaterial material, List<MRPBlock> block,
			MRPClient c, Long mID, Long pID) throws Throwable {

		// EPP_MRPElementText
		if (InitializeData.MRPElementCodeMap.size() == 0) {
			// Element texts are loaded once through the outer context into static maps that every
			// instance shares, and they are reused for as long as the code map is non-empty.
			List<EPP_MRPElementText> listTmp = EPP_MRPElementText.loader(richDocumentContext).loadList();
			for (EPP_MRPElementText e : listTmp) {
				InitializeData.MRPElementCodeMap.put(e.getCode(), e);
				InitializeData.MRPElementIDMap.put(e.getOID(), e);
			}

		}
		elementCodeMap = InitializeData.MRPElementCodeMap;
		elementIdMap = InitializeData.MRPElementIDMap;

		// 将当前的对象管理起来
		this.materialID = mID;
		this.plantID = pID;
		// MRPList的时间戳
		Timestamp date = ERPDateUtil.getNowTime();
		// One timestamp is shared by every row of this run; any mode above zero builds a document,
		// while zero or a negative mode inserts directly.
		if (this.mode > 0) {
			buildDocumentList(mContext, block, date);
		} else {
			insertList(mContext, block, date);
		}
	}

	/**
	 * 生成MRP清单单据
	 * 
	 * @param mContext
	 * @param blockList
	 * @throws Throwable
	 */
	private void buildDocumentList(RichDocumentContext mContext, List<MRPBlock> blockList, Timestamp date)
			throws Throwable {
		// Head plant and material are set without marking the document changed; each detail row
		// repeats them.
		document = MidContextTool.newDocument(richDocumentContext, "PP_MRPList");
		document.setValueNoChanged("Head_PlantID", 0, plantID);
		document.setValueNoChanged("Head_MaterialID", 0, materialID);
		PP_MRPList mrpDoc = PP_MRPList.parseDocument(document);

		// Stays null when every block is skipped, so no rows are written and no SOID is drawn.
		List<MRPList> itemList = null;

		// 当前的可用库存
		BigDecimal currentAvailableQty = BigDecimal.ZERO;
		// The balance is not reset between blocks: a block with a head element restarts it from
		// the head quantity, while a block without one continues from the previous block's
		// balance.
		for (MRPBlock block : blockList) {
			// 构建需求元素的子表清单

			// 获取这个物料必要元素
			MRPUnit headElement = block.getHeadElement();
			// 获取这个物料的安全库存
			MRPUnit safetyStock = block.getSaftyStock();
			// 获取这个物料的所有明细元素
			List<MRPUnit> elements = block.getElements();

			// A block is skipped only when it has no detail elements and neither its head element
			// nor its safety stock has a positive quantity.
			if (elements.size() == 0
					&& (headElement == null || headElement.getQty().compareTo(BigDecimal.ZERO) <= 0)
					&& (safetyStock == null || safetyStock.getQty().compareTo(BigDecimal.ZERO) <= 0)) {
				continue;
			}

			// 生成清单
			if (itemList == null) {
				itemList = new ArrayList<MRPList>(blockList.size());
			}

			// 获取总需求元素
			if (headElement != null) {
				MRPList itemTop = new MRPList();
				// 将对应聚合元素的数据填充
				currentAvailableQty = fillListItem(headElement, headElement.getQty(), block, itemTop);
				itemTop.setLastMRPPlanTime(date);
				itemList.add(itemTop);
			}
			// 获取安全库存
			if (safetyStock != null && safetyStock.getQty().compareTo(BigDecimal.ZERO) > 0) {
				MRPList interText = new MRPList();
				// 安全库存
				currentAvailableQty = fillListItem(safetyStock, currentAvailableQty, block, interText);
				interText.setLastMRPPlanTime(date);
				itemList.add(interText);
			}

			// 解析元素
			for (int itemIndex = 0; itemIndex < elements.size(); itemIndex++) {
				MRPUnit element = elements.get(itemIndex);
				// NoMRP 2 elements get no row at all, while NoMRP 1 elements get a row that leaves
				// the balance unchanged.
				if (element.getNoMRP() == 2) {
					continue;
				}
				MRPList item = new MRPList();
				currentAvailableQty = fillListItem(element, currentAvailableQty, block, item);
				item.setLastMRPPlanTime(date);
				itemList.add(item);
			}
		}

		// 循环结束以后需要将数据进行序列化处理
		if (itemList != null) {
			// One SOID is drawn for the whole list and shared by every row of this material.
			Long soid = richDocumentContext.getAutoID();
			for (MRPList item : itemList) {
				EPP_MRPList mrpList = mrpDoc.newEPP_MRPList();
				mrpList.setSOID(soid);
				mrpList.setClientID(this.client.getClientID());
				mrpList.setPlantID(this.plantID);
				mrpList.setMaterialID(this.materialID);
				// Unit and the three flags are written as the constant -1 rather than taken from
				// the item.
				mrpList.setUnitID(-1l);
				mrpList.setMRPDate(item.getMrpDate());
				mrpList.setMRPElement(item.getMrpElement());
				mrpList.setMRPElementDescription(item.getMrpElementDescription());
				mrpList.setMRPElementData(item.getMrpElementData());
				mrpList.setReceiptOrRequiremQuantity(item.getReceiptOrRequiremQuantity());
				mrpList.setAvaliableQuantity(item.getAvaliableQuantity());
				mrpList.setReceiveOrSentPlantID(item.getPlantID_Sent_Receive());
				// Scrap quantity is held as text on the item and converted here; the insert path
				// passes the text as it is.
				mrpList.setScrapQuantity(TypeConvertor.toBigDecimal(item.getScrapQuantity()));
				mrpList.setStorageLocationID(item.getStorageLocationID());
				mrpList.setSourceOrder(item.getSourceOrder());
				mrpList.setVendorID(item.getVendorID());
				mrpList.setConsumptionFlag(-1);
				mrpList.setConsumptionAreaFlag(-1);
				mrpList.setDistributionFlag(-1);
				mrpList.setLastMRPPlanTime(item.getLastMRPPlanTime());
				mrpList.setMRPElementCode(item.getMrpElementCode());
				mrpList.setMRPElementSOID(item.getMrpElementBillID());
				mrpList.setMRPElementOID(item.getMrpElementBillDtlID());
				mrpList.setIsMRPFixed(item.getMrpFixed());
			}
		}
	}

	/**
	 * 直接插入
	 * 
	 * @param mContext
	 * @param blockList
	 * @throws Throwable
	 */
	private void insertList(RichDocumentContext mContext, List<MRPBlock> blockList, Timestamp date)
			throws Throwable {
		// Builds rows by the same rules as buildDocumentList; only the output step differs.
		BigDecimal currentAvailableQty = BigDecimal.ZERO;
		List<MRPList> list = null;
		for (MRPBlock block : blockList) {
			// 构建需求元素的子表清单

			// 获取这个物料必要元素
			MRPUnit headElement = block.getHeadElement();
			// 获取这个物料的安全库存
			MRPUnit safetyStock = block.getSaftyStock();
			// 获取这个物料的所有明细元素
			List<MRPUnit> elements = block.getElements();

			if (elements.size() == 0
					&& (headElement == null || headElement.getQty().compareTo(BigDecimal.ZERO) <= 0)
					&& (safetyStock == null || safetyStock.getQty().compareTo(BigDecimal.ZERO) <= 0)) {
				continue;
			}

			// 生成清单
			if (list == null) {
				list = new ArrayList<MRPList>(blockList.size());
			}

			// 获取总需求元素
			if (headElement != null) {
				MRPList itemTop = new MRPList();
				// 将对应聚合元素的数据填充
				currentAvailableQty = fillListItem(headElement, headElement.getQty(), block, itemTop);
				itemTop.setLastMRPPlanTime(date);
				list.add(itemTop);
			}
			// 获取安全库存
			if (safetyStock != null && safetyStock.getQty().compareTo(BigDecimal.ZERO) > 0) {
				MRPList interText = new MRPList();
				// 安全库存
				currentAvailableQty = fillListItem(safetyStock, currentAvailableQty, block, interText);
				interText.setLastMRPPlanTime(date);
				list.add(interText);
			}

			// 解析元素
			for (int itemIndex = 0; itemIndex < elements.size(); itemIndex++) {
				MRPUnit element = elements.get(itemIndex);
				if (element.getNoMRP() == 2) {
					continue;
				}
				MRPList item = new MRPList();
				currentAvailableQty = fillListItem(element, currentAvailableQty, block, item);
				item.setLastMRPPlanTime(date);
				list.add(item);
			}
		}

		// 循环结束以后需要将数据进行序列化处理
		if (list != null) {
			// One array serves every row; each iteration overwrites all 26 slots, so no value
			// carries over from the previous row.
			Object[] parameter = new Object[26];

			Long soid = richDocumentContext.getAutoID();
			for (MRPList item : list) {
				// Each row gets its own OID from the outer context, while the SOID drawn above is
				// shared.
				parameter[0] = richDocumentContext.getAutoID();
				parameter[1] = soid;
				parameter[2] = this.client.getClientID();
				parameter[3] = this.plantID;
				parameter[4] = this.materialID;
				parameter[5] = -1;
				parameter[6] = item.getMrpDate();
				parameter[7] = item.getMrpElement();
				parameter[8] = item.getMrpElementDescription();
				parameter[9] = item.getMrpElementData();
				parameter[10] = item.getReceiptOrRequiremQuantity();
				parameter[11] = item.getAvaliableQuantity();
				parameter[12] = item.getPlantID_Sent_Receive();
				parameter[13] = item.getScrapQuantity();
				parameter[14] = item.getStorageLocationID();
				parameter[15] = item.getSourceOrder();
				parameter[16] = item.getVendorID();
				parameter[17] = -1;
				parameter[18] = -1;
				parameter[19] = -1;
				parameter[20] = item.getLastMRPPlanTime();
				parameter[21] = item.getMrpElementCode();
				parameter[22] = item.getMrpElementBillID();
				parameter[23] = item.getMrpElementBillDtlID();
				parameter[24] = item.getMrpFixed();
				parameter[25] = this.planSchemeID;

				// The 26 array slots map in order to the 26 columns and placeholders.
				String insertSQL = "insert into EPP_MRPList("
						+ "OID,SOID,CLIENTID,PLANTID,MATERIALID,UNITID,"
						+ "MRPDATE,MRPELEMENT,MRPELEMENTDESCRIPTION,MRPELEMENTDATA,RECEIPTORREQUIREMQUANTITY,AVALIABLEQUANTITY,"
						+ "ReceiveOrSentPlantID,SCRAPQUANTITY,STORAGELOCATIONID,SOURCEORDER,VENDORID,CONSUMPTIONFLAG,"
						+ "CONSUMPTIONAREAFLAG,DISTRIBUTIONFLAG,LASTMRPPLANTIME,MRPElementCode,MRPElementSOID,MRPElementOID,IsMRPFixed,planSchemeID) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// Runs on the mid context, so the rows persist only when setList commits.
				mContext.executePrepareUpdate(insertSQL, parameter);
			}
		}
	}

	/**
	 * 装载MRPList字表
	 * 
	 * @param element
	 * @param item
	 * @throws Throwable
	 */
	private BigDecimal fillListItem(MRPUnit element, BigDecimal currentDemandOrSupply, MRPBlock block,
			MRPList item) throws Throwable {
		// 需求的数量
		BigDecimal requireQty = currentDemandOrSupply;
		// 装载MRP元素字段
		if (element.getType() == 5) {
			// For type 5 this value is provisional, because fillElementInfo runs later and
			// overwrites it with the source order number.
			item.setSourceOrder(element.getMRPElementCode());
		}
		// Signed quantity is the magnitude times the direction, so direction -1 records a
		// requirement as negative; direction 0 writes no quantity and adds nothing to the balance.
		BigDecimal qty = BigDecimal.ZERO;
		// 获取供给或者需求的数量，如果方向为0，则不更新
		if (element.getDirection() != 0) {
			// 需求或者供给的数量
			qty = element.getQty().multiply(new BigDecimal(element.getDirection()));
			// 更新数量
			item.setReceiptOrRequiremQuantity(qty.toString());
		}
		// 可用日期
		item.setMrpDate(element.getAvaDate());

		// 工厂间调拨
		if (element.getOtherPlantID() > 0 && !element.getOtherPlantID().equals(element.getPlantID())) {
			// A sending or receiving plant is recorded only when the other plant is positive and
			// differs from the element's own plant.
			item.setPlantID_Sent_Receive(element.getOtherPlantID());
		}
		// 生产中废料
		if (element.getQty4Scrap() != null) {
			item.setScrapQuantity(element.getQty4Scrap().toString());
		}
		// 填充元素信息
		fillElementInfo(element, item, block);
		// NoMRP 1 rows keep their element text but get no available quantity, vendor or storage
		// location, and the incoming balance is passed through.
		if (element.getNoMRP() == 1) {
			return currentDemandOrSupply;
		}
		// 类型-1之外累计可用数量
		if (element.getType() != -1) {
			// E.g. a balance of 80 plus a receipt of 50 with direction 1 gives 130, stored as
			// text. Type -1 skips this step, so its row shows no available quantity and the method
			// returns the incoming balance.
			requireQty = currentDemandOrSupply.add(qty);
			item.setAvaliableQuantity(requireQty.toString());
			// 供应商编号
			item.setVendorID(element.getFixVendorID());
			// 存储地点
			item.setStorageLocationID(element.getStorageLocationID());
		}

		return requireQty;
	}

	/**
	 * Sets the row's element code, name, description and data text, then the bill IDs and the
	 * fixed flag. Code and name stay empty when neither the element code nor a positive element ID
	 * matches a text.
	 */
	private void fillElementInfo(MRPUnit element, MRPList item, MRPBlock block) throws Throwable {
		// 将元素信息设置为空到list数据中
		// 元素文本内容
		String mrpElementData = "";

		// 装载MRP元素文本
		EPP_MRPElementText text = null;
		// 存在元素编号
		if (!StringUtil.isBlankOrStrNull(element.getMRPElementCode())) {
			text = elementCodeMap.get(element.getMRPElementCode());
		} else if (element.getMRPElementID() > 0) {
			text = elementIdMap.get(element.getMRPElementID());
		}
		item.setMrpElementCode(text == null ? "" : text.getCode());
		// 写入MRP元素
		item.setMrpElement(text == null ? "" : text.getName());
		// 写入MRP元素简述
		if (text != null) {
			item.setMrpElementDescription(text.getElement());
		}

		// 填写元素数据，需要根据类型的处理快照内容。
		switch (element.getType()) {
		// Types -1 and 1 reuse the text's element description as data, which stays empty when no
		// text matched.
		case -1:
		case 1:
			// 取元素文本
			if (text != null) {
				mrpElementData = text.getElement();
			}
			break;
		case 0:
			// 库存
			if (!StringUtil.isBlankOrStrNull(element.getSpecialSt())) {
				// 判断特殊类型
				if (element.getSpecialSt().equalsIgnoreCase("E")) {
					// 客户订单
					if (block.getSalesOrdID() > 0) {
						// Sales-order stock shows "document/sequence"; the order head is loaded
						// only when the element carries no document number, and the detail is
						// loaded by the block's identity ID.
						String orderDocumentNumber = element.getOrderDocumentNumber();
						if (StringUtil.isBlankOrStrNull(orderDocumentNumber)) {
							ESD_SaleOrderHead head = ESD_SaleOrderHead.load(richDocumentContext,
									block.getSalesOrdID());
							orderDocumentNumber = head.getDocumentNumber();
						}
						ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.load(richDocumentContext, block.getIdentityID());
						mrpElementData = new StringBuilder(String.valueOf(orderDocumentNumber)).append("/")
								.append(dtl.getSequence()).toString();
					}
				} else if (element.getSpecialSt().equalsIgnoreCase("O")) {
					// 供应商，取供应商名称
					BK_Vendor vendor = BK_Vendor.loader(richDocumentContext).OID(block.getIdentityID())
							.loadNotNull();
					mrpElementData = new StringBuilder(String.valueOf(vendor.getName())).toString();
				} else if (element.getSpecialSt().equalsIgnoreCase("Q")) {
					// 项目库存
					if (block.getIdentityID() > 0) {
						// Project stock shows the Code of the PS_WBSElement dictionary entry for
						// the block's identity ID.
						mrpElementData = TypeConvertor.toString(richDocumentContext
								.getDicItem("PS_WBSElement", block.getIdentityID()).getValue("Code"));
					}
				}
			} else if (block.getMode() == 6) {
				// Ordinary stock in block mode 6 shows the storage location's use code and name,
				// followed by 未计划.
				Long stlocId = block.getStorageLocationID();
				BK_StorageLocation sl = BK_StorageLocation.load(richDocumentContext, stlocId);
				mrpElementData = new StringBuilder(String.valueOf(sl.getUseCode())).append(" ").append((sl.getName()))
						.append(" 未计划").toString();
			}
			break;
		case 2:
			// 需求类型
			mrpElementData = new StringBuilder("需求类型").append(element.getRequirementTypeCode()).toString();
			break;
		case 5:
			// 装载编号和栏目号
			if (element.getSourceMaterialID() > 0) {
				// The source material's code comes from materialMap when cached under this plant,
				// otherwise from the material master.
				Long cMaterialID = element.getSourceMaterialID();
				String materialKey = cMaterialID + ":" + this.plantID;
				MRPMaterial mrpMaterial = materialMap.get(materialKey);
				String reqMaterial = "";
				if (mrpMaterial != null) {
					reqMaterial = mrpMaterial.getMaterialCode();
				} else {
					BK_Material material = BK_Material.loader(richDocumentContext).OID(cMaterialID)
							.loadNotNull();
					reqMaterial = material.getCode();
				}
				mrpElementData = reqMaterial;
			} else {
				// Without a source material the text is 预留 plus an optional document number and
				// "/item"; e.g. document 123 and item 10 give 预留123/10.
				mrpElementData = new StringBuilder(mrpElementData).append("预留").toString();
				if (!StringUtil.isBlankOrStrNull(element.getOrderDocumentNumber())) {
					mrpElementData = new StringBuilder(mrpElementData)
							.append(element.getOrderDocumentNumber()).toString();
				}
				if (element.getItemID() > 0) {
					mrpElementData = new StringBuilder(mrpElementData).append("/").append(element.getItemID())
							.toString();
				}
			}
			// 来源订单号
			item.setSourceOrder(element.getSourceOrderNumber());
			break;
		case 6:
			// 采购订单
			mrpElementData = buildOrderText(element);

			// Block mode 3 appends /INDR after the order text.
			if (block.getMode() == 3) {
				mrpElementData = new StringBuilder(mrpElementData).append("/INDR").toString();
			}
			break;
		case 10:
			mrpElementData = getPeriodText(element);
			break;
		default:
			// 其他状况直接解析类型字段
			mrpElementData = buildOrderText(element);
			break;
		}

		// MRP Element Specific
		item.setMrpElementBillID(element.getBillID());
		item.setMrpElementBillDtlID(element.getBillDtlID());
		item.setMrpFixed(element.getFix());
		// 处理最后快照清单内容
		item.setMrpElementData(mrpElementData);
	}

	/**
	 * 生产订单文本
	 * 
	 * @param element
	 * @return
	 */
	private String buildOrderText(MRPUnit element) {
		String mrpElementData = "";
		// 增加项目号逻辑
		if (!StringUtil.isBlankOrStrNull(element.getOrderDocumentNumber())) {
			mrpElementData = new StringBuilder(mrpElementData).append(element.getOrderDocumentNumber())
					.toString();
		}
		if (element.getItemID() > 0) {
			mrpElementData = new StringBuilder(mrpElementData).append("/").append(element.getItemID())
					.toString();
		}
		if (element.getLineID() > 0) {
			mrpElementData = new StringBuilder(mrpElementData).append("/").append(element.getLineID())
					.toString();
		}
		// 采购订单
		if (element.getType() == 6) {
			// Purchase type F appends /STPO; any other value appends /库存.
			if (!element.getPurType().equalsIgnoreCase("F")) {
				// MM
				mrpElementData = new StringBuilder(mrpElementData).append("/库存").toString();
			} else {
				mrpElementData = new StringBuilder(mrpElementData).append("/STPO").toString();
			}
		}
		// A trailing * marks a fixed element.
		if (element.getFix() > 0) {
			// 表示固定
			mrpElementData = new StringBuilder(mrpElementData).append("*").toString();
		}
		return mrpElementData;
	}

	/**
	 * 周期文本的生成
	 * 
	 * @return
	 */
	private String getPeriodText(MRPUnit element) throws Throwable {
		// Period type T and any unrecognised type give empty text.
		if (element.getPeriodType().equalsIgnoreCase("T")) {
			return "";
		} else if (element.getPeriodType().equalsIgnoreCase("M")) {
			// 月份的处理
			String year_month = TypeConvertor.toString(element.getAvaDate());
			// Expects a string of at least six characters that starts with a four-digit year and a
			// two-digit month, and produces "M MM/YYYY".
			return new StringBuilder("M ").append(year_month.substring(4, 6)).append("/")
					.append(year_month.substring(0, 4)).toString();
		} else if (element.getPeriodType().equalsIgnoreCase("W")) {
			CommonFormulaUtils formulaUtils = new CommonFormulaUtils(this.richDocumentContext);
			// Week text uses the same layout, taking the week from characters five and six of the
			// year-week string.
			String year_Week = formulaUtils.getWeekYearNumByDate(element.getAvaDate());
			return new StringBuilder("W ").append(year_Week.substring(4, 6)).append("/")
					.append(year_Week.substring(0, 4)).toString();
		}
		return "";
	}
}
