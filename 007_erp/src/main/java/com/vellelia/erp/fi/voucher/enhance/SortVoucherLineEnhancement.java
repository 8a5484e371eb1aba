/*
 * Implements only the before-object-save hook and leaves the other two empty. That hook reorders
 * the voucher's detail entries by direction and then by their old sequence, and renumbers them
 * from 1. It reads the action's mid context to decide whether to skip.
 */
package com.vellelia.erp.fi.voucher.enhance;

import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortVoucherLineEnhancement implements IVoucherSaveEnhancement {

	@Override
	public void beforeSave(EntityContextAction action, FI_Voucher voucher) {
	}

	@Override
	public void beforeSaveObject(EntityContextAction action, FI_Voucher voucher) throws Throwable {
		//非业务生成并且是手工凭证，不需要处理
		if(voucher.getIsGenByBusiness()==0 && TypeConvertor.toInteger(action.getMidContext().getPara("IS_MANUALLY_DOC"))!=0)
			return;
		List<EFI_VoucherDtl_Entry> entries = voucher.efi_voucherDtl_Entrys();
		if(entries==null || entries.size()==0)
			return;
		
		// Entries are sorted by descending direction, then by ascending old sequence within one
		// direction. For example, a line with direction 1 sorts before one with direction -1.
		Collections.sort(entries, new Comparator() {

			private int compareEntries(EFI_VoucherDtl_Entry obj1,EFI_VoucherDtl_Entry obj2) {
				try {
					if(obj1.getDirection() == obj2.getDirection()) {
						return obj1.getSequence()-obj2.getSequence();
					}
					else {
						if(obj1.getDirection() < obj2.getDirection()) {
							return 1;
						}
						else {
							if(obj1.getDirection() <= obj2.getDirection()) {
								return 0;
							}
							else {
								return -1;
							}
						}
					}
				}
				catch(Throwable t) {
					throw new RuntimeException(t.getMessage(),t);
				}
			}
			
			@Override
			public int compare(Object o1, Object o2) {
				return this.compareEntries((EFI_VoucherDtl_Entry)o1,(EFI_VoucherDtl_Entry)o2);
			}
			
		});
		// Renumbering follows the new order, so old sequences 5 and 2 on two lines become 1 and 2.
		int i=0;
		for(EFI_VoucherDtl_Entry entry : entries) {
			i++;
			entry.setSequence(i);
		}
	}

	@Override
	public void afterSaveObject(EntityContextAction action, FI_Voucher voucher) {
	}
	
}
