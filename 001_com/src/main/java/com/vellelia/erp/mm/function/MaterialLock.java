/*
 * Places write locks on material data for every plant of a company code and remembers each lock
 * key so that all of them can be released together. addLockByCompanyCode takes two locks per
 * plant, one under MATERIAL_PLANT and one under MATERIAL_FI. On an Exception it calls unLockOrgDic
 * itself before rethrowing. unLockOrgDic releases whatever keys the two sets hold, each through a
 * fresh BusinessLockManagement in mode W.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 物料锁
 */
public class MaterialLock extends EntityContextAction
{
	
	private static final String cLockMTLPlant = "MATERIAL_PLANT";
	
	private static final String cLockMTLFI = "MATERIAL_FI";
	
	/**
	 * HashSet compares Long arrays by identity, so two keys with equal contents are both kept, and
	 * each is released on its own.
	 */
	private Set<Long[]> lockedPlants = new HashSet<Long[]>();
	
	private Set<Long[]> lockedFIs = new HashSet<Long[]>();

	public MaterialLock(RichDocumentContext context)
	{
		super(context);
	}
	
	/**
	 * 根据公司代码加锁
	 * @param companyCodeID
	 * @throws Throwable
	 */
	public void addLockByCompanyCode(Long companyCodeID) throws Throwable {
		// Company code IDs of zero or below lock nothing.
		if (companyCodeID <= 0) return;
		
		String lockObject = "V_Material";
		
		BK_CompanyCode eBK_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		String lockText = "物料公司锁" + eBK_CompanyCode.getCode() + " " + eBK_CompanyCode.getName();
		List<BK_Plant> plantList = BK_Plant.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadList();
		if (plantList == null || plantList.size() == 0) return;
		try {
			for(BK_Plant plant : plantList) {
				// Plant keys are client, plant OID and 0, and the FI key below adds a second 0;
				// e.g. client 1 and plant 20 give {1,20,0} and {1,20,0,0}.
				Long[] lockKey = new Long[] {this.getClientID(), plant.getOID(), 0L};
				this.addLock2(lockObject, cLockMTLPlant, lockKey, lockText);
				// A key is recorded only after its lock succeeds, so the lock that failed is not
				// released in the catch below.
				lockedPlants.add(lockKey);
				
				Long[] lockKey2 = new Long[] {this.getClientID(), plant.getOID(), 0L, 0L};
				this.addLock2(lockObject, cLockMTLFI, lockKey2, lockText);
				lockedFIs.add(lockKey2);
			}
		} catch(Exception e) {
			this.unLockOrgDic();
			//将所有解加锁后，重新抛出异常
			throw e;
		}
	}
	
	public void unLockOrgDic() throws Throwable {
		if(lockedPlants != null && lockedPlants.size() > 0) {
			for(Long[] lockKey : lockedPlants) {
				releaseLock(cLockMTLPlant,lockKey);
			}
		}
		if (lockedFIs != null && lockedFIs.size() > 0) {
			for (Long[] lockKey : lockedFIs) {
				releaseLock(cLockMTLFI, lockKey);
			}
		}
	}
	
	private void addLock2(String lockObject, String xSign, Long[] val, String partTag) throws Throwable
	{
		BusinessLockManagement lockManager = new BusinessLockManagement(this.getMidContext());
		lockManager.addLock(lockObject, xSign, val, partTag, "W");
	}
	
	private void releaseLock(String lockObject,Long[] val) throws Throwable
	{
		BusinessLockManagement lockManager = new BusinessLockManagement(this.getMidContext());
		lockManager.unLock(lockObject,val, "W");
	}

}
