/*
 * Finds routings for a plant and material whose lot size range contains a quantity and whose
 * validity contains a date. The priority-set methods walk the set's detail lines, each naming a
 * routing usage, status and list type, and query routing attribution lines for that combination
 * ordered by GroupCounter. getRoutingID keeps the first hit, selectAllRouting gathers every group
 * found, and selectAllRoutingInRefRoutingSet checks the header detail lines of routings in a
 * reference group.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.PP_RoutingPrioritySet;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RoutingSelectFormula extends EntityContextAction {

	public RoutingSelectFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Queries attribution lines for one explicit usage, status and list type, ordered by
	 * GroupCounter, and uses the first. A null list from the loader gives null.
	 */
	public DataTable getRoutingID(Long plantID, BigDecimal lotSizeQuantity, Long date, Long materialID,
			String selectedListTypeKey, Long selectedUsageID, Long selectedStatusID) throws Throwable {
		List<EPP_Routing_AttributionDtl> AttributionDtl = EPP_Routing_AttributionDtl.loader(_context)
				.PlantID(plantID).MaterialID(materialID).RoutingListType(selectedListTypeKey)
				.RoutingUsageID(selectedUsageID).RoutingStatusID(selectedStatusID).LotSizeFrom("<=", lotSizeQuantity)
				.LotSizeTo(">=", lotSizeQuantity).ValidFromDate("<=", date).ValidEndDate(">=", date)
				.orderBy("GroupCounter").loadList();
		if (AttributionDtl == null)
			return null;
		EPP_Routing_AttributionDtl rst = AttributionDtl.get(0);

		return rst.rst;// 也可能为null
	}

	/**
	 * Priority lines are tried in order. The first one whose query returns a list yields the SOID
	 * of its lowest-GroupCounter attribution line. The result is 0 when no line yields a list.
	 */
	public Long getRoutingID(Long plantID, BigDecimal demandQuantity, Long demandDate, Long srcMaterialID,
			Long routingPrioritysetID) throws Throwable {
		PP_RoutingPrioritySet routingPrioritySet = PP_RoutingPrioritySet.load(_context, routingPrioritysetID);
		List<EPP_RoutingPrioritySetDtl> routingPrioritySetDtls = routingPrioritySet.epp_routingPrioritySetDtls();
		Long rst = 0L;
		for (EPP_RoutingPrioritySetDtl routingPrioritySetDtl : routingPrioritySetDtls) {
			Long selectedUsageID = routingPrioritySetDtl.getRoutingUsageID();
			Long selectedstatusID = routingPrioritySetDtl.getRoutingStatusID();
			String selectedListTypeKey = routingPrioritySetDtl.getListType();
			List<EPP_Routing_AttributionDtl> routing_attributionDtls = EPP_Routing_AttributionDtl.loader(_context)
					.PlantID(plantID).MaterialID(srcMaterialID).RoutingListType(selectedListTypeKey)
					.RoutingUsageID(selectedUsageID).RoutingStatusID(selectedstatusID)
					.LotSizeFrom("<=", demandQuantity).LotSizeTo(">=", demandQuantity).ValidFromDate("<=", demandDate)
					.ValidEndDate(">=", demandDate).orderBy("GroupCounter").loadList();
			// A null list means nothing matched this combination, so the next priority line is
			// tried.
			if (routing_attributionDtls == null) {
				continue;
			}
			EPP_Routing_AttributionDtl EPPRouting_AttributionDtl = routing_attributionDtls.get(0);
			rst = EPPRouting_AttributionDtl.getSOID();
			break;
		}
		return rst;
	}

	public List<List<EPP_Routing_AttributionDtl>> selectAllRouting(Long plantID, Long materialID,
			BigDecimal lotSizeQuantity, Long date, Long routingPrioritysetID, int SelectedUsageID) throws Throwable {
		PP_RoutingPrioritySet routingPrioritySet = PP_RoutingPrioritySet.load(_context, routingPrioritysetID);
		// A SelectedUsageID of 6 or more limits the search to list type N. Below 6, both N and S
		// lines are used.
		boolean reEntrant = (SelectedUsageID >= 6) ? true : false;

		List<List<EPP_Routing_AttributionDtl>> rst = new ArrayList<>();
		for (EPP_RoutingPrioritySetDtl routingPrioritySetDtl : routingPrioritySet.epp_routingPrioritySetDtls()) {

			Long selectedUsageID = routingPrioritySetDtl.getRoutingUsageID();
			Long selectedstatusID = routingPrioritySetDtl.getRoutingStatusID();
			String selectedListTypeKey = routingPrioritySetDtl.getListType();
			// List types other than N or S, compared ignoring case, are always skipped.
			if (!(selectedListTypeKey.equalsIgnoreCase("N") || selectedListTypeKey.equalsIgnoreCase("S"))) {
				continue;
			}

			if (reEntrant == true && !selectedListTypeKey.equalsIgnoreCase("N"))
				continue;
			List<EPP_Routing_AttributionDtl> AttributionDtls = EPP_Routing_AttributionDtl.loader(_context)
					.PlantID(plantID).MaterialID(materialID).RoutingListType(selectedListTypeKey)
					.RoutingUsageID(selectedUsageID).RoutingStatusID(selectedstatusID).LotSizeFrom("<=", lotSizeQuantity)
					.LotSizeTo(">=", lotSizeQuantity).ValidFromDate("<=", date).ValidEndDate(">=", date)
					.orderBy("GroupCounter").loadList();
			if (AttributionDtls == null)
				continue;
			// Each entry holds the attribution lines of one priority line, in priority order, so
			// the first entry is the highest-priority combination that matched.
			rst.add(AttributionDtls);
		}
		return rst;
	}

	/**
	 * Only priority lines whose list type equals selectedListTypeKey, ignoring case, are used. For
	 * each, the plant's routings in the ReferenceRoutingSet group with that list type are loaded.
	 * A routing is kept when it has a header detail line for that usage and status covering the
	 * quantity and date.
	 */
	public List<EPP_Routing> selectAllRoutingInRefRoutingSet(Long plantID, String ReferenceRoutingSet,
			String selectedListTypeKey, Long routingPrioritySetID, BigDecimal demandQuantity, Long demandDate)
			throws Throwable {
		List<EPP_RoutingPrioritySetDtl> routingPrioritySetDtls = EPP_RoutingPrioritySetDtl.loader(_context)
				.SOID(routingPrioritySetID).loadListNotNull();
		List<EPP_Routing> routings = new ArrayList<>();

		for (EPP_RoutingPrioritySetDtl routingPrioritySetDtl : routingPrioritySetDtls) {
			String listType = routingPrioritySetDtl.getListType();
			if (!listType.equalsIgnoreCase(selectedListTypeKey))
				continue;
			Long selectedUsageID = routingPrioritySetDtl.getRoutingUsageID();
			Long selectedstatusID = routingPrioritySetDtl.getRoutingStatusID();
			List<EPP_Routing> AttributionDtls = EPP_Routing.loader(_context).PlantID(plantID)
					.RoutingGroup(ReferenceRoutingSet).RoutingListType(listType).loadList();
			if (AttributionDtls == null)
				continue;

			for (EPP_Routing routing : AttributionDtls) {
				// A routing that matches several priority lines is added once per line, so the
				// result can contain duplicates.
				EPP_Routing_HeadDtl EPPRouting_HeadDtl = EPP_Routing_HeadDtl.loader(_context).SOID(routing.getOID())
						.RoutingUsageID(selectedUsageID).RoutingStatusID(selectedstatusID).LotSizeFrom("<=", demandQuantity)
						.LotSizeTo(">=", demandQuantity).ValidFromDate("<=", demandDate).ValidEndDate(">=", demandDate).load();
				if(EPPRouting_HeadDtl==null)
					continue;
				routings.add(routing);
			}
		}
		return routings;
	}
}
