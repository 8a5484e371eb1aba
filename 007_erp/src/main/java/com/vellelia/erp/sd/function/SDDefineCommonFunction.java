/*
 * Resolves the common distribution channel and the common division that a sales organization maps
 * a channel or division to, and reads shared sales data under them. Mappings come from
 * ESD_AssignDisChannelToSaleOrg and ESD_AssignDivisionToSaleOrg, where a common ID of 0 means no
 * mapping to another entry. The assign methods follow one mapping step. The getCommon methods
 * follow the chain until it ends, loops back to its start or points at itself. The check methods
 * reject a mapping to a different entry, and the loaders read EGS_Material_SD and
 * ESD_Customer_SaleOrgDtl under the resolved IDs.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_AssignDisChannelToSaleOrg;
import com.vellelia.erp.billentity.ESD_AssignDivisionToSaleOrg;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class SDDefineCommonFunction extends EntityContextAction {

	public SDDefineCommonFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Follows one mapping step only: it returns the channel's common channel when the assignment
	 * sets a non-zero one, else the channel itself. Example: org 1 with channel 10 mapped to 20
	 * gives 20, even if 20 maps on to 30.
	 */
	public Long assignGetCommonDistributionChannelID(Long saleOrganizationID, Long distributionChannelID)
			throws Throwable {
		Long comDistributionChannelID = distributionChannelID;

		ESD_AssignDisChannelToSaleOrg assignDisChannelToSaleOrg = ESD_AssignDisChannelToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DistributionChannelID(distributionChannelID).load();
		if (assignDisChannelToSaleOrg != null) {
			if (!assignDisChannelToSaleOrg.getCommonDisChannelID().equals(0L)) {
				comDistributionChannelID = assignDisChannelToSaleOrg.getCommonDisChannelID();
			}
		}
		return comDistributionChannelID;
	}

	/**
	 * Division counterpart of the one-step channel lookup above; a missing assignment or a common
	 * ID of 0 returns the division unchanged.
	 */
	public Long assignGetCommonDivisionID(Long saleOrganizationID, Long divisionID) throws Throwable {
		Long comDivisionID = divisionID;

		ESD_AssignDivisionToSaleOrg assignDivisionToSaleOrg = ESD_AssignDivisionToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DivisionID(divisionID).load();
		if (assignDivisionToSaleOrg != null) {
			if (!assignDivisionToSaleOrg.getCommonDivisionID().equals(0L)) {
				comDivisionID = assignDivisionToSaleOrg.getCommonDivisionID();
			}
		}
		return comDivisionID;
	}

	/** 
	 * 获取分销渠道的共同数据分销渠道
	 */
	public Long getCommonDistributionChannelID(Long SaleOrganizationID, Long DistributionChannelID) throws Throwable {
		// 判断是否从未上传过主数据的销售单据新建销售范围,这时不应该取查询共同数据，应该取本身的  销售组织和分销渠道值，否则参照时无法根据销售范围过滤
		if (!SaleOrganizationID.equals(0L) && !DistributionChannelID.equals(0L)) {
			// Starts the chain walk with the channel as both the origin and the current step.
			return calCommonDistributionChannelID(DistributionChannelID, SaleOrganizationID, DistributionChannelID);
		}
		return DistributionChannelID;
	}

	public Long getCommonDivisionID(Long SaleOrganizationID, Long DivisionID) throws Throwable {
		// 判断是否从未上传过主数据的销售单据新建销售范围,这时不应该取查询共同数据，应该取本身的 产品组
		// 值，否则参照时无法根据销售范围过滤
		if (!SaleOrganizationID.equals(0L) && !DivisionID.equals(0L)) {
			// Walks the division chain starting from the division itself; a zero organization or
			// division returns the division unchanged, as in the channel version.
			return calCommonDivisionID(DivisionID, SaleOrganizationID, DivisionID);
		} else {
			return DivisionID;
		}
	}

	/**
	 * 检查销售组织和分销渠道是否存在共同数据
	 * @param saleOrganizationID
	 * @param DistributionChannelID
	 */
	public void checkDistributionChannelCommonData(Long saleOrganizationID, Long DistributionChannelID)
			throws Throwable {

		// Zero IDs skip the check, so incomplete input never reaches the error below.
		if (saleOrganizationID.equals(0L) || DistributionChannelID.equals(0L)) {
			return;
		}

		ESD_AssignDisChannelToSaleOrg assignDisChannelToSaleOrg = ESD_AssignDisChannelToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DistributionChannelID(DistributionChannelID).load();
		// The channel must either have no common channel (or no assignment) or be its own common
		// channel. Pointing to a different channel raises an error.
		if (assignDisChannelToSaleOrg != null && !assignDisChannelToSaleOrg.getCommonDisChannelID().equals(DistributionChannelID)
				&& !assignDisChannelToSaleOrg.getCommonDisChannelID().equals(0L)) {

			MessageFacade.throwException("SDDEFINECOMMONFUNCTION000");
		}
	}

	/**
	 * 检查销售组织和产品组是否存在共同数据
	 * @param saleOrganizationID
	 * @param divisionID
	 */
	public void checkDivisionCommonData(Long saleOrganizationID, Long divisionID) throws Throwable {

		// Same rule as the channel check: the division must have no assignment, a common ID of 0,
		// or itself as common. Any other common division reports message 001.
		if (saleOrganizationID.equals(0L) || divisionID.equals(0L)) {
			return;
		}

		ESD_AssignDivisionToSaleOrg assignDivisionToSaleOrg = ESD_AssignDivisionToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DivisionID(divisionID).load();
		if (assignDivisionToSaleOrg != null && !assignDivisionToSaleOrg.getCommonDivisionID().equals(divisionID)
				&& !assignDivisionToSaleOrg.getCommonDivisionID().equals(0L)) {

			MessageFacade.throwException("SDDEFINECOMMONFUNCTION001");
		}

	}

	/**
	 * 检查销售范围类所有的共同数据
	 * @param saleOrganizationID
	 * @param DistributionChannelID
	 * @param divisionID
	 */

	public void checkSaleAreaCommonData(Long saleOrganizationID, Long DistributionChannelID, Long divisionID)
			throws Throwable {

		// Any zero ID skips both checks; otherwise the channel is checked before the division, so
		// a channel error is reported first.
		if (saleOrganizationID.equals(0L) || DistributionChannelID.equals(0L) || divisionID.equals(0L)) {
			return;
		}

		checkDistributionChannelCommonData(saleOrganizationID, DistributionChannelID);
		checkDivisionCommonData(saleOrganizationID, divisionID);
	}

	/**
	 * 获取EGS_Material_SD的共同数据值
	 * @param materialID
	 * @param saleOrganizationID
	 * @param distributionChannelID
	 */
	public EGS_Material_SD load_EGS_Material_SD(Long materialID, Long saleOrganizationID, Long distributionChannelID)
			throws Throwable {
		return loadEGS_Material_SD(materialID, saleOrganizationID, distributionChannelID, false);
	}

	/**
	 * 获取EGS_Material_SD的共同数据值
	 * @param materialID
	 * @param saleOrganizationID
	 * @param distributionChannelID
	 */
	public EGS_Material_SD loadNotNull_EGS_Material_SD(Long materialID, Long saleOrganizationID,
			Long distributionChannelID) throws Throwable {
		return loadEGS_Material_SD(materialID, saleOrganizationID, distributionChannelID, true);
	}

	/**
	 * flag selects loadNotNull over load. Either way the material row is looked up under the
	 * resolved common channel, not the given one, while the organization stays as given. Example:
	 * channel 10 with common channel 20 reads the row stored for channel 20.
	 */
	private EGS_Material_SD loadEGS_Material_SD(Long materialID, Long saleOrganizationID, Long distributionChannelID,
			boolean flag) throws Throwable {
		EGS_Material_SD egs_Material_SD = null;
		Long comDistributionChannelID = getCommonDistributionChannelID(saleOrganizationID, distributionChannelID);
		if (flag) {
			egs_Material_SD = EGS_Material_SD.loader(_context).SOID(materialID)
					.SaleOrganizationID(saleOrganizationID).DistributionChannelID(comDistributionChannelID)
					.loadNotNull();
		} else {
			egs_Material_SD = EGS_Material_SD.loader(_context).SOID(materialID)
					.SaleOrganizationID(saleOrganizationID).DistributionChannelID(comDistributionChannelID)
					.load();
		}
		return egs_Material_SD;
	}

	/**
	 * Strict variant: it passes flag true, so the record is read with loadNotNull instead of load.
	 */
	public ESD_Customer_SaleOrgDtl loadNotNull_ESD_Customer_SaleOrgDtl(Long customerID, Long saleOrganizationID,
			Long distributionChannelID, Long divisionID) throws Throwable {
		return loadESD_Customer_SaleOrgDtl(customerID, saleOrganizationID, distributionChannelID, divisionID, true);
	}

	public ESD_Customer_SaleOrgDtl load_ESD_Customer_SaleOrgDtl(Long customerID, Long saleOrganizationID,
			Long distributionChannelID, Long divisionID) throws Throwable {
		return loadESD_Customer_SaleOrgDtl(customerID, saleOrganizationID, distributionChannelID, divisionID, false);
	}

	/**
	 * Customer data is keyed by the common channel and the common division, each resolved
	 * separately; flag selects loadNotNull in the same way as for materials.
	 */
	private ESD_Customer_SaleOrgDtl loadESD_Customer_SaleOrgDtl(Long customerID, Long saleOrganizationID,
			Long distributionChannelID, Long divisionID, boolean flag) throws Throwable {
		ESD_Customer_SaleOrgDtl esd_customer_SaleOrgDtl = null;
		Long comDistributionChannelID = getCommonDistributionChannelID(saleOrganizationID, distributionChannelID);
		Long comDivisionID = getCommonDivisionID(saleOrganizationID, divisionID);
		if (flag) {
			esd_customer_SaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID)
					.SaleOrganizationID(saleOrganizationID).DistributionChannelID(comDistributionChannelID)
					.DivisionID(comDivisionID).loadNotNull();
		} else {
			esd_customer_SaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID)
					.SaleOrganizationID(saleOrganizationID).DistributionChannelID(comDistributionChannelID)
					.DivisionID(comDivisionID).load();
		}
		return esd_customer_SaleOrgDtl;
	}

	/**
	 * Walks the mapping chain from currentDistributionChannelID and keeps the origin in
	 * distributionChannelID. The walk returns the current channel when it has no assignment, a
	 * common ID of 0 or itself as common, and returns the origin when the chain links back to it.
	 * Example: with 10→20, 20→30 and 30 at 0, the result is 30; with 10→20 and 20→10, the result
	 * is 10.
	 */
	private Long calCommonDistributionChannelID(Long distributionChannelID, Long saleOrganizationID,
			Long currentDistributionChannelID) throws Throwable {
		Long comDistributionChannelID = currentDistributionChannelID;
		ESD_AssignDisChannelToSaleOrg assignDisChannelToSaleOrg = ESD_AssignDisChannelToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DistributionChannelID(currentDistributionChannelID).load();
		if (assignDisChannelToSaleOrg != null) {
			if (assignDisChannelToSaleOrg.getCommonDisChannelID().equals(0L)) {
				return currentDistributionChannelID;
			}
			if (assignDisChannelToSaleOrg.getCommonDisChannelID().equals(distributionChannelID)) {
				return distributionChannelID;
			}
			if (assignDisChannelToSaleOrg.getCommonDisChannelID().equals(currentDistributionChannelID)) {
				return currentDistributionChannelID;
			}
			// Moves one step along the chain; each recursive call runs another query.
			return calCommonDistributionChannelID(distributionChannelID, saleOrganizationID,
					assignDisChannelToSaleOrg.getCommonDisChannelID());
		}

		return comDistributionChannelID;
	}

	/**
	 * Same walk for divisions. No assignment or a common ID of 0 returns the current division, a
	 * link back to the origin returns the origin, and a self-link returns the current division.
	 * Example: 5→6 with no assignment for 6 returns 6.
	 */
	private Long calCommonDivisionID(Long divisionID, Long saleOrganizationID, Long currentDivisionID)
			throws Throwable {
		Long comDivisionID = currentDivisionID;
		ESD_AssignDivisionToSaleOrg assignDivisionToSaleOrg = ESD_AssignDivisionToSaleOrg.loader(_context)
				.SaleOrganizationID(saleOrganizationID).DivisionID(currentDivisionID).load();
		if (assignDivisionToSaleOrg != null) {
			if (assignDivisionToSaleOrg.getCommonDivisionID().equals(0L)) {
				return currentDivisionID;
			}
			if (assignDivisionToSaleOrg.getCommonDivisionID().equals(divisionID)) {
				return divisionID;
			}
			if (assignDivisionToSaleOrg.getCommonDivisionID().equals(currentDivisionID)) {
				return currentDivisionID;
			}
			return calCommonDivisionID(divisionID, saleOrganizationID,
					assignDivisionToSaleOrg.getCommonDivisionID());
		}
		return comDivisionID;
	}

}
