// Stand-in for com.next.easynavigation.constant.Anim (EasyNavigation library): the tab click animation.
package com.next.easynavigation.constant;

/**
 * 选中 Tab 时的动画
 */
public enum Anim {
    ZoomIn
}
