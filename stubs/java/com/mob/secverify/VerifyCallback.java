package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

/**
 * Plain stand-in for the Mob SecVerify SDK: the callback of SecVerify.verify. One-tap sign-in is
 * never available here, so only the failure method exists.
 */
public abstract class VerifyCallback {

    public abstract void onFailure(VerifyException e);
}
