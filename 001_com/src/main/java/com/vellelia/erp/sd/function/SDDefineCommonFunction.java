/*
 * Resolves the common distribution channel and common division that a sales organization assigns
 * to a given channel or division, and uses them to read sales-area data. The lookup reads
 * ESD_AssignDisChannelToSaleOrg or ESD_AssignDivisionToSaleOrg rows through the loaders on the
 * inherited _context and follows each row's common ID until the chain ends. The check methods
 * reject a channel or division whose data comes from another one. The customer and material
 * loaders swap in the resolved common IDs before querying, so several channels or divisions share
 * one stored record.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_AssignDisChannelToSaleOrg;
import com.vellelia.erp.billentity.ESD_AssignDivisionToSaleOrg;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class SDDefineCommonFunction extends EntityContextAction
{
	/**
	 * The context is handed to EntityContextAction, and every loader in this class reads it
	 * through _context.
	 */
	public SDDefineCommonFunction(RichDocumentContext context)
	{
		super(context);
	}
	
	/**
	 * 获取共同分销渠道
	 * 
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @return
	 * @throws Throwable
	 */
	public Long assignGetCommonDistributionChannelID(Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		// Follows only one link, unlike getCommonDistributionChannelID. If A points to B and B
		// points to C, this returns B. A missing row or a common ID of 0 returns the input
		// unchanged.
		Long CommonDisChannelID = DisChannelID;
		
		ESD_AssignDisChannelToSaleOrg d = ESD_AssignDisChannelToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DistributionChannelID(DisChannelID).load();
		
		if (d != null && (!d.getCommonDisChannelID().equals(0L)))
		{
			CommonDisChannelID = d.getCommonDisChannelID();
		}

		return CommonDisChannelID;
	}

	/**
	 * Get Common Division ID
	 * @param SaleOrgID
	 * @param DivisionID
	 * @return
	 * @throws Throwable
	 */
	public Long assignGetCommonDivisionID(Long SaleOrgID, Long DivisionID) throws Throwable
	{
		Long CommonDivisionID = DivisionID;
		ESD_AssignDivisionToSaleOrg d = ESD_AssignDivisionToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DivisionID(DivisionID).load();
		if (d != null && (!d.getCommonDivisionID().equals(0L)))
		{
			CommonDivisionID = d.getCommonDivisionID();
		}
		return CommonDivisionID;
	}
	
	/**
	 * Get Common Distribution Channel ID
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @return
	 * @throws Throwable
	 */
	public Long getCommonDistributionChannelID(Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		// A 0 organization or channel skips the lookup and returns the channel as given. Both
		// arguments must be non-null, because equals is called on them.
		if(SaleOrgID.equals(0L) || DisChannelID.equals(0L)){
			return DisChannelID;
		}
		// The channel is passed twice. The first copy stays fixed as the start, for spotting a
		// chain that loops back. The third argument is the link that moves as the recursion
		// proceeds.
		return resolveCommonDistributionChannelID(DisChannelID, SaleOrgID, DisChannelID);
	}
	
	//取得共同总销售渠道/总产品：从指定的分销渠道/产品开始，遍历到关联自己的分销渠道/产品
	/**
	 * Get Common Division ID
	 * @param SaleOrgID
	 * @param DivisionID
	 * @return
	 * @throws Throwable
	 */
	public Long getCommonDivisionID(Long SaleOrgID, Long DivisionID) throws Throwable
	{
		if(SaleOrgID.equals(0L) || DivisionID.equals(0L)){
			return DivisionID;
		}
		// Same zero guard and start/current split as the channel version.
		return resolveCommonDivisionID(DivisionID,SaleOrgID,DivisionID);
	}

	/**
	 * 校验分销渠道供共同数据
	 * 
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @throws Throwable
	 */
	public void checkDistributionChannelCommonData(Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		// Zero IDs mean nothing is selected yet, so there is nothing to check.
		if(SaleOrgID.equals(0L) || DisChannelID.equals(0L)){
			return;
		}
		
		ESD_AssignDisChannelToSaleOrg d = ESD_AssignDisChannelToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DistributionChannelID(DisChannelID).load();

		// Passes only when the channel is its own common channel or has none (0 or no assignment);
		// a channel that takes its data from another one is rejected.
		if (d != null && !d.getCommonDisChannelID().equals(DisChannelID) && !d.getCommonDisChannelID().equals(0L))
		{
			MessageFacade.throwException("SDDEFINECOMMONFUNCTION000");
		}
	}
	
	/**
	 * Check Common Division DATA
	 * 
	 * @param SaleOrgID
	 * @param DivisionID
	 * @throws Throwable
	 */
	public void checkDivisionCommonData(Long SaleOrgID, Long DivisionID) throws Throwable
	{
		if(SaleOrgID.equals(0L) || DivisionID.equals(0L)){
			return;
		}
		ESD_AssignDivisionToSaleOrg d = ESD_AssignDivisionToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DivisionID(DivisionID).load();
		// Same rule as the channel check: an assignment to some other non-zero division raises the
		// error.
		if (d != null && !d.getCommonDivisionID().equals(DivisionID) && !d.getCommonDivisionID().equals(0L))
		{
			MessageFacade.throwException("SDDEFINECOMMONFUNCTION001");
		}
	}
	
	/**
	 * 校验销售范围共同数据
	 * 
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @param DivisionID
	 * @throws Throwable
	 */
	public void checkSaleAreaCommonData(Long SaleOrgID, Long DisChannelID, Long DivisionID) throws Throwable
	{
		// If any one ID is 0, both checks are skipped. A valid channel is therefore not checked
		// while the division is still 0, even though each check has its own zero guard.
		if(SaleOrgID.equals(0L) || DisChannelID.equals(0L) || DivisionID.equals(0L)){
			return;
		}
		
		// The channel is checked first, so its error is the one raised when both are invalid.
		checkDistributionChannelCommonData(SaleOrgID, DisChannelID);
		checkDivisionCommonData(SaleOrgID, DivisionID);
	}
	
	
	/**
	 * Load Customer Data
	 * 
	 * @param SOID
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @param DivisionID
	 * @return
	 * @throws Throwable
	 */
	public ESD_Customer_SaleOrgDtl loadNotNull_ESD_Customer_SaleOrgDtl(Long SOID,Long SaleOrgID, Long DisChannelID, Long DivisionID) throws Throwable
	{
		return loadCustomerSaleOrgDtl(SOID,SaleOrgID, DisChannelID, DivisionID, true);
	}
	
	/**
	 * Load Customer Data
	 * 
	 * @param SOID
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @param DivisionID
	 * @return
	 * @throws Throwable
	 */
	public ESD_Customer_SaleOrgDtl load_ESD_Customer_SaleOrgDtl(Long SOID, Long SaleOrgID, Long DisChannelID, Long DivisionID) throws Throwable
	{
		return loadCustomerSaleOrgDtl(SOID,SaleOrgID, DisChannelID, DivisionID, false);
	}

	private ESD_Customer_SaleOrgDtl loadCustomerSaleOrgDtl(Long SOID,Long SaleOrgID, Long DisChannelID, Long DivisionID, boolean isLoadNotNull) throws Throwable
	{
		// Both IDs are replaced by their chain ends before the query. For example, if channel 20
		// points to 10 and 10 points to itself, the customer row is read with channel 10.
		Long CommonDisChannelID = getCommonDistributionChannelID(SaleOrgID, DisChannelID);
		
		Long CommonDivisionID = getCommonDivisionID(SaleOrgID, DivisionID);

		if (isLoadNotNull)
		{
			// 必须加载
			return ESD_Customer_SaleOrgDtl.loader(_context).SOID(SOID).SaleOrganizationID(SaleOrgID)
					.DistributionChannelID(CommonDisChannelID).DivisionID(CommonDivisionID).loadNotNull();
		}

		return ESD_Customer_SaleOrgDtl.loader(_context).SOID(SOID).SaleOrganizationID(SaleOrgID)
				.DistributionChannelID(CommonDisChannelID).DivisionID(CommonDivisionID).load();
	}
	
	/**
	 * Load Material
	 * @param MaterialID
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @return
	 * @throws Throwable
	 */
	public EGS_Material_SD load_EGS_Material_SD(Long MaterialID, Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		return loadMaterialSD(MaterialID, SaleOrgID, DisChannelID, false);
	}
	
	/**
	 * Load Material
	 * @param MaterialID
	 * @param SaleOrgID
	 * @param DisChannelID
	 * @return
	 * @throws Throwable
	 */
	public EGS_Material_SD loadNotNull_EGS_Material_SD(Long MaterialID, Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		return loadMaterialSD(MaterialID, SaleOrgID, DisChannelID, true);
	}
	
	private EGS_Material_SD loadMaterialSD(Long MaterialID, Long SaleOrgID, Long DisChannelID, boolean isLoadNotNull)
			throws Throwable
	{
		// Material sales data is keyed by MaterialID (as SOID), organization and common channel
		// only; no division takes part.
		Long CommonDisChannelID = getCommonDistributionChannelID(SaleOrgID, DisChannelID);

		if (isLoadNotNull)
		{
			// 必须加载
			return EGS_Material_SD.loader(_context).SOID(MaterialID).SaleOrganizationID(SaleOrgID)
					.DistributionChannelID(CommonDisChannelID).loadNotNull();
		}
		return EGS_Material_SD.loader(_context).SOID(MaterialID).SaleOrganizationID(SaleOrgID)
				.DistributionChannelID(CommonDisChannelID).load();
	}
	
	/**
	 * Walks the assignment chain one row per call. It returns the current ID when no row exists,
	 * when the common ID is 0, or when the row points to itself. It returns the start when the
	 * chain loops back to it. For example, with A→B and B→A, starting at A it reads B, then sees A
	 * equal to the start and returns A.
	 */
	private Long resolveCommonDistributionChannelID(Long startDisChannelID, Long SaleOrgID, Long DisChannelID) throws Throwable
	{
		Long ResultID = DisChannelID;
		
		ESD_AssignDisChannelToSaleOrg d = ESD_AssignDisChannelToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DistributionChannelID(DisChannelID).load();

		if (d != null)
		{
			if (d.getCommonDisChannelID().equals(0L))
			{
				ResultID = DisChannelID;
			}
			else
			{
				// Stops when the chain comes back to the starting channel, so a loop through the
				// start cannot recurse forever.
				if(d.getCommonDisChannelID().equals(startDisChannelID))
				{
					ResultID = startDisChannelID;
				}
				else if(d.getCommonDisChannelID().equals(DisChannelID)){//到达源头
					ResultID = DisChannelID;
				}
				else{
					// Moves one link further. For example, with A→B, B→C and C→C, starting at A it
					// visits B, then C, and returns C.
					ResultID = resolveCommonDistributionChannelID(startDisChannelID,SaleOrgID, d.getCommonDisChannelID());
				}
			}
		}

		return ResultID;
	}
	/**
	 * Mirror of resolveCommonDistributionChannelID for divisions, with the same stop cases: no
	 * row, 0, back to start, or self-reference.
	 */
	private Long resolveCommonDivisionID(Long startDivisionID,Long SaleOrgID, Long DivisionID) throws Throwable
	{
		Long ResultID = DivisionID;
		
		ESD_AssignDivisionToSaleOrg d = ESD_AssignDivisionToSaleOrg.loader(_context).SaleOrganizationID(SaleOrgID)
				.DivisionID(DivisionID).load();
		
		if (d != null)
		{
			if (d.getCommonDivisionID().equals(0L))
			{
				ResultID = DivisionID;
			} else {
				if(d.getCommonDivisionID().equals(startDivisionID))
				{
					ResultID = startDivisionID;
				}
				else if(d.getCommonDivisionID().equals(DivisionID)){//到达源头
					ResultID = DivisionID;
				}
				else{
					// Follows the next link of the division chain, keeping startDivisionID for
					// loop detection.
					ResultID = resolveCommonDivisionID(startDivisionID,SaleOrgID, d.getCommonDivisionID());
				}
			}
		}
		
		return ResultID;
	}
}
