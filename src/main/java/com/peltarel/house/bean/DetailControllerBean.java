/*
 * Controller detail type that adds nothing to BaseControllerIInfoBean.
 */
package com.peltarel.house.bean;

public class DetailControllerBean extends BaseControllerIInfoBean {
}
