/*
 * Declares no fields or methods; an instance holds no data at all.
 */
package com.app.bfb.marketing.entities;

public class BusinessCollegeModuleBean {
}
