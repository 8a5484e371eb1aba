/*
 * Assigns, checks and repairs voucher sequence numbers for each client, company code, ledger and
 * fiscal period: a type number per voucher type, a print number per print voucher type, and a
 * total number across all types. The three get methods read a stored counter through
 * VoucherNumberUtil under a text key and hand out the next value. checkNumber walks saved voucher
 * heads in number order and reports gaps and duplicates as text. changeNumber rewrites heads so
 * they run 1..n and stores the new counter, and updateTypeTotalNumber4Delete shifts later numbers
 * down by one after a voucher is removed. All of them rely on the same key layout, a prefix
 * (TypeNumber_, PrintNumber_ or TotalNumber_) followed by client, company, ledger, period and,
 * except for totals, the type ID.
 */
package com.vellelia.erp.fi.voucher.number;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_CheckVoucherNumber;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EFI_VoucherHead_Loader;
import com.vellelia.erp.billentity.EFI_VoucherPrintSchemeDtl;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_CheckVoucherNumber;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherWithClearing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * getMidContext, getDocument, getClientID, getEnv and save come from EntityContextAction, so every
 * method works on the current document and middleware context.
 */
public class VoucherNumberFormula extends EntityContextAction {
	public VoucherNumberFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns 0 when company, period or voucher type is not positive; otherwise returns the stored
	 * counter plus one. Example: client 1, company 10, LedgerID 0 with leading ledger 5, period
	 * value P and type 7 give the key TypeNumber_1_10_5_P_7, and a stored counter of 12 returns
	 * 13.
	 */
	public int getVoucherTypeNumber(Long CompanyCodeID, Long LedgerID, int FiscalYearPeriod, Long VoucherTypeID) throws Throwable {
		if (CompanyCodeID > 0 && FiscalYearPeriod > 0 && VoucherTypeID > 0) {
			if (LedgerID <= 0) {
				// A LedgerID of 0 or less is replaced by the leading ledger, so the key always
				// names a ledger.
				LedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
			}

			RichDocument doc = this.getDocument();
			int VoucherStatus = 0;
			String formKey = doc.getMetaForm().getKey();
			// The form key picks which bill parses the document. Each case confirms its key with
			// equals, and any other form throws VOUCHERFORMULA081, so this method only serves the
			// three voucher forms.
			switch (formKey.hashCode()) {
			case 696869650:
				if (formKey.equals("FI_Voucher")) {
					VoucherStatus = FI_Voucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1329150628:
				if (formKey.equals("FI_ActualVoucher")) {
					VoucherStatus = FI_ActualVoucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1677311373:
				if (formKey.equals("FI_VoucherWithClearing")) {
					VoucherStatus = FI_VoucherWithClearing.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			default:
				MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
			}

			// Only a new document whose status is above 0 is numbered. A saved document, or one
			// with status 0, gets 0, which means no number is assigned here.
			if (doc.isNew() && VoucherStatus > 0) {
				StringBuilder cacheKey = new StringBuilder();
				cacheKey.append("TypeNumber_").append(this.getClientID()).append("_").append(CompanyCodeID).append("_")
						.append(LedgerID).append("_").append(FiscalYearPeriod).append("_").append(VoucherTypeID);
				return 1 + VoucherNumberUtil.getVoucherNumber(this.getMidContext(), cacheKey.toString());
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Works like getVoucherTypeNumber, but the key uses the PrintNumber_ prefix and the print
	 * voucher type. This is the key changeNumber locks and updates when Print is true.
	 */
	public int getVoucherPrintNumber(Long CompanyCodeID, Long LedgerID, int FiscalYearPeriod, Long PrintVoucherTypeID) throws Throwable {
		if (CompanyCodeID > 0 && FiscalYearPeriod > 0 && PrintVoucherTypeID > 0) {
			if (LedgerID <= 0) {
				LedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
			}

			RichDocument doc = this.getDocument();
			int VoucherStatus = 0;
			String formKey = doc.getMetaForm().getKey();
			switch (formKey.hashCode()) {
			case 696869650:
				if (formKey.equals("FI_Voucher")) {
					VoucherStatus = FI_Voucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1329150628:
				if (formKey.equals("FI_ActualVoucher")) {
					VoucherStatus = FI_ActualVoucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1677311373:
				if (formKey.equals("FI_VoucherWithClearing")) {
					VoucherStatus = FI_VoucherWithClearing.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			default:
				MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
			}

			// Same rule as for type numbers: a return of 0 means the document is not new or its
			// status is not above 0.
			if (doc.isNew() && VoucherStatus > 0) {
				StringBuilder cacheKey = new StringBuilder();
				cacheKey.append("PrintNumber_").append(this.getClientID()).append("_").append(CompanyCodeID).append("_")
						.append(LedgerID).append("_").append(FiscalYearPeriod).append("_").append(PrintVoucherTypeID);
				return 1 + VoucherNumberUtil.getVoucherNumber(this.getMidContext(), cacheKey.toString());
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * The total number counts across all voucher types, so the guard and the key leave out the
	 * type and end at the period. Example: client 1, company 10, ledger 5 give
	 * TotalNumber_1_10_5_P, and a stored counter of 40 returns 41.
	 */
	public int getVoucherTotalNumber(Long CompanyCodeID, Long LedgerID, int FiscalYearPeriod) throws Throwable {
		if (CompanyCodeID > 0 && FiscalYearPeriod > 0) {
			if (LedgerID <= 0) {
				LedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
			}

			RichDocument doc = this.getDocument();
			int VoucherStatus = 0;
			String formKey = doc.getMetaForm().getKey();
			switch (formKey.hashCode()) {
			case 696869650:
				if (formKey.equals("FI_Voucher")) {
					VoucherStatus = FI_Voucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1329150628:
				if (formKey.equals("FI_ActualVoucher")) {
					VoucherStatus = FI_ActualVoucher.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			case 1677311373:
				if (formKey.equals("FI_VoucherWithClearing")) {
					VoucherStatus = FI_VoucherWithClearing.parseDocument(this.getDocument()).getStatus();
				} else {
					MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
				}
				break;
			default:
				MessageFacade.throwException("VOUCHERFORMULA081", new Object[0]);
			}

			if (doc.isNew() && VoucherStatus > 0) {
				StringBuilder cacheKey = new StringBuilder();
				cacheKey.append("TotalNumber_").append(this.getClientID()).append("_").append(CompanyCodeID).append("_")
						.append(LedgerID).append("_").append(FiscalYearPeriod);
				return 1 + VoucherNumberUtil.getVoucherNumber(this.getMidContext(), cacheKey.toString());
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Runs the non-print check for each period from FromPeriod to ToPeriod inclusive and adds one
	 * EFI_CheckVoucherNumber row per period to the current document. If FromPeriod is above
	 * ToPeriod, no rows are added. The rows are created here but this method does not save them.
	 */
	public void checkNumber(Long CompanyCodeID, int FiscalYear, int FromPeriod, int ToPeriod) throws Throwable {
		FI_CheckVoucherNumber checkVoucherNumberDoc = FI_CheckVoucherNumber.parseDocument(this.getDocument());

		for (int Period = FromPeriod; Period <= ToPeriod; Period++) {
			StringBuilder checkResult = new StringBuilder();
			int FiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(FiscalYear, Period);
			String result = this.checkNumber(CompanyCodeID, FiscalYearPeriod, false);
			// Any result other than the all-clear text that the non-print check returns
			// (VOUCHERNUMBERFORMULA005) gets a VOUCHERNUMBERFORMULA001 line before the detail.
			if (!MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA005", new Object[0]).equalsIgnoreCase(result)) {
				checkResult.append(MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA001", new Object[0])).append("\r\n");
			}

			checkResult.append(result);
			EFI_CheckVoucherNumber checkVoucherNumber = checkVoucherNumberDoc.newEFI_CheckVoucherNumber();
			checkVoucherNumber.setFiscalYear(FiscalYear);
			checkVoucherNumber.setFiscalPeriod(Period);
			checkVoucherNumber.setCheckResult(TypeConvertor.toString(checkResult));
		}

	}

	/**
	 * Returns VOUCHERNUMBERFORMULA003 when the company has no ledger rows, and
	 * VOUCHERNUMBERFORMULA004 as soon as a ledger has no voucher types. It returns the all-clear
	 * text (006 when Print, 005 otherwise) when no issue was counted in any ledger, and otherwise
	 * the report. The report checks type numbers (print numbers when Print) per voucher type and,
	 * only when Print is false, total numbers.
	 */
	public String checkNumber(Long CompanyCodeID, int FiscalYearPeriod, boolean Print) throws Throwable {
		StringBuilder TypeDetailBuilder = new StringBuilder();
		StringBuilder TotalDetailBuilder = new StringBuilder();
		StringBuilder TypeDuplicateBuilder = new StringBuilder();
		StringBuilder TotalDuplicateBuilder = new StringBuilder();
		int TypeCount = 0;
		int TotalCount = 0;
		// The company row is needed only to find its voucher print scheme on the print path.
		BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext()).SOID(CompanyCodeID).load();
		List<EFI_LedgerDtl> LedgerGroupDtls = EFI_LedgerDtl.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID)
				.loadList();
		if (LedgerGroupDtls != null && !LedgerGroupDtls.isEmpty()) {
			// Sorting by ledger code sets the order in which ledgers appear in the report.
			this.sortByLedgerCode(LedgerGroupDtls);

			for (EFI_LedgerDtl LedgerGroupDtl : LedgerGroupDtls) {
				EFI_Ledger Ledger = EFI_Ledger.loader(this.getMidContext()).SOID(LedgerGroupDtl.getSOID()).load();
				// A ledger whose Enable value is below 1 is skipped and adds nothing to the report
				// or the counts.
				if (Ledger.getEnable() < 1) {
					continue;
				}

				List<BK_VoucherType> VoucherTypes = new ArrayList<BK_VoucherType>();
				String GoodName = "编号";
				if (!Print) {
					VoucherTypes = BK_VoucherType.loader(this.getMidContext()).Enable(1).orderBy("Code").loadList();
				} else {
					// On the print path the types come from the company's print scheme in Sequence
					// order. Each row uses its print voucher type, or its voucher type when the
					// print type is 0, and a type that does not load as enabled is left out.
					List<EFI_VoucherPrintSchemeDtl> PrintSchemeDtls = EFI_VoucherPrintSchemeDtl.loader(this.getMidContext())
							.SOID(companyCode.getVoucherPrintSchemeID()).orderBy("Sequence").loadList();
					if (PrintSchemeDtls != null && PrintSchemeDtls.size() > 0) {
						Iterator<EFI_VoucherPrintSchemeDtl> PrintSchemeDtlIterator = PrintSchemeDtls.iterator();

						while (PrintSchemeDtlIterator.hasNext()) {
							EFI_VoucherPrintSchemeDtl PrintSchemeDtl = PrintSchemeDtlIterator.next();
							Long PrintVoucherTypeID = PrintSchemeDtl.getPrintVoucherTypeID();
							if (PrintVoucherTypeID == 0L) {
								PrintVoucherTypeID = PrintSchemeDtl.getVoucherTypeID();
							}

							BK_VoucherType PrintVoucherType = BK_VoucherType.loader(this.getMidContext()).Enable(1)
									.SOID(PrintVoucherTypeID).load();
							if (PrintVoucherType != null) {
								VoucherTypes.add(PrintVoucherType);
							}
						}
					}

					GoodName = MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA002", new Object[0]);
					// If the scheme yields no enabled type, every enabled voucher type is used,
					// sorted by code, just as on the non-print path.
					if (VoucherTypes.size() == 0) {
						VoucherTypes = BK_VoucherType.loader(this.getMidContext()).Enable(1).orderBy("Code")
								.loadList();
					}
				}

				// This returns at once, so report text already built for earlier ledgers is not
				// part of the result.
				if (VoucherTypes == null || VoucherTypes.isEmpty()) {
					return MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA004", new Object[0]);
				}

				// Each ledger opens one type line and one total line, each starting with the
				// ledger code, the ledger name and a label.
				TypeDetailBuilder.append(Ledger.getCode()).append(" ");
				TypeDetailBuilder.append(Ledger.getName()).append(" ");
				TypeDetailBuilder.append(ERPStringUtil.formatMessage(this.getEnv(), GoodName, new Object[0]))
						.append(":");
				TotalDetailBuilder.append(Ledger.getCode()).append(" ");
				TotalDetailBuilder.append(Ledger.getName()).append(" ");
				TotalDetailBuilder.append(ERPStringUtil.formatMessage(this.getEnv(), "总号", new Object[0]))
						.append(":");
				// This state is shared by all voucher types of one ledger. LastVoucherTypeID makes
				// a type's code and name print only when the type changes, and the IsFirst flags
				// make each section label print once per ledger.
				Long LastVoucherTypeID = 0L;
				boolean IsFirstLack = true;
				boolean IsFirstRepeat = true;
				boolean IsFirstTotalLack = true;
				boolean IsFirstTotalRepeat = true;
				// The print scheme can map several rows to the same type, so this set stops a type
				// from being checked twice.
				Set<Long> ProcessedVoucherTypeIDs = new HashSet<Long>();
				Iterator<BK_VoucherType> VoucherTypeIterator = VoucherTypes.iterator();

				while (VoucherTypeIterator.hasNext()) {
					BK_VoucherType VoucherType = VoucherTypeIterator.next();
					Long VoucherTypeID = VoucherType.getSOID();
					if (!ProcessedVoucherTypeIDs.contains(VoucherTypeID)) {
						ProcessedVoucherTypeIDs.add(VoucherTypeID);
						int LastTypeNumber = 0;
						// Heads are filtered by voucher type, or by print voucher type when Print,
						// and sorted by that number. TotalNumber, CreateTime and DocumentNumber
						// follow as sort keys, so equal numbers sit next to each other, which the
						// difference test below needs.
						EFI_VoucherHead_Loader voucherHeadLoader = EFI_VoucherHead.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).LedgerID(LedgerGroupDtl.getSOID())
								.FiscalYearPeriod(FiscalYearPeriod);
						if (!Print) {
							voucherHeadLoader = voucherHeadLoader.VoucherTypeID(VoucherTypeID).orderBy("TypeNumber");
						} else {
							voucherHeadLoader = voucherHeadLoader.PrintVoucherTypeID(VoucherTypeID).orderBy("PrintNumber");
						}

						voucherHeadLoader.orderBy("TotalNumber");
						voucherHeadLoader.orderBy("CreateTime").orderBy("DocumentNumber");
						List<EFI_VoucherHead> VoucherHeads = voucherHeadLoader.loadList();
						if (VoucherHeads != null) {
							// Number is the 1-based position of the head in the list. It is
							// reported in place of a number for a head whose number is 0.
							int Number = 1;

							for (EFI_VoucherHead VoucherHead : VoucherHeads) {
								int TypeNumber = VoucherHead.getTypeNumber();
								Long ID = VoucherHead.getVoucherTypeID();
								if (Print) {
									TypeNumber = VoucherHead.getPrintNumber();
									ID = VoucherHead.getPrintVoucherTypeID();
								}

								// The difference from the previous number decides the case: 0 is a
								// duplicate, 1 is in order, and a larger jump or a number of 0
								// goes to the missing branch. Example: 1,2,2,5 reports duplicate 2
								// and missing 3 and 4. A non-zero number below the previous one
								// also lands in this first branch and is not reported.
								if (TypeNumber != 0 && TypeNumber - LastTypeNumber <= 1) {
									if (TypeNumber - LastTypeNumber == 0) {
										if (IsFirstRepeat) {
											TypeDuplicateBuilder
													.append(ERPStringUtil.formatMessage(this.getEnv(), GoodName, new Object[0]))
													.append(ERPStringUtil.formatMessage(this.getEnv(), "重复", new Object[0]))
													.append(":");
											IsFirstRepeat = false;
										}

										if (!LastVoucherTypeID.equals(ID)) {
											TypeDuplicateBuilder.append(VoucherType.getCode())
													.append(VoucherType.getName()).append(":");
										}

										// LastTypeNumber equals the current number here, so the
										// duplicated value is what gets written.
										TypeDuplicateBuilder.append(LastTypeNumber).append(",");
										++TypeCount;
										LastVoucherTypeID = VoucherTypeID;
									}
								} else {
									if (IsFirstLack) {
										TypeDetailBuilder
												.append(ERPStringUtil.formatMessage(this.getEnv(), "缺失编号", new Object[0]))
												.append(":");
										IsFirstLack = false;
									}

									// Every number strictly between the previous and the current
									// one is reported missing. When the current number is 0 the
									// loop does not run.
									for (int ii = LastTypeNumber + 1; ii < TypeNumber; ++ii) {
										if (!LastVoucherTypeID.equals(ID)) {
											TypeDetailBuilder.append(VoucherType.getCode())
													.append(VoucherType.getName()).append(":");
										}

										TypeDetailBuilder.append(ii).append(",");
										++TypeCount;
										LastVoucherTypeID = VoucherTypeID;
									}

									// A 0 at the start of the list, or right after another 0, is
									// reported by its list position. Example: 0,0,1 reports 1 and
									// 2, and then 1 counts as in order. A 0 that follows a
									// non-zero number is not reported.
									if (TypeNumber == 0 && LastTypeNumber == 0) {
										if (!LastVoucherTypeID.equals(ID)) {
											TypeDetailBuilder.append(VoucherType.getCode())
													.append(VoucherType.getName()).append(":");
										}

										TypeDetailBuilder.append(Number).append(",");
										++TypeCount;
										LastVoucherTypeID = VoucherTypeID;
									}
								}

								// LastTypeNumber is updated even for a 0, so the next head is
								// compared against 0.
								LastTypeNumber = TypeNumber;
								++Number;
							}
						}
					}
				}

				// The total check runs only when Print is false. It loads every head of the ledger
				// and period, whatever its type, and uses the same difference rules on TotalNumber
				// without per-type labels.
				if (!Print) {
					int LastTotalNumber = 0;
					List<EFI_VoucherHead> TotalVoucherHeads = EFI_VoucherHead.loader(this.getMidContext())
							.CompanyCodeID(CompanyCodeID).LedgerID(LedgerGroupDtl.getSOID())
							.FiscalYearPeriod(FiscalYearPeriod).orderBy("TotalNumber").orderBy("CreateTime")
							.orderBy("DocumentNumber").loadList();
					if (TotalVoucherHeads != null) {
						int Number = 1;

						for (EFI_VoucherHead TotalVoucherHead : TotalVoucherHeads) {
							if (TotalVoucherHead.getTotalNumber() != 0 && TotalVoucherHead.getTotalNumber()
									- LastTotalNumber <= 1) {
								if (TotalVoucherHead.getTotalNumber() - LastTotalNumber == 0) {
									if (IsFirstTotalRepeat) {
										TotalDuplicateBuilder.append(ERPStringUtil.formatMessage(this.getEnv(),
												"总号", new Object[0]))
												.append(ERPStringUtil.formatMessage(this.getEnv(), "重复", new Object[0]))
												.append(":");
										IsFirstTotalRepeat = false;
									}

									TotalDuplicateBuilder.append(LastTotalNumber).append(",");
									++TotalCount;
								}
							} else {
								if (IsFirstTotalLack) {
									TotalDetailBuilder
											.append(ERPStringUtil.formatMessage(this.getEnv(), "缺失总号", new Object[0]))
											.append(":");
									IsFirstTotalLack = false;
								}

								// Example: totals 1,2,6 report 3, 4 and 5 as missing, and add
								// three to TotalCount.
								for (int jj = LastTotalNumber + 1; jj < TotalVoucherHead.getTotalNumber(); ++jj) {
									TotalDetailBuilder.append(jj).append(",");
									++TotalCount;
								}

								if (TotalVoucherHead.getTotalNumber() == 0 && LastTotalNumber == 0) {
									TotalDetailBuilder.append(Number).append(",");
									++TotalCount;
								}
							}

							LastTotalNumber = TotalVoucherHead.getTotalNumber();
							++Number;
						}
					}
				}

				// Each ledger's duplicate text goes after its missing text. The duplicate builders
				// are then replaced so the next ledger starts empty, and the IsFirst flags are
				// reset because they are declared inside the ledger loop.
				TypeDetailBuilder.append(TypeDuplicateBuilder).append("\r\n");
				TypeDuplicateBuilder = new StringBuilder();
				TotalDetailBuilder.append(TotalDuplicateBuilder).append("\r\n");
				TotalDuplicateBuilder = new StringBuilder();
			}

			// TypeCount and TotalCount add up over all ledgers. In Print mode the total lines hold
			// only headers, so they are left out of the result.
			if (TypeCount > 0 || TotalCount > 0) {
				if (!Print) {
					TypeDetailBuilder.append(TotalDetailBuilder);
				}

				return TypeConvertor.toString(TypeDetailBuilder);
			} else {
				return MessageFacade.getMsgContent(
						Print ? "VOUCHERNUMBERFORMULA006" : "VOUCHERNUMBERFORMULA005",
						new Object[0]);
			}
		} else {
			return MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA003", new Object[0]);
		}
	}

	/**
	 * Holds a write business lock on FI_Voucher, keyed by client and company, while it renumbers.
	 * Each period whose non-print check returns anything other than the all-clear text is
	 * renumbered, and that includes the 003 and 004 results. The unlock in finally runs only when
	 * a lock value was generated.
	 */
	public void changeNumber(Long CompanyCodeID, int FiscalYear, int FromPeriod, int ToPeriod) throws Throwable {
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		String LockValue = null;

		try {
			LockValue = BusinessLockUtils.genLockValue(new Object[] { this.getClientID(), CompanyCodeID, 0L });
			lockFormula.addLock("FI_Voucher", "FI_Voucher", LockValue, "凭证编号总号调整", "W");

			for (int Period = FromPeriod; Period <= ToPeriod; Period++) {
				int FiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(FiscalYear, Period);
				String result = this.checkNumber(CompanyCodeID, FiscalYearPeriod, false);
				if (!MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA005", new Object[0]).equalsIgnoreCase(result)) {
					this.changeNumber(CompanyCodeID, FiscalYearPeriod, false);
				}
			}
		} finally {
			if (!ERPStringUtil.isBlankOrNull(LockValue)) {
				lockFormula.unLockByLockValue("FI_Voucher", LockValue, "W");
			}
		}

	}

	/**
	 * For each ledger row of the company, rewrites type numbers (print numbers when Print) so each
	 * voucher type runs 1..n in sort order, and when Print is false does the same for total
	 * numbers. Unlike checkNumber, it does not skip ledgers whose Enable value is below 1.
	 */
	public void changeNumber(Long CompanyCodeID, int FiscalYearPeriod, boolean Print) throws Throwable {
		List<EFI_LedgerDtl> LedgerGroupDtls = EFI_LedgerDtl.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID)
				.loadList();
		if (LedgerGroupDtls != null) {
			this.sortByLedgerCode(LedgerGroupDtls);

			for (EFI_LedgerDtl LedgerGroupDtl : LedgerGroupDtls) {
				Long ClientID = this.getClientID();
				Long LedgerID = LedgerGroupDtl.getSOID();
				List<BK_VoucherType> VoucherTypes = new ArrayList<BK_VoucherType>();
				if (!Print) {
					VoucherTypes = BK_VoucherType.loader(this.getMidContext()).Enable(1).orderBy("Code").loadList();
				} else {
					// The print path picks its types the same way as checkNumber, except that the
					// result of each load is added to the list without a null test.
					BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
					List<EFI_VoucherPrintSchemeDtl> PrintSchemeDtls = EFI_VoucherPrintSchemeDtl.loader(this.getMidContext())
							.SOID(companyCode.getVoucherPrintSchemeID()).orderBy("Sequence").loadList();
					if (PrintSchemeDtls != null && PrintSchemeDtls.size() > 0) {
						Iterator<EFI_VoucherPrintSchemeDtl> PrintSchemeDtlIterator = PrintSchemeDtls.iterator();

						while (PrintSchemeDtlIterator.hasNext()) {
							EFI_VoucherPrintSchemeDtl PrintSchemeDtl = PrintSchemeDtlIterator.next();
							Long PrintVoucherTypeID = PrintSchemeDtl.getPrintVoucherTypeID();
							if (PrintVoucherTypeID == 0L) {
								PrintVoucherTypeID = PrintSchemeDtl.getVoucherTypeID();
							}

							VoucherTypes.add(BK_VoucherType.loader(this.getMidContext()).Enable(1)
									.SOID(PrintVoucherTypeID).load());
						}
					}

					if (VoucherTypes.size() == 0) {
						VoucherTypes = BK_VoucherType.loader(this.getMidContext()).Enable(1).orderBy("Code")
								.loadList();
					}
				}

				// A null type list ends the whole method, so later ledgers are not renumbered.
				if (VoucherTypes == null) {
					return;
				}

				Set<Long> ProcessedVoucherTypeIDs = new HashSet<Long>();
				Iterator<BK_VoucherType> VoucherTypeIterator = VoucherTypes.iterator();

				while (VoucherTypeIterator.hasNext()) {
					BK_VoucherType VoucherType = VoucherTypeIterator.next();
					Long VoucherTypeID = VoucherType.getSOID();
					if (!ProcessedVoucherTypeIDs.contains(VoucherTypeID)) {
						ProcessedVoucherTypeIDs.add(VoucherTypeID);
						StringBuilder LockKey = new StringBuilder();
						LockKey.append(Print ? "PrintNumber" : "TypeNumber").append("_").append(ClientID).append("_").append(CompanyCodeID)
								.append("_").append(LedgerID).append("_").append(FiscalYearPeriod).append("_")
								.append(VoucherTypeID);
						// The counter key is locked before the heads are read and rewritten. It is
						// built exactly as getVoucherTypeNumber or getVoucherPrintNumber builds
						// it.
						VoucherNumberUtil.addVoucherNumberLock(this.getMidContext(), LockKey.toString());
						// Here TotalNumber is added as a sort key before the type or print number,
						// the reverse of the order in checkNumber.
						EFI_VoucherHead_Loader voucherHeadLoader = EFI_VoucherHead.loader(this.getMidContext())
								.CompanyCodeID(CompanyCodeID).LedgerID(LedgerID).FiscalYearPeriod(FiscalYearPeriod)
								.orderBy("TotalNumber");
						if (!Print) {
							voucherHeadLoader = voucherHeadLoader.VoucherTypeID(VoucherTypeID).orderBy("TypeNumber");
						} else {
							voucherHeadLoader = voucherHeadLoader.PrintVoucherTypeID(VoucherTypeID).orderBy("PrintNumber");
						}

						voucherHeadLoader.orderBy("CreateTime").orderBy("DocumentNumber");
						List<EFI_VoucherHead> VoucherHeads = voucherHeadLoader.loadList();
						int Number = 1;
						boolean NeedUpdate = false;
						if (VoucherHeads != null) {
							// Finds the first head whose number differs from its 1-based position.
							// Example: 1,2,4,4 stops with Number 3, so the third and fourth heads
							// become 3 and 4.
							for (EFI_VoucherHead VoucherHead : VoucherHeads) {
								int TypeNumber = VoucherHead.getTypeNumber();
								if (Print) {
									TypeNumber = VoucherHead.getPrintNumber();
								}

								if (TypeNumber != Number) {
									NeedUpdate = true;
									break;
								}

								++Number;
							}

							if (NeedUpdate) {
								int TotalCount = VoucherHeads.size();

								// Only heads from position Number onward are rewritten and saved,
								// because the earlier ones already match their positions.
								for (int i = Number; i <= TotalCount; ++i) {
									EFI_VoucherHead VoucherHead = VoucherHeads.get(i - 1);
									if (!Print) {
										VoucherHead.setTypeNumber(i);
									} else {
										VoucherHead.setPrintNumber(i);
									}
								}

								this.save(VoucherHeads.subList(Number - 1, TotalCount));
								// The counter is set to the head count, which is the highest
								// number now in use for this key.
								VoucherNumberUtil.updateVoucherNumber(this.getMidContext(), LockKey.toString(),
										TotalCount);
							}
						}
					}
				}

				if (!Print) {
					List<EFI_VoucherHead> TotalVoucherHeads = null;
					// Totals use their own counter key without a type, locked before the heads are
					// read, and follow the same first-mismatch rule.
					StringBuilder LockKey = new StringBuilder();
					LockKey.append("TotalNumber_").append(ClientID).append("_").append(CompanyCodeID).append("_")
							.append(LedgerID).append("_").append(FiscalYearPeriod);
					VoucherNumberUtil.addVoucherNumberLock(this.getMidContext(), LockKey.toString());
					TotalVoucherHeads = EFI_VoucherHead.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID)
							.LedgerID(LedgerID).FiscalYearPeriod(FiscalYearPeriod).orderBy("TotalNumber")
							.orderBy("CreateTime").orderBy("DocumentNumber").loadList();
					int Number = 1;
					boolean NeedUpdate = false;
					if (TotalVoucherHeads != null) {
						for (EFI_VoucherHead TotalVoucherHead : TotalVoucherHeads) {
							// Example: totals 1,2,3,5,6 stop at position 4, so the last two heads
							// become 4 and 5 and the counter becomes 5.
							if (TotalVoucherHead.getTotalNumber() != Number) {
								NeedUpdate = true;
								break;
							}

							++Number;
						}

						if (NeedUpdate) {
							int TotalCount = TotalVoucherHeads.size();

							for (int ii = Number; ii <= TotalCount; ++ii) {
								EFI_VoucherHead VoucherHead = TotalVoucherHeads.get(ii - 1);
								VoucherHead.setTotalNumber(ii);
							}

							this.save(TotalVoucherHeads.subList(Number - 1, TotalCount));
							VoucherNumberUtil.updateVoucherNumber(this.getMidContext(), LockKey.toString(),
									TotalCount);
						}
					}
				}
			}
		}

	}

	/**
	 * After a voucher with TypeNumber and TotalNumber is removed, every head with status above 0
	 * in the same client, ledger, company and period is shifted down by one: by type number within
	 * the same voucher type, and by total number across all types. Both counters then drop by one.
	 * Example: removing type number 5 of 8 turns 6,7,8 into 5,6,7 and the counter from 8 to 7.
	 */
	public void updateTypeTotalNumber4Delete(Long CompanyCodeID, int FiscalYearPeriod, Long ClientID, Long LedgerID, Long VoucherTypeID, int TypeNumber, int TotalNumber) throws Throwable {
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		String LockValue = null;

		try {
			LockValue = BusinessLockUtils.genLockValue(new Object[] { ClientID, CompanyCodeID, 0L });
			// The same FI_Voucher write lock as the range changeNumber, so a delete and a
			// renumbering of the same company wait for each other.
			lockFormula.addLock("FI_Voucher", "FI_Voucher", LockValue, "凭证编号总号调整", "W");
			String TypeLockKey = "TypeNumber_" + ClientID + "_" + CompanyCodeID + "_" + LedgerID + "_"
					+ FiscalYearPeriod + "_" + VoucherTypeID;
			VoucherNumberUtil.addVoucherNumberLock(this.getMidContext(), TypeLockKey);
			// Values are bound with appendPara rather than written into the SQL text.
			SqlString SqlString1 = (new SqlString())
					.append(new Object[] { "UPDATE EFI_VoucherHead SET TypeNumber=TypeNumber-" }).appendPara(1)
					.append(new Object[] { " WHERE Status>" }).appendPara(0).append(new Object[] { " AND ClientID=" })
					.appendPara(ClientID).append(new Object[] { " AND LedgerID=" }).appendPara(LedgerID)
					.append(new Object[] { " AND CompanyCodeID=" }).appendPara(CompanyCodeID)
					.append(new Object[] { " AND FiscalYearPeriod=" }).appendPara(FiscalYearPeriod)
					.append(new Object[] { " AND VoucherTypeID=" }).appendPara(VoucherTypeID)
					.append(new Object[] { " AND TypeNumber>" }).appendPara(TypeNumber);
			this.getMidContext().executeUpdate(SqlString1);
			String TotalLockKey = "TotalNumber_" + ClientID + "_" + CompanyCodeID + "_" + LedgerID + "_"
					+ FiscalYearPeriod;
			VoucherNumberUtil.addVoucherNumberLock(this.getMidContext(), TotalLockKey);
			SqlString SqlString3 = (new SqlString())
					.append(new Object[] { "UPDATE EFI_VoucherHead SET TotalNumber=TotalNumber-" }).appendPara(1)
					.append(new Object[] { " WHERE Status>" }).appendPara(0).append(new Object[] { " AND ClientID=" })
					.appendPara(ClientID).append(new Object[] { " AND LedgerID=" }).appendPara(LedgerID)
					.append(new Object[] { " AND CompanyCodeID=" }).appendPara(CompanyCodeID)
					.append(new Object[] { " AND FiscalYearPeriod=" }).appendPara(FiscalYearPeriod)
					.append(new Object[] { " AND TotalNumber>" }).appendPara(TotalNumber);
			this.getMidContext().executeUpdate(SqlString3);
			// Counters are read after both updates and set one lower, so the next new voucher
			// continues from the shifted numbers.
			int CurrentTypeNumber = VoucherNumberUtil.getVoucherNumber(this.getMidContext(), TypeLockKey);
			VoucherNumberUtil.updateVoucherNumber(this.getMidContext(), TypeLockKey, CurrentTypeNumber - 1);
			int CurrentTotalNumber = VoucherNumberUtil.getVoucherNumber(this.getMidContext(), TotalLockKey);
			VoucherNumberUtil.updateVoucherNumber(this.getMidContext(), TotalLockKey, CurrentTotalNumber - 1);
		} finally {
			if (!ERPStringUtil.isBlankOrNull(LockValue)) {
				lockFormula.unLockByLockValue("FI_Voucher", LockValue, "W");
			}

		}

	}

	/**
	 * Sorts the list in place by ledger code and loads both ledgers on every comparison. If a load
	 * fails, the error is logged and the pair counts as equal, so the sort still finishes.
	 */
	private void sortByLedgerCode(List<EFI_LedgerDtl> LedgerGroupDtls) {
		Collections.sort(LedgerGroupDtls, new Comparator<EFI_LedgerDtl>() {
			public int compare(EFI_LedgerDtl LedgerGroupDtlA, EFI_LedgerDtl LedgerGroupDtlB) {
				try {
					EFI_Ledger LedgerA = EFI_Ledger.load(VoucherNumberFormula.this.getMidContext(),
							LedgerGroupDtlA.getSOID());
					EFI_Ledger LedgerB = EFI_Ledger.load(VoucherNumberFormula.this.getMidContext(),
							LedgerGroupDtlB.getSOID());
					return LedgerA.getCode().compareTo(LedgerB.getCode());
				} catch (Throwable e) {
					LogSvr.getInstance().debug("排序出错！");
					return 0;
				}
			}
		});
	}
}
