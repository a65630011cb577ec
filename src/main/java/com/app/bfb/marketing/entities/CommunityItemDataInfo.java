package com.app.bfb.marketing.entities;

/**
 * A community post as the community endpoint names it: the same post as CommunityItemDataInfo2.
 */
public class CommunityItemDataInfo extends CommunityItemDataInfo2 {
}
