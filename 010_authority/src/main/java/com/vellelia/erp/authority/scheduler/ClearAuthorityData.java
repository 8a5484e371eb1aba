/*
 * Evicts operators from the cached operator map once they have been inactive longer than a
 * configured interval, and runs as a scheduled job. The result is a separate map that holds only
 * the evicted operators.
 */
package com.vellelia.erp.authority.scheduler;

import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Date;
import java.util.Map;

public class ClearAuthorityData extends DefaultScheduleJob {

	public static OperatorMap clearAuthorityData(DefaultContext context) throws Throwable {
		return clearAuthorityData(context, AuthorityConfigUtil.getOperatorInterval());
	}

	/**
	 * The interval is in milliseconds, because it is compared with a difference of Date.getTime
	 * values. Example: an interval of 1800000 and an operator last active 2400000 ms ago gives
	 * 2400000 > 1800000, so that operator is evicted.
	 */
	public static OperatorMap clearAuthorityData(DefaultContext context, Long operatorInterval) throws Throwable {
		Date date = new Date();
		Long currentTime = date.getTime();
		OperatorMap intervalMap = new OperatorMap();
		// When authority is disabled, nothing is evicted and the returned map is empty.
		if (!AuthorityConfigUtil.getAuthorityEnabled()) {
			return intervalMap;
		}
		OperatorMap operatorMap = AuthorityCacheUtil.getOperatorMap(context);
		for (Map.Entry<Long, Operator> e : operatorMap.entrySet()) {
			Long operatorId = e.getKey();
			Operator operator = e.getValue();
			Date lastActiveDate = operator.getLastActiveTime();
			// Operators with no recorded activity are kept, since no idle time can be computed for
			// them.
			if (lastActiveDate == null) {
				continue;
			}
			Long lastActiveTime = lastActiveDate.getTime();
			long interval = currentTime - lastActiveTime;
			if (interval > operatorInterval) {
				intervalMap.putByKey(context, operatorId, operator);
			}
		}
		// Removal happens in a second pass, so the operator map is not changed while its entries
		// are still being walked.
		for (Long operatorId : intervalMap.keySet()) {
			operatorMap.removeByKey(context, operatorId);
		}
		return intervalMap;
	}

	@Override
	public void doJob(DefaultContext context, Map<String, Object> arguments) throws Throwable {
		clearAuthorityData(context);
	}
}
