/*
 * An empty class; nothing is declared in its body.
 */
package com.app.bfb.register_login.entities;

public class RegisterIm {
}
