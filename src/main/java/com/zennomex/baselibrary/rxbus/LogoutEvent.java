/*
 * Event with no fields: its class alone identifies it to RxBus subscribers registered for
 * LogoutEvent.
 */
package com.zennomex.baselibrary.rxbus;

public class LogoutEvent {
}
