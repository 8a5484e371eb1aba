/*
 * Takes write-mode business locks on materials for every plant of a company code, under two
 * categories: one for plant data and one for financial data. The key arrays are kept so that
 * unLockOrgDic can release exactly what was locked. If a lock fails partway, everything recorded
 * so far is released and the exception is rethrown.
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

public class MaterialLock extends EntityContextAction {

	private static final String cLockMTLPlant = "MATERIAL_PLANT"; // 物料工厂锁

	private static final String cLockMTLFI = "MATERIAL_FI"; // 物料财务锁

	/**
	 * Arrays hash by identity, so each key array is a separate entry even when its contents match
	 * another. Release reuses these same arrays.
	 */
	private Set<Long[]> plantLocks;
	
	private Set<Long[]> fiLocks;

	public MaterialLock(RichDocumentContext context) {
		super(context);
		plantLocks = new HashSet<Long[]>();
		fiLocks = new HashSet<Long[]>();
	}

	public void addLockByCompanyCode(Long _CompanyCodeID) throws Throwable{
		// A non-positive company code id takes no locks.
		if (_CompanyCodeID <= 0)
			return;
		String mTLDocKey = "V_Material";
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), _CompanyCodeID);
		String noticeStr = "物料公司锁"+ companyCode.getCode()+" "+ companyCode.getName();
		List<BK_Plant> plants = BK_Plant.loader(getMidContext()).CompanyCodeID(_CompanyCodeID).loadList();
		// A company code with no plants takes no locks.
		if(plants == null || plants.size() == 0 ) {
			return;
		}

		try {
			for(BK_Plant plant: plants) {
				// The plant lock key is client, plant OID and 0. The finance key below adds a
				// fourth 0.
				Long[] plantLockkeys = new Long[3];
				plantLockkeys[0] = this.getClientID();
				plantLockkeys[1] = plant.getOID();
				plantLockkeys[2] = 0L;
				this.addBusinessLock(mTLDocKey, cLockMTLPlant, plantLockkeys, noticeStr);
				// A key is recorded only after its lock succeeds, so a lock that failed is not
				// released later.
				this.plantLocks.add(plantLockkeys);
				Long[] fiLockkeys = new Long[4];
				fiLockkeys[0] = this.getClientID();
				fiLockkeys[1] = plant.getOID();
				fiLockkeys[2] = 0L;
				fiLockkeys[3] = 0L;
				this.addBusinessLock(mTLDocKey, cLockMTLFI, fiLockkeys, noticeStr);
				this.fiLocks.add(fiLockkeys);
			}

		}catch(Exception e) {
			// Releases every key this object has recorded, including keys from earlier calls.
			this.unLockOrgDic();
			throw e;
		}
	}
	public void unLockOrgDic() throws Throwable {
		if(this.plantLocks != null && this.plantLocks.size() > 0) {
			for(Long[] lockkey:this.plantLocks) {
				this.releaseBusinessLock(cLockMTLPlant, lockkey);
			}
		}
		if(this.fiLocks != null && this.fiLocks.size() > 0) {
			for(Long[] lockkey:this.fiLocks) {
				this.releaseBusinessLock(cLockMTLFI, lockkey);
			}
		}
	}

	private void addBusinessLock(String docKey, String lockCat, Long[] keys, String the_noticeInfo) throws Throwable {
		BusinessLockManagement blockm = new BusinessLockManagement(getMidContext());
		// "W" is the lock mode, and unlocking must pass the same mode.
		blockm.addLock(docKey, lockCat, keys, the_noticeInfo, "W");
	}

	private void releaseBusinessLock(String lockCat, Long[] keys) throws Throwable {
		BusinessLockManagement blockm = new BusinessLockManagement(getMidContext());
		blockm.unLock(lockCat, keys, "W");
	}

}
