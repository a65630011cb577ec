/*
 * An empty class in the share package, with no members declared.
 */
package com.app.bfb.share.entities;

public class GoodsWXSubscriptionBean {
}
