package com.app.model.protocol;

/**
 * Payment data for a UnionPay order.
 */
public class PaymentUp extends BaseProtocol {
}
