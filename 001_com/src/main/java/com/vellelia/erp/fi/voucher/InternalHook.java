/*
 * Offsets our voucher detail lines in Table0_FI_InternalHook against the other side's lines in
 * Table1_FI_InternalHook. It does this by writing one shared mark into the CheckStatus of every
 * EFI_VoucherDtl_Entry in a group, and a CheckStatus of 0 means the line is still open.
 * AutomaticHook pairs single lines whose signed amounts cancel, ManualHook checks that the
 * selected lines balance, and BalanceHook groups all open lines; each of them ends in
 * AutomaticHookMid or ManualHookmid, which load, update and save the entries. CancelHook and
 * CancelHookmid reopen a whole group by its mark, and the getters total Money times Direction for
 * display.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InternalHook extends EntityContextAction {
	
	public InternalHook(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The mark is the first line's own OID, so both entries end up with CheckStatus equal to oid;
	 * the second argument is used only as the OID of the other entry to load.
	 */
	public void AutomaticHookMid(String oid,String oid2) throws Throwable{			//自动抵消
		Long OID  =TypeConvertor.toLong(oid); //单据ID
		Long checkStatus =TypeConvertor.toLong(oid2); //单据ID
		
		EFI_VoucherDtl_Entry VoucherDtl = EFI_VoucherDtl_Entry.loader(this.getMidContext()).OID(OID).load(); //单据
		VoucherDtl.setCheckStatus(OID);		
		save(VoucherDtl,"FI_Voucher");
		
		EFI_VoucherDtl_Entry VoucherDtl2 = EFI_VoucherDtl_Entry.loader(this.getMidContext()).OID(checkStatus).load(); //单据
		VoucherDtl2.setCheckStatus(OID);		
		save(VoucherDtl2,"FI_Voucher");
	}
	/**
	 * Both arguments are comma-joined OID lists. The mark is the first OID of the first list, or
	 * of the second list when the first has no leading OID, and with no OID at all nothing is
	 * saved; for example oid "11,12" and oid2 "21" give all three entries CheckStatus 11.
	 */
	public void ManualHookmid(String oid,String oid2) throws Throwable{				//手动抵消
		String[] sVoucherOid = ERPStringUtil.split(oid, ",");
		//选中的我方和对方数据ID
		String[] sVoucherOid0 = ERPStringUtil.split(oid2, ",");
		// 源单据下来的抵消的标志ID
		String markOid = sVoucherOid.length > 0 && !sVoucherOid[0].isEmpty() ? sVoucherOid[0] : (sVoucherOid0.length > 0 ? sVoucherOid0[0] : "");
		if (markOid.isEmpty()) {
			return;
		}
		Long Voucher_checkStatusoid =TypeConvertor.toLong(markOid);
		
		// Empty pieces are skipped rather than converted to an OID.
		for (String sVoucherOid2 : sVoucherOid) {
			if (sVoucherOid2.isEmpty()) {
				continue;
			}
			Long dtlOid =TypeConvertor.toLong(sVoucherOid2);
			EFI_VoucherDtl_Entry VoucherDtl = EFI_VoucherDtl_Entry.loader(this.getMidContext()).OID(dtlOid).load();
			VoucherDtl.setCheckStatus(Voucher_checkStatusoid);
			save(VoucherDtl,"FI_Voucher");
		}
		for (String sVoucherOid3 : sVoucherOid0) {
			if (sVoucherOid3.isEmpty()) {
				continue;
			}
			Long dtlOid =TypeConvertor.toLong(sVoucherOid3);
			EFI_VoucherDtl_Entry VoucherDtl = EFI_VoucherDtl_Entry.loader(this.getMidContext()).OID(dtlOid).load();
			VoucherDtl.setCheckStatus(Voucher_checkStatusoid);
			save(VoucherDtl,"FI_Voucher");
		}
	}
	/**
	 * Finds every entry carrying the given mark, on either side, and reopens it by setting
	 * CheckStatus to 0; each one is reloaded by its OID and saved on its own.
	 */
	public void CancelHookmid(Long checkStatus) throws Throwable{				//取消抵消
		//还原状态
		List<EFI_VoucherDtl_Entry> B0data =EFI_VoucherDtl_Entry.loader(this.getMidContext()).CheckStatus(checkStatus).loadList();
		for (EFI_VoucherDtl_Entry DetailAndpon : B0data) {
			EFI_VoucherDtl_Entry dataEntry = EFI_VoucherDtl_Entry.loader(this.getMidContext()).OID(DetailAndpon.getOID()).load();
			dataEntry.setCheckStatus(0L);
			save(dataEntry,"FI_Voucher");
		}
	}
	/**
	 * Holds one of our open lines for matching; the weighted amount used throughout is Money
	 * multiplied by Direction.
	 */
	class Voucher {
		Long OID;
		int Direction;
		BigDecimal Money;
		public Long getOid() {
			return OID;
		}
		public void setOid(Long oid) {
			this.OID = oid;
		}
		public int getDirection3() {
			return Direction;
		}
		public void setDirection(int direction) {
			this.Direction = direction;
		}

		public BigDecimal getMoney() {
			return Money;
		}
		public void setMoney(BigDecimal money) {
			this.Money = money;
		}
	}
	/**
	 * Same shape as Voucher for the other side's lines, kept as its own type so each comparator
	 * casts to its own class.
	 */
	class OtherVoucher{
		Long OID;
		int Direction;
		BigDecimal Money;
		public Long getOid() {
			return OID;
		}
		public void setOid(Long oid) {
			this.OID = oid;
		}
		public int getDirection2() {
			return Direction;
		}
		public void setDirection(int direction) {
			this.Direction = direction;
		}
		public BigDecimal getMoney() {
			return Money;
		}
		public void setMoney(BigDecimal money) {
			this.Money = money;
		}
	}
	/**
	 * Orders our lines by weighted amount ascending, for example -100, -50, 30; as a raw
	 * Comparator it fails at the cast if given anything but Voucher.
	 */
	class VoucherCompare implements Comparator{
	    public int compareWeightedAmount(Voucher o1,Voucher o2){
	    	BigDecimal direction1 = TypeConvertor.toBigDecimal(o1.getDirection3());
	    	BigDecimal direction2 = TypeConvertor.toBigDecimal(o2.getDirection3());
	    	BigDecimal weightedAmount1 = o1.getMoney().multiply(direction1);
	    	BigDecimal weightedAmount2 = o2.getMoney().multiply(direction2);
	    	return weightedAmount1.compareTo(weightedAmount2);
	    }
		@Override
		public int compare(Object o1, Object o2) {
			return compareWeightedAmount((Voucher)o1,(Voucher)o2);
		}
	}
	/**
	 * Orders the other side by weighted amount descending, the reverse of VoucherCompare, and the
	 * scan in AutomaticHook depends on these opposite orders.
	 */
	class OtherVoucherCompare implements Comparator{
	    public int compareWeightedAmountDesc(OtherVoucher o1,OtherVoucher o2){
	    	BigDecimal direction1 = TypeConvertor.toBigDecimal(o1.getDirection2());
	    	BigDecimal direction2 = TypeConvertor.toBigDecimal(o2.getDirection2());
	    	BigDecimal weightedAmount1 = o1.getMoney().multiply(direction1);
	    	BigDecimal weightedAmount2 = o2.getMoney().multiply(direction2);
	    	return weightedAmount2.compareTo(weightedAmount1);
	    }
		@Override
		public int compare(Object o1, Object o2) {
			return compareWeightedAmountDesc((OtherVoucher)o1,(OtherVoucher)o2);
		}
	}
	/**
	 * Only lines with CheckStatus 0 take part, and each match is one-to-one: a single line of ours
	 * against a single line of theirs whose weighted amounts sum to zero.
	 */
	public void AutomaticHook() throws Throwable {	
		//自动抵消
		//我方单据明细表
		DataTable table0 = this.getDocument().getDataTable("Table0_FI_InternalHook");
		List<Voucher> list = new ArrayList<Voucher>();
		int i = table0.size();
		for (int i1 = 0; i1 < i; i1++) {
			if(table0.getLong(i1, "CheckStatus")==0) {
				Voucher voucher = new Voucher();
				voucher.setOid(table0.getLong(i1, "BillDtlID"));
				voucher.setDirection(table0.getInt(i1, "Direction"));
				voucher.setMoney(table0.getNumeric(i1, "Money"));
				list.add(voucher);
			}
		}
		//对方单据明细表
		DataTable table1 = this.getDocument().getDataTable("Table1_FI_InternalHook");
		List<OtherVoucher> OtherVoucherList = new ArrayList<OtherVoucher>();
		int j = table1.size();
		for (int i2 = 0; i2 < j; i2++) {
			if(table1.getLong(i2, "OtherCheckStatus")==0) {
				OtherVoucher OtherVoucher = new OtherVoucher();
				OtherVoucher.setOid(table1.getLong(i2, "OtherBIllDtlID"));
				OtherVoucher.setDirection(table1.getInt(i2, "OtherDirection"));
				OtherVoucher.setMoney(table1.getNumeric(i2, "OtherMoney"));
				OtherVoucherList.add(OtherVoucher);
			}
		}
		// After sorting, ours rise and theirs fall, so while one of our lines scans theirs the sum
		// only decreases; this lets the search stop early and resume at index for the next line.
		Collections.sort(list, new VoucherCompare());
		Collections.sort(OtherVoucherList, new OtherVoucherCompare());
		int index = 0;
		for (int i3 = 0; i3 < list.size(); i3++) {
			for (int j0 = index; j0 < OtherVoucherList.size(); j0++) {
				BigDecimal O = list.get(i3).getMoney().multiply(TypeConvertor.toBigDecimal(list.get(i3).getDirection3())).add(
						OtherVoucherList.get(j0).getMoney().multiply(TypeConvertor.toBigDecimal(OtherVoucherList.get(j0).getDirection2())));
				// On an exact zero the pair is saved and index moves past the used line so it
				// cannot be matched twice.
				if(BigDecimal.ZERO.compareTo(O)==0) {
					AutomaticHookMid(TypeConvertor.toString(list.get(i3).getOid()),TypeConvertor.toString(
							OtherVoucherList.get(j0).getOid()));
					index = j0+1;
					break;
				}else if(BigDecimal.ZERO.compareTo(O)>0) {
					index = j0;
					break;
				}
			}
		}
	}
	//手动抵消
	public void ManualHook() throws Throwable {
		//我方单据明细表
		DataTable dataTable = getDocument().getDataTable("Table0_FI_InternalHook");
		// Selected OIDs are gathered into comma-joined strings with a trailing comma, trimmed
		// before the call to ManualHookmid.
		String sVoucherOid = "";
		String sVoucherOid2 = "";
		List<Voucher> list = new ArrayList<Voucher>();
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			if (dataTable.getBoolean(i, "IsSelect")){
				Voucher voucher = new Voucher();
				// One already matched line in the selection aborts everything before any entry is
				// saved.
				if(dataTable.getLong(i, "CheckStatus")>0) {
					throw new Exception("选中的数据中存在已核销数据，请重新选择");
				}
				voucher.setMoney(dataTable.getNumeric(i, "Money"));
				voucher.setOid(dataTable.getLong(i, "BillDtlID"));
				voucher.setDirection(dataTable.getInt(i, "Direction"));
				sVoucherOid = sVoucherOid + "" + dataTable.getLong(i, "BillDtlID") + ",";
				list.add(voucher);
			}
		}
		//对方单据明细表
		List<OtherVoucher> OtherVoucherList = new ArrayList<OtherVoucher>();
		DataTable Dtable = getDocument().getDataTable("Table1_FI_InternalHook");
		rowcount = Dtable.size();
		for (int i = 0; i < rowcount; i++) {
			if (Dtable.getBoolean(i, "OtherIsSelect")){
				OtherVoucher OtherVoucher = new OtherVoucher();
				if(Dtable.getLong(i, "OtherCheckStatus")>0) {
					throw new Exception("选中的数据中存在已核销数据，请重新选择");
				}
				OtherVoucher.setMoney(Dtable.getNumeric(i, "OtherMoney"));
				OtherVoucher.setOid(Dtable.getLong(i, "OtherBIllDtlID"));
				OtherVoucher.setDirection(Dtable.getInt(i, "OtherDirection"));
				sVoucherOid2 = sVoucherOid2 + "" + Dtable.getLong(i, "OtherBIllDtlID") + ",";
				OtherVoucherList.add(OtherVoucher);
			}
		}
		// Our and their selected lines must net to zero; for example ours 100 with Direction 1
		// against theirs 60 and 40 with Direction -1 sums to 0 and passes.
		BigDecimal weightsum = new BigDecimal("0");
		//金额*借贷方向
		for(Voucher voucher:list){
			weightsum = weightsum.add(voucher.getMoney().multiply(TypeConvertor.toBigDecimal(voucher.getDirection3())));
		}
		for(OtherVoucher OtherVoucher:OtherVoucherList){
			weightsum = weightsum.add(OtherVoucher.getMoney().multiply(TypeConvertor.toBigDecimal(OtherVoucher.getDirection2())));
		}
		if(BigDecimal.ZERO.compareTo(weightsum)!=0) {
			throw new Exception("金额不平");
		}
		// The trim runs only when the string holds at least one OID, so an empty side stays empty
		// and ManualHookmid takes the mark from the other side.
		if(sVoucherOid.length()-1>0) {
			sVoucherOid = sVoucherOid.substring(0,sVoucherOid.length()-1);
		}
		if(sVoucherOid2.length()-1>0) {
			sVoucherOid2 = sVoucherOid2.substring(0,sVoucherOid2.length()-1);
		}
		ManualHookmid(sVoucherOid,sVoucherOid2);
	}
	//余额抵消
	public void BalanceHook() throws Throwable {
		//我方单据明细表
		DataTable dataTable = getDocument().getDataTable("Table0_FI_InternalHook");
		// Gathers every line with CheckStatus at most 0 from both tables, with no selection and no
		// balance check, and gives them all one mark through ManualHookmid.
		String sVoucherOid = "";
		String sVoucherOid2 = "";
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			if(dataTable.getLong(i, "CheckStatus")<=0) {
				sVoucherOid = sVoucherOid + "" + dataTable.getLong(i, "BillDtlID") + ",";
			}
		}
		//对方单据明细表
		DataTable Dtable = getDocument().getDataTable("Table1_FI_InternalHook");
		rowcount = Dtable.size();
		for (int i = 0; i < rowcount; i++) {
			if(Dtable.getLong(i, "OtherCheckStatus")<=0) {
				sVoucherOid2 = sVoucherOid2 + "" + Dtable.getLong(i, "OtherBIllDtlID") + ",";
			}
		}
		if(sVoucherOid.length()-1>0) {
			sVoucherOid = sVoucherOid.substring(0,sVoucherOid.length()-1);
		}
		if(sVoucherOid2.length()-1>0) {
			sVoucherOid2 = sVoucherOid2.substring(0,sVoucherOid2.length()-1);
		}
		ManualHookmid(sVoucherOid,sVoucherOid2);
	}
	/**
	 * 功能：取消抵消
	 * */
	public void CancelHook() throws Throwable {
		//还原我方-勾选状态
		DataTable dataTable = getDocument().getDataTable("Table0_FI_InternalHook");
		// Our side reads IsSelect and the other side reads OtherIsCheck. Each row's mark reopens
		// its whole group on both sides, so several selected rows of one group just reset it
		// again.
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			if (dataTable.getBoolean(i, "IsSelect")){
				CancelHookmid(dataTable.getLong(i, "CheckStatus"));
			}
		}
		//还原对方-勾选状态
		DataTable Dtable = getDocument().getDataTable("Table1_FI_InternalHook");
		rowcount = Dtable.size();
		for (int i = 0; i < rowcount; i++) {
			if (Dtable.getBoolean(i, "OtherIsCheck")){
				CancelHookmid(Dtable.getLong(i, "OtherCheckStatus"));
			}
		}
	}  
	/**
	 * 功能：查看单据
	 * */
	public Long getshowBillID(int Direction,int BillType) throws Throwable {
		// Returns the mark of the last selected row. When both flags are 1, the other side's
		// selection wins because it is read second, and 0 comes back when nothing is selected.
		Long checkStatus=0L;
		//我方 1
		if(Direction==1) {
			DataTable dataTable = getDocument().getDataTable("Table0_FI_InternalHook");
			int rowcount = dataTable.size();
			for (int i = 0; i < rowcount; i++) {
				if (dataTable.getBoolean(i, "IsSelect")){
					checkStatus=dataTable.getLong(i, "CheckStatus");
				}
			}
		}
		if(BillType==1) {
			DataTable Dtable = getDocument().getDataTable("Table1_FI_InternalHook");
			int rowcount = Dtable.size();
			for (int i = 0; i < rowcount; i++) {
				if (Dtable.getBoolean(i, "OtherIsCheck")){
					checkStatus=Dtable.getLong(i, "OtherCheckStatus");
				}
			}
		}
		return checkStatus;
	}
	/**
	 * Sums Money times Direction over every row of our table, matched or not, and returns its
	 * magnitude: a total of -30 gives 30.
	 */
	public BigDecimal getSumMoney() throws Throwable{
		BigDecimal sumMoney= new BigDecimal(0); 
		BigDecimal Adjustmentscalecoefficient= new BigDecimal(0);//小於0，取反值
		DataTable dataTable =this.getDocument().getDataTable("Table0_FI_InternalHook");
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			sumMoney = sumMoney.add(dataTable.getNumeric(i, "Money").multiply(dataTable.getNumeric(i, "Direction")));
		}
		if(sumMoney.compareTo(new BigDecimal(0))>0) {
			return sumMoney;
		}else {
			return Adjustmentscalecoefficient.subtract(sumMoney);
		}
		
	}
	/**
	 * Returns the sign of the same total as getSumMoney; a zero total reports -1.
	 */
	public int getDirection() throws Throwable{
		BigDecimal sumMoney= new BigDecimal(0); 
		DataTable dataTable =this.getDocument().getDataTable("Table0_FI_InternalHook");
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			sumMoney = sumMoney.add(dataTable.getNumeric(i, "Money").multiply(dataTable.getNumeric(i, "Direction")));
		}
		return sumMoney.compareTo(new BigDecimal(0))>0?1:-1;
		
	}
	/**
	 * Same as getSumMoney, over the other side's OtherMoney and OtherDirection columns.
	 */
	public BigDecimal getOtherSumMoney() throws Throwable{
		BigDecimal sumMoney= new BigDecimal(0); 
		BigDecimal Adjustmentscalecoefficient= new BigDecimal(0);//小於0，取反值
		DataTable dataTable =this.getDocument().getDataTable("Table1_FI_InternalHook");
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			sumMoney = sumMoney.add(dataTable.getNumeric(i, "OtherMoney").multiply(dataTable.getNumeric(i, "OtherDirection")));
		}
		if(sumMoney.compareTo(new BigDecimal(0))>0) {
			return sumMoney;
		}else {
			return Adjustmentscalecoefficient.subtract(sumMoney);
		}
		
	}
	/**
	 * Same as getDirection for the other side; a zero total also gives -1.
	 */
	public int getOtherDirection() throws Throwable{
		BigDecimal sumMoney= new BigDecimal(0); 
		DataTable dataTable =this.getDocument().getDataTable("Table1_FI_InternalHook");
		int rowcount = dataTable.size();
		for (int i = 0; i < rowcount; i++) {
			sumMoney = sumMoney.add(dataTable.getNumeric(i, "OtherMoney").multiply(dataTable.getNumeric(i, "OtherDirection")));
		}
		return sumMoney.compareTo(new BigDecimal(0))>0?1:-1;
		
	}
}
