package com.vellelia.erp.mm.reservation;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;

/**
 * Reservations: a line needs its plant, and a consumption to a cost center (201 with account assignment) its cost
 * center; whether goods may move against a reservation follows the plant's default values (allowed without them).
 */
public class ReservationFormulaTest {
	private static final long PLANT = 7_719_002_001L, MATERIAL = 7_719_002_002L, MT201 = 7_719_002_003L, COST_CENTER = 7_719_002_004L,
			ACCOUNT = 7_719_002_005L, OTHER_PLANT = 7_719_002_006L, RESERVATION = 7_719_002_100L;
	private static final String CHECK = "com.vellelia.erp.mm.reservation.ReservationFormula.checkReservation";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EMM_MoveType", "EMM_ReservationHead", "EMM_ReservationDtl", "EMM_ReservationDefaultValue" }) {
			TestHost.sql("delete from " + table + " where OID between 7719002000 and 7719002999");
		}
	}

	/** the code of the message that refuses the reservation's line of the plant and cost center, null if none does */
	private static String refusal(long plant, long costCenter) throws Throwable {
		TestHost.sql("delete from EMM_ReservationDtl where SOID = ?", RESERVATION);
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, POID, Sequence, PlantID, MaterialID, MoveTypeID, CostCenterID, GLAccountID,"
				+ " RequirementDate, BaseQuantity, Quantity) values (?, ?, ?, 1, ?, ?, ?, ?, ?, 20240315, 10, 10)", RESERVATION + 1,
				RESERVATION, RESERVATION, plant, MATERIAL, MT201, costCenter, ACCOUNT);
		try {
			TestHost.host().call("MM_Reservation", RESERVATION, CHECK, new Object[0]);
			return null;
		} catch (MessageException e) {
			return e.getCode();
		}
	}

	@Test
	public void lineNeedsPlantAndAConsumptionItsCostCenter() throws Throwable {
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, AccountControl) values (?, ?, '201', '201', 1)", MT201, MT201);
		TestHost.sql("insert into EMM_ReservationHead (OID, SOID, DocumentNumber, IsManuallyCreated) values (?, ?, 'TG-RS', 1)",
				RESERVATION, RESERVATION);
		assertEquals(null, refusal(PLANT, COST_CENTER));
		assertEquals("RESERVATIONFORMULA001", refusal(PLANT, 0L));
		assertEquals("RESERVATIONFORMULA005", refusal(0L, COST_CENTER));
	}

	@Test
	public void goodsMayMoveAgainstReservationsAsThePlantsDefaultsSay() throws Throwable {
		TestHost.sql("insert into EMM_ReservationDefaultValue (OID, SOID, PlantID, BeforeDays, RetentionPeriod, IsAllowGoodsMove4Reservation)"
				+ " values (?, ?, ?, 5, 20, 0)", PLANT, PLANT, PLANT);
		String allowed = "com.vellelia.erp.mm.reservation.ReservationFormula.getGoodsMove4ReservationAllowed";
		assertEquals(0, TestHost.call(allowed, PLANT));
		assertEquals(1, TestHost.call(allowed, OTHER_PLANT));
	}
}
