package com.kepler.jd.Listener;

/**
 * Plain stand-in for the JD Kepler SDK: the progress listener slot of openJDUrlPage (the app
 * always passes null, and no page is ever opened here).
 */
public interface OpenAppAction {
}
