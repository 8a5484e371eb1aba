/*
 * Turns the MRP blocks computed for one material in one plant into rows of the EPP_MRPList table.
 * setList opens a separate mid context. prepareAndCalculate loads the shared element-text caches
 * and records the material and plant. insertMrpLists then walks each block's head, safety-stock
 * unit and elements, filling one MRPList per unit through fillMrpList and fillElementText, and
 * inserts them all. A running available quantity passes from each fillMrpList call to the next,
 * and the element-data text depends on the unit type, sometimes loading sales orders, vendors,
 * storage locations or materials through the document context.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPList;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every setList call overwrites client, plant, materialID and plantID. setMrpMaterial must be
 * called before a type 5 unit with a source material is processed, because that lookup reads
 * mrpMaterialMap.
 */
public class MRPListGeneration {
    private RichDocumentContext richDocumentContext;
    MRPClient client;
    MRPPlant plant;

    public MRPListGeneration(RichDocumentContext richDocumentContext) throws Throwable {
        this.richDocumentContext = richDocumentContext;
    }

    private Map<String, MRPMaterial> mrpMaterialMap = null;
    Map<String, EPP_MRPElementText> mrpElementCodeMap = null;
    Map<Long, EPP_MRPElementText> mrpElementIDMap = null;
    Long materialID;
    Long plantID;

    /**
     * Writes all rows inside a fresh mid context, so they commit together through setComplete or
     * are marked failed through setFail when an Exception escapes. The caught exception is printed
     * and replaced by a generic one, and the context is closed in every case.
     */
    public void setList(MRPMaterial mrpMaterial, List<MRPBlock> list, Long materialID, MRPPlant mrpPlant, MRPClient mrpClient) throws Throwable {
        RichDocumentContext midContext = null;
        try {
            midContext = richDocumentContext.newMidContext();
            client = mrpClient;
            plant = mrpPlant;
            this.prepareAndCalculate(midContext, mrpMaterial, list, mrpClient, materialID, mrpPlant.getPlantID());
            midContext.setComplete();
        } catch (Exception e) {
            if (midContext != null) {
                midContext.setFail();
            }
            e.printStackTrace();
            throw new Exception("MRP计算发生错误!");
        } finally {
            if (midContext != null) {
                midContext.close();
            }
        }
    }

    public void setMrpMaterial(Map<String, MRPMaterial> mrpMaterialMap) {
        this.mrpMaterialMap = mrpMaterialMap;
    }

    private void prepareAndCalculate(RichDocumentContext midContext, MRPMaterial mrpMaterial, List<MRPBlock> list, MRPClient client, Long materialID, Long plantID) throws Throwable {
        // The element-text maps live in InitializeData and are shared. They are filled from all
        // EPP_MRPElementText records only when the code map is empty, so one load serves later
        // calls until the cache is cleared.
        if (InitializeData.MRPElementCodeMap.size() == 0) {
            List<EPP_MRPElementText> textList = EPP_MRPElementText.loader(richDocumentContext).loadList();
            for (EPP_MRPElementText text : textList) {
                InitializeData.MRPElementCodeMap.put(text.getCode(), text);
                InitializeData.MRPElementIDMap.put(text.getOID(), text);
            }
        }
        mrpElementCodeMap = InitializeData.MRPElementCodeMap;
        mrpElementIDMap = InitializeData.MRPElementIDMap;
        this.materialID = materialID;
        this.plantID = plantID;
        // The timestamp is taken once, so every row written by this call carries the same
        // last-plan time.
        Timestamp nowTime = ERPDateUtil.getNowTime();
        insertMrpLists(midContext, list, nowTime);
    }

    private void insertMrpLists(RichDocumentContext midContext, List<MRPBlock> list, Timestamp nowTime) throws Throwable {
        // Running available quantity. Each fillMrpList call returns the balance after its unit,
        // and that balance feeds the next call. It is not reset between blocks, so a block without
        // a head continues from the previous block's balance.
        BigDecimal safetyStock = BigDecimal.ZERO;
        List<MRPList> mrpLists = null;
        for (MRPBlock block : list) {
            MRPUnit head = block.getHeadElement();
            MRPUnit mrpUnit = block.getSaftyStock();
            List<MRPUnit> listUnit = block.getElements();
            // A block is skipped when it has no elements and has neither a head nor a safety-stock
            // unit with a positive quantity.
            if(listUnit.size() == 0 
            		&& (head == null || head.getQty().compareTo(BigDecimal.ZERO) <=0)
            		&& (mrpUnit == null || mrpUnit.getQty().compareTo(BigDecimal.ZERO) <=0)){
            	continue;
            }
            // The list is created only once a block survives the skip check, so a list that is
            // still null at the end means nothing is inserted.
            if (mrpLists == null) {
                mrpLists = new java.util.ArrayList<MRPList>(list.size());
            }
            //初始库存
            if (head != null) {
                MRPList mrpList = new MRPList();
                // The head seeds the balance with its own quantity instead of the carried-over
                // value.
                safetyStock = fillMrpList(head, head.getQty(), block, mrpList);
                mrpList.setLastMRPPlanTime(nowTime);
                mrpLists.add(mrpList);
            }
            //安全库存
            if (mrpUnit != null && mrpUnit.getQty().compareTo(BigDecimal.ZERO) > 0) {
                MRPList mrpList = new MRPList();
                safetyStock = fillMrpList(mrpUnit, safetyStock, block, mrpList);
                mrpList.setLastMRPPlanTime(nowTime);
                mrpLists.add(mrpList);
            }
            for (int i = 0; i < listUnit.size(); i++) {
                MRPUnit unit = listUnit.get(i);
                // Units with NoMRP 2 get no row and do not change the balance.
                if (unit.getNoMRP() == 2) {
                } else {
                    MRPList mrpList = new MRPList();
                    safetyStock = fillMrpList(unit, safetyStock, block, mrpList);
                    mrpList.setLastMRPPlanTime(nowTime);
                    mrpLists.add(mrpList);
                }
            }
        }
        if (null != mrpLists) {
			// One parameter array is reused for every row, with all 25 slots reassigned on each
			// pass. The SOID is taken once, so all rows from this call share it, while each row
			// gets its own OID. UNITID and the three flag columns are always written as -1.
			Object[] param = new Object[25];
			Long soid = richDocumentContext.getAutoID();
			for (MRPList mrpList : mrpLists) {
				param[0] = richDocumentContext.getAutoID();
				param[1] = soid;
				param[2] = client.getClientID();
				param[3] = plantID;
				param[4] = materialID;
				param[5] = -1;
				param[6] = mrpList.getMrpDate();
				param[7] = mrpList.getMrpElement();
				param[8] = mrpList.getMrpElementDescription();
				param[9] = mrpList.getMrpElementData();
				param[10] = mrpList.getReceiptOrRequiremQuantity();
				param[11] = mrpList.getAvaliableQuantity();
				param[12] = mrpList.getPlantID_Sent_Receive();
				param[13] = mrpList.getScrapQuantity();
				param[14] = mrpList.getStorageLocationID();
				param[15] = mrpList.getSourceOrder();
				param[16] = mrpList.getVendorID();
				param[17] = -1;
				param[18] = -1;
				param[19] = -1;
				param[20] = mrpList.getLastMRPPlanTime();
				param[21] = mrpList.getMrpElementCode();
				param[22] = mrpList.getMrpElementBillID();
				param[23] = mrpList.getMrpElementBillDtlID();
				param[24] = mrpList.getMrpFixed();
				// Parameter positions must match the column list exactly. Adding a column means
				// changing the array size, the column list and the placeholder count together.
				midContext.executePrepareUpdate(
						"insert into EPP_MRPList(OID,SOID,CLIENTID,PLANTID,"
								+ "MATERIALID,UNITID,MRPDATE,MRPELEMENT,MRPELEMENTDESCRIPTION,"
								+ "MRPELEMENTDATA,RECEIPTORREQUIREMQUANTITY,AVALIABLEQUANTITY,PLANTID_SENT_RECEIVE,"
								+ "SCRAPQUANTITY,STORAGELOCATIONID,SOURCEORDER,PPVENDORID,CONSUMPTIONFLAG,"
								+ "CONSUMPTIONAREAFLAG,DISTRIBUTIONFLAG,LASTMRPPLANTIME,MRPElementCode,"
								+ "MRPELEMENTBILLID,MRPELEMENTBILLDTLID,MRPFIXED) "
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						param);
			}
		}
    }

    /**
     * Fills one row from a unit and returns the available balance after it. The receipt or
     * requirement quantity is qty times direction, so with initStock 100, a requirement of 30 and
     * direction -1, the row shows -30 and 70 is returned.
     */
    private BigDecimal fillMrpList(MRPUnit unit, BigDecimal initStock, MRPBlock block, MRPList mrpList) throws Throwable {
        BigDecimal avaliableQty = initStock;
        // For type 5 this value is replaced later, when fillElementText sets the source order
        // again.
        if (unit.getType() == 5) {
            mrpList.setSourceOrder(unit.getMRPElementCode());
        }
        BigDecimal receiptOrRequirementQuantity = BigDecimal.ZERO;
        // Direction 0 leaves the quantity column unset and adds zero to the balance.
        if (unit.getDirection() != 0) {
            receiptOrRequirementQuantity = unit.getQty().multiply(new BigDecimal(unit.getDirection()));
            mrpList.setReceiptOrRequiremQuantity(receiptOrRequirementQuantity.toString());
        }
        mrpList.setMrpDate(unit.getAvaDate());
        // The sending or receiving plant is recorded only when another plant is given and it
        // differs from the unit's own plant.
        if (unit.getOtherPlantID() > 0 && (!unit.getOtherPlantID().equals(unit.getPlantID()))) {
            mrpList.setPlantID_Sent_Receive(unit.getOtherPlantID());
        }
        if (unit.getQty4Scrap() != null) {
            mrpList.setScrapQuantity(unit.getQty4Scrap().toString());
        }
        // Element texts are filled before the NoMRP check, so units that do not touch the balance
        // still get their labels.
        fillElementText(unit, mrpList, block);
        // NoMRP 1 rows keep the incoming balance and leave available quantity, vendor and storage
        // location empty.
        if (unit.getNoMRP() == 1) {
			return initStock;
		}
        // Type -1 rows show no available quantity and return initStock unchanged, which is how the
        // head passes its own quantity on.
        if (unit.getType() != -1) {
			avaliableQty = initStock.add(receiptOrRequirementQuantity);
			mrpList.setAvaliableQuantity(avaliableQty.toString());
			mrpList.setVendorID(unit.getFixVendorID());
			mrpList.setStorageLocationID(unit.getStorageLocationID());
		}
        return avaliableQty;
    }

    /**
     * Looks the element text up by code first, and by ID only when the code is null. A code
     * missing from the map gives no text even if an ID exists, which leaves the element name
     * empty.
     */
    private void fillElementText(MRPUnit unit, MRPList mrpList, MRPBlock block) throws Throwable {
        String mrpElement = "";
        EPP_MRPElementText elementText = null;
        if (unit.getMRPElementCode() != null) {
            elementText = mrpElementCodeMap.get(unit.getMRPElementCode());
        } else if (unit.getMRPElementID() > 0) {
            elementText = mrpElementIDMap.get(unit.getMRPElementID());
        }
        if (elementText != null) {
            mrpElement = elementText.getName();
            mrpList.setMrpElementCode(elementText.getCode());
			mrpList.setMrpElementDescription(elementText.getElement());
		}
        mrpList.setMrpElement(mrpElement);
        String mrpElementData = "";
        // The element-data text is built per unit type, and any type not listed falls through to
        // the document label.
        switch (unit.getType()) {
            case -1:	//期初库存
                mrpElementData = elementText != null ? elementText.getElement() : "";
                break;
            case 0:
                // Special stock E shows the sales order number and the item sequence, loading the
                // order head when the unit has no number. O shows the vendor name found by the
                // block's identity ID, and Q shows the WBS element code. Any other value leaves
                // the text empty.
                if (unit.getSpecialSt() != null) {
                    if (unit.getSpecialSt().equalsIgnoreCase("E")) {
                        if (block.getSalesOrdID() > 0) {
                            String orderNumber = unit.getOrderDocumentNumber();
                            if (orderNumber == null || orderNumber.length() == 0) {
								orderNumber = ESD_SaleOrderHead.load(richDocumentContext, block.getSalesOrdID()).getDocumentNumber();
							}
                            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(richDocumentContext, block.getIdentityID());
                            mrpElementData = orderNumber + "/" + saleOrderDtl.getSequence();
                        }
                    } else if (unit.getSpecialSt().equalsIgnoreCase("O")) {
                        BK_Vendor vendor = BK_Vendor.loader(richDocumentContext).OID(block.getIdentityID()).loadNotNull();
                        mrpElementData = vendor.getName() + "";
                    } else if (unit.getSpecialSt().equalsIgnoreCase("Q")) {
                        if (block.getIdentityID() > 0) {
                            mrpElementData = TypeConvertor.toString(richDocumentContext.getDicItem("PS_WBSElement", block.getIdentityID()).getValue("Code"));
                        }
                    }
                } else {
                    // Without special stock, only block mode 6 produces text: the storage location
                    // code and name followed by the unplanned marker.
                    if (block.getMode() == 6) {
                        Long storageLocationID = block.getStorageLocationID();
                        BK_StorageLocation storageLocation = BK_StorageLocation.load(richDocumentContext, storageLocationID);
                        mrpElementData = storageLocation.getCode() + " " + storageLocation.getName() + " 未计划";
                    }
                }
                break;
            case 1:
                mrpElementData = elementText != null ? elementText.getElement() : "";
                break;
            case 2:
                mrpElementData = "需求类型" + unit.getRequirementTypeCode();
                break;
            case 5:
                // A source material is shown by its code, taken from mrpMaterialMap under
                // materialID:plantID with this generation's plant, or loaded from the material
                // table when the map has no entry. Otherwise the text is the 预留 prefix plus the
                // document number and item, so document R7 with item 3 gives 预留R7/3.
                if (unit.getSourceMaterialID() > 0) {
                    Long sourceMaterialID = unit.getSourceMaterialID();
                    String sourceCode = "";
                    String materialKey = sourceMaterialID + ":" + plantID;
                    MRPMaterial mrpMaterial = mrpMaterialMap.get(materialKey);
                    if (null != mrpMaterial) {
                        sourceCode = mrpMaterial.getMaterialCode();
                    } else {
                        sourceCode = BK_Material.loader(richDocumentContext).OID(sourceMaterialID).loadNotNull().getCode();
                    }
                    mrpElementData = sourceCode;
                } else {
                    mrpElementData = mrpElementData + "预留";
                    if (unit.getOrderDocumentNumber() != null) {
                        mrpElementData = mrpElementData + unit.getOrderDocumentNumber();
                    }
                    if (unit.getItemID() > 0) {
                        mrpElementData = mrpElementData + "/" + unit.getItemID();
                    }
                }
                // This overwrites the source order that fillMrpList set for type 5 units.
                mrpList.setSourceOrder(unit.getSourceOrderNumber());
                break;
            case 6:
                mrpElementData = buildDocumentLabel(unit);
                // Block mode 3 appends /INDR after the document label.
                if (block.getMode() == 3) {
                    mrpElementData = mrpElementData + "/INDR";
                }
                break;
            case 10:
                mrpElementData = buildPeriodLabel(unit);
                break;
            default:
                mrpElementData = buildDocumentLabel(unit);
                break;
        }
        mrpList.setMrpElementBillID(unit.getBillID());
        mrpList.setMrpElementBillDtlID(unit.getBillDtlID());
        mrpList.setMrpFixed(unit.getFix());
        mrpList.setMrpElementData(mrpElementData);
    }

    private String buildDocumentLabel(MRPUnit unit) {
        String label = "";
        if (unit.getOrderDocumentNumber() != null) {
			label += unit.getOrderDocumentNumber();
		}
        if (unit.getItemID() > 0) {
			label += "/" + unit.getItemID();
		}
        if (unit.getLineID() > 0) {
			label += "/" + unit.getLineID();
		}
        if (unit.getType() == 6) {
        	if(!unit.getPurType().equalsIgnoreCase("F")) {
				label += "/库存";
			}else {
				label += "/STPO";
			}
		}
        if (unit.getFix() > 0) {
			label += "*";
		}
        return label;
    }

    /**
     * Period type T and unrecognised types give empty text, and the period type must not be null.
     * For M, the text of the available date is used; for W, the week-year string from
     * CommonFormulaUtils is used. Either string is rearranged as characters 5 to 6, a slash, then
     * characters 1 to 4, so it needs at least six characters.
     */
    private String buildPeriodLabel(MRPUnit unit) throws Throwable {
        if (unit.getPeriodType().equalsIgnoreCase("T")) {
            return "";
        }
        if (unit.getPeriodType().equalsIgnoreCase("M")) {
            String date = TypeConvertor.toString(unit.getAvaDate());
            return "M " + date.substring(4, 6) + "/" + date.substring(0, 4);
        }
        if (unit.getPeriodType().equalsIgnoreCase("W")) {
            CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(richDocumentContext);
            String date = commonFormulaUtils.getWeekYearNumByDate(unit.getAvaDate());
            return "W " + date.substring(4, 6) + "/" + date.substring(0, 4);
        }
        return "";
    }
}
