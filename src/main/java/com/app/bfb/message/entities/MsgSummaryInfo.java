/*
 * An empty class in the messages package; it declares no fields or methods.
 */
package com.app.bfb.message.entities;

public class MsgSummaryInfo {
}
