package com.vellelia.erp.co.settle;

import java.math.BigDecimal;

/**
 * 描述：成品的各项Price信息
 */
class ActivityTypePrice {
    /**
     * 固定价格
     */
    BigDecimal fixedPrice;
    /**
     * 可变价格
     */
    BigDecimal variablePrice;
    /**
     * 固定价格 + 可变价格
     */
    BigDecimal totalPrice;
}
