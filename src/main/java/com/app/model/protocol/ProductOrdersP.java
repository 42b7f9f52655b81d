package com.app.model.protocol;

/**
 * Reply to a product order.
 */
public class ProductOrdersP extends BaseProtocol {
}
