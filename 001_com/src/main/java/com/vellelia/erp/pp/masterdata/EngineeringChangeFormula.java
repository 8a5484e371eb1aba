/*
 * Handles change numbers for material BOMs and routings. It checks whether a change number allows
 * editing, fills the BOM selection overview, and on save merges the edited document onto a freshly
 * loaded stored bill. In that merge, rows under the same change number are overwritten in place,
 * while changed rows from another number are end-dated at the cut-over date and copied into new
 * rows stamped with the current number. Each save also registers the BOM or routing as an object
 * line on the change document through modifyEngineeringChange_BOM or
 * modifyEngineeringChange_Routing. modifyBillDateDeal moves every date stamped by a change number
 * when its bill date changes, and deleteEngineeringChange refuses deletion while stamped rows
 * remain. The shared helpers copyRowData and checkDataIsModify copy and compare columns, skipping
 * OID, SOID, DVERID and any _NODB column.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPP_EngineeringChangeDetail;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_ProjectChange_BOM;
import com.vellelia.erp.billentity.EPP_ProjectChange_Object;
import com.vellelia.erp.billentity.EPP_ProjectChange_Rout;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.PP_BOMUsage;
import com.vellelia.erp.billentity.PP_BomModifyOverview;
import com.vellelia.erp.billentity.PP_EngineeringChange;
import com.vellelia.erp.billentity.PP_MasterModifyStatus;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MaterialBOMModify;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.Table0_PP_BomModifyOverview;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own; every method works through the context held by the base class,
 * either reading the current document or loading bills by ID through _context.
 */
public class EngineeringChangeFormula extends EntityContextAction {
	
	public EngineeringChangeFormula(RichDocumentContext context) {
		super(context);
	}

	public void checkMasterModifyStatusOfCode() throws Throwable {
		
		
	}

	// 对象必须具有 表体的 内容
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addRowOfEngineeringChangeDetail() throws Throwable {

		// Parses the open change document; if it already has any detail rows the method returns at
		// once, so calling it repeatedly never duplicates them.
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.parseDocument(this.getDocument());

		if (engineeringChange.epp_engineeringChangeDetails() != null
				&& engineeringChange.epp_engineeringChangeDetails().size() != 0) {
			return;
		}

		// An empty detail grid gets three rows, with Describe 2, 3 and 1 in that order; later
		// checks filter details by Describe and read element 0, so they rely on these rows
		// existing.
		engineeringChange.newEPP_EngineeringChangeDetail().setDescribe(2);
		engineeringChange.newEPP_EngineeringChangeDetail().setDescribe(3);
		engineeringChange.newEPP_EngineeringChangeDetail().setDescribe(1);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean checkMaterialBomModify() throws Throwable {
		// Reads the plant, material, usage, alternative and change number entered on the BOM
		// change form. Returns true when several BOMs match at the valid begin date, and false
		// when exactly one matches, in which case that BOM's plant and lot sizes are passed back
		// as parameters.
		PP_MaterialBOMModify materialBOMModify = PP_MaterialBOMModify.parseDocument(this.getDocument());
		Long plantID = materialBOMModify.getPlantID();
		Long materialID = materialBOMModify.getMaterialID();
		Long bomUsageID = materialBOMModify.getBOMUsageID();
		int SelectBOM = materialBOMModify.getSelectBOM();
		Long numberID = materialBOMModify.getModifyNumberID();

		// These stay zero unless a header matches, and they are only published in the single-match
		// branch.
		BigDecimal lotSizeFrom = BigDecimal.ZERO;
		BigDecimal lotSizeTo = BigDecimal.ZERO;

		// 存在更改号时检查更改号是否允许处理
		if (numberID.compareTo(0l) > 0) {
			// A positive change number is validated first, and any rule it breaks throws before
			// the BOM query runs; with change number 0 the query runs without that validation.
			this.checkMaterialBOMByModifyNumber(numberID, plantID, materialID, bomUsageID);
		}
		// 从数据库取出BOM并进行有效期的检查
		Long validBeginDate = materialBOMModify.getValidBeginDate();
		// 按条件取BOM单据的SOID
		String sql = "SELECT bom.soid FROM epp_MaterialBOMHead bom  LEFT JOIN epp_MaterialBOMHeader head  ON bom.soid = head.soid "
				+ "LEFT JOIN EPP_MaterialBOMPlantAllocate BOMPlant  ON bom.soid = BOMPlant.soid ";

		// The plant filter comes from the plant allocation table, and material and usage come from
		// the BOM head; the alternative filter is added only when SelectBOM is positive, so 0
		// matches every alternative.
		String where = "where BOMPlant.plantID= " + plantID + " and bom.MaterialID = " + materialID
				+ " and bom.BOMUsageID = " + bomUsageID;

		if (SelectBOM > 0) {
			where += " and bom.SelectBOM = " + SelectBOM;
		}

		// Grouping by soid collapses the repeated rows that the left joins give when a BOM has
		// several headers or allocations, leaving one row per BOM.
		SqlString sqlstr = new SqlString().append(sql).append(where).append(" group by bom.soid");

		DataTable dt = this.getMidContext().getResultSet(sqlstr);

		int count = 0;
		String oids = "";

		// An empty result means no BOM exists at all for this plant, material and usage, as
		// distinct from the validity-date failure reported further down.
		if (dt.size() <= 0) {
			throw new Exception("未找到有效BOM");
		}

		dt.beforeFirst();
		// Within each BOM, the first header whose half-open interval [from, to) contains the valid
		// begin date counts the BOM once and stops its header loop; for example, a header from 100
		// to 200 accepts 100 and 199 but not 200.
		while (dt.next()) {
			PP_MaterialBOM bom = PP_MaterialBOM.load(_context, dt.getLong("SOID"));
			for (EPP_MaterialBOMHeader header : bom.epp_materialBOMHeaders()) {
				if ((validBeginDate.compareTo(header.getValidFromDate()) >= 0)
						&& (validBeginDate.compareTo(header.getValidToDate()) < 0)) {
					// Builds a comma-prefixed list such as ",11,12"; the leading comma is dropped
					// by the substring below.
					oids += "," + dt.getLong("SOID");
					count++;

					// Plant and lot sizes come from the first plant allocation and are overwritten
					// by each later match, so they describe a single BOM only when count ends at
					// 1.
					EPP_MaterialBOMPlantAllocate plant = bom.epp_materialBOMPlantAllocates().get(0);
					plantID = plant.getPlantID();
					lotSizeFrom = plant.getLotSizeFrom();
					lotSizeTo = plant.getLotSizeTo();

					break;
				}
			}
		}

		if (count == 0) {
			throw new Exception("在有效期内未找到有效BOM");
		}

		// count is at least 1 here, so oids is non-empty and begins with a comma.
		String openBillBillIDs = oids.substring(1);

		// The matching IDs and date are published whatever the count, in the comma-separated form
		// that setDataOfBomModifyOverview splits.
		getMidContext().setParas("OIDs", openBillBillIDs);
		getMidContext().setParas("Date", validBeginDate);

		// With exactly one match, its plant and lot sizes are handed back and false is returned;
		// with several matches the method returns true without them.
		if (count == 1) {
			getMidContext().setPara("PlantID", plantID);
			getMidContext().setPara("LotSizeFrom", lotSizeFrom);
			getMidContext().setPara("LotSizeTo", lotSizeTo);

			return false;
		}

		return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkMaterialBOMByModifyNumber(Long numberID, Long plantID, Long materialID, Long BOMUsageID)
			throws Throwable {
		// Loads the change number, then throws unless its status, its BOM detail row and any
		// matching BOM object line all permit editing; a normal return means the change may
		// proceed.
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.load(_context, numberID);
		// 更改号的单据状态不允许修改时报错
		PP_MasterModifyStatus masterModifyStatus = PP_MasterModifyStatus.load(_context,
				engineeringChange.getNumberStatus());
		// A status with IsCheckPossible 0 blocks every change under this number, before any detail
		// is examined.
		if (masterModifyStatus.getIsCheckPossible() == 0) {
			throw new Exception("更改主文件状态 " + masterModifyStatus.getCode() + " 不允许修改");
		}

		// The detail row with Describe 2 governs BOM objects; only its first element is read, so
		// that row must exist.
		List<EPP_EngineeringChangeDetail> changeDetails = engineeringChange.epp_engineeringChangeDetails("Describe",
				(Object) 2);

		// IsActivate 0 rejects BOM processing under this number, and IsLocking 1 on the same row
		// freezes it; both are checked before any object line.
		if (changeDetails.get(0).getIsActivate() == 0) {
			throw new Exception("这个对象的处理不被更改号 " + engineeringChange.getDocumentNumber() + " 支持");
		}

		if (changeDetails.get(0).getIsLocking() == 1) {
			throw new Exception("冻结对象以便用更改号 " + engineeringChange.getDocumentNumber() + " 做处理");
		}

		// Fetches object lines for the same material only; the loop then narrows them to the same
		// plant and usage, and a single locked match is enough to throw.
		List<EPP_ProjectChange_BOM> projectChange_BOMs = engineeringChange.epp_projectChange_BOMs("MaterialID",
				materialID);
		if (projectChange_BOMs.size() > 0) {
			for (EPP_ProjectChange_BOM docLine : projectChange_BOMs) {
				if (docLine.getPlantID().compareTo(plantID) == 0 && docLine.getBOMUsageID().compareTo(BOMUsageID) == 0
						&& docLine.getIsLocking() == 1) {
					throw new Exception("对象冻结以便用更改号 " + engineeringChange.getDocumentNumber() + " 做处理");
				}
			}
		}

		return;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setDataOfBomModifyOverview(Long VailDateFrom, Long VailDateTo, String oids)
            throws Throwable {
        // oids is a comma-separated list of BOM SOIDs such as "11,12"; each ID adds one line to
        // the overview grid, in list order.
        String[] oidList = oids.split(",");
        PP_BomModifyOverview bomModifyOverview = PP_BomModifyOverview.parseDocument(this.getDocument());
        // The key of the parent form decides how a header is picked: the BOM change form takes the
        // header valid on VailDateFrom, and the BOM form takes it from headers that overlap the
        // date range.
        String formKey = this._context.getParentDocument().getMetaForm().getKey();
        // The overview's head fields are filled from the first BOM only; later BOMs just add
        // lines.
        Boolean setHeadData = true;
        for (int i = 0; i < oidList.length; i++) {
            PP_MaterialBOM materialBom = PP_MaterialBOM.load(_context, TypeConvertor.toLong(oidList[i]));
            Table0_PP_BomModifyOverview detail = bomModifyOverview.newTable0_PP_BomModifyOverview();
            detail.setSelectBOM(materialBom.getSelectBOM());
            detail.setBaseUnitID(materialBom.getBaseUnitID());
            List<EPP_MaterialBOMHeader> materialBomHeaders = materialBom.epp_materialBOMHeaders();
            if (formKey.equals("PP_MaterialBOMModify")) {
                // Every header whose [from, to) interval contains VailDateFrom overwrites the
                // line's values, so if several match, the last one in the list wins.
                for (EPP_MaterialBOMHeader materialBomHeader : materialBomHeaders) {
                    if (VailDateFrom.compareTo(materialBomHeader.getValidFromDate()) >= 0
                            && VailDateFrom.compareTo(materialBomHeader.getValidToDate()) < 0) {
                        detail.setBOMStatusID(materialBomHeader.getBOMStatusID());
                        detail.setBaseQuantity(materialBomHeader.getBaseQuantity());
                        detail.setValidFromDate(materialBomHeader.getValidFromDate());
                        detail.setValidToDate(materialBomHeader.getValidToDate());
                        detail.setSOID(materialBomHeader.getSOID());
                    }
                }
            }
            if (formKey.equals("PP_MaterialBOM")) {
                List<EPP_MaterialBOMHeader> materialBOMHeadersList = new ArrayList<>();
                // A zero date is an open bound. With both dates set, headers overlapping [from,
                // to] are kept; with only from set, headers ending after it; with only to set,
                // headers starting on or before it; with neither set, all headers.
                if ((VailDateFrom > 0) && (VailDateTo > 0)) {
                    for (EPP_MaterialBOMHeader materialBomHeader : materialBomHeaders) {
                        if (materialBomHeader.getValidFromDate().compareTo(VailDateTo) <= 0
                                && materialBomHeader.getValidToDate().compareTo(VailDateFrom) > 0) {
                            materialBOMHeadersList.add(materialBomHeader);
                        }
                    }
                } else if (VailDateFrom > 0) {
                    for (EPP_MaterialBOMHeader materialBomHeader : materialBomHeaders) {
                        if (materialBomHeader.getValidToDate().compareTo(VailDateFrom) > 0) {
                            materialBOMHeadersList.add(materialBomHeader);
                        }
                    }
                } else if (VailDateTo > 0) {
                    for (EPP_MaterialBOMHeader materialBomHeader : materialBomHeaders) {
                        if (materialBomHeader.getValidFromDate().compareTo(VailDateTo) <= 0) {
                            materialBOMHeadersList.add(materialBomHeader);
                        }
                    }
                } else {
                    for (EPP_MaterialBOMHeader materialBomHeader : materialBomHeaders) {
                        materialBOMHeadersList.add(materialBomHeader);
                    }
                }
                // A single candidate is copied unchanged.
                if (materialBOMHeadersList.size() == 1) {
                    detail.setBaseQuantity(materialBOMHeadersList.get(0).getBaseQuantity());
                    detail.setValidFromDate(materialBOMHeadersList.get(0).getValidFromDate());
                    detail.setValidToDate(materialBOMHeadersList.get(0).getValidToDate());
                    detail.setSOID(materialBOMHeadersList.get(0).getSOID());
                } else if (materialBOMHeadersList.size() > 1) {
                    // With several candidates, the line takes the last header whose start exceeds
                    // every earlier start. Its from date stays the first candidate's start unless
                    // a later candidate fails to raise that maximum, in which case the last such
                    // one is used; for example, starts 10, 20, 30 give the 30 header with from
                    // date 10, while 10, 30, 20 give the 30 header with from date 20.
                    Long date = 0L;
                    EPP_MaterialBOMHeader materialBomHeader = null;
                    Long ValidFromDate = materialBOMHeadersList.get(0).getValidFromDate();
                    for (int j = 0; j < materialBOMHeadersList.size(); j++) {
                        if (materialBOMHeadersList.get(j).getValidFromDate().compareTo(date) > 0) {
                            date = materialBOMHeadersList.get(j).getValidFromDate();
                            materialBomHeader = materialBOMHeadersList.get(j);
                        } else {
                            ValidFromDate = materialBOMHeadersList.get(j).getValidFromDate();
                        }
                    }
                    // This stays null only when no candidate start is above zero; the return then
                    // leaves the whole method, so BOMs still left in oidList get no line.
                    if (materialBomHeader == null) {
                        return;
                    }
                    detail.setBaseQuantity(materialBomHeader.getBaseQuantity());
                    detail.setValidFromDate(ValidFromDate);
                    detail.setValidToDate(materialBomHeader.getValidToDate());
                    detail.setSOID(materialBomHeader.getSOID());
                }
            }
            // Lot sizes and the head plant always come from the first plant allocation, so every
            // BOM is expected to have at least one.
            List<EPP_MaterialBOMPlantAllocate> materialBOMPlantAllocates = materialBom.epp_materialBOMPlantAllocates();
            EPP_MaterialBOMPlantAllocate materialBomPlantAllocate = materialBOMPlantAllocates.get(0);
            detail.setLotSizeFrom(materialBomPlantAllocate.getLotSizeFrom());
            detail.setLotSizeTo(materialBomPlantAllocate.getLotSizeTo());
            if (setHeadData) {
                bomModifyOverview.setBOMGroup(materialBom.getBOMGroup());
                bomModifyOverview.setHeadMaterialID(materialBom.getMaterialID());
                bomModifyOverview.setHeadPlantID(materialBomPlantAllocate.getPlantID());
                setHeadData = false;
            }
        }
    }

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void MaterialBomAbnormalSave(Long numberID, Long dateFrom) throws Throwable {
		// beforeBom is the edited document as the user left it, while materialBOM is a fresh load
		// of the stored bill; the edits are replayed onto the stored bill so that rows owned by
		// other change numbers are end-dated rather than overwritten.
		PP_MaterialBOM beforeBom = PP_MaterialBOM.parseEntity(this._context);
		// The document's _NODB table is set aside here and attached to the loaded bill just before
		// it is saved.
		DataTable beforeUpdate_EPP_MaterialBOMHead_NODB = this.getDocument()
				.getDataTable("EPP_MaterialBOMHead_NODB");
		// 得到修改后的BOM和单头
		EPP_MaterialBOMHeader bomHeader = beforeBom.epp_materialBOMHeaders().get(0);
		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, beforeBom.getBillID());

		DataTable edt = this.getDocument().getDataTable("EPP_MaterialBOMHeader");

		DataTable dt = this.getDocument().getDataTable("EPP_MaterialBOMDtl");
		// Showing deleted rows lets the loop visit rows the user removed, so they can be deleted
		// or end-dated on the stored bill as well.
		dt.setShowDeleted(true);

		// Value-changed processing is switched off while rows are rewritten and switched back on
		// only just before the save.
		materialBOM.setNotRunValueChanged();

		Long modifyNumberID = 0l;

		// Exactly one header row must be in the document; any other count ends in the exception at
		// the bottom, without saving.
		if (edt.size() == 1) {
			// Only a header in state 2 is merged; in any other state the stored header stays as
			// loaded and only item rows are processed.
			if (Integer.valueOf(edt.getState(0)) == 2) {
				// 取单头更改号，如果符合条件持续维护，不符合条件 新增
				modifyNumberID = edt.getLong(0, "ModifyNumberID");
				EPP_MaterialBOMHeader Hrow = materialBOM.epp_materialBOMHeader(edt.getLong(0, "OID"));

				// Under the same change number, quantity and status are updated in place. Under a
				// different number, if any compared column differs, the stored header is closed at
				// dateFrom with ModifyNumberToID set, and a new header under numberID runs from
				// dateFrom to the first header's valid-to date.
				if (modifyNumberID.compareTo(numberID) == 0) {
					Hrow.setBaseQuantity(edt.getNumeric(0, "BaseQuantity"));
					Hrow.setBOMStatusID(edt.getLong(0, "BOMStatusID"));
				} else {
					DataTableMetaData metadata = edt.getMetaData();
					Boolean check = this.checkDataIsModify(edt, 0, Hrow.rst, Hrow.getBookMark(), metadata);
					if (check) {
						EPP_MaterialBOMHeader header = materialBOM.newEPP_MaterialBOMHeader();
						header.setModifyNumberID(numberID);
						header.setBaseQuantity(edt.getNumeric(0, "BaseQuantity"));
						header.setBOMStatusID(edt.getLong(0, "BOMStatusID"));
						header.setValidFromDate(dateFrom);
						header.setValidToDate(bomHeader.getValidToDate());

						Hrow.setValidToDate(dateFrom);
						Hrow.setModifyNumberToID(numberID);
					}
				}
			}

			EPP_MaterialBOMDtl dtlRow;
			EPP_MaterialBOMDtl copyDtlRow;
			int copyRow;
			Long mn;
			Integer type;
			DataTableMetaData copyMetaData = null;
			int i = 0;
			// Each item row is handled by its state. State 0 is skipped. State 1 becomes a new row
			// stamped with numberID and starting at dateFrom. State 3 is deleted when it was
			// created under numberID and end-dated otherwise. Any other state is overwritten in
			// place under the same number, or split into an end-dated old row and a new row when
			// its values changed.
			while (i < dt.size()) {
				if (copyMetaData == null) {
					copyMetaData = dt.getMetaData();
				}
				// The stored counterpart is looked up by the document row's OID; state-1 rows
				// never use it, since they are copied into a fresh row instead.
				dtlRow = materialBOM.epp_materialBOMDtl(dt.getLong(i, "OID"));
				type = dt.getState(i);

				if (type != 0) {

					mn = dt.getLong(i, "ModifyNumberID");

					if (type == 3 || type == 1) {
						// 新增行复制为新行，删除行按更改号删除或截止有效期
						if (type == 1) {
							copyDtlRow = materialBOM.newEPP_MaterialBOMDtl();
							copyRow = copyDtlRow.getBookMark();
							// copyRowData skips OID, SOID, DVERID and _NODB columns, so the new
							// row keeps its own identity; its change number and start date are
							// overwritten right after the copy.
							this.copyRowData(dt, i, copyDtlRow.rst, copyRow, copyMetaData);
							copyDtlRow.setModifyNumberID(numberID);
							copyDtlRow.setValidBeginDate(dateFrom);
						} else {
							if (mn.compareTo(numberID) == 0) {
								materialBOM.deleteEPP_MaterialBOMDtl(dtlRow);
							} else {
								dtlRow.setValidEndDate(dateFrom);
								dtlRow.setModifyNumberToID(numberID);
							}
						}

					} else {
						if (mn.compareTo(numberID) == 0) {
							this.copyRowData(dt, i, dtlRow.rst, dtlRow.getBookMark(), copyMetaData);
						} else {
							copyRow = dtlRow.getBookMark();
							// Compares the stored row with the edited one by bookmark; an
							// unchanged row that belongs to another change number is left
							// untouched.
							Boolean check = this.checkDataIsModify(dtlRow.rst, copyRow, dt,
									dt.getBookmark(i), copyMetaData);
							if (check) {
								copyDtlRow = materialBOM.newEPP_MaterialBOMDtl();
								copyRow = copyDtlRow.getBookMark();
								this.copyRowData(dt, i, copyDtlRow.rst, copyRow, copyMetaData);
								copyDtlRow.setModifyNumberID(numberID);
								copyDtlRow.setValidBeginDate(dateFrom);
								dtlRow.setModifyNumberToID(numberID);
								dtlRow.setValidEndDate(dateFrom);

							}
						}

					}
				}
				i++;
			}

			dt.setShowDeleted(false);

			// Resets ModifyNumberID to 0 and sets close on the mid context once the merge has
			// finished.
			this.getMidContext().setPara("ModifyNumberID", 0);
			this.getMidContext().setPara("close", true);

			materialBOM.document.setDataTable("EPP_MaterialBOMHead_NODB", beforeUpdate_EPP_MaterialBOMHead_NODB);
			// The plant is copied from the edited bill, since the loaded bill is what gets saved.
			materialBOM.setPlantID(beforeBom.getPlantID());
			materialBOM.setRunValueChanged();
			// Registers the BOM on the change document first, then saves the merged bill in a new
			// mid context through the Macro_MidSave() macro.
			this.modifyEngineeringChange_BOM(numberID, materialBOM.getMaterialID(),
					materialBOM.epp_materialBOMPlantAllocates().get(0).getPlantID(), materialBOM.getBOMUsageID());
			EntityContext.save(this._context.newMidContext(), materialBOM, "Macro_MidSave()");

		} else {
			throw new Exception("物料清单数据错误，请检查");
		}

	}

	/**
	 * Copies every column named in metaData from a source row to a target row, except OID, SOID,
	 * DVERID and any _NODB column. sourceBookMark is used directly as a row index in the source
	 * table, while targetBookMark is turned into an index through getRowIndexByBookmark on the
	 * target.
	 */
	private void copyRowData(DataTable source, int sourceBookMark, DataTable target, int targetBookMark,
			DataTableMetaData metaData) throws Throwable {
		for (int j = 0; j < metaData.getColumnCount(); j++) {
			String columnKey = metaData.getColumnInfo(j).getColumnKey();
			if (columnKey.contains("_NODB") || columnKey.equalsIgnoreCase("DVERID")
					|| columnKey.equalsIgnoreCase("OID") || columnKey.equalsIgnoreCase("SOID")) {
				continue;
			}
			target.setObject(target.getRowIndexByBookmark(targetBookMark), columnKey,
					source.getObject(sourceBookMark, columnKey));
		}

	}

	/*
	 * 
	 * @param numberID (StuPara) 更改号 
	 * @param materialID (StuPara) 物料ID 
	 * @param plantID (StuPara) 工厂ID 
	 * @param BOMUsageID (StuPara) 用途ID
	 */
	public void modifyEngineeringChange_BOM(Long numberID, Long materialID, Long plantID, Long BOMUsageID)
			throws Throwable {
		// Looks for an object line on the change document matching this material, plant and usage;
		// if one exists nothing is written, so repeated saves under the same number add no
		// duplicates.
		EPP_ProjectChange_BOM bomLine = EPP_ProjectChange_BOM.loader(_context).SOID(numberID)
				.MaterialID(materialID).PlantID(plantID).BOMUsageID(BOMUsageID).load();

		if (bomLine == null) {
			PP_EngineeringChange numberDoc = PP_EngineeringChange.load(_context, numberID);
			BK_Material material = BK_Material.load(_context, materialID);
			BK_Plant plant = BK_Plant.load(_context, plantID);
			PP_BOMUsage bomUsage = PP_BOMUsage.load(_context, BOMUsageID);

			String materialcode = material.getCode();

			// 新增 对象的表头 数据
			EPP_ProjectChange_Object change_Object = numberDoc.newEPP_ProjectChange_Object();
			// Object type 2 marks a BOM object, and its key text joins the material, plant and
			// usage codes with "/", for example M1/P1/U1.
			change_Object.setObjectType(2);
			change_Object.setObject(materialcode + "/" + plant.getCode() + "/" + bomUsage.getCode());
			change_Object.setObjectDescribe(materialcode);

			bomLine = numberDoc.newEPP_ProjectChange_BOM();
			bomLine.setMaterialID(materialID);
			bomLine.setPlantID(plantID);
			bomLine.setBOMUsageID(BOMUsageID);
			bomLine.setMaterialDescribe(materialcode);
			bomLine.setValidFromDate(numberDoc.getBillDate());
			// The new BOM line records the OID of the bill in the current context as its source,
			// and its validity starts at the change document's bill date.
			bomLine.setBOMBillID(_context.getOID());

			// MasterModifiedPurpose -- IsPurpose should be checked
			if (numberDoc.getIsPurpose() == 0) {
				// IsPurpose is raised to 1 when an object is first registered on a document where
				// it was still 0.
				numberDoc.setIsPurpose(1);
			}

			// The change document is saved directly, separately from the BOM or routing whose save
			// triggered this call.
			directSave(numberDoc);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkRoutignModify() throws Throwable {
		// A routing without a positive OID has not been stored yet and is skipped; otherwise the
		// change number held on the routing is validated.
		PP_Routing routing = PP_Routing.parseDocument(this.getDocument());

		if(routing.getOID().compareTo(0L)<=0)
			return;
		
		this.checkRoutingModifiable(routing.getModifyNumberedID(), routing.getRoutingListType(), routing.getRoutingGroup());
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkRoutignNew(Long modifyNumberID, String routingGroup) throws Throwable {
		// A change number of 0 or below means there is nothing to validate.
		if(modifyNumberID.compareTo(0L)<=0)
			return;
		PP_Routing routing = PP_Routing.parseDocument(this.getDocument());
		this.checkRoutingModifiable(modifyNumberID, routing.getRoutingListType(), routingGroup);
	}
	/*
	 * 
	 * @param changeOID (StuPara) 更改主文件OID 
	 * @param routingListType (StuPara) 任务清单类型 
	 * @param routingGroup (StuPara) 任务清单组
	 */
	private void checkRoutingModifiable(Long changeOID, String routingListType, String routingGroup) throws Throwable {
		// Runs the same status, activation and lock checks as the BOM variant, but against the
		// Describe 3 detail row and the routing object lines for this list type and group; only
		// the first object line's lock flag is consulted.
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.load(_context, changeOID);

		// 更改号的单据状态不允许修改时报错
		PP_MasterModifyStatus masterModifyStatus = PP_MasterModifyStatus.load(_context,
				engineeringChange.getNumberStatus());

		if (masterModifyStatus.getIsCheckPossible() == 0) {
			throw new Exception("更改主文件状态 " + masterModifyStatus.getCode() + " 不允许修改");
		}

		List<EPP_EngineeringChangeDetail> changeDetails = engineeringChange.epp_engineeringChangeDetails("Describe",
				(Object) 3);

		if (changeDetails.get(0).getIsActivate() == 0) {
			throw new Exception("这个对象的处理不被更改号 " + engineeringChange.getDocumentNumber() + " 支持");
		}

		if (changeDetails.get(0).getIsLocking() == 1) {
			throw new Exception("冻结对象以便用更改号 " + engineeringChange.getDocumentNumber() + " 做处理");
		}

		List<EPP_ProjectChange_Rout> projectChange_Routs = EPP_ProjectChange_Rout.loader(_context)
				.SOID(changeOID).RoutingListType(routingListType).RoutingGroup(routingGroup).loadList();

		if (projectChange_Routs != null && projectChange_Routs.size() > 0) {
			if (projectChange_Routs.get(0).getIsLocking() == 1) {
				throw new Exception("对象冻结以便用更改号 " + engineeringChange.getDocumentNumber() + " 做处理");
			}

		}
	}

	/*
	 * 工艺路线异常保存处理
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void routingAbnormalSave() throws Throwable {
		// 得到修改前的工艺路线和数据库中的工艺路线
		PP_Routing beforeRouting = PP_Routing.parseDocument(this.getDocument());
		// The edited routing's _NODB table and valid-from date are carried over to the freshly
		// loaded stored routing before any rows are merged.
		DataTable beforeUpdate_EPP_Routing = this.getDocument().getDataTable("EPP_Routing_NODB");

		PP_Routing routing = PP_Routing.load(_context, beforeRouting.getOID());

		routing.document.setDataTable("EPP_Routing_NODB", beforeUpdate_EPP_Routing);
		routing.setValidFromDate(beforeRouting.getValidFromDate());

		EPP_Routing_HeadDtl headerDtlNew;
		EPP_Routing_ProcessDtl processDtlRow;
		EPP_Routing_ProcessDtl newProcessDtlRow;
		EPP_Routing_ProcessSequence processSequenceRow;
		EPP_Routing_ProcessSequence newProcessSequenceRow;

		// The change number and key date are taken from the edited routing; dateFrom is the
		// cut-over date used both to end old rows and to start new ones.
		Long numberID = beforeRouting.getModifyNumberedID();
		Long dateFrom = beforeRouting.getKeyDate();

		// 工艺路线维护
		DataTable headerDtl = this.getDocument().getDataTable("EPP_Routing_HeadDtl");

		int hdRow;
		int copyRow;
		Integer type;
		Long mn;

		routing.setNotRunValueChanged();
		// Exactly one header detail row is expected; any other count rejects the routing with an
		// exception and nothing is saved.
		if (headerDtl.size() == 1) {
			// Only a header in state 2 is merged. Under the same change number the row is
			// overwritten in place; under another number, if any column differs, the stored row is
			// closed at dateFrom and a copy starts at dateFrom under numberID.
			if (Integer.valueOf(headerDtl.getState(0)) == 2) {
				DataTableMetaData headerDtlMetaData = headerDtl.getMetaData();
				mn = headerDtl.getLong(0, "ModifyNumberID");
				if (mn.compareTo(numberID) == 0) {// 更新更改号
					headerDtlNew = routing.epp_routing_HeadDtl(headerDtl.getLong(0, "OID"));
					this.copyRowData(headerDtl, 0, headerDtlNew.rst, headerDtlNew.getBookMark(),
							headerDtlMetaData);
				} else {
					headerDtlNew = routing.epp_routing_HeadDtl(headerDtl.getLong(0, "OID"));
					copyRow = headerDtlNew.getBookMark();
					Boolean check = this.checkDataIsModify(headerDtlNew.rst, copyRow, headerDtl, 0,
							headerDtlMetaData);

					if (check) {
						headerDtlNew.setValidEndDate(dateFrom);
						headerDtlNew.setModifyNumberToID(numberID);

						headerDtlNew = routing.newEPP_Routing_HeadDtl();
						this.copyRowData(headerDtl, 0, headerDtlNew.rst, headerDtlNew.getBookMark(),
								headerDtlMetaData);
						headerDtlNew.setValidFromDate(dateFrom);
						headerDtlNew.setModifyNumberID(numberID);
					}
				}
			}

			DataTable processSequence = this.getDocument().getDataTable("EPP_Routing_ProcessSequence");
			processSequence.setShowDeleted(true);
			DataTableMetaData copyMetaData = null;
			// Sequence rows follow the same rules as BOM item rows, except that new rows in state
			// 1 receive only the change number and no start date.
			for (hdRow = 0, copyRow = 0, type = 0; hdRow < processSequence.size(); hdRow++) {
				if (copyMetaData == null) {
					copyMetaData = processSequence.getMetaData();
				}
				type = processSequence.getState(hdRow);

				// 未更改数据直接跳过
				if (type == 0) {
					continue;
				}
				// The stored sequence row is looked up by OID and is used only for rows that
				// already existed.
				processSequenceRow = routing
						.epp_routing_ProcessSequence(processSequence.getLong(hdRow, "OID"));
				mn = processSequence.getLong(hdRow, "ModifyNumberID");

				if (type != 3 && type != 1) {
					if (mn.compareTo(numberID) == 0) {// 更新更改号
						this.copyRowData(processSequence, hdRow, processSequenceRow.rst,
								processSequenceRow.getBookMark(), copyMetaData);
					} else {
						copyRow = processSequenceRow.getBookMark();
						Boolean check = this.checkDataIsModify(processSequenceRow.rst, copyRow, processSequence,
								processSequence.getBookmark(hdRow), copyMetaData);
						if (check) {
							newProcessSequenceRow = routing.newEPP_Routing_ProcessSequence();
							this.copyRowData(processSequence, hdRow, newProcessSequenceRow.rst,
									newProcessSequenceRow.getBookMark(), copyMetaData);
							newProcessSequenceRow.setModifyNumberID(numberID);
							newProcessSequenceRow.setValidFromDate(dateFrom);

							processSequenceRow.setModifyNumberToID(numberID);
							processSequenceRow.setValidEndDate(dateFrom);
						}
					}
				} else {
					if (type == 1) {
						newProcessSequenceRow = routing.newEPP_Routing_ProcessSequence();
						this.copyRowData(processSequence, hdRow, newProcessSequenceRow.rst,
								newProcessSequenceRow.getBookMark(), copyMetaData);
						newProcessSequenceRow.setModifyNumberID(numberID);
					} else {
						// modifynumber相同则delete数据，modifynumber不同则 填写 validend+modifynumberto
						if (mn.compareTo(numberID) == 0) {
							routing.deleteEPP_Routing_ProcessSequence(processSequenceRow);
						} else {
							processSequenceRow.setValidEndDate(dateFrom);
							processSequenceRow.setModifyNumberToID(numberID);
						}
					}
				}
			}
			// Operation rows follow the same rules, and in addition carry their activity-type
			// child rows along through dealRouting_ActiveTypeData.
			DataTable processDtl = this.getDocument().getDataTable("EPP_Routing_ProcessDtl");
			processDtl.setShowDeleted(true);
			DataTableMetaData copyMetaDataDtl = null;
			for (hdRow = 0, copyRow = 0, type = 0; hdRow < processDtl.size(); hdRow++) {
				if (copyMetaDataDtl == null) {
					copyMetaDataDtl = processDtl.getMetaData();
				}
				type = processDtl.getState(hdRow);

				if (type == 0) {
					continue;
				}
				processDtlRow = routing.epp_routing_ProcessDtl(processDtl.getLong(hdRow, "OID"));
				mn = processDtl.getLong(hdRow, "ModifyNumberID");
				if (type != 3 && type != 1) {
					if (mn.compareTo(numberID) == 0) {// 更新更改号
						this.copyRowData(processDtl, hdRow, processDtlRow.rst, processDtlRow.getBookMark(),
								copyMetaDataDtl);
						// Under the same change number the OID is unchanged, so activity types
						// from the edited routing are synced onto the stored rows under that same
						// operation.
						this.dealRouting_ActiveTypeData(beforeRouting, routing, processDtlRow.getOID(),
								processDtlRow.getOID());
					} else {
						copyRow = processDtlRow.getBookMark();
						Boolean check = this.checkDataIsModify(processDtlRow.rst, copyRow, processDtl,
								processDtl.getBookmark(hdRow), copyMetaDataDtl);

						// An operation is split when either its own columns or its activity types
						// differ, which includes the case where neither side has activity types.
						Boolean check2 = this.checkRouting_ActiveTypeData(beforeRouting, routing,
								processDtlRow.getOID());
						if (check || check2) {
							newProcessDtlRow = routing.newEPP_Routing_ProcessDtl();
							copyRow = newProcessDtlRow.getBookMark();
							this.copyRowData(processDtl, hdRow, newProcessDtlRow.rst, copyRow,
									copyMetaDataDtl);
							newProcessDtlRow.setValidFromDate(dateFrom);
							newProcessDtlRow.setModifyNumberID(numberID);

							processDtlRow.setValidEndDate(dateFrom);
							processDtlRow.setModifyNumberToID(numberID);

							// Activity types found under the old operation's OID in the edited
							// routing are copied under the new operation's OID.
							this.dealRouting_ActiveTypeData(beforeRouting, routing, processDtlRow.getOID(),
									newProcessDtlRow.getOID());
						}
					}
				} else {
					// A new operation is copied with the change number only, and its activity
					// types are not copied here.
					if (type == 1) {
						newProcessDtlRow = routing.newEPP_Routing_ProcessDtl();
						copyRow = newProcessDtlRow.getBookMark();
						this.copyRowData(processDtl, hdRow, newProcessDtlRow.rst, copyRow, copyMetaDataDtl);
						newProcessDtlRow.setModifyNumberID(numberID);
					} else {
						if (mn.compareTo(numberID) == 0) {
							routing.deleteEPP_Routing_ProcessDtl(processDtlRow);
						} else {
							processDtlRow.setValidEndDate(dateFrom);
							processDtlRow.setModifyNumberToID(numberID);
						}
					}
				}
			}
			
			// Deleted rows are hidden again before the routing is registered on the change number
			// and saved through Macro_RoutingMidSave().
			processSequence.setShowDeleted(false);
			processDtl.setShowDeleted(false);
			
			this.modifyEngineeringChange_Routing(numberID, routing.getRoutingListType(), routing.getRoutingGroup(),
					routing.getMaterialID());
			routing.setRunValueChanged();
			this.save(routing, "Macro_RoutingMidSave()");
		} else {
			throw new Exception("工艺路线数据错误，请检查");
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void newRoutingByEngineeringChange() throws Throwable {
		// When a routing carries a positive change number it is registered on that change
		// document; without one nothing happens.
		PP_Routing routing = PP_Routing.parseDocument(this.getDocument());
		Long materialID = routing.getMaterialID();
		String routingGroup = routing.getRoutingGroup();
		String routingListType = routing.getRoutingListType();
		Long numberID = routing.getModifyNumberedID();

		if (numberID.compareTo(0L) > 0) {
			modifyEngineeringChange_Routing(numberID, routingListType, routingGroup,
					materialID);
		}
	}

	/*
	 * 
	 * @param changeOID (StuPara) 更改编号 
	 * @param routingListType (StuPara) 任务清单类型 
	 * @param routingGroup (StuPara) 任务清单组 
	 * @param materialID
	 */
	public void modifyEngineeringChange_Routing(Long changeOID, String routingListType, String routingGroup,
			Long materialID) throws Throwable {
		// The object row (type 3, keyed "listType/group") and the routing line are each added if
		// missing. The change document is saved only in the branch that adds a routing line.
		EPP_ProjectChange_Rout routLine = EPP_ProjectChange_Rout.loader(_context).SOID(changeOID)
				.RoutingListType(routingListType).RoutingGroup(routingGroup).load();

		List<EPP_ProjectChange_Object> changeObject = EPP_ProjectChange_Object.loader(_context)
				.SOID(changeOID).Object(routingListType + "/" + routingGroup).loadList();

		PP_EngineeringChange numberDoc = PP_EngineeringChange.load(_context, changeOID);

		if (changeObject == null || changeObject.size() == 0) {
			BK_Material material = BK_Material.load(_context, materialID);

			// 新增 对象的表头 数据

			EPP_ProjectChange_Object change_Object = numberDoc.newEPP_ProjectChange_Object();
			change_Object.setObjectType(3);
			change_Object.setObject(routingListType + "/" + routingGroup);
			change_Object.setObjectDescribe(material.getCode());
		}

		if (routLine == null) {
			routLine = numberDoc.newEPP_ProjectChange_Rout();
			routLine.setRoutingListType(routingListType);
			routLine.setRoutingGroup(routingGroup);
			routLine.setValidFromDate(numberDoc.getBillDate());
			routLine.setRoutBillID(_context.getOID());
			
			// MasterModifiedPurpose -- IsPurpose should be checked
			if (numberDoc.getIsPurpose() == 0) {
				numberDoc.setIsPurpose(1);
			}
			directSave(numberDoc);
		}
	}

	/*
	 * 
	 * @param edt (StuPara) 	DataTable edt, 
	 * @param eindex (StuPara) 	int eindex, 
	 * @param dt (StuPara) 		DataTable dt, 
	 * @param dIndex (StuPara)	int dIndex, 
	 * @param metaData (StuPara) 	DataTableMetaData metaData
	 */
	//判断表线是否更改
	public Boolean checkDataIsModify(DataTable edt, int eindex, DataTable dt, int dIndex,
			DataTableMetaData metaData) throws Throwable {
		// Both row arguments are bookmarks resolved through their own tables. Returns true at the
		// first compared column whose values differ, treating null on one side only as a change
		// and null on both sides as equal; for example, BaseQuantity 1 against 2 returns true, and
		// all columns equal returns false.
		Boolean ifMeta = false;
		for (int j = 0; j < metaData.getColumnCount(); j++) {
			Object e, d;
			String columnKey = metaData.getColumnInfo(j).getColumnKey();
			if (columnKey.contains("_NODB") || columnKey.equalsIgnoreCase("DVERID")
					|| columnKey.equalsIgnoreCase("SOID") || columnKey.equalsIgnoreCase("OID")) {
				continue;
			}
			e = edt.getObject(edt.getRowIndexByBookmark(eindex), columnKey);
			d = dt.getObject(dt.getRowIndexByBookmark(dIndex), columnKey);

			if (e != null || d != null) {
				if (e == null || !e.equals(d)) {
					return true;
				}
			}
		}
		return ifMeta;
	}

	/*
	 * 改变修改日期处理
	 */
	public void modifyBillDateDeal() throws Throwable {
		// When the change document's bill date is edited, every BOM and routing row stamped with
		// this change number moves to the new date; ModifyBeforDate holds the date last applied.
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.parseEntity(this._context);
		// 获取单据日期，即有效值
		Long billDateValue = engineeringChange.getBillDate();
		// 获取修改前日期
		Long modifyBeforDate = engineeringChange.getModifyBeforDate();
		// With no earlier date stored, the bill date is recorded as the baseline and nothing
		// moves.
		if (modifyBeforDate.compareTo(0L) <= 0) {
			engineeringChange.setModifyBeforDate(billDateValue);
			return;
		}

		// If the date is unchanged there is nothing to move.
		if (billDateValue.compareTo(modifyBeforDate) == 0) {
			return;
		}

		// 获取单据OID
		Long modifyNumber = engineeringChange.getOID();

		// 根据修改日期获取 有效的 materialBOMHeader,材料清单 直接更新

		List<EPP_ProjectChange_BOM> projectChange_BOMs = engineeringChange.epp_projectChange_BOMs();

		// soids remembers BOMs already handled, since different object lines can return the same
		// BOM.
		HashMap<Object, Object> soids = new HashMap<>();

		// The _NODB table of a fresh, empty BOM bill is attached to each loaded BOM before it is
		// saved.
		DataTable bomHead_NODB = ((PP_MaterialBOM) this.newBillEntity(PP_MaterialBOM.class)).document
				.getDataTable("EPP_MaterialBOMHead_NODB");

		for (EPP_ProjectChange_BOM b : projectChange_BOMs) {
			// Finds the BOMs for each registered plant, material and usage through a query defined
			// in MaterialBOMFormula.
			SqlString sql = SqlString.format(MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,
					b.getPlantID(), b.getMaterialID(), b.getBOMUsageID());

			DataTable dataTable = this.getResultSet(sql);
			if (dataTable == null || dataTable.size() == 0) {
				continue;
			}

			for (int i = 0; i < dataTable.size(); i++) {
				Long soid = dataTable.getLong(i, "SOID");
				if (soids.containsKey(soid)) {
					continue;
				}

				soids.put(soid, soid);
				PP_MaterialBOM bom = PP_MaterialBOM.load(_context, soid);
				Boolean flag = true;
				// A BOM is skipped when every header starts on or after the new bill date; for
				// example, with new date 200, headers from 200 and 300 skip it, while headers from
				// 100 and 300 process it.
				for (EPP_MaterialBOMHeader e : bom.epp_materialBOMHeaders()) {
					if (e.getValidFromDate() < billDateValue) {
						flag = false;
						break;
					}
				}

				// 数据之前的有效期都在修改值之后就不需要修改时间了
				if (flag) {
					continue;
				}

				bom.setNotRunValueChanged();
				bom.document.setDataTable("EPP_MaterialBOMHead_NODB", bomHead_NODB);
				bom.setPlantID(bom.epp_materialBOMPlantAllocates().get(0).getPlantID());

				// flag is false on entering this loop and turns true only when a header or item
				// carries this number as its start or end number, so only touched BOMs are saved.
				for (EPP_MaterialBOMHeader e : bom.epp_materialBOMHeaders()) {
					// 将此编号维护的校验 日期调整 的更改号改成新单据日期

					if (e.getModifyNumberID().compareTo(modifyNumber) == 0) {
						e.setValidFromDate(billDateValue);
						flag = true;
					}

					if (e.getModifyNumberToID().compareTo(modifyNumber) == 0) {
						e.setValidToDate(billDateValue);
						flag = true;
					}
				}

				for (EPP_MaterialBOMDtl e : bom.epp_materialBOMDtls()) {

					if (e.getModifyNumberID().compareTo(modifyNumber) == 0) {
						e.setValidBeginDate(billDateValue);
						flag = true;
					}

					if (e.getModifyNumberToID().compareTo(modifyNumber) == 0) {
						e.setValidEndDate(billDateValue);
						flag = true;
					}
				}

				// Value-changed handling is switched back on before the save in this BOM pass.
				bom.setRunValueChanged();
				if (flag) {
					this.directSave(bom);
				}
			}
		}

		List<EPP_ProjectChange_Rout> projectChange_Routs = engineeringChange.epp_projectChange_Routs();

		DataTable m = ((PP_Routing) this.newBillEntity(PP_Routing.class, false)).document
				.getDataTable("EPP_Routing_NODB");

		for (EPP_ProjectChange_Rout e : projectChange_Routs) {
			// Routings are matched by routing group alone.
			List<EPP_Routing> data = EPP_Routing.loader(_context).RoutingGroup(e.getRoutingGroup())
					.loadList();

			if (data == null || data.size() == 0) {
				continue;
			}

			// RoutingFormula supplies the earliest start and latest end across the header details
			// of a routing.
			RoutingFormula routingFormula = new RoutingFormula(this._context);

			for (EPP_Routing r : data) {
				PP_Routing routing = PP_Routing.load(_context, r.getOID());
				Boolean flag = true;
				// Uses the same eligibility rule as BOMs: a routing is skipped when every header
				// detail starts on or after the new bill date.
				for (EPP_Routing_HeadDtl rh : routing.epp_routing_HeadDtls()) {
					if (rh.getValidFromDate() < billDateValue) {
						flag = false;
						break;
					}
				}

				// 数据之前的有效期都在修改值之后就不需要修改时间了
				if (flag) {
					continue;
				}

				routing.setDataTable("EPP_Routing_NODB", m);
				routing.document.getContext().setPara("TCode", "CA01");
				routing.setNotRunValueChanged();
				// The routing's overall validity is recomputed from the header details before they
				// are shifted, so it reflects the dates as stored.
				routing.setValidFromDate(
						routingFormula.getRouting_HeadDtlMinValidFromDate(routing.epp_routing_HeadDtls()));
				routing.setValidEndDate(routingFormula.getRouting_HeadDtlMaxValidEndDate(routing.epp_routing_HeadDtls()));

				for (EPP_Routing_HeadDtl rh : routing.epp_routing_HeadDtls()) {
					// 将此编号维护的校验 日期调整 的更改号改成新单据日期

					if (rh.getModifyNumberToID().compareTo(modifyNumber) == 0) {
						rh.setValidEndDate(billDateValue);
						flag = true;
					}

					if (rh.getModifyNumberID().compareTo(modifyNumber) == 0) {
						rh.setValidFromDate(billDateValue);
						flag = true;
					}
				}

				for (EPP_Routing_ProcessSequence ps : routing.epp_routing_ProcessSequences()) {

					if (ps.getModifyNumberID().compareTo(modifyNumber) == 0) {
						ps.setValidFromDate(billDateValue);
						flag = true;
					}

					if (ps.getModifyNumberToID().compareTo(modifyNumber) == 0) {
						ps.setValidEndDate(billDateValue);
						flag = true;
					}
				}

				for (EPP_Routing_ProcessDtl p : routing.epp_routing_ProcessDtls()) {

					if (p.getModifyNumberID().compareTo(modifyNumber) == 0) {
						p.setValidFromDate(billDateValue);
						flag = true;
					}

					if (p.getModifyNumberToID().compareTo(modifyNumber) == 0) {
						p.setValidEndDate(billDateValue);
						flag = true;
					}
				}

				// Unlike the BOM pass, value-changed handling is switched back on here only after
				// the save.
				if (flag) {
					this.directSave(routing);
				}

				routing.setRunValueChanged();
			}
		}
		// The new bill date becomes the baseline for the next date change.
		engineeringChange.setModifyBeforDate(billDateValue);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteEngineeringChange() throws Throwable {
		// Deletion is refused while any BOM or routing row still references this change number;
		// each object type is checked at most once, on its first object line.
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.parseDocument(this.getDocument());
		List<EPP_ProjectChange_Object> objectLine = engineeringChange.epp_projectChange_Objects();
		if (objectLine != null && objectLine.size() > 0) {
			String loggerMessage = "";
			Boolean flagBOM = true;
			Boolean flagRouting = true;
			for (int j = 0; j < objectLine.size(); j++) {
				EPP_ProjectChange_Object object = objectLine.get(j);
				// For type 2 objects, BOM headers started by this number, or BOM items started or
				// ended by it, block the delete.
				if (object.getObjectType() == 2 && flagBOM) {
					flagBOM = false;
					// 查询标题
					List<EPP_MaterialBOMHeader> headerLine = EPP_MaterialBOMHeader.loader(_context)
							.ModifyNumberID(engineeringChange.getOID()).loadList();

					if (headerLine != null && headerLine.size() > 0) {
						loggerMessage = "对更改号为" + engineeringChange.getDocumentNumber() + "的BOM更改存在 - 它不能被删除";
						throw new Exception(loggerMessage);
					}

					// 查询行
					String sql = "select OID from EPP_MaterialBOMDtl where ModifyNumberID="
							+ engineeringChange.getOID() + " or " + "ModifyNumberToID" + "="
							+ engineeringChange.getOID();
					SqlString where = new SqlString();
					where.append(sql);

					DataTable detaiLine = this.getMidContext().getResultSet(where);

					if (detaiLine != null && detaiLine.size() > 0) {
						loggerMessage = "对更改号为" + engineeringChange.getDocumentNumber() + "的BOM更改存在 - 它不能被删除";
						throw new Exception(loggerMessage);
					}

				}
				// For type 3 objects, routing header details started by this number, or operations
				// started or ended by it, block the delete.
				if (object.getObjectType() == 3 && flagRouting) {
					flagRouting = false;
					// 查询标题
					List<EPP_Routing_HeadDtl> headerLine = EPP_Routing_HeadDtl.loader(_context)
							.ModifyNumberID(engineeringChange.getOID()).loadList();

					if (headerLine != null && headerLine.size() > 0) {
						loggerMessage = "对更改号为" + engineeringChange.getDocumentNumber() + "的任务清单更改存在 - 它不能被删除";
						throw new Exception(loggerMessage);
					}

					// 查询行
					String sql = "select OID from EPP_Routing_ProcessDtl where ModifyNumberID="
							+ engineeringChange.getOID() + " or " + "ModifyNumberToID" + "="
							+ engineeringChange.getOID();
					SqlString where = new SqlString();
					where.append(sql);

					DataTable detaiLine = this.getMidContext().getResultSet(where);

					if (detaiLine != null && detaiLine.size() > 0) {
						loggerMessage = "对更改号为" + engineeringChange.getDocumentNumber() + "的任务清单更改存在 - 它不能被删除";
						throw new Exception(loggerMessage);
					}

				}
			}
		}
		
		
		// Enable is set to -1 on the header before the document is deleted.
		engineeringChange.epp_engineeringChange().setEnable(-1);
		delete(engineeringChange);
		
	}

	/*
	 * @param describe (StuPara) 描述
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean isActiveChangeCheck(int describe) throws Throwable {
		// Returns true when the detail row for describe is inactive but object lines of its kind
		// already exist (BOMs for 2, routings for 3, materials otherwise). An inactive row with no
		// such lines has its object, record and lock flags reset to 0; an active row returns
		// false, and for describe 1 it also gets IsObject 1.
		Boolean IsReturn = false;
		
		PP_EngineeringChange engineeringChange = PP_EngineeringChange.parseDocument(this.getDocument());
		List<EPP_EngineeringChangeDetail> changeDetails = engineeringChange.epp_engineeringChangeDetails("Describe", describe);
		IsReturn = false;
		if(changeDetails.get(0).getIsActivate() == 0) {
			if(describe == 2) {
				if(!(engineeringChange.epp_projectChange_BOMs() == null || engineeringChange.epp_projectChange_BOMs().size() <= 0)) { 
					IsReturn = true;
					
				}
			}else if(describe == 3) {
				if(!(engineeringChange.epp_projectChange_Routs() == null || engineeringChange.epp_projectChange_Routs().size() <= 0)) {
					IsReturn = true;
				}
			}else {
				if(!(engineeringChange.epp_projectChange_Materials() == null || engineeringChange.epp_projectChange_Materials().size() <= 0)) {
					IsReturn = true;
				}
			}
			if(IsReturn) 
				return true;
			
			// The flags are reset while value-changed handling is switched off, so the reset does
			// not set off dependent recalculation.
			engineeringChange.setNotRunValueChanged();
			changeDetails.get(0).setIsObject(0);
			changeDetails.get(0).setIsRecordStudent(0);
			changeDetails.get(0).setIsLocking(0);
			engineeringChange.setRunValueChanged();
		}else {
			if(describe == 1) {
				changeDetails.get(0).setIsObject(1);
			}
			return false;
		}
		
		return false;
	}
	
	/*
	 * 处理 EPP_Routing_ActiveType 数据，判断对应 checkRouting_ActiveTypeData
	 * @param moludeForm (StuPara) 原始数据
	 * @param originForm (StuPara) 新数据
	 * @param moludeOID (StuPara) 初始数据的,用来查询的 OID
	 * @param originOID (StuPara) 新的数据的,用来查询的 OID
	 */
	public void dealRouting_ActiveTypeData(PP_Routing moludeForm, PP_Routing originForm, Long moludeOID, Long originOID) throws Throwable {
		// Syncs activity-type rows of the edited routing (moludeForm) onto the stored routing
		// (originForm), matching them by the parent operation OID held in POID.
		Long m_oid = moludeOID;
		Long o_oid = originOID;
		
		List<EPP_Routing_ActiveType> m = moludeForm.epp_routing_ActiveTypes("POID", m_oid);
		List<EPP_Routing_ActiveType> o = originForm.epp_routing_ActiveTypes("POID",  o_oid);
	
		Boolean mFlag = false;
		Boolean oFlag = false;
		if(m == null || m.size() == 0) {
			mFlag = true;
		}
		if(o == null || o.size() == 0) {
			oFlag = true;
		}
		
		// With no rows on either side there is nothing to sync.
		if(mFlag&&oFlag) {
			return;
		}
		
		// Equal OIDs mean the operation was updated in place. If the edited side has no rows,
		// every stored row is deleted; if both sides have rows, stored rows with a matching OID
		// take the activity type, unit and quantity from the edited side. Unmatched stored rows
		// are kept, and unmatched edited rows are not added.
		if(m_oid.compareTo(o_oid) == 0) {
			if(mFlag && !oFlag) {
				for (EPP_Routing_ActiveType originrow : o) {
					originForm.deleteEPP_Routing_ActiveType(originrow);
				}
			}
			if(!mFlag&&!oFlag) {
				for (EPP_Routing_ActiveType modluerow : m) {
					for (EPP_Routing_ActiveType originrow : o) {
						if(modluerow.getOID().compareTo(originrow.getOID()) == 0) {
							originrow.setActivityTypeID(modluerow.getActivityTypeID());
							originrow.setUnitID(modluerow.getUnitID());
							originrow.setActiveTypeQuantity(modluerow.getActiveTypeQuantity());
							break;
						}
					}
				}
			}
		}else {
			// Different OIDs mean a new operation row was created, so every edited activity type
			// is copied as a new row under o_oid; when m has no rows, nothing is added.
			for (EPP_Routing_ActiveType modluerow : m) {
				EPP_Routing_ActiveType originrow = null;
				originrow = originForm.newEPP_Routing_ActiveType();
				originrow.setPOID(o_oid);
				originrow.setParentProcessNo(modluerow.getParentProcessNo());
				originrow.setWorkCenterID(modluerow.getWorkCenterID());
				originrow.setActiveTypeParameters(modluerow.getActiveTypeParameters());
				originrow.setActivityTypeID(modluerow.getActivityTypeID());
				originrow.setUnitID(modluerow.getUnitID());
				originrow.setActiveTypeQuantity(modluerow.getActiveTypeQuantity());
				originrow.setMaintenanceRule(modluerow.getMaintenanceRule());
				originrow.setControllingAreaID(modluerow.getControllingAreaID());
				
			}
		}
	}
	
	/*
	 * 判断 EPP_Routing_ActiveType 是否修改，返回 true 表示有修改（两边都没有数据时也返回 true）
	 * @param moludeForm (StuPara) 原始数据
	 * @param originForm (StuPara) 新数据
	 * @param oid (StuPara) 用来查询的 POID
	 */
	public Boolean checkRouting_ActiveTypeData(PP_Routing moludeForm, PP_Routing originForm, Long oid) throws Throwable {
		
		// Both sides are looked up with the same POID, so this compares the activity types of one
		// operation between the edited and the stored routing.
		List<EPP_Routing_ActiveType> m = moludeForm.epp_routing_ActiveTypes("POID", oid);
		List<EPP_Routing_ActiveType> o = originForm.epp_routing_ActiveTypes("POID",  oid);

		Boolean mFlag = false;
		Boolean oFlag = false;
		if(m == null || m.size() == 0) {
			mFlag = true;
		}
		if(o == null || o.size() == 0) {
			oFlag = true;
		}
		
		if(mFlag&&oFlag) {
			return true;
		}
		
		// With rows on both sides, only pairs with matching OIDs are compared, on quantity, unit
		// and activity type; rows without a partner do not count as a change.
		if(!mFlag&&!oFlag) {
			for (EPP_Routing_ActiveType modluerow : m) {
				for (EPP_Routing_ActiveType originrow : o) {
					if(modluerow.getOID().compareTo(originrow.getOID()) == 0) {
						if(modluerow.getActiveTypeQuantity().compareTo(originrow.getActiveTypeQuantity()) != 0) {
							return true;
						}
						if(modluerow.getUnitID().compareTo(originrow.getUnitID()) != 0) {
							return true;
						}
						if(modluerow.getActivityTypeID().compareTo(originrow.getActivityTypeID()) != 0) {
							return true;
						}
						
						break;
					}
				}
			}
			return false;
		}
		
		// Rows on exactly one side count as a change.
		return true;
	}
}
