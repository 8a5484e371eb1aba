/*
 * Runs kanban cards (EPP_ControlCycle_Dtl rows under a PP_ControlCycle) through their status
 * cycle, and creates, links, clears or reverses the documents each status change needs. The cycle
 * is 1 pending, 2 empty, 3 in process, 4 in transit, 5 full, 6 picking and 9 error.
 * changeBulletinBoardStatus is the hub: modifyStatus checks a requested move against the defined
 * state sequence (getNextStatus, checkStateSequenceStatus) and then calls it, and picking,
 * correction, reversal and the replenishment of other cards reach it as well. Replenishment
 * strategy 1 works with plan orders and repeat-manufacturing confirmations, 2 with purchase orders
 * and goods receipts, and 3 with reservations and issue or transfer postings. Some checks first
 * post inside a simulated mid context that is rolled back. Methods pass values through context
 * parameters such as TCode, BulletinBoardID, ActualQuantity, IsCalcReplenishment and ErrorLogJson,
 * so the order in which they run matters.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_BulBoardConfirmDtl;
import com.vellelia.erp.billentity.EPP_BulletinBoard;
import com.vellelia.erp.billentity.EPP_BulletinBoardErrorLog;
import com.vellelia.erp.billentity.EPP_BulletinIDNumber;
import com.vellelia.erp.billentity.EPP_ControlCycle;
import com.vellelia.erp.billentity.EPP_ControlCycle_Dtl;
import com.vellelia.erp.billentity.EPP_ControlCycle_Dtl_Loader;
import com.vellelia.erp.billentity.EPP_DefineStateSequence;
import com.vellelia.erp.billentity.EPP_DisplayAllocatOrders;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_ProcessedBulBoard;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductCostCollector_Loader;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_BulBoardConfirm;
import com.vellelia.erp.billentity.PP_BulBoardQuantitySignal;
import com.vellelia.erp.billentity.PP_BulletinBoard;
import com.vellelia.erp.billentity.PP_BulletinBoardCorrection;
import com.vellelia.erp.billentity.PP_BulletinBoardErrorLog;
import com.vellelia.erp.billentity.PP_BulletinIDNumber;
import com.vellelia.erp.billentity.PP_ControlCycle;
import com.vellelia.erp.billentity.PP_DisplayAllocatOrders;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_RepeatManufactureConfirm;
import com.vellelia.erp.billentity.PP_RepeatManufactureProfile;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.MaterialInfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pp.confirm.ProcessconfirmGoodsMovement;
import com.vellelia.erp.pp.confirm.RepeatManufactureConfirm;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Every method works through the inherited context (_context) and either the form that is open
 * (getDocument) or entities loaded by ID. Changes are persisted through save, directSave and
 * delete; some save calls also pass a formula string to run with the save.
 */
public class BulletinBoardFormula extends EntityContextAction {

	private static DataTable errorLogData = null;

	/**
	 * State-sequence markers that getNextStatus treats as reachable when it is asked for required
	 * states only. "-" is the forbidden marker that checkStateSequenceStatus rejects.
	 */
	private static final List<String> MUST_STATUS_LIST = Arrays.asList(new String[] { "+" });

	/**
	 * Markers getNextStatus accepts when any usable state is wanted. A blank marker or one outside
	 * the chosen list makes it skip that state.
	 */
	private static final List<String> USABLE_STATUS_LIST = Arrays.asList(new String[] { "+", "*" });

	public BulletinBoardFormula(RichDocumentContext paramDocumentContext) {
		super(paramDocumentContext);
	}

	/**
	 * 新增或者减少看板
	 * 
	 * @throws Throwable
	 */
	public void operateBulletinBoard() throws Throwable {
		// 看板状态为1时不处理
		int bulletinBoardStatus = TypeConvertor
				.toInteger(getDocument().getHeadFieldValue("BulletinBoardStatus"));
		// A head status of 1 leaves the cards untouched and also skips recording the last number
		// and state at the end, so the next call still compares against the older values.
		if (bulletinBoardStatus == 1)
			return;

		// The requested card count must be at least 2, otherwise PK023 is raised. Every value that
		// gets past this point therefore also satisfies the positive-count test below.
		int settingBulletinBoardNumber = TypeConvertor
				.toInteger(this.getDocument().getHeadFieldValue("BulletinBoardNumber"));
		if (settingBulletinBoardNumber < 2)
			MessageFacade.throwException("PK023", new Object[0]);

		// A quantity of zero or less skips all card maintenance, including the bookkeeping of the
		// last card count and the last state.
		int quantity = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("Quantity"));
		if (settingBulletinBoardNumber > 0 && quantity > 0) {

			// The control cycle is built from the open document, so the cards are added or removed
			// in memory and are stored when that document is saved.
			PP_ControlCycle controlCycle = PP_ControlCycle.parseDocument(this.getDocument());
			int lastBulletinBoardNumber = controlCycle.getLastBulletinBoardNumber();

			// 首次生成看板，否则按与上次看板数量的差额增减
			if (lastBulletinBoardNumber == 0) {
				// With no earlier count recorded, every card is created fresh and numbered from 1.
				appendBulletinBoards(settingBulletinBoardNumber, controlCycle, 0);
			} else {
				reduceBulletinBoards(lastBulletinBoardNumber, settingBulletinBoardNumber, controlCycle);
			}
			// Recording the count lets the next call work with the difference only. For example,
			// after going from 3 to 5 cards, the next run compares against 5.
			controlCycle.setLastBulletinBoardNumber(settingBulletinBoardNumber);
			// The previous head status is kept so that appendBulletinBoards can tell whether the
			// cycle has just become locked (last state 0 or lower, current status 2).
			controlCycle.setLastState(controlCycle.getBulletinBoardStatus());
		}
	}

	private void reduceBulletinBoards(int lastSettingBulletinBoardNumber, int settingBulletinBoardNumber,
			PP_ControlCycle controlCycle) throws Throwable {

		// A positive difference adds cards and a negative one removes them. For example, going
		// from 5 to 3 cards gives -2, and going from 3 to 5 gives +2.
		int interval = settingBulletinBoardNumber - lastSettingBulletinBoardNumber;
		List<EPP_ControlCycle_Dtl> dtls = controlCycle.epp_controlCycle_Dtls();
		int bulletinBoardExistNumber = controlCycle.epp_controlCycle_Dtls().size();
		// New cards continue the numbering of the last card in the list, so this relies on the
		// last element holding the highest card number. For example, a last card numbered 3 plus 2
		// new cards gives numbers 4 and 5.
		if (interval > 0) {
			appendBulletinBoards(interval, controlCycle,
					dtls.get(bulletinBoardExistNumber - 1).getBulletinBoardNo());
		} else {
			// Only pending cards (status 1) count as removable. A card whose status cannot be read
			// is logged and treated as not removable.
			List<EPP_ControlCycle_Dtl> delList = dtls.stream().filter(x -> {
				try {
					// 只有待处理状况的才能被删除
					return x.getBulletinBoardStatus() == 1;
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					return false;
				}
			}).collect(Collectors.toList());
			// There must be at least as many pending cards as cards to remove. With a difference
			// of -2 and only one pending card, BULLETINBOARDFORMULA004 is raised before anything
			// is deleted.
			if (delList.size() < Math.abs(interval))
				MessageFacade.throwException("BULLETINBOARDFORMULA004", new Object[0]);
			// The loop walks the snapshot list backwards from the last card and deletes pending
			// cards until enough are gone. flag starts at count-1 and drops by one per deletion;
			// the loop ends once it falls below count-|difference|. For 5 cards going to 3, flag
			// goes 4, 3, 2 and two cards are deleted. A difference of 0 never enters the loop.
			int index = bulletinBoardExistNumber;
			int flag = bulletinBoardExistNumber - 1;
			while (!(flag < bulletinBoardExistNumber - Math.abs(interval))) {
				// The walk also stops when the index runs out or fewer than two cards remain on
				// the cycle, so the cycle is never reduced below two cards here.
				if (index <= 0 || controlCycle.epp_controlCycle_Dtls().size() < 2)
					break;
				EPP_ControlCycle_Dtl dtl = dtls.get(index - 1);
				// Non-pending cards are skipped without lowering flag, so they do not count
				// towards the removal and are never deleted.
				if (dtl.getBulletinBoardStatus() == 1) {
					controlCycle.deleteEPP_ControlCycle_Dtl(dtl);
					flag--;
				}
				index--;
			}
		}
	}

	/**
	 * lastNo 0 means numbering starts at 1. Otherwise each new card takes lastNo+1, lastNo+2 and
	 * so on.
	 */
	private void appendBulletinBoards(int interval, PP_ControlCycle controlCycle, int lastNo) throws Throwable {
		for (int i = 1; i <= interval; i++) {
			EPP_ControlCycle_Dtl controlCycleDtl = controlCycle.newEPP_ControlCycle_Dtl();
			// 如果新增时就为锁定状态，则默认给锁定标志赋值
			if (controlCycle.getLastState() <= 0 && controlCycle.getBulletinBoardStatus() == 2)
				controlCycleDtl.setIsLock(1);
			// Each new card starts pending with zero actual quantity and a ChangeTime of "0", so
			// it has no follow-on documents and no change history yet.
			controlCycleDtl.setActualQuantity(BigDecimal.ZERO);
			// For example, interval 2 with lastNo 3 numbers the new cards 4 and 5, while interval
			// 3 with lastNo 0 numbers them 1, 2 and 3.
			if (lastNo > 0) {
				lastNo++;
				controlCycleDtl.setBulletinBoardNo(lastNo);
			} else {
				controlCycleDtl.setBulletinBoardNo(i);
			}

			controlCycleDtl.setBulletinBoardStatus(1);
			controlCycleDtl.setChangeTime("0");
		}
	}

	/**
	 * 检查看板状态顺序
	 * 
	 * @param defineStateSequenceID
	 *            看板状态顺序ID
	 * @param statusType
	 *            状态类型
	 *            1：待处理；2：空；3：处理中，4：运输；5：满；6：拣配
	 * @throws Throwable
	 */
	public void checkDefineStateSequence(Long defineStateSequenceID, int statusType) throws Throwable {
		// An ID of 0 means no state sequence is defined, so every status is allowed.
		if (defineStateSequenceID == 0)
			return;

		// The sequence is loaded by ID and checked against the status that the caller wants to
		// move to.
		checkStateSequenceStatus(EPP_DefineStateSequence.load(this._context, defineStateSequenceID), statusType);
	}

	/**
	 * 检查状态顺序
	 * 
	 * @param defineStateSequence
	 *            看板状态顺序
	 * @param statusType
	 *            状态类型
	 *            1：待处理；2：空；3：处理中，4：运输；5：满；6：拣配
	 * @throws Throwable
	 */
	private void checkStateSequenceStatus(EPP_DefineStateSequence defineStateSequence, int statusType)
			throws Throwable {
		// A missing sequence or one with OID 0 imposes no restriction.
		if (defineStateSequence == null || defineStateSequence.getOID().longValue() == 0)
			return;

		String status4Value = "";
		// Each status maps to its own marker field in the sequence. An unknown status code such as
		// 9 gets "*", which is never rejected here.
		switch (statusType) {
		case 1:
			status4Value = defineStateSequence.getStatus4Wait();
			break;
		case 2:
			status4Value = defineStateSequence.getStatus4Empty();
			break;
		case 3:
			status4Value = defineStateSequence.getStatus4Handle();
			break;
		case 4:
			status4Value = defineStateSequence.getStatus4Transfer();
			break;
		case 5:
			status4Value = defineStateSequence.getStatus4Full();
			break;
		case 6:
			status4Value = defineStateSequence.getStatus4Occupant();
			break;
		default:
			status4Value = "*";
			break;
		}
		// "-" marks a status the sequence forbids. The move is refused with PK203, which names the
		// sequence code.
		if ("-".equals(status4Value)) {
			MessageFacade.throwException("PK203", new Object[] { defineStateSequence.getCode() });
		}
	}

	/**
	 * 获取下一状态看板
	 * 
	 * @param defineStateSequence
	 *            看板状态顺序
	 * @param status
	 *            状态类型
	 *            1：待处理；2：空；3：处理中，4：运输；5：满；6：拣配
	 * @param isEvalueQuantity
	 *            是否只取必需的状态
	 * @param isOpenReplenishment
	 *            是否启用补充
	 * @return
	 * @throws Throwable
	 */
	public int getNextStatus(EPP_DefineStateSequence defineStateSequence, int status, boolean isEvalueQuantity,
			boolean isOpenReplenishment) throws Throwable {

		// An error card (status 9) has no successor and must be corrected first, so PK073 is
		// raised.
		if (9 == status)
			MessageFacade.throwException("PK073", new Object[0]);

		// 未定义状态顺序时按默认顺序流转
		if (defineStateSequence == null || defineStateSequence.getOID() == 0) {
			// Without a sequence the default flow applies. Status 1 goes to 2. Status 5 or 6 goes
			// to 2, or to 1 when replenishment is on. Statuses 2 to 4 go straight to 5, skipping
			// the intermediate states.
			if (1 == status || (!isOpenReplenishment && status >= 5)) {
				return 2;
			} else if (isOpenReplenishment && status >= 5) {
				return 1;
			} else if (status > 1) {
				return 5;
			}
		}

		// Status 6 wraps to 0, so the increment below gives 1 and the cycle starts again with
		// pending.
		if (status >= 6)
			status = 0;

		status++;
		// isEvalueQuantity narrows the accepted markers to "+" only. Otherwise "+" and "*" both
		// count.
		List<String> paraList = null;
		if (isEvalueQuantity)
			paraList = MUST_STATUS_LIST;
		else
			paraList = USABLE_STATUS_LIST;

		// Each case checks the marker of the candidate status. A blank or unaccepted marker
		// recurses from that candidate, which moves one step further. For example, from 2 with
		// Handle "*", Transfer blank and Full "+": required-only skips 3 and 4 and returns 5,
		// while the usable list returns 3.
		switch (status) {
		case 1: { // 待处理状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Wait())
					|| !paraList.contains(defineStateSequence.getStatus4Wait()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		case 2: { // 空状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Empty())
					|| !paraList.contains(defineStateSequence.getStatus4Empty()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		case 3: { // 处理中状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Handle())
					|| !paraList.contains(defineStateSequence.getStatus4Handle()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		case 4: { // 运输状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Transfer())
					|| !paraList.contains(defineStateSequence.getStatus4Transfer()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		case 5: { // 满状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Full())
					|| !paraList.contains(defineStateSequence.getStatus4Full()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		case 6: { // 拣配状态
			if (!ERPStringUtil.isNotBlankOrNull(defineStateSequence.getStatus4Occupant())
					|| !paraList.contains(defineStateSequence.getStatus4Occupant()))
				return getNextStatus(defineStateSequence, status, isEvalueQuantity, isOpenReplenishment);
			break;
		}
		}
		// status here is the first candidate after the incoming status whose marker passed the
		// check.
		return status;
	}

	/**
	 * 检查变更前后状态
	 * 
	 * @param BulletinBoardState
	 * @param BusinessStatusName
	 * @param BusinessStatus
	 * @throws Throwable
	 */
	public void checkUnChangedInStatus(int BulletinBoardState, String BusinessStatusName, int BusinessStatus)
			throws Throwable {
		// Only a move onto the status the card already has is an error. Any other combination
		// returns silently.
		if (BulletinBoardState != BusinessStatus)
			return;
		throwStatusMessage(BusinessStatusName, BusinessStatus);
	}

	private void throwStatusMessage(String BusinessStatusName, int BusinessStatus) throws Throwable {
		// Each target status raises its own message with the caption of the current status. Codes
		// outside 1 to 6 raise nothing.
		switch (BusinessStatus) {
		case 1:
			MessageFacade.throwException("PK153", new Object[] { BusinessStatusName });
			break;
		case 2:
			MessageFacade.throwException("PK155", new Object[] { BusinessStatusName });
			break;
		case 3:
			MessageFacade.throwException("PK174", new Object[] { BusinessStatusName });
			break;
		case 4:
			MessageFacade.throwException("PK197", new Object[] { BusinessStatusName });
			break;
		case 5:
			MessageFacade.throwException("PK070", new Object[] { BusinessStatusName });
			break;
		case 6:
			MessageFacade.throwException("PK239", new Object[] { BusinessStatusName });
			break;
		}
	}

	/**
	 * 修改看板状态
	 * 
	 * @param businessStatus
	 * @param isManualOperation
	 * @throws Throwable
	 */
	public String modifyStatus(int businessStatus, boolean isManualOperation) throws Throwable {
		// Only grid rows ticked in SelectField are processed. With none ticked the method returns
		// an empty string and writes neither parameter at the end.
		PP_BulletinBoard bulletinBoard = PP_BulletinBoard.parseDocument(getDocument());
		List<EPP_BulletinBoard> bulletinBoardList = bulletinBoard.epp_bulletinBoards("SelectField", 1);
		if (CollectionUtils.isEmpty(bulletinBoardList))
			return "";
		// The TCode parameter is read before the loop and written back after it, because posting
		// steps inside the loop can set a different TCode on the document context.
		String tCode = TypeConvertor.toString(_context.getPara("TCode"));
		// The captions of the BusinessStatus combo box are collected into a map from status code
		// to caption, so messages can show readable status names.
		MetaComboBoxProperties businessStatusProp = (MetaComboBoxProperties) IDLookup
				.getIDLookup(bulletinBoard.document.getMetaForm()).getGridCellByKey("BusinessStatus").getProperties();

		Map<String, String> statusMap = new HashMap<>();
		Iterator itor = businessStatusProp.getItems().iterator();
		while (itor.hasNext()) {
			MetaDefaultItem defItem = (MetaDefaultItem) itor.next();
			statusMap.put(defItem.getValue() + "", defItem.getCaption());
		}

		PP_ControlCycle controlCycle = null;
		EPP_ControlCycle_Dtl controlCycleDtl = null;
		int oldStatus = 0;
		// Old error-log rows are removed first, so the log and the returned OIDs describe this run
		// only.
		clearErrorLogs(bulletinBoard);

		List<Long> errorLogs = new ArrayList<>();
		for (EPP_BulletinBoard baseEntity : bulletinBoardList) {
			// The grid row's SOID is the control cycle and its OID is the card, so each row
			// reloads its own cycle and card from storage.
			controlCycle = PP_ControlCycle.load(this._context, baseEntity.getSOID());
			controlCycleDtl = controlCycle.epp_controlCycle_Dtl(baseEntity.getOID());
			// When the status shown in the grid no longer matches the stored card, the screen is
			// stale. This check sits outside the try block, so BULLETINBOARDFORMULA003 aborts the
			// whole call instead of being logged.
			if (controlCycleDtl.getBulletinBoardStatus() != baseEntity.getBusinessStatus()) {
				MessageFacade.throwException("BULLETINBOARDFORMULA003",
						new Object[] { controlCycle.getSupplyArea().getCode(), controlCycle.getCode() });

			}

			// Error cards are not processed. They get a state-1 log entry and the loop moves on.
			if (9 == controlCycleDtl.getBulletinBoardStatus()) {
				errorLogs.add(createErrorLog(bulletinBoard, controlCycle, controlCycleDtl, 1,
						ERPStringUtil.formatMessage(getEnv(), "看板状态为“错误”。签名是不可能的", new Object[0])));
				continue;
			}

			// A locked card cannot be sent to empty, because that would trigger replenishment. It
			// is logged and skipped.
			if (2 == businessStatus && controlCycleDtl.getIsLock() == 1) {
				errorLogs.add(createErrorLog(bulletinBoard, controlCycle, controlCycleDtl, 1,
						ERPStringUtil.formatMessage(getEnv(), "看板被锁定，补充将不被触发！", new Object[0])));
				continue;
			}

			// The current status is kept so that a failed posting can record where the card came
			// from.
			oldStatus = controlCycleDtl.getBulletinBoardStatus();

			try {
				// Replenishment mode means the cycle has exactly two cards and a nonzero
				// replenishment condition. getNextStatus, the partner-card check below and later
				// steps all use this flag.
				Boolean isEnableReplenishment = (controlCycle.getBulletinBoardNumber() == 2
						&& controlCycle.getReplenishmentCondition() > 0);
				// In manual mode the requested target is ignored, and the card advances to the
				// next usable status of its sequence.
				if (isManualOperation) {
					businessStatus = getNextStatus(controlCycle.getDefineStateSequence(),
							controlCycleDtl.getBulletinBoardStatus(), false, isEnableReplenishment);
				} else {
					// 检查变更前后状态
					checkUnChangedInStatus(controlCycleDtl.getBulletinBoardStatus(),
							statusMap.get(controlCycleDtl.getBulletinBoardStatus() + ""), businessStatus);

					// 检查状态顺序
					checkStateSequenceStatus(controlCycle.getDefineStateSequence(), businessStatus);

					// 检查非正常移动看板
					int nextStatus = getNextStatus(controlCycle.getDefineStateSequence(),
							controlCycleDtl.getBulletinBoardStatus(), true, isEnableReplenishment);

					// action is the signed step from the current status to the target, and
					// nextAction the step to the next required status. For example, current 2,
					// target 5, next 5 gives 3 and 3. Current 5, target 6 with no sequence and no
					// replenishment gives next 2, so nextAction is -3.
					int action = businessStatus - controlCycleDtl.getBulletinBoardStatus();
					int nextAction = nextStatus - controlCycleDtl.getBulletinBoardStatus();
					// A backward move (action below 0) is treated separately when the next step is
					// not backward. All other moves go through the skip check.
					if (!(action < 0 && nextAction >= 0)) {
						// 启用补充、目标为空状态且下一状态为待处理时，取下一状态
						if (isEnableReplenishment && 2 == businessStatus && 1 == nextStatus) {
							// For example, an empty request on a card whose next required status
							// is pending is turned into a move to pending (1).
							businessStatus = nextStatus;
						}
						// 不能跳过状态顺序，状态顺序的最后一步除外
						if (!(nextAction < 0 && businessStatus == 6)) {
							// A target beyond the next required status would skip a step. For
							// example, current 2 with next 5 and target 6 is refused, but current
							// 5 with next 2 and target 6 passes through the exception above.
							if (businessStatus > nextStatus) {
								// Without a sequence, the status-specific message is used. With a
								// sequence, PK202 names the sequence and the caption of the status
								// that must come next.
								if (controlCycle.getDefineStateSequenceID() == 0) {
									throwStatusMessage(
											statusMap.get(controlCycleDtl.getBulletinBoardStatus() + ""), businessStatus);
								} else {
									MessageFacade.throwException("PK202",
											new Object[] { controlCycle.getDefineStateSequence().getCode(),
													statusMap.get(nextStatus + "") });
								}
							}
						}
					} else if (businessStatus < nextStatus) {
						// Reaching this branch means the target is below the current status while
						// the next status is not, so the comparison above holds and the backward
						// move is refused.
						if (controlCycle.getDefineStateSequenceID() == 0) {
							throwStatusMessage(statusMap.get(controlCycleDtl.getBulletinBoardStatus() + ""),
									businessStatus);
						} else {
							MessageFacade.throwException("PK202",
									new Object[] { controlCycle.getDefineStateSequence().getCode(),
											statusMap.get(nextStatus + "") });
						}
					}
				}

				// 补充的情况下，需要判断补充条件
				if (isEnableReplenishment) {
					// In replenishment mode a move may not leave both cards in a combination the
					// replenishment condition does not allow, so the partner card is checked as
					// well.
					int controlCycleDefaultDtlStatus = -1;
					EPP_ControlCycle_Dtl defaultDtl = null;
					List<EPP_ControlCycle_Dtl> controlCycleDtls = controlCycle.epp_controlCycle_Dtls();
					// The partner is the last card whose OID differs from the card being moved. In
					// replenishment mode there are two cards, so it is the other one.
					for (EPP_ControlCycle_Dtl cycleDtl : controlCycleDtls) {
						if (cycleDtl.getOID().equals(controlCycleDtl.getOID()))
							continue;
						defaultDtl = cycleDtl;
					}

					// The partner status that counts is empty (2) when the replenishment condition
					// is 2, and picking (6) for any other condition.
					controlCycleDefaultDtlStatus = 2;
					if (2 != controlCycle.getReplenishmentCondition()) {
						controlCycleDefaultDtlStatus = 6;
					}

					// case1: this card is pending while the partner is already at that status.
					boolean case1 = (controlCycleDtl.getBulletinBoardStatus() == 1
							&& defaultDtl.getBulletinBoardStatus() == controlCycleDefaultDtlStatus);
					// case2: the partner is neither pending nor at that status, and this card is
					// not at it either.
					boolean case2 = ((defaultDtl.getBulletinBoardStatus() != 1)
							&& (defaultDtl.getBulletinBoardStatus() != controlCycleDefaultDtlStatus)
							&& (controlCycleDtl.getBulletinBoardStatus() != controlCycleDefaultDtlStatus));
					// case3 lifts the refusal when the target itself is that status, is above 2,
					// and the partner has moved past pending.
					boolean case3 = (businessStatus > 2
							&& businessStatus == controlCycleDefaultDtlStatus
							&& defaultDtl.getBulletinBoardStatus() > 1);

					// When case1 or case2 applies without case3, the move is refused. PK343 is
					// used when a sequence is defined and PK172 when it is not.
					if (!case3 && (case1 || case2)) {
						if (controlCycle.getDefineStateSequenceID() > 0)
							MessageFacade.throwException("PK343", new Object[0]);
						else
							MessageFacade.throwException("PK172", new Object[0]);
					}
				}
			} catch (Exception e) {
				// Any validation failure above leaves the card unchanged. It is logged with state
				// 1 and the next row is processed.
				errorLogs.add(createErrorLog(bulletinBoard, controlCycle, controlCycleDtl, 1, e.getMessage()));
				continue;
			}

			try {
				// System status 1 makes the card count as reversible after the change, unless the
				// target is pending.
				changeBulletinBoardStatus(controlCycle, controlCycleDtl, businessStatus, 1);
			} catch (Exception e) {
				// When posting fails, the card is parked in error status 9 with the attempted
				// from/to move and the message. It is saved directly so the error survives, and a
				// state-9 log entry is added.
				controlCycleDtl.setIsError(1);
				controlCycleDtl.setIsReversed(1);
				controlCycleDtl.setFromBulletinBoardStatus(oldStatus);
				controlCycleDtl.setBulletinBoardStatus(9);
				controlCycleDtl.setToBulletinBoardStatus(businessStatus);
				controlCycleDtl.setErrorMessage(e.getMessage());
				controlCycleDtl.setChangeDate(ERPDateUtil.getNowDateLong());
				controlCycleDtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
				directSave(controlCycle);
				errorLogs.add(createErrorLog(bulletinBoard, controlCycle, controlCycleDtl, 9, e.getMessage()));
			}
		}
		_context.setPara("TCode", tCode);
		// The error-log table is handed on as JSON for initErrorLogData to read back. It is an
		// empty string when nothing failed.
		_context.setPara("ErrorLogJson",
				errorLogs.size() > 0 ? bulletinBoard.getDataTable("EPP_BulletinBoardErrorLog").toJSON().toString()
						: "");

		// Returns the OIDs of the new error-log rows joined by commas, or an empty string when
		// every card succeeded.
		return ERPStringUtil.join(errorLogs, ",");
	}

	/**
	 * 改变看板状态
	 * 
	 * @param dtl
	 *            看板卡片明细
	 * @param businessStatus
	 *            业务状态
	 * @param systemStatus
	 *            系统状态
	 * @throws Throwable
	 */
	private void changeBulletinBoardStatus(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl, int businessStatus,
			int systemStatus) throws Throwable {

		// The status before any change is captured here, because the from/to bookkeeping at the
		// end needs it.
		int oldStatus = dtl.getBulletinBoardStatus();
		// Only targets 1, 2 and 5 post or clear documents. Statuses 3, 4 and 6 only update flags
		// and the status fields below.
		switch (businessStatus) {
		case 1:
			// Consumption is posted from ReceivedQuantity, so it must run before the quantities
			// are zeroed on the next lines.
			postCostCenterConsumption(controlCycle, dtl);
			dtl.setActualQuantity(BigDecimal.ZERO);
			dtl.setReceivedQuantity(BigDecimal.ZERO);
			// The control quantity goes back to the cycle's standard quantity for the next round.
			dtl.setControlQuantity(controlCycle.getQuantity());
			dtl.setIsGenVoucher(0);
			// The pending status drops the link to the document created when the card last went
			// empty. Which link is cleared depends on the strategy: plan order, purchase order or
			// reservation.
			if (1 == controlCycle.getReplenishStrategy()) {
				// 清空计划订单引用
				clearPlanOrderReference(controlCycle, dtl);
			} else if (2 == controlCycle.getReplenishStrategy()) {
				// 清空采购订单引用
				clearPurchaseOrderReference(controlCycle, dtl);
			} else if (3 == controlCycle.getReplenishStrategy()) {
				clearReservationReference(controlCycle, dtl);
			}
			break;
		case 2:
			// A locked card cannot go empty. PK074 raised here reaches the caller's error
			// handling.
			if (dtl.getIsLock() == 1) {
				MessageFacade.throwException("PK074", new Object[0]);
			}
			postCostCenterConsumption(controlCycle, dtl);
			// A card retried from error status 9 keeps its quantities, so the retry posts the same
			// amounts as the failed attempt.
			if (dtl.getBulletinBoardStatus() != 9) {
				dtl.setActualQuantity(BigDecimal.ZERO);
				dtl.setReceivedQuantity(BigDecimal.ZERO);
				dtl.setControlQuantity(controlCycle.getQuantity());
				dtl.setIsGenVoucher(0);
			}
			// Going empty creates the replenishment document: a plan order for strategy 1, a
			// purchase order for 2 and a reservation for 3, each only for the control types
			// handled in those methods.
			if (1 == controlCycle.getReplenishStrategy()) {
				handleInHouseProduction4Empty(controlCycle, dtl);
			} else if (2 == controlCycle.getReplenishStrategy()) {
				// 生成采购订单
				handleExternalProcurement4Empty(controlCycle, dtl);
			} else if (3 == controlCycle.getReplenishStrategy()) {
				handleStockTransfer4Empty(controlCycle, dtl);
			}
			// The voucher flag is cleared again after document creation, because the flag marks
			// only the receipt posted when the card is full.
			dtl.setIsGenVoucher(0);
			break;
		case 5:
			// The full time is stamped even when no document follows. The picking logic sorts full
			// cards by this time.
			dtl.setFullTime(ERPDateUtil.getNowTime());
			// With IsGR set, no receipt document is created here and the voucher flag is left as
			// it was.
			if (controlCycle.getIsGR() == 1) {
				break;
			}
			if (1 == controlCycle.getReplenishStrategy()) {
				handleInHouseProduction4Full(controlCycle, dtl);
			} else if (2 == controlCycle.getReplenishStrategy()) {
				handleExternalProcurement4Full(controlCycle, dtl);
			} else if (3 == controlCycle.getReplenishStrategy()) {
				handleStockTransfer4Full(controlCycle, dtl);
			}
			// The voucher flag records that the receipt document was posted. isSeparateGR compares
			// this flag with the status.
			dtl.setIsGenVoucher(1);
			break;
		}

		// 是否冲销
		dtl.setIsError(0);
		// A pending card has nothing to reverse. Every other target takes systemStatus, which is 1
		// from modifyStatus and 0 from correctionBulletinBoard.
		if (1 == businessStatus) {
			dtl.setIsReversed(0);
		} else {
			dtl.setIsReversed(systemStatus);
		}

		// From/to are updated only when the card is not in error status 9, so a retried card keeps
		// the move that originally failed. For example, a failed 2→5 keeps from 2 and to 5 after
		// the retry sets status 5.
		if (dtl.getBulletinBoardStatus() != businessStatus) {
			if (dtl.getBulletinBoardStatus() != 9) {
				dtl.setFromBulletinBoardStatus(oldStatus);
				dtl.setToBulletinBoardStatus(businessStatus);
			}

			if (dtl.getBulletinBoardStatus() != businessStatus) {
				// The cycle is marked so that value-change logic runs when it is saved.
				controlCycle.setRunValueChanged();
				dtl.setBulletinBoardStatus(businessStatus);
				dtl.setChangeDate(ERPDateUtil.getNowDateLong());
				dtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
			}
		}
		// The whole control cycle is saved, including the card and any references set by the
		// document steps above.
		directSave(controlCycle);
	}

	/**
	 * 处理其它空状态十字看板
	 * 
	 * @param DtlOID
	 * @throws Throwable
	 */
	public void handleOtherBulletinBoard4Empty(Long DtlOID) throws Throwable {
		// 获取单据
		PP_ControlCycle controlCycle = PP_ControlCycle.parseDocument(this.getDocument());
		// This only applies in replenishment mode: two cards and a nonzero replenishment
		// condition.
		if (controlCycle.getBulletinBoardNumber() != 2 || controlCycle.getReplenishmentCondition() == 0)
			return;

		// 根据补充条件处理
		EPP_ControlCycle_Dtl dltStatus;
		boolean flag = false;

		// The card given by DtlOID decides, through the replenishment condition, whether the other
		// card should be sent to empty.
		dltStatus = controlCycle.epp_controlCycle_Dtl(DtlOID);

		// compareTo(...) == 1 means strictly greater than zero. For example, condition 1 fires for
		// a picking card with 5 units but not for one with 0.
		switch (controlCycle.getReplenishmentCondition()) {
		case 1:
			// 拣配状态且实际数量大于0
			if (6 == dltStatus.getBulletinBoardStatus()
					&& dltStatus.getActualQuantity().compareTo(BigDecimal.ZERO) == 1) {
				flag = true;
			}
			break;
		case 2:
			// 当前状态为待处理状态
			if (1 == dltStatus.getBulletinBoardStatus()) {
				flag = true;
			}
			break;

		case 3:
			// 1、拣配状态且实际数量大于0并小于等于触发数量
			// 2、满状态已生成凭证且实际数量为0
			// 3、从满或拣配状态转为待处理状态且实际数量为0
			boolean case1 = (6 == dltStatus.getBulletinBoardStatus()
					&& dltStatus.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
					&& dltStatus.getActualQuantity().compareTo(controlCycle.getTriggerQuantity()) <= 0);
			boolean case2 = (5 == dltStatus.getBulletinBoardStatus()
					&& dltStatus.getIsGenVoucher() == 1 && dltStatus.getActualQuantity().compareTo(BigDecimal.ZERO) == 0);
			boolean case3 = (1 == dltStatus.getBulletinBoardStatus()
					&& 1 == dltStatus.getToBulletinBoardStatus()
					&& (dltStatus.getFromBulletinBoardStatus() == 5
							|| dltStatus.getFromBulletinBoardStatus() == 6)
					&& dltStatus.getActualQuantity().compareTo(BigDecimal.ZERO) == 0);
			flag = (case1 || case2 || case3);
			break;
		}

		// If the card does not meet its condition, nothing else is changed.
		if (!flag)
			return;

		// 需要判断其它看板的状态
		for (EPP_ControlCycle_Dtl item : controlCycle.epp_controlCycle_Dtls()) {
			// The other cards are handled next. Only cards that are still pending are moved.
			if (item.getOID().equals(DtlOID))
				continue;
			if (item.getBulletinBoardStatus() != 1)
				continue;
			// 补充条件为3时，实际数量须大于触发数量
			if (3 == controlCycle.getReplenishmentCondition()) {
				// For condition 3 the comparison uses the ActualQuantity context parameter, not
				// the card's own field. fillProcessedBoard sets this parameter to the picked
				// card's quantity before picking. With a trigger of 10, a value of 12 proceeds and
				// 10 skips.
				BigDecimal actualQuantity = TypeConvertor.toBigDecimal(_context.getPara("ActualQuantity"));
				if (actualQuantity.compareTo(controlCycle.getTriggerQuantity()) <= 0) {
					continue;
				}
			}
			// 补充条件为1时跳过已删除计划订单的看板
			if (1 == controlCycle.getReplenishmentCondition() && 1 == item.getIsDeletePlanOrder()) {
				continue;
			}
			// Moving a card to empty creates its replenishment document. The IsCalcReplenishment
			// flag tells the picking code that replenishment quantities must be worked out.
			changeBulletinBoardStatus(controlCycle, item, 2, 1);
			_context.setPara("IsCalcReplenishment", 1);// 有补充看板需要计算补充数量
		}
	}

	/**
	 * 清空计划订单引用
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void clearPlanOrderReference(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 2 keeps a plan-order link on the card. Other control types leave the
		// card as it is.
		int controlType = controlCycle.getInHouseProduction().getControlType();
		switch (controlType) {
		// 清空计划订单
		case 2:
			dtl.setPlanOrderSOID(0L);
			dtl.setPlanOrderDocNo(null);
			break;
		default:
			break;
		}
	}

	/**
	 * 看板转为空状态时分配或生成计划订单
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleInHouseProduction4Empty(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 2 assigns or creates a plan order when the card goes empty.
		int controlType = controlCycle.getInHouseProduction().getControlType();
		switch (controlType) {
		case 2:
			assignPlanOrder(controlCycle, dtl);
			break;
		default:
			break;

		}
	}

	/**
	 * 生成重复制造确认
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleInHouseProduction4Full(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Control types 1 and 2 both post a repeat-manufacturing confirmation when the card is
		// full. Only type 2 also deletes the linked plan order in createRepeatManufactureConfirm.
		int controlType = controlCycle.getInHouseProduction().getControlType();

		switch (controlType) {
		case 1:
		case 2:
			createRepeatManufactureConfirm(controlCycle, dtl, controlType);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成倒冲凭证
	 * 
	 * @param confirm
	 * @param backflush
	 */
	private void postBacklashMovement(PP_RepeatManufactureConfirm confirm, EPP_BacklashAutomaticReceipt backflush)
			throws Throwable {
		// The cost center starts at 0 and is filled only for a receipt-direction 551 line. It is
		// taken from the cost validity row of the production line that covers the posting date
		// (start on or before the date, end after it).
		Long headCostCenterID = 0L;
		Long headPostingDate = confirm.getPostingDate();
		// 551 收货方向时按生产线带出成本中心
		String moveTypeInnerCode = backflush.getMoveType().getMoveTypeInnerCode();
		if (headCostCenterID.equals(0L) && moveTypeInnerCode.equals("551") && backflush.getDirection() == 1) {
			// The production line comes from the head of the open document, not from the
			// confirmation.
			Long productionLineID = TypeConvertor
					.toLong(this.getDocument().getHeadFieldValue("ProductionLineID"));
			EPP_WorkCenter_CostValid item = EPP_WorkCenter_CostValid.loader(_context).SOID(productionLineID)
					.ValidStartDate("<=", headPostingDate).ValidEndDate(">", headPostingDate).loadFirst();
			if (item != null) {
				headCostCenterID = item.getCostCenterID();
			}
		}
		// 中间态参数
		RichDocumentContext subnewContext = _context.newMidContext();

		// 中间态单据
		MM_MSEG mmMseg = EntityContext.newBillEntity(subnewContext, MM_MSEG.class, true);

		// Both head dates are first set to today. The later setHeadPostingDate call overrides the
		// posting date with the one from the backflush row.
		Long newLocalDate = ERPDateUtil.getNowDateLong();
		mmMseg.setHeadDocumentDate(newLocalDate);
		mmMseg.setHeadPostingDate(newLocalDate);
		mmMseg.setClientID(getClientID());
		mmMseg.setNotRunValueChanged();
		mmMseg.setHead_PPOrderNoID(backflush.getSrcSOID());
		mmMseg.setTCodeID(backflush.getTCodeID());
		mmMseg.setHeadPostingDate(backflush.getPostingDate());
		mmMseg.setCostCenterID(headCostCenterID);

		// The material line takes the confirmation's posting date as its document date.
		EMM_MaterialDocument materialDocument = mmMseg.newEMM_MaterialDocument();
		materialDocument.setDocumentDate(headPostingDate);
		// fillMaterialDocument copies the backflush row into the line. The last argument tells it
		// whether the confirmation comes from a reversal.
		ProcessconfirmGoodsMovement movement = new ProcessconfirmGoodsMovement(subnewContext);
		movement.fillMaterialDocument(mmMseg, materialDocument, backflush, confirm.document,
				confirm.getIsFromReverse() == 1);
		// The first material line's move type is handed to the save formula through the
		// HeadMoveTypeID parameter.
		try {
			// 设置移动类型参数
			subnewContext.setPara("HeadMoveTypeID", mmMseg.emm_materialDocuments().get(0).getMoveTypeID());
			SimulateFormula.startSimulate();
			EntityContext.save(subnewContext, mmMseg, "Macro_MidSave()");
		} catch (Exception e) {
			throw e;
		} finally {
			// Simulation mode is switched off and the mid context is rolled back whether or not
			// the save worked, so nothing is stored. A save exception still reaches the caller and
			// stops the confirmation.
			SimulateFormula.removeSimulate();
			subnewContext.rollback();
		}
	}

	private void createRepeatManufactureConfirm(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl, int controlType)
			throws Throwable {
		// 确认数量带入看板实际数量或者控制数量
		PP_RepeatManufactureConfirm repeatManufactureConfirm = newBillEntity(
				PP_RepeatManufactureConfirm.class);
		// The confirmed quantity is the linked plan order's quantity if that is positive,
		// otherwise the actual quantity if positive, otherwise the control quantity. For example,
		// actual 0, control 40 and plan order 50 give 50; with no plan order they give 40.
		BigDecimal actQuantity = dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1 ? dtl.getActualQuantity()
				: dtl.getControlQuantity();
		repeatManufactureConfirm.setConfirmQuantity(
				dtl.getPlanOrderSOID() > 0 && dtl.getPlanOrderQuantity().compareTo(BigDecimal.ZERO) > 0
						? dtl.getPlanOrderQuantity() : actQuantity);
		repeatManufactureConfirm.setMaterialID(controlCycle.getMaterialID());
		repeatManufactureConfirm.setPlantID(controlCycle.getPlantID());
		repeatManufactureConfirm.setProductionVersionID(controlCycle.getProductionVersionID());

		// IsFromKB marks the confirmation as coming from a kanban card.
		repeatManufactureConfirm.setIsFromKB(1);
		// Goods are received into the storage location of the cycle's supply area.
		repeatManufactureConfirm.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());

		// 如果有对话框进行修正，需要提前进行生成倒冲凭证等操作
		PP_RepeatManufactureProfile profile = PP_RepeatManufactureProfile.load(_context,
				repeatManufactureConfirm.getRepeatManufactureProfileID());
		// Only profiles that need mandatory correction in a dialog get their backflush rows
		// test-posted before the save. A failure stops the confirmation here.
		if (profile.getIsCorrectInDialogMode() == 1 && profile.getIsMandatoryCorrect() == 1) {
			for (EPP_BacklashAutomaticReceipt Backflush : repeatManufactureConfirm.epp_backlashAutomaticReceipts()) {
				// A backflush row without its own storage location takes the confirmation's
				// storage location before the test post.
				Backflush.setStorageLocationID(
						Backflush.getStorageLocationID() == 0l ? repeatManufactureConfirm.getStorageLocationID()
								: Backflush.getStorageLocationID());
				postBacklashMovement(repeatManufactureConfirm, Backflush);
			}
		}

		// Control type 2 consumes the linked plan order, so the order is deleted before the
		// confirmation is saved.
		if (controlType == 2 && dtl.getPlanOrderSOID() > 0) {
			PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).BillID(dtl.getPlanOrderSOID()).load();
			if (planOrder != null)
				delete(planOrder);
		}

		// The confirmation must be saved first, because the goods-receipt document number and OID
		// copied onto the card next exist only after the save.
		save(repeatManufactureConfirm, "Macro_Save()");
		dtl.setActualQuantity(repeatManufactureConfirm.getConfirmQuantity());
		dtl.setReceivedQuantity(repeatManufactureConfirm.getConfirmQuantity());
		dtl.setMSEGSOID(repeatManufactureConfirm.getGoodsReceiptMSEGSOID());
		dtl.setRepeatManufactureConfirmSOID(repeatManufactureConfirm.getOID());
		// The plan-order link and its quantity are cleared, since the order was consumed or
		// deleted.
		dtl.setPlanOrderSOID(0L);
		dtl.setPlanOrderQuantity(BigDecimal.ZERO);
		dtl.setMSEGDocNo(repeatManufactureConfirm.getGoodsReceiptMSEGDocNo());
	}

	/**
	 * 不按订单生成重复制造确认
	 * 
	 * @throws Throwable
	 */
	public void creatReceipts4NotAutomatic() throws Throwable {
		// Each ticked confirmation line becomes a separate repeat-manufacturing confirmation,
		// whose backflush rows are copied from the confirmation form.
		PP_BulBoardConfirm bulBoardConfirm = PP_BulBoardConfirm.parseDocument(getDocument());
		List<EPP_BulBoardConfirmDtl> bulBoardConfirmDtls = bulBoardConfirm.epp_bulBoardConfirmDtls();
		PP_RepeatManufactureConfirm repeatManufactureConfirm = null;
		// Control cycles are cached by card SOID, so a cycle shared by several lines is loaded
		// only once.
		Map<Long, EPP_ControlCycle> dtlMap = new HashMap<Long, EPP_ControlCycle>();
		EPP_ControlCycle controlCycle = null;
		bulBoardConfirm.setIsNeedDev(1);
		for (EPP_BulBoardConfirmDtl dtl : bulBoardConfirmDtls) {
			// Lines without IsBacklash set are skipped entirely and their cards stay unchanged.
			if (dtl.getIsBacklash() == 0) {
				continue;
			}
			repeatManufactureConfirm = newBillEntity(PP_RepeatManufactureConfirm.class);
			repeatManufactureConfirm.setIsNeedDev(1);
			repeatManufactureConfirm.setConfirmQuantity(dtl.getActQuantity());

			repeatManufactureConfirm.setPostingDate(bulBoardConfirm.getPostingDate());
			repeatManufactureConfirm.setDocumentDate(bulBoardConfirm.getDocumentDate());

			repeatManufactureConfirm.setIsFromKB(1);
			repeatManufactureConfirm.setMaterialID(bulBoardConfirm.getMaterialID());
			repeatManufactureConfirm.setPlantID(bulBoardConfirm.getPlantID());
			repeatManufactureConfirm.setProductionVersionID(dtl.getProductionVersionID());
			// The filter keeps only the backflush rows whose POID is this confirmation line.
			DataTable tableSubDtl = getDocument().getDataTable("EPP_BacklashAutomaticReceipt");
			tableSubDtl.setFilter("POID==" + dtl.getOID());
			tableSubDtl.filter();
			// The rows the new confirmation created by default are removed, so only the filtered
			// rows remain.
			List<EPP_BacklashAutomaticReceipt> oldSubDtlCollections = repeatManufactureConfirm
					.epp_backlashAutomaticReceipts();
			for (EPP_BacklashAutomaticReceipt backflush : oldSubDtlCollections) {
				repeatManufactureConfirm.deleteEPP_BacklashAutomaticReceipt(backflush);
			}

			// Each filtered row is added as a new row and its values are copied. The storage
			// location argument of 0 means the row's own storage location is used when it has one.
			List<EPP_BacklashAutomaticReceipt> backflushCollections = EPP_BacklashAutomaticReceipt
					.parseRowset(_context, tableSubDtl);

			for (EPP_BacklashAutomaticReceipt backflush : backflushCollections) {
				EPP_BacklashAutomaticReceipt edtl = repeatManufactureConfirm.newEPP_BacklashAutomaticReceipt();
				long SOID = 0;
				setMovementValues(SOID, backflush, repeatManufactureConfirm.document, edtl.getOID());
			}
			// The head storage location comes from the supply area of the confirmation line.
			repeatManufactureConfirm.setStorageLocationID(dtl.getSupplyArea().getStorageLocationID());
			save(repeatManufactureConfirm, "Macro_Save()");
			// 生成重复制造确认后，如果是计划订单 执行删除操作
			if (dtl.getPlanOrderSOID() > 0) {
				PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).BillID(dtl.getPlanOrderSOID()).load();
				if (planOrder != null)
					delete(planOrder);
			}
			// The card is loaded by its own OID and its cycle comes from the cache.
			EPP_ControlCycle_Dtl controlCycleDtl = EPP_ControlCycle_Dtl.load(_context, dtl.getControlCycleDtlID());
			if (!dtlMap.containsKey(controlCycleDtl.getSOID())) {
				controlCycle = EPP_ControlCycle.load(_context, controlCycleDtl.getSOID());
				dtlMap.put(controlCycleDtl.getSOID(), controlCycle);
			} else {
				controlCycle = dtlMap.get(controlCycleDtl.getSOID());
			}
			// 看板状态处理为‘满’
			if (controlCycle.getIsGoodsReceipt() == 0) {
				// The previous status is kept as the from status, and the card is marked full with
				// to=5.
				controlCycleDtl.setFromBulletinBoardStatus(controlCycleDtl.getBulletinBoardStatus());
				controlCycleDtl.setBulletinBoardStatus(5);
				controlCycleDtl.setToBulletinBoardStatus(5);
			}
			// The plan-order link is cleared, and the card is marked as vouchered and reversible.
			controlCycleDtl.setPlanOrderSOID(0L);
			controlCycleDtl.setPlanOrderQuantity(BigDecimal.ZERO);
			controlCycleDtl.setIsGenVoucher(1);
			controlCycleDtl.setIsReversed(1);

			controlCycleDtl.setRepeatManufactureConfirmSOID(repeatManufactureConfirm.getOID());
			controlCycleDtl.setMSEGDocNo(
					repeatManufactureConfirm.getGoodsReceiptMSEGDocNo());
			controlCycleDtl.setMSEGSOID(repeatManufactureConfirm.getGoodsReceiptMSEGSOID());
			controlCycleDtl.setActualQuantity(dtl.getActQuantity());
			controlCycleDtl.setReceivedQuantity(dtl.getActQuantity());
			// The card is saved under the PP_ControlCycle form key.
			save(controlCycleDtl, "PP_ControlCycle");
		}

	}

	/**
	 * 获取不按订单收货相关的收货单的数据
	 * 
	 * @throws Throwable
	 */
	public void getReceipts4NotAutomatic() throws Throwable {
		// All filters come from the parent document that opened this confirmation.
		Long controlCycleID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("ControlCycleID"));
		Long materialID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("MaterialID"));
		Long plantID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("PlantID"));
		Long supplyAreaID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("SupplyAreaID"));
		Long MRPControllerID = TypeConvertor
				.toLong(_context.getParentDocument().getHeadFieldValue("MRPControllerID"));
		EPP_ControlCycle_Dtl_Loader loader = EPP_ControlCycle_Dtl.loader(_context);
		// A control cycle ID takes precedence. Without it, material and plant are required
		// filters, while supply area and MRP controller are added only when they are set.
		if (controlCycleID > 0) {
			loader = loader.SOID(controlCycleID);
		} else {
			loader.MaterialID(materialID).PlantID(plantID);
			if (supplyAreaID > 0) {
				loader.SupplyAreaID(supplyAreaID);
			}
			if (MRPControllerID > 0) {
				loader.MRPControllerID(MRPControllerID);
			}
		}
		List<EPP_ControlCycle_Dtl> cycleDtlList = loader.loadList();

		// With no matching cards, the confirmation stays empty.
		if (cycleDtlList == null || cycleDtlList.size() <= 0) {
			return;
		}
		PP_BulBoardConfirm bulBoardConfirm = PP_BulBoardConfirm.parseDocument(getDocument());
		fillBulBoardConfirmDtls(cycleDtlList, bulBoardConfirm);
	}

	/**
	 * 根据取出的看板卡片明细填充看板确认对象
	 * 
	 * @param listDtls
	 * @param bulBoardConfirm
	 * @throws Throwable
	 */
	private void fillBulBoardConfirmDtls(List<EPP_ControlCycle_Dtl> listDtls, PP_BulBoardConfirm bulBoardConfirm)
			throws Throwable {
		// Standard quantities are cached per control cycle, so each cycle is loaded once.
		Map<Long, BigDecimal> dtlMap = new HashMap<Long, BigDecimal>();
		BigDecimal actQuantity = BigDecimal.ZERO;
		// A card is kept only if it is empty or full and no voucher has been posted for it yet.
		// The && binds before ||, so a posted voucher excludes any card.
		for (EPP_ControlCycle_Dtl dtl : listDtls) {

			// 获取空和满状态且未生成凭证的
			if (dtl.getBulletinBoardStatus() != 2
					&& dtl.getBulletinBoardStatus() != 5
					|| dtl.getIsGenVoucher() != 0) {
				continue;
			}
			EPP_BulBoardConfirmDtl bulBoardConfirmDtl = bulBoardConfirm.newEPP_BulBoardConfirmDtl();

			bulBoardConfirmDtl.setBulBoardNumber(dtl.getBulletinBoardNo());
			bulBoardConfirmDtl.setControlCycleDtlID(dtl.getOID());
			bulBoardConfirmDtl.setBulBoardIdentiNumber(dtl.getIdentificationNumber());
			bulBoardConfirmDtl.setBusinessStatus(dtl.getBulletinBoardStatus());

			if (!dtlMap.containsKey(dtl.getSOID())) {
				// The cycle's standard quantity is the default quantity to confirm.
				actQuantity = EPP_ControlCycle.load(_context, dtl.getSOID()).getQuantity();
				dtlMap.put(dtl.getSOID(), actQuantity);
			} else {
				actQuantity = dtlMap.get(dtl.getSOID());
			}
			// 如果为计划订单,就带出计划订单的数量
			if (dtl.getPlanOrderSOID() > 0 && dtl.getPlanOrderQuantity().compareTo(BigDecimal.ZERO) > 0) {
				// For example, a cycle quantity of 40 and a linked plan order for 50 put 50 on the
				// line.
				actQuantity = dtl.getPlanOrderQuantity();
			}
			bulBoardConfirmDtl.setActQuantity(actQuantity);
			bulBoardConfirmDtl.setSupplyAreaID(dtl.getSupplyAreaID());
			bulBoardConfirmDtl.setProductionVersionID(dtl.getProductionVersionID());
			bulBoardConfirmDtl.setPlanOrderSOID(dtl.getPlanOrderSOID());
			bulBoardConfirmDtl.setBaseUnitID(dtl.getBaseUnitID());
			// The backflush rows of each new line are worked out from that line's quantity,
			// production version and storage location.
			getBacklashAutomaticReceipt(bulBoardConfirmDtl.getSupplyArea().getStorageLocationID(),
					bulBoardConfirmDtl.getActQuantity(), bulBoardConfirmDtl.getProductionVersionID(),
					bulBoardConfirmDtl.getOID(), dtl.getProcuctIssuingPlantID());
		}
	}

	/**
	 * 带出倒冲自动收货信息
	 * 
	 * @param storageLocationID
	 * @param actQuantity
	 * @param productionVersionID
	 * @param bulBoardConfirmDtlID
	 * @param processIssuingPlantID
	 * @throws Throwable
	 */
	public void getBacklashAutomaticReceipt(Long storageLocationID, BigDecimal actQuantity, Long productionVersionID,
			Long bulBoardConfirmDtlID, Long processIssuingPlantID) throws Throwable {
		// An empty table with the backflush layout is created and filled by obtainBOMData.
		DataTable retDataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(),
				"EPP_BacklashAutomaticReceipt");
		PP_BulBoardConfirm bulletinBoardConfirm = PP_BulBoardConfirm.parseDocument(this.getDocument());

		// 物料清单抬头号 路线抬头号
		EPP_ProductionVersion productionVersion = EPP_ProductionVersion.load(_context, productionVersionID);
		// The BOM and the routing come from the production version.
		Long bomNodeID = productionVersion.getMaterialBOMSOID();
		Long routingNodeID = productionVersion.getREMRoutingID();
		// With an issuing plant set, the cost collector is searched in that plant and the
		// version's plant is used as the planning plant. Otherwise the version's plant is used.
		EPP_ProductCostCollector_Loader costCollectorLoader = EPP_ProductCostCollector.loader(_context)
				.MaterialID(productionVersion.getMaterialID())
				.PlantID(processIssuingPlantID > 0 ? processIssuingPlantID: productionVersion.getPlantID())
				.ProductionVersionID(productionVersionID);
		if (processIssuingPlantID > 0)
			costCollectorLoader.PlanPlantID(productionVersion.getPlantID());
		EPP_ProductCostCollector productCostCollector = costCollectorLoader
				.load();
		RepeatManufactureConfirm repeatManufactureConfirm = new RepeatManufactureConfirm(this._context);
		// The cost collector OID is passed as 0 when none is found.
		repeatManufactureConfirm.obtainBOMData(bomNodeID, routingNodeID, "", actQuantity, retDataTable,
				bulletinBoardConfirm.getPostingDate(), productionVersionID, 0, 0,
				productCostCollector == null ? 0L : productCostCollector.getOID().longValue());
		// The form's own backflush table is where appendMovementDetail reads the OID of each
		// appended row.
		DataTable tableFullDtl = this.getDocument().getDataTable("EPP_BacklashAutomaticReceipt");
		List<EPP_BacklashAutomaticReceipt> backflushCollections = EPP_BacklashAutomaticReceipt
				.parseRowset(_context, retDataTable);
		// Every BOM row is added as a child row of the given confirmation line.
		if (backflushCollections != null && backflushCollections.size() > 0) {
			for (EPP_BacklashAutomaticReceipt backflush : backflushCollections) {
				appendMovementDetail(storageLocationID, backflush, bulBoardConfirmDtlID, tableFullDtl);
			}
		}
	}

	/**
	 * 追加移动明细
	 * 
	 * @param storageLocationID
	 * @param backflush
	 * @param bulBoardConfirmDtlID
	 * @param tableFullDtl
	 * @throws Throwable
	 */
	private void appendMovementDetail(Long storageLocationID, EPP_BacklashAutomaticReceipt backflush,
			Long bulBoardConfirmDtlID, DataTable tableFullDtl) throws Throwable {
		// appendChildDetail returns the index of the new row under the parent line. The row's OID
		// at that index is then used as the key for setting values.
		RichDocument document = this.getDocument();
		int appendRow = document.appendChildDetail("EPP_BacklashAutomaticReceipt", "EPP_BulBoardConfirmDtl",
				bulBoardConfirmDtlID);

		setMovementValues(storageLocationID, backflush, document, tableFullDtl.getLong(appendRow, "OID"));
	}

	/**
	 * 按报废数量与实际数量之和修改倒冲明细数量
	 * 
	 * @throws Throwable
	 */
	public void setMovementQuantityByScrapQty(Long Oid) throws Throwable {
		PP_BulBoardConfirm bulBoardConfirm = PP_BulBoardConfirm.parseDocument(this.getDocument());
		EPP_BulBoardConfirmDtl bulBoardConfirmDtl = bulBoardConfirm.epp_bulBoardConfirmDtl(Oid);
		// The backflush quantity is scrap plus yield. For example, scrap 2 and actual 10 set 12 on
		// every backflush row under that line.
		BigDecimal quantity = bulBoardConfirmDtl.getScrapQuantity().add(bulBoardConfirmDtl.getActQuantity());
		List<EPP_BacklashAutomaticReceipt> backflushList = bulBoardConfirm
				.epp_backlashAutomaticReceipts("POID", Oid);
		// Both the base quantity and the entry quantity are overwritten, with no unit conversion.
		for (EPP_BacklashAutomaticReceipt backflush : backflushList) {
			backflush.setBaseQuantity(quantity);
			backflush.setQuantity(quantity);
		}
	}

	private void setMovementValues(Long storageLocationID, EPP_BacklashAutomaticReceipt backflush, RichDocument document,
			Long needSetDtlOid) throws Throwable {
		// Each value is written by row OID through the document, so the form's value-change logic
		// runs for the Movement_* fields.
		document.setValue("Movement_PlantID", needSetDtlOid, backflush.getPlantID());
		document.setValue("Movement_MaterialID", needSetDtlOid, backflush.getMaterialID());
		document.setValue("Movement_BaseUnitDenominator", needSetDtlOid, backflush.getBaseUnitDenominator());
		document.setValue("Movement_BaseUnitNumerator", needSetDtlOid, backflush.getBaseUnitNumerator());

		document.setValue("Movement_BOMQuantity", needSetDtlOid, backflush.getBOMQuantity());
		document.setValue("Movement_BOMBaseQuantity", needSetDtlOid, backflush.getBOMBaseQuantity());
		document.setValue("Movement_Quantity", needSetDtlOid, backflush.getQuantity());

		document.setValue("Movement_IsVirtualAssembly", needSetDtlOid, backflush.getIsVirtualAssembly());
		document.setValue("Movement_TCodeID", needSetDtlOid, backflush.getTCodeID());
		// 库存地点优先取倒冲明细的库存地点，没有则取传入的库存地点
		document.setValue("Movement_StorageLocationID", needSetDtlOid,
				backflush.getStorageLocationID() > 0 ? backflush.getStorageLocationID() : storageLocationID);
		document.setValue("Movement_MoveTypeID", needSetDtlOid, backflush.getMoveTypeID());
	}

	/**
	 * 看板转为待处理状态时清空采购订单引用
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void clearPurchaseOrderReference(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 1 keeps a purchase-order link on the card. The PO number, line OID and
		// item number are all cleared.
		int controlType = controlCycle.getExternalProcurement().getControlType();
		switch (controlType) {
		case 1: {
			dtl.setPurchaseOrderSOID(0L);
			dtl.setPurchaseOrderDocNo(null);
			dtl.setPurchaseOrderDtlOID(0L);
			dtl.setPurchaseOrderItemNo(0);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 看板转为空状态时生成采购订单
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleExternalProcurement4Empty(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 1 creates a purchase order when the card goes empty.
		int controlType = controlCycle.getExternalProcurement().getControlType();
		switch (controlType) {
		case 1:
			createPurchaseOrder(controlCycle, dtl);
			break;
		}

	}

	/**
	 * 看板转为满状态时生成收货单
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleExternalProcurement4Full(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 1 posts a goods receipt when the card is full.
		int controlType = controlCycle.getExternalProcurement().getControlType();
		switch (controlType) {
		case 1:
			createGoodsReceipt(controlCycle, dtl);
			break;
		}

	}

	/**
	 * 看板转为待处理状态时，当补充策略为转储补充时清空预留引用
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void clearReservationReference(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 1 keeps a reservation link on the card. All four reservation fields
		// are cleared together.
		int controlType = controlCycle.getStockTransfer().getControlType();
		switch (controlType) {
		case 1:
			dtl.setReservationSOID(0L);
			dtl.setReservationDocNo(null);
			dtl.setReservationDtlOID(0L);
			dtl.setReservationItemNo(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 看板转为空状态时生成预留单据
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleStockTransfer4Empty(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only control type 1 creates a reservation when the card goes empty.
		int controlType = controlCycle.getStockTransfer().getControlType();
		switch (controlType) {
		case 1:
			createReservation(controlCycle, dtl);
			break;
		}

	}

	/**
	 * 看板转为满状态时检查预留并生成转储或发货单
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void handleStockTransfer4Full(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// The reservation is first test-posted in a rolled-back context, so a failure shows before
		// the real posting.
		int controlType = controlCycle.getStockTransfer().getControlType();
		switch (controlType) {
		case 1:
			checkMSEG4Reservation(dtl);
			createReservationMovement(controlCycle, dtl);
			break;
		}

	}

	/**
	 * 看板分配计划订单
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void assignPlanOrder(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// The reduce setting decides how far to search for an existing plan order before creating
		// a new one. 0 always creates. 1 looks for an order with the cycle's production version. 2
		// also accepts orders without a version. 3 accepts any version.
		int reduce = controlCycle.getInHouseProduction().getReducePlanOrder();
		List<EPP_PlanOrder> planOrders = null;
		// 不减少分配的需求数量，始终创建计划订单
		switch (reduce) {
		case 0:
			createPlanOrder(controlCycle, dtl);
			break;
		// 只查找分配到控制周期的计划订单
		case 1:
			// 没有就创建一个计划订单
			if (!findAndBindPlanOrder(controlCycle, dtl)) {
				createPlanOrder(controlCycle, dtl);
			}
			break;
		case 2:
			if (findAndBindPlanOrder(controlCycle, dtl)) {
				return;
			} else {
				// The fallback search looks for unassigned orders (BulletinBoardID 0) of the same
				// material, plant and total quantity without a production version, earliest MRP
				// date first.
				planOrders = EPP_PlanOrder.loader(_context).MaterialID(controlCycle.getMaterialID())
						.PlanPlantID(controlCycle.getPlantID()).ProductionVersionID(0L)
						.TotalBaseQuantity(controlCycle.getQuantity()).BulletinBoardID(0L).orderBy("MRPDate")
						.orderBy("DocumentNumber").loadList();
			}
			if (!bindPlanOrder(controlCycle, planOrders, dtl)) {
				createPlanOrder(controlCycle, dtl);
			}
			break;
		case 3:
			if (findAndBindPlanOrder(controlCycle, dtl)) {
				return;
			} else {
				// Same search as above but with no production-version filter.
				planOrders = EPP_PlanOrder.loader(_context).MaterialID(controlCycle.getMaterialID())
						.PlanPlantID(controlCycle.getPlantID()).TotalBaseQuantity(controlCycle.getQuantity())
						.BulletinBoardID(0L).orderBy("MRPDate").orderBy("DocumentNumber").loadList();
			}
		// Case 3 falls through into default and binds from its wider list. For any other reduce
		// value planOrders is still null, so a new order is created.
		default:
			if (!bindPlanOrder(controlCycle, planOrders, dtl)) {
				createPlanOrder(controlCycle, dtl);
			}
			break;
		}
	}

	/**
	 * 找一个计划订单并绑定到看板
	 * 
	 * @return
	 */
	private boolean findAndBindPlanOrder(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Only unassigned orders are candidates. They must match material, plant, production
		// version and exactly the cycle quantity, and are sorted by MRP date and then document
		// number.
		List<EPP_PlanOrder> planOrders = EPP_PlanOrder.loader(_context).MaterialID(controlCycle.getMaterialID())
				.PlanPlantID(controlCycle.getPlantID())
				.ProductionVersionID(controlCycle.getProductionVersionID()).BulletinBoardID(0L)
				.TotalBaseQuantity(controlCycle.getQuantity()).orderBy("MRPDate").orderBy("DocumentNumber")
				.loadList();
		return bindPlanOrder(controlCycle, planOrders, dtl);
	}

	/**
	 * 绑定到看板
	 * 
	 * @param planOrders
	 * @param dtl
	 * @return
	 * @throws Throwable
	 */
	private boolean bindPlanOrder(PP_ControlCycle controlCycle, List<EPP_PlanOrder> planOrders,
			EPP_ControlCycle_Dtl dtl) throws Throwable {
		// The first candidate wins. With no candidates the method returns false and callers create
		// an order instead.
		if (planOrders != null && planOrders.size() > 0) {
			// The order is reloaded as a full document, so it can be updated and saved.
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrders.get(0).getOID());
			planOrder.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());
			planOrder.setMRPControllerID(controlCycle.getMRPControllerID());
			planOrder.setProductionVersionID(controlCycle.getProductionVersionID());
			// Writing the card OID into the order marks it as assigned, so later searches no
			// longer find it.
			planOrder.setBulletinBoardID(dtl.getOID());
			save(planOrder);
			dtl.setPlanOrderSOID(planOrder.getOID());
			return true;
		}
		return false;
	}

	/**
	 * 生成一个计划订单并绑定到看板
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void createPlanOrder(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Material plant data must exist; the loadFirstNotNull call loads it. Its purchase type
		// decides which plan-order parameter set code is used.
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context)
				.SOID(controlCycle.getMaterialID()).PlantID(controlCycle.getPlantID()).loadFirstNotNull();
		String planOrderParameterSetCode = materialPlant.getPurchaseType().equals("F") ? "NB" : "LA";
		EPP_PlanOrderParameterSet planOrderParameterSet = EPP_PlanOrderParameterSet.loader(_context)
				.Code(planOrderParameterSetCode).load();
		PP_PlanOrder planOrder = newBillEntity(PP_PlanOrder.class);
		planOrder.setPlanOrderParameterSetID(planOrderParameterSet.getOID());
		planOrder.setPlanPlantID(controlCycle.getPlantID());
		// The order quantity is the card's actual quantity when positive, otherwise the cycle
		// quantity.
		planOrder.setTotalBaseQuantity(
				dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
						? dtl.getActualQuantity() : controlCycle.getQuantity());
		planOrder.setMaterialID(controlCycle.getMaterialID());
		planOrder.setBasicStartDate(ERPDateUtil.getNowDateLong());
		planOrder.setProductionVersionID(controlCycle.getProductionVersionID());
		planOrder.setMRPControllerID(controlCycle.getMRPControllerID());
		planOrder.setBulletinBoardID(dtl.getOID());
		// The order is created as fixed.
		planOrder.setIsFixed(1);
		// 跨工厂时设置生产工厂
		if (dtl.getProcuctIssuingPlantID() > 0)
			planOrder.setProductPlantID(dtl.getProcuctIssuingPlantID());
		planOrder.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());
		save(planOrder);
		// The card takes the order quantity as both its control quantity and its plan-order
		// quantity, and its actual and received quantities start from zero.
		dtl.setControlQuantity(planOrder.getTotalBaseQuantity());
		dtl.setActualQuantity(BigDecimal.ZERO);
		dtl.setPlanOrderQuantity(planOrder.getTotalBaseQuantity());
		dtl.setReceivedQuantity(BigDecimal.ZERO);
		dtl.setPlanOrderSOID(planOrder.getOID());
		dtl.setIsDeletePlanOrder(0);
		// The card is marked reversible, and the deleted-order flag is cleared because a live
		// order is linked again.
		dtl.setIsReversed(1);
	}

	/**
	 * 生成采购订单
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void createPurchaseOrder(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		MM_PurchaseOrder purchaseOrder = newBillEntity(MM_PurchaseOrder.class);
		purchaseOrder.setRunValueChanged();
		// Without a document type on the external procurement settings, the first client document
		// type with bill type "F" and use code "NB" is used.
		if (controlCycle.getExternalProcurement() == null
				|| controlCycle.getExternalProcurement().getDocumentTypeID() <= 0)
			purchaseOrder.setDocumentTypeID(EMM_DocumentType.loader(_context).ClientID(getClientID())
					.BillType("F").UseCode("NB").loadFirst().getOID());
		else
			purchaseOrder.setDocumentTypeID(controlCycle.getExternalProcurement().getDocumentTypeID());
		purchaseOrder.setPurchasingOrganizationID(controlCycle.getPurchasingOrganizationID());
		// The purchasing group is read from the material's organizational data for the cycle's
		// plant.
		purchaseOrder
				.setPurchasingGroupID(TypeConvertor.toLong(new DictionaryFunction(getMidContext()).getOrgProp(
						"Material", controlCycle.getMaterialID(),
						"PurchasingGroupID", "TMPurchase_Purchase_PlantID",
						controlCycle.getPlantID())));
		purchaseOrder.setVendorID(controlCycle.getVendorID());
		// The card OID on the head and on the line lets deleteReplenish and reverse find the card
		// again.
		purchaseOrder.setBulletinBoardID(dtl.getOID());

		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.newEMM_PurchaseOrderDtl();
		purchaseOrderDtl.setPlantID(controlCycle.getPlantID());
		purchaseOrderDtl.setMaterialID(controlCycle.getMaterialID());
		purchaseOrderDtl.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());
		// The line quantity is the card's actual quantity when positive, otherwise the cycle
		// quantity.
		purchaseOrderDtl.setQuantity(dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
				? dtl.getActualQuantity() : controlCycle.getQuantity());
		purchaseOrderDtl.setUnitID(controlCycle.getUnitID());
		purchaseOrderDtl.setControlCycleID(dtl.getSOID());
		purchaseOrderDtl.setBulletinBoardID(dtl.getOID());

		// 费用
		if (controlCycle.getExternalProcurement().getConsumeCostCenter() == 2) {
			// A ConsumeCostCenter value of 2 charges the cost center through the order itself.
			// Value 1 is handled by postCostCenterConsumption instead. Without a configured
			// category, the category with code "K" is used.
			if (controlCycle.getExternalProcurement().getAccountAssignmentCategoryID() > 0)
				purchaseOrderDtl.setAccountAssignmentCategoryID(
						controlCycle.getExternalProcurement().getAccountAssignmentCategoryID());
			else
				purchaseOrderDtl
						.setAccountAssignmentCategoryID(AccountAssignmentCategory.loader(_context).Code("K").load().getOID());

			purchaseOrderDtl.setAccountAssignmentMean(0);
			// The account-assignment row points to the order line through POID and carries the
			// full line quantity.
			EMM_PO_AccountAssignDtl AccountAssignDtl = purchaseOrder.newEMM_PO_AccountAssignDtl();
			AccountAssignDtl.setPOID(purchaseOrderDtl.getOID());
			AccountAssignDtl.setCostCenterID(controlCycle.getCostCenterID());
			AccountAssignDtl.setQuantity(purchaseOrderDtl.getQuantity());
		}
		// The order must be saved first, because its document number and line sequence are copied
		// to the card afterwards.
		save(purchaseOrder);
		dtl.setControlQuantity(purchaseOrderDtl.getQuantity());
		dtl.setActualQuantity(BigDecimal.ZERO);
		dtl.setReceivedQuantity(BigDecimal.ZERO);
		dtl.setPurchaseOrderSOID(purchaseOrder.getOID());
		dtl.setPurchaseOrderDocNo(purchaseOrder.getDocumentNumber());
		dtl.setPurchaseOrderDtlOID(purchaseOrderDtl.getOID());
		dtl.setPurchaseOrderItemNo(purchaseOrderDtl.getSequence());
		dtl.setIsDeletePlanOrder(0);
	}

	/**
	 * 生成收货单
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void createGoodsReceipt(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {

		// 没有维护采购订单的情况下不生成收货单
		if (dtl.getPurchaseOrderSOID().longValue() == 0L) {
			// Without a linked purchase order, no receipt is posted. Only the actual quantity is
			// filled in, with the cycle quantity when it was zero.
			dtl.setActualQuantity(dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
					? dtl.getActualQuantity() : controlCycle.getQuantity());
			return;
		}

		// 根据后台配置准备收货数据
		Long moveTypeID= 0L;
		// The move type comes from the external procurement settings. Without one, the move type
		// with code "101" is used.
		if (controlCycle.getExternalProcurement() != null
				&& controlCycle.getExternalProcurement().getMoveTypeID() > 0) {
			moveTypeID = controlCycle.getExternalProcurement().getMoveTypeID();
		} else {
			moveTypeID = EMM_MoveType.loader(_context).Code("101").load().getOID();
		}
		
		// The receipt is posted under the MIGO transaction, which must exist; the loadNotNull call
		// loads it.
		TCode tCode = TCode.loader(this.getMidContext()).Code("MIGO").loadNotNull();

		// The transaction event, reference document and parameters set below make Macro_Execute
		// copy the lines from the given purchase order and line into the receipt.
		MM_GoodsReceipt goodsReceipt = newBillEntity(MM_GoodsReceipt.class);
		goodsReceipt.setTransEvent("A01");
		goodsReceipt.setReferenceDocument("R01");
		goodsReceipt.setHead_PlantID(controlCycle.getPlantID());
		goodsReceipt.setMovementTypeID(moveTypeID);
		goodsReceipt.setTCodeID(tCode.getOID());

		goodsReceipt.document.getContext().setPara("_BillIDs", dtl.getPurchaseOrderSOID().toString());
		goodsReceipt.document.getContext().setPara("_BillDtlIDs", dtl.getPurchaseOrderDtlOID().toString());
		goodsReceipt.document.getContext().setPara("BulletinBoardID", dtl.getOID());
		goodsReceipt.document.getContext().setPara("_MultiStyle", true);
		// Evaluating Macro_Execute fills the receipt lines from the order.
		goodsReceipt.document.evaluate("Macro_Execute()", "");
		List<EMM_GoodsReceiptDtl> goodsReceiptDtlList = goodsReceipt.emm_goodsReceiptDtls();
		// If no receipt lines could be built from the order line, BULLETINBOARDFORMULA001 is
		// raised with the PO number and item.
		if (CollectionUtils.isEmpty(goodsReceiptDtlList))
			MessageFacade.throwException("BULLETINBOARDFORMULA001", new Object[] { dtl.getPurchaseOrderDocNo(),
					dtl.getPurchaseOrderItemNo() });
		BigDecimal Qty = BigDecimal.ZERO;
		// 将看板信息赋给收货单明细
		for (EMM_GoodsReceiptDtl goodsReceiptDtl : goodsReceiptDtlList) {

			goodsReceiptDtl.setControlCycleID(dtl.getSOID());
			goodsReceiptDtl.setBulletinBoardID(dtl.getOID());
			// A positive actual quantity on the card replaces the quantity copied from the order.
			// Otherwise the order quantity stays.
			if (dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1)
				goodsReceiptDtl.setQuantity(dtl.getActualQuantity());

			goodsReceiptDtl.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());
			Qty = Qty.add(goodsReceiptDtl.getQuantity());

		}

		// After the save, the unLock formula passed with it also runs.
		save(goodsReceipt, "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");
	}

	/**
	 * 生成预留
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void createReservation(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		MM_Reservation reservation = newBillEntity(MM_Reservation.class);

		Long headMoveTypeID = 0L;
		EMM_MoveType moveType = null;
		// A ConsumeCostCenter value of 2 uses the configured cost-center move type, or code "201"
		// when none is set. Otherwise the configured move type is used, falling back to "301"
		// across plants and "311" within a plant.
		if (controlCycle.getStockTransfer().getConsumeCostCenter() == 2) {
			if (controlCycle.getStockTransfer().getCCMoveTypeID() == 0)
				moveType = EMM_MoveType.loader(_context).Code("201").load();
			else
				moveType = controlCycle.getStockTransfer().getCCMoveType();
		} else {
			if (controlCycle.getStockTransfer().getMoveTypeID() > 0) {
				moveType = controlCycle.getStockTransfer().getMoveType();
			} else {
				// 跨工厂
				if (controlCycle.getStockTransfer().getIsDiffPlant() == 1) {
					moveType = EMM_MoveType.loader(_context).Code("301").load();
				} else {
					moveType = EMM_MoveType.loader(_context).Code("311").load();
				}
			}
		}

		headMoveTypeID = moveType.getOID();

		reservation.setMoveTypeID(headMoveTypeID);
		reservation.setDocumentDate(ERPDateUtil.getNowDateLong());
		reservation.setClientID(controlCycle.getClientID());
		reservation.setIsManuallyCreated(1);
		// The document number is drawn before saving, so the reservation line can copy it.
		reservation.setDocumentNumber(
				DocumentNumberUtil.getDocNumber(_context, reservation.document, "DocumentNumber"));

		// Within a plant the reservation belongs to the supply area's plant. Across plants it
		// belongs to the issuing plant, and the cycle's plant becomes the receiving plant.
		reservation.setPlantID(controlCycle.getStockTransfer().getIsDiffPlant() == 0
				? controlCycle.getSupplyArea().getPlantID() : controlCycle.getIssuingPlantID());

		if (controlCycle.getStockTransfer().getIsDiffPlant() == 1)
			reservation.setInOutPlantID(controlCycle.getPlantID());
		// Goods go into the supply area's storage location and are taken from the cycle's storage
		// location, set on the line below.
		reservation.setInOutStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());

		// The reservation is stamped with the MB21 transaction.
		reservation.setTCodeID(TCode.loader(_context).loadByCode("MB21").getOID());
		reservation.setIsCalculateCalendar(1);
		reservation.setIsShowBill(1);
		if (controlCycle.getStockTransfer().getConsumeCostCenter() == 2)
			reservation.setCostCenterID(controlCycle.getCostCenterID());
		reservation.setBulletinBoardID(dtl.getOID());

		EMM_ReservationDtl reservationDtl = reservation.newEMM_ReservationDtl();
		reservationDtl.setIsShowBill(1);
		reservationDtl.setMoveTypeID(headMoveTypeID);
		// The line takes its direction from the chosen move type.
		reservationDtl.setDirection(moveType.getDirection());
		reservationDtl.setRequirementDate(ERPDateUtil.getNowDateLong());
		reservationDtl.setDocumentNumber(reservation.getDocumentNumber());
		reservationDtl.setDocumentDate(reservation.getDocumentDate());
		reservationDtl.setClientID(controlCycle.getClientID());
		reservationDtl.setReverseStatus("_");
		reservationDtl.setIsAllowGoodsMove4Reservation(1);
		reservationDtl.setIsDeleted(0);
		reservationDtl.setPlantID(reservation.getPlantID());
		reservationDtl.setStorageLocationID(controlCycle.getStorageLocationID());
		reservationDtl.setInOutPlantID(reservation.getInOutPlantID());
		reservationDtl.setInOutStorageLocationID(reservation.getInOutStorageLocationID());
		reservationDtl.setMaterialID(controlCycle.getMaterialID());
		// The quantity is the card's actual quantity when positive, otherwise the cycle quantity.
		reservationDtl.setQuantity(
				dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1 ? dtl.getActualQuantity()
						: controlCycle.getQuantity());
		reservationDtl.setUnitID(controlCycle.getUnitID());
		reservationDtl.setIsCalculateCalendar(1);
		reservationDtl.setTCodeID(reservation.getDtl_TCodeID());
		reservationDtl.setControlCycleID(dtl.getSOID());
		reservationDtl.setBulletinBoardID(dtl.getOID());

		// The reservation is saved with directSave.
		directSave(reservation);
		// The card keeps the reservation quantity as its control quantity and links to the
		// reservation line. It is marked reversible, and the deleted flag is cleared.
		dtl.setControlQuantity(reservationDtl.getQuantity());
		dtl.setActualQuantity(BigDecimal.ZERO);
		dtl.setReceivedQuantity(BigDecimal.ZERO);

		dtl.setReservationSOID(reservation.getOID());
		dtl.setReservationDocNo(reservation.getDocumentNumber());
		dtl.setReservationDtlOID(reservationDtl.getOID());
		dtl.setReservationItemNo(reservationDtl.getSequence());
		dtl.setIsReversed(1);
		dtl.setIsDeletePlanOrder(0);
	}

	/**
	 * 检查预留需要生成转储，还是发货单
	 * 
	 * @param dtl
	 * @throws Throwable
	 */
	public void checkMSEG4Reservation(EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Test-posts what createReservationMovement will post later, using the same quantity rule.
		// Nothing is kept, because the mid context is rolled back.
		MM_Reservation reservation = MM_Reservation.load(_context, dtl.getReservationSOID());
		EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(dtl.getReservationDtlOID());
		// 已最终发货则不处理
		if (reservationDtl.getIsFinalIssue() == 1)
			return;
		// The quantity is the card's actual quantity when positive, otherwise the reservation line
		// quantity.
		BigDecimal qty = dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1 ? dtl.getActualQuantity()
				: reservationDtl.getQuantity();// 凭证数量的赋值
		// A fresh mid context keeps the trial posting apart from the caller's changes.
		RichDocumentContext subnewContext = _context.newMidContext();

		TCode tCode = TCode.loader(subnewContext).Code("MB1B").loadNotNull();
		// A 201 reservation line is test-posted as a material document under MB1A. Any other line
		// is test-posted as a transfer document under MB1B.
		if ("201".equals(reservationDtl.getMoveType().getMoveTypeInnerCode())) {
			tCode = TCode.loader(subnewContext).Code("MB1A").loadNotNull();
			MM_MSEG mmMseg = EntityContext.newBillEntity(subnewContext, MM_MSEG.class, true);
			mmMseg.document.getContext().setPara("TCode", tCode.getCode());
			mmMseg.document.getContext().setPara("BulletinBoardID", dtl.getOID());
			Long newLocalDate = ERPDateUtil.getNowDateLong();
			mmMseg.setTCodeID(tCode.getOID());

			mmMseg.setCostCenterID(reservationDtl.getCostCenterID());
			mmMseg.setHeadDocumentDate(newLocalDate);
			mmMseg.setHeadPostingDate(newLocalDate);
			mmMseg.setNotRunValueChanged();

			EMM_MaterialDocument materialDocument = mmMseg.newEMM_MaterialDocument();
			// The reservation line is copied onto the material line through the
			// MM_Reservation2MM_MSEG mapping without firing change events. Quantity and cost
			// center are then set explicitly.
			ERPMapUtil.mapFieldsNoChanged("MM_Reservation2MM_MSEG", "EMM_ReservationDtl", mmMseg.document,
					materialDocument.getOID(), reservation.document, reservationDtl.getOID());

			materialDocument.setQuantity(qty);
			materialDocument.setCostCenterID(reservationDtl.getCostCenterID());

			materialDocument.setSpecialIdentity("_");// 特殊库存需为空
			try {
				SimulateFormula.startSimulate();
				EntityContext.save(subnewContext, mmMseg, "Macro_MidSave()");
			} catch (Exception e) {
				throw e;
			} finally {
				// Simulation is switched off and the mid context is rolled back in every case, so
				// only a failure, passed on to the caller, has any effect.
				SimulateFormula.removeSimulate();
				subnewContext.rollback();
			}

		} else {
			// Transfer branch: the Allocate document is filled from the reservation line through
			// its own mapping.
			MM_Allocate mmAllocate = EntityContext.newBillEntity(subnewContext, MM_Allocate.class,
					true);
			mmAllocate.document.getContext().setPara("TCode", tCode.getCode());
			mmAllocate.document.getContext().setPara("BulletinBoardID", dtl.getOID());

			mmAllocate.setTCodeID(tCode.getOID());

			mmAllocate.setHeadBulletinBoardID(reservation.getBulletinBoardID());
			EMM_AllocateDtl mmAllocateDtl = mmAllocate.newEMM_AllocateDtl();
			ERPMapUtil.mapFieldsNoChanged("MM_Reservation2MM_Allocate", "EMM_ReservationDtl", mmAllocate.document,
					mmAllocateDtl.getOID(), reservation.document, reservationDtl.getOID());
			// The single transfer line gets sequence 1, the card's quantity and the reservation's
			// card references.
			mmAllocateDtl.setSequence(1);
			mmAllocateDtl.setQuantity(qty);
			mmAllocateDtl.setControlCycleID(reservationDtl.getControlCycleID());
			mmAllocateDtl.setBulletinBoardID(reservationDtl.getBulletinBoardID());
			try {
				SimulateFormula.startSimulate();
				EntityContext.save(subnewContext, mmAllocate, "Macro_MidSave()");
			} catch (Exception e) {
				throw e;
			} finally {
				SimulateFormula.removeSimulate();
				subnewContext.rollback();
			}
		}

	}

	/**
	 * 按预留模拟生成物料凭证
	 * 
	 * @param dtl
	 * @throws Throwable
	 */
	public void checkMSEG4ReservationBack(EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Builds the material document line by line instead of through a mapping, then test-posts
		// it. Like checkMSEG4Reservation, nothing is kept.
		MM_Reservation reservation = MM_Reservation.load(_context, dtl.getReservationSOID());
		EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(dtl.getReservationDtlOID());
		// 已最终发货则不处理
		if (reservationDtl.getIsFinalIssue() == 1)
			return;
		RichDocumentContext subnewContext = _context.newMidContext();

		TCode tCode = TCode.loader(subnewContext).Code("MB1B").loadNotNull();
		// 201 lines post under MB1A, all others under MB1B.
		if ("201".equals(reservationDtl.getMoveType().getMoveTypeInnerCode()))
			tCode = TCode.loader(subnewContext).Code("MB1A").loadNotNull();

		MM_MSEG mmMseg = EntityContext.newBillEntity(subnewContext, MM_MSEG.class, true);
		mmMseg.document.getContext().setPara("TCode", tCode.getCode());
		mmMseg.document.getContext().setPara("BulletinBoardID", dtl.getOID());
		Long newLocalDate = ERPDateUtil.getNowDateLong();
		mmMseg.setTCodeID(tCode.getOID());
		mmMseg.setCostCenterID(reservationDtl.getCostCenterID());
		mmMseg.setHeadDocumentDate(newLocalDate);
		mmMseg.setHeadPostingDate(newLocalDate);
		mmMseg.setNotRunValueChanged();
		EMM_MaterialDocument materialDocument = mmMseg.newEMM_MaterialDocument();
		ERPMapUtil.mapFieldsNoChanged("MM_Reservation2MM_MSEG", "EMM_ReservationDtl", mmMseg.document,
				materialDocument.getOID(), reservation.document, reservationDtl.getOID());

		// The quantity is the card's actual quantity when positive, otherwise the reservation line
		// quantity.
		BigDecimal QuantityTarget = dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
				? dtl.getActualQuantity() : reservationDtl.getQuantity();
		// 行表头
		materialDocument.setTCodeID(tCode.getOID());
		materialDocument.setCurrencyID(reservationDtl.getCurrencyID());

		// The "from" side of the first line is the reservation's receiving plant and storage
		// location.
		materialDocument.setFromPlantID(reservationDtl.getInOutPlantID());
		materialDocument.setFromStorageLocationID(reservationDtl.getInOutStorageLocationID());
		materialDocument.setFromMaterialID(reservationDtl.getMaterialID());
		materialDocument.setFromBatchCode("_");

		materialDocument.setQuantity(QuantityTarget);
		materialDocument.setDirection(reservationDtl.getDirection());

		materialDocument.setCostCenterID(reservationDtl.getCostCenterID());
		materialDocument.setSpecialIdentity("_");// 特殊库存需为空

		materialDocument.setBaseUnitNumerator(reservationDtl.getBaseUnitNumerator());
		materialDocument.setBaseUnitDenominator(reservationDtl.getBaseUnitDenominator());
		materialDocument.setConsumptionPosting(reservationDtl.getMoveType().getConsumptionPosting());
		materialDocument.setIsUpdateTotalConsumption(
				materialDocument.getConsumptionPosting().equals("_") ? 0 : 1);
		materialDocument.setGRBlockedStock(reservationDtl.getMoveType().getGRBlockedStock());
		/** 301 还需要增加方向相反的凭证行 */
		if ("301".equals(reservationDtl.getMoveType().getMoveTypeInnerCode())) {

			// For 301 a second line is added with plant and storage location swapped and the
			// direction negated (1 becomes -1). It is tied to the first line through
			// SuperiorLineOID.
			EMM_MaterialDocument materialDocument2 = mmMseg.newEMM_MaterialDocument();
			ERPMapUtil.mapFieldsNoChanged("MM_Reservation2MM_MSEG", "EMM_ReservationDtl", mmMseg.document,
					materialDocument2.getOID(), reservation.document, reservationDtl.getOID());
			materialDocument2.setTCodeID(tCode.getOID());
			materialDocument2.setCurrencyID(reservationDtl.getCurrencyID());
			materialDocument2.setPlantID(reservationDtl.getInOutPlantID());
			materialDocument2.setStorageLocationID(reservationDtl.getInOutStorageLocationID());
			materialDocument2.setFromPlantID(reservationDtl.getPlantID());
			materialDocument2.setFromStorageLocationID(reservationDtl.getStorageLocationID());
			materialDocument2.setFromMaterialID(reservationDtl.getMaterialID());
			materialDocument2.setFromBatchCode("_");

			// 借贷
			materialDocument2.setDirection(Math.negateExact(reservationDtl.getDirection()));

			materialDocument2.setQuantity(QuantityTarget);// 凭证数量的赋值
			materialDocument2.setCostCenterID(reservationDtl.getCostCenterID());
			materialDocument2.setSpecialIdentity("_");// 特殊库存需为空

			materialDocument2.setBaseUnitNumerator(reservationDtl.getBaseUnitNumerator());
			materialDocument2.setBaseUnitDenominator(reservationDtl.getBaseUnitDenominator());
			materialDocument2.setConsumptionPosting(reservationDtl.getMoveType().getConsumptionPosting());
			materialDocument2.setIsUpdateTotalConsumption(
					materialDocument2.getConsumptionPosting().equals("_") ? 0 : 1);
			materialDocument2.setGRBlockedStock(reservationDtl.getMoveType().getGRBlockedStock());
			materialDocument2.setSuperiorLineOID(materialDocument.getOID());

		}

		// As above, the trial save runs in simulation mode and the mid context is always rolled
		// back.
		try {
			SimulateFormula.startSimulate();
			EntityContext.save(subnewContext, mmMseg, "Macro_MidSave()");
		} catch (Exception e) {
			throw e;
		} finally {
			SimulateFormula.removeSimulate();
			subnewContext.rollback();
		}

	}

	/**
	 * 生成转储或者发货单
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @throws Throwable
	 */
	private void createReservationMovement(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// Without a linked reservation, no posting is made. Only the actual quantity is filled in,
		// with the cycle quantity when it was zero.
		if (dtl.getReservationSOID().longValue() == 0L) {
			dtl.setActualQuantity(dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1
					? dtl.getActualQuantity() : controlCycle.getQuantity());
			return;
		}

		// A reservation line already flagged as final issue gets no further posting.
		MM_Reservation reservation = MM_Reservation.load(_context, dtl.getReservationSOID());
		EMM_ReservationDtl reservationDtl = reservation.emm_reservationDtl(dtl.getReservationDtlOID());
		// 已最终发货则不处理
		if (reservationDtl.getIsFinalIssue() == 1)
			return;
		TCode tCode = null;
		Object destEntity = null;
		// The default mapping builds a transfer document under MB1B. A 201 line switches to a
		// material document under MB1A.
		String formKey = "MM_Reservation2MM_Allocate";
		// 201 生成发货单，否则生成转储单
		if ("201".equals(reservationDtl.getMoveType().getMoveTypeInnerCode())) {
			formKey = "MM_Reservation2MM_MSEG";
			tCode = TCode.loader(getMidContext()).Code("MB1A").loadNotNull();
		} else {
			tCode = TCode.loader(getMidContext()).Code("MB1B").loadNotNull();
		}

		// The TCode is set on the current document's context, so the mapping and the save pick it
		// up.
		this.getDocument().getContext().setPara("TCode", tCode.getCode());
		ERPMap erpMap = new ERPMap();
		// The mapping is limited to the single reservation line the card points to.
		SqlString sqlWhere = new SqlString().append("OID", " = ")
				.appendPara(reservationDtl.getOID());
		destEntity = erpMap.focusMap2Doc(reservation.document, formKey, reservationDtl.getSOID(), sqlWhere);

		RichDocument doc = null;
		BigDecimal qty = BigDecimal.ZERO;
		// The mapped target document also carries the card OID as a BulletinBoardID parameter.
		doc = (RichDocument) destEntity;
		((RichDocument) destEntity).getContext().setPara("BulletinBoardID", dtl.getOID());
		// The quantity is the card's actual quantity when positive, otherwise the reservation line
		// quantity.
		qty = dtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 1 ? dtl.getActualQuantity()
				: reservationDtl.getQuantity();
		// Every mapped line gets the same quantity and the reservation's card references, then the
		// document is saved with the unlock formula.
		if ("MM_Reservation2MM_Allocate".equals(formKey)) {
			MM_Allocate mmAllocate = MM_Allocate.parseDocument(doc);
			mmAllocate.setHeadBulletinBoardID(reservation.getBulletinBoardID());
			for (EMM_AllocateDtl mmAllocateDtl : mmAllocate.emm_allocateDtls()) {
				mmAllocateDtl.setQuantity(qty);
				mmAllocateDtl.setControlCycleID(reservationDtl.getControlCycleID());
				mmAllocateDtl.setBulletinBoardID(reservationDtl.getBulletinBoardID());
			}
			save(mmAllocate, "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");

		} else {
			MM_MSEG mmMseg = MM_MSEG.parseDocument(doc);

			// Every material line gets the card quantity and an empty special stock marker.
			for (EMM_MaterialDocument materialDocument : mmMseg.emm_materialDocuments()) {
				materialDocument.setQuantity(qty);
				materialDocument.setSpecialIdentity("_");// 特殊库存需为空
			}

			save(mmMseg, "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");
		}
	}

	/**
	 * 先选择看板处理单据，然后获取的关联单据
	 * 
	 * @param controlCycleIDs
	 * @throws Throwable
	 */
	public void confirm4BoardDemand(String controlCycleIDs) throws Throwable {
		// Only the first ID in the comma list is used, and all of its cards go through the same
		// filter as getReceipts4NotAutomatic.
		String[] strs = controlCycleIDs.split(",");
		if (strs != null && strs.length > 0) {
			Long controlCycleID = TypeConvertor.toLong(strs[0]);
			List<EPP_ControlCycle_Dtl> listDtls = PP_ControlCycle.load(_context, controlCycleID)
					.epp_controlCycle_Dtls();
			PP_BulBoardConfirm bulBoardConfirm = PP_BulBoardConfirm.parseDocument(this.getDocument());
			// The posting date is set to today before the lines and their backflush rows are
			// built.
			bulBoardConfirm.setPostingDate(ERPDateUtil.getNowDateLong());
			fillBulBoardConfirmDtls(listDtls, bulBoardConfirm);
		}

	}

	/**
	 * 生成投料移动
	 * 
	 * @param controlCycle
	 * @param dtl
	 */
	private void postCostCenterConsumption(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl) throws Throwable {
		// 累计收货数量为零时不做任何处理
		if (dtl.getReceivedQuantity().compareTo(BigDecimal.ZERO) == 0)
			return;

		// Only a strategy whose settings have ConsumeCostCenter = 1 posts a consumption. Any other
		// combination returns without posting.
		boolean consumeCostCenter = false;
		Long moveTypeID = 0L;

		if (1 == controlCycle.getReplenishStrategy()
				&& 1 == controlCycle.getInHouseProduction().getConsumeCostCenter()) {
			moveTypeID = controlCycle.getInHouseProduction().getCCMoveTypeID();
			consumeCostCenter = true;
		} else if (2 == controlCycle.getReplenishStrategy()
				&& 1 == controlCycle.getExternalProcurement().getConsumeCostCenter()) {
			moveTypeID = controlCycle.getExternalProcurement().getCCMoveTypeID();
			consumeCostCenter = true;
		} else if (3 == controlCycle.getReplenishStrategy()
				&& 1 == controlCycle.getStockTransfer().getConsumeCostCenter()) {
			moveTypeID = controlCycle.getStockTransfer().getCCMoveTypeID();
			consumeCostCenter = true;
		}

		if (!consumeCostCenter)
			return;

		// Without a configured move type, the move type with code "201" is used.
		if (moveTypeID == 0)
			moveTypeID = MoveType.loader(_context).Code("201").load().getOID();

		// The stock type is worked out from the move type. The posting runs under the MB1A
		// transaction.
		int stockType = new MovementTypeFormula(_context).getStockTypeByMoveTypeID(moveTypeID);
		Long tCodeID = TCode.loader(_context).Code("MB1A").load().getOID();

		// The consumption goes to the cycle's cost center, and goods are taken from the supply
		// area's storage location.
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);

		mseg.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
		mseg.setHeadPostingDate(ERPDateUtil.getNowDateLong());
		mseg.setHeadTCodeID(tCodeID);
		mseg.setCostCenterID(controlCycle.getCostCenterID());
		// The line's sequence is set to the number of lines after it was added, which is 1 on this
		// new document.
		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();

		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setCostCenterID(controlCycle.getCostCenterID());
		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setStockType(stockType);
		// 累加行号
		materialDocument.setSequence(mseg.emm_materialDocuments().size());
		materialDocument.setPlantID(controlCycle.getPlantID());
		materialDocument.setMaterialID(controlCycle.getMaterialID());
		materialDocument.setStorageLocationID(controlCycle.getSupplyArea().getStorageLocationID());
		materialDocument.setSpecialIdentity("_");
		materialDocument.setDynIdentityID(0L);
		// The whole received quantity is consumed. For example, 40 received gives a 40-unit
		// consumption.
		materialDocument.setQuantity(dtl.getReceivedQuantity());
		materialDocument.setSrcFormKey("MM_MSEG");

		// The posting document is recorded on the card, so reverse can cancel it later.
		save(mseg, "Macro_MidSave()");
		dtl.setMSEGSOID(mseg.getOID());
		dtl.setMSEGDocNo(mseg.getDocumentNumber());
	}

	/**
	 * 删除已经生成的计划订单、采购订单、预留单后更新看板
	 * 
	 * @param sourceFormKey
	 *            表格key
	 * @param sourceBillSOID
	 *            表头OID
	 * @param controlCycleDtlID
	 *            控制周期明细oid
	 * @throws Throwable
	 */
	public void deleteReplenish(String sourceFormKey, Long sourceBillSOID, Long controlCycleDtlID) throws Throwable {
		// A card ID of 0 means the deleted document was not tied to a card.
		if (controlCycleDtlID == 0) {
			return;
		}
		EPP_ControlCycle_Dtl controlCycle_dtl = EPP_ControlCycle_Dtl.loader(_context)
				.OID(controlCycleDtlID).load();
		if (controlCycle_dtl == null) {
			return;
		}

		// Plan orders clear the link without comparing the SOID. Purchase orders and reservations
		// are cleared only if the card still points to the deleted document. Any other form key
		// clears nothing but still resets the card below.
		if ("PP_PlanOrder".equals(sourceFormKey)) {
			controlCycle_dtl.setPlanOrderSOID(0L);
		} else if ("MM_PurchaseOrder".equals(sourceFormKey)) {
			if (!sourceBillSOID.equals(controlCycle_dtl.getPurchaseOrderSOID())) {
				return;
			}
			controlCycle_dtl.setPurchaseOrderSOID(0L);
			controlCycle_dtl.setPurchaseOrderDocNo(null);
			controlCycle_dtl.setPurchaseOrderDtlOID(0L);
			controlCycle_dtl.setPurchaseOrderItemNo(0);
		} else if ("MM_Reservation".equals(sourceFormKey)) {
			if (!sourceBillSOID.equals(controlCycle_dtl.getReservationSOID())) {
				return;
			}
			controlCycle_dtl.setReservationSOID(0L);
			controlCycle_dtl.setReservationDocNo(null);
			controlCycle_dtl.setReservationDtlOID(0L);
			controlCycle_dtl.setReservationItemNo(0);
		}

		// 更新看板状态
		controlCycle_dtl.setFromBulletinBoardStatus(controlCycle_dtl.getBulletinBoardStatus());
		// The card drops back to pending with zero quantities and is no longer reversible. The
		// deleted flag makes condition 1 replenishment skip it.
		controlCycle_dtl.setToBulletinBoardStatus(1);
		controlCycle_dtl.setBulletinBoardStatus(1);
		controlCycle_dtl.setActualQuantity(BigDecimal.ZERO);
		controlCycle_dtl.setReceivedQuantity(BigDecimal.ZERO);
		controlCycle_dtl.setIsReversed(0);
		controlCycle_dtl.setChangeDate(ERPDateUtil.getNowDateLong());
		controlCycle_dtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
		controlCycle_dtl.setIsDeletePlanOrder(1);

		save(controlCycle_dtl,  "PP_ControlCycle");
		// The cached PP_ControlCycle data is refreshed, so later reads see the reset card.
		this._context.getVE().getDictCache().updateCache("PP_ControlCycle", controlCycle_dtl.getSOID());
	}

	/**
	 * 删除已生成的行项目
	 * 
	 * @param sourceFormKey
	 * @param sourceBillSOID
	 * @param controlCycleDtlID
	 * @throws Throwable
	 */
	public void deleteReplenishDetail(String sourceFormKey, Long sourceBillSOID, Long controlCycleDtlID)
			throws Throwable {

		// Unlike deleteReplenish, the card is reset only when the deleted line is the very line
		// the card refers to.
		if (controlCycleDtlID == 0) {
			return;
		}
		EPP_ControlCycle_Dtl controlCycle_dtl = EPP_ControlCycle_Dtl.load(_context, controlCycleDtlID);
		if (controlCycle_dtl == null) {
			return;
		}
		boolean needUpdate = false;
		if ("MM_PurchaseOrder".equals(sourceFormKey)) {
			if (!sourceBillSOID.equals(controlCycle_dtl.getPurchaseOrderSOID())) {
				return;
			}
			EMM_PurchaseOrderDtl dtl = null;
			// Deleted rows are hidden by default. Showing them lets the loop find the removed
			// line, and they are hidden again afterwards.
			DataTable subNodeTable = this.getDocument().getDataTable("EMM_PurchaseOrderDtl");
			subNodeTable.setShowDeleted(true);
			Iterator<EMM_PurchaseOrderDtl> itor = EMM_PurchaseOrderDtl.parseRowset(this.getMidContext(), subNodeTable)
					.iterator();
			while (itor.hasNext()) {
				dtl = itor.next();
				// 3：已删除行
				if (subNodeTable.getState(dtl.get_RowIndex()) != 3)
					continue;
				// Only rows in state 3 (deleted) whose OID matches the card's line clear the link.
				if (dtl.getOID().equals(controlCycle_dtl.getPurchaseOrderDtlOID())) {
					if (!needUpdate)
						needUpdate = true;
					controlCycle_dtl.setPurchaseOrderSOID(0L);
					controlCycle_dtl.setPurchaseOrderDocNo(null);
					controlCycle_dtl.setPurchaseOrderDtlOID(0L);
					controlCycle_dtl.setPurchaseOrderItemNo(0);
				}
			}
			subNodeTable.setShowDeleted(false);
		} else if ("MM_Reservation".equals(sourceFormKey)) {
			if (!sourceBillSOID.equals(controlCycle_dtl.getReservationSOID())) {
				return;
			}
			EMM_ReservationDtl dtl = null;
			DataTable subNodeTable = this.getDocument().getDataTable("EMM_ReservationDtl");
			subNodeTable.setShowDeleted(true);
			Iterator<EMM_ReservationDtl> itor = EMM_ReservationDtl.parseRowset(this.getMidContext(), subNodeTable)
					.iterator();
			while (itor.hasNext()) {
				dtl = itor.next();
				// 3：已删除行
				if (subNodeTable.getState(dtl.get_RowIndex()) != 3)
					continue;
				if (dtl.getOID().equals(controlCycle_dtl.getReservationDtlOID())) {
					if (!needUpdate)
						needUpdate = true;
					controlCycle_dtl.setReservationSOID(0L);
					controlCycle_dtl.setReservationDocNo(null);
					controlCycle_dtl.setReservationDtlOID(0L);
					controlCycle_dtl.setReservationItemNo(0);
				} else {
					continue;
				}
			}
			subNodeTable.setShowDeleted(false);
		}
		// If no matching deleted line was found, the card stays as it is.
		if (!needUpdate)
			return;
		// 更新看板状态
		controlCycle_dtl.setFromBulletinBoardStatus(controlCycle_dtl.getBulletinBoardStatus());
		controlCycle_dtl.setToBulletinBoardStatus(1);
		controlCycle_dtl.setBulletinBoardStatus(1);
		controlCycle_dtl.setActualQuantity(BigDecimal.ZERO);
		controlCycle_dtl.setReceivedQuantity(BigDecimal.ZERO);
		controlCycle_dtl.setIsReversed(0);
		controlCycle_dtl.setChangeDate(ERPDateUtil.getNowDateLong());
		controlCycle_dtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
		controlCycle_dtl.setIsDeletePlanOrder(1);

		save(controlCycle_dtl,  "PP_ControlCycle");
		this._context.getVE().getDictCache().updateCache("PP_ControlCycle", controlCycle_dtl.getSOID());
	}

	/**
	 * 按操作类型校验看板并更新控制周期的日期
	 * 
	 * @param status
	 * @param operationType
	 * @throws Throwable
	 */
	public void evalChangeStatu(int status, int operationType) throws Throwable {
		// Counts pending and locked cards, then acts according to operationType.
		try {
			PP_ControlCycle controlCycle = PP_ControlCycle.parseEntity(_context);
			List<EPP_ControlCycle_Dtl> dtls = controlCycle.epp_controlCycle_Dtls();
			int pendingCount = 0;
			int lockedCount = 0;
			for (EPP_ControlCycle_Dtl dtl : dtls) {
				if (dtl.getBulletinBoardStatus() == 1)
					pendingCount++;
				if (dtl.getIsLock() == 1)
					lockedCount++;
			}
			// Operation type 1 is always refused with PK521.
			if (operationType == 1) {
				MessageFacade.throwException("PK521", new Object[0]);
				return;
			}
			// Operation type 2 is refused for status 3 or 4 unless every card is locked. Otherwise
			// it stamps the created date.
			if (operationType == 2) {
				if ((status == 3 || status == 4) && lockedCount < dtls.size())
					MessageFacade.throwException("PK521", new Object[0]);
				controlCycle.setCreatedDate(ERPDateUtil.getNowDateLong());
				return;
			}
			// Operation type 3 only stamps the approval date on the head.
			if (operationType == 3) {
				getDocument().setHeadFieldValue("ApprovalDate", ERPDateUtil.getNowDateLong());
				return;
			}
			// Operation type 4 is refused for status 1. Otherwise it locks every card and stamps
			// the lock date.
			if (operationType == 4) {
				if (status == 1)
					MessageFacade.throwException("PK521", new Object[0]);
				for (EPP_ControlCycle_Dtl dtl : dtls) {
					dtl.setIsLock(1);
				}
				getDocument().setHeadFieldValue("LockDate", ERPDateUtil.getNowDateLong());
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * 获取控制周期对象ID
	 * 
	 * @param materialID
	 *            物料
	 * @param plantID
	 *            工厂
	 * @param supplyAreaID
	 *            供应区域
	 * @return
	 * @throws Throwable
	 */
	public Long getControlCycleID(Long materialID, Long plantID, Long supplyAreaID) throws Throwable {
		// Returns the first cycle matching material, plant and supply area, or 0 when none exists.
		EPP_ControlCycle controlCycle = EPP_ControlCycle.loader(_context).MaterialID(materialID)
				.PlantID(plantID).SupplyAreaID(supplyAreaID).loadFirst();
		return controlCycle == null ? 0L : controlCycle.getOID().longValue();
	}

	/**
	 * 保存的时候 获取看板的ID编号
	 * 
	 * @throws Throwable
	 */
	public void getBulletinIDNumber() throws Throwable {
		// Assigns running identification numbers to cards that have none, using one counter record
		// shared by all cycles.
		List<EPP_ControlCycle_Dtl> listDtls = PP_ControlCycle.parseEntity(_context).epp_controlCycle_Dtls();
		if (listDtls == null || listDtls.size() <= 0)
			return;
		EPP_BulletinIDNumber bulletinIDNumber = EPP_BulletinIDNumber.loader(_context).load();
		int initIdentificationNumber = 0;
		PP_BulletinIDNumber bulletinIDNumberNew = null;
		boolean bUpdate = false;
		// Without a counter record, numbering starts at 1 and a new record is created.
		if (bulletinIDNumber == null) {
			bulletinIDNumberNew = newBillEntity(PP_BulletinIDNumber.class, false);
			initIdentificationNumber = 1;
		} else {
			initIdentificationNumber = bulletinIDNumber.getBulletinIDNumber();
		}
		for (EPP_ControlCycle_Dtl dtl : listDtls) {
			if (dtl.getIdentificationNumber() <= 0) {
				dtl.setIdentificationNumber(initIdentificationNumber++);
				bUpdate = true;
			}

		}
		if (bUpdate) {
			if (bulletinIDNumber == null) {
				// The postfix decrement stores the value before decrementing, which is the next
				// unused number. In the example above that is 103, where the next run starts.
				bulletinIDNumberNew.setBulletinIDNumber(initIdentificationNumber--);
				directSave(bulletinIDNumberNew);
			} else {
				bulletinIDNumber.setBulletinIDNumber(initIdentificationNumber--);
				save(bulletinIDNumber,  "PP_BulletinIDNumber");
			}
		}
	}

	public boolean correctionBulletinBoard(Long controlCycleID, Long bulletinBoardDtlID, BigDecimal oldQuantity)
			throws Throwable {

		// A card ID of 0 needs no correction and counts as success.
		if (bulletinBoardDtlID == 0) {
			return true;
		}

		PP_ControlCycle controlCycle = PP_ControlCycle.load(_context, controlCycleID);
		EPP_ControlCycle_Dtl dtl = controlCycle.epp_controlCycle_Dtl(bulletinBoardDtlID);
		BigDecimal oldActualQuantity = dtl.getActualQuantity();
		try {
			// The corrected quantity is put on the card, and the card's last transition is run
			// again with system status 0, so documents are posted from that quantity.
			dtl.setActualQuantity(oldQuantity);

			changeBulletinBoardStatus(controlCycle, dtl, dtl.getToBulletinBoardStatus(), 0);
			return true;
		} catch (Exception e) {
			Long localDate = ERPDateUtil.getNowDateLong();
			String localTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss");
			// On failure the card goes to error status 9, keeps the message, gets its old quantity
			// back and is saved directly. The method then returns false.
			dtl.setIsError(1);
			dtl.setIsReversed(1);
			dtl.setBulletinBoardStatus(9);
			dtl.setErrorMessage(e.getMessage());
			dtl.setChangeDate(localDate);
			dtl.setChangeTime(localTime);
			dtl.setActualQuantity(oldActualQuantity);
			directSave(controlCycle);
			return false;
		}
	}

	/**
	 * 设置是否被冲销
	 * 
	 * @param bulletinBoardIDDtlID
	 * @param oldReversed
	 * @throws Throwable
	 */
	public void setIsReverse(Long bulletinBoardIDDtlID, int oldReversed) throws Throwable {
		// Writes back the reversal flag a caller saved earlier and refreshes the cached cycle
		// data.
		EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.load(_context, bulletinBoardIDDtlID);
		dtl.setIsReversed(oldReversed);
		save(dtl,  "PP_ControlCycle");
		this._context.getVE().getDictCache().updateCache("PP_ControlCycle", dtl.getSOID());
	}

	/**
	 * 更新看板状态和实际数量
	 * 
	 * @param bulletinBoardIDDtlID
	 *            看板卡片明细OID
	 * @param newStatus
	 *            变更后状态
	 * @param newReceivedQuantity
	 *            实际数量
	 * @throws Throwable
	 */
	public void updateStatusQuantity(Long bulletinBoardIDDtlID, int newStatus, BigDecimal newReceivedQuantity)
			throws Throwable {
		// A card ID of 0 is ignored.
		if (bulletinBoardIDDtlID == 0) {
			return;
		}

		EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.load(_context, bulletinBoardIDDtlID);
		// A move to any status other than 9 records the from/to pair and clears the error and
		// reversal flags. A move to 9 leaves them as they were.
		if (9 != newStatus) {
			dtl.setFromBulletinBoardStatus(dtl.getBulletinBoardStatus());
			dtl.setToBulletinBoardStatus(newStatus);
			dtl.setIsError(0);
			dtl.setIsReversed(0);
		}

		dtl.setBulletinBoardStatus(newStatus);

		dtl.setActualQuantity(newReceivedQuantity);
		// Entering full stamps the full time used by the picking sort.
		if (newStatus == 5) {
			dtl.setFullTime(ERPDateUtil.getNowTime());
		}
		dtl.setChangeDate(ERPDateUtil.getNowDateLong());
		dtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
		save(dtl,  "PP_ControlCycle");
		this._context.getVE().getDictCache().updateCache("PP_ControlCycle", dtl.getSOID());
	}

	/**
	 * 撤回
	 * 
	 * @param cycleID
	 *            控制周期ID
	 * @param oID
	 *            控制周期对象明细oid
	 * @throws Throwable
	 */
	public void reverse(Long cycleID, Long oID) throws Throwable {
		// Undoes a card's last transition and the documents it created, then puts the card back on
		// its from status.
		if (cycleID == 0 || oID == 0) {
			return;
		}
		PP_ControlCycle controlCycle = PP_ControlCycle.load(_context, cycleID);
		EPP_ControlCycle_Dtl dtl = controlCycle.epp_controlCycle_Dtl(oID);
		// If the state sequence forbids the status the card came from, the reversal is refused
		// with PK203.
		checkStateSequenceStatus(controlCycle.getDefineStateSequence(), dtl.getFromBulletinBoardStatus());
		// A pending card has nothing to undo.
		if (1 == dtl.getBulletinBoardStatus())
			return;
		int resetBulletinBoardStatus = dtl.getToBulletinBoardStatus();
		int oldStatus = dtl.getFromBulletinBoardStatus();
		// The undo depends on the status being left. Leaving empty cancels the replenishment
		// document. Leaving full cancels the receipt or confirmation, unless IsGR is set.
		int reversedStatus = dtl.getBulletinBoardStatus();
		controlCycle.setNotRunValueChanged();

		if (2 == reversedStatus) {
			if (1 == controlCycle.getReplenishStrategy()
					&& controlCycle.getInHouseProductionID() > 0) {
				int controlType = controlCycle.getInHouseProduction().getControlType();
				switch (controlType) {
				case 1:
					// Control type 1 has no plan order to delete. It only zeroes a vouchered
					// quantity.
					if (dtl.getPlanOrderSOID() == 0) {
						if (dtl.getIsGenVoucher() == 1)
							dtl.setActualQuantity(BigDecimal.ZERO);
					}

					break;
				// 删除计划订单
				case 2:
					if (dtl.getPlanOrderSOID() <= 0) {
						if (dtl.getIsGenVoucher() == 1)
							dtl.setActualQuantity(BigDecimal.ZERO);
						break;
					}
					// The linked plan order is deleted and the card's plan-order fields are
					// cleared.
					PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).BillID(dtl.getPlanOrderSOID())
							.load();
					if (planOrder != null)
						delete(planOrder);
					dtl.setPlanOrderSOID(0L);
					dtl.setPlanOrderQuantity(BigDecimal.ZERO);
					break;
				}
			}
			// 外部采购
			else if (2 == controlCycle.getReplenishStrategy() && controlCycle.getExternalProcurementID() > 0) {
				int controlType = controlCycle.getExternalProcurement().getControlType();
				switch (controlType) {
				case 1:
					if (dtl.getPurchaseOrderSOID().longValue() == 0)
						break;
					// 解除采购订单与看板的关联
					MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context,
							dtl.getPurchaseOrderSOID());
					EMM_PurchaseOrderDtl orderDtl = purchaseOrder
							.emm_purchaseOrderDtl(dtl.getPurchaseOrderDtlOID());
					// The purchase order is kept but its line is released from the card: status
					// item 2 and no cycle or card references.
					orderDtl.setStatusItem(2);
					orderDtl.setControlCycleID(0L);
					orderDtl.setBulletinBoardID(0L);
					purchaseOrder.setBulletinBoardID(0L);
					save(purchaseOrder,  "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");
					dtl.setIsDeletePlanOrder(1);
					dtl.setPurchaseOrderSOID(0L);
					dtl.setPurchaseOrderDocNo(null);
					dtl.setPurchaseOrderDtlOID(0L);
					dtl.setPurchaseOrderItemNo(0);
					// 从满转为空时，实际数量恢复为控制数量，并冲销投料凭证
					if (resetBulletinBoardStatus == 2 && oldStatus == 5) {
						dtl.setActualQuantity(controlCycle.getQuantity());
						if (controlCycle.getExternalProcurement().getConsumeCostCenter() == 1) {
							if (dtl.getMSEGSOID() > 0) {
								MM_MSEG mseg = reverseMSEG(dtl.getMSEGSOID(), oID);
								if (mseg != null) {
									List<EMM_MaterialDocument> materialDocumentColl = mseg.emm_materialDocuments();
									BigDecimal Quantity = BigDecimal.ZERO;
									for (EMM_MaterialDocument mseg1 : materialDocumentColl) {
										Quantity = Quantity.add(mseg1.getQuantity());
									}
									dtl.setActualQuantity(Quantity);
									dtl.setReceivedQuantity(Quantity);
									dtl.setMSEGSOID(0L);
								}
							}
						}
					}
					break;
				}
			}
			// 转储
			else if (3 == controlCycle.getReplenishStrategy()
					&& controlCycle.getStockTransferID() > 0) {
				int controlType = controlCycle.getStockTransfer().getControlType();
				switch (controlType) {
				case 1:
					if (dtl.getReservationSOID().longValue() == 0)
						break;
					MM_Reservation mmReservation = MM_Reservation.load(_context, dtl.getReservationSOID());

					EMM_ReservationDtl orderDtl = mmReservation.emm_reservationDtl(dtl.getReservationDtlOID());
					// The reservation line is flagged deleted and released from the card, then
					// saved with the unlock formula.
					orderDtl.setIsDeleted(1);
					orderDtl.setBulletinBoardID(0L);
					mmReservation.setBulletinBoardID(0L);
					save(mmReservation,  "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");
					dtl.setIsDeletePlanOrder(1);
					dtl.setReservationSOID(0L);
					dtl.setReservationDocNo(null);
					dtl.setReservationDtlOID(0L);
					dtl.setReservationItemNo(0);
					// 从满转为空时，实际数量恢复为控制数量，并冲销投料凭证
					if (resetBulletinBoardStatus == 2 && oldStatus == 5) {
						dtl.setActualQuantity(controlCycle.getQuantity());
						if (controlCycle.getStockTransfer().getConsumeCostCenter() == 1) {
							if (dtl.getMSEGSOID() > 0) {
								MM_MSEG mseg = reverseMSEG(dtl.getMSEGSOID(), oID);
								if (mseg != null) {
									List<EMM_MaterialDocument> materialDocumentColl = mseg.emm_materialDocuments();
									BigDecimal Quantity = BigDecimal.ZERO;
									for (EMM_MaterialDocument mseg1 : materialDocumentColl) {
										Quantity = Quantity.add(mseg1.getQuantity());
									}
									dtl.setActualQuantity(Quantity);
									dtl.setReceivedQuantity(Quantity);
									dtl.setMSEGSOID(0L);
								}
							}
						}
					}
					break;
				}
			}
			// After undoing an empty transition, the control quantity goes back to the cycle
			// quantity.
			dtl.setControlQuantity(controlCycle.getQuantity());

		}
		// 满状态且非MIGO收货时冲销已生成的单据
		else if (5 == reversedStatus
				&& controlCycle.getIsGR() == 0) {
			// Strategy 1 reverses the repeat-manufacturing confirmation. All other strategies
			// reverse the receipt posting recorded on the card.
			if (1 == controlCycle.getReplenishStrategy()
					&& controlCycle.getInHouseProductionID() > 0) {
				new RepeatManufactureConfirm(_context).reversalRepeatManufactureConfirm(
						dtl.getRepeatManufactureConfirmSOID(), ERPDateUtil.getNowDateLong());
			} else {
				reverseMSEG(dtl.getMSEGSOID(), oID);
			}
			dtl.setIsGenVoucher(0);
			dtl.setActualQuantity(BigDecimal.ZERO);
			dtl.setReceivedQuantity(BigDecimal.ZERO);
			dtl.setIsGenVoucher(0);
		}

		// From and to swap, and the card returns to its from status. For example, a card moved 2→5
		// ends with status 2, from 5 and to 2.
		dtl.setFromBulletinBoardStatus(resetBulletinBoardStatus);
		dtl.setToBulletinBoardStatus(oldStatus);
		dtl.setBulletinBoardStatus(oldStatus);

		// 撤回到空状态且没有计划订单时重新分配计划订单
		if (1 == controlCycle.getReplenishStrategy()
				&& 2 == dtl.getBulletinBoardStatus()
				&& dtl.getPlanOrderSOID().longValue() == 0 && controlCycle.getIsGR() == 0) {
			// A strategy-1 card that lands on empty without a plan order is given one again,
			// unless IsGR is set.
			handleInHouseProduction4Empty(controlCycle, dtl);
		}

		dtl.setChangeDate(ERPDateUtil.getNowDateLong());
		dtl.setChangeTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));

		// The card is no longer reversible after the reversal, and the whole cycle is saved
		// directly.
		dtl.setIsReversed(0);
		directSave(controlCycle);

	}

	/**
	 * 冲销凭证
	 * 
	 * @param msegSOID
	 * @throws Throwable
	 */
	private MM_MSEG reverseMSEG(Long msegSOID, Long dtlSOID) throws Throwable {
		// A document ID of 0 means nothing was posted, so null is returned and callers skip the
		// quantity update.
		if (msegSOID == 0) {
			return null;
		}
		Long nowDate = ERPDateUtil.getNowDateLong();
		MigoFormula migoFormula = new MigoFormula(_context);
		// The check call validates that the posting can be reversed as of today before anything is
		// mapped.
		migoFormula.checkPushReverseData(msegSOID, ERPDateUtil.getNowDateLong());
		TCode tCode = TCode.loader(getMidContext()).Code("MBST").loadNotNull();

		// The MBST transaction and the card OID are set on the current document's context for the
		// mapping and the save.
		this.getDocument().getContext().setPara("TCode", tCode.getCode());
		this.getDocument().getContext().setPara("BulletinBoardID", dtlSOID);
		ERPMap erpMap = new ERPMap();
		// The reversal document is mapped from the original posting, and every date is set to
		// today.
		MM_MSEG mseg = MM_MSEG
				.parseDocument(erpMap.focusMap2Doc(this.getDocument(), "MM_MSEG2MM_MSEG", msegSOID));
		mseg.setHeadPostingDate(nowDate);
		mseg.setHeadDocumentDate(nowDate);

		for (EMM_MaterialDocument materialDocument : mseg.emm_materialDocuments()) {
			materialDocument.setPostingDate(nowDate);
			materialDocument.setDocumentDate(nowDate);
		}
		// The reversal is saved with the unlock formula and returned, so callers can sum its line
		// quantities.
		save(mseg, "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()");
		return mseg;
	}

	/**
	 * 显示分配的计划订单
	 * 
	 * @param distinctField
	 * @param controlCycleIDs
	 * @throws Throwable
	 */
	public void showAllocatOrdersInfo(int distinctField, String controlCycleIDs) throws Throwable {

		String[] strs = controlCycleIDs.split(",");
		// The IDs must all be the same cycle. For example, "7,7" is accepted and "7,8" raises
		// PK346. A non-numeric entry makes Long.parseLong throw.
		Set<Long> selecteMaterialCollection = Arrays.stream(strs).map(Long::parseLong).collect(Collectors.toSet());
		if (selecteMaterialCollection.size() > 1)
			MessageFacade.throwException("PK346", new Object[0]);
		PP_DisplayAllocatOrders displayAllocatOrders = PP_DisplayAllocatOrders.parseDocument(this.getDocument());
		// Only display modes 1 and 2 fill the list. Any other value leaves it empty.
		if (!(distinctField == 1 || distinctField == 2)) {
			return;
		}
		Long controlCycleID = TypeConvertor.toLong(strs[0]);
		PP_ControlCycle controlCycle = PP_ControlCycle.load(_context, controlCycleID);

		if (distinctField == 1) {
			Iterator<EPP_ControlCycle_Dtl> itor = controlCycle.epp_controlCycle_Dtls().iterator();
			while (itor.hasNext()) {
				EPP_ControlCycle_Dtl dtl = itor.next();
				// Mode 1 lists the plan orders linked to cards whose status is above pending and
				// below full, that is 2 to 4.
				if (dtl.getPlanOrderSOID() > 0 && dtl.getBulletinBoardStatus() < 5
						&& dtl.getBulletinBoardStatus() > 1) {
					EPP_PlanOrder planOrder = EPP_PlanOrder.load(_context, dtl.getPlanOrderSOID());
					fillAllocatOrder(displayAllocatOrders, planOrder, dtl, controlCycle);
				}
			}
		} else {
			// Mode 2 lists the unassigned plan orders of the cycle's material and plant, by
			// ascending document number.
			List<EPP_PlanOrder> planOrders = EPP_PlanOrder.loader(_context).MaterialID(controlCycle.getMaterialID())
					.PlanPlantID(controlCycle.getPlantID()).BulletinBoardID(0L).orderBy("DocumentNumber").asc().loadList();
			if (planOrders != null && planOrders.size() > 0) {
				Iterator<EPP_PlanOrder> itor = planOrders.iterator();
				while (itor.hasNext()) {
					EPP_PlanOrder planOrder = itor.next();
					fillAllocatOrder(displayAllocatOrders, planOrder, null, controlCycle);
				}
			}

		}
	}

	private void fillAllocatOrder(PP_DisplayAllocatOrders displayAllocatOrders, EPP_PlanOrder planOrder,
			EPP_ControlCycle_Dtl dtl, PP_ControlCycle controlCycle) throws Throwable {
		EPP_DisplayAllocatOrders displayAllocatOrder = displayAllocatOrders.newEPP_DisplayAllocatOrders();
		displayAllocatOrder.setDocumentNumber(planOrder.getDocumentNumber());
		displayAllocatOrder.setMaterialID(planOrder.getMaterialID());
		// Card columns are filled only in mode 1. Unassigned orders show plan-order and cycle data
		// only.
		if (dtl != null) {
			displayAllocatOrder.setSupplyAreaID(controlCycle.getSupplyAreaID());
			displayAllocatOrder.setControlCycle(controlCycle.getDocumentNumber());

			displayAllocatOrder.setBulletinBoardNo(dtl.getBulletinBoardNo());
			displayAllocatOrder.setIdentificationNumber(dtl.getIdentificationNumber());
			displayAllocatOrder.setBusinessStatus(dtl.getBulletinBoardStatus());
		}

		displayAllocatOrder.setMRPControllerID(controlCycle.getMRPControllerID());
		displayAllocatOrder.setTotalQuantity(planOrder.getTotalBaseQuantity());
		displayAllocatOrder.setBaseUnitID(controlCycle.getUnitID());
		displayAllocatOrder.setBasicStartDate(planOrder.getBasicStartDate());
		displayAllocatOrder.setBasicEndDate(planOrder.getBasicEndDate());
		displayAllocatOrder.setProductionVersionID(controlCycle.getProductionVersionID());
	}

	/**
	 * 删除看板处理
	 * 
	 * @throws Throwable
	 */
	public void delBulletinBoard() throws Throwable {

		PP_ControlCycle controlCycle = PP_ControlCycle.parseEntity(_context);
		List<EPP_ControlCycle_Dtl> allControlCycleDtls = controlCycle.epp_controlCycle_Dtls();
		// Cards ticked in SelectField are the ones to delete. A failed read is logged and treated
		// as not ticked.
		List<EPP_ControlCycle_Dtl> ControlCycleDtls = allControlCycleDtls.stream().filter(x -> {
			try {
				return x.getSelectField() > 0;
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return false;
			}
		}).collect(Collectors.toList());
		// At least two cards must remain. For example, 5 cards with 4 ticked leaves 1 and raises
		// PK023.
		int bulletinBoardNumber = allControlCycleDtls.size() - ControlCycleDtls.size();
		if (bulletinBoardNumber < 2)
			MessageFacade.throwException("PK023", new Object[0]);
		for (EPP_ControlCycle_Dtl dtl : ControlCycleDtls) {
			controlCycle.deleteEPP_ControlCycle_Dtl(dtl);
		}
		// The last count and the head field are both set to the remaining number, so
		// operateBulletinBoard does not see a difference afterwards. The head field is set without
		// change events.
		controlCycle.setLastBulletinBoardNumber(bulletinBoardNumber);
		getDocument().setValueNoChanged("BulletinBoardNumber", 0, bulletinBoardNumber);
	}

	/**
	 * 按输入条件获取数据
	 * 
	 * @return
	 * @throws Throwable
	 */
	public List<EPP_ControlCycle_Dtl> getData4InputCondition() throws Throwable {

		PP_BulBoardQuantitySignal bulBoardQuantitySignal = PP_BulBoardQuantitySignal
				.parseDocument(this.getDocument());
		// The cards are loaded by identification number, by cycle and card number, or by material,
		// plant and supply area, depending on the form setting.
		List<EPP_ControlCycle_Dtl> listDtls = loadInputDtls(bulBoardQuantitySignal);
		if (null == listDtls || listDtls.size() <= 0) {
			// No matching card raises PK351 before the picking check.
			MessageFacade.throwException("PK351", new Object[0]);
		}
		// 校验满状态、拣配状态的实际数量之和是否大于等于拣配数量
		checkPickingQuantity(listDtls, bulBoardQuantitySignal);
		return listDtls;
	}

	/**
	 * 加载条件数据
	 * 
	 * @param bulBoardQuantitySignal
	 * @return
	 */
	private List<EPP_ControlCycle_Dtl> loadInputDtls(PP_BulBoardQuantitySignal bulBoardQuantitySignal)
			throws Throwable {
		List<EPP_ControlCycle_Dtl> listDtls = null;
		String isBulBoardIdentiNum = bulBoardQuantitySignal.getIsBulBoardIdentiNum();
		// Mode "1" finds cards by identification number, which can match cards of more than one
		// cycle.
		if ("1".equalsIgnoreCase(isBulBoardIdentiNum)) {
			int bulIdentiNumber = bulBoardQuantitySignal.getBulBoardIdentiNum();
			listDtls = EPP_ControlCycle_Dtl.loader(_context).IdentificationNumber(bulIdentiNumber).loadList();
		} else if ("2".equalsIgnoreCase(isBulBoardIdentiNum)) {
			// Mode "2" loads one cycle's cards, narrowed to one card number when it is positive.
			EPP_ControlCycle_Dtl_Loader dtlLoader = EPP_ControlCycle_Dtl.loader(_context)
					.SOID(bulBoardQuantitySignal.getControlCycleID());
			int bulletinBoardNumber = bulBoardQuantitySignal.getBulBoardNum();
			if (bulletinBoardNumber > 0) {
				dtlLoader.BulletinBoardNo(Integer.valueOf(bulletinBoardNumber));
			}
			listDtls = dtlLoader.loadList();
		} else {
			// Any other mode reads material, plant and supply area from the form head.
			Long materialID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialID"));
			Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
			Long supplyAreaID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("SupplyAreaID"));
			listDtls = EPP_ControlCycle_Dtl.loader(_context).MaterialID(materialID).PlantID(plantID)
					.SupplyAreaID(supplyAreaID).loadList();
		}
		return listDtls;
	}

	/**
	 * 校验满状态、拣配状态的实际数量之和不小于拣配数量
	 * 
	 * @param listDtls
	 * @param bulBoardQuantitySignal
	 * @throws Throwable
	 */
	private void checkPickingQuantity(List<EPP_ControlCycle_Dtl> listDtls, PP_BulBoardQuantitySignal bulBoardQuantitySignal)
			throws Throwable {
		// Only full (5) and picking (6) cards hold stock that can be picked. A failed read is
		// logged and treated as excluded or as zero.
		BigDecimal actQuantitys = listDtls.stream().filter(x -> {
			try {
				return x.getBulletinBoardStatus() == 5 || x.getBulletinBoardStatus() == 6;
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return false;
			}
		}).map(x -> {
			try {
				return x.getActualQuantity();
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return BigDecimal.ZERO;
			}
		}).reduce(BigDecimal.ZERO, BigDecimal::add);

		// For example, 30 on a full card plus 15 on a picking card gives 45, so a picking quantity
		// of 50 raises PK208.
		if (actQuantitys.compareTo(bulBoardQuantitySignal.getPickingQuantity()) < 0) {
			MessageFacade.throwException("PK208", new Object[0]);
		}
	}

	/**
	 * 处理保存数据
	 * 
	 * @throws Throwable
	 */
	public void handleSaveData() throws Throwable {
		// The same load and check as getData4InputCondition, then only full and picking cards are
		// kept.
		List<EPP_ControlCycle_Dtl> listDtls = getData4InputCondition().stream().filter(x -> {
			try {
				return x.getBulletinBoardStatus() == 5 || x.getBulletinBoardStatus() == 6;
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return false;
			}
		}).collect(Collectors.toList());
		// 对数据进行排序
		sortByFullTime(listDtls);
		// 获取拣配数量
		BigDecimal pickingQuantity = TypeConvertor
				.toBigDecimal(this.getDocument().getHeadFieldValue("PickingQuantity"));
		// The picking quantity is drawn from the cards in full-time order. The flag is then reset,
		// so later calls start without pending replenishment.
		distributePickingQuantity(pickingQuantity, listDtls);
		_context.setPara("IsCalcReplenishment", 0);// 当前没有需要计算补充数量的看板
	}

	/**
	 * 分发拣配数量
	 * 
	 * @param pickingQuantity
	 * @param listDtls
	 * @throws Throwable
	 */
	private void distributePickingQuantity(BigDecimal pickingQuantity, List<EPP_ControlCycle_Dtl> listDtls)
			throws Throwable {
		// The loop stops once the remaining quantity is used up, so the later cards are left
		// untouched.
		for (EPP_ControlCycle_Dtl dtl : listDtls) {
			// 拣配数量小于等于零时停止后续处理
			if (pickingQuantity.compareTo(BigDecimal.ZERO) <= 0)
				break;
			processDtlPicking(dtl, pickingQuantity);
			// The remaining quantity drops by the actual quantity held on the list entry. For
			// example, 50 minus 30 passes 20 on to the next card.
			pickingQuantity = pickingQuantity.subtract(dtl.getActualQuantity());
		}
	}

	/**
	 * 按满状态时间排序
	 * 
	 * @param listDtls
	 */
	private void sortByFullTime(List<EPP_ControlCycle_Dtl> listDtls) {
		// The cards are sorted by full time, earliest first. If a time cannot be read, the
		// comparator logs the error and returns -1.
		Collections.sort(listDtls, (dtl1, dtl2) -> {
			try {
				return Long.compare(dtl1.getFullTime().getTime(), dtl2.getFullTime().getTime());
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return -1;
			}
		});
	}

	/**
	 * 处理单个明细行的拣配
	 * 
	 * @param dtl
	 *            明细行
	 * @param pickingQuantity
	 *            拣配数量
	 * @throws Throwable
	 */
	private void processDtlPicking(EPP_ControlCycle_Dtl dtl, BigDecimal pickingQuantity) throws Throwable {
		// 追加明细行
		DataTable dataTable = this.getDocument().getDataTable("EPP_ProcessedBulBoard");
		// A processed-card row is added to the form, and the first entity of the parsed rowset is
		// filled.
		this.getDocument().appendDetailByRowIndex("EPP_ProcessedBulBoard", 0);
		List<EPP_ProcessedBulBoard> pickBulBoards = EPP_ProcessedBulBoard.parseRowset(_context, dataTable);
		EPP_ProcessedBulBoard pickBulBoard = pickBulBoards.get(0);
		// 获取输入信息及初始化
		PP_ControlCycle controlCycle = PP_ControlCycle.load(_context, dtl.getSOID());
		// The state sequence is loaded only when the cycle defines one. Otherwise null means
		// default rules.
		EPP_DefineStateSequence defineStateSequence = controlCycle.getDefineStateSequenceID() > 0 ? EPP_DefineStateSequence
				.load(_context, controlCycle.getDefineStateSequenceID()) : null;
		// 填充明细数据
		fillProcessedBoard(controlCycle, dtl, pickingQuantity, pickBulBoard, defineStateSequence);
		// 更新看板状态
		updatePickedDtl(controlCycle, dtl.getOID(), pickBulBoard.getActQuantity(), defineStateSequence);
	}

	/**
	 * 填充拣配数据
	 * 
	 * @param controlCycle
	 * @param dtl
	 * @param pickingQuantity
	 * @param pickBulBoard
	 * @param defineStateSequence
	 * @throws Throwable
	 */
	private void fillProcessedBoard(PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl,
			BigDecimal pickingQuantity, EPP_ProcessedBulBoard pickBulBoard, EPP_DefineStateSequence defineStateSequence)
			throws Throwable {
		pickBulBoard.setControlCycleID(dtl.getSOID());
		pickBulBoard.setBulBoardNumber(dtl.getBulletinBoardNo());
		pickBulBoard.setBulBoardIdentiNumber(dtl.getIdentificationNumber());
		// 设置调整后的实际数量
		this._context.setPara("ActualQuantity", dtl.getActualQuantity());
		// Whatever is left on the card after picking, never below zero. For example, 30 minus 50
		// gives 0 and 40 minus 20 gives 20.
		BigDecimal adjustQuantity = dtl.getActualQuantity().subtract(pickingQuantity);
		pickBulBoard.setActQuantity(adjustQuantity.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : adjustQuantity);
		pickBulBoard.setRequirementQuantity(controlCycle.getQuantity());// 设置控制数量
		pickBulBoard.setBaseUnitID(dtl.getBaseUnitID());
		// When replenishment is pending, the row shows empty. A locked card that was emptied shows
		// pending.
		if (TypeConvertor.toInteger(this._context.getPara("IsCalcReplenishment")).intValue() == 1) {
			// 需要计算补充数量时转为空状态
			pickBulBoard.setBusinessStatus(2);
		} else if (pickBulBoard.getActQuantity().compareTo(BigDecimal.ZERO) == 0 && dtl.getIsLock() == 1) {
			pickBulBoard.setBusinessStatus(1);
		} else {
			Boolean isEnableReplenishment = (controlCycle.getBulletinBoardNumber() == 2
					&& controlCycle.getReplenishmentCondition() > 0);
			// An emptied card shows its next status. A card with stock left shows picking, or
			// keeps its status when the sequence forbids picking.
			pickBulBoard.setBusinessStatus(adjustQuantity.compareTo(BigDecimal.ZERO) <= 0
					? getNextStatus(dtl.getDefineStateSequence(), dtl.getBulletinBoardStatus(), false, isEnableReplenishment)
					: (defineStateSequence != null && "-".equals(defineStateSequence.getStatus4Occupant()))
							? dtl.getBulletinBoardStatus()
							: 6);
		}
		pickBulBoard.setMaterialID(dtl.getMaterialID());
		pickBulBoard.setSupplyAreaID(dtl.getSupplyAreaID());
	}

	/**
	 * 更新拣配后的明细
	 * 
	 * @param controlCycle
	 * @param controlCycleDtlID
	 * @param adjustedQuantity
	 * @param defineStateSequence
	 * @throws Throwable
	 */
	private void updatePickedDtl(PP_ControlCycle controlCycle, Long controlCycleDtlID,
			BigDecimal adjustedQuantity, EPP_DefineStateSequence defineStateSequence) throws Throwable {
		EPP_ControlCycle_Dtl newDtl = controlCycle.epp_controlCycle_Dtl(controlCycleDtlID);
		// The card is marked reversible and takes the quantity left after picking.
		controlCycle.setRunValueChanged();
		newDtl.setIsReversed(1);
		newDtl.setActualQuantity(adjustedQuantity);
		int oldStatus = newDtl.getBulletinBoardStatus();
		// 状态顺序未禁用拣配状态时转为拣配状态
		if (!(defineStateSequence != null && "-".equals(defineStateSequence.getStatus4Occupant())))
			newDtl.setBulletinBoardStatus(6);

		// From/to are updated only if the card actually changed to picking.
		if (oldStatus != newDtl.getBulletinBoardStatus()) {
			newDtl.setFromBulletinBoardStatus(oldStatus);
			newDtl.setToBulletinBoardStatus(newDtl.getBulletinBoardStatus());
		}
		// An emptied card moves on through changeBulletinBoardStatus. Locked cards go to pending,
		// the others to the next status after picking; for example, with no sequence and no
		// replenishment that is empty (2), which creates a replenishment document.
		if (adjustedQuantity.compareTo(BigDecimal.ZERO) == 0) {
			Boolean isEnableReplenishment = (controlCycle.getBulletinBoardNumber() == 2
					&& controlCycle.getReplenishmentCondition() > 0);
			changeBulletinBoardStatus(controlCycle, newDtl,
					newDtl.getIsLock() > 0 ? 1
							: getNextStatus(controlCycle.getDefineStateSequence(), newDtl.getBulletinBoardStatus(), false, isEnableReplenishment),
					1);
			// 处理其它看板
			if (TypeConvertor.toInteger(this._context.getPara("IsCalcReplenishment")).intValue() == 1) {
				processOtherDtls(controlCycle, controlCycle.epp_controlCycle_Dtls(), controlCycleDtlID,
						defineStateSequence);
			}
		} else {
			// A card with stock left is saved as it is.
			directSave(controlCycle);
			// 需要计算补充数量时处理其它看板
			if (TypeConvertor.toInteger(this._context.getPara("IsCalcReplenishment")).intValue() == 1) {
				processOtherDtls(controlCycle, controlCycle.epp_controlCycle_Dtls(), controlCycleDtlID,
						defineStateSequence);
			}
		}
	}

	/**
	 * 处理其它未被拣配的看板
	 * 
	 * @param controlCycle
	 * @param dtls
	 * @param excludeDtlId
	 * @param defineStateSequence
	 * @throws Throwable
	 */
	private void processOtherDtls(PP_ControlCycle controlCycle, List<EPP_ControlCycle_Dtl> dtls,
			Long excludeDtlId, EPP_DefineStateSequence defineStateSequence) throws Throwable {
		// Every other card in the cycle gets a processed row with nothing picked, so its row shows
		// its full actual quantity.
		for (EPP_ControlCycle_Dtl dtl : dtls) {
			// 当前已经处理过的看板不需要再次计算
			if (dtl.getOID().equals(excludeDtlId))
				continue;
			// 追加一行
			DataTable dataTable = this.getDocument().getDataTable("EPP_ProcessedBulBoard");
			this.getDocument().appendDetailByRowIndex("EPP_ProcessedBulBoard", 0);
			List<EPP_ProcessedBulBoard> pickBulBoards = EPP_ProcessedBulBoard.parseRowset(_context, dataTable);
			EPP_ProcessedBulBoard pickBulBoard = pickBulBoards.get(0);
			fillProcessedBoard(controlCycle, dtl, BigDecimal.ZERO, pickBulBoard, defineStateSequence);
		}
	}

	/**
	 * 判断控制周期是否存在，不存在时返回true
	 * 
	 * @throws Throwable
	 */
	public boolean isExistControlCycle() throws Throwable {
		// The values come from the parent document's head. Returns true when no cycle exists for
		// that plant, material and supply area.
		Long plantID = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("HeadPlantID"));
		Long materialID = TypeConvertor
				.toLong(this._context.getParentDocument().getHeadFieldValue("HeadMaterialID"));
		Long supplyAreaID = TypeConvertor
				.toLong(this._context.getParentDocument().getHeadFieldValue("HeadSupplyAreaID"));
		List<EPP_ControlCycle> controlCycleList = EPP_ControlCycle.loader(_context).PlantID(plantID).MaterialID(materialID).SupplyAreaID(supplyAreaID).loadList();
		return controlCycleList == null || controlCycleList.size() == 0;
	}

	/**
	 * 看板状态非待处理时，不允许删除看板
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean isAllowDel() throws Throwable {
		// Returns true only when every card is pending. A cycle without cards also returns true.
		PP_ControlCycle controlCycle = PP_ControlCycle.parseEntity(_context);
		List<EPP_ControlCycle_Dtl> allControlCycleDtls = controlCycle.epp_controlCycle_Dtls();
		for (EPP_ControlCycle_Dtl dtl : allControlCycleDtls) {
			if (dtl.getBulletinBoardStatus() == 1)
				continue;
			return false;
		}
		return true;
	}

	/**
	 * 校验看板状态与是否生成凭证是否一致
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean isSeparateGR() throws Throwable {
		// Error cards are skipped. A card below full with a voucher, or a full or picking card
		// without one, makes the result false. An empty list gives true.
		List<EPP_ControlCycle_Dtl> contractDtls = EPP_ControlCycle_Dtl.loader(_context).SOID(this.getDocument().getOID()).loadList();
		if (CollectionUtils.isEmpty(contractDtls))
			return true;
		for (EPP_ControlCycle_Dtl cycleDtl : contractDtls) {
			if (cycleDtl.getBulletinBoardStatus() == 9)
				continue;
			// 未满但已生成凭证
			if (cycleDtl.getBulletinBoardStatus() < 5 && cycleDtl.getIsGenVoucher() == 1) {
				return false;
			}
			// 处于满状态并且没生成凭证
			if (cycleDtl.getBulletinBoardStatus() >= 5 && cycleDtl.getIsGenVoucher() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 验证单卡看板模式下看板卡填写的数量是否符合
	 * 
	 * @param controlCycleID
	 *            控制周期OID
	 * @param oid
	 *            看板OID
	 * @param quantity
	 *            填写的数量
	 * @return 非该模式时返回true，否则数量大于触发数量时返回true
	 */
	public boolean isOneCardBoard(Long controlCycleID, Long oid, BigDecimal quantity) throws Throwable {
		// A cycle ID of 0 or less always passes.
		if (controlCycleID <= 0)
			return true;
		EPP_ControlCycle controlCycle = EPP_ControlCycle.load(_context, controlCycleID);
		// Only a replenishment-mode cycle (two cards) with condition 3 is checked. The quantity
		// must be strictly above the trigger, so a trigger of 10 rejects 10 and accepts 11.
		if (controlCycle.getBulletinBoardNumber() == 2 && controlCycle.getReplenishmentCondition() == 3) {
			if (quantity.compareTo(controlCycle.getTriggerQuantity()) > 0) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 根据参数中的错误日志JSON初始化错误日志数据
	 * 
	 * @return
	 * @throws Throwable
	 */
	public DataTable initErrorLogData() throws Throwable {
		RichDocument document = this.getDocument();
		String errorLogJson = TypeConvertor.toString(this._context.getPara("ErrorLogJson"));
		// An empty error-log table is built from the metadata and filled from the ErrorLogJson
		// parameter when that holds text.
		DataTable dtl = ERPDataTableUtil.generateDataTable(document.getMetaForm().getDataSource().getDataObject()
				.getMetaTable("EPP_BulletinBoardErrorLog"));
		if (ERPStringUtil.isNotBlankOrNull(errorLogJson))
			dtl.fromJSON(new JSONObject(errorLogJson));
		return dtl;
	}

	/**
	 * 清除错误日志
	 * 
	 * @param billObject
	 * @throws Throwable
	 */
	private void clearErrorLogs(PP_BulletinBoard billObject) throws Throwable {
		// All log rows on the bulletin-board form are deleted, so modifyStatus starts a fresh log.
		List<EPP_BulletinBoardErrorLog> listOfErrorLogs = billObject.epp_bulletinBoardErrorLogs();
		for (EPP_BulletinBoardErrorLog log : listOfErrorLogs) {
			billObject.deleteEPP_BulletinBoardErrorLog(log);
		}
	}

	/**
	 * 创建错误日志
	 * 
	 * @param blbObj
	 * @param controlCycle
	 * @param dtl
	 * @param errorState
	 * @param errorMsg
	 * @return
	 * @throws Throwable
	 */
	private Long createErrorLog(PP_BulletinBoard blbObj, PP_ControlCycle controlCycle, EPP_ControlCycle_Dtl dtl,
			int errorState, String errorMsg) throws Throwable {
		// The row is added to the form in memory. State 1 marks a validation refusal and 9 a
		// posting failure. The returned OID lets modifyStatus list the new rows.
		EPP_BulletinBoardErrorLog errorLog = blbObj.newEPP_BulletinBoardErrorLog();
		errorLog.setState(errorState);
		errorLog.setPlantID(controlCycle.getPlantID());
		errorLog.setMaterialID(controlCycle.getMaterialID());
		errorLog.setSupplyAreaID(controlCycle.getSupplyAreaID());
		errorLog.setBulletinBoardIDNumber(dtl.getIdentificationNumber());
		errorLog.setBulletinBoardNo(dtl.getBulletinBoardNo());
		errorLog.setErrorDate(ERPDateUtil.getNowDateLong());
		errorLog.setErrorTime(ERPDateUtil.format(ERPDateUtil.getNowTime(), "HH:mm:ss"));
		errorLog.setErrorMessage(errorMsg);
		return errorLog.getOID();
	}

	/**
	 * 校验是否可以修改控制周期上的基本数据项
	 * 
	 * @param supplyAreaID
	 * @throws Throwable 
	 */
	public void checkIsCanModify(Long supplyAreaID) throws Throwable {
		// Any cycle already using the supply area blocks the change with PK374.
		List<EPP_ControlCycle> controlCycleList = EPP_ControlCycle.loader(_context).SupplyAreaID(supplyAreaID)
				.loadList();
		if (controlCycleList != null && controlCycleList.size() != 0)
			MessageFacade.throwException("PK374", new Object[0]);
	}

	/**
	 * 修改计划订单数量
	 * 
	 * @param dtlOID
	 * @throws Throwable
	 */
	public void modifyPlanOrderQty(Long dtlOID) throws Throwable {
		// The card takes the order quantity from the form head and is saved under the
		// PP_ControlCycle key.
		EPP_ControlCycle_Dtl controlCycle_Dtl = EPP_ControlCycle_Dtl.load(_context, dtlOID);
		controlCycle_Dtl.setPlanOrderQuantity(
				TypeConvertor.toBigDecimal(this.getDocument().getHeadFieldValue("TotalBaseQuantity")));
		save(controlCycle_Dtl,  "PP_ControlCycle");
	}

	/**
	 * 获取错误日志数据
	 */
	public DataTable getErrorLogData(String billObjectKey, Long dtlOID, String selectField) throws Throwable {

		// An empty error-log table is built from the metadata. A blank selection returns it
		// unfilled.
		DataTable dtl = ERPDataTableUtil.generateDataTable(
				PP_BulletinBoardErrorLog.parseEntity(_context).document.getMetaForm().getDataSource()
						.getDataObject().getMetaTable("EPP_BulletinBoardErrorLog"));
		if (ERPStringUtil.isBlankOrNull(selectField))
			return dtl;

		if ("PP_BulletinBoard".equals(billObjectKey)) {
			PP_BulletinBoard bulletinBoard = PP_BulletinBoard
					.parseDocument(this.getMidContext().getParentDocument());
			// "0" copies every log row of the parent bulletin-board form.
			if ("0".equals(selectField)) {
				ERPDataTableUtil.appendAll(bulletinBoard.getDataTable("EPP_BulletinBoardErrorLog"), dtl);
				return dtl;
			}

			// Otherwise the selection is a comma list of log OIDs, and each row is found by OID
			// and copied.
			String[] oids = selectField.split(",");
			DataTable table = bulletinBoard.getDataTable("EPP_BulletinBoardErrorLog");
			if (table == null)
				return dtl;
			// 按选中的OID追加错误日志
			for (int i = 0; i < oids.length; i++) {
				ERPDataTableUtil.appendOneDtl(table, dtl, table.findRow("OID", TypeConvertor.toLong(oids[i])));
			}

		}

		else if ("PP_BulletinBoardCorrection".equals(billObjectKey)) {
			PP_BulletinBoardCorrection billObject = PP_BulletinBoardCorrection
					.parseDocument(this.getMidContext().getParentDocument());
			EPP_ControlCycle_Dtl controlCycle_dtl = billObject.epp_controlCycle_Dtl(dtlOID);
			// On the correction form only an error card (status 9) gives a row. It is built from
			// the card's change date, time and message.
			if (controlCycle_dtl.getBulletinBoardStatus() != 9)
				return dtl;
			int row = dtl.append();
			dtl.setInt(row, "State", 9);
			dtl.setLong(row, "PlantID", billObject.getPlantID());
			dtl.setLong(row, "MaterialID", billObject.getMaterialID());
			dtl.setLong(row, "SupplyAreaID", billObject.getSupplyAreaID());
			dtl.setInt(row, "BulletinBoardIDNumber",
					controlCycle_dtl.getIdentificationNumber());
			dtl.setInt(row, "BulletinBoardNo", controlCycle_dtl.getBulletinBoardNo());
			dtl.setLong(row, "ErrorDate", controlCycle_dtl.getChangeDate());
			dtl.setString(row, "ErrorTime", controlCycle_dtl.getChangeTime());
			dtl.setString(row, "ErrorMessage", controlCycle_dtl.getErrorMessage());
		}

		return dtl;
	}
	
	public String checkPurOrganization(Long plantID, Long purOrgID)throws Throwable{
		// Without a plant relation for the purchasing organization, ME004 is returned with both
		// codes. An empty string means the pair is valid.
		if(CollectionUtils.isEmpty(EMM_PurchasingOrgPlantRelation.loader(this.getMidContext()).PlantID(plantID).PurchasingOrganizationID(purOrgID).loadList())){
			BK_Plant plant = BK_Plant.load(_context, plantID);
			BK_PurchasingOrganization purchasingOrg = BK_PurchasingOrganization.load(_context, purOrgID);
			return MessageFacade.getMsgContent("ME004",new Object[]{purchasingOrg.getCode(),plant.getCode()});
		}
		return "";
	}
	
	public String checkVendorID(Long purOrgID, Long materialID, Long vendorID, Long plantID)throws Throwable{
		PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(_context);
		// The purchasing info record is looked up for material, vendor, plant and purchasing
		// organization. Without one, PK067 is returned with the vendor code; otherwise the result
		// is empty.
		MaterialInfoRecordParas materialInfoRecordParas = new MaterialInfoRecordParas(materialID, vendorID, 3, plantID, purOrgID);
		EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = purchaseInfoRecordFormula.getInfoRecordDtl(materialInfoRecordParas);
		BK_Vendor vendor = BK_Vendor.load(_context, vendorID);
		if(purchaseInfoRecordDtl == null){
			return MessageFacade.getMsgContent("PK067",new Object[]{vendor.getCode()});
		}
		return "";
	}
}
