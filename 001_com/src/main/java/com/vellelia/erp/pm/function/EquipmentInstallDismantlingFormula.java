/*
 * Keeps the link between an equipment and its superior in step across several bills; the superior
 * is either another equipment or a functional location. Each link is stored twice: as an
 * EPM_EquipmentInstallDtl row under the superior, and as SupEquipmentID/FunctionalLocationID on
 * the equipment's EMM_SNNumberHead. Most install or removal paths also add an EPM_EquipmentHistory
 * row, with direction 1 for install and -1 for removal. A popup child form writes the chosen
 * superior into its parent document and leaves the removal date and time as context parameters.
 * The save-time functions updateSupEquipment and updateSupFunctionalLocation later read those
 * parameters to patch the other side of each link, so the popup has to run before the save. The
 * goods-movement handlers post status changes, a one-unit material document and notifications, and
 * the check functions return an empty string when an action is allowed or a message otherwise.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EPM_EquipmentHistory;
import com.vellelia.erp.billentity.EPM_EquipmentInstallDtl;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_Properties4InstallingDis;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Cause;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Overview;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_SNNumber;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PM_ChangeEquipment4UP;
import com.vellelia.erp.billentity.PM_DismantlingInstallationWithGoodsMovement;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_Settings4InstallationDismantling;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pm.datatransfer.EquipmentInheritance;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

/**
 * Each instance is bound to one RichDocumentContext. _context, getDocument() and the save,
 * directSave and delete helpers inherited from EntityContextAction all act within that context.
 */
public class EquipmentInstallDismantlingFormula extends EntityContextAction {

	/**
	 * 上级技术对象（上级功能位置或上级设备）是否改变
	 */
	public static boolean isChangedSupTechObj(Long oldFuncLocSOID, Long oldEquipSOID, Long newFuncLocSOID, Long newEquipSOID) {
		// Compares old and new superiors by equals, so both old IDs must be non-null; 0 means "no
		// superior". Example: old (5, 0) and new (5, 7) gives true, because the superior equipment
		// changed from none to 7.
		return !oldFuncLocSOID.equals(newFuncLocSOID) || !oldEquipSOID.equals(newEquipSOID);
	}

	/**
	 * 设备安装到上级技术对象（上级功能位置或上级设备）或从其拆卸（两者都传0）：记录新的上级，清除原上级传递的数据，
	 * 需要数据传递时再从新的上级继承，uninheritKeys 中的字段保留设备自己的值
	 * @param equipmentDocument 设备单据
	 * @param funcLocSOID 新的上级功能位置
	 * @param supEquipSOID 新的上级设备
	 * @param isTransferData 是否进行数据传递
	 * @param uninheritKeys 不继承的字段，为null时按来源标识继承
	 */
	public static void execInstallOrDismantleActivity(RichDocument equipmentDocument, Long funcLocSOID, Long supEquipSOID,
			boolean isTransferData, Set<String> uninheritKeys) throws Throwable {
		// The head is read before anything is written, so the IDs taken from it next are the
		// superiors the equipment had before this call.
		EMM_SNNumberHead head = PM_Equipment.parseDocument(equipmentDocument).emm_sNNumberHead();
		// The superiors still held by the document are the old ones.
		Long oldFuncLocSOID = head.getFunctionalLocationSOID();
		Long oldSupEquipSOID = head.getEquipmentSOID();
		// Without data transfer, only the two superior IDs on the head are overwritten. Nothing is
		// saved here and no inherited field is touched, so the caller must save the document.
		if (!isTransferData) {
			head.setEquipmentSOID(supEquipSOID);
			head.setFunctionalLocationSOID(funcLocSOID);
			return;
		}
		// With transfer, the head fields are not set in this method; both the old and the new
		// superiors go to EquipmentInheritance, together with the keys that keep the equipment's
		// own values.
		EquipmentInheritance inheritance = new EquipmentInheritance(equipmentDocument.getContext());
		inheritance.setUninheriteKey(uninheritKeys);
		inheritance.installOrDismantleViaSupObject(funcLocSOID, oldFuncLocSOID, supEquipSOID, oldSupEquipSOID);
	}

	public EquipmentInstallDismantlingFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Runs at save on either an equipment bill or a serial-number bill with the same bill ID. It
	 * handles two tables in turn: first the child-equipment detail rows of this document (children
	 * added or removed under it), then its own head row (its own superior changed). Each side is
	 * patched on the other bills.
	 */
	@FunctionSetValue
	public void updateSupEquipment() throws Throwable {
		PM_Equipment entity = null;
		Long equipmentID = 0L;
		RichDocument doc = getDocument();
		if(doc.getMetaForm().getKey().equals(PM_Equipment.class.getSimpleName())){
			entity = PM_Equipment.parseDocument(doc);
			equipmentID = entity.getBillID();
		}
		// For a serial-number bill, the equipment with the same bill ID is loaded. If there is
		// none, the method stops before touching either table.
		if(doc.getMetaForm().getKey().equals(MM_SNNumber.class.getSimpleName())){
			equipmentID = MM_SNNumber.parseDocument(doc).getBillID();
			entity = PM_Equipment.loader(_context).BillID(equipmentID).load();
			if(entity == null){
				return;
			}
		}
		
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		DataTable dt = this.getDocument().getDataTable(idLookup.getTableKeyByFieldKey(EPM_EquipmentInstallDtl.ChildEquipmentID));
		// Deleted rows are made visible and the filter is cleared, so the rowset below includes
		// rows the user removed. Without this, a removed child would keep its superior. The flag
		// is switched back after the loop.
		dt.setShowDeleted(true);
		dt.setFilter("");
		dt.filter();
		List<EPM_EquipmentInstallDtl> itemList = EPM_EquipmentInstallDtl.parseRowset(dt);
		for (EPM_EquipmentInstallDtl equipItm : itemList) {
			DataTable rs2 = equipItm.rst;
			rs2.setBookmark(equipItm.getBookMark());
			// 3：已删除的明细行
			if (rs2.getState() == 3) {
				Long equipMentID = equipItm.getChildEquipmentID();
				// A removed child loses both superior IDs on its head. The removal history then
				// takes its date and time from context parameters keyed by this detail row's OID,
				// which dismantlingEquipment stores before deleting the row.
				EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipMentID).load();
				head.setSupEquipmentID(0L);
				head.setFunctionalLocationID(0L);
				save(head, "PM_Equipment");
				PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
				EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
				equipHisItm.setDirection(-1);
				equipHisItm.setEquipmentID(equipmentID);
				equipHisItm.setInstallOrDismantDate(TypeConvertor.toLong(_context.getParas(rs2.getLong("OID")+ "DiamantingDate")));
				equipHisItm.setInstallOrDismantTime(ERPDateUtil.toTimestamp(TypeConvertor.toString(_context.getParas(rs2.getLong("OID")+ "DiamantingTime"))));
                // status.get(0) expects the child to carry an ASEQ status row; that row is
                // unselected here.
                List<EGS_ObjectSystemStatus4Bill>  status= item.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
                status.get(0).setIsStatusSelect(0);
                // Rebuilds EquipSNStatus as the space-separated codes of all selected statuses.
                // Example: two selected rows with codes A and B give "A B ", and the trailing
                // space is cut to "A B". With no selected row the text stays empty.
                String state="";
                List<EGS_ObjectSystemStatus4Bill>   plantStatusItems = item.egs_objectSystemStatus4Bills();  
    	        for(EGS_ObjectSystemStatus4Bill plantStatusItem : plantStatusItems) {
    	            if(plantStatusItem.getIsStatusSelect()>0) {
    	                SystemStatus systemStatus=SystemStatus.load(_context,plantStatusItem.getSystemStatusID());
    	                state+=systemStatus.getCode()+" "; 
    	            }
    	        }
    	        if(!state.equals("")) {
    	          state=state.substring(0,state.length()-1);
    	        }
                item.setEquipSNStatus(state);
				save(item);
			}
			// 1：新增的明细行
			if (rs2.getState() == 1) {
				Long equipMentID = equipItm.getChildEquipmentID();
				EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipMentID).load();
				// A newly added child that already hangs under another equipment is first detached
				// there. Its detail row under the old superior is deleted and a -1 history against
				// that superior is written, using this new row's install date and time.
				if (head.getSupEquipmentID() > 0) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(head.getSupEquipmentID()).ChildEquipmentID(equipMentID).load();
					if (delItm != null) {
						this.delete(delItm);
						PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
						EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
						equipHisItm.setDirection(-1);
						equipHisItm.setEquipmentID(head.getSupEquipmentID());
						equipHisItm.setInstallOrDismantDate(equipItm.getEquipmentInstallDate());
						equipHisItm.setInstallOrDismantTime(equipItm.getChildEquipmentInstallTime());
						directSave(item);
					}
				}

				// The child's head now points at this equipment, and the position typed in the
				// detail row is copied onto the head.
				head.setSupEquipmentID(equipmentID);
				head.setPosition(rs2.getString(EPM_EquipmentInstallDtl.ChilidPosition));
				this.save(head, "PM_Equipment");
				PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
				// setNotRunValueChanged is called before the setters, as on every equipment and
				// location reloaded in this class.
				item.setNotRunValueChanged();
				item.setSupEquipmentID(equipmentID);
				head.setPosition(rs2.getString(EPM_EquipmentInstallDtl.ChilidPosition));

				// An install history with direction 1 is added on the child, and the child is
				// saved with directSave.
				EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
				equipHisItm.setDirection(1);
				equipHisItm.setEquipmentID(equipmentID);
				equipHisItm.setInstallOrDismantDate(equipItm.getEquipmentInstallDate());
				equipHisItm.setInstallOrDismantTime(equipItm.getChildEquipmentInstallTime());
				this.directSave(item);
			}
		}
		dt.setShowDeleted(false);
		
		// Second pass: the document's own head rows, again including deleted ones. Here SOID is
		// this equipment, and the Sup/FunctionalLocation values are its superiors as edited in the
		// popup (see installationOK).
		DataTable nodt = this.getDocument().getDataTable("EMM_SNNumberHead");
		nodt.setShowDeleted(true);
		nodt.setFilter("");
		nodt.filter();
		List<EMM_SNNumberHead> issList = EMM_SNNumberHead.parseRowset(nodt);
		for (EMM_SNNumberHead EMM_SNNumberHeadItm : issList) {
			DataTable rs2 = EMM_SNNumberHeadItm.rst;
			rs2.setBookmark(EMM_SNNumberHeadItm.getBookMark());
			Long SOID = rs2.getLong("SOID");
			Long SupEquipmentID = rs2.getLong("SupEquipmentID");
			Long SupEquipmentID0 = 0L;
			Long FunctionalLocationID = rs2.getLong("FunctionalLocationID");
            String Position = rs2.getString("Position");
			// For a row that is not new, getOriginalObject gives the superiors before the edit.
			// SupEquipmentID0 stays 0 for new rows, so a new row never counts as "unchanged".
			if (rs2.getState() != 1) {
				SupEquipmentID0 = TypeConvertor.toLong(rs2.getOriginalObject("SupEquipmentID" ));
				Long FunctionalLocationID0 = TypeConvertor.toLong(rs2.getOriginalObject("FunctionalLocationID"));
				
				// Only the position is synchronised here. Under a superior equipment, the detail
				// row is looked up under the current superior. Under a functional location, it is
				// looked up under the original location, which finds a row only if the location
				// did not change.
				if(SupEquipmentID>0) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(SupEquipmentID).ChildEquipmentID(SOID).load();
					if(delItm!=null) {
						delItm.setChilidPosition(Position);
						save(delItm, "PM_FunctionalLocation");
					}
				}else if(FunctionalLocationID>0) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(FunctionalLocationID0).ChildEquipmentID(SOID).load();
					if(delItm!=null) {
						delItm.setChilidPosition(Position);
						save(delItm, "PM_FunctionalLocation");
					}
				}
				// Leaving a functional location (no superior equipment now, and the location
				// differs from the original) removes the old detail row. The -1 history reads the
				// unprefixed DiamantingDate/DiamantingTime parameters, which installationOK
				// stores.
				if(SupEquipmentID<=0 && FunctionalLocationID0>0 && !FunctionalLocationID0.equals(FunctionalLocationID)) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(FunctionalLocationID0).ChildEquipmentID(SOID).load();
					if(delItm!=null) {
						this.delete(delItm);
						EPM_EquipmentHistory EPM_EquipmentHistory = entity.newEPM_EquipmentHistory();
						EPM_EquipmentHistory.setDirection(-1);
						EPM_EquipmentHistory.setFunctionalLocationID(FunctionalLocationID0);
						EPM_EquipmentHistory.setInstallOrDismantDate(TypeConvertor.toLong(this._context.getParas("DiamantingDate")));
						EPM_EquipmentHistory.setInstallOrDismantTime(ERPDateUtil.toTimestamp(TypeConvertor.toString(_context.getParas("DiamantingTime"))));
						this.save(entity);
					}
				}
				// Moving from a superior equipment to none removes the detail row under the old
				// superior and records a -1 history against it.
				if(SupEquipmentID0>0 && SupEquipmentID<=0) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(SupEquipmentID0).ChildEquipmentID(SOID).load();
					if(delItm!=null) {
						this.delete(delItm);
						EPM_EquipmentHistory EPM_EquipmentHistory = entity.newEPM_EquipmentHistory();
						EPM_EquipmentHistory.setDirection(-1);
						EPM_EquipmentHistory.setEquipmentID(SupEquipmentID0);
						EPM_EquipmentHistory.setInstallOrDismantDate(TypeConvertor.toLong(this._context.getParas("DiamantingDate")));
						EPM_EquipmentHistory.setInstallOrDismantTime(ERPDateUtil.toTimestamp(TypeConvertor.toString(_context.getParas("DiamantingTime"))));
						this.save(entity);
					}
				}
				// Same functional location as before and no superior equipment: nothing to
				// install, so the install steps below are skipped for this row.
				if(SupEquipmentID<=0 && FunctionalLocationID0>0 && FunctionalLocationID0.equals(FunctionalLocationID)){
					continue;
				}
			}

			// A superior equipment takes precedence: the functional-location install runs only
			// when SupEquipmentID is not positive. A new detail row for this equipment is added to
			// the location's bill, with the install date and time from the head.
			if (FunctionalLocationID > 0 && SupEquipmentID <=0) {
				PM_FunctionalLocation functionItm = PM_FunctionalLocation.loader(_context).BillID(entity.getFunctionalLocationID()).loadNotNull();
				functionItm.setNotRunValueChanged();
				EPM_EquipmentInstallDtl epmequip1 = functionItm.newEPM_EquipmentInstallDtl();
				epmequip1.setSOID(FunctionalLocationID);
				epmequip1.setChildEquipmentID(SOID);
				epmequip1.setChilidPosition(Position);
				epmequip1.setParentName("FunctionalLocation");
				epmequip1.setEquipmentInstallDate(EMM_SNNumberHeadItm.getInstallOrDeleteDate());
				epmequip1.setChildEquipmentInstallTime(EMM_SNNumberHeadItm.getInstallOrDeleteTime());
				this.save(functionItm,"com.vellelia.erp.function.DocumentFunction.SaveObject()");

				EPM_EquipmentHistory EPM_EquipmentHistory = entity.newEPM_EquipmentHistory();
				EPM_EquipmentHistory.setDirection(1);
				EPM_EquipmentHistory.setFunctionalLocationID(entity.getFunctionalLocationID());
				EPM_EquipmentHistory.setInstallOrDismantDate(EMM_SNNumberHeadItm.getInstallOrDeleteDate());
				EPM_EquipmentHistory.setInstallOrDismantTime(EMM_SNNumberHeadItm.getInstallOrDeleteTime());
			}
			// An unchanged superior equipment ends the whole method with return, not just this
			// row. Otherwise the superior named on the current rich document gets a new detail row
			// with ParentName "Equipment".
			if (SupEquipmentID > 0) {
				if(SupEquipmentID.equals(SupEquipmentID0)){
					return;
				}
				PM_Equipment equipment2 = PM_Equipment.parseDocument(this._context.getRichDocument());
				PM_Equipment equipment1 = PM_Equipment.loader(_context).BillID(equipment2.getSupEquipmentID()).loadNotNull();
				equipment1.setNotRunValueChanged();
				EPM_EquipmentInstallDtl epmequip1 = equipment1.newEPM_EquipmentInstallDtl();
				epmequip1.setSOID(SupEquipmentID);
				epmequip1.setChildEquipmentID(SOID);
				epmequip1.setChilidPosition(Position);
				epmequip1.setParentName("Equipment");
				epmequip1.setEquipmentInstallDate(EMM_SNNumberHeadItm.getInstallOrDeleteDate());
				epmequip1.setChildEquipmentInstallTime(EMM_SNNumberHeadItm.getInstallOrDeleteTime());
				this.save(equipment1,"com.vellelia.erp.function.DocumentFunction.SaveObject()");

				// An install history with direction 1 is added on this equipment, pointing at the
				// superior's bill ID.
				EPM_EquipmentHistory epmequiphis = entity.newEPM_EquipmentHistory();
				epmequiphis.setDirection(1);
				epmequiphis.setEquipmentID(equipment1.getBillID());
				epmequiphis.setInstallOrDismantDate(EMM_SNNumberHeadItm.getInstallOrDeleteDate());
				epmequiphis.setInstallOrDismantTime(EMM_SNNumberHeadItm.getInstallOrDeleteTime());
			}
		}
		nodt.setShowDeleted(false);
	}
	
	@FunctionSetValue
	public void updateSupFunctionalLocation() throws Throwable {
		// Same idea as updateSupEquipment, seen from a functional location. Removed rows clear
		// only the child's FunctionalLocationID, and added rows install the child at this
		// location. An empty detail table, with deleted rows counted, ends the call at once.
		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		IDLookup idLookup = IDLookup.getIDLookup(PM_FunctionalLocation.metaForm(_context));
		DataTable dt = entity.getDataTable(idLookup.getTableKeyByFieldKey(EPM_EquipmentInstallDtl.ChildEquipmentID));
		dt.setShowDeleted(true);
		if(dt.size()==0) {
			return;
		}
		
		dt.setFilter("");
		dt.filter();
		List<EPM_EquipmentInstallDtl> itemList = EPM_EquipmentInstallDtl.parseRowset(dt);
		for (EPM_EquipmentInstallDtl equipItm : itemList) {
			DataTable rs2 = equipItm.rst;
			rs2.setBookmark(equipItm.getBookMark());
			// 3：已删除的明细行
			if (rs2.getState() == 3) {
				Long equipMentID = equipItm.getChildEquipmentID();
				EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipMentID).load();
				head.setFunctionalLocationID(0L);
				this.save(head, "PM_Equipment");
				PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
				item.setNotRunValueChanged();

				EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
				equipHisItm.setDirection(-1);
				equipHisItm.setFunctionalLocationID(entity.getBillID());
				equipHisItm.setInstallOrDismantDate(TypeConvertor.toLong(this._context.getParas(rs2.getLong("OID")+ "DiamantingDate")));
				equipHisItm.setInstallOrDismantTime(ERPDateUtil.toTimestamp(TypeConvertor.toString(_context.getParas(rs2.getLong("OID")+ "DiamantingTime"))));
				
				this.save(item,"Macro_MidSave()");
			}
			// 1：新增的明细行
			if (rs2.getState() == 1) {
				Long equipMentID = equipItm.getChildEquipmentID();
				EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipMentID).load();
				// A child sitting directly at another functional location (location set, no
				// superior equipment) is detached there first. A child held under a superior
				// equipment is not detached by this method.
				if (head.getFunctionalLocationID() > 0&&head.getSupEquipmentID()<=0) {
					EPM_EquipmentInstallDtl delItm = EPM_EquipmentInstallDtl.loader(_context).SOID(head.getFunctionalLocationID()).ChildEquipmentID(equipMentID).load();
					if (delItm != null) {
						this.delete(delItm);
						PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
						item.setNotRunValueChanged();

						EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
						equipHisItm.setDirection(-1);
						equipHisItm.setFunctionalLocationID(head.getFunctionalLocationID());
						equipHisItm.setInstallOrDismantDate(equipItm.getEquipmentInstallDate());
						equipHisItm.setInstallOrDismantTime(equipItm.getChildEquipmentInstallTime());

						this.directSave(item);
					}
				}

				// The head is repointed to this location and given the row's position. Its
				// SupEquipmentID is left as it was.
				head.setFunctionalLocationID(entity.getBillID());
				head.setPosition(rs2.getString(EPM_EquipmentInstallDtl.ChilidPosition));
				this.save(head, "PM_Equipment");
				PM_Equipment item = PM_Equipment.loader(_context).BillID(equipMentID).loadNotNull();
				item.setNotRunValueChanged();

				EPM_EquipmentHistory equipHisItm = item.newEPM_EquipmentHistory();
				equipHisItm.setDirection(1);
				equipHisItm.setFunctionalLocationID(entity.getBillID());
				equipHisItm.setInstallOrDismantDate(equipItm.getEquipmentInstallDate());
				equipHisItm.setInstallOrDismantTime(equipItm.getChildEquipmentInstallTime());
				this.directSave(item);
			}
		}
		
		dt.setShowDeleted(false);
	}

	@FunctionSetValue
	public void saveEquipmentInstall4IE4N() throws Throwable{
		// Handles a one-equipment goods-movement session. "PMGI" installs, "PMGR" dismantles, and
		// any other session type skips the hierarchy part but still posts stock and a
		// notification. The order is: hierarchy and status change, status text, equipment save,
		// material document, then notification.
		PM_DismantlingInstallationWithGoodsMovement entity0 = PM_DismantlingInstallationWithGoodsMovement.parseEntity(_context);
		Long equipmentID = entity0.getEquipmentID();
		PM_Equipment equipment0 = PM_Equipment.load(_context, equipmentID);
		Long SupEquipmentID = entity0.getSuperEquipmentID();
		Long FunctionalLocationID = entity0.getSuperFunctionalLocationID();
		if(entity0.getSessionType().equals("PMGI")) {
			//安装
			if(SupEquipmentID<=0&&FunctionalLocationID<=0) {
				throw new Exception ("至少输入一个安装位置");
			}
            // Installing takes the equipment out of ESTO. It then selects ASEQ under a superior
            // equipment, or INST at a functional location; each .get(0) expects that status row to
            // exist.
            List<EGS_ObjectSystemStatus4Bill>  status= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","ESTO");
            status.get(0).setIsStatusSelect(0);
			if(SupEquipmentID>0) {//管理层次
				equipment0.setSupEquipmentID(SupEquipmentID);
				PM_Equipment sup = PM_Equipment.load(_context, SupEquipmentID);
				EPM_EquipmentInstallDtl supItem = sup.newEPM_EquipmentInstallDtl();
				supItem.setChildEquipmentID(equipmentID);
				supItem.setEquipmentInstallDate(entity0.getChildEquipmentInstallDate());
				supItem.setChildEquipmentInstallTime(entity0.getChildEquipmentInstallTime());
				supItem.setSOID(SupEquipmentID);
				supItem.setChilidPosition(entity0.getChilidPosition());
				supItem.setParentName("Equipment");
				
				EPM_EquipmentHistory EPM_EquipmentHistory = equipment0.newEPM_EquipmentHistory();
				EPM_EquipmentHistory.setDirection(1);
				EPM_EquipmentHistory.setEquipmentID(SupEquipmentID);
				EPM_EquipmentHistory.setInstallOrDismantDate(entity0.getChildEquipmentInstallDate());
				EPM_EquipmentHistory.setInstallOrDismantTime(entity0.getChildEquipmentInstallTime());
				this.directSave(sup);
                List<EGS_ObjectSystemStatus4Bill>  status1= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
                status1.get(0).setIsStatusSelect(1);
			}else if (FunctionalLocationID>0) {//功能位置
				equipment0.setFunctionalLocationID(FunctionalLocationID);
				PM_FunctionalLocation loc = PM_FunctionalLocation.load(_context, FunctionalLocationID);
				EPM_EquipmentInstallDtl locItem = loc.newEPM_EquipmentInstallDtl();
				locItem.setChildEquipmentID(equipmentID);
				locItem.setEquipmentInstallDate(entity0.getChildEquipmentInstallDate());
				locItem.setChildEquipmentInstallTime(entity0.getChildEquipmentInstallTime());
				locItem.setSOID(FunctionalLocationID);
				locItem.setChilidPosition(entity0.getChilidPosition());
				locItem.setParentName("FunctionalLocation");
				
				EPM_EquipmentHistory EPM_EquipmentHistory = equipment0.newEPM_EquipmentHistory();
				EPM_EquipmentHistory.setDirection(1);
				EPM_EquipmentHistory.setFunctionalLocationID(FunctionalLocationID);
				EPM_EquipmentHistory.setInstallOrDismantDate(entity0.getChildEquipmentInstallDate());
				EPM_EquipmentHistory.setInstallOrDismantTime(entity0.getChildEquipmentInstallTime());
				this.directSave(loc);
                List<EGS_ObjectSystemStatus4Bill>  status1= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
                status1.get(0).setIsStatusSelect(1);
			}
		}else if (entity0.getSessionType().equals("PMGR")){
			//拆卸
            List<EGS_ObjectSystemStatus4Bill>  status= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","AVLB");
            status.get(0).setIsStatusSelect(1);
			equipment0.setFunctionalLocationID(0L);
			equipment0.setSupEquipmentID(0L);
			if(SupEquipmentID>0) {//管理层次
				PM_Equipment sup = PM_Equipment.load(_context, SupEquipmentID);
				// .get(0) assumes the superior still holds a detail row for this equipment; that
				// row is deleted through the superior's bill.
				EPM_EquipmentInstallDtl supItem = sup.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID,equipmentID).get(0);
				sup.deleteEPM_EquipmentInstallDtl(supItem);
				
				EPM_EquipmentHistory EPM_EquipmentHistory = equipment0.newEPM_EquipmentHistory();
				EPM_EquipmentHistory.setDirection(-1);
				EPM_EquipmentHistory.setEquipmentID(SupEquipmentID);
				EPM_EquipmentHistory.setInstallOrDismantDate(entity0.getChildEquipmentInstallDate());
				EPM_EquipmentHistory.setInstallOrDismantTime(entity0.getChildEquipmentInstallTime());
				this.directSave(sup);
                List<EGS_ObjectSystemStatus4Bill>  status1= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
                status1.get(0).setIsStatusSelect(0);
			}else if (FunctionalLocationID>0) {//功能位置
				PM_FunctionalLocation loc = PM_FunctionalLocation.load(_context, FunctionalLocationID);
				EPM_EquipmentInstallDtl locItem = loc.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID,equipmentID).get(0);
				loc.deleteEPM_EquipmentInstallDtl(locItem);
				
				EPM_EquipmentHistory EPM_EquipmentHistory = equipment0.newEPM_EquipmentHistory();
				EPM_EquipmentHistory.setDirection(-1);
				EPM_EquipmentHistory.setFunctionalLocationID(FunctionalLocationID);
				EPM_EquipmentHistory.setInstallOrDismantDate(entity0.getChildEquipmentInstallDate());
				EPM_EquipmentHistory.setInstallOrDismantTime(entity0.getChildEquipmentInstallTime());
				this.directSave(loc);
                List<EGS_ObjectSystemStatus4Bill>  status1= equipment0.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
                status1.get(0).setIsStatusSelect(0);
			}
		}
        // Same status-text rebuild as in updateSupEquipment: selected codes joined by single
        // spaces.
        String state="";
        List<EGS_ObjectSystemStatus4Bill>   plantStatusItems = equipment0.egs_objectSystemStatus4Bills();  
        for(EGS_ObjectSystemStatus4Bill plantStatusItem : plantStatusItems) {
            if(plantStatusItem.getIsStatusSelect()>0) {
                SystemStatus systemStatus=SystemStatus.load(_context,plantStatusItem.getSystemStatusID());
                state+=systemStatus.getCode()+" "; 
            }
        }
        if(!state.equals("")) {
          state=state.substring(0,state.length()-1);
        }
        equipment0.setEquipSNStatus(state);
		//保存
		this.directSave(equipment0);
		//创建库存
		MM_MSEG MM_MSEG = this.newBillEntity(MM_MSEG.class);
		MM_MSEG.setHeadDocumentDate(entity0.getDocumentDate());
		MM_MSEG.setHeadPostingDate(entity0.getPostingDate());
		MM_MSEG.setClientID(this.getClientID());
		MM_MSEG.setCreator(this.getUserID());
		MM_MSEG.setCreateTime(ERPDateUtil.getNowTime());
		MM_MSEG.setModifyTime(ERPDateUtil.getNowTime());
		Long HeadTCodeID = T_Code.loader(this._context).Code("MB1A").load().getID();
		MM_MSEG.setHeadTCodeID(HeadTCodeID);
		
		EMM_MaterialDocument EMM_MaterialDocument = MM_MSEG.newEMM_MaterialDocument();
		Long moveTypeID = entity0.getMoveTypeID();
		MoveType movetype = MoveType.load(_context, moveTypeID);
		EMM_MaterialDocument.setMoveTypeID(movetype.getID());
		EMM_MaterialDocument.setDirection(movetype.getDirection());
		EMM_MaterialDocument.setIsReversalMoveType(movetype.getIsReversalMoveType());
		EMM_MaterialDocument.setDataBillKey("MM_MSEG");
		EMM_MaterialDocument.setCostCenterID(entity0.getCostCenterID());
	
		// The stock type is derived from the move type by MovementTypeFormula rather than read
		// from the session.
		EMM_MaterialDocument.setStockType(new MovementTypeFormula(_context).getStockTypeByMoveTypeID(movetype.getID()));
		EMM_MaterialDocument.setPlantID(entity0.getPlantID());
		EMM_MaterialDocument.setStorageLocationID(entity0.getStorageLocationID());
		EMM_MaterialDocument.setStoragePointID(entity0.getStoragePointID());
		EMM_MaterialDocument.setSpecialIdentity("_");
		EMM_MaterialDocument.setIdentityID(0L);
	
		BK_Material material = BK_Material.load(_context, entity0.getMaterialID());
		EMM_MaterialDocument.setMaterialID(material.getOID());
		EMM_MaterialDocument.setBaseUnitID(material.getBaseUnitID());
		EMM_MaterialDocument.setBusinessUnitID(material.getBaseUnitID());
		BigDecimal quantity = BigDecimal.ONE;
		EMM_MaterialDocument.setBaseQuantity(quantity);
		EMM_MaterialDocument.setBusinessQuantity(quantity);
		EMM_MaterialDocument.setOrder2BaseDenominator(1);
		
		Long mbTCodeID = T_Code.loader(this._context).Code("MB1A").load().getID();
		EMM_MaterialDocument.setTCodeID(mbTCodeID);
		EMM_MaterialDocument.setSequence(1);
		EMM_MaterialDocument.setNotesDtl("代码初始化库存数据");
		EMM_SNNumberInput SNNumberInput = MM_MSEG.newEMM_SNNumberInput();
		SNNumberInput.setPOID(EMM_MaterialDocument.getOID());
		SNNumberInput.setSNNumber(entity0.getSerialNumber());
		SNNumberInput.setSNMaterialID(entity0.getMaterialID());
		SNNumberInput.setSNReferenceBillKey("MM_MSEG");
		
		// MigoFormula.modifyMaterialDocument is applied to the new bill before it is saved.
		MigoFormula.modifyMaterialDocument(MM_MSEG);
		
		this.save(MM_MSEG);
		
		Long notificationID = entity0.getNotificationID();
		PM_Notification PM_Notification0;
		// An existing notification is reused when an ID is given. Otherwise a new one is created
		// with status OSNO, a text chosen by session type, and the functional location equipment0
		// holds after the hierarchy change (0 after dismantling).
		if(notificationID>0L) {
			PM_Notification0 = PM_Notification.load(_context, notificationID);
		}else {
			//创建通知单
			PM_Notification0 = this.newBillEntity(PM_Notification.class);
			NotificationStatusFormula statusFormula = new NotificationStatusFormula(_context);
			statusFormula.setSelect(PM_Notification0, "OSNO");
			PM_Notification0.setNotificationStatus(statusFormula.getSystemStatusText(PM_Notification0));
			PM_Notification0.setNotificationTypeID(entity0.getNotificationTypeID());
			
			if (entity0.getSessionType().equals("PMGR")) {
				PM_Notification0.setNotificationText("拆卸通知");
				PM_Notification0.setDescription("拆卸通知");
			}else if (entity0.getSessionType().equals("PMGI")) {
				PM_Notification0.setNotificationText("安装通知");
				PM_Notification0.setDescription("安装通知");
			}
			PM_Notification0.setEquipmentID(equipmentID);
			PM_Notification0.setFunctionalLocationID(equipment0.getFunctionalLocationID());
			PM_Notification0.setCostCenterID(entity0.getCostCenterID());
			PM_Notification0.setClientID(this.getClientID());
			PM_Notification0.setCreator(this.getUserID());
			PM_Notification0.setCreateTime(ERPDateUtil.getNowTime());
			PM_Notification0.setModifyTime(ERPDateUtil.getNowTime());
			
			PM_Notification0.setMalfunctionStartDate(entity0.getChildEquipmentInstallDate());
			PM_Notification0.setMalfunctionStartTime(entity0.getChildEquipmentInstallTime());
			
			PM_Notification0.setRequireStartDate(entity0.getChildEquipmentInstallDate());
			PM_Notification0.setRequireStartTime(entity0.getChildEquipmentInstallTime());
		
		}
		
		// Notification and reference date/time are set on both new and reused notifications, and
		// always come from the install date/time fields.
		PM_Notification0.setNotificationDate(entity0.getChildEquipmentInstallDate());
		PM_Notification0.setNotificationTime(entity0.getChildEquipmentInstallTime());
		
		PM_Notification0.setReferenceDate(entity0.getChildEquipmentInstallDate());
		PM_Notification0.setReferenceTime(entity0.getChildEquipmentInstallTime());
		
		
		PM_Notification0.setReporterID(this.getUserID());
		if (entity0.getSessionType().equals("PMGR")) {
			String coderesult="";
			String notes="";
			//获取系统维护属性
			EPM_Properties4InstallingDis item=EPM_Properties4InstallingDis.loader(this._context).load();
			EQM_QualNotif_Items_Overview iter = PM_Notification0.newEQM_QualNotif_Items_Overview();
			iter.setCodeGroupProblem(entity0.getProblem_CodeGroup());
			//事件 概览的事件类别赋值
			if(entity0.getIsFirstEventType()==1) {
				coderesult=entity0.getEventType1Text();
				notes=item.getProblem_PlannedText();
			}else if (entity0.getIsSecondEventType()==1) {
				coderesult=entity0.getEventType2Text();
				notes=item.getProblem_UnPlannedText();
			}
			iter.setCodeProblem(coderesult);
			iter.setCodeText_Problem(notes);
			//原因 概览的原因代码赋值
			EQM_QualNotif_Items_Cause iter2 = PM_Notification0.newEQM_QualNotif_Items_Cause();
			iter2.setPOID(iter.getOID());
			iter2.setCodeGroup_Causes(entity0.getCause_CodeGroup());
			if (entity0.getIsFirstPartCondition()==1) {
				notes=entity0.getPartCondition1Text();
				coderesult=item.getCause_BrokenDown();
			}else if (entity0.getIsSecondPartCondition()==1) {
				notes=entity0.getPartCondition2Text();
				coderesult=item.getCause_NotBrokenDown();
			}else if (entity0.getIsThirdPartCondition()==1) {
				notes=entity0.getPartCondition3Text();
				coderesult=item.getCause_Undecided();
			}
			iter2.setCode_Causes(coderesult);
			iter2.setCauseText(notes);
			
		}
		this.save(PM_Notification0);
	}
	
	@FunctionSetValue
	public void save4SWAP() throws Throwable{
	
		// Swaps the installed positions of two equipments. All four superior IDs are read before
		// any setter runs, so each side moves into the other's old place. checkEquipment4IE4N with
		// two IDs is the check that rejects pairs sharing the same superiors.
		PM_DismantlingInstallationWithGoodsMovement entity0 = PM_DismantlingInstallationWithGoodsMovement.parseEntity(_context);
		Long firstEquipmentID = entity0.getFirstEquipmentID();
		Long secondEquipmentID = entity0.getSecondEquipmentID();
		PM_Equipment firstequipment =PM_Equipment.load(_context, firstEquipmentID);
		PM_Equipment secondequipment =PM_Equipment.load(_context, secondEquipmentID);
		firstequipment.setNotRunValueChanged();
		secondequipment.setNotRunValueChanged();
        Long firstSuperEquipmentID = firstequipment.getSupEquipmentID();
        Long secondSuperEquipmentID = secondequipment.getSupEquipmentID();
        Long firstsupFunctionalID= firstequipment.getFunctionalLocationID();
        Long secondSupFunctionalID= secondequipment.getFunctionalLocationID();
		//设备状态-已安装、已拆卸
        if (firstSuperEquipmentID>0 && secondSupFunctionalID>0) {
            List<EGS_ObjectSystemStatus4Bill>  status1= firstequipment.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
            status1.get(0).setIsStatusSelect(1);
            List<EGS_ObjectSystemStatus4Bill>  status2= firstequipment.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
            status2.get(0).setIsStatusSelect(0);
            firstequipment.setEquipSNStatus(firstequipment.getEquipSNStatus().replace("ASEQ", "INST"));
            
            List<EGS_ObjectSystemStatus4Bill>  status3= secondequipment.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
            status3.get(0).setIsStatusSelect(0);
            List<EGS_ObjectSystemStatus4Bill>  status4= secondequipment.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
            status4.get(0).setIsStatusSelect(1);
            secondequipment.setEquipSNStatus(secondequipment.getEquipSNStatus().replace("INST", "ASEQ"));
		}
        if (secondSuperEquipmentID>0 && firstsupFunctionalID>0) {
            List<EGS_ObjectSystemStatus4Bill>  status1= firstequipment.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
            status1.get(0).setIsStatusSelect(0);
            List<EGS_ObjectSystemStatus4Bill>  status2= firstequipment.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
            status2.get(0).setIsStatusSelect(1);
            firstequipment.setEquipSNStatus(firstequipment.getEquipSNStatus().replace("INST", "ASEQ"));
            
            List<EGS_ObjectSystemStatus4Bill>  status3= secondequipment.egs_objectSystemStatus4Bills("SystemStatusCode","INST");
            status3.get(0).setIsStatusSelect(1);
            List<EGS_ObjectSystemStatus4Bill>  status4= secondequipment.egs_objectSystemStatus4Bills("SystemStatusCode","ASEQ");
            status4.get(0).setIsStatusSelect(0);
            secondequipment.setEquipSNStatus(secondequipment.getEquipSNStatus().replace("ASEQ", "INST"));
		}
		
		
		
		//第一个设备-上级设备保存
		if(firstSuperEquipmentID>0) {//有上级设备
			// The first equipment's detail row under its superior equipment is reused for the
			// second equipment: child ID, date, time and position 2 are overwritten rather than
			// the row being deleted and added.
			PM_Equipment firstSuperequip =PM_Equipment.load(_context, firstSuperEquipmentID);
			firstSuperequip.setNotRunValueChanged();
			//第一个设备-SN历史记录
			EPM_EquipmentHistory firstSupequiphis = firstequipment.newEPM_EquipmentHistory();
			firstSupequiphis.setDirection(-1);
			firstSupequiphis.setEquipmentID(firstSuperEquipmentID);
			firstSupequiphis.setInstallOrDismantDate(entity0.getFirstChildEquipInstallDate());
			firstSupequiphis.setInstallOrDismantTime(entity0.getFirstChildEquipInstallTime());
			//第二个设备表头的功能位置、管理层次赋值
			secondequipment.setFunctionalLocationID(firstSuperequip.getFunctionalLocationID());
			secondequipment.setSupEquipmentID(firstSuperEquipmentID);//上级设备
			
			List<EPM_EquipmentInstallDtl> equipmentInstallDtl=firstSuperequip.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID, firstEquipmentID);
			equipmentInstallDtl.get(0).setChildEquipmentID(secondEquipmentID);
		    equipmentInstallDtl.get(0).setEquipmentInstallDate(entity0.getSendChildEquipInstallDate());
		    equipmentInstallDtl.get(0).setChildEquipmentInstallTime(entity0.getSecondChildEquipInstallTime());
		    equipmentInstallDtl.get(0).setChilidPosition(entity0.getChilidPosition2());
		    this.directSave(firstSuperequip);
		}else if (firstSuperEquipmentID<=0 && firstsupFunctionalID>0) {//有功能位置
			PM_FunctionalLocation firstFunctionalLocation =PM_FunctionalLocation.load(_context, firstsupFunctionalID);
			firstFunctionalLocation.setNotRunValueChanged();
			//第一个设备-SN历史记录
			EPM_EquipmentHistory firstSupequiphis = firstequipment.newEPM_EquipmentHistory();
			firstSupequiphis.setDirection(-1);
			firstSupequiphis.setFunctionalLocationID(firstsupFunctionalID);
			firstSupequiphis.setInstallOrDismantDate(entity0.getFirstChildEquipInstallDate());
			firstSupequiphis.setInstallOrDismantTime(entity0.getFirstChildEquipInstallTime());
			//第二个设备表头的功能位置、管理层次赋值
			secondequipment.setFunctionalLocationID(firstsupFunctionalID);
			secondequipment.setSupEquipmentID(0L);//上级设备
			
			List<EPM_EquipmentInstallDtl> equipmentInstallDtl=firstFunctionalLocation.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID, firstEquipmentID);
			equipmentInstallDtl.get(0).setChildEquipmentID(secondEquipmentID);
			equipmentInstallDtl.get(0).setEquipmentInstallDate(entity0.getSendChildEquipInstallDate());
		    equipmentInstallDtl.get(0).setChildEquipmentInstallTime(entity0.getSecondChildEquipInstallTime());
		    equipmentInstallDtl.get(0).setChilidPosition(entity0.getChilidPosition2());
			this.directSave(firstFunctionalLocation);
		}
		
		//第二个设备-上级设备保存
		if(secondSuperEquipmentID>0) {//有上级设备
			PM_Equipment secondSuperequip = PM_Equipment.load(_context, secondSuperEquipmentID);
			secondSuperequip.setNotRunValueChanged();
			//第二个设备-SN历史记录
			EPM_EquipmentHistory secondsupequiphis = secondequipment.newEPM_EquipmentHistory();
			secondsupequiphis.setDirection(-1);
			secondsupequiphis.setEquipmentID(secondSuperEquipmentID);
			secondsupequiphis.setInstallOrDismantDate(entity0.getSendChildEquipInstallDate());
			secondsupequiphis.setInstallOrDismantTime(entity0.getSecondChildEquipInstallTime());
			//第一个设备表头的功能位置、管理层次赋值
			firstequipment.setSupEquipmentID(secondSuperEquipmentID);
			firstequipment.setFunctionalLocationID(secondSuperequip.getFunctionalLocationID());
			
			//第一个设备管理层次明细保存
			List<EPM_EquipmentInstallDtl> secondequipmentInstallDtl=secondSuperequip.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID, secondEquipmentID);
			secondequipmentInstallDtl.get(0).setChildEquipmentID(firstEquipmentID);
			secondequipmentInstallDtl.get(0).setEquipmentInstallDate(entity0.getFirstChildEquipInstallDate());
		    secondequipmentInstallDtl.get(0).setChildEquipmentInstallTime(entity0.getFirstChildEquipInstallTime());
		    secondequipmentInstallDtl.get(0).setChilidPosition(entity0.getChilidPosition1());
			
			//第一个设备-SN历史记录
			EPM_EquipmentHistory firstSupequiphis = firstequipment.newEPM_EquipmentHistory();
			firstSupequiphis.setDirection(1);
			firstSupequiphis.setEquipmentID(secondSuperEquipmentID);
			firstSupequiphis.setInstallOrDismantDate(entity0.getFirstChildEquipInstallDate());
			firstSupequiphis.setInstallOrDismantTime(entity0.getFirstChildEquipInstallTime());
			this.save(secondSuperequip,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
		}else if (secondSuperEquipmentID<=0 && secondSupFunctionalID>0) {//有功能位置
			PM_FunctionalLocation secondFunctionalLocation = PM_FunctionalLocation.load(_context, secondSupFunctionalID);
			//第二个设备-SN历史记录
			EPM_EquipmentHistory secondsupequiphis = secondequipment.newEPM_EquipmentHistory();
			secondsupequiphis.setDirection(-1);
			secondsupequiphis.setFunctionalLocationID(secondSupFunctionalID);
			secondsupequiphis.setInstallOrDismantDate(entity0.getSendChildEquipInstallDate());
			secondsupequiphis.setInstallOrDismantTime(entity0.getSecondChildEquipInstallTime());
			
			//第一个设备表头的功能位置、管理层次赋值
			firstequipment.setFunctionalLocationID(secondSupFunctionalID);
			firstequipment.setSupEquipmentID(0L); 
			
			//第一个设备管理层次明细保存
			List<EPM_EquipmentInstallDtl> secondequipmentInstallDtl=secondFunctionalLocation.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID, secondEquipmentID);
			secondequipmentInstallDtl.get(0).setChildEquipmentID(firstEquipmentID);
			secondequipmentInstallDtl.get(0).setEquipmentInstallDate(entity0.getFirstChildEquipInstallDate());
		    secondequipmentInstallDtl.get(0).setChildEquipmentInstallTime(entity0.getFirstChildEquipInstallTime());
		    secondequipmentInstallDtl.get(0).setChilidPosition(entity0.getChilidPosition1());
			
			//第一个设备-SN历史记录
			EPM_EquipmentHistory firstSupequiphis = firstequipment.newEPM_EquipmentHistory();
			firstSupequiphis.setDirection(1);
			firstSupequiphis.setFunctionalLocationID(secondSupFunctionalID);
			firstSupequiphis.setInstallOrDismantDate(entity0.getFirstChildEquipInstallDate());
			firstSupequiphis.setInstallOrDismantTime(entity0.getFirstChildEquipInstallTime());
			
			this.save(secondFunctionalLocation,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
		}
		
		//第二个设备-SN历史记录保存
		EPM_EquipmentHistory secondsupequiphis = secondequipment.newEPM_EquipmentHistory();
		secondsupequiphis.setDirection(1);
		secondsupequiphis.setEquipmentID(firstSuperEquipmentID);
		secondsupequiphis.setFunctionalLocationID(firstsupFunctionalID);
		secondsupequiphis.setInstallOrDismantDate(entity0.getSendChildEquipInstallDate());
		secondsupequiphis.setInstallOrDismantTime(entity0.getSecondChildEquipInstallTime());
		
		this.save(firstequipment,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
		this.save(secondequipment,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
		
		// Creates four notifications in a fixed order: i=0 dismantles the first equipment, i=1
		// dismantles the second, i=2 installs the first and i=3 installs the second. Only the
		// dismantle ones (i<2) get problem and cause items.
		for(int i=0;i<4;i++) {
			//创建4个通知单：两台设备各一个拆卸通知单和一个安装通知单
			PM_Notification PM_Notification0 = this.newBillEntity(PM_Notification.class);
			NotificationStatusFormula statusFormula = new NotificationStatusFormula(_context);
			statusFormula.setSelect(PM_Notification0, "OSNO");
			PM_Notification0.setNotificationStatus(statusFormula.getSystemStatusText(PM_Notification0));
			if (i<2) {
				PM_Notification0.setNotificationText("拆卸通知");
				PM_Notification0.setDescription("拆卸通知");
				//获取系统维护属性
				EPM_Properties4InstallingDis item=EPM_Properties4InstallingDis.loader(this._context).load();
				EQM_QualNotif_Items_Overview iter = PM_Notification0.newEQM_QualNotif_Items_Overview();
				iter.setCodeGroupProblem(entity0.getProblem_CodeGroup());
				//事件 概览的事件类别赋值
				String coderesult="";
				String notes=""; 
				// The first dismantle uses the first/second swap event flags and the second
				// dismantle uses the third/fourth. The planned or unplanned code comes from the
				// stored properties, and the comment text from the session.
				if(i==0) {
					if(entity0.getIsFirstSwapEventType()==1) {//第一个设备
						coderesult=item.getProblem_Planned();
						notes=entity0.getSwapEventType1Text();
					}else if (entity0.getIsSecondSwapEventType()==1) {
						coderesult=item.getProblem_UnPlanned();
						notes=entity0.getSwapEventType2Text();
					}
				}else{
					if(entity0.getIsThirdSwapEventType()==1) {//第二个设备
						coderesult=item.getProblem_Planned();
						notes=entity0.getSwapEventType3Text();
					}else if (entity0.getIsFourSwapEventType()==1) {
						coderesult=item.getProblem_UnPlanned();
						notes=entity0.getSwapEventType4Text();
					}
					
				}
				iter.setCodeProblem(coderesult);
				iter.setCodeText_Problem(notes);
				
				//原因 概览的原因代码赋值
				EQM_QualNotif_Items_Cause iter2 = PM_Notification0.newEQM_QualNotif_Items_Cause();
				iter2.setPOID(iter.getOID());
				iter2.setCodeGroup_Causes(entity0.getCause_CodeGroup());
				// The cause is always the configured "not broken down" code and text, whatever the
				// session says.
				coderesult=item.getCause_NotBrokenDown();
				notes=item.getCause_NotBrokenDownText();
				
				iter2.setCode_Causes(coderesult);
				iter2.setCodeText_Causes(notes);
			}else {
				PM_Notification0.setNotificationText("安装通知");
				PM_Notification0.setDescription("安装通知");
			}
			//新建通知单中通知类别 功能位置 设备区分
			
			Long notificationEquipmentID = 0L;
			Long notificationFunctionalLocationID=0L;
			Long notificationOpenDate=0L;
			Timestamp notificationOpenTime = null;
			// Even i values belong to the first equipment and odd ones to the second. Example: i=2
			// takes firstEquipmentID, first's original location, first's date/time and
			// Install_FirstNotificationTypeID.
			if (i==0||i==2) {//第一个设备拆装通知单
				notificationEquipmentID = firstEquipmentID;
				notificationFunctionalLocationID = firstsupFunctionalID;
				notificationOpenDate = entity0.getFirstChildEquipInstallDate();
				notificationOpenTime = entity0.getFirstChildEquipInstallTime();
				if(i==2) {
					PM_Notification0.setNotificationTypeID(entity0.getInstall_FirstNotificationTypeID());
				}else {
					PM_Notification0.setNotificationTypeID(entity0.getDis_FirstNotificationTypeID());
				}
			}else {
				notificationEquipmentID = secondEquipmentID;
				notificationFunctionalLocationID = secondSupFunctionalID;
				notificationOpenDate = entity0.getSendChildEquipInstallDate();
				notificationOpenTime = entity0.getSecondChildEquipInstallTime();
				if(i==3) {
					PM_Notification0.setNotificationTypeID(entity0.getInstall_SecondNotificationTypeID());
				}else {
					PM_Notification0.setNotificationTypeID(entity0.getDis_SecondNotificationTypeID());
				}
			}
			PM_Notification0.setEquipmentID(notificationEquipmentID);
			PM_Notification0.setFunctionalLocationID(notificationFunctionalLocationID);
			PM_Notification0.setClientID(this.getClientID());
			PM_Notification0.setCreator(this.getUserID());
			PM_Notification0.setCreateTime(ERPDateUtil.getNowTime());
			PM_Notification0.setModifyTime(ERPDateUtil.getNowTime());

			PM_Notification0.setMalfunctionStartDate(notificationOpenDate);
			PM_Notification0.setMalfunctionStartTime(notificationOpenTime);
			
			PM_Notification0.setRequireStartDate(notificationOpenDate);
			PM_Notification0.setRequireStartTime(notificationOpenTime);
			
			PM_Notification0.setNotificationDate(notificationOpenDate);
			PM_Notification0.setNotificationTime(notificationOpenTime);
			
			PM_Notification0.setReferenceDate(notificationOpenDate);
			PM_Notification0.setReferenceTime(notificationOpenTime);
			PM_Notification0.setReporterID(this.getUserID());
			
			this.save(PM_Notification0, "Macro_MidSave()");
		}
		
	}
	
	public void getSameFieldDefault4IE4N(String sessionType) throws Throwable {
		//获取系统维护属性
		EPM_Properties4InstallingDis item=EPM_Properties4InstallingDis.loader(this._context).load();
		if(null==item) {
			return;
		}else {
		//当前单据体
		PM_DismantlingInstallationWithGoodsMovement entity= PM_DismantlingInstallationWithGoodsMovement.parseEntity(_context);
		entity.setProblem_CatalogTypesID(item.getProblem_CatalogTypesID());
		entity.setProblem_CodeGroup(item.getProblem_CodeGroup());
		entity.setEventType1Text(item.getProblem_Planned());
		entity.setEventType2Text(item.getProblem_UnPlanned());
		
		entity.setCause_CatalogTypesID(item.getCause_CatalogTypesID());
		entity.setCause_CodeGroup(item.getCause_CodeGroup());
		entity.setPartCondition1Text(item.getCause_BrokenDownText());
		entity.setPartCondition2Text(item.getCause_NotBrokenDownText());
		entity.setPartCondition3Text(item.getCause_UndecidedText());
		//事件-评论赋值
		entity.setSwapEventType1Text(item.getProblem_PlannedText());
		entity.setSwapEventType2Text(item.getProblem_UnPlannedText());
		entity.setSwapEventType3Text(item.getProblem_PlannedText());
		entity.setSwapEventType4Text(item.getProblem_UnPlannedText());
	}
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String checkEquipment4IE4N(Long equipmentOID,String sessionType) throws Throwable {
		Long supNumberOfEquip=0L;
		Long funNumberOfEquip=0L;
		String msg0="";
		if(sessionType.equals("SWAP")) {
			return "";
		}
		
		if(equipmentOID<=0) {
			msg0="请输入设备";
			 return msg0;
		}
	
		PM_Equipment equipment=PM_Equipment.load(_context, equipmentOID);
		if(equipment.getEquipSerialNumberStatus()==1) {
			msg0="无效设备编号(序号不存在)";
			return msg0;
		}
		
		supNumberOfEquip=equipment.getSupEquipmentID();
		funNumberOfEquip=equipment.getFunctionalLocationID();
		//判断什么情况与当前拆装会话冲突；
		if (sessionType.equals("PMGR")) {
		
			if(supNumberOfEquip<=0&&funNumberOfEquip<=0) {
				msg0="无法拆除：设备"+equipment.getEquipmentDescription()+"的上级设备不存在";
			}
		}else if(sessionType.equals("PMGI")) {
			if(supNumberOfEquip>0||funNumberOfEquip>0) {
				String hostdesc="";
				// When both superiors are set, only the superior equipment is named in the
				// message.
				if (supNumberOfEquip>0) {
					hostdesc="设备"+PM_Equipment.load(_context, supNumberOfEquip).getEquipmentDescription();
				}else if (funNumberOfEquip>0) {
					hostdesc="功能位置"+PM_FunctionalLocation.load(_context, funNumberOfEquip).getName();
				}
				msg0="设备"+equipment.getEquipmentDescription()+"被安装在上级"+hostdesc+"中";
			}else if(!equipment.getEquipSNStatus().contains("ESTO")) {
				msg0="没有可用库存";
			}
		}
		
		
		return msg0;
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String checkEquipment4IE4N(Long firstEquipmentOID,Long seconderEquipmentID,String sessionType) throws Throwable {
	    String msg="";
		// Only a SWAP with both IDs positive is checked. Both equipments having equal superior IDs
		// gives a message. Example: two uninstalled equipments (0 and 0 for both IDs) also count
		// as the same location.
		if(firstEquipmentOID>0&& seconderEquipmentID>0 && sessionType.equals("SWAP")) {
			EMM_SNNumberHead item0=EMM_SNNumberHead.load(this._context, firstEquipmentOID);
			EMM_SNNumberHead item1=EMM_SNNumberHead.load(this._context, seconderEquipmentID);
			//判断管理层次和功能位置是否一样
			if(item0.getSupEquipmentID().equals(item1.getSupEquipmentID())&&
					item0.getFunctionalLocationID().equals(item1.getFunctionalLocationID())) {
				msg="安装位置相同";
			}
		}
	
		return msg;
	}
	
	public void getNotificationTypeID4IE4N(String sessionType) throws Throwable {
		//获取系统维护属性
		EPM_Properties4InstallingDis item=EPM_Properties4InstallingDis.loader(this._context).load();
		if(null==item) {
			return;
		}else {
		//当前单据体
		PM_DismantlingInstallationWithGoodsMovement entity=PM_DismantlingInstallationWithGoodsMovement.parseEntity(_context);
		
		// Notification types are matched case-insensitively. Any session other than PMGI and PMGR,
		// such as SWAP, gets all four swap notification types.
		if (sessionType.equalsIgnoreCase("PMGI")) {
			entity.setNotificationTypeID(item.getInstallation_NotificationType());
		}else if(sessionType.equalsIgnoreCase("PMGR")) {
			entity.setNotificationTypeID(item.getDismantling_NotificationType());
		}else {
			entity.setInstall_FirstNotificationTypeID(item.getInstallation_NotificationType());
			entity.setInstall_SecondNotificationTypeID(item.getInstallation_NotificationType());
			entity.setDis_FirstNotificationTypeID(item.getDismantling_NotificationType());
			entity.setDis_SecondNotificationTypeID(item.getDismantling_NotificationType());
		}
		
		//获取系统设置属性
		
		PM_Settings4InstallationDismantling settingEntity=PM_Settings4InstallationDismantling.loader(this._context).load();
		if (sessionType.equalsIgnoreCase("PMGI")) {
			entity.setMoveTypeID(settingEntity.getInstallation_MoveTypeID());
			entity.setSpecialIdentity(settingEntity.getInstallation_SpecialIdentity());
		}else if(sessionType.equalsIgnoreCase("PMGR")) {
			entity.setMoveTypeID(settingEntity.getDismantling_MoveTypeID());
			entity.setSpecialIdentity(settingEntity.getDismantling_SpecialIdentity());
		}
	
	}
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)// 存在子件不能安装
	public boolean ReplaceEquipmentInstall(String sourceKey,Long childequipmentid, Long childequipment) throws Throwable {
		if(childequipmentid>0 && childequipment>0) {
			if(sourceKey.equals("PM_FunctionalLocation")) {
			EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
					.loader(_context)
					.SOID("<>", childequipment)
					.ChildEquipmentID(childequipmentid)
					.load();
			if (item == null) {
				return true;
			}
			if(item.getParentName().equals("FunctionalLocation")) {
				return false;
			}
		}
		
		if(sourceKey.equals("PM_Equipment")) {
			EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
					.loader(_context)
					.SOID("<>", childequipment)
					.ChildEquipmentID(childequipmentid)
					.load();	
			if (item == null) {
				return true;
			}
			if(item.getParentName().equals("Equipment")) {
				return false;
			}
		}
			
		}
		return true;
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)// 存在子件不能安装
	public boolean EquipmentInstallTriggers(Long childequipmentid, Long childequipment) throws Throwable {
		if(childequipmentid>0 && childequipment>0) {
			String sourceKey=ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
			if(_context.getParas("_isNotCheckTriggers")!=null&&
					TypeConvertor.toBoolean(_context.getParas("_isNotCheckTriggers"))) {//判断是否需要关闭触发器
				return true;
			}
		
			if(sourceKey.equals("PM_FunctionalLocation")) {
			EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
					.loader(_context)
					.SOID("<>", childequipment)
					.ChildEquipmentID(childequipmentid)
					.load();
			if (item == null) {
				return true;
			}
			if(item.getParentName().equals("FunctionalLocation")) {
				return false;
			}
		}
		
		if(sourceKey.equals("PM_Equipment")) {
			EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
					.loader(_context)
					.SOID("<>", childequipment)
					.ChildEquipmentID(childequipmentid)
					.load();	
			if (item == null) {
				return true;
			}
			if(item.getParentName().equals("Equipment")) {
				return false;
			}
		}
			
		}
		return true;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String checkEquipmentInstall(Long childequipmentid, Long childmequipment) throws Throwable {
		String sourceKey="";
		String msg="";
		if(childequipmentid<=0) {
			msg="设备不能为空";
			return msg;
		}
		sourceKey=ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		
	
		if(EMM_SNNumberHead.loader(_context).OID(childequipmentid).loadList()==null) {
			msg="";
			return msg;
		}else {
			EMM_SNNumberHead EquipmentHead=EMM_SNNumberHead.load(_context, childequipmentid);
			//校验设备状态是否满足拆装需求
			if(EquipmentHead.getEquipSNStatus().contains("DLFL")) {
				msg="设备状态不允许安装";
				return msg;
			}
			if (childmequipment.equals(childequipmentid)) {
				msg = "要求的设备层次包含不一致！";
				return msg;
			}
			if(sourceKey.equals("PM_FunctionalLocation")) {
				PM_FunctionalLocation FunctionalLocation=PM_FunctionalLocation.parseEntity(_context);
				List<EPM_EquipmentInstallDtl> ls=FunctionalLocation.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID,childequipmentid);
				// The row being edited is already in the document, so more than one row with this
				// child means a duplicate.
				if( ls!= null&& ls.size()>1) {
					msg="设备已存在";
					return msg;
				}
				if(!EquipmentHead.getMaintPlantID().equals(FunctionalLocation.getMaintPlantID())) {
					msg="层次结构内不允许有不同的设备";
					return msg;
				}
				EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
						.loader(_context)
						.SOID("<>", childmequipment)
						.ChildEquipmentID(childequipmentid)
						.load();
				if (item == null) {
					return msg;
				}
				// From a functional location, an existing row under another parent blocks the
				// install only when that parent is not a functional location.
				if(!item.getParentName().equals("FunctionalLocation")) {
					msg="设备"+EquipmentHead.getEquipmentCode()+"分配给设备层次结构 -> 安装不可能 ";
					return msg;
				}
			}
			
			if(sourceKey.equals("PM_Equipment")) {
				PM_Equipment Equipment =PM_Equipment.parseEntity(_context);
				List<EPM_EquipmentInstallDtl> ls=Equipment.epm_equipmentInstallDtls(EPM_EquipmentInstallDtl.ChildEquipmentID,childequipmentid);
				if(ls!= null&& ls.size()>1) {
					msg="设备已存在";
					return msg;
				}
				Long superEquipment=Equipment.getSupEquipmentID();
				//在管理层次中逐级获取上级设备，判断是否是自己
				while(superEquipment>0) {
					if(superEquipment.equals(childequipmentid)) {
						msg = "要求的设备层次包含不一致！";
						return msg;
					}
					EMM_SNNumberHead superHead=EMM_SNNumberHead.loader(_context).SOID(superEquipment).load();
					if(superHead==null) {
						superEquipment=0L;
						continue;
					}
					superEquipment=superHead.getSupEquipmentID();
				}
				if(!Equipment.getMaintPlantID().equals(EquipmentHead.getMaintPlantID())){
					msg="层次结构内不允许有不同的设备";
					return msg;
				}
				if(!Equipment.getEquipmentCategoryID().equals(EquipmentHead.getEquipmentCategoryID())) {
					msg="设备种类不同不允许安装";
					return msg;
				}
				
				EPM_EquipmentInstallDtl item = EPM_EquipmentInstallDtl
						.loader(_context)
						.SOID("<>", childmequipment)
						.ChildEquipmentID(childequipmentid)
						.load();
				
				// When context parameter Isresult is "1", the existing-parent check is skipped.
				if (item == null||getMidContext().getParas("Isresult").toString().equalsIgnoreCase("1")) {
					return msg;
				}
				if(!item.getParentName().equals("Equipment")) {
					msg="设备"+EquipmentHead.getEquipmentCode()+" 已安装: 不能分配给上一级设备 ";
					return msg;
				}
			}
		}
		
		return msg;
	}

	
	/**
	 * Checks placing equipmentid under supequipmentid. The rules run in order: status DLFL, same
	 * category, not itself, same plant, then no cycle. Inside the PM_ChangeEquipment4UP popup, the
	 * superior is read from the parent document instead of the database.
	 */
	public String checkSupEquipment(Long equipmentid, Long supequipmentid) throws Throwable {
		String msg="";
		if(equipmentid>0 && supequipmentid>0) {
			PM_Equipment Equipment =PM_Equipment.loader(_context).load(equipmentid);
			PM_Equipment superEquipment=null;
			if(ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm()).equals("PM_ChangeEquipment4UP")) {
				RichDocument rd=_context.getParentDocument();
				superEquipment=PM_Equipment.parseDocument(rd);
			}else{
				superEquipment =PM_Equipment.loader(_context).load(supequipmentid);	
			}
			
			if(Equipment.getEquipSNStatus().contains("DLFL")) {
				msg="设备状态不允许安装";
				return msg;
			}
			if(!Equipment.getEquipmentCategoryID().equals(superEquipment.getEquipmentCategoryID())) {
				msg="设备种类不同不允许安装";
				return msg;
			}
			
			if (equipmentid.equals(supequipmentid)) {
				msg = "要求的设备层次包含不一致！";
				return msg;
			}
			if(!Equipment.getMaintPlantID().equals(superEquipment.getMaintPlantID())){
				msg="层次结构内不允许有不同的设备！";
				return msg;
			}
			boolean ag=true;
			//在管理层次中逐级获取上级设备，判断是否是自己
			while(ag) {
				// Walks up from supequipmentid through its stored superiors. supequipmentid is reused
				// as the cursor. Meeting equipmentid on the way (a cycle) returns the hierarchy message.
				Long superEquipment0=EMM_SNNumberHead.loader(_context).SOID(supequipmentid).load().getSupEquipmentID();
				if(superEquipment0>0) {
					if(superEquipment0.equals(equipmentid)) {
						msg = "要求的设备层次包含不一致！";
						return msg;
					}else{
						supequipmentid=superEquipment0;
					}
				}else {
					ag=false;
				}
			}
		}
		
		return msg;
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void installation() throws Throwable {
		PM_ChangeEquipment4UP entity = PM_ChangeEquipment4UP.parseEntity(_context);//获取子单据
		Long functionLocationID = entity.getFunctionLocationID();
		Long equipmentID = entity.getEquipmentID();
		if (functionLocationID > 0 && equipmentID <= 0) {
			this.getDocument().setHeadFieldValue("FunctionLocationID", 0);
		} else {
			this.getDocument().setHeadFieldValue("EquipmentID", 0);
			this.getDocument().setHeadFieldValue("FunctionLocationID", 0);
			this.getDocument().setHeadFieldValue("Position", "");
		}
	}

	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument })
	public void installationOK() throws Throwable {
		PM_ChangeEquipment4UP entity = PM_ChangeEquipment4UP.parseEntity(_context);//获取子单据
		RichDocument parentdoc = this._context.getParentDocument();//父级单据
		
		parentdoc.setHeadFieldValue("SupEquipmentID", entity.getEquipmentID());
		if (entity.getEquipmentID() <= 0) {
			parentdoc.setHeadFieldValue("FunctionalLocationID", entity.getFunctionLocationID());
		}

		parentdoc.setHeadFieldValue("Position", entity.getPosition());
		parentdoc.setHeadFieldValue("InstallOrDeleteDate", entity.getInstallOrDeleteDate());
		parentdoc.setHeadFieldValue("InstallOrDeleteTime", entity.getInstallOrDeleteTime());

		// The date is stored as is and the time as a "yyyy-MM-dd HH:mm:ss" string in the parent
		// context. updateSupEquipment reads both back as DiamantingDate/DiamantingTime for its -1
		// history rows.
		this.getMidContext().getParentContextEnsure().setParas("DiamantingDate", parentdoc.getHeadFieldValue("InstallOrDeleteDate"));
		java.util.Date InsTime = TypeConvertor.toDate((parentdoc.getHeadFieldValue("InstallOrDeleteTime")));
		SimpleDateFormat sdf   =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );  
		String time=sdf.format(InsTime); 
		this.getMidContext().getParentContextEnsure().setParas("DiamantingTime", time);
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long getFunctionalLocationID(Long equipmentid) throws Throwable {
		if (equipmentid > 0) {
			EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipmentid).load();
			Long supequipmentid=0L;
			if (null==head) {
				return supequipmentid;
			}
			supequipmentid=head.getSupEquipmentID();
			if(supequipmentid<=0L) {
				return head.getFunctionalLocationID();
			}
		}
		return 0l;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long getFunctionalLocationID4UP(Long equipmentid) throws Throwable {
		if (equipmentid > 0) {
			EMM_SNNumberHead head = EMM_SNNumberHead.loader(_context).SOID(equipmentid).load();
			Long supequipmentid=0L;
			supequipmentid=head.getSupEquipmentID();
			if(supequipmentid<=0L) {
				return head.getFunctionalLocationID();
			}
		}
		
		return 0l;
	}

	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument })
	public void dismantlingEquipment() throws Throwable {
		
		RichDocument parentdoc = this._context.getParentDocument();//父级单据
		Long oid = TypeConvertor.toLong(this._context.getRichDocument().getHeadFieldValue("EquipmentBillDtlID"));
		RichDocumentContext midContext=this._context.getParentContextEnsure();
		Integer replace = TypeConvertor.toInteger(midContext.getParas("replace"));
		// When called from replace, the replacement's date and time stored under
		// replaceDate/replaceTime take the place of the popup's own fields.
		if(replace==1) {
			parentdoc.setValue("ChildEquipmentDeleteDate", oid, midContext.getParas("replaceDate"));
			parentdoc.setValue("ChildEquipmentDeleteTime", oid, midContext.getParas("replaceTime"));
		}else {
			parentdoc.setValue("ChildEquipmentDeleteDate", oid, this._context.getRichDocument().getHeadFieldValue("InstallOrDeleteDate"));
			parentdoc.setValue("ChildEquipmentDeleteTime", oid, this._context.getRichDocument().getHeadFieldValue("InstallOrDeleteTime"));
		}

		midContext.setParas(oid + "DiamantingDate", parentdoc.getValue("ChildEquipmentDeleteDate", oid));
		java.util.Date InsTime = TypeConvertor.toDate((parentdoc.getValue("ChildEquipmentDeleteTime", oid)));
		SimpleDateFormat sdf   =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );  
		String time=sdf.format(InsTime); 
		midContext.setParas(oid + "DiamantingTime", time);
		parentdoc.deleteDetail("EPM_EquipmentInstallDtl", oid);// 在父字段中删除
		// The table is flagged dirty so the deleted row is part of the parent's next save.
		parentdoc.addDirtyTableFlag("EPM_EquipmentInstallDtl");//增加Document中的污点标记
	}

	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument })
	public void replace() throws Throwable {
		Long EquipmentID = TypeConvertor.toLong(getDocument().getHeadFieldValue("EquipmentID"));
		Long changeEquipmentID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ChangeEquipmentID"));
		if (changeEquipmentID <= 0) {
			throw new Exception("无替换设备");
		}
		PM_Equipment changeEquipment = PM_Equipment.loader(_context).BillID(changeEquipmentID).load();
		String Position=changeEquipment.getPosition(); 
		//判断替换设备是否为自己
		if(EquipmentID.equals(changeEquipmentID)) {
			throw new Exception("设备" + changeEquipment.getEquipmentCode() + " 已有下一级设备分配标记 ");
		}
		this.EquipmentInstallTriggers(changeEquipmentID, this._context.getParentDocument().getID());
		
		if (changeEquipmentID > 0) {
			RichDocument parentdoc = this._context.getParentDocument();//父级单据
			RichDocumentContext midContext=this.getMidContext().getParentContextEnsure();
			// While _isNotCheckTriggers is true, EquipmentInstallTriggers returns true, and
			// replace=1 makes dismantlingEquipment use the replacement dates. Both are reset after
			// the swap so later calls take the normal path.
			midContext.setParas("_isNotCheckTriggers", true);//添加上下文参数，用于关闭安装触发器
			midContext.setParas("replace",1);
			midContext.setParas("replaceDate", this.getDocument().getHeadFieldValue("InstallOrDeleteDate"));
			SimpleDateFormat sdf   =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );  
			String time=sdf.format(TypeConvertor.toDate(getDocument().getHeadFieldValue("InstallOrDeleteTime"))); 
			midContext.setParas("replaceTime", time);
			// appendDetail returns a row index. setValue takes a bookmark, so the index is
			// converted first.
			int rowIndex = parentdoc.appendDetail("EPM_EquipmentInstallDtl");//添加父级单据明细子类
			DataTable dt2 = parentdoc.getDataTable("EPM_EquipmentInstallDtl");
			int i = dt2.getBookmark(rowIndex);
			parentdoc.setValue("ChildEquipmentID", i, changeEquipmentID);
			parentdoc.setValue("ChilidPosition", i,Position);
			parentdoc.setValue("EquipmentInstallDate", i, this.getDocument().getHeadFieldValue("InstallOrDeleteDate"));
			parentdoc.setValue("ChildEquipmentInstallTime", i,this.getDocument().getHeadFieldValue("InstallOrDeleteTime"));
			this.dismantlingEquipment();//拆卸当前填写的设备
			midContext.setParas("_isNotCheckTriggers", false);
			midContext.setParas("replace", 0);
		}
	}

	//校验功能位置是否允许安装
	public String functionalInstallation(Long functionalLocationID,Long childequipmentID) throws Throwable {
		// Returns a message when the location is flagged DLFL, forbids installation, or is
		// single-install and already holds another child. Example: single install with stored
		// child 8 gives a message for child 9 and none for child 8.
		if (functionalLocationID > 0 && childequipmentID >= 0) {
			EPM_FunctionalLocation entity = EPM_FunctionalLocation.load(_context, functionalLocationID);
			if(entity.getStatusText().contains("DLFL")) {
				return "功能位置状态不允许被安装";
			}
			int isEquipmentInstallationAllwd = entity.getIsEquipmentInstallationAllwd();
			int IsSingleInstallation = entity.getIsSingleInstallation();
			
			String msg = "";
			if (isEquipmentInstallationAllwd == 0) {
				msg="功能位置" + entity.getFunctionalLocationCode() + "不允许安装 ";
			} else if (IsSingleInstallation == 1) {
				List<EPM_EquipmentInstallDtl> ls = EPM_EquipmentInstallDtl.loader(_context).SOID(functionalLocationID)
						.loadList();
				if (ls != null && ls.size() >= 1) {
					if (!ls.get(0).getChildEquipmentID().equals(childequipmentID)) {
						msg = "功能位置" + entity.getFunctionalLocationCode() + "只允许单个安装 ";
					}
				}
			}
			return msg;
		}

		return "";

	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void getEquipmentInstallationAllowd() throws Throwable {

		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		EPM_FunctionalLocation  equipEntity = EPM_FunctionalLocation.loader(_context).OID(entity.getBillID()).load();
		int isEquipmentInstallationAllwd = 1;
		if(equipEntity!=null) {
			isEquipmentInstallationAllwd = equipEntity.getIsEquipmentInstallationAllwd();
		}
		// EquipmentInstallationAllowd的值为1,0

		List<EPM_EquipmentInstallDtl> ls = entity.epm_equipmentInstallDtls();

		if (ls != null && ls.size() > 0) {
			this.getDocument().setHeadFieldValue("IsEquipmentInstallationAllwd", isEquipmentInstallationAllwd);
			throw new Exception("在功能位置" + entity.getFunctionalLocationCode() + "已有安装 ");
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void getSingleInstallation() throws Throwable {
		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		EPM_FunctionalLocation equipEntity = EPM_FunctionalLocation.loader(_context).OID(entity.getBillID()).load();
		int isSingleInstallation = 0;
		if(equipEntity!=null) {
			isSingleInstallation = equipEntity.getIsSingleInstallation();
		}
		
		
		List<EPM_EquipmentInstallDtl> ls = entity.epm_equipmentInstallDtls();
		if (ls != null && ls.size() > 1) {
			if(equipEntity!=null) {
				this.getDocument().setValueNoChanged("IsSingleInstallation", equipEntity.getBookMark(), isSingleInstallation);
			}else {
				this.getDocument().setHeadFieldValue("IsSingleInstallation", isSingleInstallation);
			}
			throw new Exception("在功能位置" + entity.getFunctionalLocationCode() + "已有安装 ");
		}else if(ls != null && ls.size() == 1) {
			_context.setParas("HasInstall", true);
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public boolean childEquipmentIDEnable(String fieldKey) throws Throwable {
		// 添加按钮 和 从功能位置：不允许安装（即单一安装）时 不可用

		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		List<EPM_EquipmentInstallDtl> ls = EPM_EquipmentInstallDtl.loader(_context).SOID(entity.getOID()).loadList();
		if (ls == null || ls.size() < 1) {
			if (fieldKey != null && fieldKey.equalsIgnoreCase("Installation_Btn")) {
				return true;
			} else {
				return false;
			}
		} else {
			if (entity.getIsSingleInstallation() == 1) {
				return false;
			} else {
				if (fieldKey != null && fieldKey.equalsIgnoreCase("Installation_Btn")) {
					return true;
				} else {
					return false;
				}
			}
		}
	}
	
	@FunctionSetValue
	public boolean installationBtnEnable() throws Throwable {
		// 添加按钮 和 从功能位置：不允许安装（即单一安装）时 不可用
		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		if (entity.getIsSingleInstallation() == 1) {
			List<EPM_EquipmentInstallDtl> ls = entity.epm_equipmentInstallDtls();
			if (ls != null && ls.size() >= 1) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	//判断功能位置是否已安装
	public int isExistChildEquip(Long OID) throws Throwable {
		
		List<EPM_EquipmentInstallDtl> ls = EPM_EquipmentInstallDtl.loader(_context).SOID(OID).loadList();
		if(ls != null && ls.size() > 0){
			return 1;
		}
		return 0;
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void deleteBlankDtl() throws Throwable{
		DataTable dt=this.getDocument().getDataTable("EPM_EquipmentInstallDtl");
		// Runs backwards so that deleting a row does not shift the indexes still to be visited.
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getLong(i, "ChildEquipmentID") <= 0) { // 删除未填写设备的
				getDocument().deleteDetail("EPM_EquipmentInstallDtl",
						dt.getLong(i, "OID"));
			} 
		}
	}
	
	public Long GetBillIDByTableKey(String tablekey) throws Throwable{
		// Returns the first SOID found in the given table for the current client, or 0 when there
		// are no rows.
		DataTable dt=getResultSet(SqlStringUtil.StringToSqlString("select SOID from "+tablekey+" where ClientID="+getClientID()));
		Long id=0L;
		if(dt!=null&&dt.size()!=0) {
			dt.first();
			id=dt.getLong("SOID");
		}
		return id;
	}
	
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)// 替换件不能拆卸
	public String checkReplaceEquipmentID() throws Throwable {
		Long EquipmentID = TypeConvertor.toLong(getDocument().getHeadFieldValue("EquipmentID"));
		Long changeEquipmentID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ChangeEquipmentID"));
		if (changeEquipmentID <= 0) {
			return "无替换设备";
			
		}
		PM_Equipment changeEquipment = PM_Equipment.loader(_context).BillID(changeEquipmentID).load();
		if(EquipmentID.equals(changeEquipmentID)) {
			return "设备" + changeEquipment.getEquipmentCode() + " 已有下一级设备分配标记 ";
		}
		
		return "";
	}
	
	@FunctionSetValue
	public void installationBtn() throws Throwable {
		PM_FunctionalLocation entity = PM_FunctionalLocation.parseEntity(_context);
		if (entity.getIsSingleInstallation() == 1) {
			List<EPM_EquipmentInstallDtl> ls = entity.epm_equipmentInstallDtls();
			if(ls==null||ls.size()==0) {
				entity.newEPM_EquipmentInstallDtl();
			}
		}else {
			entity.newEPM_EquipmentInstallDtl();
		}
	}
}
