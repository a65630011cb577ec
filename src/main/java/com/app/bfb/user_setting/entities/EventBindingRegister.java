package com.app.bfb.user_setting.entities;

/**
 * EventBus event of a binding of the account; the member tab takes it and does nothing.
 */
public class EventBindingRegister {
}
