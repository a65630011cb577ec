package com.app.bfb.user_setting.entities;

public class TjrInfo {
}
