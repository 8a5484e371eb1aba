/*
 * Renumbers a voucher's detail lines just before the voucher object is saved. Lines are sorted
 * with higher direction values first, then by their current sequence, and their sequences are
 * rewritten as 1, 2, 3 and so on. Only beforeSaveObject does any work; the other two hooks are
 * empty.
 */
package com.vellelia.erp.fi.voucher.enhance;

import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对于业务手工生成和业务计财生成的凭证、以及凭证补录，进行内部排序
 * 按借贷标识、序号
 * 
 */
public class SortVoucherLineEnhancement implements IVoucherSaveEnhancement{

	@Override
	public void beforeSave(EntityContextAction context, FI_Voucher voucher) throws Throwable {

	}

	@Override
	public void beforeSaveObject(EntityContextAction context,
			FI_Voucher voucher) throws Throwable {
		//手工生成的凭证不排序
		if(voucher.getIsGenByBusiness()==0 && TypeConvertor.toInteger(context.getMidContext().getParas("IS_MANUALLY_DOC"))!=0){
			return;
		}
		
		// 借贷排序
		List<EFI_VoucherDtl_Entry> voucherEFI_VoucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
		if (voucherEFI_VoucherDtl_Entrys == null || voucherEFI_VoucherDtl_Entrys.size() == 0) {
			return;
		}
		Collections.sort(voucherEFI_VoucherDtl_Entrys, new Comparator() {
			public int compareByDirectionAndSequence(EFI_VoucherDtl_Entry arg0,
					EFI_VoucherDtl_Entry arg1) {
				try {
					// Example: directions 2 and 1 give -1, so the direction-2 line comes first;
					// equal directions with sequences 5 and 3 give 2, so sequence 3 comes first.
					if (arg0.getDirection() == arg1.getDirection()) {
						return arg0.getSequence() - arg1.getSequence();
					} else if (arg0.getDirection() < arg1.getDirection()) {
						return 1;
					} else if (arg0.getDirection() > arg1.getDirection()) {
						return -1;
					}
                }
                catch(Throwable ex) {
                    // Comparator.compare cannot throw checked exceptions, so any Throwable from
                    // the getters is rethrown unchecked and ends the sort.
                    throw new RuntimeException(ex.getMessage(), ex);
                }
				return 0;
			}

			@Override
			public int compare(Object obj0, Object obj1) {
				return compareByDirectionAndSequence((EFI_VoucherDtl_Entry) obj0, (EFI_VoucherDtl_Entry) obj1);
			}

		});

		// New numbers follow the sorted order from 1, so gaps or repeats in the old sequences
		// disappear.
		int count = 0;
		for (EFI_VoucherDtl_Entry item : voucherEFI_VoucherDtl_Entrys) {
			count++;
			item.setSequence(count);
		}
	}

	@Override
	public void afterSaveObject(EntityContextAction context,
			FI_Voucher voucher) throws Throwable {
	}

}
