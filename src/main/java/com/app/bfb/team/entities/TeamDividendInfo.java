/*
 * Has no fields or methods, so it holds no data.
 */
package com.app.bfb.team.entities;

public class TeamDividendInfo {
}
